/*
 * Shows and changes the user's push-notification consent, using the PMS singleton's stored flags
 * as the source of truth. onActivityCreated fetches PMS, paints the two toggles from its flags and
 * wires both title rows to one click listener. A tap picks new agreement, notification and
 * marketing values from the current flags and hands them to applyPmsSetInSvr. That method sends
 * them with a SetConfig request. On success it stores today's date and shows a confirmation
 * dialog, and in every case it repaints the toggles from PMS.
 */
package com.ssm.asiana.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drataro.sdk.PMS;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.SetConfig;
import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.DateUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.SimpleDateFormatFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Push Notification Setting Fragment
 * Setting Push Notification Agreement
 *
 */
public class PushNotiSetFragment extends BaseContentsFragment {

    private static Logger logger = Logger.getLogger(PushNotiSetFragment.class);
    protected FragmentActivity fragActivity;
    /**
     * Assigned in applyPmsSetInUI by looking up ids in the host activity, not in the inflated
     * view, and reassigned on each repaint.
     */
    ImageView imgToggleMktAlarm, imgToggleInfAlarm;
    LinearLayout llAreaPushNotiSecond;
    private transient Context mCon = null;
    /**
     * Set in onActivityCreated; the click listener and applyPmsSetInUI both read its flags, so
     * neither may run before that.
     */
    private transient PMS mPms = null;

    /**
     * Being static, it is created when the class loads and posts to the looper of the thread that
     * loaded it.
     */
    private static final Handler mHandler = new Handler(); // Handler used to
    // update the UI
    // thread

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.d("onCreateView");
        View v = inflater.inflate(R.layout.push_noti_set_layout, null);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The activity and PMS must be assigned before applyPmsSetInUI, which dereferences both.
        fragActivity = getActivity();
        mCon = getActivity();
        mPms = PMS.getInstance(mCon);
        applyPmsSetInUI();

        View areaPushNotiSetMkt = fragActivity.findViewById(R.id.area_push_noti_set_mkt_title);
        View areaPushNotiSetInf = fragActivity.findViewById(R.id.area_push_noti_set_inf_title);
        areaPushNotiSetMkt.setOnClickListener(mClickListener);
        areaPushNotiSetInf.setOnClickListener(mClickListener);

    }

    public void onResume() {
        super.onResume();
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (fragActivity instanceof MainActivity) {
                MainActivity fragActivity = (MainActivity) PushNotiSetFragment.this.fragActivity;

                // Only the exact string "Y" counts as on; any other value is treated as off.
                boolean isOnNoti = (mPms.getNotiFlag().equals("Y")) ? true : false;
                boolean isOnMkt = (mPms.getMktFlag().equals("Y")) ? true : false;

                switch (v.getId()) {
                    // Notification row: on turns everything off, sending ("Y","N","N"); off turns
                    // everything on, sending ("Y","Y","Y").
                    case R.id.area_push_noti_set_inf_title:
                        if (isOnNoti)
                            applyPmsSetInSvr(false, false, false);
                        else
                            applyPmsSetInSvr(true, true, true);
                        break;

                    case R.id.area_push_noti_set_mkt_title:
                        // The marketing row acts only while notifications are on: marketing on
                        // sends ("Y","Y","N") and off sends ("Y","Y","Y"). With notifications off
                        // the tap does nothing.
                        if (isOnNoti) {
                            if (isOnMkt)
                                applyPmsSetInSvr(false, true, false);
                            else
                                applyPmsSetInSvr(true, true, true);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    private void applyPmsSetInUI() {
        imgToggleMktAlarm = (ImageView) fragActivity.findViewById(R.id.img_toggle_push_noti_set_mkt_title);
        imgToggleInfAlarm = (ImageView) fragActivity.findViewById(R.id.img_toggle_push_noti_set_inf_title);

        imgToggleMktAlarm.setImageResource((mPms.getMktFlag().equals("Y")) ? R.drawable.setting_btn_on : R.drawable.setting_btn_off);
        // The visible second area and both toggle images follow the PMS flags, so repainting after
        // a server reply reflects whatever PMS now holds.
        imgToggleInfAlarm.setImageResource((!mPms.getNotiFlag().equals("Y")) ? R.drawable.setting_btn_off : R.drawable.setting_btn_on);

        llAreaPushNotiSecond = (LinearLayout) fragActivity.findViewById(R.id.area_push_noti_set_second);
        llAreaPushNotiSecond.setVisibility((mPms.getNotiFlag().equals("Y")) ? View.VISIBLE : View.GONE);
    }

    /**
     * isAgreed only chooses the dialog wording; isOnNoti and isOnMkt become the "Y"/"N" values
     * sent. The first value sent is always "Y".
     */
    private void applyPmsSetInSvr(final boolean isAgreed, final boolean isOnNoti, final boolean isOnMkt) {

        // Get current date.. Last Confirmed Push Alarm Agreement Receiving Date
        new Thread(new Runnable() {
            public void run() {
                // The worker thread does no work itself; it only posts, so the request and its
                // callback start on the handler's thread, where touching views and showing dialogs
                // is allowed.
                mHandler.post(new Runnable() {
                    public void run() {
                        new SetConfig(mCon).request("Y", (isOnNoti) ? "Y" : "N", (isOnMkt) ? "Y" : "N", new APIManager.APICallback() {
                            public void response(String code, JSONObject json) {
                                logger.d("initPMS(), SetConfig Result : " + code);

                                // Only code "000" counts as success; the date is stored as an
                                // eight-digit yyyyMMdd string.
                                if ("000".equals(code)) {
                                    // 현재 시간을 마지막 푸시알림 수신일자로 저장 및 노출
                                    // 완료 팝업 띄우기
                                    Date dCurDate = new Date(System.currentTimeMillis());
                                    @SuppressWarnings("static-access")
                                    SimpleDateFormat df = SimpleDateFormatFactory.get("yyyyMMdd");
                                    String st = df.format(dCurDate);
                                    asianaPrefs.setSavedLastConfirmedPmsRcvDate(st);
                                    showAlertConfirmedResult(isAgreed);
                                } else {
                                    // On failure no date is saved and no dialog appears, but the
                                    // toggles are still repainted below.
                                    Toast.makeText(fragActivity, R.string.message_unknown_error, Toast.LENGTH_SHORT).show();
                                }
                                // The reply may arrive after the fragment has lost its view; the
                                // repaint is then skipped because the toggle views would not be on
                                // screen.
                                if (getView() != null) {
                                    applyPmsSetInUI();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void showAlertConfirmedResult(boolean isAgreed) {
        logger.d("It's time to confirm Push Alarm Agreement Completed!");

        // Create the text message
        String strMsg = "";
        if (isAgreed) {
            // The agree or disagree message template gets the current date filled into its format
            // placeholder.
            strMsg = String.format(fragActivity.getString(R.string.pms_alert_msg_agree), DateUtility.getCurrentDate());
        } else {
            strMsg = String.format(fragActivity.getString(R.string.pms_alert_msg_disagree), DateUtility.getCurrentDate());
        }

        // Initialize the builder
        AlertDialog.Builder dialog = new AlertDialog.Builder(mCon);
        dialog.setTitle(R.string.alert);
        dialog.setMessage(strMsg);
        // Not cancelable, so the user must press the confirm button to close it.
        dialog.setCancelable(false);

        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        String appVer = String.format(fragActivity.getString(R.string.app_version), CommonUtility.getAppVersionText());

        // show throws BadTokenException if the activity window is already gone; the exception is
        // printed and no dialog appears.
        try {
            // dialog display
            dialog.show();
        } catch (WindowManager.BadTokenException bte) {
            bte.printStackTrace();
        }
    }
}
