/*
 * Callback pair for model parsing: a BaseObj on success, or an error code plus a BaseObj.
 */
package com.ssm.asiana.listeners;

import com.ssm.asiana.base.BaseObj;

/**
 * 모델 파싱 Listener
 *
 */
public interface JsonListener {
    void onSuccess(BaseObj obj);
    void onError(int errorCode, BaseObj obj);
}
