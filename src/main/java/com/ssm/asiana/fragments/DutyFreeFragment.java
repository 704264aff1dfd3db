/*
 * Shows a duty-free screen with an exchange-rate text and three horizontally scrolling product
 * rows: new, best and recommended. onActivityCreated sets the scroll step and views, then starts
 * four AsyncTasks. One fetches the rate. The other three call readData with row type 1, 2 or 3,
 * which downloads JSON and parses it into that row's DutyData list. Each goods task's
 * onPostExecute passes every entry to drawView, which inflates an item and appends it to the row
 * with the same type number. Scroll listeners record each row's offset, which the prev/next arrows
 * step from by scrollUnit, and onDestroy cancels all four tasks.
 */
package com.ssm.asiana.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.custom.views.DutyFreeHorizontalScrollView;
import com.ssm.asiana.listeners.DutyFreeScrollListener;
import com.ssm.asiana.models.DutyData;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.AppInfoUtility;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.DialogUtility;
import com.ssm.asiana.utils.ImageLoader;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.NetworkUtility;
import com.ssm.asiana.utils.ScreenUtility;
import com.ssm.asiana.utils.StringUtility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DutyFreeFragment extends BaseContentsFragment
{
	private static Logger logger = Logger.getLogger(DutyFreeFragment.class);

	/** 데이터및 JSON 타입 변수 **/
	private JSONObject json = null;
	/**
	 * Raw rate response, written on a background thread by readExrateData and read in
	 * DutyFreeExrateTask.onPostExecute; an empty string means nothing is shown.
	 */
	private String jsonExchangeRate = "";
	/**
	 * Raw list responses kept per row; readData parses them into a local JSONObject, not the json
	 * field.
	 */
	private String jsonNewGoods = "";
	private String jsonBestGoods = "";
	private String jsonRecoGoods = "";
	
	/** 비동기요청 서비스 **/
	private DutyFreeExrateTask exRateTask = null;
	private DutyFreeGoodsNewTask newGoodsTask = null;
	private DutyFreeGoodsBestTask bestGoodsTask = null;
	private DutyFreeGoodsRecommendTask recommendGoodsTask = null;

	private LayoutInflater mInflater;
	private ImageLoader imageLoader;

	/**
	 * Pixel distance one arrow tap scrolls, set by initData before any click can arrive.
	 */
	private int scrollUnit;
	
	private LinearLayout areaGoodsNew;
	private LinearLayout areaGoodsBest;
	private LinearLayout areaGoodsRecommend;
	
	private DutyFreeHorizontalScrollView scrNew;
	private DutyFreeHorizontalScrollView scrBest;
	private DutyFreeHorizontalScrollView scrRecommend;
	
	private View imgPrevNewArrivals;
	private View imgNextNewArrivals;
	private View imgPrevBestSellers;
	private View imgNextBestSellers;
	private View imgPrevRecommended;
	private View imgNextRecommended;
	
	/**
	 * Filled on a worker thread by readData and read in the matching task's onPostExecute; stays
	 * null until readData first gets a non-empty response for that type.
	 */
	private List<DutyData> listNewContents;
	private List<DutyData> listBestContents;
	private List<DutyData> listRecoContents;

	/**
	 * One progress view shared by the three goods tasks.
	 */
	private View prgDutyFree;
	
	/**
	 * Last horizontal offset reported by each row's scroll listener, starting at 0; the arrow
	 * handlers step from it.
	 */
	private int curPosNew = 0;
	private int curPosBest = 0;
	private int curPosReco = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		logger.d("onCreateView()");
		// Inflated without a parent, so the fragment attaches the returned view itself.
		return inflater.inflate(R.layout.duty_free_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		logger.d("onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		initData();
		// initUI must run before the tasks start, because their onPreExecute and onPostExecute use
		// prgDutyFree and the row layouts it looks up; those lookups go through the activity,
		// which works here because onCreateView has already returned the layout.
		initUI();

		/** 환율정보 **/
		exRateTask = new DutyFreeExrateTask();
		// On the thread pool the four requests run in parallel; plain execute() on newer platforms
		// queues them on AsyncTask's serial executor one after another.
		if(AppInfoUtility.isICSCompatibility())
		{
			exRateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			exRateTask.execute();
		}

		/** New Arrivals **/
		newGoodsTask = new DutyFreeGoodsNewTask();
		if(AppInfoUtility.isICSCompatibility())
		{
			newGoodsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			newGoodsTask.execute();
		}
		
		/** Best Sellers **/
		bestGoodsTask = new DutyFreeGoodsBestTask();
		if(AppInfoUtility.isICSCompatibility())
		{
			bestGoodsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			bestGoodsTask.execute();
		}
		
		/** Recommend **/
		recommendGoodsTask = new DutyFreeGoodsRecommendTask();
		if(AppInfoUtility.isICSCompatibility())
		{
			recommendGoodsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			recommendGoodsTask.execute();
		}
		
	}

	@Override
	public void onDestroy()
	{
		logger.d("onDestroy()");
		super.onDestroy();
		// cancel(true) interrupts the worker, and a cancelled AsyncTask gets onCancelled instead
		// of onPostExecute, so no rows are drawn after the fragment is destroyed.
		if(exRateTask != null)
		{
			exRateTask.cancel(true);
		}
		if(newGoodsTask != null)
		{
			newGoodsTask.cancel(true);
		}
		if(bestGoodsTask != null)
		{
			bestGoodsTask.cancel(true);
		}
		if(recommendGoodsTask != null)
		{
			recommendGoodsTask.cancel(true);
		}
	}

	private void initData()
	{
		// 120 dp converted to pixels by ScreenUtility, so an arrow tap moves about the same
		// physical distance on any screen.
		scrollUnit = (int)ScreenUtility.getPixelFromDP(120);
		logger.d("initData(), scrollUnit(%s)", (scrollUnit));
	}
	
	private void initUI()
	{
		logger.d("initUI()");
		
		/** 로딩바 인디케이터 **/
		prgDutyFree = fragActivity.findViewById(R.id.prg_duty_free);

		/** 버튼이벤트 세팅 (버튼 초기화) **/
		View btnMoreNewArrivals = fragActivity.findViewById(R.id.btn_new_arrivals_more);
		// All nine buttons share mClickListener, which dispatches on the view id.
		btnMoreNewArrivals.setOnClickListener(mClickListener);
		View btnMoreBestSellers = fragActivity.findViewById(R.id.btn_best_sellers_more);
		btnMoreBestSellers.setOnClickListener(mClickListener);
		View btnMoreRecommended = fragActivity.findViewById(R.id.btn_recommended_more);
		btnMoreRecommended.setOnClickListener(mClickListener);
		
		imgPrevNewArrivals = fragActivity.findViewById(R.id.img_prev_new_arrivals);
		imgPrevNewArrivals.setOnClickListener(mClickListener);
		imgNextNewArrivals = fragActivity.findViewById(R.id.img_next_new_arrivals);
		imgNextNewArrivals.setOnClickListener(mClickListener);
		
		imgPrevBestSellers = fragActivity.findViewById(R.id.img_prev_best_sellers);
		imgPrevBestSellers.setOnClickListener(mClickListener);
		imgNextBestSellers = fragActivity.findViewById(R.id.img_next_best_sellers);
		imgNextBestSellers.setOnClickListener(mClickListener);
		
		imgPrevRecommended = fragActivity.findViewById(R.id.img_prev_recommended);
		imgPrevRecommended.setOnClickListener(mClickListener);
		imgNextRecommended = fragActivity.findViewById(R.id.img_next_recommended);
		imgNextRecommended.setOnClickListener(mClickListener);
		
		/** 동적 이미지 들어가는 포맷 (New, Best 등) **/
		areaGoodsNew = (LinearLayout)fragActivity.findViewById(R.id.area_goods_new);
		areaGoodsBest = (LinearLayout)fragActivity.findViewById(R.id.area_goods_best);
		areaGoodsRecommend = (LinearLayout)fragActivity.findViewById(R.id.area_goods_recommend);
		
		//New arrivals 스크롤
		scrNew = (DutyFreeHorizontalScrollView)fragActivity.findViewById(R.id.scr_new);
		scrNew.setScrollViewListener(1, new DutyFreeScrollListener()
		{
			@Override
			public void onScrollChanged(DutyFreeHorizontalScrollView scrollView, int type, final int x,
					final int y, final int oldx, final int oldy)
			{
				// The cases are tested in order: reaching the right end hides the next arrow,
				// offset 0 hides the prev arrow, and any other offset shows both. For example, a
				// 480 px viewport over 1000 px of items at x = 520 gives 480 + 520 ≥ 1000, so next
				// is hidden. In the first two cases the other arrow keeps whatever visibility it
				// had.
				curPosNew = x;
				// Scrolled to the end of the content
				if((scrollView.getWidth())+(x) >= areaGoodsNew.getWidth()) 
				{ 
					imgNextNewArrivals.setVisibility(View.GONE);
				}
				else if(x==0)
				{
					imgPrevNewArrivals.setVisibility(View.GONE);
				}
				else
				{
					imgPrevNewArrivals.setVisibility(View.VISIBLE);
					imgNextNewArrivals.setVisibility(View.VISIBLE);
				}
				
			}
		});

	    //Best Sellers 스크롤 
		scrBest = (DutyFreeHorizontalScrollView)fragActivity.findViewById(R.id.scr_best);
		// Same rule as the new-arrivals row, applied to areaGoodsBest and its two arrows.
		scrBest.setScrollViewListener(2, new DutyFreeScrollListener()
		{
			@Override
			public void onScrollChanged(DutyFreeHorizontalScrollView scrollView, int type, final int x,
					final int y, final int oldx, final int oldy)
			{
				curPosBest = x;
				// Scrolled to the end of the content
				if((scrollView.getWidth())+(x) >= areaGoodsBest.getWidth()) 
				{ 
					imgNextBestSellers.setVisibility(View.GONE);
				}
				else if(x==0)
				{
					imgPrevBestSellers.setVisibility(View.GONE);
				}
				else
				{
					imgPrevBestSellers.setVisibility(View.VISIBLE);
					imgNextBestSellers.setVisibility(View.VISIBLE);
				}
				
			}
		});

		//Recommended 스크롤 
		scrRecommend = (DutyFreeHorizontalScrollView)fragActivity.findViewById(R.id.scr_recommend);
		// Same rule again, applied to areaGoodsRecommend and its arrows.
		scrRecommend.setScrollViewListener(3, new DutyFreeScrollListener()
		{
			@Override
			public void onScrollChanged(DutyFreeHorizontalScrollView scrollView, int type, final int x,
					final int y, final int oldx, final int oldy)
			{
				curPosReco = x;
				// Scrolled to the end of the content
				if((scrollView.getWidth())+(x) >= areaGoodsRecommend.getWidth()) 
				{ 
					imgNextRecommended.setVisibility(View.GONE);
				}
				else if(x==0)
				{
					imgPrevRecommended.setVisibility(View.GONE);
				}
				else
				{
					imgPrevRecommended.setVisibility(View.VISIBLE);
					imgNextRecommended.setVisibility(View.VISIBLE);
				}
				
			}
		});
	}
	
	
	/** 컨텐츠 레이아웃 구성함수  **/
	public void drawView(final int type, String name, final String price,final String imgUrl,final String downUrl_,final String priceKor)
	{	
		logger.d("drawView(), type(%s) price(%s) imgUrl(%s)", type, price, imgUrl);
		// type selects the row in the switch below; values outside 1..3 return before anything is
		// inflated.
		if(type<1||type>3)
		{
			logger.w("drawView(), invalid type(%s)", type);
			return;
		}
		
		// Both fields are replaced on every call, so each item gets its own new ImageLoader.
		mInflater = (LayoutInflater)fragActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(BaseApplication.getCurrentApplication()); 
		
		// The item is built without a parent and attached by addView at the end. Its USD text is
		// "$" plus the price with a trailing ".0" removed, e.g. "25.0" becomes "$25" while "25.50"
		// is unchanged. The KRW text is the won sign plus CommonUtility.formatNumber(priceKor).
		final View view = mInflater.inflate(R.layout.duty_free_item, null);
	
		((TextView)view.findViewById(R.id.txt_name)).setText(name);
		((TextView)view.findViewById(R.id.txt_price_usd)).setText((priceKor.equals("0.0")?"$"+price.replaceAll("\\.0$",""):"$"+price.replaceAll("\\.0$","")));
		((TextView)view.findViewById(R.id.txt_price_krw)).setText("\u20a9"+CommonUtility.formatNumber(priceKor));
		imageLoader.DisplayImage(imgUrl, (ImageView)view.findViewById(R.id.img_dutyfree));
		
		// Tapping an item opens a two-button dialog built from msg_need_login_again. Only the
		// confirm button opens downUrl_ with ACTION_VIEW, with no transition animation; cancel
		// passes a null listener.
		view.findViewById(R.id.area_dutyfree_item).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DialogUtility.alertNP(fragActivity, R.string.msg_need_login_again, R.string.confirm, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl_));
						startActivity(i);
						fragActivity.overridePendingTransition(0, 0);
						dialog.dismiss();
					}
				}, R.string.cancel, null);
			}
		});

		// The type-to-row mapping here must match the type numbers the goods tasks pass in.
		switch(type)
		{
		case 1:// New Arrivals
			areaGoodsNew.addView(view);
			break;
		case 2:// Best Sellers
			areaGoodsBest.addView(view);
			break;
		case 3:// Recommend
			areaGoodsRecommend.addView(view);
			break;
		}
		
	}

	//환율데이터
	public boolean readExrateData() 
	{
		// Blocking network call, so this method must only run off the main thread;
		// DutyFreeExrateTask calls it from doInBackground.
		jsonExchangeRate = NetworkUtility.executeHttpUrlRequest(UrlConstants.URL_DUTYFREE_INFO);
		if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP)
			logger.d("readExrateData(), DUMP %s", jsonExchangeRate);
		// The result is false regardless, so the caller's polling loop ends after its first pass.
		return false;
	}
	
	//이미지, 가격 등의 데이터 
	public boolean readData(String urlData, int type)
	{
		logger.d("readData(), type(%s)", type);
		// Blocking request; each goods task calls this from doInBackground with its own URL and
		// type.
		String response = NetworkUtility.executeHttpUrlRequest(urlData);
		if(AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) logger.d("readData(), DUMP %s", response);
		
		// An empty response returns before the list is touched, so entries from an earlier load
		// stay.
		if(StringUtility.isNullOrEmpty(response))
		{
			logger.d("readData(), response is null");
			return false;
		}
		JSONObject json = null;
		
		// Each case keeps the raw text, parses it and creates or empties that row's list before
		// any item is parsed.
		switch(type)
		{
			case 1:// New Arrivals
			{
				logger.d("readData(), NEW ARRIVALS");
				jsonNewGoods = response;
				try
				{
					json = new JSONObject(jsonNewGoods);
				} catch(Exception e)
				{
					e.printStackTrace();
				}
				if(listNewContents == null) listNewContents = new ArrayList<DutyData>();
				else listNewContents.clear();
			}
			break;
			
			case 2:// Best Sellers
			{
				logger.d("readData(), BEST SELLERS");
				jsonBestGoods = response;
				try
				{
					json = new JSONObject(jsonBestGoods);
				} catch(Exception e)
				{
					e.printStackTrace();
				}
				if(listBestContents == null) listBestContents = new ArrayList<DutyData>();
				else listBestContents.clear();
			}
			break;
			
			case 3:// Recommend
			{
				logger.d("readData(), RECOMMEND");
				jsonRecoGoods = response;
				try
				{
					json = new JSONObject(jsonRecoGoods);
				} catch(Exception e)
				{
					e.printStackTrace();
				}
				if(listRecoContents == null) listRecoContents = new ArrayList<DutyData>();
				else listRecoContents.clear();
			}
			break;

		}
		
		/** Root 파싱 **/
		if(null == json)
		{
			logger.d("readData(), json is null");
			return false;
		}
		try
		{
			// Expected shape is an object whose "result" object holds a "list" array of product
			// objects.
			JSONObject resultArray = json.getJSONObject("result");
			JSONArray listArray = resultArray.getJSONArray("list");
			int length = listArray.length();
			for(int i = 0; i < length; i++)
			{
				DutyData dutydata = new DutyData();

				String name = listArray.getJSONObject(i).getString("DSPDTNAM");
				dutydata.setName(name);
				String priceUsd = listArray.getJSONObject(i).getString("DSPDPPRC");
				dutydata.setPriceUsd(priceUsd);
				String imgUrl = listArray.getJSONObject(i).getString("DSPDTLIG");
				// URLEncoder turns spaces into "+", so "+" is swapped for "%20"; e.g. "a b.jpg"
				// becomes "a%20b.jpg".
				imgUrl = URLEncoder.encode(imgUrl,"UTF-8").replace("+", "%20"); // 파일 이름 URL 인코딩
				dutydata.setImageUrl("http://shop.example/dutyv20/UpLoadFiles/PDT/" + imgUrl);
				
				String priceKrw = listArray.getJSONObject(i).getString("DSPDPPRC1");
				dutydata.setPriceKrw(priceKrw);
				
				
				// This product code is appended to a row-specific prefix to form the item's info
				// URL, later opened from drawView.
				String pdt = listArray.getJSONObject(i).getString("DSPDTCOD");
				switch(type)
				{
					case 1:// New Arrivals
					{
						dutydata.setInfoUrl(UrlConstants.URL_DUTYFREE_DETAIL_NEW_PREFIX+pdt);
						listNewContents.add(dutydata);
					}
					break;
					
					case 2:// Best Sellers
					{
						dutydata.setInfoUrl(UrlConstants.URL_DUTYFREE_DETAIL_BEST_PREFIX+pdt);
						listBestContents.add(dutydata);
					}
					break;
					
					case 3:// Recommended
					{
						dutydata.setInfoUrl(UrlConstants.URL_DUTYFREE_DETAIL_RECOMMEND_PREFIX+pdt);
						listRecoContents.add(dutydata);
					}
					break;
					
				}
				
				logger.d("readData(%s) type(%s) --> %s", i, type, dutydata);
			}
			
		} catch(Exception e)
		{
			// A missing key or wrong type stops the loop here; entries added before that point
			// stay in the list.
			e.printStackTrace();
		}
		
		// Always false, so each goods task's polling loop ends after one request.
		return false;

	}

	/**
	 * Created as a field initializer, so it already exists when initUI assigns it to the buttons.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			switch(v.getId())
			{
			//MORE 버튼(New Arrivals) 이벤트 처리 
			case R.id.btn_new_arrivals_more:
				 {
					 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlConstants.URL_DUTYFREE_MORE_NEW));
					 fragActivity.startActivity(i);
					 fragActivity.overridePendingTransition(0, 0);
				 }
				 break;
			
			//이전 이미지 이벤트 처리 
			case R.id.img_prev_new_arrivals:
				 // Arrow steps are relative to the last offset the listener saw. For example,
				 // curPosNew 500 with scrollUnit 360 scrolls to 140 for prev or 860 for next; the
				 // listener then stores the new offset.
				 scrNew.scrollTo(curPosNew+(scrollUnit*-1),0);
				 break;
			//다음 이미지 이벤트 처리
			case R.id.img_next_new_arrivals:
				 scrNew.scrollTo(curPosNew+(scrollUnit*1),0);
				 break;
				 
			//MORE 버튼(Best Sellers) 이벤트 처리  
			case R.id.btn_best_sellers_more:
				 {
					 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlConstants.URL_DUTYFREE_MORE_BEST));
					 fragActivity.startActivity(i);
					 fragActivity.overridePendingTransition(0, 0);
				 }
				 break;
				 
			//이전 이미지 이벤트 처리 
			case R.id.img_prev_best_sellers:
				 scrBest.scrollTo(curPosBest+(scrollUnit*-1),0);
				 break;
			//다음 이미지 이벤트 처리
			case R.id.img_next_best_sellers:
				 scrBest.scrollTo(curPosBest+(scrollUnit*1),0);
				 break;
				 
			//MORE 버튼(Recommended) 이벤트 처리 
			case R.id.btn_recommended_more:
				 {
					 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlConstants.URL_DUTYFREE_MORE_RECOMMEND));
					 fragActivity.startActivity(i);
					 fragActivity.overridePendingTransition(0, 0);
				 }
				 break;
			
			//이전 이미지 이벤트 처리 
			case R.id.img_prev_recommended:
				 scrRecommend.scrollTo(curPosReco+(scrollUnit*-1),0);
				 break;
			//다음 이미지 이벤트 처리
			case R.id.img_next_recommended:
				 scrRecommend.scrollTo(curPosReco+(scrollUnit*1),0);
				 break;
			}
		}
	};
	
	/** 환율정보 Task **/
	private class DutyFreeExrateTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Per-task flags; onCancelled clears flag_read so the polling loop cannot start another
		 * pass.
		 */
		private boolean isCanceled = false;	
		private boolean flag_read = true;

		@Override
		protected void onPreExecute()
		{
			isCanceled = false;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			logger.d("DutyFreeExrateTask::doInBackground(%s)", isCanceled);
			if(!isCanceled)
			{
				long sum = 0;
				// The request is made only when sum is 0, followed by one 100 ms sleep. Because
				// readExrateData returns false, the loop ends after that pass. An interrupt from
				// cancel(true) surfaces as the caught InterruptedException.
				while(flag_read)
				{
					if(sum == 0)
					{	
						flag_read = readExrateData();
					}
					sum++;

					try
					{
						Thread.sleep(100);
					} catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			logger.d("DutyFreeExrateTask::onPostExecute(%s)", isCanceled);
			// Reads "exrate" from the "result" object into krw_value and stores the parsed object
			// in the fragment's json field; bad JSON only prints a stack trace and leaves the text
			// as it was.
			if(StringUtility.isNotNullOrEmpty(jsonExchangeRate))
			{
				try
				{
					json = new JSONObject(jsonExchangeRate);
					JSONObject resultArray = json.getJSONObject("result");
					((TextView)fragActivity.findViewById(R.id.krw_value)).setText(
							resultArray.getString("exrate"));

				} catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			cancel(true);
			cancel(true);
		}

		@Override
		protected void onCancelled()
		{
			// Runs on the main thread in place of onPostExecute once the task has been cancelled.
			cancel(true);
			isCanceled = true;
			flag_read = false;
		}
	}

	/** DutyFree New Arrivals Task **/
	private class DutyFreeGoodsNewTask extends AsyncTask<Void, Void, Void>
	{
		private boolean isCanceled = false;
		private boolean flag_read = true;

		@Override
		protected void onPreExecute()
		{
			// Each goods task shows the shared indicator here, and each onPostExecute or
			// onCancelled hides it, so it disappears when the first of the three tasks ends.
			prgDutyFree.setVisibility(View.VISIBLE);
			isCanceled = false;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			logger.d("DutyFreeGoodsNewTask::doInBackground(%s)", isCanceled);
			if(!isCanceled)
			{
				long sum = 0;
				while(flag_read)
				{
					// Same one-pass pattern as the rate task: one readData call for type 1, then
					// one 100 ms sleep before flag_read, now false, ends the loop.
					if(sum == 0)
					{
						flag_read = readData(UrlConstants.URL_DUTYFREE_LIST_NEW,1);
					}
					sum++;
					logger.d("DutyFreeGoodsNewTask::doInBackground(), sum(%s)", (sum));
					
					try
					{
						Thread.sleep(100);
					} catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			logger.d("DutyFreeGoodsNewTask::onPostExecute(%s)", isCanceled);
			prgDutyFree.setVisibility(View.GONE);
			// The list is null when the first response was empty; otherwise every parsed entry
			// becomes one item in the new-arrivals row.
			if(listNewContents != null)
			{
				for(int i = 0; i < listNewContents.size(); i++)
				{
					drawView(1,listNewContents.get(i).getName(),listNewContents.get(i).getPriceUsd(),listNewContents.get(i).getImageUrl(),listNewContents.get(i).getInfoUrl(),listNewContents.get(i).getPriceKrw());
				}
			}
			cancel(true);
			cancel(true);
		}

		@Override
		protected void onCancelled()
		{
			prgDutyFree.setVisibility(View.GONE);
			cancel(true);
			isCanceled = true;
			flag_read = false;
		}
	}

	/** DutyFree Best Sellers Task **/
	private class DutyFreeGoodsBestTask extends AsyncTask<Void, Void, Void>
	{
		private boolean isCanceled = false;
		private boolean flag_read = true;

		@Override
		protected void onPreExecute()
		{
			prgDutyFree.setVisibility(View.VISIBLE);
			isCanceled = false;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			logger.d("DutyFreeGoodsBestTask::doInBackground(%s)", isCanceled);
			if(!isCanceled)
			{
				long sum = 0;
				while(flag_read)
				{
					if(sum == 0)
					{
						// Loads the best-sellers list as type 2, with the same one-pass loop.
						flag_read = readData(UrlConstants.URL_DUTYFREE_LIST_BEST, 2);
					}
					sum++;
					logger.d("DutyFreeGoodsBestTask::doInBackground(), sum(%s)", (sum));
					
					try
					{
						Thread.sleep(100);
					} catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			logger.d("DutyFreeGoodsBestTask::onPostExecute(%s)", isCanceled);
			prgDutyFree.setVisibility(View.GONE);
			// Draws every best-sellers entry into row 2; a null list draws nothing.
			if(listBestContents != null)
			{
				for(int i = 0; i < listBestContents.size(); i++)
				{
					drawView(2,listBestContents.get(i).getName(),listBestContents.get(i).getPriceUsd(),listBestContents.get(i).getImageUrl(),listBestContents.get(i).getInfoUrl(),listBestContents.get(i).getPriceKrw());
				}
			}
			cancel(true);
			cancel(true);
		}

		@Override
		protected void onCancelled()
		{
			prgDutyFree.setVisibility(View.GONE);
			cancel(true);
			isCanceled = true;
			flag_read = false;
		}
	}
	
	/** DutyFree Recommend Task **/
	private class DutyFreeGoodsRecommendTask extends AsyncTask<Void, Void, Void>
	{
		private boolean isCanceled = false;
		private boolean flag_read = true;

		@Override
		protected void onPreExecute()
		{	
			prgDutyFree.setVisibility(View.VISIBLE);
			isCanceled = false;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			logger.d("DutyFreeGoodsRecommendTask::doInBackground(%s)", isCanceled);
			if(!isCanceled)
			{
				long sum = 0;
				while(flag_read)
				{
					if(sum == 0)
					{
						// Loads the recommended list as type 3, with the same one-pass loop.
						flag_read = readData(UrlConstants.URL_DUTYFREE_LIST_RECOMMEND,3);
					}
					sum++;
					logger.d("DutyFreeGoodsRecommendTask::doInBackground(), sum(%s)", (sum));
					
					try
					{
						Thread.sleep(100);
					} catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			logger.d("DutyFreeGoodsRecommendTask::onPostExecute(%s)", isCanceled);
			prgDutyFree.setVisibility(View.GONE);
			
			// Draws every recommended entry into row 3; a null list draws nothing.
			if(listRecoContents != null)
			{
				for(int i = 0; i < listRecoContents.size(); i++)
				{
					drawView(3,listRecoContents.get(i).getName(),listRecoContents.get(i).getPriceUsd(),listRecoContents.get(i).getImageUrl(),listRecoContents.get(i).getInfoUrl(),listRecoContents.get(i).getPriceKrw());
				}
			}
			cancel(true);
			cancel(true);
		}

		@Override
		protected void onCancelled()
		{
			prgDutyFree.setVisibility(View.GONE);
			cancel(true);
			isCanceled = true;
			flag_read = false;
		}
	}

}
