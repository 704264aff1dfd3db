/*
 * Lists push messages from a database Cursor in push_alert_item rows. newView inflates a row and
 * stores a holder in its tag. bindView then builds a Msg from the current cursor row and shows the
 * new flag and a bold title when readYn is "N". It also converts the received date from
 * yyyyMMddkkmmss to yyyy-MM-dd. All rows share one click listener, which reads the cursor position
 * from the row tag and opens PushAlertDetailFragment through MainActivity.
 */
package com.ssm.asiana.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.graphics.Paint;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.common.util.DateUtil;
import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.fragments.PushAlertDetailFragment;
import com.ssm.asiana.utils.Logger;

/**
 * 푸시 알림 메시지 리스트 어댑터
 * Cursor 사용
 */
public class PushAlertListAdapter2 extends CursorAdapter implements IPMSConsts {
	private static Logger logger = Logger.getLogger(PushAlertListAdapter2.class);
	/**
	 * Cast to MainActivity when a row is clicked, so the adapter has to be created with that
	 * activity as its context.
	 */
	private Context mCon = null;

	public PushAlertListAdapter2(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		mCon = context;
	}

	public void bindView(View view, Context context, Cursor cursor) {
		// Depends on newView having stored the holder as the view's tag.
		ViewHolder holder = (ViewHolder) view.getTag();

		Msg msg = new Msg(cursor);

    	//  클릭시 상세보기로 이동
    	holder.mMainLayout.setTag(cursor.getPosition());
    	// The layout's tag holds this row's cursor position so the shared listener can find the
    	// row. It is set again on every bind because views are recycled.
    	holder.mMainLayout.setOnClickListener(rowClickListener);

    	// 미확인 여부 표시
    	if(msg.readYn.equals("N")) {
    		// Both branches set the flag visibility and the bold paint flag explicitly, so a
    		// recycled row never keeps the previous message's read state.
    		view.findViewById(R.id.img_item_new_flag).setVisibility(View.VISIBLE);
    		// 미확인시 굵게 표시
    		holder.txtTitle.setPaintFlags(holder.txtTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
    	}else {
    		view.findViewById(R.id.img_item_new_flag).setVisibility(View.INVISIBLE);
    		// 확인시 굵게 표시 제거
    		holder.txtTitle.setPaintFlags(holder.txtTitle.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
    	}

		// 제목
    	holder.txtTitle.setText(msg.pushTitle);

    	// 수신 일자
    	holder.txtRegDate.setText(DateUtil.convertDate(msg.regDate,"yyyyMMddkkmmss","yyyy-MM-dd"));
	}

	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		Msg msg = new Msg(cursor);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.push_alert_item, parent, false);
	    ViewHolder holder = (ViewHolder) view.getTag();
	    if (holder == null) {
	      holder = new ViewHolder();
	      holder.mMainLayout = (RelativeLayout) view.findViewById(R.id.area_push_alert_item);
	      holder.imgNewFlag = (ImageView) view.findViewById(R.id.img_item_new_flag);
	      holder.txtTitle = (TextView) view.findViewById(R.id.txt_item_title);
	      holder.txtRegDate = (TextView) view.findViewById(R.id.txt_item_reg_date);
	      view.setTag(holder);
	    }

	    return view;
	}

	private class ViewHolder {
		RelativeLayout mMainLayout = null;
		ImageView imgNewFlag;
		TextView txtTitle;
		TextView txtRegDate;
	}

    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	// getItem on a CursorAdapter moves the cursor to pos and returns it, so the Msg built
        	// next reads that row's id, type and title.
        	int pos = (Integer)v.getTag();
        	SQLiteCursor c = (SQLiteCursor)getItem(pos);
        	Msg msg = new Msg(c);
        	((MainActivity) mCon).switchContentSub(new PushAlertDetailFragment(msg.userMsgId,msg.msgType,msg.pushTitle));
        }
    };


    private String getTimeChange(String date, String  after , String  before){
		int index = date.indexOf(after);

		if(index == -1)
			return date;


		if(0 == index) {
			String temp = date.substring(2);
			date = before + temp;
		}
		return date;
	}

}
