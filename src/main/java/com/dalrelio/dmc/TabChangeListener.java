/*
 * Keeps each TabView's highlight in step with the TabHost: on every tab change it walks the
 * activity's tabViews map and marks as selected only the view whose tag equals the new tab id.
 */
package com.dalrelio.dmc;

import android.widget.TabHost;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.views.TabView;

import java.util.Iterator;
import java.util.Map;

class TabChangeListener implements TabHost.OnTabChangeListener {

    final MainTabActivity activity;

    TabChangeListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        Iterator<Map.Entry> iterator = activity.tabViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry item = iterator.next();
            try {
                // A null tabId deselects every view; a failure on one entry is logged and the loop
                // goes on.
                boolean isSelectedTab = tabId != null ? ((String) item.getKey()).equals(tabId) : false;
                ((TabView) item.getValue()).setTabSelected(isSelectedTab);
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }
}
