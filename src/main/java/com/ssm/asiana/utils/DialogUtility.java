/*
 * Builds and shows alert dialogs tied to a caller's Activity, and also hands out a plain Dialog
 * whose only static record is a weak reference. Every alert method returns without doing anything
 * when the activity is null. Otherwise it fills an AlertDialog.Builder with title, message and
 * buttons, then calls show inside a try that logs WindowManager.BadTokenException instead of
 * letting it crash the caller. The variants that take a ViewListener report the outcome as a new
 * BaseObj holding an "is_ok" boolean. That value is true for the positive or single confirm button
 * and false for the negative button or a cancel. The weak reference read and replaced by
 * getDialogInstance is the only state kept between calls.
 */
package com.ssm.asiana.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.listeners.ViewListener;

import java.lang.ref.WeakReference;

public class DialogUtility {
	/**
	 * Holds the last dialog made by getDialogInstance only weakly, so this static field never
	 * keeps that dialog or its activity alive. It can be cleared by garbage collection at any
	 * time, which is why every read checks get() against null.
	 */
	private static WeakReference<Dialog> dialog = null;
	private static Logger logger=Logger.getLogger(DialogUtility.class);
	/**
	 * Gets the dialog instance.
	 *
	 * @param activity the activity
	 * @return the dialog instance
	 */
	public static Dialog getDialogInstance(final Activity activity) {
		// A theme of 0 asks the Dialog constructor for the activity's default dialog theme.
		return getDialogInstance(activity, 0);
	}
	
	/**
	 * Gets the dialog.
	 *
	 * @param activity the activity
	 * @param theme the theme
	 * @return the dialog instance
	 */
	public static Dialog getDialogInstance(final Activity activity, final int theme) {
		Dialog dialog = null;
		// When the previous dialog is still reachable and on screen, it is dismissed first, so an
		// earlier dialog is not left showing when a fresh one is returned.
		if (DialogUtility.dialog != null && DialogUtility.dialog.get() != null) {
			Dialog d = DialogUtility.dialog.get();
			if (d.isShowing()) {
				d.dismiss();
				DialogUtility.dialog = null;
			}
			// Both branches build a new Dialog for the given activity and theme. Callers must keep
			// the returned reference themselves because the static field holds it only weakly.
			DialogUtility.dialog = new WeakReference<Dialog>(new Dialog(activity, theme));
			dialog = DialogUtility.dialog.get();
		} else {
			DialogUtility.dialog = new WeakReference<Dialog>(new Dialog(activity, theme));
			dialog = DialogUtility.dialog.get();
		}
		return dialog;
	}

	
	/**
	 * Alert goto market.
	 *
	 * @param activity the activity
	 * @param marketUrl the market url
	 * @param resMessageId the res message id
	 */
	public static void alertGotoMarket(final Activity activity, final String marketUrl, final int resMessageId) {
		// The yes button opens marketUrl with an ACTION_VIEW intent. The no button sits in the
		// neutral slot with an empty listener, so it only closes the dialog, as any AlertDialog
		// button does.
		if (activity != null) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(R.string.alert);
			ab.setMessage(resMessageId);
			ab.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW);
					// Uri.parse does not validate the text. If no installed app can handle the
					// intent, startActivity throws ActivityNotFoundException, and nothing here
					// catches it.
					Uri uri = Uri.parse(marketUrl);
					marketIntent.setData(uri);
					activity.startActivity(marketIntent);
				}
			});
			ab.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
				}
			});
			// show throws BadTokenException when the activity's window is no longer valid, for
			// example while it is finishing. In that case the error is logged, no dialog appears
			// and no listener ever runs. The same guard follows every other builder in this class.
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
	}
	
	/**
	 * Passes a listener that does nothing, so the single confirm button just closes the alert.
	 */
	public static void alertConfirm(final Activity activity, final int message) {
		if (activity != null) {
			alertConfirm(activity, message, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
				}
			});
		}
	}
	/**
	 * Alert confirm.
	 *
	 * @param activity the activity
	 * @param message the message id
	 * @param listener the confirm Listener
	 */
	public static void alertConfirm(final Activity activity, final int message, final DialogInterface.OnClickListener listener) {
		if (activity != null) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(R.string.alert);
			ab.setMessage(message);
			// The confirm button is the only button and takes the neutral slot.
			ab.setNeutralButton(R.string.confirm, listener);
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
	}
	

	/**
	 * Alert yes or no.
	 *
	 * @param activity the activity
	 * @param message the message id
	 * @param yesListener the yes listener
	 * @param noListener the no listener
	 */
	public static void alertYesOrNo(final Activity activity,
	        final int message,
	        final DialogInterface.OnClickListener yesListener,
	        final DialogInterface.OnClickListener noListener) {
		if (activity != null) {
	        // Forwards to the resource-id alertNP with yes and no labels. That method repeats the
	        // null check.
	        alertNP(activity, message, R.string.yes, yesListener, R.string.no, noListener);
		}
	}
	
	/**
	 * Alert confirm or cancel.
	 *
	 * @param activity the activity
	 * @param message the message id
	 * @param yesListener the confirm listener
	 * @param noListener the cancel listener
	 */
	public static void alertConfirmOrCancel(final Activity activity,
	        final int message,
	        final DialogInterface.OnClickListener yesListener,
	        final DialogInterface.OnClickListener noListener) {
		if (activity != null) {
	        // Same forwarding as alertYesOrNo, but the buttons are labelled confirm and cancel.
	        alertNP(activity, message, R.string.confirm, yesListener, R.string.cancel, noListener);
		}
	}
	
	/**
	 * Alert np.
	 *
	 * @param activity the activity
	 * @param msgResId the msg res id
	 * @param posResId the pos res id
	 * @param yesListener the yes listener
	 * @param negResId the neg res id
	 * @param noListener the no listener
	 */
	public static void alertNP(final Activity activity,
			final int msgResId,
			final int posResId,
			final DialogInterface.OnClickListener yesListener,
			final int negResId,
			final DialogInterface.OnClickListener noListener) {
		/*
		 * root alert
		 */
		if (activity != null) {
			// The title is always the shared alert string. The platform places the negative and
			// positive buttons itself, so the order of these two setter calls does not change the
			// layout.
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(R.string.alert);
			ab.setMessage(msgResId);
			ab.setNegativeButton(negResId, noListener);
			ab.setPositiveButton(posResId, yesListener);
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
	}
	/**
	 * Same as the overload above, except that the message arrives as ready text, such as text
	 * assembled at runtime, rather than as a resource id.
	 */
	public static void alertNP(final Activity activity,
			final String tmpMsg,
			final int posResId,
			final DialogInterface.OnClickListener yesListener,
			final int negResId,
			final DialogInterface.OnClickListener noListener) {
		/*
		 * root alert
		 */
		if (activity != null) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(R.string.alert);
			ab.setMessage(tmpMsg);
			ab.setNegativeButton(negResId, noListener);
			ab.setPositiveButton(posResId, yesListener);
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
	}
	
	/**
	 * Alert npc.
	 *
	 * @param activity the activity
	 * @param msgResId the msg res id
	 * @param posResId the pos res id
	 * @param negResId the neg res id
	 * @param listener the listener
	 */
	public static void alertNPC(final Activity activity,
			final int msgResId,
			final int posResId,
			final int negResId,
			final ViewListener listener) {
		/*
		 * root alert
		 */
		if (activity != null) {
			// The positive button reports is_ok true. The negative button and a cancel, from the
			// back key or a touch outside, both report false, so the listener cannot tell
			// declining apart from backing out. A null listener is allowed, because each callback
			// checks for it.
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(R.string.alert);
			ab.setMessage(msgResId);
			ab.setPositiveButton(posResId,  new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					if (listener != null) {
						BaseObj baseObj = new BaseObj();
						baseObj.put("is_ok", true);
						listener.onClicked(baseObj);
					}
				}
			});
			ab.setNegativeButton(negResId,  new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					if (listener != null) {
						BaseObj baseObj = new BaseObj();
						baseObj.put("is_ok", false);
						listener.onClicked(baseObj);
					}
				}
			});
			ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
					if (listener != null) {
						BaseObj baseObj = new BaseObj();
						baseObj.put("is_ok", false);
						listener.onClicked(baseObj);
					}
				}
			});
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
	}
	/**
	 * Same behaviour as the resource-id alertNPC, with message and button labels given as strings.
	 */
	public static void alertNPC(final Activity activity,
			final String msgStr,
			final String posStr,
			final String negStr,
			final ViewListener listener) {
		/*
		 * root alert
		 */
		if (activity != null) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(R.string.alert);
			ab.setMessage(msgStr);
			ab.setPositiveButton(posStr,  new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					if (listener != null) {
						BaseObj baseObj = new BaseObj();
						baseObj.put("is_ok", true);
						listener.onClicked(baseObj);
					}
				}
			});
			ab.setNegativeButton(negStr,  new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					if (listener != null) {
						BaseObj baseObj = new BaseObj();
						baseObj.put("is_ok", false);
						listener.onClicked(baseObj);
					}
				}
			});
			ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
					if (listener != null) {
						BaseObj baseObj = new BaseObj();
						baseObj.put("is_ok", false);
						listener.onClicked(baseObj);
					}
				}
			});
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
	}
	
	
	
	/**
	 * Alert cancelable confirm.
	 *
	 * @param activity the activity
	 * @param titleResId the title res id
	 * @param msgResId the msg res id
	 * @param btnResId the btn res id
	 * @param listener the listener
	 */
	public static void alertCancelableConfirm(final Activity activity,
			final int titleResId,
			final int msgResId,
			final int btnResId,
			final ViewListener listener) {
		// A single neutral button reports is_ok true, and a cancel reports false. Unlike alertNPC,
		// these callbacks do not check the listener, so it must be non-null or the click or cancel
		// throws NullPointerException.
		if (activity != null) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(titleResId);
			ab.setMessage(msgResId);
			ab.setNeutralButton(btnResId,  new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					BaseObj baseObj = new BaseObj();
					baseObj.put("is_ok", true);
					listener.onClicked(baseObj);
				}
			});
			ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
					BaseObj baseObj = new BaseObj();
					baseObj.put("is_ok", false);
					listener.onClicked(baseObj);
				}
			});
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
	}
	/**
	 * Same as above, with title, message and button label passed as strings.
	 */
	public static void alertCancelableConfirm(final Activity activity,
			final String titleStr,
			final String msgStr,
			final String btnStr,
			final ViewListener listener) {
		if (activity != null) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(titleStr);
			ab.setMessage(msgStr);
			ab.setNeutralButton(btnStr,  new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					BaseObj baseObj = new BaseObj();
					baseObj.put("is_ok", true);
					listener.onClicked(baseObj);
				}
			});
			ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
					BaseObj baseObj = new BaseObj();
					baseObj.put("is_ok", false);
					listener.onClicked(baseObj);
				}
			});
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
	}
	/**
	 * Uses the shared alert title, with the message and button label passed as strings. The
	 * listener must be non-null.
	 */
	public static void alertCancelableConfirm(final Activity activity,
			final String msgStr,
			final String btnStr,
			final ViewListener listener) {
		if (activity != null) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(R.string.alert);
			ab.setMessage(msgStr);
			ab.setNeutralButton(btnStr,  new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					BaseObj baseObj = new BaseObj();
					baseObj.put("is_ok", true);
					listener.onClicked(baseObj);
				}
			});
			ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
					BaseObj baseObj = new BaseObj();
					baseObj.put("is_ok", false);
					listener.onClicked(baseObj);
				}
			});
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
	}
	/**
	 * Uses the shared alert title, with message and button given as resource ids. The listener
	 * must be non-null.
	 */
	public static void alertCancelableConfirm(final Activity activity,
			final int msgResId,
			final int btnResId,
			final ViewListener listener) {
		if (activity != null) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(R.string.alert);
			ab.setMessage(msgResId);
			ab.setNeutralButton(btnResId,  new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					BaseObj baseObj = new BaseObj();
					baseObj.put("is_ok", true);
					listener.onClicked(baseObj);
				}
			});
			ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
					BaseObj baseObj = new BaseObj();
					baseObj.put("is_ok", false);
					listener.onClicked(baseObj);
				}
			});
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
	}

	/**
	 * setCancelable(false) keeps the back key and outside touches from closing this alert, so the
	 * confirm button is the only way out and always reaches the listener.
	 */
	public static void alertNoBackConfirmForSetting(final Activity activity,
            final int titleResId,
            final int confirmResId,
            final String displayMessage,
            final String contentsDescriptionMessage,
            final DialogInterface.OnClickListener listener) {
		if (activity != null) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(titleResId);
			ab.setMessage(displayMessage);
			ab.setCancelable(false);
			ab.setNeutralButton(confirmResId, listener);
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
    }
	
	/**
	 * Takes a caller-chosen title instead of the shared one. This builder stays cancelable and
	 * sets no cancel listener, so pressing back closes it without calling either listener.
	 */
	public static void alertNPForSetting(final Activity activity,
			final int titleResId,
			final String tmpMsg,
			final String contentsDescriptionMessage,
			final int posResId,
			final DialogInterface.OnClickListener yesListener,
			final int negResId,
			final DialogInterface.OnClickListener noListener) {
		/*
		 * root alert
		 */
		if (activity != null) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(titleResId);
			ab.setMessage(tmpMsg);
				ab.setNegativeButton(negResId, noListener);
				ab.setPositiveButton(posResId, yesListener);
			
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
	}
	
	/**
	 * Alert cancelable confirm.
	 *
	 * @param activity the activity
	 * @param msgStr the msg str
	 * @param btnStr the btn str
	 * @param listener the listener
	 */
	public static void alertCancelableConfirmWidthDismiss(final Activity activity,
			final String msgStr,
			final String btnStr,
			final ViewListener listener) {
		/*
		 * root alert
		 */
		if (activity != null) {
			// Reports is_ok true through a listener that must be non-null.
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setTitle(R.string.alert);
			ab.setMessage(msgStr);
			ab.setNeutralButton(btnStr,  new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					BaseObj baseObj = new BaseObj();
					baseObj.put("is_ok", true);
					listener.onClicked(baseObj);
				}
			});
			// With cancel disabled there is no cancel path, so the listener only ever receives
			// is_ok true, and only the button can close the dialog.
			ab.setCancelable(false);
			try {
				ab.show();
			} catch(WindowManager.BadTokenException e) {
				logger.e(e);
			}
		}
	}
}
