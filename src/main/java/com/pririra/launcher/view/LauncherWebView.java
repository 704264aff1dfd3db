/*
 * A single activity that runs in one of three modes chosen by an action extra. The ARS mode builds
 * no web page: it shows an empty, untouchable window, starts a ServerConnectTask, and closes when
 * CloseCallback reports the task finished. The popup mode shows a PririraWebDialog. Any other
 * action builds a full-screen WebView with a progress bar on top, a close-button footer below and
 * an optional timeout. Long-pressing an image stores its URL in pendingDownloadUrl and shows a
 * confirm dialog whose positive button starts a FileDownloadTask; page-triggered downloads start
 * one directly. Every visible string and extra key comes from decodeString over stringTable.
 */
package com.pririra.launcher.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pririra.launcher.call.session.OverlayState;
import com.pririra.launcher.call.session.WebCallback;
import com.pririra.launcher.visualars.ServerConnectTask;
import com.pririra.launcher.visualars.VisualArsOverlay;
import com.pririra.util.PririraLog;
import com.pririra.util.PririraWebDialog;

import java.io.File;
import java.net.URL;

/**
 * WebView로 URL을 로딩하는 화면, 닫힐 때 콜백에 종료를 알린다.
 *
 */
public class LauncherWebView extends Activity implements View.OnClickListener, DownloadListener {

	/**
	 * Stays null in the ARS and popup modes; onBackPressed uses that to pick its behaviour.
	 */
	WebView webView;
	private String title;
	private String url;
	private String userAgentSuffix;
	private String action;
	private String appId;
	private String clientId;
	private String accessToken;
	private String extraData;
	private String extraValue;
	private RelativeLayout container;
	private RelativeLayout footer;
	private Button closeButton;
	private WebCallback callback;
	private CloseTimer countdown;
	/**
	 * Package-visible, like pendingDownloadUrl, so the static helpers and other classes in this
	 * package can reach it.
	 */
	ProgressBar progressBar;
	/**
	 * Set by onCreateContextMenu just before the dialog is shown, and read by
	 * DownloadConfirmListener when the user confirms.
	 */
	String pendingDownloadUrl;

	private int timeoutSeconds;
	private ServerConnectTask arsTask;
	private VisualArsOverlay loader;
	/**
	 * Created with the instance so the ARS task can be given a callback that closes this screen.
	 */
	private CloseCallback closeListener = new CloseCallback(this);

	/**
	 * Class-loader resource path for the close button image, decoded once per instance.
	 */
	private final String resourcePath = decodeString(9, 207, 50946);

	/**
	 * progressBar exists only in the web-page mode, so these helpers must not be called in the
	 * other modes.
	 */
	static void updateProgress(LauncherWebView activity, int progress) {
		activity.progressBar.setProgress(progress);
	}

	static void showProgress(LauncherWebView activity, boolean visible) {
		if (visible) {
			activity.progressBar.setVisibility(View.VISIBLE);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * finish runs before the callback is notified; the callback is only set in the web-page mode,
	 * so the other modes just finish.
	 */
	final void close() {
		PririraLog.d(decodeString(seed & 0x7d, -stringTable[2], 50969), decodeString(0, 106, 50969));
		finish();

		if (callback != null) {
			callback.onClose();
		}
	}

	/**
	 * Entry point used by CloseCallback once the ARS task ends.
	 */
	public final void onCloseRequested() {
		PririraLog.d(decodeString(27, 231, 50969), decodeString(0, stringTable[1], 50945));
		close();
	}

	@Override
	public void onBackPressed() {
		if (webView == null) {
			// With no WebView, back is ignored while the action matches the ARS mode, so that run
			// cannot be cut short; in the popup mode it closes.
			if (!action.equalsIgnoreCase(decodeString(29, 245, 50974))) {
				this.close();
			}
		} else {
			// Walks back through page history first and closes only when there is none left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				this.close();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// intent로부터 url, title을 읽어들인다.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// FLAG_SECURE keeps the window out of screenshots and non-secure displays from Ice
			// Cream Sandwich on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE);
			}

			action = extras.getString(decodeString(25, 65, 50977));
			PririraLog.d(decodeString(seed & 0x7d, -stringTable[2], 50969), decodeString(seed & 0x73, 184, 50945)+action);

			// ARS mode: reads the connection extras and runs the task with no web content.
			if (action != null && action.equalsIgnoreCase(decodeString(29, 245, 50974))) {
				// 웹뷰 없이 ARS 연결 작업만 실행
				appId = extras.getString(decodeString(29, 170, 50988));
				clientId = extras.getString(decodeString(29, 109, 50980));
				accessToken = extras.getString(decodeString(seed & 0x7d, 215, 50978));
				extraData = extras.getString(decodeString(seed & 0x7f, 211, 50975));
				extraValue = extras.getString(decodeString(29, 56, 50976));

				webView = null;
				countdown = null;

				container = new RelativeLayout(this);
				container.setId(1000);

				// The window stays on and ignores all touches while the task runs.
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

				setContentView(container);

				arsTask = null;

				
				PririraLog.d(decodeString(27, 231, 50969),
						decodeString(seed & 0x2f, 167, 50969)+appId+
						decodeString(seed & 0x78, stringTable[0] - 1, 51016)+clientId+
						decodeString(23, 0, 51016)+accessToken);

				// All three values are required, and the screen closes at once if any is missing;
				// extraData and extraValue are optional.
				if (appId == null || clientId == null || accessToken == null) {
					close();
				} else {
					loader = new VisualArsOverlay(this.getApplicationContext());
					// The task gets the static overlay handler and closeListener, so its
					// completion routes back through onCloseRequested.
					arsTask = new ServerConnectTask(VisualArsOverlay.getHandler(),
							this.getApplicationContext(), appId,
							clientId, accessToken, closeListener);
					if (extraData != null) {
						arsTask.setCredentials(extraData, extraValue);
					}

					arsTask.execute(new Void[0]);

				}

			} else if (action != null && action.equalsIgnoreCase(decodeString(seed & 0x7d, 219, 50995))) {
				// 별도의 레이아웃 없이 안드로이드 다이얼로그로 창을 출력하는 방법임 (팝업 형태)
				String url = extras.getString(decodeString(seed & 0x7d, 215, 50978));
				// Popup mode shows the dialog without setting a content view or storing a
				// callback.
				PririraWebDialog dlg = new PririraWebDialog(this, url);

				dlg.show();
			} else {
				// Web-page mode; timeoutSeconds defaults to 0 when the extra is absent, which
				// means no auto-close.
				url = extras.getString(decodeString(seed & 0x7f, 211, 50975));
				userAgentSuffix = extras.getString(decodeString(seed & 0x7d, 53, 50980));
				timeoutSeconds = extras.getInt(decodeString(25, 226, 50980));
				title = extras.getString(decodeString(25, 116, 50974));
				callback = OverlayState.getScreenWatcher();

				PririraLog.i(decodeString(seed & 0x7d, -stringTable[2], 50969),
						decodeString(21, 149, seed | 0xc660)+title);

				container = new RelativeLayout(this);
				container.setId(1000);
				container.setBackgroundColor(Color.BLACK);

				progressBar = new ProgressBar(this, null,
						android.R.attr.progressBarStyleHorizontal);
				progressBar.setId(1001);
				progressBar.setMax(100); // 퍼센트
				// The bar is 5 dp tall, rounded to pixels; at density 2.0 that is 10.5, truncated
				// to 10 px.
				progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						(int) (5 * getResources().getDisplayMetrics().density + 0.5f)));

				webView = new WebView(this); // 웹뷰 인스턴스 생성
				webView.setId(1002); // 폼(웹상의 뷰)의 ID설정

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				// These rules refer to the IDs 1001 and 1003 set on the progress bar and footer,
				// so the IDs must stay in step.
				params.addRule(RelativeLayout.BELOW, 1001); // 진행바
				params.addRule(RelativeLayout.ABOVE, 1003); // 닫기 버튼 영역
				webView.setLayoutParams(params); // 폼 설정값 적용
				

				webView.setWebChromeClient(new LauncherChromeClient(this));

				// The title extra must be present here; the custom WebViewClient is installed only
				// when the trimmed title matches the decoded value, otherwise the default client
				// is kept.
				if(title.trim().equals(decodeString(stringTable[1], 219, 51011))){
					webView.setWebViewClient(new LauncherWebViewClient(this));

				}

				webView.setVerticalScrollbarOverlay(true);
				webView.addJavascriptInterface(new JsBridge(this), decodeString(21, 242, 50994));
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

				// Plugin support is switched on through whichever API the running version
				// provides.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
					webView.getSettings().setPluginsEnabled(true);
				} else {
					webView.getSettings().setPluginState(WebSettings.PluginState.ON);
				}

				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setLightTouchEnabled(true);

				webView.getSettings().setSupportMultipleWindows(true);

				// 캐시를 사용하지 않음
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

				webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

				webView.setDownloadListener(this);
				registerForContextMenu(webView);
				
				// 전달받은 사용자 Agent 정보 추가
				if(userAgentSuffix != null && userAgentSuffix.length() > 0){
					String defaultAgent = webView.getSettings().getUserAgentString();
					webView.getSettings().setUserAgentString(defaultAgent + userAgentSuffix);	
				}

				// 사용자 Agent String 재정의 (추가)
				String defaultAgent = webView.getSettings().getUserAgentString();
				int maskedSeed = seed & 0x2b;
				webView.getSettings().setUserAgentString(defaultAgent + decodeString(maskedSeed, maskedSeed | 0x80, 51013));
				
				webView.loadUrl(url); // 로드할 URL

				footer = new RelativeLayout(this);
				footer.setId(1003);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				footer.setLayoutParams(lp);

				closeButton = new Button(this);
				RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				btnLp.addRule(RelativeLayout.CENTER_VERTICAL);
				btnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				closeButton.setLayoutParams(btnLp);

				// If the image resource exists it becomes the button background at 67 dp wide (134
				// px at density 2.0); otherwise the button shows a 12 sp text label.
				URL rsrc = getClass().getClassLoader().getResource(resourcePath);

				if (rsrc != null && rsrc.toString().length() > 0) {
					Drawable btnImage = Drawable.createFromStream(getClass().getClassLoader()
							.getResourceAsStream(resourcePath), decodeString(seed & 0x7f, 58, 50945));
					closeButton.setBackgroundDrawable(btnImage);
					float ratio = 134 * getResources().getDisplayMetrics().density / 2;
					closeButton.setWidth((int) ratio);
				} else {
					closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					closeButton.setText(decodeString(stringTable[1]-1, stringTable[0], 5257));
				}

				closeButton.setOnClickListener(this);
				footer.addView(closeButton);

				// All three views join the same RelativeLayout so the WebView's BELOW and ABOVE
				// rules can resolve against the bar and footer.
				container.addView(progressBar);
				container.addView(footer);
				container.addView(webView);

				// A timeout of 0 or less disables the auto-close; CloseTimer converts the seconds
				// to milliseconds.
				if (timeoutSeconds > 0) {
					countdown = new CloseTimer(this, timeoutSeconds, 1);
					countdown.start();
				}

				setContentView(container);
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
		super.onCreateContextMenu(menu, view, contextMenuInfo);

		// Only image hits capture the URL and ask to save; links and unknown targets show nothing.
		WebView.HitTestResult svr = webView.getHitTestResult();

		switch (svr.getType()) {
		case WebView.HitTestResult.IMAGE_TYPE:
			pendingDownloadUrl = svr.getExtra();
			showDialog(0);
			break;
		case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
			pendingDownloadUrl = svr.getExtra();
			showDialog(0);
			break;
		case WebView.HitTestResult.ANCHOR_TYPE:
		case WebView.HitTestResult.SRC_ANCHOR_TYPE:
		case WebView.HitTestResult.UNKNOWN_TYPE:
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(decodeString(19, 45, 0));
		alert.setPositiveButton(decodeString(stringTable[1], stringTable[1] | 0xd2, 364), new DownloadConfirmListener(this));
		alert.setNegativeButton(decodeString(seed & 0x7f, 209, 560), new DismissListener(this));
		return alert.create();
	}

	/**
	 * Only the URL is used; the file name is its last path segment, and no confirmation is asked.
	 */
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		FileDownloadTask task = new FileDownloadTask(this);
		task.execute(new String[] { url, new File(url).getName() });
	}
	
    /**
     * Several length keys are this seed masked with a constant, so changing it changes those
     * decoded strings.
     */
    private static int seed = 158;
    private static final short[] stringTable 
    = { 74, 32, -49, -115, -3326, -3288, -3304, -3266, -3288, -3362, -3302, -3286, -3291,
            -3308, -3317, -3286, -3309, -3287, -3310, -3326, -3288, -3304, -3295, -3306, -3304, -3317, -3304, -3298,
            -3316, -3281, -3299, -3294, -3318, -3305, -3299, -3316, -3314, -3295, -3308, -3311, -8037, 1651, -3318,
            -3291, -3373, -3252, -3291, -3322, -3283, -3327, -3304, -3295, -3312, -3359, -3251, -3296, -3315, -3305,
            -3300, -3300, -3312, -3362, -3239, -3307, -3312, -3319, -3292, -3301, -3318, -3311, -3303, -3374, -3221,
            -3300, -3314, -3316, -3374, -3276, -3334, -3298, -3301, -3304, -3281, -3304, -3324, -3288, -3303, -3335,
            -3326, -3288, -3304, -3295, -3366, -3233, -3298, -3301, -3304, -3389, -3279, -3331, -3318, -3309, -3287,
            -3392, -3221, -3300, -3314, -3316, -3374, -3279, -3331, -3234, -3318, -3309, -3287, -3308, -3300, -3314,
            -3316, -3345, -3268, -3298, -3288, -3330, -3302, -3286, -3323, -3308, -3285, -3318, -3309, -3287, -3377,
            -3318, -3309, -3287, -3308, -3300, -3314, -3316, -3306, -3302, -3303, -3320, -3284, -3285, -3312, -3316,
            -3300, -3308, -3292, -3332, -3291, -3308, -3317, -3286, -3309, -3287, -3331, -3366, -3237, -3304, -3291,
            -3304, -3310, -3302, -3298, -3361, -3271, -3288, -3316, -3292, -3318, -3294, -3300, -4516, -3317, -3225,
            -3306, -3302, -3303, -3389, -3279, -3331, -3302, -3324, -3277, -3316, -3300, -3314, -3316, -3306, -3320,
            -3316, -3301, -3313, -3320, -3288, -3322, -3293, -3326, -3308, -3305, -3279, -6245, 223, -7469, 14779,
            -17673, -3396, 202, -8037, -8997, 2348, -7382, -4453, 17674, -3304, -3310, -3304, -3385, -3272, -3288,
            -3304, -3305, -3287, -3292, -3301, -3318, -3311, -3303, -3361, -3318, -3237, -3304, -3291, -3304, -3310,
            -3302, -3298, -3394, -3240, -3303, -3288, -3316, -3292, -3318, -3294, -3300, -3317, -3223, -3299, -3348,
            -3282, -3295, -3383, -3279, -3331 };

	// 인코딩된 표에서 문자열을 복원한다.
	private static String decodeString(final int lengthKey, final int indexKey,
			final int startKey) {
		// The length is 33 minus lengthKey (lengthKey 32 gives one char), the first char is 51060
		// minus startKey, and reading starts at index 249 minus indexKey.
		short[] table = LauncherWebView.stringTable;
		int value = 51060 - startKey;
		int length = 33 - lengthKey;
		int pos = 0;
		int index = 249 - indexKey;
		char[] buffer = new char[length];
		final int last = length - 1;

		while (true) {
			buffer[pos] = (char) value;
			if (pos == last) {
				return new String(buffer).intern();
			}
			pos++;
			// Each next char adds the next table entry plus 3305 to the running value.
			value = value + table[index] + 3305;
			index++;
		}
	}
}
