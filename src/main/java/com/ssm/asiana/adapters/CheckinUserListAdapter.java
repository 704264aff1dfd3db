/*
 * Lists passengers from a CheckinObj list, one row per item with a name and a seat, and forwards a
 * row tap to a ListViewListener. It keeps no view holder, so the two text views are looked up
 * again on every bind.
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
import com.ssm.asiana.utils.Logger;

import java.util.List;

public class CheckinUserListAdapter extends ArrayAdapter<CheckinObj> {
	
	private static Logger logger = Logger.getLogger(CheckinUserListAdapter.class);
			
	private Context context;
	private List<CheckinObj> arrayListOfItem = null;
	private ListViewListener listViewListener;

	public CheckinUserListAdapter(Context context, int textViewResourceId,
			List<CheckinObj> arrayListOfItem) {
		super(context, textViewResourceId, arrayListOfItem);
		this.arrayListOfItem = arrayListOfItem;
		this.context = context;
	}

	public void setViewListener(ListViewListener listViewListener) {
		this.listViewListener = listViewListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.checkin_user_list_item, null);
		}
		
		// Guards against a null list or an out-of-range position; in that case a recycled row
		// keeps its old text.
		if(arrayListOfItem!=null && position < arrayListOfItem.size())
		{
			CheckinObj objCheckin = arrayListOfItem.get(position);
		
			// Set paxName
			TextView txtBCPNRCode = (TextView) row.findViewById(R.id.txt_checkin_paxname);
			
			logger.d("PaxKorName0", "["+objCheckin.getPaxKorName()+"]");
			
			// Uses the Korean name when it is non-null and non-empty, and otherwise falls back to
			// the plain passenger name.
			if(objCheckin.getPaxKorName()!=null && objCheckin.getPaxKorName().length() > 0)
				txtBCPNRCode.setText(objCheckin.getPaxKorName());
			else
				txtBCPNRCode.setText(objCheckin.getPaxName());
			
			// Set Seat No
			TextView txtBCSideCode = (TextView) row.findViewById(R.id.txt_checkin_seatno);
			txtBCSideCode.setText(objCheckin.getSeat());
		}

		// The listener is reattached on every bind so a tap reports the item at this row's current
		// position.
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listViewListener != null)
					listViewListener.onClicked(arrayListOfItem.get(position));
			}
		});

		return row;
	}

	

}
