/*
 * Runs a swipeable tutorial: a ViewFlipper of pages sits over a horizontally scrolled background
 * image, and touches on the flipper drive it. initData reads the optional "where" extra and sets
 * the tutorial-checked preference before initUI binds the views and listeners. On release, the
 * touch listener compares the down and up x positions. It then calls moveNextView or movePrevView
 * with the displayed page index, and each one flips a single page and scrolls the background to
 * match. Tapping the plane image plays a take-off animation, and after a delay the activity
 * finishes, starting MainActivity only when no "where" extra was given.
 */
package com.ssm.asiana;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.ssm.asiana.base.BaseActivity;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.StringUtility;

/**
 * Class tutorial layout when open app on first time
 */

public class TutorialActivity extends BaseActivity {
	
	private static Logger logger = Logger.getLogger(TutorialActivity.class);
	
	/**
	 * Bound in initUI and read by both move methods, so those must not run before onCreate has
	 * finished.
	 */
	HorizontalScrollView scrView;
	ImageView imgBg;
	ViewFlipper flipper;
	ImageView imgPlane;

	/**
	 * Kept as fields because ACTION_DOWN and ACTION_UP arrive in separate onTouch calls; the up
	 * handler measures the swipe against the stored down position.
	 */
	float xAtDown, xAtUp;

	// the param paramWhere for notify when backward
	String paramWhere; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_layout);

		initData();
		initUI();
	}

	private void initData() {

		Intent intent = getIntent();
		if( intent != null ) {
			// Stays null when the extra is absent, which gotoMainActivity treats the same as
			// empty.
			paramWhere = intent.getStringExtra("where");
		}
		logger.d( "initData(), paramWhere(%s)", paramWhere );

		// save the initial state and check to now
		CommonPreference asianaPrefs = CommonPreference.get();
		// Set as soon as the screen opens, not when the user reaches the end, so leaving early
		// still counts as seen.
		asianaPrefs.setCheckedTutorial( true );

	}

	/**
	 * Init UI elements
	 */
	private void initUI() {
		logger.d( "initUI()" );

		scrView = (HorizontalScrollView) findViewById(R.id.scr_tutorial_bg);
		imgBg = (ImageView) findViewById(R.id.img_tutorial_bg);
		flipper = (ViewFlipper) this.findViewById(R.id.vfl_tutorial);
		// Only the flipper gets the swipe listener; touches on other views never reach
		// mTouchListener.
		flipper.setOnTouchListener(mTouchListener);

		imgPlane = (ImageView) this.findViewById(R.id.img_tutorial_06_img_02);
		imgPlane.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.tutorial_flight_bounce));

		imgPlane.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logger.d( "initUI(), onClick, flight take off......." );

				imgPlane.startAnimation(AnimationUtils.loadAnimation(
						TutorialActivity.this, R.anim.tutorial_flight_takeoff));

				// The take-off animation starts first, and the exit is scheduled 800 ms later so
				// the animation has time to play.
				gotoMainActivity();
			}
		});

		ImageView imgArrow = (ImageView) this.findViewById(R.id.img_tutorial_01_img_02);
		imgArrow.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The argument only picks the scroll offset (120 * 2 = 240) and the background
				// image; showNext always advances from the page actually displayed.
				moveNextView( 1 );	// MUST be 1
			}
		});
	}
	
	/**
	 * Go to Main Activity after the take-off animation
	 */
	private void gotoMainActivity() {

		logger.d( "gotoMainActivity()" );
		// wait for animation
		Handler handler = new Handler();
		// A Handler created here posts to the UI thread's looper, so run() executes on that thread
		// after the delay.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// switch if not set from MainActivity
				if( StringUtility.isNullOrEmpty( paramWhere) ) {
					Intent intent = new Intent(TutorialActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
				// Runs in both branches; with a non-empty paramWhere no new screen starts, and
				// finishing returns to whatever opened the tutorial.
				finish();

			}
		}, 800);
	}

	/**
	 * Get the next tutorial page
	 * @param fromViewIndex
	 */
	private void moveNextView( int fromViewIndex ) {

		// Negative indices and the last page both return early, so showNext never wraps from the
		// last page back to the first.
		if( fromViewIndex < 0 ) {
			logger.w( "moveNextView(), fromViewIndex is invalid" );
			return;
		}
		else {

			int childCount = flipper.getChildCount();
			if( fromViewIndex == childCount-1 ) {
				logger.d( "moveNextView(), LAST tutorial, childCount(%s) fromViewIndex(%s)", childCount, fromViewIndex );
				return;
			}
		}

		// for controlling background image
		int bgImgWidth = imgBg.getMeasuredWidth();

		int scrWidth = flipper.getMeasuredWidth();
		// The default offset is 120 px per step forward; for example, leaving page 2 scrolls to
		// 120 * 3 = 360.
		int scrollTo = 120 * (fromViewIndex+1);

		logger.d( "moveNextView(), bgImgWidth(%s) scrWidth(%s)", bgImgWidth, scrWidth );
		int childCount = flipper.getChildCount();
		// Every forward move shows the blurred background except the one onto the last page. With
		// 5 pages, leaving index 3 (5 - 2) scrolls to bgImgWidth - scrWidth, the right edge of the
		// background, and shows the sharp image.
		if( fromViewIndex == 0 ) {
			imgBg.setBackgroundResource(R.drawable.tutorial_bg_blur);
		}
		else if( fromViewIndex == childCount-2 ) {
			// scroll to last screen
			scrollTo = bgImgWidth - scrWidth;
			imgBg.setBackgroundResource(R.drawable.tutorial_bg);
		}
		else {
			imgBg.setBackgroundResource(R.drawable.tutorial_bg_blur);
		}

		logger.d( "moveNextView(), childCount(%s) fromViewIndex(%s) scrollTo(%s)", childCount, fromViewIndex, scrollTo );
		scrView.smoothScrollTo( scrollTo , 0); 

		// move from right to left
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.tutorial_appear_from_right));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.tutorial_disappear_to_left));
		// The slide animations are set just before the flip, and they stay on the flipper until
		// movePrevView replaces them.
		flipper.showNext();
	}

	/**
	 * Get the previous tutorial page
	 * @param fromViewIndex
	 */
	private void movePrevView( int fromViewIndex ) {

		// Negative indices and the first page both return early, so showPrevious never wraps to
		// the last page.
		if( fromViewIndex < 0 ) {
			logger.w( "movePrevView(), fromViewIndex is invalid" );
			return;
		} 
		else 
		{
			int childCount = flipper.getChildCount();
			logger.d( "movePrevView(), childCount(%s) fromViewIndex(%s)", childCount, fromViewIndex );
			if( fromViewIndex == 0 ) {
				logger.d( "movePrevView(), FIRST tutorial, childCount(%s) fromViewIndex(%s)", childCount, fromViewIndex );
				return;
			}
		}

		// for controlling background image
		int bgImgWidth = imgBg.getMeasuredWidth();

		int scrWidth = flipper.getMeasuredWidth();
		int childCount = flipper.getChildCount();
		// The offset is 120 px per step back; leaving index 3 gives 360, the same offset
		// moveNextView(2) used to arrive there.
		int scrollTo = 120 * (fromViewIndex);
		logger.d( "moveNextView(), bgImgWidth(%s) scrWidth(%s)", bgImgWidth, scrWidth );
		// Returning to the first page resets the scroll to 0 and restores the sharp background;
		// every other backward move shows the blurred one.
		if( fromViewIndex == 1 ) {
			scrollTo = 0;
			imgBg.setBackgroundResource(R.drawable.tutorial_bg);
		}
		else if( fromViewIndex == childCount-1 ) {

			imgBg.setBackgroundResource(R.drawable.tutorial_bg_blur);
		}
		else {
			imgBg.setBackgroundResource(R.drawable.tutorial_bg_blur);
		}
		logger.d( "moveNextView(), childCount(%s) fromViewIndex(%s) scrollTo(%s)", childCount, fromViewIndex, scrollTo );
		scrView.smoothScrollTo( scrollTo , 0); 

		// move from left to right
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.tutorial_appear_from_left));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.tutorial_disappear_to_right));
		flipper.showPrevious();
	}

	/**
	 * Click a tutorial page
	 * @param fromViewIndex
	 */
	private void doClickView( int fromViewIndex ) {
		if( fromViewIndex < 0 ) {
			logger.w( "doClickView(), fromViewIndex is invalid" );
			return;
		}
	}

	/**
	 * Only events on the flipper are handled; ACTION_DOWN stores x, and ACTION_UP classifies the
	 * gesture by horizontal distance.
	 */
	View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true on ACTION_DOWN is what lets this listener go on receiving the
			// matching ACTION_UP.
			boolean handled = true;
			if (v != flipper) {
				return false;
			} else {
				// on screen touch will activate
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					xAtDown = event.getX();

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					xAtUp = event.getX();
					// min distance for flipping over
					final int MIN_DIFF = 50;

					// The page index is read at release time; the move methods use it for their
					// boundary checks and scroll offsets.
					int fromViewIndex = flipper.getDisplayedChild();

					// swipe to the left
					if (xAtUp < xAtDown) {

						float difVal = xAtDown - xAtUp;
						// Only a move of strictly more than 50 px counts as a swipe. Down at 300
						// and up at 240 gives 60 and advances, while up at 260 gives 40 and is
						// treated as a click.
						if( difVal > MIN_DIFF ) {
							moveNextView( fromViewIndex );
						}
						else {
							doClickView( fromViewIndex );
						}
					}
					// swipe to the right
					else if (xAtUp > xAtDown) {

						float difVal = xAtUp - xAtDown;
						// The same 50 px threshold applies to a rightward swipe, which moves back
						// one page.
						if( difVal > MIN_DIFF ) {
							movePrevView( fromViewIndex );
						}
						else {
							int displayedChild = flipper.getDisplayedChild();
							doClickView( displayedChild );
						}
					} 
					// tap without movement
					else if( xAtUp == xAtDown ) {
						
						doClickView( fromViewIndex );
							
					}
					
				}
			}
			return handled;
		}
	};

}
