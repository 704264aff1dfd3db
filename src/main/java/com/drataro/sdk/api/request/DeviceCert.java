/*
 * Registers this device with the push server and applies the settings that come back. request()
 * runs on an AsyncTask thread: it waits for a push token and, on Android 6.0 and later, for the
 * phone-state permission, then posts getParam()'s body to "deviceCert.m". On code "000"
 * requiredResultProc stores the server's ids, keys and flags, may stop MQTTService, reconciles the
 * message, notification and marketing flags through SetConfig, resends stored read and click
 * reports, and may start log collection. The caller's callback receives every response code
 * through onProgressUpdate on the main thread.
 */
package com.drataro.sdk.api.request;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.push.mqtt.MQTTService;
import com.drataro.sdk.push.mqtt.RestartReceiver;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCert extends BaseRequest {

	public DeviceCert(Context context) {
		super(context);
	}

	/**
	 * Builds the request body from stored app, device and push-token values, with custId always
	 * sent empty and sessCnt fixed at "1"; returns null if any put throws JSONException.
	 */
	public JSONObject getParam() {
		JSONObject job = null;
		try {
			job = new JSONObject();
			job.put("appKey", PMSUtil.getApplicationKey(mContext));
            job.put("uuid", PhoneState.getGlobalDeviceToken(mContext));
			job.put("pushToken", PMSUtil.getGCMToken(mContext));
			job.put("appVer", PhoneState.getAppVersion(mContext));
			job.put("custId", "");
			job.put("sdkVer", "3.0.5");
			job.put("os", "A");
			job.put("osVer", PhoneState.getOsVersion());
			job.put("device", PhoneState.getDeviceName());
			job.put("sessCnt", "1");
		} catch (JSONException e) {
			e.printStackTrace();
			job = null;
		}

		return job;
	}

	public void request(final APIManager.APICallback apiCallback) {
		new AsyncTask<String, Object, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				boolean result = false;
				try {
					PMSUtil.getCustId(mContext);
					// Both wait loops allow at most 15 rounds of 2000 ms, so each waits about 30
					// seconds at most before going on anyway.
					int count = 0;
					int max = 15;
					// wait for the push token to become available
					while (count < max) {
						// A token counts as missing when it is empty or holds the "noToken" marker
						// written further down. An interrupted sleep has already counted its
						// round, so interrupts cannot make the loop run longer.
						if (StringUtil.isEmpty(PMSUtil.getGCMToken(mContext))
								|| "noToken".equals(PMSUtil.getGCMToken(mContext))) {
							try {
								CLog.i("deviceCert:pushToken is null, sleep(2000)");
								count++;
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							break;
						}
					}

					// SDK_INT > 22 means API 23 or higher, where READ_PHONE_STATE must be granted
					// at runtime. The loop only polls until the grant is seen; it never fails the
					// request.
					if(Build.VERSION.SDK_INT > 22) {
						count = 0;
						max = 15;
						while (count < max) {
							try {
								int permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
								if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
									CLog.i("deviceCert:UUID is null, sleep(2000)");
									if (count == 0 && mContext instanceof Activity) {
										// Permission can be asked for only from an Activity. With
										// any other Context the wait continues without asking.
										ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_PHONE_STATE
												, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
									}
									// The permission dialog is requested only on round 0, so the
									// user is asked once per request() call.
									count++;
									Thread.sleep(2000);
								} else {
									break;
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					// After the wait, an empty token is stored as "noToken" so the request still
					// goes out. The first wait loop also treats that marker as missing.
					if (StringUtil.isEmpty(PMSUtil.getGCMToken(mContext))) {
						CLog.i("DeviceCert:no push token");
						DataKeyUtil.setDBKey(mContext, "registration_id", "noToken");
					}

					CLog.i("DeviceCert:validate ok");


					// The call is made from the background thread. Status and result processing
					// happen only on "000", but every code, failures included, is passed on.
					apiManager.call("deviceCert.m", getParam(), new APIManager.APICallback() {
						@Override
						public void response(String code, JSONObject json) {
							if ("000".equals(code)) {
								PMSUtil.setDeviceCertStatus(mContext, "devicecert_complete");
								requiredResultProc(json);
							}

							// publishProgress hands the code and json to onProgressUpdate, which
							// runs on the main thread.
							Object[] datas = new Object[] {code, json};
							publishProgress(datas);
						}
					});
					// True only means the call was issued without throwing, not that the server
					// accepted it.
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
					result = false;
				}
				return result;
			}

            @Override
            protected void onProgressUpdate(Object... values) {
                if (apiCallback != null) {
                    apiCallback.response((String) values[0], (JSONObject) values[1]);
                }
            }
        }.execute();
    }

	/**
	 * appUserId, encKey, collectApiLogFlag, collectPrivateLogFlag, msgFlag, notiFlag and mktFlag
	 * are read with getString, so if one is missing the JSONException lands in the final catch.
	 * Every step after that point is then skipped and false is returned. license and sdkHalt are
	 * optional.
	 */
	@SuppressLint("DefaultLocale")
	private boolean requiredResultProc(JSONObject obj) {
		try {
			// 디바이스 단말의 아이디
			PMSUtil.setAppUserId(mContext, obj.getString("appUserId"));
			// 메세지 암호화 키
			PMSUtil.setEncKey(mContext, obj.getString("encKey"));
			// 인증 타입
			if(obj.has("license")) {
				PMSUtil.setLicenseFlag(mContext, obj.getString("license"));

				// A license flag of "E" or "P" stops the MQTT service.
				if("E".equals(PMSUtil.getLicenseFlag(mContext)) || "P".equals(PMSUtil.getLicenseFlag(mContext))) {
					mContext.stopService(new Intent(mContext, MQTTService.class));
				}
			}
			// SDK 동작 제어 타입
			if(obj.has("sdkHalt")) {
				PMSUtil.setSDKLockFlag(mContext, obj.getString("sdkHalt"));

				// sdkHalt "Y" locks the SDK and stops the MQTT service.
				if("Y".equals(PMSUtil.getSDKLockFlag(mContext))) {
					mContext.stopService(new Intent(mContext, MQTTService.class));
				}
			}
			// api호출로그 수집 유무
			DataKeyUtil.setDBKey(mContext, "api_log_flag", obj.getString("collectApiLogFlag"));
			// 프라이빗통신 로그 수집 유무
			DataKeyUtil.setDBKey(mContext, "private_log_flag", obj.getString("collectPrivateLogFlag"));

			// Records the current cust id as the logged-in id. LoginPms compares against this key
			// to decide whether a different user has logged in.
			String tmpCustId = PMSUtil.getCustId(mContext);
			if(!StringUtil.isEmpty(tmpCustId)) DataKeyUtil.setDBKey(mContext, "logined_cust_id", PMSUtil.getCustId(mContext));


			String tmpMsgFlag = obj.getString("msgFlag");
			String tmpNotiFlag = obj.getString("notiFlag");
			String tmpMktFlag = obj.getString("mktFlag");
			
			// Server values fill only flags that are empty locally. If a stored local flag differs
			// from the server's, the local values are pushed back through setConfig.m.
			// SetConfig then overwrites local flags with whatever that call returns.
			if(StringUtil.isEmpty(DataKeyUtil.getDBKey(mContext, "msg_flag"))) DataKeyUtil.setDBKey(mContext, "msg_flag", tmpMsgFlag);
			if(StringUtil.isEmpty(DataKeyUtil.getDBKey(mContext, "noti_flag"))) DataKeyUtil.setDBKey(mContext, "noti_flag", tmpNotiFlag);
			if(StringUtil.isEmpty(DataKeyUtil.getDBKey(mContext, "mkt_flag"))) DataKeyUtil.setDBKey(mContext, "mkt_flag", tmpMktFlag);	
			
			// Example: local msg_flag "N" and server msgFlag "Y". The local value is kept because
			// it is not empty, the comparison fails, and setConfig.m is sent "N" with the other
			// two local flags.
			if(!(DataKeyUtil.getDBKey(mContext, "msg_flag").equals(tmpMsgFlag)
				&& DataKeyUtil.getDBKey(mContext, "noti_flag").equals(tmpNotiFlag)
				&& DataKeyUtil.getDBKey(mContext, "mkt_flag").equals(tmpMktFlag))) {
				new SetConfig(mContext).request(DataKeyUtil.getDBKey(mContext, "msg_flag"),
						DataKeyUtil.getDBKey(mContext, "noti_flag"), DataKeyUtil.getDBKey(mContext, "mkt_flag"), null);
			}	
			
			// sdk 정책수신 실패건에 대한 재처리
			// 읽음처리 재시도
			final JSONArray readArray = PMSUtil.arrayFromPrefs(mContext, "read_list");
			// Reports stored in "read_list" are resent. On "000" the list is cleared by storing an
			// empty string; on any other code it stays for the next device cert.
			if(readArray.length() > 0) {
				new ReadMsg(mContext).request(readArray, new APIManager.APICallback() {
					
					@Override
					public void response(String code, JSONObject json) {
						if("000".equals(code)) {
							Prefs p = new Prefs(mContext);
							p.putString("read_list", "");
						}
						// Code "104" triggers one retry after each entry that is not already a
						// JSONObject is replaced in place with PMSUtil.getReadParam of its string
						// form. If that retry fails, the list is kept.
						if("104".equals(code)) {
							for(int i=0; i<readArray.length(); i++) {
								try {
									if(!(readArray.get(i) instanceof JSONObject)) readArray.put(i, PMSUtil.getReadParam(readArray.getString(i)));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							new ReadMsg(mContext).request(readArray, new APIManager.APICallback() {
								
								@Override
								public void response(String code, JSONObject json) {
									if("000".equals(code)) {
										Prefs p = new Prefs(mContext);
										p.putString("read_list", "");
									}
								}
								
							});
						}
					}
					
				});
			} else {
				CLog.i("readArray is null");
			}			
			
			// 클릭 카운트 재시도
			final JSONArray clickArray = PMSUtil.arrayFromPrefs(mContext, "click_list");
			// Same resend for "click_list", with no special handling of "104".
			if(clickArray.length() > 0) {
				new ClickMsg(mContext).request(clickArray, new APIManager.APICallback() {
					
					@Override
					public void response(String code, JSONObject json) {
						if("000".equals(code)) {
							Prefs p = new Prefs(mContext);
							p.putString("click_list", "");
						}
					}
					
				});
			} else {
				CLog.i("clickArray is null");
			}				
			
			// private 사용중일때만 처리
			if("Y".equals(PMSUtil.getMQTTFlag(mContext))) {
                final String privateFlag = obj.getString("privateFlag");
				DataKeyUtil.setDBKey(mContext, "private_flag", privateFlag);  
				
				if("Y".equals(privateFlag)) {									
					final String tmpPrivateProtocol = obj.getString("privateProtocol");  // T : TCP, S : SSL
					String scheme = "";
					try {
						URI uri = new URI(PMSUtil.getMQTTServerUrl(mContext));			
						// "T" becomes the scheme "tcp" and "S" becomes "ssl". Any other value
						// leaves the scheme empty, so it never matches and the service is stopped.
						if(tmpPrivateProtocol.equals("T")) scheme = new StringBuilder(String.valueOf(tmpPrivateProtocol.toLowerCase())).append("cp").toString();
						else if(tmpPrivateProtocol.equals("S")) scheme = new StringBuilder(String.valueOf(tmpPrivateProtocol.toLowerCase())).append("sl").toString();
						// 프로토콜이 동일한 경우
						if(uri.getScheme().equals(scheme)) {
							DataKeyUtil.setDBKey(mContext, "private_protocol", tmpPrivateProtocol);
							
						} else {
							DataKeyUtil.setDBKey(mContext, "private_protocol", tmpPrivateProtocol);
							
							mContext.stopService(new Intent(mContext, MQTTService.class));
						}
					} catch (NullPointerException e) {
						// A null server URL, or one without a scheme, throws NullPointerException
						// here, and then only the protocol is stored.
						DataKeyUtil.setDBKey(mContext, "private_protocol", tmpPrivateProtocol);
					}
					// RestartReceiver is sent a broadcast whenever privateFlag is "Y", whether or
					// not the service was stopped.
					Intent i = new Intent(mContext, RestartReceiver.class);
					mContext.sendBroadcast(i);
				} else {
					mContext.stopService(new Intent(mContext, MQTTService.class));
				}
			} 
			
			// Log collection runs unless both flags are "N". For example, api "Y" with private "N"
			// still runs it.
			if(!("N".equals(DataKeyUtil.getDBKey(mContext, "api_log_flag")) 
					&& "N".equals(DataKeyUtil.getDBKey(mContext, "private_log_flag")))) {
				setCollectLog();
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Sends CollectLog at most as the "oneday_log" flag allows. When today is after the stored
	 * "yesterday" date, the flag is reset to "N" and nothing is sent. Otherwise, if the flag is
	 * not "N", logs are sent from the stored date, and an empty date is first seeded with today. A
	 * date that fails to parse counts as not after.
	 */
	private void setCollectLog() {
		
		boolean isDateAfter = false;
		
		String beforeDate = DataKeyUtil.getDBKey(mContext, "yesterday");
		String today = DateUtil.getNowDateMo();
		
		try {
			isDateAfter = DateUtil.isDateAfter(beforeDate, today);			
		} catch (Exception e) {
			isDateAfter = false;			
		}
		
		if(isDateAfter) DataKeyUtil.setDBKey(mContext, "oneday_log", "N");
		
		if(!"N".equals(DataKeyUtil.getDBKey(mContext, "oneday_log"))) {
			if(beforeDate.equals("")) {
				beforeDate = DateUtil.getNowDateMo();
				DataKeyUtil.setDBKey(mContext, "yesterday", beforeDate);
			}			
			new CollectLog(mContext).request(beforeDate, null);				
		}
	}
	
}
