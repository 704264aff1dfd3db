/*
 * A HorizontalScrollView that passes every scroll-offset change to one registered listener, tagged
 * with an integer type so a single listener can tell several such views apart.
 */
package com.ssm.asiana.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.ssm.asiana.listeners.DutyFreeScrollListener;

public class DutyFreeHorizontalScrollView extends HorizontalScrollView {
    public static final int SCROLL_VIEW_TYPE_NEW			= 1;
    public static final int SCROLL_VIEW_TYPE_BEST			= 2;
    public static final int SCROLL_VIEW_TYPE_RECOMMEND	= 3;

    private DutyFreeScrollListener	scrollListener	= null;
    private int						type;

    public DutyFreeHorizontalScrollView(Context context) {
        super(context);
    }

    public DutyFreeHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DutyFreeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the type and the listener together. Until this is called, no callback fires and type
     * stays 0, which matches none of the constants above.
     */
    public void setScrollViewListener(int type, DutyFreeScrollListener scrollListener) {
        this.type = type;
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so its own scroll handling is done before the listener
        // receives the new and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, type, l, t, oldl, oldt);
        }
    }

}
