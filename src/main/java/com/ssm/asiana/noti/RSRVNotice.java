/*
 * Checks the server for an urgent notice and reports the outcome to a listener. RSRVNoticeCheck
 * starts a background task that posts a -1 message to show a progress dialog, fetches the notice,
 * then posts a message with what 1 that carries the notice or null. The handler runs on the looper
 * of the thread that built this object. It dismisses the dialog and either calls onNoticeCanceled
 * or shows an alert, whose confirm button calls onNoticeStoped or onNoticed depending on the
 * notice's content flag. Set the listener before starting the check, because the handler reads it
 * only when each message arrives.
 */
package com.ssm.asiana.noti;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ssm.asiana.R;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.AppInfoUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.ProgressDialogHelper;

public class RSRVNotice {
    protected static final String TAG = "RSRVNotice";
    private static Logger logger = Logger.getLogger(RSRVNotice.class);
    private NotiResultListener mNotiResultListener;

    /**
     * Set by the handler for each RSRV notice and read later by the alert's click listener, so it
     * holds the flag of the most recently handled notice.
     */
    private boolean noti_appFinished = false;

    /**
     * Outcome callbacks: onNoticeCanceled when there is no notice or its type is not RSRV, and
     * onNoticed or onNoticeStoped only after the user presses confirm on the alert.
     */
    public interface NotiResultListener {
        public void onNoticed();
        public void onNoticeCanceled();
        public void onNoticeStoped();
    }

    /**
     * Owner of the progress dialog and context of the alert, so it must be an activity that is
     * still showing when the result arrives.
     */
    Activity m_Activity = null;

    public RSRVNotice(Activity activity) {
        m_Activity = activity;
    }

    public void setOnNotiResultListener(NotiResultListener listener) {
        mNotiResultListener = listener;
    }

    /**
     * On ICS-compatible devices the task runs on the thread pool executor, so it does not queue
     * behind other AsyncTasks on the default serial executor. Otherwise plain execute() is used.
     */
    public void RSRVNoticeCheck() {
        NoticeCheckTask noticeCheckTask = new NoticeCheckTask();
        if (AppInfoUtility.isICSCompatibility()) {
            noticeCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            noticeCheckTask.execute();
        }
    }

    /**
     * Performs the network fetch off the main thread and hands every result to noticeHandler,
     * which does all UI work.
     */
    private class NoticeCheckTask extends AsyncTask<Void, Void, Void> {

        private boolean isCanceled = false;

        public NoticeCheckTask() {
        }

        @Override
        protected void onPreExecute() {
            isCanceled = false;
        }

        @Override
        protected Void doInBackground(Void... Url) {

            logger.d("NoticeCheckTask::doInBackground(%s)", isCanceled);

            // The do/while(false) body runs once; the break lets a set isCanceled skip the fetch
            // entirely.
            do {
                if (isCanceled) {
                    break;
                }
                NoticeUrgency_Properties noticeUrgency = null;

                // Posted before the blocking call, so the handler shows the progress dialog on its
                // own thread while the request runs.
                noticeHandler.sendMessage(Message.obtain(noticeHandler, -1, null));
                // Requests the notice with "0" and the stored locale. A null result means no
                // notice.
                noticeUrgency = RESTService.getBaseService().getNoticeUrgency_RSRV("0", CommonPreference.get().getLocale());

                // Both branches post what 1; the handler treats a null obj as no notice and calls
                // onNoticeCanceled.
                if(noticeUrgency != null) {
                    noticeHandler.sendMessage(Message.obtain(noticeHandler, 1, noticeUrgency));
                } else {
                    noticeHandler.sendMessage(Message.obtain(noticeHandler, 1, null));
                }

                try {
                    // Keeps the task alive for 500 ms after posting the result before it finishes.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (false);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            logger.d("NoticeCheckTask::onPostExecute(%s)", isCanceled);
            cancel(true);
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            cancel(true);
            isCanceled = true;
        }
    }

    /**
     * Message what -1 shows the progress dialog; any other what dismisses it and processes obj as
     * the fetched notice.
     */
    private Handler noticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The cast runs for every message, so obj must be null or a NoticeUrgency_Properties;
            // the -1 message carries null, which passes.
            NoticeUrgency_Properties noticeUrgency = (NoticeUrgency_Properties) msg.obj;
            logger.d("handleMessage(), noticeUrgency(%s)", noticeUrgency);

            if (msg.what == -1) {
                ProgressDialogHelper.show(m_Activity);
            } else {
                ProgressDialogHelper.dismiss();

                if (noticeUrgency == null) {
                    logger.d("handleMessage(), noticeUrgency is null");
                    if(mNotiResultListener != null) {
                        mNotiResultListener.onNoticeCanceled();
                    }
                }
                else {
                    String noti_type = noticeUrgency.getNoticeType1();
                    // Only type "RSRV" shows an alert. For example, a notice whose type is null or
                    // any other string goes to onNoticeCanceled in the else branch.
                    if (noti_type != null && (noti_type.equals("RSRV"))) {
                        String noti_text = noticeUrgency.getNoticeDesc1();

                        // A content flag of "02" marks the notice as one that ends the app. A null
                        // flag is treated as a normal notice.
                        if("02".equals(noticeUrgency.getNoticeContFlag1())) {
                            noti_appFinished = true;
                        } else {
                            noti_appFinished = false;
                        }

                        // The alert shows the notice description. Its confirm button is the only
                        // place that calls onNoticed or onNoticeStoped.
                        AlertDialog.Builder alert = new AlertDialog.Builder(m_Activity);
                        alert.setMessage(noti_text);
                        alert.setTitle(R.string.alert);
                        alert.setPositiveButton(
                                R.string.confirm,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (noti_appFinished) {
                                            if(mNotiResultListener != null) {
                                                mNotiResultListener.onNoticeStoped();
                                            }
                                        } else {
                                            if(mNotiResultListener != null) {
                                                mNotiResultListener.onNoticed();
                                            }
                                        }
                                    }
                                }
                        );
                        alert.show();
                    } else {

                        // A notice of another type is reported the same way as no notice at all.
                        if(mNotiResultListener != null) {
                            mNotiResultListener.onNoticeCanceled();
                        }
                    }

                    super.handleMessage(msg);
                }
            }
        }
    };
}
