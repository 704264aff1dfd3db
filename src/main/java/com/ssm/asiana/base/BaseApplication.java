/*
 * Holds process-wide state: unfiltered event and discount-flight lists, an event-info object that
 * receives per-country filtered copies of them, a lazily built domestic airport code list, and a
 * weak registry of screens that can be force-finished. Activities and fragments call
 * setCurrentApplication so the static getCurrentApplication can return the app through a weak
 * reference, and the toast helpers use that reference as their context. The original lists and the
 * event-info object must be set before changeEventInfoByCoun. That method reads the preferred
 * country from CommonPreference and overwrites the event and discount fields of the event-info
 * object.
 */
package com.ssm.asiana.base;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.ssm.asiana.constants.LanguageConstants;
import com.ssm.asiana.models.DiscountFlight;
import com.ssm.asiana.models.Event;
import com.ssm.asiana.models.EventInfoObj;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.LocaleUtility;
import com.ssm.asiana.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
	private static Logger logger = Logger.getLogger(BaseApplication.class);
	
	/**
	 * Filtering always builds new lists, so this original stays intact and can be filtered again
	 * for another country.
	 */
	private List<DiscountFlight> mOrginalDiscountList;//원본
	public List<DiscountFlight> getOrginalDiscountList() {
		return mOrginalDiscountList;
	}
	public void setOrginalDiscountList(List<DiscountFlight> tmpOrginalDiscountList) {
		mOrginalDiscountList = tmpOrginalDiscountList;
	}
	
	public void clearOrginalDiscountList() {
		if(mOrginalDiscountList != null)
			mOrginalDiscountList = null;
	}
	
	private List<Event> mOrginalEventList;//원본 event list
	public List<Event> getOrginalEventList() {
		return mOrginalEventList;
	}

	public void setOrginalEventList(List<Event> tmpOrginalEventList) {
		mOrginalEventList = tmpOrginalEventList;
	}
	
	public void clearOrginalEventList() {
		if(mOrginalEventList != null)
			mOrginalEventList = null;
	}
	
	/**
	 * 국가별로 적당한 event list와 discount flight list를 만들어 넣는다.
	 */
	public void changeEventInfoByCoun()
	{
		// Without an event-info object there is nowhere to store results, so nothing is filtered.
		if(eventInfo == null)
			return;
		
		// Each list is handled only when its original is set; a null original leaves the matching
		// fields of eventInfo as they were.
		if(mOrginalEventList != null)//event list
		{
			// The country preference is mapped to a site key, and events are kept when their value
			// for that key is "Y".
			String site = LanguageConstants.getEventSiteByCounType(CommonPreference.get().getDomainDefaultByLangType());
			List<Event> fEventList = new ArrayList<Event>();
			fEventList = filterEventBySite(site, mOrginalEventList);
			eventInfo.setEventCnt(fEventList.size());
			eventInfo.setEventList(fEventList);
		}
		
		if(mOrginalDiscountList != null)
		{
			List<DiscountFlight> fDiscountList = new ArrayList<DiscountFlight>();
			// Discounts compare against a country code rather than a site key; when the code
			// equals the one returned for country type 1, it is replaced with "kr" before
			// matching.
			String siteForDiscount = LocaleUtility.getCountryCodeByCountryType(CommonPreference.get().getDomainDefaultByLangType());
			if(siteForDiscount.equals(LocaleUtility.getCountryCodeByCountryType(1)))
				siteForDiscount = "kr";
			
			// Matching is case-insensitive, so a discount whose SITE is "KR" matches "kr" here.
			fDiscountList = filterDiscountBySite(siteForDiscount, mOrginalDiscountList);
			
			eventInfo.setDiscountFlightCnt(fDiscountList.size());
			eventInfo.setDiscountedFlightList(fDiscountList);
		}
	}
	
	/**
	 * An event with no value for the site key is not kept. An empty input gives an empty list.
	 */
	private List<Event> filterEventBySite(String site, List<Event> list) {
		List<Event> fEventList = new ArrayList<Event>();
		String allowSite = site;
		
		for(int i = 0; i < list.size(); i++)
		{
			// Putting the literal first avoids a NullPointerException when the event lacks the
			// key; only an exact "Y" keeps it, so "y" or "N" drop the event.
			if("Y".equals(list.get(i).get(allowSite)))
			{
				logger.d("Alex Add Event i=%d", i);
				fEventList.add(list.get(i));
			}
		}
		
		return fEventList;
	}
	
	private List<DiscountFlight> filterDiscountBySite(String site, List<DiscountFlight> list) {
		List<DiscountFlight> fDiscountList = new ArrayList<DiscountFlight>();
		// Every discount's own site value is read under the fixed key "SITE"; the site parameter
		// is only the value it is compared with.
		String allowSite = "SITE";//대문자
		
		for(int i = 0; i < list.size(); i++)
		{
			// Entries with no SITE value are skipped before toString is called on that value.
			if(list.get(i).get(allowSite) == null)
				continue;
			
			if(list.get(i).get(allowSite).toString().toUpperCase().equals(site.toUpperCase()))
			{
				fDiscountList.add(list.get(i));
			}
		}
		
		return fDiscountList;
	}

	/**
	 * Set through setEventInfo; changeEventInfoByCoun replaces its event and discount lists and
	 * their counts in place.
	 */
	private EventInfoObj eventInfo;
	public EventInfoObj getEventInfo() {
		return eventInfo;
	}

	public void setEventInfo(EventInfoObj eventInfo) {
		this.eventInfo = eventInfo;
	}
	public void clearEventInfo() {
		if (eventInfo != null) {
			eventInfo = null;
		}
	}
	
	private ArrayList<String> listDomesticAirportCode;
	public ArrayList<String> getListDomesticAirportCode() {
		// The default codes are built only when the field is null, so a list given to
		// setListDomesticAirportCode is returned as is. Additions to the returned list persist,
		// and setting null rebuilds the defaults on the next call.
		if(listDomesticAirportCode == null)
		{
			listDomesticAirportCode = new ArrayList<String>();
			listDomesticAirportCode.add("ICN");
			listDomesticAirportCode.add("GMP");
			listDomesticAirportCode.add("CJJ");
			listDomesticAirportCode.add("CJU");
			listDomesticAirportCode.add("HIN");
			listDomesticAirportCode.add("KPO");
			listDomesticAirportCode.add("KWJ");
			listDomesticAirportCode.add("MWX");
			listDomesticAirportCode.add("PUS");
			listDomesticAirportCode.add("KIH");
			listDomesticAirportCode.add("RSU");
			listDomesticAirportCode.add("CHN");
			listDomesticAirportCode.add("KAG");
			listDomesticAirportCode.add("KUV");			
			listDomesticAirportCode.add("MPK");
			listDomesticAirportCode.add("OSN");
			listDomesticAirportCode.add("SHO");
			listDomesticAirportCode.add("SSN");
			listDomesticAirportCode.add("SWU");
			listDomesticAirportCode.add("SYS");
			listDomesticAirportCode.add("TAE");
			listDomesticAirportCode.add("USN");
			listDomesticAirportCode.add("WJU");
			listDomesticAirportCode.add("YEC");
			listDomesticAirportCode.add("YNY");
		}
		return listDomesticAirportCode;
	}

	public void setListDomesticAirportCode(ArrayList<String> listDomesticAirportCode) {
		this.listDomesticAirportCode = listDomesticAirportCode;
	}
	
	/**
	 * Implemented by screens that register with addActivity; finishActivities calls finishForce on
	 * each one still reachable.
	 */
	public interface BaseApplicationListener {
		public void finishForce();
	}
	
	/**
	 * Weak references let the app and registered screens be collected without being removed here;
	 * getCurrentApplication returns null if instance was never set or has been cleared.
	 */
	private static WeakReference<BaseApplication> instance;
	private static List<WeakReference<BaseApplicationListener>> activityList = new ArrayList<WeakReference<BaseApplicationListener>>();
	
	public static BaseApplication getCurrentApplication() {
		return instance != null ? instance.get() : null;
	}
	
	/**
	 * Refreshes the stored reference, then casts the application context, which throws
	 * ClassCastException if the application object is not a BaseApplication.
	 */
	public static BaseApplication getCurrentApplication(Context context) {
		setCurrentApplication(context);
		return (BaseApplication)context.getApplicationContext();
	}
	
	public static void setCurrentApplication(Context context) {
		// The application context is stored rather than the passed context, so an activity passed
		// in is not retained.
		instance = new WeakReference<BaseApplication>((BaseApplication)context.getApplicationContext());
	}
	
	@Override
	public void onCreate() {
		logger.d("onCreate()");
		super.onCreate();
		setCurrentApplication(this);
	}
	
	@Override
	public void onLowMemory() {
		logger.d("onLowMemory()");
		super.onLowMemory();
	}
	
	@Override
	public void onTerminate() {
		logger.d("onTerminate()");
		super.onTerminate();
	}
	
	
	/**
	 * Duplicates are not checked: registering the same listener twice adds two entries, and
	 * removeActivity drops both.
	 */
	public static void addActivity(BaseApplicationListener activity) {
		activityList.add(new WeakReference<BaseApplicationListener>(activity));
	}
	
	public static void removeActivity(BaseApplicationListener activity) {
		// Walking backwards lets entries be removed by index without skipping the next one;
		// entries whose screen was already collected are pruned in the same pass.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			WeakReference<BaseApplicationListener> activityRef = activityList.get(i);
			BaseApplicationListener listener = activityRef.get();
			if (listener == null || listener == activity) {
				activityList.remove(i);
			}
		}
	}
	
	public static void finishActivities() {
		if (activityList != null) {
			// finishForce must not call addActivity or removeActivity, because changing the list
			// during this for-each loop throws ConcurrentModificationException; the list is
			// emptied afterwards either way.
			for (WeakReference<BaseApplicationListener> activityRef : activityList) {
				if (activityRef != null && activityRef.get() != null) {
					activityRef.get().finishForce();
				}
			}
			if (activityList != null) {
				activityList.clear();
			}
		}
	}
	
	public void showToast(String message, int duration) {
		// Toasts use the weakly held application as their context, so setCurrentApplication must
		// have run first, which onCreate does.
		Toast.makeText(getCurrentApplication(), message, duration).show();
	}
	public void showToast(int resId, int duration) {
		Toast.makeText(getCurrentApplication(), resId, duration).show();
	}
	
	public void showToast(String message) {
		Toast.makeText(getCurrentApplication(), message, Toast.LENGTH_SHORT).show();
	}
	public void showToast(int resId) {
		Toast.makeText(getCurrentApplication(), resId, Toast.LENGTH_SHORT).show();
	}
}
