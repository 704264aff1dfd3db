/*
 * Receives push broadcasts from cloud messaging (registration and receive actions) and from an
 * MQTT client, records each new message id, rebroadcasts the payload inside the app, and shows a
 * system notification and, optionally, a popup. For MQTT, the known keys of the JSON payload are
 * copied onto the intent as string extras, so both transports reach onPushMessage with the same
 * extras layout. onPushMessage decides whether a picture must be fetched first. The bitmap and a
 * flag are kept in fields that showNotification reads later, so the image has to be loaded before
 * onMessage runs. onMessage drops incomplete or already stored messages and then applies the
 * stored noti, alert, ring, vibe and big_text flags; for all but big_text, an empty stored value
 * counts the same as "Y".
 */
package com.drataro.sdk.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.bean.PushMsg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.ProPertiesFileUtil;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;
import com.drataro.sdk.push.mqtt.RestartReceiver;
import com.drataro.sdk.view.BitmapLruCache;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver implements IPMSConsts {

	/**
	 * Milliseconds the screen wake lock stays held before finishRunnable releases it; 30000 ms is
	 * 30 seconds.
	 */
	private static final int DEFAULT_SHOWING_TIME = 30000;

	/** 24bit */
	public static final int NOTIFICATION_ID = 2438256;

	/**
	 * Value of the hidden processState field that isOtherApp accepts as the foreground task.
	 */
	private static final int START_TASK_TO_FRONT = 2;
	/**
	 * Enabled value for flags; comparisons are written USE.equals(...), so a null flag reads as
	 * not enabled.
	 */
	private static final String USE = "Y";

	/**
	 * Used only to post finishRunnable after DEFAULT_SHOWING_TIME.
	 */
	private final Handler mFinishHandler = new Handler();

	/**
	 * Created in onMessage only when screen wakeup is configured; wl is then read by
	 * finishRunnable.
	 */
	private PowerManager pm;
	private PowerManager.WakeLock wl;

	/**
	 * Set by the image listener before onMessage runs and read by showNotification to pick image
	 * or text style; it stays false on the text path and after a load error.
	 */
	private boolean mbPushImage = false;
	private Bitmap mPushImage;

	/**
	 * Dispatches on the action: registration stores the token under the registration_id key, or
	 * logs the error and unregistered extras when no token is present; the MQTT and cloud-receive
	 * actions both end in onPushMessage.
	 */
	@Override
	public synchronized void onReceive(final Context context, final Intent intent){

		CLog.i("onReceive() -> " + intent.toString());

		if(intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")){
			CLog.i("onReceive:registration");

			if(intent.getStringExtra("registration_id")!=null){
				CLog.d("handleRegistration:key="+intent.getStringExtra("registration_id"));
				DataKeyUtil.setDBKey(context, "registration_id", intent.getStringExtra("registration_id"));
			}else{
				CLog.i("handleRegistration:error="+intent.getStringExtra("error"));
				CLog.i("handleRegistration:unregistered="+intent.getStringExtra("unregistered"));
			}
		}else if( intent.getAction().equals("org.mosquitto.android.mqtt.MSGRECVD") ){
			// The payload is a JSON string; a null or malformed one fails in the JSONObject
			// constructor and is caught below, so that message is dropped after a stack trace.
			String message = intent.getStringExtra("org.mosquitto.android.mqtt.MSG");

			CLog.i("onReceive:receive from private server");

			try {
				JSONObject msgObj = new JSONObject(message);

				// Only keys that are present are copied, each through getString, so numeric JSON
				// values arrive as their string form; keys not listed here are not forwarded.
				if(msgObj.has("i"))
					intent.putExtra("i", msgObj.getString("i"));
				if(msgObj.has("msgGrpCd"))
					intent.putExtra("msgGrpCd", msgObj.getString("msgGrpCd"));
				if(msgObj.has("notiTitle"))
					intent.putExtra("notiTitle", msgObj.getString("notiTitle"));
				if(msgObj.has("t"))
					intent.putExtra("t", msgObj.getString("t"));
				if(msgObj.has("notiMsg"))
					intent.putExtra("notiMsg", msgObj.getString("notiMsg"));
				if(msgObj.has("message"))
					intent.putExtra("message", msgObj.getString("message"));
				if(msgObj.has("sound"))
					intent.putExtra("sound", msgObj.getString("sound"));
				if(msgObj.has("notiImg"))
					intent.putExtra("notiImg", msgObj.getString("notiImg"));
				if(msgObj.has("d"))
					intent.putExtra("d", msgObj.getString("d"));

				onPushMessage(context,intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")){
			CLog.i("onReceive:receive from GCM");
			// Extras come straight from the cloud message, so no mapping is needed.
			onPushMessage(context,intent);
		}

	}

	/**********************************************************************************
	 * Message sorting
	 **********************************************************************************/

	private synchronized void onPushMessage(final Context context, final Intent intent){

		// For an image push, onMessage runs from the Volley listener instead of directly.
		// ImageLoader calls onResponse immediately with a null bitmap when the picture is not
		// cached, which only logs in the bitmap-is-null branch; the later call that carries the
		// bitmap continues to onMessage.
		if(isImagePush(intent.getExtras())){
			try{

				// A new queue and a new BitmapLruCache are built per message, so downloaded
				// pictures are not shared between pushes.
				RequestQueue queue = Volley.newRequestQueue(context);
				ImageLoader imageLoader = new ImageLoader(queue, new BitmapLruCache());

				imageLoader.get(intent.getStringExtra("notiImg"), new ImageListener() {

					@Override
					public void onResponse(ImageContainer response, boolean isImmediate) {

						if(response == null){
							CLog.e("response is null");
						}else if(response.getBitmap() == null){
							CLog.e("bitmap is null");
						}else{

							// The fields must be set before onMessage because showNotification
							// reads them instead of taking parameters.
							mbPushImage = true;
							mPushImage = response.getBitmap();
							CLog.i("imageWidth:"+mPushImage.getWidth());
							onMessage(context, intent);

						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						CLog.e("onErrorResponse:"+error.getMessage());
						// A failed download falls back to a text-style notification for the same
						// intent.
						mbPushImage = false;
						onMessage(context, intent);
					}
				});

			}catch(Exception ex){
				ex.printStackTrace();
				// Any setup failure also falls back to a text notification, so the message is
				// still processed.
				onMessage(context, intent);
			}
		}else{
			onMessage(context, intent);
		}

	}

	private synchronized void onMessage(Context context, Intent intent){

		Bundle intentExtras = intent.getExtras();
		PMS.getInstance(context);

		PushMsg pushMsg = new PushMsg(intentExtras);
		CLog.i("" + pushMsg);

		// msgId, notiTitle, notiMsg, msgType ==> not null
		if (StringUtil.isEmpty(pushMsg.msgId)
				|| StringUtil.isEmpty(pushMsg.notiTitle)
				|| StringUtil.isEmpty(pushMsg.notiMsg)
				|| StringUtil.isEmpty(pushMsg.msgType)) {
			CLog.i("msgId or notiTitle or notiMsg or msgType is null");
			// An incomplete message is neither stored nor shown; a MQTT.FORCE_START broadcast to
			// RestartReceiver is sent instead.
			Intent contintIntent = new Intent(context, RestartReceiver.class);
			contintIntent.setAction("MQTT.FORCE_START");
			context.sendBroadcast(contintIntent);
			return;
		}

		PMSDB pmsDB = PMSDB.getInstance(context);

		// msgId check
		Msg msg = pmsDB.selectMsgWhereMsgId(pushMsg.msgId);
		// A message id already in the database ends processing here, before the insert, the in-app
		// broadcast and any notification.
		if (msg != null && msg.msgId.equals(pushMsg.msgId)) {
			CLog.i("already exist msg");
			return;
		} else {
			msg = new Msg();
		}

		// Only the id and fixed defaults are stored; the group code and expiry are constants
		// whatever the msgGrpCd extra says.
		msg.readYn = "N";
		msg.delYn = "N";
		msg.msgGrpCd = "999999";
		msg.expireDate = "0";
		msg.msgId = pushMsg.msgId;

		// The insert comes before any notification work, so if display later fails the id is still
		// recorded and a redelivery is treated as a duplicate.
		pmsDB.insertMsg(msg);

		// In-app broadcast limited to this package with all original extras; it is sent even when
		// notifications are turned off below.
		context.sendBroadcast(new Intent("com.drataro.sdk.push")
						.setPackage(context.getPackageName())
						.putExtras(intentExtras));

		// NOTI_FLAG
		CLog.i("NOTI FLAG : " + DataKeyUtil.getDBKey(context, "noti_flag"));
		// "Y" or an empty stored noti_flag enables the notification, wakeup and popup; any other
		// value suppresses them, but not the storage or broadcast above.
		if (USE.equals(DataKeyUtil.getDBKey(context, "noti_flag")) || StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "noti_flag"))) {

			if(USE.equals(ProPertiesFileUtil.getString(context, "screen_wakeup_flag"))){
				this.pm =  (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				this.wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Tag");

				// The lock is acquired only when the screen is off, and the delayed runnable
				// releases it after 30 seconds; with the screen on, the lock is created but never
				// acquired.
				if (!pm.isScreenOn()) {
					wl.acquire();
					mFinishHandler.postDelayed(finishRunnable, DEFAULT_SHOWING_TIME);
				}
			}

			CLog.i("version code :" + VERSION.SDK_INT);
			
			showNotification(context, intentExtras);
			
			// ALERT_FLAG
			CLog.i("ALERT FLAG : " + DataKeyUtil.getDBKey(context, "alert_flag"));
			// The popup is gated separately by alert_flag and runs after the notification has been
			// posted.
			if (USE.equals(DataKeyUtil.getDBKey(context, "alert_flag"))	|| StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "alert_flag"))) {
				showPopup(context, intentExtras);
			}
		}


	}

	private final Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			// The isHeld check keeps release from being called on a lock that is no longer held.
			if (wl != null && wl.isHeld()) {
				wl.release();
			}
		}
	};

	/**
	 * Uses the mbPushImage state left by onPushMessage rather than the extras themselves.
	 */
	private synchronized void showNotification(Context context, Bundle extras) {
		CLog.i("showNotification");
		CLog.i("Push Image State ->"+mbPushImage);
		if(mbPushImage){
			showNotificationImageStyle(context, extras);
		}else{
			showNotificationTextStyle(context, extras);
		}
	}

	/**
	 * Push Text Style Noti
	 */
	@SuppressLint("NewApi")
	private synchronized void showNotificationTextStyle(Context context, Bundle extras) {
		CLog.i("showNotificationTextStyle");

		PushMsg pushMsg = new PushMsg(extras);

		// Ids of 0 or below are skipped, leaving the builder without that icon.
		int iconId = PMSUtil.getIconId(context);
		int largeIconId = PMSUtil.getLargeIconId(context);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentIntent(makePendingIntent(context, extras));
		builder.setAutoCancel(true);
		builder.setContentText(pushMsg.notiMsg);
		builder.setContentTitle(pushMsg.notiTitle);
		builder.setTicker(pushMsg.notiMsg);
		// setLights takes an ARGB value, then on and off times: here 1000 ms on and 2000 ms off.
		builder.setLights(1, 1000, 2000);
		builder.setPriority(Notification.PRIORITY_MAX);

		CLog.i("small icon :"+iconId);

		if (iconId > 0) {
			builder.setSmallIcon(iconId);
		}

		CLog.i("large icon :"+largeIconId);

		if (largeIconId > 0) {
			builder.setLargeIcon(BitmapFactory.decodeResource(
					context.getResources(), largeIconId));
		}

		// Sound is set only in normal ringer mode; in silent or vibrate mode the notification gets
		// no sound.
		if (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
				.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			if (USE.equals(DataKeyUtil.getDBKey(context, "ring_flag")) || StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "ring_flag"))) {
				try {

					int notiSound = PMSUtil.getNotiSound(context);
					if (notiSound > 0) {
						Uri soundUri = Uri.parse("android.resource://"+ context.getPackageName() + "/"+ notiSound);
						builder.setSound(soundUri);
					} else {
						// Throwing routes an id of 0 or below into the catch, which also covers
						// any lookup failure and uses the default notification tone.
						throw new Exception("DEFAULT_SOUND");
					}

				} catch (Exception e) {
					Uri uri = RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					builder.setSound(uri);
				}
			}
		} 

		// Only vibration is taken from the defaults; the sound was set explicitly above.
		if (USE.equals(DataKeyUtil.getDBKey(context, "vibe_flag"))
					|| StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "vibe_flag"))) {
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}

		// Unlike the other flags, big_text needs an explicit "Y"; an empty value gives the plain
		// layout.
		if (USE.equals(DataKeyUtil.getDBKey(context, "big_text"))) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification noti = new Notification.BigTextStyle(builder)
					.setBigContentTitle(pushMsg.notiTitle)
					.bigText(pushMsg.notiMsg).build();
			// Every push uses the same id, so each new notification replaces the previous one.
			nm.notify(PushReceiver.NOTIFICATION_ID, noti);
		} else {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(PushReceiver.NOTIFICATION_ID, builder.build());
		}

	}


	/**
	 * Push Image Style Noti
	 */
	@SuppressLint("NewApi")
	private synchronized void showNotificationImageStyle(Context context, Bundle extras) {
		CLog.i("showNotificationImageStyle");

		PushMsg pushMsg = new PushMsg(extras);

		int iconId = PMSUtil.getIconId(context);
		int largeIconId = PMSUtil.getLargeIconId(context);

		String msg;

		// The collapsed text can be overridden by a configured message; the ticker and the
		// expanded summary still use the push body.
		if( StringUtil.isEmpty(PMSUtil.getBigNotiContextMsg(context)) ){
			msg = pushMsg.notiMsg;
		}else{
			msg = PMSUtil.getBigNotiContextMsg(context);
		}
		
		
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentIntent(makePendingIntent(context, extras));
		builder.setAutoCancel(true);
		builder.setContentText(msg);
		builder.setContentTitle(pushMsg.notiTitle);
		builder.setTicker(pushMsg.notiMsg);
		builder.setLights(0xff00ff00, 1000, 2000);
		builder.setPriority(Notification.PRIORITY_MAX);

		CLog.i("small icon :"+iconId);

		if (iconId > 0) {
			builder.setSmallIcon(iconId);
		}

		CLog.i("large icon :"+largeIconId);

		if (largeIconId > 0) {
			builder.setLargeIcon(BitmapFactory.decodeResource(
					context.getResources(), largeIconId));
		}

		if (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
				.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			if (USE.equals(DataKeyUtil.getDBKey(context, "ring_flag"))
					|| StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "ring_flag"))) {
				try {

					int notiSound = PMSUtil.getNotiSound(context);
					if (notiSound > 0) {
						Uri soundUri = Uri.parse("android.resource://"
								+ context.getPackageName() + "/"
								+ notiSound);
						builder.setSound(soundUri);
					} else {
						throw new Exception("DEFAULT_SOUND");
					}

				} catch (Exception e) {
					Uri uri = RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					builder.setSound(uri);

				}
			}
		} 

		if (USE.equals(DataKeyUtil.getDBKey(context, "vibe_flag"))
					|| StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "vibe_flag"))) {
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}

		// A null bitmap is only logged, and the big-picture style is still built with it.
		if(mPushImage == null){
			CLog.e("mPushImage is null");
		}

		builder.setStyle(new Notification.BigPictureStyle(builder)
									.bigPicture(mPushImage)
									.setBigContentTitle(pushMsg.notiTitle)
									.setSummaryText(pushMsg.notiMsg));

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(PushReceiver.NOTIFICATION_ID, builder.build());

	}

	private PendingIntent makePendingIntent(Context context, Bundle extras) {
		// The target action comes from the noti_receiver property, with a default action when the
		// property is missing.
		String receiverClass = ProPertiesFileUtil.getString(context, "noti_receiver");

		if (receiverClass == null) {
			receiverClass = "com.drataro.sdk.notification";
		}

		Intent innerIntent = new Intent(receiverClass).setPackage(context.getPackageName()).putExtras(extras);
		// Request code 0 with FLAG_UPDATE_CURRENT means notifications with the same action share
		// one PendingIntent, whose extras are replaced by those of the latest message.
		return PendingIntent.getBroadcast(context, 0, innerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private synchronized void showPopup(Context context, Bundle extras) {
		try {
			PushMsg pushMsg = new PushMsg(extras);

			// A toast is shown only when getNotiOrPopup is true and the message type is "T"; every
			// other case takes the activity path.
			if (PMSUtil.getNotiOrPopup(context) && pushMsg.msgType.equals("T")) {
				Toast.makeText(context, pushMsg.notiMsg, Toast.LENGTH_SHORT).show();
			} else {
				String pushPopupActivityName = ProPertiesFileUtil.getString(
						context, "push_popup_activity");

				// With no popup activity configured, nothing is shown; an unknown class name falls
				// back to PushPopupActivity.
				if (!StringUtil.isEmpty(pushPopupActivityName)) {
					Class<?> pushPopupActivity;
					try {
						pushPopupActivity = Class.forName(pushPopupActivityName);
					} catch (ClassNotFoundException e) {
						CLog.e(e.getMessage());
						pushPopupActivity = PushPopupActivity.class;
					}

					CLog.i("pushPopupActivity :" + pushPopupActivityName);
					Intent pushIntent = new Intent(context, pushPopupActivity);
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
					// receiver context rather than an activity.
					pushIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_NO_ANIMATION);
					pushIntent.putExtras(extras);

					// When getPopupActivity is true, the popup opens only if isOtherApp accepts
					// the current foreground app; otherwise it always opens.
					if (PMSUtil.getPopupActivity(context)) {
						if (isOtherApp(context)) {
							context.startActivity(pushIntent);
						}
					} else {
						context.startActivity(pushIntent);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("DefaultLocale")
	@SuppressWarnings("deprecation")
	private boolean isOtherApp(Context context) {

		// Returns true when the foreground package is this app or, with push_popup_showing_flag
		// "Y", also a launcher- or locker-like name or one of the listed packages.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String topActivityPackageName = null;

		// API 21 and later look for the foreground process through getRunningAppProcesses instead
		// of getRunningTasks.
		if(VERSION.SDK_INT > 20) {
			// Find the foreground process via the hidden processState field
			RunningAppProcessInfo currentInfo = null;
			 Field field = null;
			 try {

				 field = RunningAppProcessInfo.class.getDeclaredField("processState");

			 } catch (NoSuchFieldException e) {
				 e.printStackTrace();
			 }
			 List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
			 for (RunningAppProcessInfo app : appList) {
				 // Among foreground-importance processes, the first whose processState equals
				 // START_TASK_TO_FRONT is taken, and its processName is used as a package name.
				 if (app.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					 Integer state = null;
					 try {

						 state = field.getInt(app);

					 } catch (IllegalAccessException e) {
						 e.printStackTrace();
					 } catch (IllegalArgumentException e) {
						 e.printStackTrace();
					 }
					 if (state != null && state == START_TASK_TO_FRONT) {
						 currentInfo = app;
						 break;
					 }
				 }
			 }
			 // No match gives an empty string, which passes none of the checks below, so the
			 // result is false.
			 topActivityPackageName = currentInfo != null ? currentInfo.processName : "";
		 } else {
			// Older versions read the top activity of the most recent task.
			topActivityPackageName = activityManager.getRunningTasks(10).get(0).topActivity.getPackageName();
		 }

		CLog.e("TOP Activity : "+topActivityPackageName);

		if(USE.equals(ProPertiesFileUtil.getString(context, "push_popup_showing_flag"))){
			// Substring match after lowercasing, so a package name containing "Launcher" or
			// "Locker" anywhere counts.
			if (topActivityPackageName.toLowerCase().indexOf("launcher") != -1
					|| topActivityPackageName.toLowerCase().indexOf("locker") != -1
					|| topActivityPackageName.equals("com.google.android.googlequicksearchbox")
					|| topActivityPackageName.equals("com.cashslide")
					|| topActivityPackageName.equals("com.kakao.home")
					|| topActivityPackageName.equals(context.getPackageName())) {
				return true;
			}	
		}else{
			if (topActivityPackageName.equals(context.getPackageName())) {
				return true;
			}
		}
		
		

		return false;
	}

	private boolean isImagePush(Bundle extras){

		boolean bFlag = false;

		try{
			// Exceptions serve as control flow here: an old OS or a missing image URL just logs
			// the message and returns false.
			if(!PhoneState.isNotificationNewStyle()){
				throw new Exception("wrong os version");
			}

			String notiImg = extras.getString("notiImg");
			CLog.i("notiImg:"+notiImg);

			if(notiImg != null && !"".equals(notiImg) && notiImg.indexOf("http") != -1){
				bFlag = true;
			}else{
				throw new Exception("no image type");
			}
		}catch(Exception ex){
			CLog.e("isImagePush:"+ex.getMessage());
		}

		return bFlag;
	}

}
