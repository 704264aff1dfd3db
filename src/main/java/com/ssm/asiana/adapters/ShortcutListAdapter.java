/*
 * Shows ShortcutObject entries as shortcut_management_row rows, each with an icon, a name read
 * from a string resource, and the icon marked selected when the shortcut is active.
 * setShortcutObjects replaces the contents of the adapter's own list, and getCount, getItem and
 * getView all read from that list.
 */
package com.ssm.asiana.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetro.shortcut.ShortcutObject;
import com.ssm.asiana.R;
import com.ssm.asiana.utils.Logger;

import java.util.ArrayList;

/**
 * 메인 화면 단축 아이콘 관리 List Adapter
 */
public class ShortcutListAdapter extends BaseAdapter{
	private static Logger logger = Logger.getLogger(ShortcutListAdapter.class);
	private Context mContext = null;
	private ArrayList<ShortcutObject> mShortcutObjects = new ArrayList<ShortcutObject>();
	/**
	 * Kept as a field and reassigned on every getView call, so it refers only to the row being
	 * bound at that moment.
	 */
	private ViewHolder mHolder = null;


	public ShortcutListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Copies the entries into the existing list. It does not call notifyDataSetChanged, so a list
	 * already on screen refreshes only when the caller does that.
	 */
	public void setShortcutObjects(ArrayList<ShortcutObject> shortcutObjects){
		mShortcutObjects.clear();
		mShortcutObjects.addAll(shortcutObjects);
	}
	@Override
	public int getCount() {
		return mShortcutObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mShortcutObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			mHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.shortcut_management_row, null);

			mHolder.layout_content = convertView.findViewById(R.id.layout_content);
			mHolder.image_icon = (ImageView) convertView.findViewById(R.id.image_icon);
			mHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);

			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}

		ShortcutObject shortcutObject = mShortcutObjects.get(position);
		mHolder.image_icon.setImageResource(shortcutObject.getIconResource());
		mHolder.text_name.setText(mContext.getResources().getString(shortcutObject.getShortcutNameResource()));

		// Selected is set in both cases so a recycled row drops the previous shortcut's active
		// state.
		if(shortcutObject.isActive()){
			mHolder.image_icon.setSelected(true);
		}else{
			mHolder.image_icon.setSelected(false);
		}

		logger.d("getView position : "+position);
		logger.d("getView mHolder.image_icon.isSelected() : "+mHolder.image_icon.isSelected());

		return convertView;
	}

	private class ViewHolder{
		View layout_content;
		ImageView image_icon;
		TextView text_name;
	}
}
