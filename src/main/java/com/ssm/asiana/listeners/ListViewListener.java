/*
 * Receives the BaseObj behind a list item on click or on long click.
 */
package com.ssm.asiana.listeners;

import com.ssm.asiana.base.BaseObj;

/**
 * 리스트뷰 listener
 *
 */
public interface ListViewListener {
    public void onClicked(BaseObj obj);
    public void onLongClicked(BaseObj obj);
}
