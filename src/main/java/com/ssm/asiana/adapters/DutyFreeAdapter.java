/*
 * Backs a list of duty-free products. loadData swaps in a new list and asks for a redraw, and
 * getView fills each row with a USD price, a KRW price, a name and an image shown through
 * ImageLoader. Until loadData is called the count is 0, so the list asks for no items.
 */
package com.ssm.asiana.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.models.DutyData;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.ImageLoader;

import java.util.List;

public class DutyFreeAdapter extends BaseAdapter {
	public ImageLoader imageLoader;

	private List<DutyData> data = null;
	private LayoutInflater mInflater;
	private Activity activity;

	public DutyFreeAdapter(Activity activity, Context context) {
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	/**
	 * Keeps the given list reference as is; passing null brings the count back to 0.
	 */
	public void loadData(List<DutyData> lst) {
		this.data = lst;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.duty_free_item, null);

			holder = new ViewHolder();
			holder.txtPriceUsd = (TextView) convertView
					.findViewById(R.id.txt_price_usd);
			holder.txtPriceKrw = (TextView) convertView
					.findViewById(R.id.txt_price_krw);

			holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);

			holder.imgDutyFree = (ImageView) convertView
					.findViewById(R.id.img_dutyfree);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clears the reused row first, so any field that is not set again below shows empty
		// instead of the previous product's value.
		holder.txtPriceUsd.setText(null);
		holder.txtPriceKrw.setText(null);
		holder.txtName.setText(null);
		holder.imgDutyFree.setImageDrawable(null);

		DutyData row = data.get(position);

		// USD
		String priceUSD = row.getPriceKrw().equals("0.0") ? "$"
				+ row.getPriceUsd().replaceAll("\\.0$", "") : "$"
				+ row.getPriceUsd().replaceAll("\\.0$", "");
		// The USD text is a dollar sign plus the price with one trailing ".0" removed, so "25.0"
		// becomes "$25" and "25.50" stays "$25.50".
		holder.txtPriceUsd.setText(priceUSD);

		// KRW
		holder.txtPriceKrw.setText("\u20a9" + CommonUtility.formatNumber(row.getPriceKrw()));

		// NAME
		holder.txtName.setText(row.getName());
		
		// DutyFree Img
		imageLoader.DisplayImage(row.getImageUrl(), holder.imgDutyFree);
		
		return convertView;
	}

	/**
	 * Holds the four views looked up once per inflated row; it is stored in the row's tag for
	 * reuse.
	 */
	static class ViewHolder {
		TextView txtPriceUsd;

		TextView txtPriceKrw;

		TextView txtName;

		ImageView imgDutyFree;
	}

}
