/*
 * Builds the settings screen: it reads saved preferences, attaches one shared click listener to
 * each tappable area, and shows dialogs for the licence text, the policy and terms text, and the
 * choice of country and language. Setup follows the lifecycle: onActivityCreated runs initData and
 * then initUI, and initUI ends with runNewUserSetting, which opens the language picker when no
 * locale or domain has been saved yet. The picker, the confirmation alert and changeLanguage all
 * share the inherited langType and mCountryType fields and mIsInitLanguageSetting. A confirmed
 * change saves the preferences, broadcasts the new values and restarts through BridgeActivity.
 * Home-layout choices and sub-pages go through MainActivity.switchContent.
 */
package com.ssm.asiana.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ssm.asiana.BridgeActivity;
import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.TutorialActivity;
import com.ssm.asiana.adapters.SettingToLanguageAdapter;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.constants.LanguageConstants;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.DialogUtility;
import com.ssm.asiana.utils.LocaleUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.ScreenUtility;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * [SettingFragment]
 * 설정 화면 
 */
public class SettingFragment extends BaseContentsFragment {
	private static Logger logger = Logger.getLogger(SettingFragment.class);

	private boolean isPushOn = true;
	/**
	 * In-memory copy of the saved auto-login flag. initData loads it, the click listener flips it,
	 * and toggleSetAutoLogin draws it and writes it back.
	 */
	private boolean isAutoLogin = false;

	Button btnSelectLanguge;
	ImageView imgTogglePushAlarm;
	ImageView imgToggleAutoLogin;
	ImageView imgSetBoarding;
	ImageView imgSetGrid;
	/**
	 * True while a first-run country and language choice is forced. runNewUserSetting sets it when
	 * the saved locale or domain is -1. While true, the picker cannot be cancelled and hides its
	 * close icon, the alert offers only a confirm button, and changeLanguage applies the choice
	 * even when it equals the saved one. The close icon's handler resets it to false.
	 */
	boolean mIsInitLanguageSetting = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("onCreateView()");
		// Views are looked up later through fragActivity rather than this returned view, so the
		// layout must already be attached when onActivityCreated runs.
		return inflater.inflate(R.layout.setting_layout, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		
		// initData must run first because initUI calls toggleSetAutoLogin, which draws the
		// isAutoLogin value loaded here.
		initData();
		initUI();
	}
	
	@Override
	public void onPause() {
		logger.d("onPause()");
		super.onPause();
	}

	/**
	 * [initData]
	 * 설정 화면을 위한 데이터 초기화 실행
	 */
	private void initData() {
		logger.d("initData()");
		
		isAutoLogin = asianaPrefs.isAutoLogin();
		
		// Hands the saved locale to ScreenUtility before initUI starts reading strings and
		// building views.
		ScreenUtility.checkLanguageConfig(asianaPrefs.getLocale());
	}
	
	/**
	 * [initUI]
	 * 화면 UI 설정 
	 */
	private void initUI() {
		logger.d("initUI()");
		
		TextView txtAppVersion = (TextView) fragActivity.findViewById(R.id.txt_app_version);
		// The app_version resource is a format pattern whose placeholder receives the version
		// text. Test builds get a visible marker appended.
		String appVersion = String.format(fragActivity.getString(R.string.app_version), (CommonUtility.getAppVersionText()));
		if(AppBuildCheckFlag.TEST_MODE) {
			txtAppVersion.setText(appVersion + "( Test Version )");
		} else {
			txtAppVersion.setText(appVersion);
		}
		
		
		imgToggleAutoLogin = (ImageView) fragActivity.findViewById(R.id.img_toggle_autologin);
		View areaAutoLogin = fragActivity.findViewById(R.id.area_auto_login);
		areaAutoLogin.setOnClickListener(mClickListener);
		// Called here only to draw the current state. It also writes the unchanged value back to
		// preferences.
		toggleSetAutoLogin();
		
		View areaPushToggle = fragActivity.findViewById(R.id.area_push_noti_set);
		areaPushToggle.setOnClickListener(mClickListener);
		
		imgSetBoarding = (ImageView) fragActivity.findViewById(R.id.img_set_boarding);
		imgSetBoarding.setOnClickListener(mClickListener);
		
		// With accessibility on, the boarding-pass home button announces that it is limited. This
		// matches the click handler, which ignores taps on it in that case.
		if(CommonUtility.isEnabledAccessiblity()) {
			imgSetBoarding.setContentDescription( getString(R.string.msg_limited_accessibility_in_ticket_view));
		} else {
			imgSetBoarding.setContentDescription( getString(R.string.boarding_pass_list));
		}
		
		View areaViewTutorial = fragActivity.findViewById(R.id.area_view_tutorial);
		areaViewTutorial.setOnClickListener(mClickListener);
		
		View areaOpenSourceLicense = fragActivity.findViewById(R.id.area_open_source_license);
		areaOpenSourceLicense.setOnClickListener(mClickListener);
	
		fragActivity.findViewById(R.id.area_create_shortcut_home).setOnClickListener(mClickListener);
		
		
		imgSetGrid = (ImageView) fragActivity.findViewById(R.id.img_set_grid);
		imgSetGrid.setOnClickListener(mClickListener);
		
		View txtPolicy = fragActivity.findViewById(R.id.txt_privacy_policy);
		View txtCondition = fragActivity.findViewById(R.id.txt_terms_conditions);
		
		txtPolicy.setOnClickListener(mClickListener);
		txtCondition.setOnClickListener(mClickListener);
		
		// initSetLanguage labels the button from the inherited langType and mCountryType before
		// runNewUserSetting reloads them. On first run the label is therefore drawn again
		// afterwards.
		initSetLanguage();
		initSetMainType();
		
		// Must come last, because it writes to btnSelectLanguge, which initSetLanguage assigns,
		// and may open the picker over the finished screen.
		runNewUserSetting();
	}
	
	/**
	 * [toggleSetAutoLogin]
	 * 자동로그인 여부를 체크 및 설정함 
	 */
	private void toggleSetAutoLogin() {
		logger.d("toggleSetAutoLogin(), isAutoLogin(%s)", isAutoLogin);
		// Persisting on each call means every tap on the auto-login area is saved at once, with no
		// separate save step.
		if(isAutoLogin) {
			imgToggleAutoLogin.setImageResource(R.drawable.setting_btn_on);
		} else {
			imgToggleAutoLogin.setImageResource(R.drawable.setting_btn_off);
		}
		asianaPrefs.setAutoLogin(isAutoLogin);
	}
	
	/**
	 * [toggleSetPushAlarm]
	 * PUSH 알람 메세지 화면 갱신 및 설정
	 */
	private void toggleSetPushAlarm() {
		logger.d("toggleSetPushAlarm(), isPushOn(%s)", isPushOn);
		if(isPushOn) {
			DialogUtility.alertNP(getActivity(), R.string.popup_push_noti_service, R.string.agree, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					imgTogglePushAlarm.setImageResource(R.drawable.setting_btn_on);
					isPushOn = true;
					asianaPrefs.setPushOn(isPushOn);
				}
			}, R.string.disagree, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					imgTogglePushAlarm.setImageResource(R.drawable.setting_btn_off);
					isPushOn = false;
					asianaPrefs.setPushOn(isPushOn);
				}
			});
		} else {
			imgTogglePushAlarm.setImageResource(R.drawable.setting_btn_off);
			isPushOn = false;
			asianaPrefs.setPushOn(isPushOn);
		}
	}
	
	/**
	 * [initSetLanguage]
	 * 국가 및 언어 설정을 위한 버튼 초기화 설정 
	 */
	private void initSetLanguage() {
		logger.d("initSetLanguage()");

		// The label and the content description both use the "country / language" shape but come
		// from separate resource lookups, so screen readers get their own wording. Each part is a
		// string resource id resolved from the current type values.
		btnSelectLanguge = (Button) fragActivity.findViewById(R.id.btn_search_language);
		btnSelectLanguge.setOnClickListener(mClickListener);
		
		btnSelectLanguge.setText(
				String.format("%s / %s", 
						fragActivity.getResources().getString(LanguageConstants.getCountryNameByCountryType(mCountryType))
						, fragActivity.getResources().getString(LanguageConstants.getLanguageNameByLanguageType(langType))));

		btnSelectLanguge.setContentDescription(
				String.format("%s / %s", 
						fragActivity.getResources().getString(LanguageConstants.getCountryContentsDescriptionByCountryType(mCountryType))
						, fragActivity.getResources().getString(LanguageConstants.getCountryContentsDescriptionByLanguageType(langType))));
	}
	
	/**
	 * [showOpenLicenseDialog]
	 * 오픈소스 라이선스 관련 내용을 팝업 창으로 확인하는 기능 
	 */
	private void showOpenLicenseDialog( ) {
		logger.d("showOpenLicenseDialog()");
		// A title-less dialog with a transparent window background, so the inflated layout
		// supplies all of the visible frame.
		View layout = View.inflate(fragActivity, R.layout.dialog_open_source_license, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(layout);
		
		TextView body = (TextView) dialog.findViewById(R.id.txt_body);
		
		InputStream license = null;
		try {
			// Sizes a single buffer from available() and reads the asset into it, then converts
			// the bytes to text with the platform default charset. On IOException the body keeps
			// whatever the layout set, and the dialog still opens.
			license = getResources().getAssets().open("opensource_license.txt");
			byte buffer[] = new byte[license.available()];
			license.read(buffer);
			String strBufferTxt = new String(buffer);
			body.setText(strBufferTxt);
		} catch (IOException ie) {
			ie.printStackTrace();
		}  finally {
			// Closing sits in finally so the stream is released whether reading succeeded or
			// failed. Errors on close are only printed.
			try {
				if(license != null) {
					license.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		dialog.findViewById(R.id.img_top_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * [showPolicyDialog]
	 * 개인정보보호정책 관련 내용을 팝업 창으로 확인하는 기능
	 */
	private void showPolicyDialog() {
		logger.d("showPolicyDialog()");
		// Shares the text-only layout with showTermsAndConditionsDialog. Only the title, body,
		// link label and the keyType value in the URL differ.
		View layout = View.inflate(fragActivity, R.layout.dialog_text_only, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(layout);
		
		((TextView) dialog.findViewById(R.id.txt_top_dialog_title)).setText(R.string.privacy_policy);
		((TextView) dialog.findViewById(R.id.txt_body)).setText(R.string.privacy_policy_body);
		TextView txtShortcut = (TextView)dialog.findViewById(R.id.txt_shorcut);
		txtShortcut.setText(R.string.privacy_policy_shortcut);
		
		txtShortcut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the browser opens, so it is gone when the user
				// comes back.
				dialog.dismiss();
				// getURLByIType fills the three %s slots in the pattern. The keyType query value
				// is what separates this link from the terms link.
				String url = UrlConstants.getURLByIType("http://m%s%s.carrier.example/CM/%s/utilityManage/termsManage.do?keyType=05&runon=android");
				Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(mIntent);
			}
		});
		
		dialog.findViewById(R.id.img_top_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * [showTermsAndConditionsDialog]
	 * 이용 약관 내용을 팝업 창으로 확인하는 기능 
	 */
	private void showTermsAndConditionsDialog() {
		logger.d("showTermsAndConditionsDialog()");
		
		View layout = View.inflate(fragActivity, R.layout.dialog_text_only, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(layout);
		
		((TextView) dialog.findViewById(R.id.txt_top_dialog_title)).setText(R.string.terms_and_conditions);
		((TextView) dialog.findViewById(R.id.txt_body)).setText(R.string.terms_and_conditions_body);
		TextView txtShortcut = (TextView)dialog.findViewById(R.id.txt_shorcut);
		txtShortcut.setText(R.string.terms_and_conditions_shortcut);
		
		txtShortcut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Same pattern as the policy link, with a different keyType value.
				String url = UrlConstants.getURLByIType("http://m%s%s.carrier.example/CM/%s/utilityManage/termsManage.do?keyType=02&runon=android");
				Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(mIntent);
			}
		});
		
		dialog.findViewById(R.id.img_top_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();		
	}
	
	/**
	 * [gotoTutorialActivity]
	 * 화면에 대한 튜토리얼 정보를 가지고 있는 TutorialActivity 를 실행하는 기능
	 */
	private void gotoTutorialActivity() {
		logger.d("gotoTutorialActivity()");
		// The launch is posted with a 500 ms delay on a Handler bound to the calling thread's
		// looper. The "where" extra, set to "setting", tells TutorialActivity which screen opened
		// it.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent(fragActivity, TutorialActivity.class);
				i.putExtra("where", "setting");
				startActivity(i);
				// Replaces the default activity transition with a fade in and out.
				fragActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}, 500);
	}

	/**
	 * [createMobileBoardingPassShortcut]
	 * 모바일 탑승권에 대한 바로가기 기능 실행
	 */
	private void createMobileBoardingPassShortcut(){
		logger.d("createMobileBoardingPassShortcut()");
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
	    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    shortcutIntent.putExtra("landing_menu", "mobile_boarding_pass");
	    shortcutIntent.setClassName(asianaApp, "com.ssm.asiana.Intro");
	    Parcelable icon = Intent.ShortcutIconResource.fromContext(asianaApp,R.drawable.mbp_shortcut_icn);
	    Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
	    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
	    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,getResources().getString(R.string.icon_bording));
	    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
	    intent.putExtra("duplicate", false);
	    fragActivity.sendBroadcast(intent);
	}

	/**
	 * [alertChangeLanguage]
	 * 국가 및 언어 설정을 위한 Popup화면을 보여주는 기능
	 * @param tmpSelectLangType
	 * @param tmpSelectCounType
	 */
	private void alertChangeLanguage(final int tmpSelectLangType, final int tmpSelectCounType) {
		logger.d("alertChangeLanguage()");
		// The message, title and buttons are all picked by the newly selected langType, so the
		// prompt appears in the language being chosen. The message pattern receives the country
		// name and then the language name.
		String dspMsg = String.format(getLanguageMessageByLanguageType(langType), getCountryByLanguageType(langType, mCountryType), getString(LanguageConstants.getLanguageNameByLanguageType(langType)));

		// During first-run setup only a confirm button is offered, so the user cannot back out
		// without making a choice.
		if(mIsInitLanguageSetting) {
			DialogUtility.alertNoBackConfirmForSetting(getActivity(), getTitleByLanguageType(langType), getConfirmByLanguageType(langType), dspMsg, dspMsg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					changeLanguage(false);
				}
			});
		} else {
			DialogUtility.alertNPForSetting(getActivity(), getTitleByLanguageType(langType), dspMsg, dspMsg, getConfirmByLanguageType(langType), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.d("alert test", "enter");
					changeLanguage(false);
				}
			}, getCancelByLanguageType(langType), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel rolls the in-memory choice back to the saved preferences, because
					// onChildClick has already overwritten langType and mCountryType.
					langType = asianaPrefs.getLocale();
					mCountryType = asianaPrefs.getDomain();
				}
			});
		}
	}
	
	/**
	 * [changeLanguage]
	 * 국가/언어 설정을 적용을 실질적으로 처리하는 기능
	 * @param initFlag
	 */
	private void changeLanguage( boolean initFlag){
		logger.d("setLangCheck(), initFlag(%s), LANG saved/select(%s/%s)", initFlag, asianaPrefs.getLocale(), langType);
		
		// When initFlag is true, nothing is applied and the picker is only closed. Every call in
		// this class passes false.
		if(!initFlag) {
			// Applies the choice only if the country or language differs from what is saved, or
			// during first-run setup, when the chosen pair may equal the saved one or the saved
			// values may still be -1.
			if( ( langType != asianaPrefs.getLocale() || mCountryType != asianaPrefs.getDomain() ) || mIsInitLanguageSetting ) {
				Log.d("changeLanguage", String.format("re start"));
				
				saveData();
				
				sendBroadcastLocale();
				
				// The restart happens only under MainActivity. Under any other host the
				// preferences are saved and broadcast, but the screen is not rebuilt.
				if(getActivity() instanceof MainActivity) {
							
					Handler handler = new Handler();
					// A 10 ms post lets the current dialog callback return before this activity is
					// finished and BridgeActivity is started.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							MainActivity tmpActivity = (MainActivity) getActivity();
							
							Intent i = new Intent(tmpActivity, BridgeActivity.class);
							startActivity(i);
						    tmpActivity.finish();
						}
					}, 10);
				}
			}
		}
		
		// Runs on every path, so the picker closes whether or not anything was applied.
		if(mExpendableSettingDialog != null) {
			mExpendableSettingDialog.dismiss();
		}
	}
	
	/**
	 * [saveData]
	 * 국가/언어 및 기본 데이터 설정 사항을 저장하는 기능 
	 */
	private void saveData(){
		logger.d("saveData()");
		// Stores the chosen country and language, then resets the saved departure and arrival
		// choices for flight lookup, with auto-commit off so that all writes end in one commit.
		asianaPrefs.setDomain(mCountryType);
		asianaPrefs.setLocale(langType);
		ScreenUtility.checkLanguageConfig(langType);
		
		asianaPrefs.setAutoCommit(false);
		
		// 알고싶은 항공편 조회 Default값 설정
		asianaPrefs.setSavedDepCountryName(getString(R.string.myflight_default_dep_country));
		asianaPrefs.setSavedDepCityName(getString(R.string.myflight_default_dep_city));
		asianaPrefs.setSavedArrCountryName(getString( R.string.myflight_default_arr_country));
		asianaPrefs.setSavedArrCityName(getString(R.string.myflight_default_arr_city));
		asianaPrefs.setSavedDepCountryCode("KR");
		asianaPrefs.setSavedDepCityCode("ICN");
		asianaPrefs.setSavedArrCountryCode("IJ");
		asianaPrefs.setSavedArrCityCode("NRT");
		
		// Writes out every value set since setAutoCommit(false) in a single commit.
		asianaPrefs.commit();
	}
	
	/**
	 * [sendBroadcastLocale]
	 * LocaleChange가 발생했을 경우 이를 받기 위한 Intent 생성 
	 */
	private void sendBroadcastLocale(){
		// Broadcasts the chosen country and language types as int extras so that receivers
		// elsewhere in the app can react to the change.
		Intent intent = new Intent();
	    intent.setAction("com.ralbetro.asianashortcut.ACTION_CHANGE_LOCALE");
	    intent.putExtra("PreferenceSavedLocale", mCountryType);
	    intent.putExtra("PreferenceSavedDomain", langType);

	    fragActivity.sendBroadcast(intent);
	}
	
	/**
	 * [initSetMainType]
	 * 메인 화면 설정을 초기화함 
	 */
	private void initSetMainType() {
		logger.d("initSetMainType()");
		// mainType 0 marks the boarding-pass home as active and 1 marks the grid home. The
		// inactive button keeps a selector drawable so it still shows a pressed state. Any other
		// value leaves both backgrounds as the layout set them.
		if(mainType == 0) {
			imgSetBoarding.setBackgroundResource(R.drawable.setting_btn_home01_on);
			imgSetGrid.setBackgroundResource(R.drawable.selector_setting_btn_home02);
		} else if(mainType == 1) {
			imgSetBoarding.setBackgroundResource(R.drawable.selector_setting_btn_home01);
			imgSetGrid.setBackgroundResource(R.drawable.setting_btn_home02_on);
		}
	}
	
	/**
	 * Back always returns to the main content and reports the key as consumed.
	 */
	public boolean procBackKey() {
		logger.d("procBackKey()");
		super.gotoMain();
		return true;
	}
	
	/**
	 * 국가/언어 변경 Popup 메시지를 처리 
	 * @param langType
	 * @return
	 */
	private String getLanguageMessageByLanguageType(int langType){
		// Language types 0 to 6 each map to one localized message pattern. Any other value keeps
		// the type-0 string loaded before the switch. The pattern takes two values, used by
		// alertChangeLanguage for the country name and the language name.
		logger.d("getLanguageMessageByLanguageType()");
		String returnValue = getString(R.string.setting_locale_message_kr);

		switch(langType){
		case 0 : returnValue = getString(R.string.setting_locale_message_kr); break;
		case 1 : returnValue = getString(R.string.setting_locale_message_en); break;
		case 2 : returnValue = getString(R.string.setting_locale_message_jp); break;
		case 3 : returnValue = getString(R.string.setting_locale_message_ch); break;
		case 4 : returnValue = getString(R.string.setting_locale_message_tw); break;
		case 5 : returnValue = getString(R.string.setting_locale_message_fr); break;
		case 6 : returnValue = getString(R.string.setting_locale_message_de); break;
		}
		
		return returnValue;
	}

	/**
	 * [getConfirmByLanguageType]
	 * 설정 국가/언어에 해당하는 확인 버튼을 처리 
	 * @param langType
	 * @return
	 */
	private int getConfirmByLanguageType(int langType){
		// Same mapping as the message lookup: types 0 to 6 pick a localized confirm label, and
		// anything else falls back to the type-0 label.
		logger.d("getConfirmByLanguageType()");
		int returnValue = R.string.confirm_kr;
		
		switch(langType){
		case 0 : returnValue = R.string.confirm_kr; break;
		case 1 : returnValue = R.string.confirm_en; break;
		case 2 : returnValue = R.string.confirm_jp; break;
		case 3 : returnValue = R.string.confirm_ch; break;
		case 4 : returnValue = R.string.confirm_tw; break;
		case 5 : returnValue = R.string.confirm_fr; break;
		case 6 : returnValue = R.string.confirm_de; break;
		}
		
		return returnValue;
	}	
	
	/**
	 * [getCancelByLanguageType]
	 * 설정 국가/언어에 해당하는 취소 버튼 처리 
	 * @param langType
	 * @return
	 */
	private int getCancelByLanguageType(int langType){
		// Types 0 to 6 pick a localized cancel label, and anything else falls back to the type-0
		// label.
		logger.d("getCancelByLanguageType()");
		int returnValue = R.string.cancel_kr;
		
		switch(langType){
		case 0 : returnValue = R.string.cancel_kr; break;
		case 1 : returnValue = R.string.cancel_en; break;
		case 2 : returnValue = R.string.cancel_jp; break;
		case 3 : returnValue = R.string.cancel_ch; break;
		case 4 : returnValue = R.string.cancel_tw; break;
		case 5 : returnValue = R.string.cancel_fr; break;
		case 6 : returnValue = R.string.cancel_de; break;
		}
		
		return returnValue;
	}
	
	/**
	 * [getTitleByLanguageType]
	 * 타이틀 표시 
	 * @param langType
	 * @return
	 */
	private int getTitleByLanguageType(int langType){
		// Types 0 to 6 pick a localized alert title, and anything else falls back to the type-0
		// title.
		logger.d("getTitleByLanguageType()");
		int returnValue = R.string.alert_kr;
		
		switch(langType){
		case 0 : returnValue = R.string.alert_kr; break;
		case 1 : returnValue = R.string.alert_en; break;
		case 2 : returnValue = R.string.alert_jp; break;
		case 3 : returnValue = R.string.alert_ch; break;
		case 4 : returnValue = R.string.alert_tw; break;
		case 5 : returnValue = R.string.alert_fr; break;
		case 6 : returnValue = R.string.alert_de; break;
		}
		
		return returnValue;
	}
	
	
	/**
	 * [getCountryByLanguageType]
	 * 국가에 대한 정보 처리 
	 * @param langType
	 * @param counType
	 * @return
	 */
	private String getCountryByLanguageType(int langType, int counType){
		// Two-level lookup: the country type picks a group, then the language type picks that
		// country's name in that language. Any pair that is not listed, including a country type
		// outside 1 to 8, returns the setting_country_korean_kr string loaded first. For example,
		// counType 3 with langType 2 gives setting_country_japan_jp, while counType 3 with
		// langType 5 gives the fallback.
		logger.d("getCountryByLanguageType()");
		String returnValue = getString(R.string.setting_country_korean_kr);
		if(counType == 1) {
			switch(langType){
			case 0 : returnValue = getString(R.string.setting_country_korean_kr); break;
			case 1 : returnValue = getString(R.string.setting_country_korean_en); break;
			case 2 : returnValue = getString(R.string.setting_country_korean_jp); break;
			case 3 : returnValue = getString(R.string.setting_country_korean_ch); break;
			}
		}else if(counType == 2) {
			switch(langType){
			case 0 : returnValue = getString(R.string.setting_country_usa_kr); break;
			case 1 : returnValue = getString(R.string.setting_country_usa_en); break;
			}
		}else if(counType == 3) {
			switch(langType){
			case 0 : returnValue = getString(R.string.setting_country_japan_kr); break;
			case 1 : returnValue = getString(R.string.setting_country_japan_en); break;
			case 2 : returnValue = getString(R.string.setting_country_japan_jp); break;
			}
		}else if(counType == 4) {
			switch(langType){
			case 0 : returnValue = getString(R.string.setting_country_china_kr); break;
			case 1 : returnValue = getString(R.string.setting_country_china_en); break;
			case 3 : returnValue = getString(R.string.setting_country_china_ch); break;
			case 4 : returnValue = getString(R.string.setting_country_china_tw); break;
			}
		}else if(counType == 5) {
			switch(langType){
			case 0 : returnValue = getString(R.string.setting_country_ea_kr); break;
			case 1 : returnValue = getString(R.string.setting_country_ea_en); break;
			case 4 : returnValue = getString(R.string.setting_country_ea_tw); break;
			}
		}else if(counType == 6) {
			switch(langType){
			case 0 : returnValue = getString(R.string.setting_country_eu_kr); break;
			case 1 : returnValue = getString(R.string.setting_country_eu_en); break;
			case 5 : returnValue = getString(R.string.setting_country_eu_fr); break;
			case 6 : returnValue = getString(R.string.setting_country_eu_de); break;
			}
		}else if(counType == 7) {
			switch(langType){
			case 0 : returnValue = getString(R.string.setting_country_ru_kr); break;
			case 1 : returnValue = getString(R.string.setting_country_ru_en); break;
			}
		}else if(counType == 8) {
			switch(langType){
			case 0 : returnValue = getString(R.string.setting_country_au_kr); break;
			case 1 : returnValue = getString(R.string.setting_country_au_en);  break;
			}
		}
		
		return returnValue;
	}	
	
	/**
	 * [getCounIndexeByCountryType]
	 * 국가가 리스트 설정 정보에 있는지 체크함 
	 * @param counType
	 * @return
	 */
	private int getCounIndexeByCountryType(int counType){
		// Linear search of COUN_TYPE_LIST that returns the first matching position, or -1 if the
		// type is not listed. The position doubles as the picker's group index, because
		// onChildClick maps groupPosition back through the same array.
		logger.d("getCounIndexeByCountryType()");
		int returnValue = -1;
		
		for(int i = 0; i<LanguageConstants.COUN_TYPE_LIST.length ; i++){
			if(LanguageConstants.COUN_TYPE_LIST[i] == counType){
				returnValue = i;
				break;
			}
		}
		return returnValue;
	}
	
	/**
	 * [showLanguageExpendableListDialog]
	 * 언어 선택 설정에 대한 Popup 화면역할 
	 */
	Dialog mExpendableSettingDialog = null;
	/**
	 * Any earlier picker is dismissed first, so mExpendableSettingDialog holds at most the latest
	 * one. changeLanguage dismisses that one later.
	 */
	private void showLanguageExpendableListDialog( ){
		logger.d("showLanguageExpendableListDialog()");
		
		if(mExpendableSettingDialog != null)
			mExpendableSettingDialog.dismiss();
		
		mExpendableSettingDialog = null;
		
		View layout = View.inflate(fragActivity, R.layout.dialog_setting_language_select_normal, null);
		mExpendableSettingDialog = new Dialog(fragActivity);
		mExpendableSettingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mExpendableSettingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mExpendableSettingDialog.setContentView(layout);
		
		// In first-run mode the picker cannot be closed by back, outside touch or the close icon.
		// The only way out is to pick an entry.
		if(mIsInitLanguageSetting) {
			mExpendableSettingDialog.setCancelable(false);
			mExpendableSettingDialog.findViewById(R.id.img_top_close).setVisibility(View.GONE);
		}
		
		((TextView) mExpendableSettingDialog.findViewById(R.id.txt_top_dialog_title)).setText(R.string.country_language);
		
		try {
			// The adapter is built from the current country and language types. Groups stand for
			// COUN_TYPE_LIST entries and children for the matching row of LANG_TYPE_LIST_BY_COUN.
			SettingToLanguageAdapter tmpAdapterLanguage = new SettingToLanguageAdapter(fragActivity, mCountryType, langType);
			ExpandableListView listView = (ExpandableListView) mExpendableSettingDialog.findViewById(R.id.lst_myflights_item);
			listView.setAdapter(tmpAdapterLanguage);
			listView.setItemsCanFocus(false);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					
					// The tapped choice is written straight into the shared fields before any
					// confirmation, and the alert's cancel restores them. For example, group 2,
					// child 1 selects COUN_TYPE_LIST[2] and LANG_TYPE_LIST_BY_COUN[2][1].
					mCountryType = LanguageConstants.COUN_TYPE_LIST[groupPosition];
					langType = LanguageConstants.LANG_TYPE_LIST_BY_COUN[groupPosition][childPosition];

					// Picking the pair that is already saved needs no prompt. Only during
					// first-run setup is it applied, to store the values and restart.
					if(langType == asianaPrefs.getLocale() && mCountryType == asianaPrefs.getDomain()){
						if(mIsInitLanguageSetting) {
							changeLanguage(false);
						}
					}else{
						alertChangeLanguage(langType, mCountryType);
					}
					
					// Returning false leaves the child click unconsumed, so the list's default
					// handling still runs.
					return false;
				}
			});
			
			mExpendableSettingDialog.findViewById(R.id.img_top_close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					mIsInitLanguageSetting = false;
					
					mExpendableSettingDialog.dismiss();
				}
			});
			mExpendableSettingDialog.show();
			
			// Expands the current country's group and scrolls to it, so the active choice is
			// visible. Any exception in this block is only printed.
			listView.expandGroup(getCounIndexeByCountryType(mCountryType), true);
			listView.setSelectionFromTop(getCounIndexeByCountryType(mCountryType), 0);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void runNewUserSetting() {	
		// Reloads both values from CommonPreference. A value of -1 in either one means nothing has
		// been saved yet.
		langType = CommonPreference.get().getLocale();
		mCountryType = CommonPreference.get().getDomain();
		
		if(langType == -1 || mCountryType == -1){
			
			// The language is resolved first, because the default country comes from the language
			// type.
			if(langType == -1) {
				langType = LocaleUtility.getAppLanguageCode(LocaleUtility.getSystemLanguage());
			}
			if(mCountryType == -1){ 
				mCountryType = LanguageConstants.getDefaultCounTypeByLangType(langType);
			}
			
			mIsInitLanguageSetting = true;
			
			// Drawn again because initSetLanguage ran with the values held before this reload.
			btnSelectLanguge.setText(
					String.format("%s / %s", 
							fragActivity.getResources().getString(LanguageConstants.getCountryNameByCountryType(mCountryType))
							, fragActivity.getResources().getString(LanguageConstants.getLanguageNameByLanguageType(langType))));

			btnSelectLanguge.setContentDescription(
					String.format("%s / %s", 
							fragActivity.getResources().getString(LanguageConstants.getCountryContentsDescriptionByCountryType(mCountryType))
							, fragActivity.getResources().getString(LanguageConstants.getCountryContentsDescriptionByLanguageType(langType))));
		
			// Forces the picker open, in first-run mode, so a country and language get saved.
			showLanguageExpendableListDialog();			
		}
	}

	/**
	 * Click 이벤트를 총괄하기 위한 클릭 이벤트 리스너
	 */
	OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every action here is tied to MainActivity, so taps do nothing under any other host.
			MainActivity activity = null;
			if(fragActivity instanceof MainActivity) {
				activity = (MainActivity) fragActivity;
			} else {
				return;
			}
			
			switch(v.getId()) {
				case R.id.btn_search_language:
					showLanguageExpendableListDialog();
					break;
					
				case R.id.area_auto_login:
					// Flips the flag. toggleSetAutoLogin then redraws it and saves it.
					isAutoLogin = isAutoLogin ? false : true;
					toggleSetAutoLogin();
					break;
					
				case R.id.area_push_noti_set :
					// Sub-pages replace this fragment through switchContent. Each switch in this
					// listener passes 4 as the second argument.
					activity.switchContent(new PushNotiSetFragment(), 4);
					break;
					
				case R.id.area_view_tutorial :
					gotoTutorialActivity();
					break;
					
				case R.id.area_open_source_license:
					showOpenLicenseDialog();
					break;
					
				case R.id.area_create_shortcut_home:
					activity.switchContent(new ShortcutManagementFragment(), 4);
					break;

					
				case R.id.img_set_grid:
					// Switches only when the grid is not already the saved home, so repeated taps
					// do not rebuild it.
					if(asianaPrefs.getCurrentMaintype() != 1) {
						asianaPrefs.setCurrentMaintype(1);
						activity.switchContent(new MainGridNewFragment(), 4);
					}
					break;
					
				case R.id.img_set_boarding :
					// With accessibility on, the boarding-pass home cannot be chosen, which
					// matches the content description set in initUI.
					if(!CommonUtility.isEnabledAccessiblity()) {
						if(asianaPrefs.getCurrentMaintype() != 0) {
							asianaPrefs.setCurrentMaintype(0);
							activity.switchContent(new MainTicketFragment(), 4);
						}
					}

					break;

				case R.id.txt_privacy_policy:
					showPolicyDialog();
					break;

				case R.id.txt_terms_conditions:
					showTermsAndConditionsDialog();
					break;
			}
		}
	};
}
