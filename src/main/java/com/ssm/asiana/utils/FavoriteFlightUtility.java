/*
 * Reads and adds favourite-flight records through a FavoriteDAO that FavoriteDAOFactory builds
 * from the current application. Loading returns whatever readAll yields. Adding copies each field
 * into a new Favorite, passes it to create, and can show a short toast naming the flight.
 */
package com.ssm.asiana.utils;

import android.widget.Toast;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.data.Favorite;
import com.ssm.data.FavoriteDAO;
import com.ssm.data.FavoriteDAOFactory;

import java.util.List;

public class FavoriteFlightUtility {

	private static Logger	logger = null;
	static {
		logger = Logger.getLogger(FavoriteFlightUtility.class);
	}

	/**
	 * 로컬 DB에 저장된 즐겨찾는 항공편 목록을 모두 읽어온다.
	 * 
	 * @return 즐겨찾는 항공편 목록
	 */
	public static List<Favorite> doLoadAllFavoriteFlight() {
		
		logger.d("doLoadAllFavoriteFlight()");
		// A new DAO is created for each call, using the application instance rather than an
		// activity.
		FavoriteDAO dao = FavoriteDAOFactory.create(BaseApplication.getCurrentApplication());
		List<Favorite> list = dao.readAll();
		
		return list;
	}	

	public static void doAddFavoriteFlight(
			final String flt_no, 
			final String dep_city, final String dep_code,  final String dep_date, 
			final String arr_city, final String arr_code, final String arr_date,
			final int push, final boolean showToast 
			) {
		
		logger.d("doAddFavoriteFlight(), FLTNO(%s) DEP(%s, %s, %s) ARR(%s, %s, %s) PUSH(%s)",
				flt_no, 
				dep_city, dep_code,  dep_date, 
				arr_city, arr_code, arr_date, push
				);
		
		BaseApplication asianaApp = BaseApplication.getCurrentApplication();

		Favorite info = new Favorite();
		info.setFlt_no(flt_no);
		info.setDep_city(dep_city);
		info.setDep_code(dep_code);
		info.setDep_date(dep_date);
		info.setArr_city(arr_city);
		info.setArr_code(arr_code);
		info.setArr_date(arr_date);
		info.setPush(push);
		
		FavoriteDAO dao = FavoriteDAOFactory.create(asianaApp);      
        // The toast appears only when create returns zero or more and showToast is true.
        if ( dao.create(info) >= 0 && showToast == true ) {

    		// The flight number is joined directly to the localized text with no separator, so
    		// "A123" becomes "A123" followed by that string. The application context lets the
    		// toast show without any activity.
    		Toast.makeText(asianaApp, flt_no + asianaApp.getString(R.string.be_added_favorite_flight), Toast.LENGTH_SHORT).show();
        }      
		
	}
	


}
