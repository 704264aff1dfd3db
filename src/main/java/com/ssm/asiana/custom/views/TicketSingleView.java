/*
 * Fills a boarding-pass card from a CheckinObj and sends taps on it to a ViewListener. initView
 * stores the ticket and listener and then calls updateView. updateView finds its child views by
 * id, so the layout that holds those ids must already be inflated inside this view. A tap on the
 * info icon sends a BaseObj that describes a ticket-info request, and a tap anywhere else on the
 * card sends the CheckinObj itself. Both click handlers read the ticket and listener fields at the
 * moment of the tap.
 */
package com.ssm.asiana.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.listeners.ViewListener;
import com.ssm.asiana.models.CheckinObj;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.DateUtility;
import com.ssm.asiana.utils.ImageLoader;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.StringUtility;

public class TicketSingleView extends RelativeLayout {
	private static Logger 	logger		= Logger.getLogger(TicketSingleView.class);

	private CheckinObj	checkinObj;
	private ViewListener	listener;
	private ImageLoader 	imageLoader;

	public TicketSingleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TicketSingleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TicketSingleView(Context context) {
		super(context);
	}

	public CheckinObj getTicketObj() {
		return checkinObj;
	}

	/**
	 * Only stores the ticket; the labels do not change until updateView is called.
	 */
	public void setTicketObj(CheckinObj ticketObj) {
		this.checkinObj = ticketObj;
	}

	public void freeMemory() {
		checkinObj = null;
		listener = null;
	}

	public void initView(CheckinObj checkinObj, ViewListener listener) {
		logger.d("initView()");
		this.checkinObj = checkinObj;
		this.listener = listener;
		updateView();
	}

	/**
	 * Rebinds every label from the current ticket and replaces both click handlers. With no ticket
	 * set, it only logs a warning and leaves the views as they were.
	 */
	public void updateView() {
		logger.d("updateView(%s)", checkinObj);
		if (checkinObj != null) {
			((TextView) findViewById(R.id.txt_top_flight_no)).setText(checkinObj.getCarrier() + checkinObj.getFltNo());
			// An empty boarding date falls back to the departure date, formatted by the same
			// DateUtility method.
			if (StringUtility.isNotNullOrEmpty(checkinObj.getBoardingDate())) {
				((TextView) findViewById(R.id.txt_date)).setText(DateUtility.getBoardingDate(checkinObj.getBoardingDate()));
			} else {
				((TextView) findViewById(R.id.txt_date)).setText(DateUtility.getBoardingDate(checkinObj.getDepDate()));
			}

			// A stored boarding time is shown as it is. Otherwise DateUtility computes one from
			// the domestic flag and the departure date and time.
			if (StringUtility.isNotNullOrEmpty(checkinObj.getBoardingTime())) {
				((TextView) findViewById(R.id.txt_boards)).setText(checkinObj.getBoardingTime());
			} else {
				((TextView) findViewById(R.id.txt_boards)).setText(DateUtility.getBoardingTime(checkinObj.isDomestic(), checkinObj.getDepDate(), checkinObj.getDepTime()));
			}

			TextView	txtDelayDepTime = (TextView) findViewById(R.id.txt_depart_delay);
			String			depDelayTime	= checkinObj.getDelayDepTime();

			// The delay label appears only when a delayed time exists and differs from the
			// scheduled one. getDepTime must be non-null here because equals is called on it.
			if (StringUtility.isNotNullOrEmpty(depDelayTime) && !checkinObj.getDepTime().equals(checkinObj.getDelayDepTime())) {
				txtDelayDepTime.setVisibility(View.VISIBLE);
				// A four-character value is treated as hours and minutes, so "0930" becomes
				// "(09:30)". Values of any other length are wrapped in parentheses unchanged.
				if (depDelayTime.length() == 4) {
					txtDelayDepTime.setText("(" + depDelayTime.substring(0, 2) + ":" + depDelayTime.substring(2, 4) + ")");
				} else {
					txtDelayDepTime.setText("(" + depDelayTime + ")");
				}
			} else {
				// Hidden when there is no distinct delayed time; shown again for a later delayed
				// ticket.
				txtDelayDepTime.setVisibility(View.INVISIBLE);
			}

			logger.d("PaxKorName1", "[" + checkinObj.getPaxKorName() + "]");
			// getPaxKorName is used when it is non-null and non-empty; otherwise getPaxName is
			// shown.
			if (checkinObj.getPaxKorName() != null && checkinObj.getPaxKorName().length() > 0) {
				((TextView) findViewById(R.id.txt_passenger)).setText(checkinObj.getPaxKorName());
			} else {
				((TextView) findViewById(R.id.txt_passenger)).setText(checkinObj.getPaxName());
			}
			((TextView) findViewById(R.id.txt_seat)).setText(checkinObj.getSeat());
			((TextView) findViewById(R.id.txt_depart_city)).setText(checkinObj.getDepCity());
			((TextView) findViewById(R.id.txt_depart_code)).setText(checkinObj.getOriginalDepCity());
			((TextView) findViewById(R.id.txt_arrive_city)).setText(checkinObj.getArrCity());
			((TextView) findViewById(R.id.txt_arrive_code)).setText(checkinObj.getOriginalArrCity());
			((TextView) findViewById(R.id.txt_depart)).setText(checkinObj.getDepTime());
			((TextView) findViewById(R.id.txt_class)).setText(checkinObj.getCabinClass());
			((TextView) findViewById(R.id.txt_grade)).setText(checkinObj.getClubLevel());

			TextView txtTicketInfo = (TextView) findViewById(R.id.txt_ticket_info);
			String name = checkinObj.getCarrier() + checkinObj.getFltNo();
			String seat = checkinObj.getSeat();
			String order = checkinObj.getCheckinSeqno();
			// Shows flight, seat and check-in sequence joined by slashes, for example
			// "AB123/12A/5".
			txtTicketInfo.setText(name+"/"+seat +"/"+order);

			ImageView imgInfo = (ImageView) findViewById(R.id.img_main_bp_rsvn_btn_info);
			imgInfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					BaseObj obj = new BaseObj();
					// The "i_am" key tells the listener which kind of event this is. The domestic
					// value is computed from the original departure and arrival codes rather than
					// taken from the ticket's stored flag.
					obj.put("i_am", "ticket_info");
					obj.put("is_domestic", CommonUtility.isDomestic(checkinObj.getOriginalDepCity(), checkinObj.getOriginalArrCity()));
					listener.onClicked(obj);
				}
			});

			// QR code
			ImageView imgQrCode = (ImageView) findViewById(R.id.img_qr_code);
			// Each call to updateView creates a new ImageLoader before loading the barcode image
			// from its URL into the QR view.
			imageLoader = new ImageLoader(BaseApplication.getCurrentApplication());
			imageLoader.DisplayImage(checkinObj.getBarcodeURL(), imgQrCode);

			this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the ticket object itself, so the listener can tell this tap apart
					// from the info-icon BaseObj.
					listener.onClicked(checkinObj);

				}
			});
		} else {
			logger.w("updateView(), ticketObj is null");
		}

	}
}
