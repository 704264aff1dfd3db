package com.drataro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drataro.sdk.bean.PushMsg;
import com.drataro.sdk.common.util.PMSPopupUtil;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.common.util.ProPertiesFileUtil;
import com.drataro.sdk.common.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The push popup's settings, made by PMS.setPopupSetting and filled by the app: the app's layouts
 * (by name) for text pushes (t="T") and rich ones, the tags of their two bottom buttons and the
 * listeners of those buttons and of a touch on the rich content. PushPopupActivity shows a push
 * with them; while it shows, getActivity() is that activity.
 */
public class PMSPopup implements IPMSConsts, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every instance: makeView sets it and detach clears it, so getActivity() gives the
	 * one popup showing, whichever instance built it.
	 */
	private static Activity sActivity = null;

	private final String mPackage;
	private final Boolean mState;
	private final String mTitle;
	private final HashMap<String, Object> mOptions = new HashMap<String, Object>();
	/**
	 * A snapshot that makeView reads. Setters change only mOptions, so nothing they do shows until
	 * commit().
	 */
	private HashMap<String, Object> mCommitted = new HashMap<String, Object>();

	private PMSPopup(String pkg, Boolean state, String title) {
		mPackage = pkg;
		mState = state;
		mTitle = title;
	}

	/**
	 * Each call makes a new instance with empty settings. Only the shown activity is shared
	 * between instances.
	 */
	public static PMSPopup getInstance(Context context, String pkg, Boolean state, String title) {
		return new PMSPopup(pkg, state, title);
	}

	public void setXmlAndDefaultFlag(boolean flag) {
		mOptions.put(XML_AND_DEFAULT_FLAG, flag);
	}

	public void setLayoutXMLTextResId(String layoutName) {
		mOptions.put(XML_LAYOUT_TEXT_RES_ID, layoutName);
	}

	public void setXMLTextButtonType(String type1, String type2) {
		mOptions.put(XML_TEXT_BUTTON_TYPE, new String[] {type1, type2});
	}

	public void setXMLTextButtonTagName(String tag1, String tag2) {
		mOptions.put(XML_TEXT_BUTTON_TAG_NAME, new String[] {tag1, tag2});
	}

	public void setLayoutXMLRichResId(String layoutName) {
		mOptions.put(XML_LAYOUT_RICH_RES_ID, layoutName);
	}

	public void setXMLRichButtonType(String type1, String type2) {
		mOptions.put(XML_RICH_BUTTON_TYPE, new String[] {type1, type2});
	}

	public void setXMLRichButtonTagName(String tag1, String tag2) {
		mOptions.put(XML_RICH_BUTTON_TAG_NAME, new String[] {tag1, tag2});
	}

	public void setTextBottomBtnClickListener(PMSPopupUtil.btnEventListener btn1, PMSPopupUtil.btnEventListener btn2) {
		mOptions.put(BOTTOM_BTN_TEXT_CLICKLISTENER, new PMSPopupUtil.btnEventListener[] {btn1, btn2});
	}

	public void setRichBottomBtnClickListener(PMSPopupUtil.btnEventListener btn1, PMSPopupUtil.btnEventListener btn2) {
		mOptions.put(BOTTOM_BTN_RICH_CLICKLISTENER, new PMSPopupUtil.btnEventListener[] {btn1, btn2});
	}

	public void setRichLinkTouchListener(PMSPopupUtil.touchEventListener listener) {
		mOptions.put(WEB_LINK_RICH_TOUCHLISTENER, listener);
	}

	/** The settings made so far take effect for the next popup. */
	public void commit() {
		// This is a copy, so setters called after it leave the committed settings alone. The
		// arrays in it are never changed in place, because each setter puts a new array.
		mCommitted = new HashMap<String, Object>(mOptions);
	}

	/** The popup activity showing now, or null. */
	public Activity getActivity() {
		return sActivity;
	}

	/** Sends the shown push to the app's notification receiver, as a tap on its notification does. */
	public void startNotiReceiver() {
		// Call this only while a popup shows. With getActivity() null, the next lines throw.
		Activity activity = getActivity();
		String action = ProPertiesFileUtil.getString(activity, PRO_NOTI_RECEIVER);
		if (action == null) {
			action = "com.drataro.sdk.notification";
		}
		// setPackage keeps the broadcast inside the app. The extras are those of the popup's
		// intent, which means the push itself.
		activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName()).putExtras(activity.getIntent().getExtras()));
	}

	/** The link of the rich push shown last (its data's "l"). */
	public String getWebLinkUrl() {
		return new Prefs(getActivity()).getString(PREF_WEB_LINK_URL);
	}

	/** Builds the popup view for a push in activity, which becomes getActivity() until detach(). */
	public View makeView(Activity activity, PushMsg msg) {
		// This is set before inflating, so getActivity() already works while the view is built and
		// in its listeners.
		sActivity = activity;
		// Any type but "T", null included, counts as rich.
		boolean rich = !"T".equals(msg.msgType);
		String layout = (String) mCommitted.get(rich ? XML_LAYOUT_RICH_RES_ID : XML_LAYOUT_TEXT_RES_ID);
		View view = LayoutInflater.from(activity).inflate(id(activity, layout, "layout"), null);
		if (rich) {
			String link = "";
			try {
				// When data is absent or not JSON, link stays "". It is still stored, so no
				// earlier push's link is left behind.
				link = new JSONObject(msg.data).optString("l");
			} catch (Exception e) {
			}
			new Prefs(activity).putString(PREF_WEB_LINK_URL, link);
			final View progress = view.findViewById(id(activity, "pms_prg", "id"));
			WebView web = (WebView) view.findViewById(id(activity, "pms_wv", "id"));
			web.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView v, String url, Bitmap favicon) {
					progress.setVisibility(View.VISIBLE);
				}

				@Override
				public void onPageFinished(WebView v, String url) {
					progress.setVisibility(View.GONE);
				}
			});
			// Read once here, so a commit made later does not reach this view.
			final PMSPopupUtil.touchEventListener touch = (PMSPopupUtil.touchEventListener) mCommitted.get(WEB_LINK_RICH_TOUCHLISTENER);
			web.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (touch != null && event.getAction() == MotionEvent.ACTION_UP) {
						touch.onTouch();
					}
					// Returning false lets the WebView handle the touch too, such as scrolling and
					// links.
					return false;
				}
			});
			// message is preferred, and an empty one falls back to notiMsg.
			String content = StringUtil.isEmpty(msg.message) ? msg.notiMsg : msg.message;
			// "https" also starts with "http", so both load as a URL. Anything else is shown as
			// HTML.
			if (content.startsWith("http")) {
				web.loadUrl(content);
			} else {
				web.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
			}
		} else {
			((TextView) view.findViewById(id(activity, "pms_txt_msg", "id"))).setText(msg.notiMsg);
		}
		String[] tags = (String[]) mCommitted.get(rich ? XML_RICH_BUTTON_TAG_NAME : XML_TEXT_BUTTON_TAG_NAME);
		PMSPopupUtil.btnEventListener[] listeners = (PMSPopupUtil.btnEventListener[]) mCommitted.get(
				rich ? BOTTOM_BTN_RICH_CLICKLISTENER : BOTTOM_BTN_TEXT_CLICKLISTENER);
		// Buttons are wired only when both tags and listeners were committed. The setters always
		// store exactly two of each.
		for (int i = 0; tags != null && listeners != null && i < 2; i++) {
			final PMSPopupUtil.btnEventListener listener = listeners[i];
			View button = view.findViewWithTag(tags[i]);
			// A tag with no view, or a null listener, leaves that button without a click listener.
			if (button != null && listener != null) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onClick();
					}
				});
			}
		}
		return view;
	}

	/** The popup activity is gone. */
	public void detach(Activity activity) {
		// This clears only when activity is the one shown, so a newer popup that already called
		// makeView stays.
		if (sActivity == activity) {
			sActivity = null;
		}
	}

	private int id(Context context, String name, String type) {
		// Looks up the name in mPackage, not in the activity's package. It gives 0 when the name
		// is absent there.
		return context.getResources().getIdentifier(name, type, mPackage);
	}
}
