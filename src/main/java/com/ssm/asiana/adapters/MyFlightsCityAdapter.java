package com.ssm.asiana.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.models.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The airports of the My Flights selection dialogs: each row shows the airport's name; getCode
 * gives the airport code and getCityCode the code of its city.
 */
public class MyFlightsCityAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<City> data = new ArrayList<City>();

	/**
	 * app is not kept.
	 */
	public MyFlightsCityAdapter(Context context, BaseApplication app) {
		mInflater = LayoutInflater.from(context);
	}

	public void loadData(List<City> lst) {
		// The given list is kept, not copied. Later changes to it show only after another loadData
		// or notifyDataSetChanged.
		this.data = lst;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/** The name shown for the airport. */
	@Override
	public Object getItem(int position) {
		// Gives the row text, not the City. The codes for the same position come from getCode and
		// getCityCode.
		return data.get(position).getCityName();
	}

	public String getCode(int position) {
		return data.get(position).getCode();
	}

	public String getCityCode(int position) {
		return data.get(position).getCityCode();
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever loadData brings a new list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is, and only its title is set again.
			convertView = mInflater.inflate(R.layout.dialog_myflights_normal_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).toString());
		return convertView;
	}
}
