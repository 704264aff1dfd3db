/*
 * Binds a list of Country models to the rows of a selection dialog. loadData swaps in a new list
 * and redraws, getView fills a recycled row layout with the name from getItem, and callers read
 * the chosen row's code by position through getCode.
 */
package com.ssm.asiana.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.models.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries of the My Flights selection dialogs: each row shows the country's name; getCode
 * gives its area code.
 */
public class MyFlightsCountryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Country> data = new ArrayList<Country>();

	public MyFlightsCountryAdapter(Context context, BaseApplication app) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The list is kept by reference and must not be null, since getCount calls size() on it.
	 */
	public void loadData(List<Country> lst) {
		this.data = lst;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/** The country's name. */
	@Override
	public Object getItem(int position) {
		return data.get(position).getAreaName();
	}

	public String getCode(int position) {
		return data.get(position).getArea();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its title text is set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialog_myflights_normal_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).toString());
		return convertView;
	}
}
