/*
 * Callback that passes a DutyFreeHorizontalScrollView's new and old scroll offsets together with a
 * position index.
 */
package com.ssm.asiana.listeners;

import com.ssm.asiana.custom.views.DutyFreeHorizontalScrollView;

/**
 * Scroll 변화 Listener
 *
 */
public interface DutyFreeScrollListener {
    void onScrollChanged(DutyFreeHorizontalScrollView source, int l, int t, int oldl, int oldt, int position);
}
