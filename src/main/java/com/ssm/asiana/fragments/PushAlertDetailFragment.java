/*
 * Builds the detail view from the arguments set by the three-argument constructor and from the
 * push SDK's stored message. The title comes from the arguments, while the date and body come from
 * the Msg looked up by userMsgId. The body goes either to a TextView or to a WebView, with the
 * other area hidden. An unread message is then marked read locally and reported to the server.
 */
package com.ssm.asiana.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drataro.sdk.PMS;
import com.drataro.sdk.api.request.ReadMsg;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.ssm.asiana.R;
import com.ssm.asiana.utils.Logger;

import org.json.JSONArray;

/**
 * One message of the push history, shown over the list: its title and date, then its text, or
 * for a message type other than "T" (text) its content as a web page. Opening it marks the message
 * read in the message box and reports the read to the push server.
 */
public class PushAlertDetailFragment extends Fragment {
	private static Logger logger = Logger.getLogger(PushAlertDetailFragment.class);

	private static final String MSG_TYPE_TEXT = "T";

	public PushAlertDetailFragment() {
	}

	/**
	 * The values travel in the arguments Bundle rather than in fields, so they are there again
	 * when the framework recreates the fragment through the empty constructor.
	 */
	public PushAlertDetailFragment(String userMsgId, String msgType, String pushTitle) {
		Bundle args = new Bundle();
		args.putString("userMsgId", userMsgId);
		args.putString("msgType", msgType);
		args.putString("pushTitle", pushTitle);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("onCreateView()");
		View view = inflater.inflate(R.layout.push_alert_detail_layout, container, false);

		Bundle args = getArguments();
		String userMsgId = args.getString("userMsgId");
		String msgType = args.getString("msgType");
		((TextView) view.findViewById(R.id.detail_title_text)).setText(args.getString("pushTitle"));

		PMS pms = PMS.getInstance(getActivity());
		Msg msg = pms.selectMsgWhereUserMsgId(userMsgId);
		// Without a stored message the view keeps only its title; the date, the body and the read
		// report are all skipped.
		if (msg == null) {
			logger.w("onCreateView(), no message(%s)", userMsgId);
			return view;
		}

		((TextView) view.findViewById(R.id.detail_text_date)).setText(DateUtil.convertDate(msg.regDate, "yyyyMMddkkmmss", "yyyy-MM-dd"));

		if (MSG_TYPE_TEXT.equals(msgType)) {
			view.findViewById(R.id.detail_webview_layout).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.detail_content_text)).setText(msg.msgText);
		} else {
			view.findViewById(R.id.detail_text_layout).setVisibility(View.GONE);
			WebView webView = (WebView) view.findViewById(R.id.detail_content_webView);
			// Text starting with "http" is taken as a page address and loaded; anything else is
			// rendered as HTML markup.
			if (msg.msgText != null && msg.msgText.startsWith("http")) {
				webView.loadUrl(msg.msgText);
			} else {
				webView.loadDataWithBaseURL(null, msg.msgText, "text/html", "utf-8", null);
			}
		}

		// Only messages still marked "N" are reported, so reopening a message sends no second
		// read; the null callback ignores the server's answer.
		if ("N".equals(msg.readYn)) {
			pms.updateReadMsgWhereUserMsgId(userMsgId);
			JSONArray reads = new JSONArray();
			reads.put(PMSUtil.getReadParam(msg.msgId));
			new ReadMsg(getActivity()).request(reads, null);
		}
		return view;
	}
}
