/*
 * Handles only the positive button of a dialog. It records and dispatches an analytics event, then
 * opens the full-version market URL with ACTION_VIEW from whichever activity is visible.
 */
package com.dalrelio.dmc.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.DMCApplication;

class MarketClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            try {
                Analytics.trackEvent(Analytics.categoryMisc, Analytics.eventFreeVersionMarketPressed, null, 0);
                Analytics.dispatch();
                Activity visibleActivity = DMCApplication.getInstance().getVisibleActivity();
                // With no visible activity the event is still tracked but nothing opens. A failing
                // startActivity, such as ActivityNotFoundException, is logged rather than thrown.
                if (visibleActivity != null) {
                    Intent openBrowser = new Intent(android.content.Intent.ACTION_VIEW);
                    openBrowser.setData(Uri.parse(DMCApplication.getInstance().getString(R.string.url_full_version_on_market)));
                    visibleActivity.startActivity(openBrowser);
                }
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
            }
        }
    }
}
