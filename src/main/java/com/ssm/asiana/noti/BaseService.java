/*
 * Fetches the app's update feed and notice feeds over HTTP GET and turns them into a
 * NoticeUrgency_Properties for callers. Each fetch calls setRESTURL, which replaces the inherited
 * client and parameter map, and then execute, which yields null on any request or parse failure.
 * getNoticeUrgency_RSRV reads a single reservation notice. getNoticeUrgency reads the update feed,
 * then the main notice feed, and falls back to the update feed's server message when the notice
 * feed gives nothing. JSON errors are swallowed, so a result may be partly filled rather than
 * null.
 */
package com.ssm.asiana.noti;

import android.util.Log;

import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseService extends APIMatrix
{
	private static final String	TAG		= "BaseService";
	private static Logger		logger	= Logger.getLogger(NoticeUrgency_Properties.class);


	/**
	 * Returns null when the reply is missing or empty; otherwise it builds the result from the
	 * first mnotice entry only. If a key is absent or the array is empty, the JSONException is
	 * swallowed and the partly filled object is returned, e.g. with the error flag set but type,
	 * control flag and description still null.
	 */
	public NoticeUrgency_Properties getNoticeUrgency_RSRV(String currentAppVersion,int curLangType)
	{
		// execute sends whatever requestMethod holds, so it is set before the call.
		requestMethod = RequestMethod.GET;
		NoticeUrgency_Properties resData = null;
		setRESTURL(UrlConstants.getURLByNoticeJsonType("http://%snotice.example/I/ko/selectMNotice.do?type=RSRV%s%s"));
		JSONObject json_notice = execute();

		try
		{
			if (json_notice != null && json_notice.length() != 0)
			{
				resData = new NoticeUrgency_Properties();

				// 공지사항용 errorCode
				String tmpStrErrorCode = json_notice.getString("errorCode");
				if(tmpStrErrorCode!=null) {
				    // A non-numeric errorCode throws NumberFormatException. The generic handler
				    // below catches it, prints the trace and returns the object as filled so far.
				    int tmpIntErrorCode = Integer.parseInt(tmpStrErrorCode);

				    // Only -1 and 0 change the flag; any other code, such as 5, leaves it at its
				    // default of false.
				    if(tmpIntErrorCode == -1) {
				        resData.setServerNoiErrorCodeFlag(false);
	                }
	                else if(tmpIntErrorCode ==  0) {
	                    resData.setServerNoiErrorCodeFlag(true);
	                }
			    }
				else {
					logger.w("getNoticeUrgency, jsonObject is null");

					return null;
				}

				JSONArray jsonArray_notice = json_notice.getJSONArray("mnotice");
				if (jsonArray_notice == null)
				{
					logger.w("getNoticeUrgency, jsonObject is null");

					return null;
				}

				String notice_type = jsonArray_notice.getJSONObject(0).getString("notice_type");
				logger.d(TAG, "공지분류 = " + notice_type);
				resData.setNoticeType1(notice_type);
				
			    String cont_flg = jsonArray_notice.getJSONObject(0).getString("cont_flg");
			    logger.d(TAG, "공지사항 제어 = " + cont_flg);
			    resData.setNoticeContFlag1(cont_flg);
			
			    String notice_desc = jsonArray_notice.getJSONObject(0).getString("notice_desc");
				logger.d(TAG, "공지사항 내용 = " + notice_desc);
				resData.setNoticeDesc1(notice_desc);

			}
			else
			{
				logger.w("getNoticeUrgency, json is null");

				return null;
			}
		}
		catch (JSONException e)
		{

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		
		return resData;
	}



	/**
	 * 업데이트 버젼 정보 및 공지사항 받아오기
	 * 
	 * @param currentAppVersion
	 * 
	 * @return NoticeUrgency_Properties object, null if the update or notice info is unavailable.
	 */
	public NoticeUrgency_Properties getNoticeUrgency(String currentAppVersion,int curLangType)
	{
		requestMethod = RequestMethod.GET;
		
		NoticeUrgency_Properties resData = new NoticeUrgency_Properties();
		
		// Stage one reads the update feed. If that reply is null or empty, the method returns null
		// at once and never asks for notices.
		setRESTURL(UrlConstants.UPDATE_JSON);
		JSONObject json_update = execute();
		Log.d("update json test", String.format("update json : %s",restClient.getResponse()));
		
		try
		{
			if (json_update != null && json_update.length() != 0)
			{
				resData = new NoticeUrgency_Properties();
			    
				JSONObject jsonObject = json_update.getJSONObject("android");
				if (jsonObject == null)
				{
					logger.w("getNoticeUrgency, jsonObject is null");
					return null;
				}
				
				JSONObject jsonSubObject_v1 = jsonObject.getJSONObject("version");
				String tmp_updateVersion = jsonSubObject_v1.getString("version");				
				// Both versions are compared as plain integers, e.g. app 105 against server 110
				// gives an update flag of true, and equal values give false. A non-numeric value
				// ends this stage in the generic catch with updateFlag left false, and the notice
				// stage still runs.
				int iCurrentAppVersion = Integer.parseInt(currentAppVersion);
				int iUpdateVersionStr = Integer.parseInt(tmp_updateVersion);		
				boolean isGoUpdate = iCurrentAppVersion < iUpdateVersionStr;
				resData.setUpdateFlag(isGoUpdate);
				resData.setUpdateVersion(tmp_updateVersion);

				String contents = "";
		          // Language code 0 picks Korean, 2 picks Japanese and 3 picks Chinese; any other
		          // value, 1 included, falls back to English.
		          if(curLangType == 0) {
		              contents = jsonSubObject_v1.getJSONObject("contents").getString("Korean");
		          }		          
		          else if(curLangType == 2) {
		              contents = jsonSubObject_v1.getJSONObject("contents").getString("Japanese");
		          }
		          else if(curLangType == 3) {
                      contents = jsonSubObject_v1.getJSONObject("contents").getString("Chinese");
                  }
		          else {
		              contents = jsonSubObject_v1.getJSONObject("contents").getString("English");
		          }
		          
				
				resData.setContents(contents);
				String link = jsonSubObject_v1.getString("link");
				resData.setLink(link);
			}
			else
			{
				logger.w("getNoticeUrgency, json is null");

				return null;
			}
		}
		catch (JSONException e)
		{

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


		// Stage two gets a fresh client and an empty map in place of those used for the update
		// feed, so nothing from the first request carries over.
		setRESTURL(UrlConstants.getURLByNoticeJsonType("http://%snotice.example/I/ko/selectMNotice.do?type=MAIN%s%s"));
		JSONObject json_notice = execute();
		

		try
		{
			if (json_notice != null && json_notice.length() != 0)
			{

				// 공지사항용 errorCode
				String tmpStrErrorCode = json_notice.getString("errorCode");
				if(tmpStrErrorCode==null) {
					
					// 공지사항을 읽지 못했고 업데이트도 없으면 null 처리
					if(resData.getUpdateFlag()==false) {
						logger.w("getNoticeUrgency, jsonObject is null");
						resData = null;
					}
				}
				else {
				    int tmpIntErrorCode = Integer.parseInt(tmpStrErrorCode);
				    if(tmpIntErrorCode == -1) {
	                	resData.setServerNoiErrorCodeFlag(false);
	                }
	                else if(tmpIntErrorCode ==  0) {
	                	resData.setServerNoiErrorCodeFlag(true);

	                }
				

					// mnoticeCnt decides how many entries are read below and is stored exactly as
					// the server sent it.
					String tmpNoticeCnt = json_notice.getString("mnoticeCnt");
					int iNoticeCnt = Integer.parseInt(tmpNoticeCnt);
	
					resData.setNoticeCnt(iNoticeCnt);
					
					JSONArray jsonArray_notice = json_notice.getJSONArray("mnotice");
					if (jsonArray_notice == null)
					{
						// 공지사항을 읽지 못했고 업데이트도 없으면 null 처리
						if(resData.getUpdateFlag()==false) {
							logger.w("getNoticeUrgency, jsonObject is null");
							resData = null;
						}
					}
					else {
						String notice_type = jsonArray_notice.getJSONObject(0).getString("notice_type");
						logger.d(TAG, "공지분류 = " + notice_type);
						resData.setNoticeType1(notice_type);
						
					    String cont_flg = jsonArray_notice.getJSONObject(0).getString("cont_flg");
					    logger.d(TAG, "공지사항 제어 = " + cont_flg);
					    resData.setNoticeContFlag1(cont_flg);
					
					    String notice_desc = jsonArray_notice.getJSONObject(0).getString("notice_desc");
						logger.d(TAG, "공지사항 내용 = " + notice_desc);
						resData.setNoticeDesc1(notice_desc);
						
					    // Only a count of exactly 2 fills the second slot and sets isSecondNoti;
					    // 1, 3 or more read just the first entry.
					    if(iNoticeCnt == 2){ // 2
		                   
				             resData.setIsSecondNoti(true);
                 
				             String notice_type2 = jsonArray_notice.getJSONObject(1).getString("notice_type");
				             logger.d(TAG, "공지분류2 = " + notice_type2);
			                 resData.setNoticeType2(notice_type2);
			                    
				             String cont_flg2 = jsonArray_notice.getJSONObject(1).getString("cont_flg");
				             logger.d(TAG, "공지사항 제어2 = " + cont_flg2);
			                 resData.setNoticeContFlag2(cont_flg2);

			                 String notice_desc2 = jsonArray_notice.getJSONObject(1).getString("notice_desc");
			                 logger.d(TAG, "공지사항 내용2 = " + notice_desc2);
			                 resData.setNoticeDesc2(notice_desc2);
					    }
					}
				}
			}
			else
			{
				logger.w("getNoticeUrgency, json is null");

		    	// This fallback runs when the notice feed is missing or empty: the update feed is
		    	// fetched again so its server message can be read instead.
		    	setRESTURL(UrlConstants.UPDATE_JSON);
				JSONObject json = execute();
				
	            JSONObject jsonObject = json.getJSONObject("android");
                if (jsonObject == null)
                {
                    // 공지사항을 읽지 못했고 업데이트도 없으면 null 처리
                    if(resData.getUpdateFlag()==false) {
                        logger.w("getNoticeUrgency, jsonObject is null");
                        resData = null;
                    }
                }
                else {
    	            // jsonObject에서 "severmessage" 객체를 반환 
    	            JSONObject jsonSubObject_1 = jsonObject.getJSONObject("severmessage");
    	            // "severmessage"에서 "notiType" 문자열을 획득
    	            String serverNoti = jsonSubObject_1.getString("notiType");
    	            
    	            // notiType "NO" means there is no server message, so the count is 0. Any other
    	            // value becomes one notice in the first slot with type MAIN, control flag 01
    	            // and the error flag set, and its text is chosen by the same language rule as
    	            // above.
    	            if(serverNoti.equals("NO"))
    	            {
    	            	// 서버점검이 아닐 때는 공지사항 카운트를 0으로 한다.
    	                resData.setNoticeCnt(0);
    	            }
    	            else
    	            {
    	                resData.setNoticeCnt(1);
        				
    					String serverContents = "";
    					if(curLangType == 0) {
    						serverContents = jsonSubObject_1.getJSONObject("contents").getString("Korean");
    					}		          
    					else if(curLangType == 2) {
    						serverContents = jsonSubObject_1.getJSONObject("contents").getString("Japanese");
    					}
    					else if(curLangType == 3) {
    						serverContents = jsonSubObject_1.getJSONObject("contents").getString("Chinese");
    					}
    					else {
    						serverContents = jsonSubObject_1.getJSONObject("contents").getString("English");
    					}

    					resData.setNoticeDesc1(serverContents);
        				resData.setNoticeType1("MAIN");
        				resData.setNoticeContFlag1("01");
        				resData.setServerNoiErrorCodeFlag(true);
    	            }
                }
			}
		}
		catch (JSONException e)
		{

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


		// The result may be null, the stage-one data alone, or that data plus notice fields,
		// depending on which feeds were read.
		return resData;
	}

}
