/*
 * Backs an expandable list for choosing a language. Each group is a country type from
 * LanguageConstants.COUN_TYPE_LIST, and its children are that country's language types in
 * LANG_TYPE_LIST_BY_COUN, so the two arrays must stay index-aligned. Group rows show the country
 * name and an up or down arrow for the expanded state. Child rows show the language name, and the
 * check image is visible only on the pair matching the country and language types passed to the
 * constructor. Both row kinds take their content descriptions from string resources looked up
 * through LanguageConstants.
 */
package com.ssm.asiana.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.constants.LanguageConstants;

/**
 * 설정 메뉴 - 언어 ExpandableListAdapter
 */
public class SettingToLanguageAdapter extends BaseExpandableListAdapter {
	// 국가 체크 변경 시 값 변경을 위해 사용
	private int mCounType = -1;
	/**
	 * Language type shown as checked, together with mCounType, in getChildView.
	 */
	private int mLangType = -1;

	/**
	 * One flag per group holding the last expanded state getGroupView saw, sized to the group
	 * count.
	 */
	private boolean mIsExpandArr[]; //확장처리

	private LayoutInflater mInflater;

	private  boolean isFirstExpand = true; //처음 들어온건지 체크

	private Activity activity;

    public SettingToLanguageAdapter(Activity tmpActivity, int tmpCounType, int tmpLangType) {
    	mCounType = tmpCounType;
    	mLangType = tmpLangType;

    	activity = tmpActivity;

        mInflater = (LayoutInflater) tmpActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //국가 타입에 따른 그룹 아이템 펼쳐질수 있게
        mIsExpandArr = new boolean[LanguageConstants.COUN_TYPE_LIST.length];
        for (int i=0; i<mIsExpandArr.length; i++) {
        	mIsExpandArr[i] = false;
        }
    }

	@Override
	public int getGroupCount() {
		return LanguageConstants.COUN_TYPE_LIST.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// groupPosition indexes the per-country language arrays, so LANG_TYPE_LIST_BY_COUN needs
		// one entry for each COUN_TYPE_LIST entry.
		return LanguageConstants.LANG_TYPE_LIST_BY_COUN[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return LanguageConstants.COUN_TYPE_LIST[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return LanguageConstants.LANG_TYPE_LIST_BY_COUN[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups because only childPosition is returned, and hasStableIds
		// reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialog_setting_language_select_normal_group_item, null);

			holder = new ViewHolder();

			holder.text = (TextView)convertView.findViewById(R.id.title);
			holder.image = (ImageView)convertView.findViewById(R.id.img_item_indi);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		/////////////화살표 처리(확장인지 아닌지)/////////
		if (mIsExpandArr[groupPosition] != isExpanded) {
	        // The arrow changes when the group's recorded state differs from isExpanded, for
	        // example group 0 recorded as closed and now expanded gets the up arrow. If the group
	        // state already matches, the later branches still correct a recycled view whose holder
	        // shows the other state.
	        if (isExpanded) {
	        	holder.image.setBackgroundResource(R.drawable.menu_bu_arrow_up); //확장
	        }
	        else {
	        	holder.image.setBackgroundResource(R.drawable.menu_bu_arrow); //닫음
	        }
		}
		else if(isExpanded && !holder.isExpanded) { //펼침상태
			holder.image.setBackgroundResource(R.drawable.menu_bu_arrow_up);
		}
		else if(!isExpanded && holder.isExpanded) { //닫힌 상태
			holder.image.setBackgroundResource(R.drawable.menu_bu_arrow);
		}
		// The state is stored both per group and per view, so the next call can compare against
		// each.
		mIsExpandArr[groupPosition] = isExpanded;
		holder.isExpanded = isExpanded;

		//////국가명 적용////
		holder.text.setText(null);

		// Both the visible name and the spoken description come from the group's country type.
		holder.text.setText(LanguageConstants.getCountryNameByCountryType( LanguageConstants.COUN_TYPE_LIST[groupPosition] ));
		int contentsDscriptionResourceId = LanguageConstants.getCountryContentsDescriptionByCountryType( LanguageConstants.COUN_TYPE_LIST[groupPosition] );
		holder.text.setContentDescription(activity.getString(contentsDscriptionResourceId));

		return convertView;
	}

	///언어명////
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialog_setting_language_select_normal_child_item, null);

			holder = new ViewHolder();

			holder.text = (TextView)convertView.findViewById(R.id.title);
			holder.image = (ImageView)convertView.findViewById(R.id.img_right_arrow);

			convertView.setTag(holder);

		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text.setText(null);
		holder.text.setText(LanguageConstants.getLanguageNameByLanguageType( LanguageConstants.LANG_TYPE_LIST_BY_COUN[groupPosition][childPosition]));
		int languageContentsDescriptionResourceId = LanguageConstants.getCountryContentsDescriptionByLanguageType(LanguageConstants.LANG_TYPE_LIST_BY_COUN[groupPosition][childPosition] );
		holder.text.setContentDescription(activity.getString(languageContentsDescriptionResourceId));

		// The check shows only for the exact country-and-language pair. The same language type
		// listed under another country stays hidden.
		if(LanguageConstants.COUN_TYPE_LIST[groupPosition] == mCounType && LanguageConstants.LANG_TYPE_LIST_BY_COUN[groupPosition][childPosition] == mLangType) {
			holder.image.setVisibility(View.VISIBLE);
		}
		else {
			holder.image.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be selected, so child click callbacks fire for all language rows.
		return true;
	}

	class ViewHolder {
		/**
		 * Arrow state this particular recycled view currently shows, separate from the per-group
		 * array.
		 */
		boolean isExpanded = false;

		TextView text;
		ImageView image;
	}

}
