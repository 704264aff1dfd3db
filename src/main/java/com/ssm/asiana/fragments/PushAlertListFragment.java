package com.ssm.asiana.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drataro.sdk.PMS;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.NewMsg;
import com.ssm.asiana.R;
import com.ssm.asiana.adapters.PushAlertListAdapter2;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.Logger;

import org.json.JSONObject;

/**
 * Push history: the messages in the push SDK's message box, newest first. On opening it fetches the
 * new messages (NewMsg, as PushNotiReceiver asks for them), so that the rows PushReceiver stored with
 * only a message id get their bodies, and lists the box again when that answers. Tapping one opens
 * PushAlertDetailFragment over the list; the list is read again on every resume, which MainActivity
 * also calls when the detail is closed.
 */
public class PushAlertListFragment extends BaseContentsFragment {
	private static Logger logger = Logger.getLogger(PushAlertListFragment.class);

	private ListView listView;
	private View areaEmpty;
	private PushAlertListAdapter2 listAdapter;

	public PushAlertListFragment() {
	}

	/**
	 * @param bundle the push that opened the list, or null
	 */
	public PushAlertListFragment(Bundle bundle) {
		// The push bundle is only stored as the arguments.
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("onCreateView()");
		// Inflated without a parent; the views are found later through fragActivity.
		return inflater.inflate(R.layout.push_alert_list_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		initUI();
		getNewMsg();
	}

	private void initUI() {
		((TextView) fragActivity.findViewById(R.id.txt_push_alert)).setText(R.string.menu_left_alert);
		listView = (ListView) fragActivity.findViewById(R.id.lst_push_alert);
		areaEmpty = fragActivity.findViewById(R.id.area_push_alert_list_empty);
		((TextView) fragActivity.findViewById(R.id.txt_push_alert_list_empty)).setText(R.string.message_no_result);
	}

	private void getNewMsg() {
		final CommonPreference asianaPrefs = CommonPreference.get();
		String type = "N";
		String msgId = PMS.getInstance(fragActivity).getMaxUserMsgId();
		// Type "P" from "-1" is asked whenever the preference is set or the box reports no max id,
		// "0" or "-1". Otherwise type "N" is asked from the highest stored id.
		if (asianaPrefs.isReadPmsInitMsg() || msgId.equals("0") || msgId.equals("-1")) {
			type = "P";
			msgId = "-1";
		}
		new NewMsg(fragActivity).request(type, msgId, "-1", "1", "100", new APIManager.APICallback() {
			@Override
			public void response(String code, JSONObject json) {
				logger.d("getNewMsg(), code(%s)", code);
				if ("000".equals(code)) {
					// The preference is set only on code "000". Any other code leaves it as it
					// was.
					asianaPrefs.setReadPmsInitMsg(true);
				}
				// The answer can come after the fragment is detached. Then there are no views to
				// fill.
				if (isAdded()) {
					loadMsgList(); // the stored rows show on failure too
				}
			}
		});
	}

	@Override
	public void onResume() {
		logger.d("onResume()");
		super.onResume();
		loadMsgList();
	}

	private void loadMsgList() {
		// Read again on every resume and after every fetch, so the rows reflect the box at that
		// moment.
		Cursor cursor = PMS.getInstance(fragActivity).selectMsgList(1, 100);
		logger.d("loadMsgList(), count(%s)", cursor.getCount());

		if (listAdapter == null) {
			listAdapter = new PushAlertListAdapter2(fragActivity, cursor, false);
			listView.setAdapter(listAdapter);
		} else {
			// The old cursor is replaced, not kept. onDestroy passes null to let go of the last
			// one.
			listAdapter.changeCursor(cursor);
		}

		// Exactly one of the empty notice and the list is visible.
		boolean empty = cursor.getCount() == 0;
		areaEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		if (listAdapter != null) {
			listAdapter.changeCursor(null);
		}
		super.onDestroy();
	}
}
