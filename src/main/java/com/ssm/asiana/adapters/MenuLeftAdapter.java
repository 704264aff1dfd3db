/*
 * Renders side-menu entries from a SideMenuObj list, styling each row by its menu depth, and
 * reuses rows through a MenuLeftViewHolder kept in the tag. A tap first notifies the ViewListener
 * and then rotates the row's arrow icon. Because isShowChild is read after the listener returns,
 * the rotation direction follows whatever state the listener leaves on the item.
 */
package com.ssm.asiana.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.listeners.ViewListener;
import com.ssm.asiana.models.SideMenuObj;
import com.ssm.asiana.utils.Logger;

import java.util.List;

public class MenuLeftAdapter extends ArrayAdapter<SideMenuObj> {

	private static Logger logger = Logger.getLogger(MenuLeftAdapter.class);
			
	protected static final String TAG = "MenuLeftAdapter";
	private Context context;
	private List<SideMenuObj> menuLeftList = null;
	private ViewListener viewListener;

	public MenuLeftAdapter(Context context, int textViewResourceId,
			List<SideMenuObj> menuLeftList) {
		super(context, textViewResourceId, menuLeftList);
		this.menuLeftList = menuLeftList;
		this.context = context;
	}

	public void setViewListener(ViewListener viewListener) {
		this.viewListener = viewListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		MenuLeftViewHolder holder;
		
		if (row == null) 
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent without attaching it, so the list's layout params apply
			// to the row.
			row = inflater.inflate(R.layout.side_menu_list_item, parent, false);
		
			holder = new MenuLeftViewHolder();
			holder.bgMenuItem = (View) row.findViewById(R.id.bg_menu_item);
			holder.txtMenuTilte = (TextView) row.findViewById(R.id.txt_menu_title);
			holder.imgIcon = (ImageView) row.findViewById(R.id.img_menu_arrow);

			row.setTag(holder);			
		}
		else 
		{
			holder = (MenuLeftViewHolder)row.getTag();
		}
		
		SideMenuObj menuLeftItem = menuLeftList.get(position);
		// A null entry leaves the recycled row's previous text, icon and background untouched.
		if (menuLeftItem != null) 
		{
			holder.txtMenuTilte.setText(menuLeftItem.getMenuTilteRes());
			holder.imgIcon.setBackgroundResource(menuLeftItem.getIconRes());
			holder.txtMenuTilte.setText(menuLeftItem.getMenuTilteRes());
			
			// Depth 1 and depth 2 each get their own cell background and text color; any other
			// depth keeps the styling the reused row already had.
			if (menuLeftItem.getMenuDepth() == 1) {
					row.setBackgroundResource(R.drawable.selector_menu_cellbg_01);
					holder.txtMenuTilte.setTextColor(Color.parseColor("#a99e93"));
			} else if (menuLeftItem.getMenuDepth() == 2) {
					row.setBackgroundResource(R.drawable.selector_menu_cellbg_02);
					holder.txtMenuTilte.setTextColor(Color.parseColor("#685c4f"));
			}
		}

		// A final copy of the holder for the anonymous listener; it belongs to this row, so the
		// animation plays on this row's icon.
		final MenuLeftViewHolder menuHolder = holder;
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener a tap does nothing, and no arrow animation plays either.
				if (viewListener != null) 
				{
					viewListener.onClicked(menuLeftList.get(position));
					// When the item reports isShowChild as true the arrow plays the forward
					// rotation, and otherwise it plays the reverse one.
					if (menuLeftList.get(position).isShowChild()) 
					{
						logger.d("menuLeftList.get(position).isShowChild() %d", position );
						menuHolder.imgIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_rotate_arrow)); 
					}
					else
					{
						logger.d("menuLeftList.get(position).isShowChild() %d else ", position);
						menuHolder.imgIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_rotate_arrow_reverse)); 
					}
				}
			}
		});
		
		return row;
	}

	static class MenuLeftViewHolder {
		View bgMenuItem;
		TextView txtMenuTilte;
		ImageView imgIcon;		
	}
	
}
