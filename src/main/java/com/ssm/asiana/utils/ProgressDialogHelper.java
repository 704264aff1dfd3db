/*
 * Shows one app-wide progress dialog at a time and hides it again, with overloads that vary the
 * layout, message, background, dim amount, cancel behaviour and listeners. Two static fields are
 * shared by all of them: isRequested blocks further shows until dismiss clears it, and progress
 * holds the last dialog through a WeakReference. Each show overload builds a new Dialog on the
 * given Activity, sets the flag only after show() returns, and clears the flag and logs if any
 * step throws. Every show must be paired with dismiss, or later shows are silently ignored.
 */
package com.ssm.asiana.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ssm.asiana.R;

import java.lang.ref.WeakReference;

/**
 *
 * A helper to handle ProgressDialog
 */
public class ProgressDialogHelper{
	
	private static Logger logger = Logger.getLogger(ProgressDialogHelper.class);
	
	/**
	 * Weak, so the dialog and its Activity are not kept alive by this class; it can read null once
	 * the dialog is collected, which isShowing and dismiss treat as nothing showing.
	 */
	private static WeakReference<Dialog> progress;
	AnimationDrawable drawable;
	
	/**
	 * Checked before anything is inflated, so a second show while one is up does nothing rather
	 * than stacking dialogs.
	 */
	private static boolean isRequested = false;
	
	/**
	 * Make a progress dialog
	 */
	public static void show(Activity mActivity) {
		// A null activity or one without a window returns quietly and leaves isRequested
		// unchanged.
		if(mActivity == null) return;
		if (mActivity.getWindow() == null) return;
		if (isRequested) return;
		
		try {
			
			View dialogLayout = mActivity.getLayoutInflater().inflate(R.layout.progress_layout, null);
			
			ImageView progressImage = (ImageView) dialogLayout.findViewById(R.id.PRO);
			// Only this overload starts the frame animation; it needs the PRO view's background to
			// be an AnimationDrawable, and a failed cast falls into the catch with no dialog
			// shown.
			AnimationDrawable drawable = (AnimationDrawable) progressImage.getBackground();
			drawable.start();
			
			Dialog dialog = new Dialog(mActivity);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
			// requestWindowFeature has to come before setContentView, because Android throws if a
			// feature is requested after content is added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogLayout);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			progress = new WeakReference<Dialog>(dialog);
			
			// Set only after show() returns, so an exception above leaves the flag false and a
			// later call can try again.
			isRequested = true;
		
		} catch (Exception e) {
			isRequested = false;
			logger.e(e);
		}
	}
	
	public static void showBgWhite(Activity mActivity) {
		if(mActivity == null) return;
		if (mActivity.getWindow() == null) return;
		if (isRequested) return;
		
		try {
			
			View dialogLayout = mActivity.getLayoutInflater().inflate(R.layout.progress_layout, null);
			
			Dialog dialog = new Dialog(mActivity);
			// Same as show(Activity) but with a white window background and without starting the
			// layout's animation.
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.white);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogLayout);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			progress = new WeakReference<Dialog>(dialog);
			
			isRequested = true;
		
		} catch (Exception e) {
			isRequested = false;
			logger.e(e);
		}
	}
	
	/**
	 * Make a progress dialog
	 */
	public static void show(Activity activity, String msg) {
		if (activity.getWindow() == null) return;
		if (isRequested) return;
		
		try {
			View dialogLayout = activity.getLayoutInflater().inflate(R.layout.progress_layout, null);
			Dialog dialog = new Dialog(activity);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			// The message goes into progress_text of the standard layout and is passed to setText
			// unchanged.
			TextView loadText = (TextView)dialogLayout.findViewById(R.id.progress_text);
			loadText.setText(msg);
			
			dialog.setContentView(dialogLayout);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			progress = new WeakReference<Dialog>(dialog);
			
			isRequested = true;
		} catch (Exception e) {
			isRequested = false;
			logger.e(e);
		}
	}
	
	/**
	 * Make a progress dialog
	 */
	public static void show(Activity activity, DialogInterface.OnCancelListener listener, boolean _cancellable) {
		if (activity.getWindow() == null) return;
		if (isRequested) return;
		
		try {
			View dialogLayout = activity.getLayoutInflater().inflate(R.layout.progress_layout, null);
			Dialog dialog = new Dialog(activity);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogLayout);
			// The listener fires on cancel; with _cancellable false the back key cannot cancel, so
			// only an explicit cancel() call triggers it.
			dialog.setOnCancelListener(listener);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(_cancellable);
			dialog.show();
			progress = new WeakReference<Dialog>(dialog);
			
			isRequested = true;
		} catch (Exception e) {
			isRequested = false;
			logger.e(e);
		}
	}
	
	public static void show(Activity activity, DialogInterface.OnKeyListener listener, boolean _cancellable) {
		if (activity.getWindow() == null) return;
		if (isRequested) return;
		
		try {
			View dialogLayout = activity.getLayoutInflater().inflate(R.layout.progress_layout, null);
			Dialog dialog = new Dialog(activity);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogLayout);
			// The key listener sees key events while the dialog has focus, letting callers handle
			// back themselves even when _cancellable is false.
			dialog.setOnKeyListener(listener);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(_cancellable);
			dialog.show();
			progress = new WeakReference<Dialog>(dialog);
			
			isRequested = true;
		} catch (Exception e) {
			isRequested = false;
			logger.e(e);
		}
	}
	
	public static void show(Activity context, int intLayout) {
		
		if(context == null) return;
		if (context.getWindow() == null) return;
		if (isRequested) return;
		
		try {
			// intLayout replaces progress_layout; no view inside it is looked up, so any layout
			// can be passed.
			View dialogLayout = context.getLayoutInflater().inflate(intLayout, null);
			Dialog dialog = new Dialog(context);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogLayout);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			progress = new WeakReference<Dialog>(dialog);
			
			isRequested = true;
		
		} catch (Exception e) {
			isRequested = false;
			logger.e(e);
		}
	}
	
	public static void show(Activity context, int intLayout, float dimAmount) {
		
		if(context == null) return;
		if (context.getWindow() == null) return;
		if (isRequested) return;
		
		try {
			View dialogLayout = context.getLayoutInflater().inflate(intLayout, null);
			Dialog dialog = new Dialog(context);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
			
			// The dim amount is applied only when AppInfoUtility.isAPILevel14() is true; otherwise
			// the window keeps its default dim.
			if (AppInfoUtility.isAPILevel14()) {
				dialog.getWindow().setDimAmount(dimAmount); // 0~1
			}
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogLayout);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			progress = new WeakReference<Dialog>(dialog);
			
			isRequested = true;
		
		} catch (Exception e) {
			isRequested = false;
			logger.e(e);
		}
	}
	
	/**
	 * Whether the progress dialog is showing
	 * @return
	 */
	public static boolean isShowing() {
		// Gives false for no dialog, a collected dialog, a hidden dialog or a logged exception; it
		// reads the dialog itself, so it can disagree with isRequested, e.g. after the user
		// cancels a cancellable dialog.
		try {
			if (progress == null) return false;
			if (progress.get() == null) return false;
			if (progress.get().isShowing()) {
				return true;
			}
		} catch (Exception e) {
			logger.e(e);
		}
		
		return false;
	}

	public static void dismiss() {
		// Cleared before any check so the guard is released even when the reference is gone or the
		// dialog was already hidden; otherwise every later show would be ignored.
		isRequested = false;
		
		try {
			if (progress == null) return;
			if (progress.get() == null) return;
			if (progress.get().isShowing()) {
				progress.get().dismiss();
				// The reference is dropped only after a real dismiss; a dialog that is already
				// hidden keeps its entry until the weak reference clears.
				progress = null;
			}
		} catch (Exception e) {
			logger.e(e);
		}
	}
	
	public static void show(Activity activity, boolean _cancellable) {
		if (activity.getWindow() == null) return;
		if (isRequested) return;
		
		try {
			View dialogLayout = activity.getLayoutInflater().inflate(R.layout.progress_layout, null);
			Dialog dialog = new Dialog(activity);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogLayout);
			dialog.setCanceledOnTouchOutside(false);
			// Like show(Activity) without the animation, with back-key cancellation set by
			// _cancellable.
			dialog.setCancelable(_cancellable);
			dialog.show();
			progress = new WeakReference<Dialog>(dialog);
			
			isRequested = true;
		} catch (Exception e) {
			isRequested = false;
			logger.e(e);
		}
	}
}
