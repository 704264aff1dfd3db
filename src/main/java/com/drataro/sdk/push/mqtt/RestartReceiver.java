/*
 * Turns system and SDK broadcasts into start, reconnect, stop or forced-start commands for
 * MQTTService, but only when both the MQTT flag and the private flag read "Y"; otherwise it only
 * logs. Each received action, or "null" when there is none, is first written to the connect log.
 */
package com.drataro.sdk.push.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.FileUtil;
import com.drataro.sdk.common.util.PMSUtil;

public class RestartReceiver extends BroadcastReceiver implements IPMSConsts {

    private static final String TAG = "MQTT";

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        CLog.d(TAG, "onReceive() " + intent);

        FileUtil fileUtil = new FileUtil();

        try {

            // A logging failure is caught and printed so routing still happens.
            String logString = (intent.getAction() != null) ? intent.getAction() : "null";
            fileUtil.getConnectLogUtil(context, 5, logString);

        } catch (Exception e) {
            e.printStackTrace();
        }

        CLog.i(TAG, "MQTT_FLAG -> " + PMSUtil.getMQTTFlag(context) + ", PRIVATE_FLAG -> " + PMSUtil.getPrivateFlag(context));

        if ("Y".equals(PMSUtil.getMQTTFlag(context)) && "Y".equals(PMSUtil.getPrivateFlag(context))) {

            String action = intent.getAction();
            // A null action is treated like a boot and starts the service.
            if (action == null) {

                MQTTService.actionStart(context.getApplicationContext());

            } else if (action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals("android.intent.action.ACTION_PACKAGE_RESTARTED")) {
                // 시작 또는 재시작
                MQTTService.actionStart(context.getApplicationContext());

            } else if (action.equals("MQTT.CHANGERECONNECT")) {
                // 망 재접속
                MQTTService.actionNetworkChangeRestart(context.getApplicationContext());

            } else if (action.equals("MQTT.STOP")) {
                // 종료
                MQTTService.actionStop(context.getApplicationContext());

            } else if (action.equals(Intent.ACTION_USER_PRESENT) || action.equals("MQTT.FORCE_START")) {
                // 단말의 잠금상태가 해제된 이후 화면을 보여주면
                Intent mIntent = new Intent(context, MQTTService.class);
                // Unlike the other branches, this starts the service directly with the force-start
                // action through the given context; actions matching no branch are ignored.
                mIntent.setAction("MQTT.FORCE_START");
                context.startService(mIntent);

            }
        }
    }

}
