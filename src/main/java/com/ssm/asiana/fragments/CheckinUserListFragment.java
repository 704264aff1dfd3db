/*
 * Shows the saved boarding passes for one booking and lets the user open one of them. The booking
 * comes in as a CheckinObj under "barcode_obj", and its fields are used to fill the flight header
 * and to build a file name. On every resume, a JSON file with that name is read from the app's
 * internal files directory. Its "PaxList" entries are parsed into CheckinObj items and bound to
 * the list. Tapping an item opens the detail screen with the whole list, unless more than 72 hours
 * have passed since the departure date. The back key always switches to the main check-in list.
 */
package com.ssm.asiana.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.SimbolFactory;
import com.ssm.asiana.adapters.CheckinUserListAdapter;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.listeners.ListViewListener;
import com.ssm.asiana.models.CheckinObj;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.DateUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.StringUtility;
import com.ssm.asiana.utils.Utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckinUserListFragment extends BaseContentsFragment {

    private static Logger logger = Logger.getLogger(CheckinUserListFragment.class);

    /**
     * Booking passed in the arguments; when it is null, onResume loads nothing and initUI leaves
     * the screen.
     */
    private CheckinObj paramCheckin;
    private ListView listView;
    private CheckinUserListAdapter listAdapter;
    /**
     * Cleared and refilled on each load, and handed whole to the detail screen as
     * "total_checkin_list".
     */
    private ArrayList<CheckinObj> arrCheckin = new ArrayList<CheckinObj>();
    /**
     * Stays empty until initData runs. For example, carrier "XX", flight "12", date "D" and PNR
     * "P1" give "save_xx12_d_p1".
     */
    private String checkin_filename = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.d("onCreateView()");
        // initUI looks views up through fragActivity rather than this view, so it relies on this
        // layout being attached to the activity by onActivityCreated.
        View view = inflater.inflate(R.layout.checkin_user_list_layout, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logger.d("onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        // initData must run first, because initUI and the file name both depend on paramCheckin.
        initData();
        initUI();
    }

    @Override
    public void onResume() {
        logger.d("onResume()");
        super.onResume();

        // The file is re-read on every resume, so the list reflects its contents each time the
        // user comes back to this screen.
        if (paramCheckin != null) {
            loadCheckinList();
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Null when the key is absent, which initUI then treats as a reason to leave.
            paramCheckin = bundle.getParcelable("barcode_obj");

            if (paramCheckin != null) {
                checkin_filename = "save_";
                checkin_filename += paramCheckin.getCarrier().toLowerCase() +
                        paramCheckin.getFltNo().toLowerCase() + "_";
                checkin_filename += paramCheckin.getDepDate().toLowerCase() + "_" + paramCheckin.getPnrNo().toLowerCase();
            }
        }
        logger.d("initData(), checkin_filename(%s), paramBarcode(%s)", checkin_filename, paramCheckin);
    }

    private void initUI() {
        if (paramCheckin == null) {
            logger.e("initUI(), paramBarcode is null");
            // Switches to the main list; paramCheckin stays null, so the following onResume does
            // not load any file.
            procBackKey();
        }
        else {
            logger.d("initUI()");
            listView = (ListView) fragActivity.findViewById(R.id.lst_barcode);

            TextView txtFlightNo = (TextView) fragActivity.findViewById(R.id.txt_flight_no);
            // Carrier and flight number are joined with no separator, as in the file name.
            String f_no = paramCheckin.getCarrier() + paramCheckin.getFltNo();
            txtFlightNo.setText(f_no);

            TextView txtDepCity = (TextView) fragActivity.findViewById(R.id.txt_depart_city);
            txtDepCity.setText(paramCheckin.getDepCity());

            TextView txtDepCode = (TextView) fragActivity.findViewById(R.id.txt_depart_code);
            String depCode = paramCheckin.getOriginalDepCity();
            txtDepCode.setText(depCode);

            TextView txtDepDateTime = (TextView) fragActivity.findViewById(R.id.txt_depart_datetime);
            // Only the date is converted for display; the time is shown as stored.
            String dep_dt = StringUtility.format("%s %s", DateUtility.convertDateLangFormat(paramCheckin.getDepDate()), paramCheckin.getDepTime());
            txtDepDateTime.setText(dep_dt);

            TextView txtArrCity = (TextView) fragActivity.findViewById(R.id.txt_arrive_city);
            txtArrCity.setText(paramCheckin.getArrCity());

            TextView txtArrCode = (TextView) fragActivity.findViewById(R.id.txt_arrive_code);
            String arrCode = paramCheckin.getOriginalArrCity();
            txtArrCode.setText(arrCode);

            TextView txtArrDateTime = (TextView) fragActivity.findViewById(R.id.txt_arrive_datetime);
            // The arrival date is optional, and the field is left blank when it is missing.
            if (StringUtility.isNullOrEmpty(paramCheckin.getArrDate())) {
                txtArrDateTime.setText("");
            }
            else {
                String arr_dt = StringUtility.format("%s %s", DateUtility.convertDateLangFormat(paramCheckin.getArrDate()), paramCheckin.getArrTime());
                txtArrDateTime.setText(arr_dt);
            }
        }
    }

    private void loadCheckinList() {
        logger.d("loadBarcodeList()");

        // Resets the shared static SCHEME_PARAM on every load, whether or not the file exists.
        SimbolFactory.SCHEME_PARAM = null;

        try {
            if (arrCheckin != null) {
                // Without this, each resume would append a second copy of every entry.
                arrCheckin.clear();
            }

            String path = fragActivity.getFilesDir().getPath();
            // A missing file throws here; the catch below swallows it, the list stays empty and
            // nothing is bound.
            InputStream fis = new FileInputStream(path + "/" + checkin_filename + ".json");
            String dump = Utils.inputStream2String(fis);
            fis.close();
            if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
                logger.d("loadCheckinList(), DUMP %s", dump);
            }
            JSONObject jobj = new JSONObject(dump);
            // The root object must hold a "PaxList" array, or the load stops with nothing added.
            JSONArray jarr = jobj.getJSONArray("PaxList");

            // Keys read without a has() check are required. A missing one throws and ends the
            // loop, but entries added before it are kept and still bound.
            for (int i=0; i < jarr.length(); i++) {
                JSONObject json = jarr.getJSONObject(i);
                CheckinObj checkin = new CheckinObj();

                checkin.setArrCity(json.getString("arrCity"));
                if (json.has("arrDate")) {
                    checkin.setArrDate(json.getString("arrDate"));
                }
                if (json.has("arrTime")) {
                    checkin.setArrTime(json.getString("arrTime"));
                }

                // The same barcode URL as the one WebCheckinFragment cached when saving: entries
                // with a shortURL use URL_ASIS_BARCODE with seq2, or seq when seq2 is empty. The
                // others prefer seq2 on the check-in host and fall back to seq on the image host
                // when seq2 is empty or absent. Test builds always use seq2, so an entry without it
                // there throws and ends the whole load.
                if (json.has("shortURL")) {
                    String seq = UrlConstants.URL_ASIS_BARCODE + (TextUtils.isEmpty(json.getString("seq2")) ? json.getString("seq") : json.getString("seq2"));
                    checkin.setBarcodeURL(seq);
                }
                else {
                    String seq = null;
                    if (AppBuildCheckFlag.TEST_MODE) {
                        seq = "http://mdev.airline.example" + json.getString("seq2");
                    } else {
                        try {
                            String seq2 = json.getString("seq2");
                            if (!TextUtils.isEmpty(seq2)) {
                                seq = "https://mcheckin.airline.example" + json.getString("seq2");
                            } else {
                                seq = "http://ozimg.airline.example" + json.getString("seq");
                            }
                        } catch (Exception e) {
                            seq = "http://ozimg.airline.example" + json.getString("seq");
                        }
                    }
                    checkin.setBarcodeURL(seq);
                }

                checkin.setBoardingPassData(json.getString("boardingPassData"));
                checkin.setCarrier(json.getString("carrier"));

                if (json.has("delayArrTime")) {
                    checkin.setDelayArrTime(json.getString("delayArrTime"));
                }
                if (json.has("delayDepTime")) {
                    checkin.setDelayDepTime(json.getString("delayDepTime"));
                }

                checkin.setDepCity(json.getString("depCity"));
                checkin.setDepDate(json.getString("depDate"));
                checkin.setDepTime(json.getString("depTime"));
                checkin.setFltNo(json.getString("flightNo"));
                checkin.setPaxName(json.getString("paxName"));
                String kor_name = "";
                // Set only when both Korean name parts exist and are non-empty. They are joined
                // last name first with no space; otherwise the name is "".
                if (json.has("koreanLastName") && json.getString("koreanLastName").length() > 0 &&
                        json.has("koreanFirstName") && json.getString("koreanFirstName").length() > 0) {
                    kor_name = json.getString("koreanLastName") + json.getString("koreanFirstName");
                }
                checkin.setPaxKorName(kor_name);
                checkin.setPnrNo(json.getString("pnrNo"));
                checkin.setSeat(json.getString("seatNo"));
                checkin.setSeq(json.getString("seq"));
                if (json.has("shortURL")) {
                    checkin.setShortUrl(json.getString("shortURL"));
                }

                if (json.has("clubLevel")) {
                    checkin.setClubLevel(json.getString("clubLevel"));
                }

                checkin.setOriginalDepCity(json.getString("originalDepCity"));
                checkin.setOriginalArrCity(json.getString("originalArrCity"));

                checkin.setBoardingDate(json.getString("boardingDate"));
                checkin.setBoardingTime(json.getString("boardingTime"));

                // Derived from the original city codes rather than the display cities.
                checkin.setDomestic(CommonUtility.isDomestic(json.getString("originalDepCity"), json.getString("originalArrCity")));

                // The raw cabinClass value is mapped before it is stored.
                checkin.setCabinClass(CommonUtility.mappingSeatClass(json.getString("cabinClass")));

                checkin.setCheckinSeqno(json.getString("checkInSeqNo"));

                // seq2 is optional; the entry is added either way
                try {
                    checkin.setSeq2(json.getString("seq2"));
                } catch (Exception e) {

                } finally {
                    // Runs even when seq2 is absent. It is skipped only when an earlier line
                    // throws.
                    arrCheckin.add(checkin);
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh adapter is built only when at least one entry was parsed.
        if (arrCheckin != null && arrCheckin.size() > 0) {
            bindingList();
        }
    }

    private void bindingList() {
        logger.d("bindingList()");
        // A new adapter is created on each load and replaces the previous one.
        listAdapter = new CheckinUserListAdapter(fragActivity, R.layout.checkin_user_list_item, arrCheckin);
        listView.setAdapter(listAdapter);

        listAdapter.setViewListener(new ListViewListener() {

            @Override
            public void onClicked(BaseObj baseObj) {
                logger.d("bindingList(), onClicked(%s)", baseObj);

                // Only CheckinObj items react to a tap; anything else is ignored.
                if (baseObj instanceof CheckinObj) {
                    CheckinObj barcode = baseObj.as(CheckinObj.class);

                    if (isExpired(barcode)) {
                        // 유효시간은 depart 시간 기준으로 72시간
                        asianaApp.showToast(R.string.msg_expired_boarding_pass);
                    }
                    else {
                        gotoBarcodeDetail(barcode);
                    }
                }
            }

            @Override
            public void onLongClicked(BaseObj baseObj) {

            }
        });
    }

    private void gotoBarcodeDetail(CheckinObj barcode) {
        logger.d("Edgar gotoBarcodeDetail()");

        // Default code 5, changed to 2 or 3 when the stored main type is 0 or 1, and passed on to
        // switchFragment.
        int from = 5;

        int mainType = CommonPreference.get().getCurrentMaintype();

        if (mainType == 0) {
            from = 2;
        } else if (mainType == 1) {
            from = 3;
        }

        BaseContentsFragment frag = new CheckinViewInfoFragment();

        Bundle params = new Bundle();
        params.putParcelable("barcode_obj", barcode);
        // The detail screen gets the tapped pass together with the full list loaded from the file.
        params.putParcelableArrayList("total_checkin_list", arrCheckin);
        frag.setArguments(params);

        switchFragment(frag, from);
    }

    /**
     * Compares the current time with midnight of the departure date. Because the departure time is
     * ignored, the 72 hours are counted from the start of that day.
     */
    private boolean isExpired(CheckinObj barcode) {
        logger.d("isExpired()");

        boolean expired = false;

        try {
            String depDate = barcode.getDepDate();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            // A date that does not parse as yyyyMMdd throws, and the catch returns false, so the
            // pass still opens.
            Date dep_date = sdf.parse(depDate);

            Calendar cal = Calendar.getInstance();
            cal.setTime(dep_date);

            Calendar today = Calendar.getInstance();

            long timeDiff = today.getTimeInMillis() - cal.getTimeInMillis();
            int hour = 3600000;
            // Integer division truncates. With 72 h 59 m elapsed, 72 is not greater than 72, so
            // the pass is not expired; with 73 h it is. A future date gives a negative difference
            // and never expires.
            if ((timeDiff / hour) > (24 * 3)) {
                expired = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return expired;
    }

    /**
     * Always switches to the main check-in list with empty arguments and code 5, and returns true.
     */
    public boolean procBackKey() {

        BaseContentsFragment frag = null;
        int from = 5;

        logger.d("procBackKey()");

        frag = new CheckinMainListFragment();
        Bundle params = new Bundle();
        frag.setArguments(params);

        switchFragment(frag, from);

        return true;
    }
}
