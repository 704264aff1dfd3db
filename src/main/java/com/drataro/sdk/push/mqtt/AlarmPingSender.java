/*
 * Drives MQTT keep-alive pings from AlarmManager wake-ups so they still fire while the device
 * sleeps. init keeps the client comms and builds the receiver. start registers that receiver for a
 * per-client action and sets the first alarm one keep-alive interval ahead, and stop cancels the
 * alarm and unregisters. On each alarm the receiver holds a partial wake lock while comms checks
 * for activity. It releases the lock when the returned ping token completes, or at once if there
 * is no token.
 */
package com.drataro.sdk.push.mqtt;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.FileUtil;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

public class AlarmPingSender implements MqttPingSender {

    private ClientComms comms;
    private final MQTTService service;
    private PendingIntent pendingIntent;
    private volatile boolean hasStarted = false;
    private WakefulBroadcastReceiver alarmReceiver;
    /**
     * Outer reference, equal to this, used by the receiver's field initializer to build its
     * wake-lock tag.
     */
    private final AlarmPingSender that;
    /**
     * Static, so shared by all instances: each ping that yields a token logs the current value and
     * then increments it (1, 2, 3...), and a successful unregister in stop resets it to 1.
     */
    private static int mnKeepAliveCount = 1;

    private static final String TAG = "MQTT_PING";

    public AlarmPingSender(MQTTService service) {
        if (service == null) {
            throw new IllegalArgumentException(
                    "Neither service nor client can be null.");
        }
        this.service = service;
        that = this;
    }

    @Override
    public void init(ClientComms comms) {
        // comms must be set first, because AlarmReceiver's wakeLockTag initializer reads
        // comms.getClient(); init therefore has to run before start or stop.
        this.comms = comms;
        this.alarmReceiver = new AlarmReceiver();
    }

    @Override
    public void start() {
        // The client id makes the action unique per client, so receivers and pending intents of
        // different clients stay apart.
        String action = "MQTT.pingSender."
                + comms.getClient().getClientId();

        CLog.d(TAG, "Register alarmreceiver to MqttService " + action);
        service.registerReceiver(alarmReceiver,
                new IntentFilter(action));

        pendingIntent = PendingIntent.getBroadcast(service, 0,
                new Intent(action),
                PendingIntent.FLAG_UPDATE_CURRENT);

        schedule(comms.getKeepAlive());
        hasStarted = true;
    }

    @Override
    public void stop() {
        AlarmManager alarmManager = (AlarmManager) service
                .getSystemService(Context.ALARM_SERVICE);

        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }

        CLog.d(TAG, "Unregister alarmreceiver to MqttService " + comms.getClient().getClientId());

        // Skipping unregister when start never ran avoids unregistering a receiver that was never
        // registered; if unregister throws, the counter is not reset.
        if (hasStarted) {
            hasStarted = false;
            try {
                service.unregisterReceiver(alarmReceiver);

                mnKeepAliveCount = 1;
            } catch (IllegalArgumentException e) {
                // Ignore unregister errors.
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void schedule(long delayInMilliseconds) {
        // RTC_WAKEUP takes wall-clock time, e.g. a 30000 ms delay scheduled at time T fires at T +
        // 30000 and wakes the device.
        long nextAlarmInMilliseconds = System.currentTimeMillis()
                + delayInMilliseconds;

        CLog.d(TAG, "Schedule next alarm at " + nextAlarmInMilliseconds);

        AlarmManager alarmManager = (AlarmManager) service
                .getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT > 22) {
            // API 23 이상은 유휴 상태에서도 동작하는 알람 사용
            CLog.d( "setAndAllowWhileIdle Alarm");
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarmInMilliseconds, pendingIntent);
        } else {
            CLog.d("set Alarm");
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmInMilliseconds, pendingIntent);
        }
    }

    class AlarmReceiver extends WakefulBroadcastReceiver {
        private final String wakeLockTag = "MQTT.client."
                + that.comms.getClient().getClientId();

        @Override
        public void onReceive(Context context, Intent intent) {

            // Defaults to -1 when the extra is missing; the value is only logged.
            int nPingCount = intent.getIntExtra(Intent.EXTRA_ALARM_COUNT, -1);

            CLog.d(TAG, "Ping " + nPingCount + " times.");

            PowerManager pm = (PowerManager) service
                    .getSystemService(Context.POWER_SERVICE);
            // The partial wake lock keeps the CPU running after onReceive returns, until the ping
            // token completes.
            final PowerManager.WakeLock wakelock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
            wakelock.acquire();

            CLog.d(TAG, "Check time :" + System.currentTimeMillis());
            IMqttToken token = comms.checkForActivity();

            // A null token means no ping is pending and no callback will come, so the lock is
            // released here.
            if (token == null && wakelock.isHeld()) {
                wakelock.release();
            }

            if (token != null) {
                try {

                    // Logging failures are caught so the release callback is still attached.
                    FileUtil file = new FileUtil();
                    file.getConnectLogUtil(context, 7, wakeLockTag, mnKeepAliveCount++);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                token.setActionCallback(new IMqttActionListener() {

                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        CLog.d(TAG, "Success. Release lock(" + wakeLockTag
                                + "):" + System.currentTimeMillis());
                        if (wakelock.isHeld()) {
                            wakelock.release();
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken,
                            Throwable exception) {
                        CLog.d(TAG, "Failure. Release lock(" + wakeLockTag
                                + "):" + System.currentTimeMillis());
                        if (wakelock.isHeld()) {
                            wakelock.release();
                        }
                    }
                });
            }
        }
    }
}
