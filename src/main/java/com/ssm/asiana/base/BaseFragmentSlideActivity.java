/*
 * Base sliding-menu activity: registers the application, sets the behind view to the left-menu
 * frame and fills it with a MenuLeftFragment, then sets the sliding menu's shadow, offset, fade
 * and touch mode.
 */
package com.ssm.asiana.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.fragments.MenuLeftFragment;
import com.ssm.asiana.utils.Logger;

public class BaseFragmentSlideActivity extends SlidingFragmentActivity {
	@SuppressWarnings("unused")
	private static Logger logger = Logger.getLogger(BaseFragmentSlideActivity.class);
	protected ListFragment mFrag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.d("onCreate()");
		super.onCreate(savedInstanceState);
		BaseApplication.setCurrentApplication(this);
		setBehindContentView(R.layout.side_menu_left_frame);
		// The fragment is added only on first creation; after a restore the framework re-attaches
		// the earlier one, so it is looked up rather than added a second time.
		if (savedInstanceState == null) {
			FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
			mFrag = new MenuLeftFragment();
			fragTrans.replace(R.id.left_menu_frame, mFrag);
			fragTrans.commit();
		} else {
			mFrag = (ListFragment)this.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame);
		}
		
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(1);
	}

}
