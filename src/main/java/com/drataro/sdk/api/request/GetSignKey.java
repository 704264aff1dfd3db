/*
 * Fetches the SSL signing key and password: request posts the stored application key to
 * "getSignKey.m", stores "signKey" and "signPw" on code "000", then passes every code and json to
 * the optional callback.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSignKey extends BaseRequest {

    public GetSignKey(Context context) {
        super(context);
    }

    public JSONObject getParam(String appKey) {
        JSONObject job = null;
        try {
            job = new JSONObject();
            // The body holds only the application key read from storage.
            job.put("appKey", PMSUtil.getApplicationKey(mContext));
        } catch (Exception e) {
            e.printStackTrace();
            job = null;
        }

        return job;
    }

    /**
     * If starting the call throws, the exception is printed and the callback is never invoked.
     */
    public void request(String appKey, final APIManager.APICallback apiCallback) {
        try {
            apiManager.call("getSignKey.m", getParam(appKey), new APIManager.APICallback() {

                @Override
                public void response(String code, JSONObject json) {
                    if ("000".equals(code)) {
                        requiredResultProc(json);
                    }

                    if (apiCallback != null) apiCallback.response(code, json);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without "signKey" nothing is stored; without "signPw" the key is stored with no password.
     * The method returns true in both cases.
     */
    private boolean requiredResultProc(JSONObject obj) {
        try {
            // sign key
            DataKeyUtil.setDBKey(mContext, "ssl_sign_key", obj.getString("signKey"));
            // sign password
            DataKeyUtil.setDBKey(mContext, "ssl_sign_pass", obj.getString("signPw"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }
}
