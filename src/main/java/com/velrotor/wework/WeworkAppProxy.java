/*
 * Implements the uni-app application hook with empty onCreate and onSubProcessCreate methods, so
 * it does no startup work.
 */
package com.velrotor.wework;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

/**
 * <p>
 * 企业微信App代理
 * </p>
 */
public class WeworkAppProxy implements UniAppHookProxy {
    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void onSubProcessCreate(Application application) {

    }
}
