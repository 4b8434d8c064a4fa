/*
 * Adapts browse events for the server browser: a load start puts a new ForegroundTask in
 * browser.loader, the result stops that loader and shows a long toast on failure, and every
 * attached row gets the browsing cell background.
 */
package com.dalrelio.dmc.servers;

import android.content.Context;
import android.widget.Toast;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.ForegroundTask;
import com.dalrelio.dmc.common.ItemRowView;
import com.dalrelio.dmc.common.ViewFactory;

class BrowseCallback extends ViewFactory {
  final ServerBrowser browser;

  BrowseCallback(ServerBrowser browser) {
    this.browser = browser;
  }

  @Override
  public void onResult(int status) {
    if (browser.loader != null) browser.loader.stop();
    // Zero means success; any other status shows the failure toast.
    if (status != 0) {
      Toast.makeText(browser.activity.getApplicationContext(), R.string.alert_failed_to_browse_dms_container, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void attachView(ItemRowView view) {
    view.setBackgroundResource(R.drawable.browsing_cell_background);
  }

  @Override
  public void onLoadStarted() {
    browser.loader = new ForegroundTask();
  }

  @Override
  public Context getContext() {
    return browser.activity;
  }
}
