/*
 * Stand-in for the SlidingMenu library's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib, not served by Maven), with
 * the members the app calls. Built on support-v4's DrawerLayout: the content slides aside to show the left menu (the
 * "behind" view) or the right one (the secondary menu). Drawers open from their edge; TOUCHMODE_NONE locks them.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends DrawerLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout mContent;
	private final FrameLayout mMenu;
	private final FrameLayout mSecondaryMenu;
	private int mMode = LEFT;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private int mBehindOffset;

	public SlidingMenu(Context context) {
		super(context);
		mContent = new FrameLayout(context);
		addView(mContent, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mMenu = new FrameLayout(context);
		addView(mMenu, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
		mSecondaryMenu = new FrameLayout(context);
		addView(mSecondaryMenu, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		setScrimColor(Color.TRANSPARENT);
		setDrawerListener(new SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// the content moves with the menu instead of being covered by it
				float distance = drawerView.getWidth() * slideOffset;
				mContent.setTranslationX(drawerView == mMenu ? distance : -distance);
			}
		});
		applyLocks();
	}

	/** The menus leave mBehindOffset pixels of the content in view. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset;
		mMenu.getLayoutParams().width = width;
		mSecondaryMenu.getLayoutParams().width = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setContent(int layoutResId) {
		replace(mContent, layoutResId);
	}

	public void setMenu(int layoutResId) {
		replace(mMenu, layoutResId);
	}

	public void setSecondaryMenu(int layoutResId) {
		replace(mSecondaryMenu, layoutResId);
	}

	private void replace(FrameLayout frame, int layoutResId) {
		frame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, frame, true);
	}

	public void setMode(int mode) {
		// Any value is taken, whereas the library throws IllegalStateException for a mode other
		// than LEFT, RIGHT or LEFT_RIGHT.
		mMode = mode;
		applyLocks();
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchMode = touchMode;
		applyLocks();
	}

	/** A menu the mode leaves out, or any menu under TOUCHMODE_NONE, cannot be dragged open. */
	private void applyLocks() {
		// TOUCHMODE_FULLSCREEN acts as TOUCHMODE_MARGIN here: menus open from the edge only,
		// whereas the library lets a drag anywhere on the content open them.
		boolean none = mTouchMode == TOUCHMODE_NONE;
		setDrawerLockMode(none || mMode == RIGHT ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED, mMenu);
		setDrawerLockMode(none || mMode == LEFT ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED, mSecondaryMenu);
	}

	/** The library's hook for the activity it is attached to; the DrawerLayout needs none. */
	public void setActivity(Activity activity) {
	}

	public void setShadowDrawable(int resId) {
		setDrawerShadow(resId, Gravity.LEFT);
	}

	public void setSecondaryShadowDrawable(int resId) {
		setDrawerShadow(resId, Gravity.RIGHT);
	}

	/** From API 21 on, DrawerLayout draws the menus' shadow from their elevation. */
	public void setShadowWidthRes(int resId) {
		setDrawerElevation(getResources().getDimension(resId));
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** The content darkens by this degree as a menu opens fully. */
	public void setFadeDegree(float degree) {
		setScrimColor(Color.argb((int) (255 * degree), 0, 0, 0));
	}

	public void showMenu() {
		closeDrawer(mSecondaryMenu);
		openDrawer(mMenu);
	}

	public void showSecondaryMenu() {
		closeDrawer(mMenu);
		openDrawer(mSecondaryMenu);
	}

	public void showContent() {
		closeDrawers();
	}
}
