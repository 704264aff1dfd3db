/*
 * Runs an Android background service that holds one MQTT connection to the configured broker,
 * subscribes to the application key as topic and rebroadcasts each received payload inside the app
 * package. Start requests arrive as intent actions in onStartCommand, which reads the broker URI
 * and a connection status kept in shared preferences and then connects, stops or reconnects.
 * connect works on a worker thread with async client callbacks. A failure leads either to a
 * sign-key fetch for SSL or to an AlarmManager reconnect with a doubling delay. The stored status,
 * retry count and subscribe flag in the preference file are the shared state that links these
 * paths across calls and service restarts.
 */
package com.drataro.sdk.push.mqtt;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.GetSignKey;
import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.FileUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.json.JSONObject;

/**
 * Implements MqttCallback so the client reports lost connections and arriving messages straight to
 * this service through connectionLost and messageArrived.
 */
public class MQTTService extends Service implements IPMSConsts, MqttCallback {
	private static final String TAG  = "MQTT";
	/**
	 * Used as the id of the foreground notification and of the short-lived notification posted in
	 * start.
	 */
	public static final int ID_FOREGROUND = 291714;
	public static final String KEY_MSG = "org.mosquitto.android.mqtt.MSG";
	public static final String INTENT_RECEIVED_MSG = "org.mosquitto.android.mqtt.MSGRECVD";
	public static final int MQTT_QOS_0 = 0;
	public static final int MQTT_QOS_1 = 1;
	public static final int MQTT_QOS_2 = 2;
	public static final String PING_SENDER = "MQTT.pingSender.";
	public static final String PING_WAKELOCK = "MQTT.client.";
	/**
	 * Holds a multiplier of the one-minute base retry delay, not milliseconds; it defaults to 1
	 * and is doubled by each scheduled reconnect.
	 */
	public static final String PREF_RETRY = "retryInterval";
	/**
	 * Set once a subscribe call goes out without an MqttException; needsSubscribe reads it.
	 */
	public static final String PREF_APP_FIRST = "mqtt_first";
	public static final String PREF_KEEPALIVE_INTERVAL = "keepalive_interval";
	/**
	 * Stores one of the STATUS_ values below, so the connection state outlives a single start
	 * command and a service restart.
	 */
	public static final String PREF_MQTT_STATUS = "pref_mqtt_status";

	private static final String PREF_FILE_NAME = "mqttconnectioninfo.pref";
	/**
	 * Base reconnect delay of 60,000 ms; divided by 60,000 it gives the default retry count 1 used
	 * throughout.
	 */
	private static final long INITIAL_RETRY_INTERVAL = 1000 * 60;
	/**
	 * Once a computed reconnect delay reaches this 86,400,000 ms, scheduleReconnect falls back to
	 * the base delay.
	 */
	private static final long INITIAL_MAX_INTERVAL = 1000 * 60 * 60 * 24; // 24h
	
	private static final int STATUS_NOT_CONNECTED = 0;
	private static final int STATUS_CONNECTING = 1;
	private static final int STATUS_CONNECTED = 2;
	private static final int STATUS_RECONNECTING = 3;
	
	/**
	 * With clean session off, the broker keeps the subscription and queued QoS 1 and 2 messages
	 * for this client id between connections.
	 */
	private static final boolean MQTT_CLEAN_SESSION = false;
	
	private SharedPreferences m_Prefs = null;
	
	private MqttConnectOptions m_Opts = null;
	private MqttAsyncClient m_Client = null;
	private ConnectivityManager m_ConnectivityManager = null;

	private URI m_ServerFullUri = null;
	private WifiManager.WifiLock m_WifiLock = null;
	private PowerManager.WakeLock m_Cpulock = null;
	
	private PMSDB m_DB = null;
	private FileUtil m_Futil = null;
	private Timer m_Timer = null;
	
	/**
	 * Set to the app user id in connect and also sent as the user name.
	 */
	private String m_strClientID = "";
	private String m_strTopic = "";
	private String m_strServerProtocol = "";
	private String m_strServerIp = "";
	/**
	 * Last start action; stop reads it to tell an explicit stop request from an internal stop.
	 */
	private String m_strAction = "";
	private int m_nServerPort = 0;
	
	/**
	 * Refers to this service so connect's worker thread can hand it to the ping sender, where this
	 * would be the Runnable.
	 */
	private MQTTService mServer = null;;
	
	/**
	 * Every command, the stop in actionStop included, goes through startService, so each one is
	 * handled by onStartCommand.
	 */
	public static void actionStart(Context ctx)
	{
		Intent i = new Intent(ctx, MQTTService.class);
		i.setAction("MQTT.START");
		ctx.startService(i);
	}
	
	public static void actionStop(Context ctx)
	{
		Intent i = new Intent(ctx, MQTTService.class);
		i.setAction("MQTT.STOP");
		ctx.startService(i);
	}
	
	/**
	 * MQTT.CHANGERECONNECT only starts a connection when no client exists or the stored status is
	 * not connected.
	 */
	public static void actionNetworkChangeRestart(Context ctx)
	{
		Intent i = new Intent(ctx, MQTTService.class);
		i.setAction("MQTT.CHANGERECONNECT");
		ctx.startService(i);
	}
	
	/**
	 * Returns null, so the service cannot be bound and is driven only by start commands.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		CLog.e("onBind()");
		return null;
	}
	
	/**
	 * stop runs inside a try so super.onDestroy is reached even if it throws.
	 */
	@Override
	public void onDestroy(){
		CLog.e(TAG, "onDestroy()");
		try {
			stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * Sets up the preferences, connect options and database that later start commands use; the
	 * client itself is created in connect.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		m_Prefs = this.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		
		m_Futil = new FileUtil();
		m_Opts = new MqttConnectOptions();
		m_Opts.setCleanSession(MQTT_CLEAN_SESSION);
		m_DB = PMSDB.getInstance(getApplicationContext());
		mServer = this;
		
		m_ConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	}
	
	/**
	 * Synchronized with start, stop and reconnectIfNecessary, so one command at a time changes the
	 * client and stored status.
	 */
	@SuppressLint({ "Override", "InlinedApi" })
	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		CLog.d(TAG, "onStartCommand:" + flags + "," + startId + "," + intent);
		try {
			// A value of N for either the MQTT flag or the private flag tears the connection down
			// instead of connecting.
			if (!"N".equals(PMSUtil.getMQTTFlag(getApplicationContext())) 
					&& !"N".equals(PMSUtil.getPrivateFlag(getApplicationContext()))) {
				m_ServerFullUri = new URI(PMSUtil.getMQTTServerUrl(getApplicationContext()));
				m_strServerProtocol = m_ServerFullUri.getScheme();
				m_strServerIp 		= m_ServerFullUri.getHost();
				// getPort returns -1 when the URL has no explicit port, which the check below
				// treats as not configured.
				m_nServerPort 		= m_ServerFullUri.getPort();
				
				// The application key serves both as the subscription topic and as the connect
				// password.
				m_strTopic = PMSUtil.getApplicationKey(getApplicationContext());
				
				if (m_strServerProtocol != null && m_strServerIp != null && m_nServerPort != -1) {
					try {
						// a null intent throws here and is handled below
						m_strAction = intent.getAction();
						
						// A non-null intent without an action only clears the stored action;
						// nothing is started.
						if (m_strAction == null) {
							CLog.i(TAG, "Starting service with no action Probably from a crash");
							m_strAction = "";
						} else if (m_Client == null && !m_strAction.equals("MQTT.STOP")) {
							// With no client yet, any action except a stop resets the stored
							// status and connects, whatever status was stored before.
							m_Prefs.edit().putInt(PREF_MQTT_STATUS, STATUS_NOT_CONNECTED).commit();
							start();
						} else {
							if (m_strAction.equals("MQTT.FORCE_START")){
								if (!isConnected()){
									m_Prefs.edit().putInt(PREF_MQTT_STATUS, STATUS_NOT_CONNECTED).commit();
									start();
								}
							} else if (m_strAction.equals("MQTT.STOP")) {
								stop();
							} else {
								// With a client present, the stored status decides: START and
								// CHANGERECONNECT act only when not connected, and RECONNECT only
								// when a reconnect is pending and a network is up; connecting or
								// connected states ignore the command.
								int status = getCheckConnection();
								if (status == STATUS_NOT_CONNECTED) {
									if (m_strAction.equals("MQTT.START") || m_strAction.equals("MQTT.CHANGERECONNECT")){
										start();
									}
								} else if (status == STATUS_RECONNECTING) {
									if (m_strAction.equals("MQTT.RECONNECT")) {
										if (isNetworkAvailable()) {
											reconnectIfNecessary();
										}
									}
								}
							}
						}
					} catch (NullPointerException e) {
						CLog.e(TAG, "NullPointerException");
						// The system delivers a null intent when it restarts a sticky service, so
						// that case reconnects from scratch.
						if (intent == null) {
							m_Prefs.edit().putInt(PREF_MQTT_STATUS, STATUS_NOT_CONNECTED).commit();
							start();
						}
					}
				} else {
					CLog.e(TAG,"AndroidManifast.xml 에 Sever URL이 설정이 되지 않았습니다.");
				}
			} else {
				stop();
			}
		} catch (URISyntaxException e) {
			CLog.e(TAG,"AndroidManifast.xml 에 Sever URL이 설정이 되지 않았습니다.");
		}
		// START_STICKY asks the system to recreate the service after it is killed, which leads to
		// the null-intent path above.
		return START_STICKY;
	}
	
	/**
	 * Reads the stored status, defaulting to not connected, and only logs it.
	 */
	private int getCheckConnection() {
		int status = m_Prefs.getInt(PREF_MQTT_STATUS,STATUS_NOT_CONNECTED); // default is idle
		switch (status) {
		case STATUS_NOT_CONNECTED: { CLog.i(TAG,"not connected"); } break;
		case STATUS_RECONNECTING :{ CLog.d(TAG,"already recconnecting"); } break;
		case STATUS_CONNECTING: { CLog.d(TAG,"already request connecting");} break;
		case STATUS_CONNECTED: { CLog.d(TAG, "already connected"); } break;
		default: break;
		}
		return status;
	}	
	
	/**
	 * onStartCommand is overridden without calling super, so the framework does not pass start
	 * requests here.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		CLog.d(TAG, "onStart:" + startId);
	}
	
	private synchronized void start() {
		CLog.i(TAG, "MQTT Service Start");
		
		if (android.os.Build.VERSION.SDK_INT < 18) {
			// below API 18: go foreground, then briefly post and cancel a notification
			Notification notification = new NotificationCompat.Builder(this).build();
			startForeground(ID_FOREGROUND, notification);
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notification = new Notification(0, "hello", System.currentTimeMillis());
			nm.notify(ID_FOREGROUND, notification);
			try {
				// Keeps the posted notification for one second before cancelling it, blocking the
				// calling thread while it holds the service lock.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			nm.cancel(ID_FOREGROUND);
		}		
		// connect returns at once; the connection itself is made on its own thread.
		connect();
	}

	private synchronized void stop() {
		CLog.i(TAG, "MQTT Service Stop");
		
		// An explicit stop request only cancels any pending reconnect and resets the stored status
		// while no connection is up or a reconnect is only pending; any other caller forces the
		// stored status back to not connected first.
		if ("MQTT.STOP".equals(m_strAction)) {
			int status = getCheckConnection();
			if (status == STATUS_NOT_CONNECTED || status == STATUS_RECONNECTING) {
				CLog.i(TAG, "Attemtpign to stop connection that isn't running");
				cancelReconnect();
				m_Prefs.edit().putInt(PREF_MQTT_STATUS, STATUS_NOT_CONNECTED).commit();
				return;
			}	
		} else {
			m_Prefs.edit().putInt(PREF_MQTT_STATUS, STATUS_NOT_CONNECTED).commit();
		}
		
		// Without a client nothing more happens, so stopSelf is not called on this path.
		if (m_Client != null) {
    	    // Disconnect runs on a new thread so the synchronized caller is not held up.
    	    new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						CLog.e(TAG, "MQTT Disconnect()!!!");
						m_Client.disconnect(null,new IMqttActionListener() {
							@Override
							public void onSuccess(IMqttToken asyncActionToken) {
								CLog.d(TAG, "MQTT Disconnect Succsess");
								try {
									m_Client.close();
									// Connection-log code 6 records the completed disconnect.
									m_Futil.getConnectLogUtil(getApplicationContext(), 6, "");
								} catch (MqttException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// Clearing the client lets the next start command build a
									// fresh one in connect.
									m_Client = null;
									m_strAction = "";
									cancelReconnect();
									stopSelf();
								}						
							}						
							@Override
							public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
								CLog.d(TAG, "MQTT Disconnect Failure " + exception.toString());
								m_Client = null;
								m_strAction = "";
								cancelReconnect();
								stopSelf();								
							}
						});				
					} catch (MqttException ex) {
						ex.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs as soon as the disconnect request is issued, before either
						// callback.
						cancelWakeUpSetting();
					}
				}
			}).start();							
		}
	}
	
	/**
	 * Creates new locks on each call and acquires them only while the screen is off, so nothing is
	 * held during a screen-on connect.
	 */
	private synchronized void sleepWakeUpSetting() {
		CLog.i(TAG, "sleepWakeUpSetting()");
	
		m_WifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock("wifilock");
		// Reference counting means every acquire needs its own release.
		m_WifiLock.setReferenceCounted(true);

		PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
		m_Cpulock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Tag");
		if (!pm.isScreenOn()) {
			m_Cpulock.acquire();
			m_WifiLock.acquire();
		}
	}
	
	/**
	 * Releases each lock only while it is held and clears its field; a field that is already null
	 * ends in the catch and stays null, so this can run several times per attempt.
	 */
	private void cancelWakeUpSetting(){
		CLog.i(TAG, "cancelWakeUpSetting()");
		try {
			if (m_WifiLock.isHeld() && m_WifiLock != null) {
				m_WifiLock.release();
				m_WifiLock = null;
			}
		} catch (NullPointerException e) {
			m_WifiLock = null;
		}
		
		try {
			if (m_Cpulock.isHeld() && m_Cpulock != null) {
				m_Cpulock.release();
				m_Cpulock = null;
			}
		} catch (NullPointerException e) {
			m_Cpulock = null;
		}
	}
	
	/**
	 * The whole attempt runs on a worker thread; results come back through the connect listener or
	 * the catch blocks, which lead either to the sign-key fetch or to scheduleReconnect.
	 */
	private synchronized void connect() {
	    new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CLog.i(TAG, "Connecting with URL: " + m_ServerFullUri.toString() + ", topic = " + m_strTopic);
					// Private log flag 0 marks a connect attempt; the code here uses 1, 2 and 3
					// for success, failure and a lost connection.
					insertPrivateLogs("0");
					m_Prefs.edit().putInt(PREF_MQTT_STATUS, STATUS_CONNECTING).commit();
					// Polls every 5 s, with no limit, until an app user id exists, because that id
					// becomes the client id and user name.
					while(true) {
						if (!StringUtil.isEmpty(PMSUtil.getAppUserId(getApplicationContext()))) break;
						CLog.i(TAG, "appUserId is null, sleep(5000)");
						try { Thread.sleep(5000); } catch (Exception e) {}
					}

					m_strClientID = PMSUtil.getAppUserId(getApplicationContext());
					CLog.d(TAG, "clientId = " + m_strClientID);
					sleepWakeUpSetting();
					
					// Paho file persistence in the app files directory keeps in-flight QoS 1 and 2
					// state between sessions.
					MqttDefaultFilePersistence mdfp = new MqttDefaultFilePersistence(getFilesDir().toString());
					org.eclipse.paho.client.mqttv3.logging.CLog.setDebugMode(false);
					
					// An existing client is reused across attempts; a new one is built only before
					// the first connect or after stop has cleared it.
					if (m_Client == null) {
						m_Client = new MqttAsyncClient(
								m_ServerFullUri.toString(),
								m_strClientID, 
								mdfp, 
								new AlarmPingSender(mServer)
						);
					}
					
					final int keepAlive = getKeepAlive();
					m_Opts.setKeepAliveInterval(keepAlive);
					// A connect attempt times out after 30 seconds.
					m_Opts.setConnectionTimeout(30);
					m_Opts.setUserName(m_strClientID);
					m_Opts.setPassword(m_strTopic.toCharArray());					
					// For an ssl scheme the socket factory is built from a key and password read
					// from the local store; if that fails, no connect is tried in this attempt.
					if ("ssl".equals(m_strServerProtocol)) {
						try {
							String ssl = DataKeyUtil.getDBKey(getApplicationContext(), "ssl_sign_key");
							String pass = DataKeyUtil.getDBKey(getApplicationContext(), "ssl_sign_pass");
							m_Opts.setSocketFactory(SelfSignedSocketFactory.getSSLSocketFactory(new ByteArrayInputStream(ssl.getBytes()), pass));
						} catch (Exception e) {
							e.printStackTrace();
							// A stored retry count of exactly 1 means no failed attempt has
							// doubled it since the last success or key fetch; in that case the
							// sign key fetch is spread over 0 to 300 s instead of running at once.
							if (m_Prefs.getLong(PREF_RETRY, INITIAL_RETRY_INTERVAL/60000) == 1) {
								final int time = randomRange(0,300) * 1000; //0 ~ 300s
								CLog.i("Timer = " + time + "ms");
								m_Timer = new Timer();
								m_Timer.schedule(new UpdateTimeTask(), time);
							} else {
								getSSLSignKey();
							}
							// Returning here still runs the finally below, so the locks are
							// released.
							return;
						}
					}
					// Registers this service for connectionLost and messageArrived before
					// connecting.
					m_Client.setCallback(MQTTService.this);
					CLog.d(TAG, "try connect to broker");
					m_Client.connect(m_Opts, null, new IMqttActionListener() {
						@Override
						public void onSuccess(IMqttToken asyncActionToken) {
							try {
								CLog.d(TAG, "succsess connect, topic = " + m_strTopic);
								// A success resets the retry count to 1, so the next failure waits
								// about one minute again.
								m_Prefs.edit().putLong(PREF_RETRY, INITIAL_RETRY_INTERVAL/60000).commit();
								try {
									insertPrivateLogs("1");
									m_Futil.getConnectLogUtil(getApplicationContext(), 
											1, m_strClientID, String.valueOf(keepAlive));
								} catch(Exception e) {
									e.printStackTrace();
								}
								m_Prefs.edit().putInt(PREF_MQTT_STATUS, STATUS_CONNECTED).commit();
								// Subscription is sent on successful connects until it first goes out
								// without an error; with clean session off the broker keeps it for
								// later sessions under the same client id.
								if (needsSubscribe()) {
									CLog.i(TAG, "Subscrube Call");
									m_Client.subscribe(m_strTopic, MQTT_QOS_2);
								}
							} catch (MqttException e) {
								e.printStackTrace();
								// Clearing the flag makes the next successful connect try the
								// subscription again.
								m_Prefs.edit().putBoolean(PREF_APP_FIRST, false).commit();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								cancelWakeUpSetting();
							}							
						}
	
						@Override
						public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
							CLog.e(TAG, "Failure connect!! " + exception.toString());
							// An SSL handshake failure goes to the key fetch instead of the
							// reconnect alarm, leaving the stored status at connecting until the
							// fetch answers.
							if (exception.toString().indexOf("SSLHandshake") != -1) {
								if (m_Prefs.getLong(PREF_RETRY, INITIAL_RETRY_INTERVAL/60000) == 1) {
									final int time = randomRange(0,300) * 1000; //0 ~ 300s
									CLog.e("Timer = " + time + "ms");
									m_Timer = new Timer();
									m_Timer.schedule(new UpdateTimeTask(), time);
								} else {
									getSSLSignKey();								
								}
							} else {
								m_Prefs.edit().putInt(PREF_MQTT_STATUS, STATUS_NOT_CONNECTED).commit();
								insertPrivateLogs("2");
								scheduleReconnect();		
								cancelWakeUpSetting();							
							}
						}
					});
				} catch (MqttSecurityException e) {
					// Errors thrown while building the client or issuing the connect are handled
					// like a failed attempt.
					CLog.e(TAG, "MqttSecurityException: " + (e.getMessage() != null ? e.getMessage() : "NULL"));
					insertPrivateLogs("2");
					scheduleReconnect();
				} catch (MqttException e) {
					CLog.e(TAG, "MqttException: " + (e.getMessage() != null ? e.getMessage() : "NULL"));
					insertPrivateLogs("2");
					scheduleReconnect();						
				} finally {
					// Runs once the connect request is handed off, so the locks may be released
					// before the callbacks fire; the callbacks release again.
					cancelWakeUpSetting();							
				}
			}
	    }).start();
	}
	
	/**
	 * Returns true while the subscribe flag is unset and records the flag as set.
	 */
	private boolean needsSubscribe() {
		boolean isCall = false;
		boolean flag = m_Prefs.getBoolean(PREF_APP_FIRST, false);
		if (!flag) {
			isCall = true;
			m_Prefs.edit().putBoolean(PREF_APP_FIRST, true).commit();	
		}
		return isCall;
	}
	
	/**
	 * Whatever the response, the stored status and retry count are reset and a new connect is
	 * started, and any pending delayed fetch is cancelled. With the count reset, a key that fails
	 * again is fetched after the 0 to 300 s spread, not at once.
	 */
	private void getSSLSignKey() {
		GetSignKey api = new GetSignKey(getApplicationContext());
		api.request(m_strTopic, new APIManager.APICallback() {
			@Override
			public void response(String code, JSONObject json) {
				m_Prefs.edit().putInt(PREF_MQTT_STATUS, STATUS_NOT_CONNECTED).commit();
				m_Prefs.edit().putLong(PREF_RETRY, INITIAL_RETRY_INTERVAL/60000).commit();
				insertPrivateLogs("2");
				cancelWakeUpSetting();							
				// Starts a fresh attempt on a new thread, then stops any delayed fetch timer so it
				// cannot trigger a second fetch.
				connect();
				if (m_Timer != null){
					m_Timer.cancel();
					m_Timer = null;
				}
			}
		});				
	}
	
	/**
	 * Adds a random 0 to 60 s to the configured keep-alive and stores the sum; a configured 300
	 * and a random 17 give 317 s.
	 */
	private int getKeepAlive() {
		int keepAlive = 0;
		final int startTime = randomRange(0,60); //0s ~ 60s
		// The configured value must parse as a whole number of seconds.
		final int mataKeepAlive = Integer.valueOf(PMSUtil.getMQTTServerKeepAlive(getApplicationContext()));
		keepAlive = startTime + mataKeepAlive;
		m_Prefs.edit().putInt(PREF_KEEPALIVE_INTERVAL, keepAlive).commit();
		CLog.i(TAG, "Keep Alive Time -> " + keepAlive + "s");
		return keepAlive;
	}
	
    /**
     * Returns an int from n1 to n2 inclusive: Math.random stays below 1, so for (0, 300) the
     * product stays below 301 and truncates to 0 through 300.
     */
    private int randomRange(int n1, int n2) {
        return (int) (Math.random() * (n2 - n1 + 1)) + n1;
    }	

	/**
	 * Runs on the Timer's background thread after the random delay and starts the sign-key fetch.
	 */
	class UpdateTimeTask extends TimerTask {
	    public void run() {
	    	CLog.i("UpdateTimeTask!!!");
	    	getSSLSignKey();
	    }
	}
	
	/**
	 * The delay is the base minute times the stored count plus 0 to 60 s of jitter; count 1 gives
	 * 60 to 120 s and stores 2, and later calls store 4, 8 and so on.
	 */
	@SuppressLint("NewApi")
	public void scheduleReconnect() {
		CLog.i(TAG, "scheduleReconnect");
		final int StartTime = randomRange(0,60000); //0ms ~ 60000ms
		long now = System.currentTimeMillis(); 
		long interval_Count = m_Prefs.getLong(PREF_RETRY, INITIAL_RETRY_INTERVAL/60000);
		long interval = INITIAL_RETRY_INTERVAL * interval_Count + StartTime;
		
		CLog.i(TAG, "State Time -> " + StartTime + "ms" + ", Interval -> " + interval + "ms, Interval Count -> " + interval_Count);
		
		// The count climbs to 1024 (about 17 h). The next count, 2048, gives 122,880,000 ms, past
		// the 24 h cap, so the count restarts at 1 and the cycle repeats.
		if (INITIAL_MAX_INTERVAL <= interval) {
			interval_Count = 1;
			interval = INITIAL_RETRY_INTERVAL * interval_Count + StartTime;
		}
		
		CLog.i(TAG, "Rescheduling connection in " + interval + "ms");	
		
		try {
			// Connection-log code 3 records the chosen delay and count.
			m_Futil.getConnectLogUtil(getApplicationContext(), 3, interval,interval_Count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Interval updated
		m_Prefs.edit().putLong(PREF_RETRY, interval_Count * 2).commit();
		m_Prefs.edit().putInt(PREF_MQTT_STATUS, STATUS_RECONNECTING).commit();
		// Schedule a reconnect using the alarm manager.
		Intent i = new Intent();
		i.setClass(this, MQTTService.class);
		i.setAction("MQTT.RECONNECT");
		// Request code 0 with the same class and action is what cancelReconnect rebuilds, so that
		// call cancels this alarm; a new schedule replaces any earlier one.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
		// On API 23 and later setAndAllowWhileIdle lets the alarm fire in Doze; RTC_WAKEUP wakes
		// the device in both branches.
		if (android.os.Build.VERSION.SDK_INT > 22) {
			CLog.d("setAndAllowWhileIdle Alarm");
			alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, now + interval, pi);
		} else {
			CLog.d("set Alarm");
			alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pi);
		}
	}

    
	/**
	 * Cancel the device's alarm 
	 */
	public void cancelReconnect() {
		// The alarm's MQTT.RECONNECT intent is rebuilt here so the matching PendingIntent can be
		// found and cancelled.
		CLog.i(TAG, "cancelReconnect");
		Intent i = new Intent();
		i.setClass(this, MQTTService.class);
		i.setAction("MQTT.RECONNECT");
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}	
	
	/**
	 * Connects only when a reconnect is marked pending and the client is not live, so an alarm
	 * that fires after a successful connect does nothing.
	 */
	private synchronized void reconnectIfNecessary() {
		int status = getCheckConnection();
		CLog.i(TAG, "reconnectIfNecessary status -> " + status + ", m_Client -> " + m_Client);
		if (status == STATUS_RECONNECTING) {
			if (!isConnected()) {
				connect();				
			}
		} 
	}
	
	private boolean isNetworkAvailable() {
		// No active network gives null, which counts as unavailable.
		NetworkInfo info = m_ConnectivityManager.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		return info.isConnected();
	}
	
	/**
	 * True only when a client exists and Paho reports it connected; the stored status is not
	 * consulted.
	 */
	private boolean isConnected() {
		boolean isConnected = false;
		if (m_Client != null && !m_Client.isConnected()) {
			CLog.i(TAG, "Mismatch between what we think is connected and what is connected");		
		}

		if (m_Client != null && m_Client.isConnected()) {
			isConnected = true;
		}
		
		return isConnected;
	}
	
	/**
	 * With a network up, the status goes to not connected and then straight to reconnecting, so
	 * reconnectIfNecessary connects at once with no alarm delay; without a network, stop is
	 * called.
	 */
	@Override
    public void connectionLost(Throwable cause) {
		CLog.i(TAG, "connectionLost() -> " + cause.toString());
		try {
			if (isNetworkAvailable()) {
				m_Prefs.edit().putInt(PREF_MQTT_STATUS, STATUS_NOT_CONNECTED).commit();
			} else {
				stop();
			}
			insertPrivateLogs("3");
			// Connection-log code 2 records the cause.
			m_Futil.getConnectLogUtil(this, 2, cause.toString());
			if (isNetworkAvailable() && getCheckConnection() == STATUS_NOT_CONNECTED) {
				m_Prefs.edit().putInt(PREF_MQTT_STATUS, STATUS_RECONNECTING).commit();
				reconnectIfNecessary();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes a dated entry with flag P only when the private-log setting is Y; otherwise the flag
	 * is dropped.
	 */
	public void insertPrivateLogs(String flag) {
		Logs logs = new Logs();
		logs.date = DateUtil.getNowDateMo();
		logs.time = DateUtil.getNowTime();
		logs.logFlag = "P";
		logs.privateLog = flag;
		if ("Y".equals(PMSUtil.getPrivateLogFlag(getApplicationContext()))) {
			m_DB.insertLog(logs);	
		}
	}
	
	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {}

	@Override
	public void messageArrived(String mqttTopic, MqttMessage mqttMessage) throws Exception {
		// Decodes the payload with the platform default charset.
		String message = new String(mqttMessage.getPayload());
		CLog.d(TAG, "messageArrived:message = " + message);
		broadcastReceivedMessage(message);
	}
	
	/**
	 * The broadcast is limited to this app's package and carries the text under KEY_MSG, with the
	 * package name also added as a category.
	 */
	private void broadcastReceivedMessage(String message) {
		CLog.d(TAG, "broadcastReceivedMessage:message = " + message);
		Intent broadcastIntent = new Intent(INTENT_RECEIVED_MSG);
		broadcastIntent.addCategory(getApplication().getPackageName());
		broadcastIntent.setPackage(getApplication().getPackageName());
		broadcastIntent.putExtra(KEY_MSG, message);
		sendBroadcast(broadcastIntent);
	}
}
