/*
 * Hosts the app's main screen: one content fragment between two sliding side menus, and the
 * routing that decides which screen to show first. onCreate reads the launch intent, settings and
 * saved state. It picks a start fragment, builds the sliding menu, then follows any shortcut index
 * or push-notification link, each of which goes through switchContent. A background
 * NoticeCheckTask fetches an urgent-notice/update record and hands it to noticeHandler on the UI
 * thread, which shows update and notice dialogs. The back key is either passed to the current
 * fragment or handled by procBackKey. procBackKey reads whereFrom, which switchContent sets, to
 * decide whether to finish or return to the main screen.
 */
package com.ssm.asiana;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pririra.launcher.LauncherLinker;
import com.gcm.client.GCMRegistrar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.bean.PushMsg;
import com.drataro.sdk.common.util.CLog;
import com.ssm.asiana.base.BaseFragmentSlideActivity;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.fragments.CheckinMainListFragment;
import com.ssm.asiana.fragments.CheckinUserListFragment;
import com.ssm.asiana.fragments.CheckinViewInfoFragment;
import com.ssm.asiana.fragments.MainGridNewFragment;
import com.ssm.asiana.fragments.MainTicketFragment;
import com.ssm.asiana.fragments.MenuLeftFragment;
import com.ssm.asiana.fragments.MenuRightFragment;
import com.ssm.asiana.fragments.MyFlightsBaggageCalcFragment;
import com.ssm.asiana.fragments.MyFlightsCalendarFragment;
import com.ssm.asiana.fragments.MyFlightsDetailFragment;
import com.ssm.asiana.fragments.MyFlightsMainFragment;
import com.ssm.asiana.fragments.PushAlertListFragment;
import com.ssm.asiana.fragments.SettingFragment;
import com.ssm.asiana.fragments.ShortcutManagementFragment;
import com.ssm.asiana.fragments.WebCheckinFragment;
import com.ssm.asiana.fragments.WebCommonFragment;
import com.ssm.asiana.noti.NoticeUrgency_Properties;
import com.ssm.asiana.noti.RESTService;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.AppInfoUtility;
import com.ssm.asiana.utils.AsianaDownloader;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.ProgressDialogHelper;
import com.ssm.asiana.utils.ScreenUtility;
import com.ssm.asiana.utils.StringUtility;
import com.ssm.asiana.utils.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentSlideActivity implements IPMSConsts{
	
	private static Logger logger = Logger.getLogger(MainActivity.class);
	
    /**
     * Assigned only in constructSideMenu. showSideMenu checks it for null, but switchContent calls
     * it directly, so no switchContent call may run before constructSideMenu.
     */
    private SlidingMenu slidingMenu;
    /**
     * Fragment currently shown in content_frame. It is saved and restored under the key
     * "mContent", and onKeyUp checks its runtime type to decide who handles the back key.
     */
    private Fragment mContent;
    
    // 좌측 메뉴 fragment
    public MenuLeftFragment leftMenuFrag;
    
    // 우측 메뉴 fragment
    public MenuRightFragment rightMenuFrag;
    
    /**
     * Last known window focus. It starts as true, so the first focus gain after launch does not
     * count as a return to the app.
     */
    private boolean currentFocus = true;
    
    /**
     * Value of the "landing_menu" extra. It is null when the extra is absent. The only value acted
     * on is "mobile_boarding_pass", which opens the check-in list as the start screen.
     */
    private String landingMenuTriggeredByExapp = "";
    /**
     * Origin code passed to switchContent. 0 and 1 mark the two main screens, and a back press
     * there finishes the activity. Any other value, such as 4 for settings or the push list, sends
     * back to the stored main type.
     */
    private int whereFrom = 0;
    
    private LauncherLinker launcherLinker;
    private String LauncherID = "[launcher_id]";
    
    /**
     * Lets the country/language prompt in runNewUserSetting show only once. It is re-armed when a
     * stored domain value is reset to -1.
     */
    private boolean mIsInitLanguageSetting = true;
    
    /**
     * Shared between noticeHandler, checkServerMessage and showSecondNoti. The latter two
     * dereference it without a null check and are only reached after the handler has stored a
     * non-null value.
     */
    private NoticeUrgency_Properties m_NoticeUrgency;
    
    public static final String TAG = "*** GCMBaseIntentService";
    
    // 긴급 공지 / 업데이트 정보 수신 처리
    private Handler noticeHandler = new Handler(){
    	// Created without a Looper while the activity is constructed, so it is bound to the main
    	// thread. NoticeCheckTask posts to it from a background thread, and these dialogs
    	// therefore run on the UI thread. A null payload is only logged. An update flag shows the
    	// update dialog first and defers the server notice to its cancel button. Without the flag,
    	// the server notice is checked straight away.
    	@Override
    	public void handleMessage(Message msg) {
    		m_NoticeUrgency = (NoticeUrgency_Properties) msg.obj;
    		logger.d("handleMessage(), noticeUrgency(%s)", m_NoticeUrgency);
    		
    		if (m_NoticeUrgency == null){
    			logger.d("handleMessage(), noticeUrgency is null");
    		}else{
    			if (m_NoticeUrgency.getUpdateFlag()){
    				AlertDialog.Builder appAlertDialog = new AlertDialog.Builder(MainActivity.this);
    				appAlertDialog.setMessage(m_NoticeUrgency.getContents());
    				appAlertDialog.setTitle(R.string.alert);
    				appAlertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						// The store check picks the install route. Off the store, the APK
    						// named by the notice link is downloaded and installed directly. From
    						// the store, the app's market page is opened. Both routes finish the
    						// activity once the install or store screen is launched.
    						if (!Utils.isGoogleStore(MainActivity.this, false)){
    							// 스토어 앱이 아니면 apk를 직접 받아서 설치한다.
    							if (m_NoticeUrgency.getLink() != null && !m_NoticeUrgency.getLink().equals("")){
    								// The version from the notice makes the file name unique per
    								// update. For example, version 512 gives "OZMobile_512.apk".
    								String fileName = "OZMobile_" + m_NoticeUrgency.getUpdateVersion() + ".apk";
    								AsianaDownloader apkDownloader = new AsianaDownloader();
    								// The listener callbacks drive a modal progress dialog. It is
    								// shown when the download starts and dismissed on error or on
    								// completion.
    								apkDownloader.acyncInstaller(m_NoticeUrgency.getLink(), fileName, new AsianaDownloader.AsianaDownloaderListener() {
    									@Override
    									public void fileDownloadString() {
    										ProgressDialogHelper.show(MainActivity.this, false);
    									}
    									
    									@Override
    									public void fileDownloadErro(String tmpError) {
    										if (ProgressDialogHelper.isShowing()){
    											ProgressDialogHelper.dismiss();
    										}
    									}
    									
    									@Override
    									public void fileDownloadComplete(String tmpFileFullPath) {
    										if (ProgressDialogHelper.isShowing()){
    											ProgressDialogHelper.dismiss();
    										}
    										File apkFile = new File(tmpFileFullPath);
    										// The download is handed to the package installer only
    										// if it declares this app's package and carries the
    										// same signing certificates. Otherwise the file is
    										// deleted and nothing is launched.
    										if (!isSameSignerAsInstalledApp(apkFile)){
    											logger.w("fileDownloadComplete(), package or signature mismatch");
    											apkFile.delete();
    											return;
    										}
    										Intent webLinkIntent = new Intent(Intent.ACTION_VIEW);
    										webLinkIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
    										webLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    										startActivity(webLinkIntent);
    										finish();
    									}
    								});
    							}
    							// Runs whether or not a download was started. With an empty link,
    							// the dialog just closes and the activity stays open.
    							dialog.dismiss();
    						}else{
    							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ssm.asiana"));
    							startActivity(intent);
    							finish();
    						}
    					}
    				});
    				// Declining the update still lets the pending server notice appear.
    				appAlertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						checkServerMessage();
    					}
    				});
    				appAlertDialog.show();
    			}else{
    				checkServerMessage();
    			}
    			super.handleMessage(msg);
    		}
    	}
    };
    
	/**
	 * Maps the launcher linker's result codes to log messages only. No state changes and no code
	 * is acted on, and codes not listed are ignored silently.
	 */
	public void recvLauncherResult(int iResultCode, String strPacketName)
	{
		if(iResultCode==0)		{
			logger.d("실행 성공");
		}else if(iResultCode==-101)	{
			logger.d("서비스 실패");
		}else if(iResultCode==-102)	{
			logger.d("단말 등록 실패");
		}else if(iResultCode==-103)	{
			logger.d("단말 등록 성공");
		}else if(iResultCode==-104)	{
			logger.d("단말 이용자 없음");
		}else if(iResultCode==-105)	{
			logger.d("사용 중지된 서비스");
		}else if(iResultCode==-106)	{
			logger.d("Launcher 데이터 초기화 실패");
		}else if(iResultCode==-107)	{
			logger.d("FCC 서비스 등록 실패");
		}else if(iResultCode==-201)	{
			logger.d("네트워크 에러");
		}else if(iResultCode==-202)	{
			logger.d("FCC 서비스용 payload 아님");
		}else if(iResultCode==-203)	{
			logger.d("고객사 서비스 해지 또는 미등록");
		}else if(iResultCode==-204)	{
			logger.d("고객 확인 인증번호 요청 실패");
		}else if(iResultCode==-205)	{
			logger.d("고객 인증 실패");
		}else if(iResultCode==-206)	{
			logger.d("Launcher ID가 유효 하지 않음");
		}else if(iResultCode==-207)	{
			logger.d("전화 번호가 없음");
		}else if(iResultCode==-208)	{
			logger.d("등록할 수 있는 전화번호가 아님");
		}else if(iResultCode==-209)	{
			logger.d("미지원 OS version");
		}else if(iResultCode==-210)	{
			logger.d("C2DM 등록");
		}else if(iResultCode==-211)	{
			logger.d("Launcher 등록 파일 초기화 실패");
		}		
	}
	
	/**
	 * Triggers syncData only on a false-to-true transition. Example: focus true (start), false (a
	 * dialog or another app covers it), then true again gives one syncData. A repeated true
	 * changes nothing.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		// 앱으로 되돌아오면 데이터를 동기화한다.
		logger.d("SlidingonWindowFocusChanged(" + hasFocus + ")");
		if (!hasFocus){
			currentFocus = hasFocus;
		}else if (hasFocus != currentFocus){
			logger.d("enter app(" + currentFocus + ")");
			
			currentFocus = hasFocus;
			
			syncData();
		}
	}
	
	/**
	 * Starts the expired-barcode check. When the check-in list is on screen, that fragment is
	 * passed to the task too.
	 */
	private void syncData(){
		logger.d("syncData()");
		
		ExpiredBarcodeCheckTask barCodeCheckTask = null;
		if (mContent instanceof CheckinMainListFragment){
			barCodeCheckTask = new ExpiredBarcodeCheckTask((MainActivity)MainActivity.this, (CheckinMainListFragment)mContent);
		}else{
			barCodeCheckTask = new ExpiredBarcodeCheckTask((MainActivity)MainActivity.this);
		}
		
		// On ICS-compatible devices the task goes to the shared thread pool, so it is not queued
		// behind other AsyncTasks on the default serial executor.
		if (AppInfoUtility.isICSCompatibility()){
			barCodeCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			barCodeCheckTask.execute();
		}		
	}
    
    /**
     * Order matters. initData and procIntent read the launch intent and may show dialogs. The
     * start fragment must be chosen before constructSideMenu places it. The shortcut and push
     * routing come last because switchContent needs slidingMenu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	logger.d("onCreate()");
    	
        super.onCreate(savedInstanceState);
        
		/*
		 * 기본 설정들 - 가장 먼저 설정할수 있도록 한다.
		 */
		initData();
		// Shows dialogs for a GCM message extra or a version warning. The start screen is
		// unaffected.
		procIntent();
		
		initLauncherLinker();
		
		registerGCM();
        
        initUI();
        
        // After a recreate, the fragment manager returns the previously shown fragment, and the
        // start-screen choice below is skipped.
        if (savedInstanceState != null){
        	mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }
        
        // Start screen priority: accessibility forces the grid main, then the
        // "mobile_boarding_pass" landing menu opens the check-in list, and otherwise the stored
        // main type decides. Main type 0 falls back to the grid, and stores type 1, when no saved
        // barcode file exists.
        if (mContent == null){
	        // 접근성 사용시에는 무조건 그리드 메인
			if (CommonUtility.isEnabledAccessiblity()) {
				CommonPreference.get().setCurrentMaintype(1);
				mContent = new MainGridNewFragment();
			}else if (StringUtility.isNotNullOrEmpty(landingMenuTriggeredByExapp) && landingMenuTriggeredByExapp.equals("mobile_boarding_pass")){
	        	mContent = new CheckinMainListFragment();
	        }else {
	        	// 저장된 탑승권이 있으면 티켓 메인, 없으면 그리드 메인
	        	int mainType = CommonPreference.get().getCurrentMaintype();
	        	if (mainType == 0){
	        		if (!isMobileBarcodeList()){
	        			CommonPreference.get().setCurrentMaintype(1);
	        			mContent = new MainGridNewFragment();
	        		}else{
	        			mContent = new MainTicketFragment(); 
	        		}
	        	}else if (mainType == 1){
	        		mContent = new MainGridNewFragment();
	        	}
	        }
        }
        
		// Must run before linkFromShortcut and gotoPmsLink, since switchContent calls
		// slidingMenu.showContent().
		constructSideMenu();
		
        // -1 means the activity was not opened from a shortcut. Indices 0 and up are routed by
        // linkFromShortcut, which ignores unknown indices.
        int index = getIntent().getIntExtra("linkFromShortcut", -1);
        logger.d(String.format("Shortcut Index : %d", index));
    	if (index > -1){
    		linkFromShortcut(index);
    	}
    	
		// Bundle Check - Push 알림으로 실행된 경우 해당 링크로 이동한다.
		logger.d("Bundle Information ==============");
		// Every extra is logged. Only intents marked with "key_launch_from_push_noti_receiver" are
		// routed to a push link.
		if (getIntent().getExtras() != null) {
			
			Bundle bundle = getIntent().getExtras();
			Set<String> keys = bundle.keySet();
			logger.d("Bundle Key Size : %d ========", keys.size());
			for(String _key : keys){
				logger.d("Key:%s, Value:%s", _key, bundle.get(_key));
			}
			logger.d("=============================");
			
			if(getIntent().getExtras().containsKey("key_launch_from_push_noti_receiver")){
				gotoPmsLink(getIntent().getExtras());
			}
		}
    }
    
    /**
     * Builds the launcher linker on the application context, sets its GCM sender IDs and GCM
     * package, then initializes it with LauncherID and the configured file.
     */
    private void initLauncherLinker()
	{
		launcherLinker = new LauncherLinker(getApplicationContext(), null);
		launcherLinker.setPNSSenderID(false, "YOUR_GCM_SENDER_ID_1,YOUR_GCM_SENDER_ID_2"); // Google Device Message
		launcherLinker.setGCMPackage("com.google.android.gsf");
		launcherLinker.initialize(LauncherID, UrlConstants.FCC_CFGFILE, true, false);
	}
    
    /**
     * Returns true only when the archive parses, declares the same package name as this app, and
     * has a non-empty signature array. Arrays.equals compares element by element with
     * Signature.equals, so count and order must match the installed app's signatures. A missing
     * installed package gives false.
     */
    private boolean isSameSignerAsInstalledApp(File apkFile)
	{
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			Signature[] archiveSignatures = archiveInfo.signatures;
			Signature[] installedSignatures = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (archiveSignatures == null || archiveSignatures.length == 0 || installedSignatures == null) {
				return false;
			}
			return Arrays.equals(archiveSignatures, installedSignatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
    
    /**
     * Counts files in the app's private files directory whose names start with "save" and end with
     * ".json". For example, "save1.json" counts but "save1.txt" does not. Any match returns true.
     */
    private boolean isMobileBarcodeList()
	{
		Log.d("LSA", "isMobileBarcodeList()");
		File[] files = getApplicationContext().getFilesDir().listFiles(
				new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.startsWith("save") && name.endsWith(".json");
					}
				});
		Log.i("LSA", "file size : " + files.length);
		return (files.length > 0);
	}
    
	/**
	 * Clears notification id 1, then verifies device and manifest support. It only reads and logs
	 * the stored registration state. Any exception from the checks is printed and swallowed, so
	 * startup continues.
	 */
	private void registerGCM(){
		logger.d("registerGCM()");
		
		NotificationManager  notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		
		try{
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			final String regId = GCMRegistrar.getRegistrationId(this);
			
			if (StringUtility.isNullOrEmpty(regId)){
				logger.w("registerGCM(), No regid to sharedpreference");
			}else{
				if (GCMRegistrar.isRegisteredOnServer(this)){
					logger.d("registerGCM(), Device is already registered on GCM server.");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the stored intent so later getIntent() calls see the newest one. None of the
	 * routing in onCreate runs again here.
	 */
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	/**
	 * Cookie syncing runs only while the activity is in the foreground. Sync is started here and
	 * stopped in onPause.
	 */
	@Override
	protected void onResume() {
		logger.d("onResume()");
		
		super.onResume();
		
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	protected void onPause() {
		logger.d("onPause()");
		
		if (CookieSyncManager.getInstance() != null)
			CookieSyncManager.getInstance().stopSync();
		
		super.onPause();
	}

	/**
	 * Teardown order: GCM helper cleanup (failures swallowed), cache directory wipe, then the push
	 * SDK's PMS.clear.
	 */
	@Override
	protected void onDestroy() {
		logger.d("onDestroy()");
		
		try{
			GCMRegistrar.onDestroy(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		clearApplicationCache(null);
		
		PMS.clear();
		
		super.onDestroy();
	}
	
	/**
	 * Stores the current content fragment under "mContent", the key onCreate reads back after
	 * recreation.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState) {
		logger.d("onSaveInstanceState()");
		
        super.onSaveInstanceState(outState);
        
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }
    
    /**
     * Passing null starts at the app cache directory. Files are deleted and subdirectories are
     * emptied recursively, but the directories themselves are kept. Any exception ends the walk
     * quietly.
     */
    private void clearApplicationCache(java.io.File dir){
	    if(dir==null)
	        dir = getCacheDir();
	    if(dir==null)
	        return;
	
	    java.io.File[] children = dir.listFiles();
	    try{
	        for(int i=0;i<children.length;i++){
	            if(children[i].isDirectory())
	                clearApplicationCache(children[i]);
	            else children[i].delete();
	        }
	    }
	    catch(Exception e){}
	}
    
    /**
     * Reads the landing-menu extra and applies the stored locale. It warns on devices below ICS
     * compatibility. The notice check starts only when runNewUserSetting did not open the
     * country/language prompt.
     */
    private void initData(){
    	// 화면이 처음 생성될때 넘어오는 데이터 얻기
		Intent intent = getIntent();
		if (intent != null) {
			landingMenuTriggeredByExapp = intent.getStringExtra("landing_menu");
		}
		logger.d("initData(), landingMenuTriggeredByExapp(%s)", landingMenuTriggeredByExapp);
		
		// 언어 설정 적용
		ScreenUtility.checkLanguageConfig(CommonPreference.get().getLocale());
		
		if (!AppInfoUtility.isICSCompatibility()){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage(R.string.gingerbread_login_error);
			alertDialog.setTitle(R.string.alert);
			alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.show();
		}
		
		if (runNewUserSetting()){
			NoticeCheckTask noticeCheckTask = new NoticeCheckTask();
			if (AppInfoUtility.isICSCompatibility()){
				noticeCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				noticeCheckTask.execute();
			}
		}
    }
    
    private void procIntent(){
    	logger.d("&&&&& procIntent()");
    	
    	Intent intent = getIntent();
    	
		// A VIEW intent carries its data as a "param" query parameter. Any other intent is checked
		// for a GCM message and for the version warning flag.
		if (Intent.ACTION_VIEW.equals(intent.getAction())){
			String param = intent.getData().getQueryParameter("param");
			logger.d("&&&&& procIntent(), param(%s)", param);
			
			if (!TextUtils.isEmpty(param) && !param.contains("https://m.airline.example") && !param.contains("FMDomCardPurchase") 
					&& !param.contains("FMIntCardPurchase") && !param.contains("FMAbcDomCardPurchase") && !param.contains("FMAbcIntCardPurchase")){
				
			}
			
		}else{
			String msg = "";
			msg += intent.getStringExtra("gcmMsg");  
			// The GCM text is split on " Message : ". The part before it becomes the dialog title
			// and the part after it becomes the body. For example, "Notice Message : Gate changed"
			// gives the title "Notice" and the body "Gate changed".
			String msgs[] = msg.split(" Message : ");
            
            logger.d("&&&&& procIntent(), gcmMsg(%s)", msg);
            
            if (StringUtility.isNotNullOrEmpty(msg)){
            	CommonUtilities.displayMessage(this, msg);
            }
            
            // Tests the raw extra, so the dialog appears only when a GCM message was actually
            // passed in.
            if (StringUtility.isNotNullOrEmpty(intent.getStringExtra("gcmMsg"))){
            	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    			dialog.setTitle(msgs[0]);
    			dialog.setMessage(msgs[1]);
    			dialog.setCancelable(true);
    			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			
    			// show() can throw BadTokenException when the window is not ready for a dialog. It
    			// is caught so startup continues.
    			try{
    				dialog.show();
    			}catch(WindowManager.BadTokenException bte) {
    				bte.printStackTrace();
    			}
            }
            
			if (intent.getBooleanExtra("showGingerMessage", false)){
				showAlertDialog(getString(R.string.alert), getString(R.string.gingerInfo));
			}
		}
    }
    
    /**
     * Only logs. All UI is built in constructSideMenu.
     */
    private void initUI(){
    	logger.d("initUI()");
    }
    
    /**
     * Shows the second notice text from the stored notice, with a confirm button that does nothing
     * else.
     */
    private void showSecondNoti(){
		String noticeText2 = m_NoticeUrgency.getNoticeDesc2();
		AlertDialog.Builder appAlertDialog = new AlertDialog.Builder(this);
		appAlertDialog.setMessage(noticeText2);
		appAlertDialog.setTitle(R.string.alert);
		appAlertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		appAlertDialog.show();
	}
    
    /**
     * Shows the first server notice only when its error-code flag is set and its type is exactly
     * "MAIN". Confirming it chains to the second notice when that flag is set.
     */
    private void checkServerMessage(){
		if (m_NoticeUrgency.getServerNoiErrorCodeFlag()){
			String notice_type = m_NoticeUrgency.getNoticeType1();
			if (notice_type != null && notice_type.equals("MAIN")){
				String noticeText = m_NoticeUrgency.getNoticeDesc1();
				AlertDialog.Builder appAlertDialog = new AlertDialog.Builder(this);
				appAlertDialog.setMessage(noticeText);
				appAlertDialog.setTitle(R.string.alert);
				appAlertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (m_NoticeUrgency.getIsSecondNoti()) {
							showSecondNoti();
						}
					}
				});
				appAlertDialog.show();
			}
		}
	}    
    
    /**
     * Generic cancelable one-button dialog. A BadTokenException on show is caught so callers need
     * not check window state.
     */
    private void showAlertDialog(String title, String message){
		logger.d("showAlertDialog()");
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}});
		
		try{
			dialog.show();
		} catch(WindowManager.BadTokenException bte) {
			bte.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the main screen for the stored type: 0 is the ticket main and 1 is the grid main.
	 * whereFrom is set to the same value, so the next back press finishes the activity. Other
	 * values change nothing.
	 */
	private void changeMainType(int mainType){
		logger.d("changeMainType(), mainType(%s)", mainType);
		if (mainType == 0){
			mContent = new MainTicketFragment();
			switchContent(mContent, 0);
		}else if (mainType == 1){
			mContent = new MainGridNewFragment();
			switchContent(mContent, 1);
		}
	}
	
	/*
	 * 좌측, 우측 메뉴 초기화
	 */
	private void constructSideMenu(){
		logger.d("constructSideMenu()");
		
		// customize the SlidingMenu
        slidingMenu = getSlidingMenu();
        // LEFT_RIGHT mode is needed for the secondary (right) menu set below. Full-screen touch
        // mode lets a swipe anywhere on the content open a menu.
        slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        slidingMenu.setActivity(MainActivity.this);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // set the Behind View
        setContentView(R.layout.content_frame);
        // Puts the chosen start fragment into the content frame. mContent must be non-null at this
        // point.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
        
        // The left menu is the primary behind view.
        setBehindContentView(R.layout.side_menu_left_frame);
        leftMenuFrag = new MenuLeftFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_frame, leftMenuFrag).commit();
        
        // The right menu is the SlidingMenu secondary menu and gets its own shadow.
        slidingMenu.setSecondaryMenu(R.layout.side_menu_right_frame);
        slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
        rightMenuFrag = new MenuRightFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.right_menu_frame, rightMenuFrag).commit();
	}
	
	// left ==> true, right ==> false
	public void showSideMenu(boolean isLeft){
		// true opens the left menu and false opens the right. Each menu fragment is refreshed
		// first so it reflects current state. Before constructSideMenu has run, the call only logs
		// a warning.
		logger.d("showSideMenu(%s)", isLeft);
		
		if (slidingMenu == null){
			logger.w("showSideMenu(), slidingMenu is null");
		}else if (isLeft){
			leftMenuFrag.refreshLeftMenu();
			
			showMenu();
		}else{
			rightMenuFrag.refreshRightMenu();
			
			showSecondaryMenu();
		}
	}
    
    /*
     * 메뉴 항목 선택 후 본문 화면을 교체하는 부분
     */
	public void switchContent(Fragment fragment, int from) {
		// Updates mContent and whereFrom first, since onKeyUp and procBackKey read them. It then
		// closes the side menu so the new content is visible.
		logger.d("switchContent(), from(%s)", from);
		
		mContent = fragment;
		whereFrom = from;
		
		FragmentManager fm = getSupportFragmentManager();
		// BackStackEntryCount 디버깅
		Log.d("TAG", "BackStackEntryCount[S] : " + fm.getBackStackEntryCount());
		// popBackStackImmediate with a null name and the INCLUSIVE flag pops every entry
		// synchronously. Each top-level switch therefore starts from an empty back stack.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		
		// Only the push alert list is pushed onto the back stack, and with
		// commitAllowingStateLoss. Other screens are plain replacements with no back entry.
		if (mContent instanceof PushAlertListFragment) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.content_frame, fragment);
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
		} else {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		}
		Log.d("TAG", "BackStackEntryCount[E] : " + fm.getBackStackEntryCount());
		slidingMenu.showContent();
	}
	
	/**
	 * Adds the fragment on top of the current one rather than replacing it, and records a
	 * back-stack entry. The previous fragment stays underneath. mContent and whereFrom are not
	 * changed.
	 */
	public void switchContentSub(Fragment fragment) {
		logger.d("switchContentSub()");
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.content_frame, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}
    
    // 폰의 back 버튼 처리
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		// Only SEARCH and BACK are consumed (return true). Every other key returns false, so it is
		// left to other handlers.
		boolean ret = false;
		
		switch(keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			ret = true;
			break;
			
		case KeyEvent.KEYCODE_BACK:
			// Fragments with their own back handling receive the key through procBackKey. Anything
			// else falls to the activity's procBackKey.
			if (mContent instanceof WebCommonFragment){
				logger.d("onKeyUp(KEYCODE_BACK), i am WebCommonFragment");
				WebCommonFragment frag = (WebCommonFragment)mContent;
				frag.procBackKey();
			}else if (mContent instanceof WebCheckinFragment){
				logger.d("onKeyUp(KEYCODE_BACK), i am WebCheckinFragment");
				WebCheckinFragment frag = (WebCheckinFragment)mContent;
				frag.procBackKey();
			}else if (mContent instanceof CheckinUserListFragment){
				logger.d("onKeyUp(KEYCODE_BACK), i am CheckinUserListFragment");
				CheckinUserListFragment frag = (CheckinUserListFragment)mContent;
				frag.procBackKey();
			}else if (mContent instanceof CheckinViewInfoFragment){
				logger.d("onKeyUp(KEYCODE_BACK), i am CheckinViewInfoFragment");
				CheckinViewInfoFragment frag = (CheckinViewInfoFragment)mContent;
				frag.procBackKey();
			}else if (mContent instanceof MyFlightsMainFragment){
				logger.d("onKeyUp(KEYCODE_BACK), i am MyFlightsMainFragment");
				MyFlightsMainFragment frag = (MyFlightsMainFragment)mContent;
				frag.procBackKey();
			}else if (mContent instanceof MyFlightsDetailFragment){
				logger.d("onKeyUp(KEYCODE_BACK), i am MyFlightsDetailFragment");
				MyFlightsDetailFragment frag = (MyFlightsDetailFragment)mContent;
				frag.procBackKey();
			}else if (mContent instanceof MyFlightsBaggageCalcFragment){
				logger.d("onKeyUp(KEYCODE_BACK), i am MyFlightsBaggageCalcFragment");
				MyFlightsBaggageCalcFragment frag = (MyFlightsBaggageCalcFragment)mContent;
				frag.procBackKey();
			}else if (mContent instanceof MyFlightsCalendarFragment){
				logger.d("onKeyUp(KEYCODE_BACK), i am MyFlightsCalendarFragment");
				MyFlightsCalendarFragment frag = (MyFlightsCalendarFragment)mContent;
				frag.procBackKey();
			}else if (mContent instanceof SettingFragment){
				logger.d("onKeyUp(KEYCODE_BACK), i am SettingFragment");
				SettingFragment frag = (SettingFragment)mContent;
				frag.procBackKey();
			}else if (mContent instanceof PushAlertListFragment){
				logger.d("onKeyUp(KEYCODE_BACK), i am PushAlertListFragment");
				
				// BackStack이 2개 이상일때는 BackStack을 꺼내고, 그 외에는 procBackKey 를 처리한다.
				FragmentManager fm = getSupportFragmentManager();
				if (fm.getBackStackEntryCount() > 1) {
					onBackPressed(fm);
					List<Fragment> list = fm.getFragments();
					Fragment fragment = list.get(list.size() - 2);
					Log.d("TAG", "fragment : " + fragment.toString());
					fragment.onResume();
				} else {
					procBackKey();
				}
			}else{
				procBackKey();
			}
			
			ret = true;
			break;
		}
		
        return ret;
	}
	
	/**
	 * Uses whereFrom to choose between leaving the app and returning to the main screen.
	 */
	private void procBackKey(){
		// 메인 화면이면 종료, 그 외의 화면이면 메인 화면으로 돌아간다.
		logger.d("procBackKey(), whereFrom(%s)", whereFrom);
		
		if (whereFrom == 0 || whereFrom == 1){
			logger.d("======================================");
			logger.d("============== FINISH ===================");
			logger.d("======================================");
			logger.d("clearCookie()");
			// Cookies are wiped on exit only when auto-login is off, so an auto-login session
			// survives to the next launch.
			if (!CommonPreference.get().isAutoLogin()) {
				/*
				 * Login 상태 유지 Off 일때만 CookieManager를 사용하여
				 * CookieManager와 CustomCookieManager안의 Cookie 제거 한다.
				 */
				CookieManager.getInstance().removeAllCookie();
				SimbolFactory.clearCookie();
			}
			// Resets the side-menu selection and expanded groups, so the next launch opens the
			// menu collapsed.
			CommonPreference.get().setSelectedSidemenuId(-1);
			CommonPreference.get().setSelectedSidemenuShowChild(false);
			CommonPreference.get().setSelectedSidemenuShowChild("reservation", false);
			CommonPreference.get().setSelectedSidemenuShowChild("schedule", false);
			finish();
		}else{
			// From any non-main screen, back returns to the main type stored in preferences
			// instead of finishing.
			changeMainType(CommonPreference.get().getCurrentMaintype());
		}
	}

	// BackStack일때 처리
	private boolean onBackPressed(FragmentManager fm) {
		// Pops this manager's back stack if it has entries. Otherwise it descends into each
		// visible fragment's child manager. Returns true as soon as one level pops something, and
		// false when nothing was found.
		if (fm != null) {
			Log.d("TAG", "onBackPressed : " + fm.getBackStackEntryCount());
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack();
				return true;
			}
			List<Fragment> fragList = fm.getFragments();
			if (fragList != null && fragList.size() > 0) {
				for (Fragment frag : fragList) {
					if (frag != null) {
						Log.d("TAG", "fragment : " + frag.toString());
						if (frag.isVisible() && onBackPressed(frag.getChildFragmentManager()))
							return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Fetches the urgent-notice/update record off the UI thread and posts a non-null result to
	 * noticeHandler as what=1. A null result posts nothing, so no dialog appears.
	 */
	private class NoticeCheckTask extends AsyncTask<Void, Void, Void>{
		private boolean isCanceled = false;
		
		@Override
		protected void onPreExecute() {
			isCanceled = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			logger.d("NoticeCheckTask::doInBackground(%s)", isCanceled);
			
			if (!isCanceled) {
				// "1" is the fallback version sent when the package lookup fails. Otherwise the
				// installed versionCode is sent as text.
				String appVersionCode = "1";
				try {
					appVersionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				// The request carries the version code and the stored locale, so the server can
				// tailor the notice text and update decision.
				NoticeUrgency_Properties noticeUrgency = RESTService.getBaseService().getNoticeUrgency(appVersionCode, CommonPreference.get().getLocale());

				if (noticeUrgency != null) {
					noticeHandler.sendMessage(Message.obtain(noticeHandler, 1, noticeUrgency));
				}
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
			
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
	 * Returns false only when it has just shown the country/language prompt. initData then skips
	 * the notice check. Every other path returns true.
	 */
	private boolean runNewUserSetting(){
		boolean returnValue = true;
		int lnagType = CommonPreference.get().getLocale();
		int counType = CommonPreference.get().getDomain();
		// These four stored domain values are treated as unset. They are reset to -1 and the
		// prompt is re-armed.
		if (counType == 16 || 
			counType == 32 || 
			counType == 64 ||
			counType == 128) {
			counType = -1;
			CommonPreference.get().setDomain(counType);
			mIsInitLanguageSetting = true;
		}
		
		// 바로가기로 들어온 경우이고, 설정값이 아직 저장되지 않았다면 기본값을 저장해준다.
		int shortcutIndex = getIntent().getIntExtra("linkFromShortcut", -1);
		// Opened from a shortcut with no domain stored: defaults of domain 1 and locale 0 are
		// saved and the prompt is skipped. Example: stored domain 32 with shortcut index 2 becomes
		// -1, then 1, and returns true.
		if (counType == -1 && shortcutIndex >= 0){
			CommonPreference.get().setDomain(1);
			CommonPreference.get().setLocale(0);
			
			return true;
		}
		
		// 국내외, 언어 설정이 아직 없으면 설정 화면으로 안내한다.
		if ((lnagType <= -1 || counType <= -1) && mIsInitLanguageSetting){
			// Either setting still at -1 or below triggers a non-cancelable prompt. Its OK button
			// opens settings with origin 4, so back from there returns to the main screen instead
			// of finishing. Example: stored domain 32 and no shortcut becomes -1 and prompts.
			mIsInitLanguageSetting = false;
			
			returnValue = false;
			
			AlertDialog.Builder appAlertDialog = new AlertDialog.Builder(this);
			appAlertDialog.setMessage(R.string.init_setting_language_message);
			appAlertDialog.setTitle(R.string.country_language);
			appAlertDialog.setCancelable(false);
			appAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switchContent(new SettingFragment(), 4);
				}
			});
			appAlertDialog.show();
		}
		
		return returnValue;
	}
	
	/**
	 * Maps a shortcut index to a screen. Indices 0 to 8 and 100 are handled. Any other index does
	 * nothing and leaves the start fragment in place.
	 */
	private void linkFromShortcut(int index){
		switch(index){
		// Web destinations are built by UrlConstants from a template and opened in
		// WebCommonFragment through the "url" argument, with origin 0.
		case 0:
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/RevenueDomesticTravelRegistNeo.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
			break;
		case 1:
			url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/RevenueInternationalTravelRegistNeo.do");
			
			webCommonFragment = new WebCommonFragment();
			params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
			break;
		case 2:
			url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/MRedemptionSubMain.do");
			
			webCommonFragment = new WebCommonFragment();
			params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
			break;
		case 3:
			url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/MCheckInSubMain.do");
			
			webCommonFragment = new WebCommonFragment();
			params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
			break;
			
		case 4:
			CheckinMainListFragment checkinMainListFragment = new CheckinMainListFragment();
			switchContent(checkinMainListFragment, 0);
			break;
			
		case 5:
			url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/showMobileCard.do");
			
			webCommonFragment = new WebCommonFragment();
			params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
			break;
			
		// 할인쿠폰 조회
		case 6:
			url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/SearchBonusDiscountCoupon.do");
			
			webCommonFragment = new WebCommonFragment();
			params = new Bundle();
			params.putString("url", url);
			params.putString("param_link_code", "R05");
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
			break;
			
		// 면세품 쇼핑
		case 7:
			// One of two fixed path suffixes is chosen by whether the default domain for the
			// current language type is 1. The result carries link code "L11", as the matching push
			// code does.
			String fullurl = "";
			
			if (CommonPreference.get().getDomainDefaultByLangType() == 1) {
				fullurl = String.format("http://dutyfree.airline.example/%s", "Ko");
			} else {
				fullurl = String.format("http://dutyfree.airline.example/%s", "Cn");
			}
			
			webCommonFragment = new WebCommonFragment();
			params = new Bundle();
			params.putString("url", fullurl);
			params.putString("param_link_code", "L11");
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
			break;
			
		case 8:
			url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/GetMobileMileageInfo.do");
			
			webCommonFragment = new WebCommonFragment();
			params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
			break;
			
		case 100:
			// Index 100 opens shortcut management.
			switchContent(new ShortcutManagementFragment(), 0);
			break;
		}
	}
	
	/**
	 * Push Alert 클릭시 전달된 data의 링크 코드("l")를 파싱해서 해당 화면을 보여준다.
	 * 
	 * @param bundle : PMS receiver가 가져온 bundle
	 */
	private void gotoPmsLink(Bundle bundle) {
		// Logs the parsed push fields, then routes on the "l" value in the push data. Matching is
		// exact and case-sensitive, so an unknown code does nothing.
		PushMsg msg = new PushMsg(bundle);
		CLog.i("msgId:" + msg.msgId);
		CLog.i("notiTitle:" + msg.notiTitle);
		CLog.i("notiMsg:" + msg.notiMsg);
		CLog.i("notiImg:" + msg.notiImg);
		CLog.i("message:" + msg.message);
		CLog.i("sound:" + msg.sound);
		CLog.i("msgType:" + msg.msgType);
		CLog.i("data:" + msg.data);
		
		// { \"l\":\"R00\" }	
		String strLinkUrl = null;
		
		// Null data parses as "{}", so strLinkUrl stays null. A malformed payload is printed and
		// also leaves it null.
		try {
			JSONObject json = new JSONObject(msg.data != null ? msg.data : "{}");
			if (json.has("l")) {
				strLinkUrl = json.getString("l");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Order of tests: a missing "l" is only logged, and any value starting with "http" is
		// opened as-is before the code list is checked. For example, {"l":"R06"} opens the
		// check-in list.
		if (strLinkUrl == null) {
			logger.d("Additional data of Push Msg is not defined. Check the push msg.");
		}
		else if (strLinkUrl.startsWith("http")) {
			String url = strLinkUrl;
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L00")) {
			// Each code from here on builds its URL through UrlConstants and opens it in
			// WebCommonFragment. Some codes also pass param_link_code so the web screen knows
			// which link it was opened from.
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/RevenueDomesticTravelRegistNeo.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L01")) {
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/RevenueInternationalTravelRegistNeo.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L02")) {
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/MRedemptionSubMain.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L03")) {
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/DreamFarePaymentInfo.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			params.putString("param_link_code", "L03");
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L04")) {
			String url = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/mobileNotice/mobileNoticeList.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L05")) {
			String url = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/mobileEvent/mobileEventList.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			params.putString("param_link_code", "L05");
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L06")) {
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/MCheckInSubMain.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L10")) {
			String url = UrlConstants.getURLByCmType(256);
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L11")) {
			String url = "";
			
			// Same two-way choice as shortcut index 7.
			if (CommonPreference.get().getDomainDefaultByLangType() == 1) {
				url = String.format("http://dutyfree.airline.example/%s", "Ko");
			} else {
				url = String.format("http://dutyfree.airline.example/%s", "Cn");
			}
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			params.putString("param_link_code", "L11");
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L12")) {
			String url = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/destinationInfo/destinationMain.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L16")) {
			String url = UrlConstants.getURLByCmType(1024);
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L17")) {
			String url = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/branchInfo/domesticBranch.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("L20")) {
			// L20 opens the native my-flights screen instead of a web page.
			switchContent(new MyFlightsMainFragment(), 0);
		}
		else if (strLinkUrl.equals("R00")) {
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/ReservationList.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("R01")) {
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/showMobileCard.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("R02")) {
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/GetMobileMileageInfo.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("R03")) {
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/PurchaseList.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("R04")) {
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/GetMileageSaveRequestAsiana.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("R05")) {
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/SearchBonusDiscountCoupon.do");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			params.putString("param_link_code", "R05");
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("R06")) {
			// R06 opens the native check-in list, like shortcut index 4.
			CheckinMainListFragment checkinMainListFragment = new CheckinMainListFragment();
			switchContent(checkinMainListFragment, 0);
		}
		else if (strLinkUrl.equals("R07")) {
			String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/GetMemberInformation.do?mobile=y");
			
			WebCommonFragment webCommonFragment = new WebCommonFragment();
			Bundle params = new Bundle();
			params.putString("url", url);
			webCommonFragment.setArguments(params);
			switchContent(webCommonFragment, 0);
		}
		else if (strLinkUrl.equals("")) {
			// An "l" key that is present but empty opens the push alert list with the whole
			// bundle, using origin 4. Back from that list therefore returns to the main screen
			// instead of finishing.
			switchContent(new PushAlertListFragment(bundle), 4);
		}
	}
}
