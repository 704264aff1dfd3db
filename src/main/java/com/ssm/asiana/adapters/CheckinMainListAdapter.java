/*
 * Binds CheckinObj items to flight rows and forwards a row tap to a ListViewListener. Each row
 * shows carrier plus flight number, the departure and arrival city codes, and dates with their
 * times. Rows are inflated once and reused through a ViewHolder kept in the view's tag, and
 * getView rebinds the shown fields on each call.
 */
package com.ssm.asiana.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.listeners.ListViewListener;
import com.ssm.asiana.models.CheckinObj;
import com.ssm.asiana.utils.DateUtility;
import com.ssm.asiana.utils.StringUtility;

import java.util.List;

public class CheckinMainListAdapter extends ArrayAdapter<CheckinObj> {

	private Context context;
	private List<CheckinObj> arrayListOfItem = null;
	private ListViewListener listViewListener;

	public CheckinMainListAdapter(Context context, int textViewResourceId,
			List<CheckinObj> arrayListOfItem) {
		super(context, textViewResourceId, arrayListOfItem);
		this.arrayListOfItem = arrayListOfItem;
		this.context = context;
	}

	/**
	 * Optional; while it is unset, row taps do nothing.
	 */
	public void setViewListener(ListViewListener listViewListener) {
		this.listViewListener = listViewListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		CheckinObj checkinObj = arrayListOfItem.get(position);
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the layout params of the item's root are not
			// applied.
			row = inflater.inflate(R.layout.checkin_list_item, null);

			holder = new ViewHolder();
			holder.txtFlightNo = (TextView) row
					.findViewById(R.id.txt_flight_no);
			holder.txtDepCode = (TextView) row.findViewById(R.id.txt_dep_code);
			holder.txtDepDate = (TextView) row.findViewById(R.id.txt_dep_date);
			holder.txtArrCode = (TextView) row.findViewById(R.id.txt_arr_code);
			holder.txtArrDate = (TextView) row.findViewById(R.id.txt_arr_date);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Carrier and flight number are joined with no separator, so "OZ" and "102" give "OZ102".
		holder.txtFlightNo.setText(new StringBuilder()
				.append(checkinObj.getCarrier()).append(checkinObj.getFltNo())
				.toString());
		
		holder.txtDepCode.setText(checkinObj.getOriginalDepCity());
		holder.txtArrCode.setText(checkinObj.getOriginalArrCity());
		
		// Exceptions from date formatting are printed and not rethrown, so the row is still
		// returned and its click listener still set.
		try {
			holder.txtDepDate.setText(new StringBuilder().append(
					DateUtility
							.convertDateLangFormat(checkinObj.getDepDate()))
					.append(" ").append(checkinObj.getDepTime()).toString());

			// A missing arrival date blanks the whole field, so the arrival time is not shown
			// either.
			if (StringUtility.isNullOrEmpty(checkinObj.getArrDate())) {
				holder.txtArrDate.setText("");
			} else {
				holder.txtArrDate.setText(new StringBuilder().append(
						DateUtility
								.convertDateLangFormat(checkinObj.getArrDate()))
						.append(" ").append(checkinObj.getArrTime()).toString());

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// A new listener is attached on every bind, so the captured position always matches the
		// item now shown in this reused row.
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listViewListener != null)
					listViewListener.onClicked(arrayListOfItem.get(position));
			}
		});

		return row;
	}

	private class ViewHolder {
		TextView txtFlightNo;
		TextView txtDepCode;
		TextView txtDepDate;
		TextView txtArrCode;
		TextView txtArrDate;
	}

}
