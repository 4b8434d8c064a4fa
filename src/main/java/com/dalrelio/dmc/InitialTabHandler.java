/*
 * Handler that MainTabActivity posts to at the end of onCreate; on delivery it selects the first
 * tab again and runs ActivityUtils.setupActivity on the visible activity.
 */
package com.dalrelio.dmc;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.dmc.common.ActivityUtils;

class InitialTabHandler extends Handler {

    final MainTabActivity activity;

    InitialTabHandler(MainTabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.selectTab(0);
        DMCApplication application = DMCApplication.getInstance();
        ActivityUtils.setupActivity(application.getVisibleActivity());
    }
}
