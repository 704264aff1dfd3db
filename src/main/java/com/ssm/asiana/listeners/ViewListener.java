/*
 * Receives the BaseObj bound to a view when it is clicked.
 */
package com.ssm.asiana.listeners;

import com.ssm.asiana.base.BaseObj;

/**
 * View에 설정하는 listener
 *
 */
public interface ViewListener {
    public void onClicked(BaseObj obj);
}
