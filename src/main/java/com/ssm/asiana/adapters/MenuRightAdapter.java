/*
 * Binds SideMenuObj items into side_menu_list_item rows for the right-hand side menu list, reusing
 * rows through a holder stored in each view's tag. getView fills in the title and icon, then picks
 * the background and text color from the item's menu depth (1 or 2). For an item with no children
 * whose title resource matches the side menu id stored in CommonPreference, it then replaces that
 * background with a selected one. A row click passes the item at that position to the ViewListener
 * given through setViewListener, if one has been set.
 */
package com.ssm.asiana.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.listeners.ViewListener;
import com.ssm.asiana.models.SideMenuObj;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.Logger;

import java.util.List;

/**
 * side메뉴에 우측리스트 어댑터
 */
public class MenuRightAdapter extends ArrayAdapter<SideMenuObj>{

    /**
     * Same list passed to the super constructor; getView and the click handler read items from it
     * by position.
     */
    private List<SideMenuObj> menuRighttList;
    private Context context;
    /**
     * Null until setViewListener is called, and row clicks do nothing while it is null.
     */
    private ViewListener viewListener;
    private static Logger logger = Logger.getLogger(MenuRightAdapter.class);


    public MenuRightAdapter(Context context, int resource,
            List<SideMenuObj> objects) {
        super(context, resource, objects);
        this.menuRighttList = (List<SideMenuObj>) objects;
        this.context = context;
    }

    /**
     * list click listener setter
     *
     * @param viewListener
     */
    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        MenuLeftViewHolder holder;
        // Only a fresh row is inflated and searched for its child views; a recycled row reuses the
        // holder kept in its tag.
        if(v==null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.side_menu_list_item, parent, false);

            holder = new MenuLeftViewHolder();
            holder.bgMenuItem = (View)v.findViewById(R.id.bg_menu_item);
            holder.txtMenuTilte = (TextView)v.findViewById(R.id.txt_menu_title);
            holder.imgIcon = (ImageView)v.findViewById(R.id.img_menu_arrow);

            v.setTag(holder);
        } else {
            holder = (MenuLeftViewHolder) v.getTag();
        }

        SideMenuObj menuLeftItem = menuRighttList.get(position);

        if(menuLeftItem != null) {
            holder.txtMenuTilte.setText(menuLeftItem.getMenuTilteRes());
            holder.imgIcon.setBackgroundResource(menuLeftItem.getIconRes());
            holder.txtMenuTilte.setText(menuLeftItem.getMenuTilteRes());


            // A depth other than 1 or 2 sets neither background nor text color, so a recycled row
            // keeps whatever it showed last.
            if(menuLeftItem.getMenuDepth() == 1) {
                v.setBackgroundResource(R.drawable.selector_menu_cellbg_01);
                holder.txtMenuTilte.setTextColor(Color.parseColor("#a99e93"));
            } else if(menuLeftItem.getMenuDepth() == 2) {
                v.setBackgroundResource(R.drawable.selector_menu_cellbg_02);
                holder.txtMenuTilte.setTextColor(Color.parseColor("#685c4f"));
            }

            if(!menuLeftItem.hasChild()) { //자식이 없는 메뉴가 선택된 경우 선택 배경 적용

				// The title string resource id serves as the selection key: a depth-2 leaf whose
				// title id equals the stored id gets selector_menu_cellbg_child_selected instead
				// of selector_menu_cellbg_02, and a depth-1 leaf gets selector_menu_cellbg_02.
				if(menuLeftItem.getMenuTilteRes() == CommonPreference.get().getSelectedSidemenuId()) {

                    if(menuLeftItem.getMenuDepth() == 1) {
                        v.setBackgroundResource(R.drawable.selector_menu_cellbg_02);

                    } else if(menuLeftItem.getMenuDepth() == 2) {
                        v.setBackgroundResource(R.drawable.selector_menu_cellbg_child_selected);
                    }

                }

			}

        }


        // A new listener is set on every bind, capturing the current position, so a recycled view
        // reports the item it now shows rather than its previous one.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewListener != null) {
                    viewListener.onClicked((BaseObj) menuRighttList.get(position));
                }
            }
        });

        return v;
    }

    /**
     * Holds the child views found once at inflate time, so later binds skip the findViewById
     * calls.
     */
    static class MenuLeftViewHolder {
        View bgMenuItem;
        TextView txtMenuTilte;
        ImageView imgIcon;
    }



}
