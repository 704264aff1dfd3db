/*
 * Runs the member login screen: it restores a saved login ID, lets the user pick ID or
 * member-number login, posts the credentials in a background task and sends the user on once the
 * reply arrives. The flow is click on the OK button, checkValidLoginInfo, then LoginTask, whose
 * worker thread calls readData, and whose onPostExecute parses the JSON reply and calls
 * procLoginSuccess or procLoginFail. readData stores the raw reply in responseLoginPayload and
 * copies the HTTP client's cookies into the WebView CookieManager, so web screens opened
 * afterwards share the login session. On success the credentials and user data are saved to
 * preferences, and the where argument decides the next screen.
 */
package com.ssm.asiana.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drataro.sdk.PMS;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.LoginPms;
import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.models.DiscountFlight;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.AppInfoUtility;
import com.ssm.asiana.utils.LocaleUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.ProgressDialogHelper;
import com.ssm.asiana.utils.SecurityUtility;
import com.ssm.asiana.utils.StringUtility;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 회원 로그인 화면
 */
public class LoginFragment extends BaseContentsFragment {

    private static Logger logger = Logger.getLogger(LoginFragment.class);

    /**
     * Passed to setStaleCheckingEnabled in readData, so stale-connection checking is off on the
     * non-test SSL client.
     */
    private final static boolean IS_USE_SESSION_CACHE = false;

    /**
     * Both timeouts are in milliseconds and are only applied on the non-test SSL client built in
     * readData.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 30000;// 30sec
    private static final int DEFAULT_SO_TIMEOUT = 30000;// 30sec

    /**
     * Follows the save-ID checkbox; it is seeded from preferences in initData and written back in
     * procLoginSuccess.
     */
    boolean isSaveID = false;
    /**
     * Replaced with a new client on each readData call, so its cookie store holds only cookies
     * from that login request.
     */
    private HttpClient client;
    /**
     * Kept so that onDestroy can cancel a login still running when the fragment goes away.
     */
    private LoginTask loginTask = null;

    private EditText edtUserId;
    private EditText edtUserPw;

    private ImageView imgTabUserId;
    private ImageView imgTabAcno;

    private TextView txtTabUserId;
    private TextView txtTabAcno;

    /**
     * Written by readData on the worker thread and read by onPostExecute on the UI thread;
     * AsyncTask orders those two steps.
     */
    private String responseLoginPayload;

    private CookieManager cookieManager;

    /**
     * True selects member-number login: it is sent as loginType 1 and saved as login type "1";
     * false means ID login, sent and saved as 0.
     */
    private boolean isLoginUsingAcno = false;

    private String autoLoginType;
    private String autoLoginID;
    private String autoLoginPW;

    /**
     * Target page from the arguments; after login it is opened in a web fragment when where is
     * "webview" or "checkin".
     */
    private String url;

    private String where;

    private DiscountFlight paramDiscount;

    /**
     * Static, so it is bound to the looper of the thread that first loads this class; initPMSLogin
     * posts its request here.
     */
    private static final Handler mHandler = new Handler();
    private transient Context mCon = null;
    private transient PMS mPms = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.d("onCreateView()");
        // The layout is inflated without a parent, so the container's layout params are not
        // applied to its root.
        return inflater.inflate(R.layout.login_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logger.d("onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        // mCon and mPms must be set before initData and initUI, and before LoginTask compares the
        // account number with mPms.getCustId().
        mCon = getActivity();
        mPms = PMS.getInstance(mCon);

        initData();
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Works because initData, run from onActivityCreated before any resume, has already
        // created the CookieSyncManager instance.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        if (CookieSyncManager.getInstance() != null) {
            CookieSyncManager.getInstance().stopSync();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        logger.d("onDestroy()");
        super.onDestroy();

        // Cancelling makes onCancelled clear the loop flag and dismiss the progress dialog instead
        // of letting onPostExecute run.
        if (loginTask != null) {
            loginTask.cancel(true);
        }
    }

    /**
     * 데이터 초기화
     */
    private void initData() {

        logger.d("initData(), isNetworkAvailable(%s)", isNetworkAvailable);

        // 쿠키에 세션 정보를 사용하기 위하여 초기화
        CookieSyncManager.createInstance(BaseApplication.getCurrentApplication());
        // CookieSyncManager.getInstance throws unless createInstance ran first, so the call on the
        // line above has to come before every other use.
        cookieManager = CookieManager.getInstance();
        CookieSyncManager.getInstance().sync();

        autoLoginType = asianaPrefs.getLoginType();
        autoLoginID = asianaPrefs.getLoginId();
        autoLoginPW = asianaPrefs.getLoginPw();
        isSaveID = asianaPrefs.isSaveId();
        // The stored password is kept encrypted and is decrypted only when something is stored; an
        // empty or null value is left as it is.
        if (StringUtility.isNotNullOrEmpty(autoLoginPW)) {
            autoLoginPW = SecurityUtility.decryptString(autoLoginPW);
        }

        final Bundle bundle = getArguments();
        // With no arguments, where and url stay null, so procLoginSuccess falls through to the
        // main screen.
        if (bundle != null) {
            where = bundle.getString("where");
            url = bundle.getString("url");
            paramDiscount = getArguments().getParcelable("discount_flight_obj");
        }

        logger.d("initData(), INTENT where(%s) url(%s)", where, url);
    }

    /**
     * UI 초기화
     */
    private void initUI() {
        // All views come from fragActivity, so this must run after the activity's view exists,
        // which onActivityCreated ensures.
        logger.d("initUI()");

        // 로그인 탭 - 회원번호/아이디
        fragActivity.findViewById(R.id.area_top_tap_userid).setOnClickListener(mClickListener);
        fragActivity.findViewById(R.id.area_top_tap_acno).setOnClickListener(mClickListener);

        // 로그인 버튼
        fragActivity.findViewById(R.id.btn_ok).setOnClickListener(mClickListener);

        // 회원가입 버튼
        fragActivity.findViewById(R.id.img_register).setOnClickListener(mClickListener);
        // ID / PW 찾기 버튼
        fragActivity.findViewById(R.id.btn_find_id).setOnClickListener(mClickListener);
        fragActivity.findViewById(R.id.btn_find_pass).setOnClickListener(mClickListener);

        edtUserId = (EditText) fragActivity.findViewById(R.id.user_id_text);
        edtUserPw = (EditText) fragActivity.findViewById(R.id.user_pass_text);

        // 탭 버튼 변경
        imgTabUserId = (ImageView) fragActivity.findViewById(R.id.img_top_tap_userid_bg);
        imgTabAcno = (ImageView) fragActivity.findViewById(R.id.img_top_tap_acno_bg);

        txtTabUserId = (TextView) fragActivity.findViewById(R.id.txt_top_tap_userid);
        txtTabAcno = (TextView) fragActivity.findViewById(R.id.txt_top_tap_acno);

        final View guestArea = fragActivity.findViewById(R.id.area_guest);
        // The guest purchase area is hidden on every entry to this screen.
        guestArea.setVisibility(View.GONE);

        // 아이디 저장 체크박스
        final CheckBox chkSaveId = (CheckBox) fragActivity.findViewById(R.id.chk_save_user_id);

        // 아이디 저장 가져오기
        if (isSaveID && StringUtility.isNotNullOrEmpty(autoLoginID)) {
            // A stored type of "1" restores member-number mode; any other value, including null,
            // restores ID mode.
            if ("1".equals(autoLoginType)) {
                isLoginUsingAcno = true;
            } else {
                isLoginUsingAcno = false;
            }
            // toggleLoginType clears both input fields, so it has to run before the saved ID is
            // put back into the ID field.
            toggleLoginType();
            chkSaveId.setChecked(true);
            edtUserId.setText(autoLoginID);
        }

        // 아이디 저장 클릭
        chkSaveId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the flag changes here; nothing reaches preferences until a login succeeds
                // and procLoginSuccess saves it.
                if (isChecked) {
                    isSaveID = true;
                } else {
                    isSaveID = false;
                }
            }
        });
    }

    /**
     * 버튼 이벤트처리
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        // Each web case builds a fresh WebCommonFragment with a "url" argument and switches to it
        // with the same from value; the tab cases only flip the mode.
        @Override
        public void onClick(View v) {

            // WebView 호출용<Common>
            final WebCommonFragment webFrag = new WebCommonFragment();
            final Bundle params = new Bundle();
            final int from = 5;

            LocaleUtility.getAsianaLanguageCode(langType);

            switch (v.getId()) {
                case R.id.area_top_tap_userid: // 아이디로 로그인
                    isLoginUsingAcno = false;
                    toggleLoginType();
                    break;
                case R.id.area_top_tap_acno: // 회원번호로 로그인
                    isLoginUsingAcno = true;
                    toggleLoginType();
                    break;
                case R.id.btn_ok: // 로그인버튼
                    if (!checkValidLoginInfo()) {
                        Toast.makeText(fragActivity, R.string.login_fail, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    loginTask = new LoginTask();
                    // On newer platforms the plain execute call runs tasks one after another on a
                    // shared serial executor, so the thread pool is chosen to keep the login from
                    // waiting behind other tasks.
                    if (AppInfoUtility.isICSCompatibility()) {
                        loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        loginTask.execute();
                    }
                    break;
                case R.id.area_guest: // 비회원 구매
                    // The guest case does something only when url was passed in: URLs of the
                    // domestic or international member-login pages are swapped for the matching
                    // guest page, and any other URL is opened unchanged.
                    if (!StringUtility.isNullOrEmpty(url)) {
                        if (url.contains("/RevenueDomesticMemberLogIn.do")) {
                            url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/Login.do?page=Domestic&IBE_CHECK=REV#noMemberPage");
                        } else if (url.contains("/RevenueInternationalMemberLogIn.do")) {
                            url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/Login.do?page=International&IBE_CHECK=REV#noMemberPage");
                        }

                        params.putString("url", url);
                        if (paramDiscount != null) {
                            params.putParcelable("discount_flight_obj", paramDiscount);
                        }
                        webFrag.setArguments(params);
                        switchFragment(webFrag, from);
                    }
                    break;
                case R.id.img_register: // 회원가입버튼
                    params.putString("url",
                            UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/MemberRegistrationMain.do?mobile=y"));
                    // Marks the web screen as opened from login, in the same way as the two find
                    // buttons below.
                    params.putString("where", "login");
                    webFrag.setArguments(params);
                    switchFragment(webFrag, from);
                    break;
                case R.id.btn_find_id: // ID찾기
                    params.putString("url",
                            UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/SearchID.do?paramValue=false&mobile=y"));
                    params.putString("where", "login");
                    webFrag.setArguments(params);
                    switchFragment(webFrag, from);
                    break;
                case R.id.btn_find_pass: // PW찾기
                    params.putString("url",
                            UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/SearchPW.do?paramValue=false&mobile=y"));
                    params.putString("where", "login");
                    webFrag.setArguments(params);
                    switchFragment(webFrag, from);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 로그인 화면 타입 변경
     */
    private void toggleLoginType() {

        logger.d("toggleLoginType(%s)", isLoginUsingAcno);

        // Switching tabs always wipes both the ID and the password that were typed.
        edtUserId.setText("");
        edtUserPw.setText("");

        // The selected tab shows its background image and the text colour "#330099"; the other tab
        // hides its image and turns black.
        if (isLoginUsingAcno) {
            edtUserId.setHint(R.string.login_hint_mem_num);

            imgTabUserId.setVisibility(View.INVISIBLE);
            imgTabAcno.setVisibility(View.VISIBLE);

            txtTabUserId.setTextColor(Color.parseColor("#000000"));
            txtTabAcno.setTextColor(Color.parseColor("#330099"));
        } else {
            edtUserId.setHint(R.string.login_hint_id);

            imgTabUserId.setVisibility(View.VISIBLE);
            imgTabAcno.setVisibility(View.INVISIBLE);

            txtTabUserId.setTextColor(Color.parseColor("#330099"));
            txtTabAcno.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * 로그인 값 유효성 체크
     */
    private boolean checkValidLoginInfo() {
        logger.d("checkValidLoginInfo()");

        // Both fields must be non-empty; for example, an ID with an empty password returns false
        // and the click handler shows the login-failed toast.
        if (StringUtility.isNullOrEmpty(edtUserId.getText().toString()) || StringUtility.isNullOrEmpty(edtUserPw.getText().toString())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 로그인 실패시 처리
     */
    private void procLoginFail() {
        logger.d("procLoginFail()");
        // Called whenever the reply has no user ID or cannot be parsed, including when readData
        // failed and left the payload null.
        asianaApp.showToast(R.string.login_fail);
    }

    /**
     * 로그인 성공시 처리
     */
    private void procLoginSuccess(String acno, String userName, String grade) {
        logger.d("procLoginSuccess(%s, %s, %s)", acno, userName, grade);

        String password = edtUserPw.getText().toString();
        // The password is read from the field again and saved encrypted; initData decrypts it on
        // the next visit.
        String encPassword = SecurityUtility.encryptString(password);

        // 1. Pref Auto Commit 설정
        asianaPrefs.setAutoCommit(false);
        // 2. 로그인 타입 저장
        asianaPrefs.setLoginType(isLoginUsingAcno ? "1" : "0");
        // 3. 로그인 아이디 저장
        asianaPrefs.setLoginId(edtUserId.getText().toString());
        // 4. 로그인 비밀번호 저장
        asianaPrefs.setLoginPw(encPassword);
        // 5. 아이디 저장 여부
        asianaPrefs.setSaveId(isSaveID);
        // 6. 회원번호 저장
        asianaPrefs.setAcno(acno);
        // 7. 사용자이름 저장
        asianaPrefs.setUserName(userName);
        // 8. 등급번호 저장
        asianaPrefs.setGrade(grade);
        // 9. Prefs 변경 내용 커밋
        asianaPrefs.commit();

        // "webview" reopens the passed URL in a common web fragment, and "checkin" opens it in the
        // check-in web fragment. Both ask for cookie checking and block the back key.
        if ("webview".equals(where)) {
            final WebCommonFragment webFrag = new WebCommonFragment();
            final Bundle params = new Bundle();
            params.putString("url", url);
            params.putBoolean("check_cookies", true);
            params.putBoolean("preventBackKey", true);
            if (paramDiscount != null) {
                params.putParcelable("discount_flight_obj", paramDiscount);
            }
            webFrag.setArguments(params);
            switchFragment(webFrag, 5);
        } else if ("checkin".equals(where)) {
            final WebCheckinFragment webCheckinFrag = new WebCheckinFragment();
            final Bundle params = new Bundle();
            params.putString("url", url);
            params.putBoolean("check_cookies", true);
            params.putBoolean("preventBackKey", true);
            webCheckinFrag.setArguments(params);
            switchFragment(webCheckinFrag, 5);
        } else {
            // Any other where value, including null, returns to the main screen.
            super.gotoMain();
        }

        asianaApp.showToast(R.string.login_success);
    }

    /**
     * 입력된 아이디/비밀번호로 로그인 요청을 보내고 응답과 쿠키를 저장한다.
     */
    public boolean readData() {
        // Builds one of three HTTP clients from build flags and posts the login form. It keeps the
        // decoded reply in responseLoginPayload and copies the client's cookies into the WebView
        // CookieManager. Every path returns false, and exceptions are only printed.
        logger.d("readData()");

        try {
            // The mode and both field values are read here, on the calling worker thread, and go
            // straight into the form parameters.
            final int loginType = isLoginUsingAcno ? 1 : 0;
            final String inputLoginId = edtUserId.getText().toString();
            final String inputLoginPw = edtUserPw.getText().toString();
            String postURL = UrlConstants.getURLByIType("http://m%s%s.airline.example/I/%s/Login.do");

            // With SSL login mode the URL is switched to https after the client is built; without
            // it, a default client posts to the http URL.
            if (AppBuildCheckFlag.SSL_LOGIN_MODE) {
                // The test client sets only HTTP/1.1 and UTF-8, with no timeouts and no Cookie
                // parameter.
                if (AppBuildCheckFlag.TEST_MODE) {
                    //$ SSL Login
                    SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                    sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                    HttpParams params = new BasicHttpParams();
                    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setContentCharset(params, "UTF-8");

                    SchemeRegistry registry = new SchemeRegistry();
                    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    registry.register(new Scheme("https", sf, 443));

                    ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

                    client = new DefaultHttpClient(ccm, params);
                } else {
                    //* SSL
                    final HttpParams params = new BasicHttpParams();
                    // The non-test client also sets a 200-connection limit, a Cookie parameter
                    // from the WebView store, 30-second timeouts and TCP no-delay.
                    params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

                    ConnManagerParams.setMaxTotalConnections(params, 200);

                    params.setParameter("Cookie", CookieManager.getInstance().getCookie(UrlConstants.COOKIE_HOST));

                    HttpConnectionParams.setConnectionTimeout(params, DEFAULT_CONNECTION_TIMEOUT);
                    HttpConnectionParams.setSoTimeout(params, DEFAULT_SO_TIMEOUT);

                    // Turning off stale checking for performance gain
                    HttpConnectionParams.setStaleCheckingEnabled(params, IS_USE_SESSION_CACHE);
                    HttpConnectionParams.setTcpNoDelay(params, true);

                    // The same verifier goes to this client's HTTPS socket factory and, at the end
                    // of the block, becomes the process-wide default for HttpsURLConnection.
                    HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

                    final SchemeRegistry registry = new SchemeRegistry();
                    final SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                    socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
                    registry.register(new Scheme("https", socketFactory, 443));
                    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

                    final ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(params, registry);
                    client = new DefaultHttpClient(mgr, params);
                    HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
                }

                postURL = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/Login.do");
            } else {
                client = new DefaultHttpClient();
            }

            logger.d("readData(%s)", postURL);

            HttpPost post = new HttpPost(postURL);
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            // Form fields: paramValue is always "true", loginType is 0 or 1, and sID and sPW carry
            // the raw input, sent form-encoded as UTF-8.
            parameters.add(new BasicNameValuePair("paramValue", "true"));
            parameters.add(new BasicNameValuePair("loginType", String.valueOf(loginType)));
            parameters.add(new BasicNameValuePair("sID", inputLoginId));
            parameters.add(new BasicNameValuePair("sPW", inputLoginPw));

            UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(parameters, "UTF-8");
            post.setEntity(entityRequest);
            HttpResponse response = client.execute(post);
            HttpEntity resEntity = response.getEntity();

            // With no response entity, responseLoginPayload keeps its earlier value.
            if (resEntity != null) {
                // ISO-8859-1 로 읽힌 응답을 UTF-8 로 다시 디코딩
                final byte[] bytes = EntityUtils.toString(resEntity).getBytes("ISO_8859_1");
                // EntityUtils decodes as ISO-8859-1 when the reply names no charset, mapping each
                // byte to one char. Getting those bytes back and decoding them as UTF-8 rebuilds
                // multi-byte text: a Hangul syllable read as three chars becomes one char again.
                responseLoginPayload = new String(bytes, "UTF-8");
            }

            // Cookie를 가져와서 WebView CookieManager에 저장한다.
            List<Cookie> cookies = ((DefaultHttpClient) client).getCookieStore().getCookies();

            // Each cookie is stored as "name=value" under COOKIE_HOST and synced at once, so
            // attributes such as path or expiry are not carried over.
            if (!cookies.isEmpty()) {
                for (int i = 0; i < cookies.size(); i++) {
                    final String cookieString = cookies.get(i).getName() + "=" + cookies.get(i).getValue();
                    cookieManager.setCookie(UrlConstants.COOKIE_HOST, cookieString);
                    CookieSyncManager.getInstance().sync();
                }
            } else {
                logger.d("readData(), cookies is empty");
            }

            // Cookie 가 Set 될때 까지 시간을 벌자!!
            try {
                // A fixed 500 ms wait after the sync calls, before the cookie is logged and the
                // worker thread ends.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            logger.d("readData(), cookie(%s)", CookieManager.getInstance().getCookie(UrlConstants.COOKIE_HOST));

            // Because of this false, the loop in doInBackground stops after its first pass.
            return false;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * @desc PMS sdk login 을 위한 스레드
     */
    private void initPMSLogin(final String strAcno, final JSONObject jObj) {

        // The new thread only posts to mHandler, so the PMS request itself is made on the thread
        // that owns that handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The JSON argument is null at the one call site in LoginTask; the
                        // callback only logs the result code.
                        new LoginPms(mCon).request(strAcno, jObj, new APIManager.APICallback() {
                            @Override
                            public void response(String code, JSONObject json) {
                                logger.d("initPMS(), LoginPms Result : " + code);
                                if ("000".equals(code)) {

                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * 로그인
     */
    private class LoginTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set in onCancelled; checked before readData is called, so a task cancelled early skips
         * the request.
         */
        private boolean isCanceled = false;
        /**
         * Keeps doInBackground looping; it is set by the readData result and cleared in
         * onCancelled.
         */
        private boolean flag_read = true;

        @Override
        protected void onPreExecute() {
            // Shown here and dismissed in both onPostExecute and onCancelled, so the dialog goes
            // away however the task ends.
            ProgressDialogHelper.show(getActivity());
            isCanceled = false;
        }

        @Override
        protected Void doInBackground(Void... params) {

            logger.d("LoginTask::doInBackground(%s)", isCanceled);

            long lWhileCounter = 0;

            // readData is called only while the counter is 0, and it returns false, so for example
            // one pass posts once, sleeps 100 ms, and then the loop ends.
            while (flag_read) {
                if (lWhileCounter == 0) {
                    if (!isCanceled) {
                        flag_read = readData();
                    }
                }
                lWhileCounter++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            logger.d("LoginTask::onPostExecute(%s)", isCanceled);

            if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
                logger.d("LoginTask::onPostExecute(), DUMP %s", responseLoginPayload);
            }

            // The dialog is dismissed before the network check, so it closes even when that check
            // returns early.
            ProgressDialogHelper.dismiss();

            // With no network the task returns without a toast or navigation and without parsing
            // the payload.
            if (!isNetworkAvailable) {
                logger.e("LoginTask::doInBackground(), isNetworkAvailable(%s)", isNetworkAvailable);
                cancel(true);
                cancel(true);
                return;
            }

            boolean isLoginSuccess = false;
            String acno = "";
            String userID = "";
            String userName = "";
            String grade = "";
            String errCode = "";

            try {
                // A null or malformed payload throws here and ends in the catch, which leaves
                // isLoginSuccess false.
                final JSONObject jsonPayload = new JSONObject(responseLoginPayload);
                final JSONObject jsonUserData = jsonPayload.getJSONObject("JSON_USER_DATA");

                // getString throws when a key is missing, so all five keys are required. A reply
                // without ERROR_CODE fails even when userid is present, because success is set
                // only after these reads.
                userID = jsonUserData.getString("userid");
                userName = jsonUserData.getString("ename");
                acno = jsonUserData.getString("acno");
                grade = jsonUserData.getString("grade");
                errCode = jsonUserData.getString("ERROR_CODE");

                logger.d("LoginTask::onPostExecute() userID(%s) errCode(%s)", userID, errCode);

                // Success depends on userid alone; for example, userid "abc" counts as a login
                // whatever ERROR_CODE holds, while an empty userid is a failure.
                if (StringUtility.isNotNullOrEmpty(userID)) {
                    isLoginSuccess = true;
                    logger.d("LoginTask::onPostExecute() acno(%s) mPms.getCustId(%s)", acno, mPms.getCustId());

                    // PMS login runs only when the returned account number differs from the
                    // customer ID PMS already holds, so logging in again with the same account
                    // skips it.
                    if (!acno.equals(mPms.getCustId())) {
                        initPMSLogin(acno, null);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            logger.d("LoginTask::onPostExecute(), isLoginSuccess(%s)", isLoginSuccess);

            // Both paths show a toast; only success saves credentials and leaves this screen.
            if (isLoginSuccess) {
                procLoginSuccess(acno, userName, grade);
            } else {
                procLoginFail();
            }

            cancel(true);
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            // Runs after a cancel before completion, such as from onDestroy, and replaces
            // onPostExecute, so no success or failure handling happens.
            ProgressDialogHelper.dismiss();
            cancel(true);
            // Clearing the flag makes the doInBackground loop exit after its current sleep.
            flag_read = false;
            isCanceled = true;
        }
    }
}
