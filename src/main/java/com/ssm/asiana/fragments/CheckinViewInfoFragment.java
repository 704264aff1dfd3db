/*
 * Shows one saved mobile boarding pass, taken from the fragment arguments, and lets the user
 * delete it. onActivityCreated reads the selected CheckinObj and the full check-in list, then
 * fills the ticket views, loads the QR image and wires the delete button. Deletion finds the file
 * in the app's files directory whose name starts with a prefix built from carrier, flight number,
 * departure date and booking number. With fewer than two list entries the file is removed
 * outright; otherwise a background task rewrites it without this passenger. Success returns to the
 * check-in user list through procBackKey, and isUpdateFailed carries the rewrite result from the
 * worker thread to the task's completion handler.
 */
package com.ssm.asiana.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.listeners.ViewListener;
import com.ssm.asiana.models.CheckinObj;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.AppInfoUtility;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.DateUtility;
import com.ssm.asiana.utils.DialogUtility;
import com.ssm.asiana.utils.ImageLoader;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.ProgressDialogHelper;
import com.ssm.asiana.utils.StringUtility;
import com.ssm.asiana.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 체크인정보 상세보기 화면
 */
public class CheckinViewInfoFragment extends BaseContentsFragment {
	private static Logger logger = Logger.getLogger(CheckinViewInfoFragment.class);
	
	 /* 티켓정보 래핑 영역 */
	private ScrollView	scrWrapper;	

	/* 이미지 로더 */
	private ImageLoader		imageLoader;
	
	/* 이전화면에서 전달된 체크인정보 */
	private CheckinObj	paramBarcode;
	/* 전체 체크인정보 리스트 */
	private ArrayList<CheckinObj> paramCheckinList	= new ArrayList<CheckinObj>();
	/* 체크인파일 Update 실패 여부 */
	private boolean isUpdateFailed = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("onCreateView()");
		return inflater.inflate(R.layout.checkin_detail_layout, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		
		// initData must run first, because initUI reads paramBarcode and does nothing but log when
		// it is null.
		initData();
		initUI();
	}
	
	@Override
	public void onDestroy() {
		logger.d("onDestroy()");
		super.onDestroy();
	}
	
	/**
	 * parameter data init
	 */
	private void initData() {
		Bundle argument = getArguments();
		if (argument != null) {
			// Both keys are read from the same Bundle; if no arguments are present, paramBarcode
			// stays null and the list keeps its empty default.
			paramBarcode = argument.getParcelable("barcode_obj");			
			paramCheckinList = argument.getParcelableArrayList("total_checkin_list");
		}

		logger.d("initData(), paramBarcode(%s)", paramBarcode);
		logger.d("initData(), paramCheckinList.size(%s), paramCheckinList(%s)", paramCheckinList.size(), paramCheckinList);
	}
	
	/**
	 * ui init
	 */
	private void initUI() {
		// When no barcode was passed, no view is filled and the delete button gets no listener, so
		// the screen stays inert.
		if (paramBarcode == null) {
			logger.e("initUI(), paramBarcode is null");
		
		} else {
			logger.d("initUI()");
			
			scrWrapper = (ScrollView)fragActivity.findViewById(R.id.area_ticket_wrapper);
			scrWrapper.setSmoothScrollingEnabled(true);
			
			TextView txtFlightNo = (TextView)fragActivity.findViewById(R.id.txt_top_flight_no);
			// The label joins carrier and flight number with no separator, e.g. "AB" and "123"
			// give "AB123".
			txtFlightNo.setText(paramBarcode.getCarrier() + paramBarcode.getFltNo());
			
			TextView txtBoardingDate = (TextView)fragActivity.findViewById(R.id.txt_date);
			// A null or empty boarding date falls back to the departure date, both formatted by
			// DateUtility.getBoardingDate.
			if (StringUtility.isNotNullOrEmpty(paramBarcode.getBoardingDate()))
				txtBoardingDate.setText(DateUtility.getBoardingDate(paramBarcode.getBoardingDate()));
			else
				txtBoardingDate.setText(DateUtility.getBoardingDate(paramBarcode.getDepDate()));
			
			TextView txtBoardingTime = (TextView)fragActivity.findViewById(R.id.txt_boards);
			// A null or empty boarding time is computed by DateUtility from the domestic flag,
			// departure date and departure time.
			if (StringUtility.isNotNullOrEmpty(paramBarcode.getBoardingTime()))
				txtBoardingTime.setText(paramBarcode.getBoardingTime());
			else
				txtBoardingTime.setText(DateUtility.getBoardingTime(paramBarcode.isDomestic(),
						paramBarcode.getDepDate(), paramBarcode.getDepTime()));
			
			TextView tvDepDelay = (TextView)fragActivity.findViewById(R.id.txt_depart_delay);
			String delayDepTime = paramBarcode.getDelayDepTime();
			// The delay label shows only when a delayed time exists and differs from the scheduled
			// time; a four-character value such as "1435" becomes "(14:35)", and any other length
			// is wrapped in parentheses as is.
			if (StringUtility.isNotNullOrEmpty(delayDepTime) &&
					!delayDepTime.equals(paramBarcode.getDepTime())) {
				tvDepDelay.setVisibility(View.VISIBLE);
				
				if (delayDepTime.length() == 4)
					tvDepDelay.setText("(" + delayDepTime.substring(0, 2) + ":" + delayDepTime.substring(2, 4) + ")");
				else
					tvDepDelay.setText("(" + delayDepTime + ")");
			
			} else {
				// INVISIBLE rather than GONE keeps the label's space, so the layout does not
				// shift.
				tvDepDelay.setVisibility(View.INVISIBLE);
			}
			
			TextView txtSeat = (TextView)fragActivity.findViewById(R.id.txt_seat);
			txtSeat.setText(paramBarcode.getSeat());
			
			TextView txtDepCity = (TextView)fragActivity.findViewById(R.id.txt_depart_city);
			txtDepCity.setText(paramBarcode.getDepCity());
			
			TextView txtDepCode = (TextView)fragActivity.findViewById(R.id.txt_depart_code);
			txtDepCode.setText(paramBarcode.getOriginalDepCity());
			
			TextView txtArrCity = (TextView)fragActivity.findViewById(R.id.txt_arrive_city);
			txtArrCity.setText(paramBarcode.getArrCity());
			
			TextView txtArrCode = (TextView)fragActivity.findViewById(R.id.txt_arrive_code);
			txtArrCode.setText(paramBarcode.getOriginalArrCity());
			
			TextView txtDepTime = (TextView)fragActivity.findViewById(R.id.txt_depart);
			txtDepTime.setText(paramBarcode.getDepTime());

			TextView txtPassengerClass = (TextView)fragActivity.findViewById(R.id.txt_class);
			txtPassengerClass.setText(paramBarcode.getCabinClass());
			
			TextView txtPassengerGrade = (TextView)fragActivity.findViewById(R.id.txt_grade);
			txtPassengerGrade.setText(paramBarcode.getClubLevel());
			
			TextView txtPassengerName = (TextView)fragActivity.findViewById(R.id.txt_passenger);
			
			logger.d("PaxKorName2", "[" +paramBarcode.getPaxKorName()+ "]");
			
			// The getPaxKorName value wins when it is non-null and non-empty; otherwise getPaxName
			// is shown.
			if(paramBarcode.getPaxKorName() != null && paramBarcode.getPaxKorName().length() > 0)
			{
				txtPassengerName.setText(paramBarcode.getPaxKorName());
			}
			else
			{
				txtPassengerName.setText(paramBarcode.getPaxName());
			}
			
			/* 가이드문구 */
			TextView txtGuideTop = (TextView)fragActivity.findViewById(R.id.txt_guide_top);
			TextView txtGuideMid = (TextView)fragActivity.findViewById(R.id.txt_guide_mid);
			TextView txtGuideBot = (TextView)fragActivity.findViewById(R.id.txt_guide_bot);
			// The three guide texts are chosen from the original departure and arrival codes; only
			// the middle one is parsed as HTML.
			if (CommonUtility.isDomestic(paramBarcode.getOriginalDepCity(), paramBarcode.getOriginalArrCity())) {
				txtGuideTop.setText(R.string.guide_mobile_boarding_pass_dome1);
				txtGuideMid.setText(Html.fromHtml(getString(R.string.guide_mobile_boarding_pass_dome2)));
				txtGuideBot.setText(R.string.guide_mobile_boarding_pass_dome3);
			
			} else {
				txtGuideTop.setText(R.string.guide_mobile_boarding_pass_intl1);
				txtGuideMid.setText(Html.fromHtml(getString(R.string.guide_mobile_boarding_pass_intl2)));
				txtGuideBot.setText(R.string.guide_mobile_boarding_pass_intl3);
			}
			
			/* QR코드 */
			String barcodeUrl = paramBarcode.getBarcodeURL();
			logger.d("initUI(), barcodeUrl(%s)", barcodeUrl);
			ImageView imgQrCode = (ImageView)fragActivity.findViewById(R.id.img_qr_code);
			// The loader is created per screen and draws the image at the barcode URL into the QR
			// view.
			imageLoader = new ImageLoader(asianaApp);
			imageLoader.DisplayImage(barcodeUrl, imgQrCode);
			
			TextView txtTicketInfo = (TextView)fragActivity.findViewById(R.id.txt_ticket_info);

			String fltNo = paramBarcode.getCarrier() + paramBarcode.getFltNo();
			String seat = paramBarcode.getSeat();
			String checkInSeqNo = paramBarcode.getCheckinSeqno();

			// Builds "flight/seat/sequence", e.g. "AB123", "12A" and "045" give "AB123/12A/045".
			txtTicketInfo.setText( fltNo + "/" + seat + "/" + checkInSeqNo);
			View vDeleteBtn = fragActivity.findViewById(R.id.area_delete);
			vDeleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion runs only when the dialog callback gets a non-null object whose
					// "is_ok" is true; cancelling leaves the data untouched.
					DialogUtility.alertNPC(fragActivity, R.string.msg_popup_delete_mobile_boarding_pass,
							R.string.confirm, R.string.cancel, new ViewListener() {
		
						@Override
						public void onClicked(BaseObj baseObj) {
							if (baseObj != null) {
								if (baseObj.getBoolean("is_ok")) 
									deleteCheckinData();
							}
		
						}

					});

				}
			});
			
			/* wrapper 스크롤 하단으로 이동 */
			scrollToBottom();
		}
	}
	
	/**
	 * 스크롤 하단으로 이동
	 */
	private void scrollToBottom() {
		logger.d("scrollToBottom()");

		// After a one-second delay the wrapper scrolls down by 1000 pixels, which gives the layout
		// time to size its content before scrolling; the Handler is built on the calling UI
		// thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scrWrapper.smoothScrollBy(0, 1000);
			}

		}, 1000);
	}

	/**
	 * 체크인데이터 삭제 : for AsyncTask doInBackground로 처리
	 */
	private void deleteCheckinData() {
		logger.d("deleteCheckinData()");

		// isGoBack becomes true only when the file is deleted directly; the background rewrite
		// navigates back from its own onPostExecute instead.
		boolean isGoBack	 = false;
		String barcodeFile	 = "";
		
		try {
			// Each part is lower-cased before matching; a null field throws here and ends in the
			// failure toast below.
			String carrier = paramBarcode.getCarrier().toLowerCase();
			String fltNo = paramBarcode.getFltNo().toLowerCase();
			String depDate = paramBarcode.getDepDate().toLowerCase();
			String pnrNo = paramBarcode.getPnrNo().toLowerCase();

			// E.g. carrier "AB", flight "123", date "D" and booking "P" give the prefix
			// "save_ab123_d_p".
			barcodeFile = "save_" + carrier + fltNo + "_" + depDate + "_" + pnrNo;
			logger.d("deleteCheckinData(), barcodeFile(%s)", barcodeFile);
			
			File[] checkinFiles = fragActivity.getFilesDir().listFiles(new FilenameFilter(){
				@Override
				public boolean accept(File dir, String name) {
					return name.startsWith("save_");
				}
			});
			
			for (File f : checkinFiles) {
				logger.d("deleteCheckinData(), Path(%s), Name(%s)", f.getPath(), f.getName());
				
				// This is a prefix match, so any name extending the prefix qualifies; the break
				// means only the first match in listing order is handled.
				if (f.getName().startsWith(barcodeFile)) {
					/* 전체 체크인정보 리스트 수가 1개 이하일 경우(마지막 1건이 남아있는 경우) */
					if (paramCheckinList.size() < 2) {
						f.delete();
						
						paramBarcode = null;
						
						isGoBack = true;
						break;
					}
					
					// Otherwise the file is rewritten without this passenger in the background;
					// the thread-pool executor is used when ICS compatibility holds, else plain
					// execute.
					UpdateCheckinDataTask task = new UpdateCheckinDataTask();
					task.setParamData(f.getPath(), f.getName());
					if (AppInfoUtility.isICSCompatibility()) 
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						task.execute();

					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			
			/* 체크인정보 삭제에 실패하였습니다. */
			asianaApp.showToast(R.string.msg_fail_delete_mobile_boarding_pass);
		}

		logger.d("deleteCheckinData(), isGoBack(%s)", isGoBack);

		if (isGoBack) {
			/* 체크인정보가 삭제되었습니다. */
			asianaApp.showToast(R.string.msg_succ_delete_mobile_boarding_pass);
			procBackKey();
		}
	}
	
	/**
	 * 체크인파일 Update
	 */
	private boolean updateCheckinData(String filePath, String fileName) {
		// Reads the whole file as JSON, copies the flight fields into a fresh object, keeps only
		// the passengers whose name differs from the selected one, and writes the result back
		// under the same file name.
		logger.d("updateCheckinData(), filePath(%s), fileName(%s)", filePath, fileName);
		
		// Reset on each call so a failure from an earlier run does not leak into this result.
		isUpdateFailed = false;
		InputStream is = null;
		
		try {
			is = new FileInputStream(filePath);
			
			String inJsonStr = Utils.inputStream2String(is);
			if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP)
				logger.d("updateCheckinData(), DUMP %s", inJsonStr);
			
			try {
				JSONObject jsonObj	   = new JSONObject(inJsonStr);
				JSONObject dataJson    = new JSONObject();
				
				/* 운항정보 */
				dataJson.put("Carrier",	jsonObj.getString("Carrier"));	            //캐리어 코드
				dataJson.put("FltNo",	jsonObj.getString("FltNo"));		        //편명
				dataJson.put("DepDate",	jsonObj.getString("DepDate"));				//출도착날짜
				dataJson.put("DepTime", jsonObj.getString("DepTime"));				//출발시간
				dataJson.put("DepCity",	jsonObj.getString("DepCity"));				//출발공항코드	
				// ArrDate and ArrTime are copied only when present; every other key is required,
				// and a missing one throws JSONException, which the inner catch records as a
				// failure.
				if (jsonObj.has("ArrDate"))
					dataJson.put("ArrDate",	jsonObj.getString("ArrDate"));			//도착날짜
				if (jsonObj.has("ArrTime"))
					dataJson.put("ArrTime",	jsonObj.getString("ArrTime"));			//도착시간
				dataJson.put("ArrCity",	jsonObj.getString("ArrCity"));				//도착공항코드	
				dataJson.put("PnrNo",	jsonObj.getString("PnrNo"));				//예약번호
				dataJson.put("OriginalDepCity",	jsonObj.getString("OriginalDepCity"));		//원둘출발공항코드
				dataJson.put("OriginalArrCity",	jsonObj.getString("OriginalArrCity"));		//원출도착공항코드
				dataJson.put("BoardingDate",jsonObj.getString("BoardingDate"));				//탑승날짜
				dataJson.put("BoardingTime",jsonObj.getString("BoardingTime"));				//탑승시작시간
				dataJson.put("IsDomestic", jsonObj.getBoolean("IsDomestic"));

				JSONArray newPaxList = new JSONArray();
				
				/* 승객 체크인 정보 리스트 */
				JSONArray jsonArr  = jsonObj.getJSONArray("PaxList");
				
				// Every entry whose paxName equals the selected passenger's name is dropped,
				// duplicates included; e.g. three passengers with one match leave two, and PaxCnt
				// becomes 2.
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject paxObj = jsonArr.getJSONObject(i);

					/**
					 * 선택한 체크인 항목의 승객명과 일치하지 않는 경우 다른 승객의 체크인 항목이므로 다시 모바일탑승권 파일을 저장한다.
					 */
					if (!paramBarcode.getPaxName().equals(paxObj.getString("paxName")))
						newPaxList.put(paxObj);
				}
				
				dataJson.put("PaxCnt", newPaxList.length());
				dataJson.put("PaxList", newPaxList);

				logger.d("updateCheckinData(), ================= fileName(%s)", fileName);
				logger.d("updateCheckinData(), ================= dataJson(%s)", dataJson);

				FileOutputStream output;
				
				// openFileOutput takes only the bare name and writes into the app's files
				// directory, the same place the file was listed from, so the original is
				// overwritten; MODE_PRIVATE replaces the old contents.
				output = fragActivity.openFileOutput(fileName, Context.MODE_PRIVATE);
				
				// toString(1) pretty-prints with one-space indentation; getBytes uses the platform
				// default charset.
				output.write(dataJson.toString(1).getBytes());
				output.close();

			} catch (Exception e) {
				// A JSON or write error is logged and recorded here so the caller reports failure.
				e.printStackTrace();
				isUpdateFailed = true;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
			return false;

		} finally {
			// The input stream is closed on every path, including the early return from the
			// FileNotFoundException branch.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/* 작업 Task의 대기 루프 종료 */
		return false;
	}
	
	/**
	 * Replaces this screen with CheckinUserListFragment, passing the barcode only while it is
	 * still set, and returns true.
	 */
	public boolean procBackKey() {
		logger.d("procBackKey()");
		
		CheckinUserListFragment goFrag = new CheckinUserListFragment();
		
		Bundle bundle = new Bundle();
		
		if (paramBarcode != null)
			bundle.putParcelable("barcode_obj", paramBarcode);
		
		goFrag.setArguments(bundle);
		
		switchFragment(goFrag, 5);
		
		return true;
	}
	
	/* 파일 삭제 Task */
	private class UpdateCheckinDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * isCanceled and flag_read together control whether doInBackground runs its wait loop and
		 * when it stops.
		 */
		private boolean isCanceled = false;
		private boolean flag_read  = true;
		
		private String filePath = null;
		private String fileName = null;

		/**
		 * Must be called before execution, because doInBackground passes these values to
		 * updateCheckinData.
		 */
		public void setParamData(String filePath, String fileName) {
			this.filePath = filePath;
			this.fileName = fileName;
		}
		
		/* AsyncTask 실행 전 처리 */
		@Override
		protected void onPreExecute() {
			/* wait dialog 보이기 */
			ProgressDialogHelper.show(fragActivity);
			
			/* cancel 여부 업데이트 */
			isCanceled = false;
		}

		/* Background 작업 */
		@Override
		protected Void doInBackground(Void... params) {
			logger.d("UpdateCheckinDataTask::doInBackground(%s)", isCanceled);
			
			if (!isCanceled) {
				long count = 0;
				
				// The rewrite runs only on the first pass, while count is 0, then each pass sleeps
				// 100 ms until flag_read is false; since updateCheckinData returns false, the loop
				// ends after one call and one sleep.
				while (flag_read) {	         	
					if (count == 0) {						
						flag_read = updateCheckinData(filePath, fileName);
					}
					
					count++;

					try {
						Thread.sleep(100);
					
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			return null;
		}
		
		/* AsyncTask 실행 후 처리 */
		@Override
		protected void onPostExecute(Void result) {
			logger.d("UpdateCheckinDataTask::onPostExecute(%s)", isCanceled);
			
			/* wait dialog 감추기 */
			ProgressDialogHelper.dismiss();
			
			// isUpdateFailed is written by updateCheckinData on the worker thread and read here on
			// the main thread after doInBackground has finished.
			if (isUpdateFailed) {
				/* 체크인정보 삭제에 실패하였습니다. */
				asianaApp.showToast(R.string.msg_fail_delete_mobile_boarding_pass);
			} else {
				/* 체크인 정보가 삭제되었습니다. */
				asianaApp.showToast(R.string.msg_succ_delete_mobile_boarding_pass);
				procBackKey();
			}
			
			/* Task 취소 */
			cancel(true);
			
			cancel(true);
			isCanceled = true;
			// Clearing both flags makes sure any later check of the loop condition sees the task
			// as finished.
			flag_read  = false;
		}

		@Override
		protected void onCancelled() {
			/* wait dialog 감추기 */
			ProgressDialogHelper.dismiss();
			
			/* Task 취소 */
			cancel(true);
			
			// Setting the flags lets a still-running doInBackground loop exit at its next check,
			// so the wait dialog is not left waiting on a loop that keeps spinning.
			isCanceled = true;
			flag_read  = false;
		}
	}
}
