/*
 * Handles a tap on a row of the server browse list. Container rows push a new server-browse
 * navigation entry that carries the server UDN, the tapped container's @id and the server name,
 * then ask the activity to load the matching controller. Other rows record an analytics event and,
 * if the row is available, store the checked items as a playlist with the tapped item's id in
 * SelectionHolder before opening PlaybackInitializerActivity. Any exception is logged, not
 * rethrown.
 */
package com.dalrelio.dmc.servers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.DidlUtils;
import com.dalrelio.dmc.common.ItemRowView;
import com.dalrelio.dmc.common.NavStack;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.util.HashMap;

class ContainerClickListener implements AdapterView.OnItemClickListener {
  final ServerBrowser browser;

  ContainerClickListener(ServerBrowser browser) {
    this.browser = browser;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    try {
      ItemRowView row = (ItemRowView) view;
      if (DidlUtils.isContainer(row.getItem().getNodeByName("upnp:class").getValue())) {
        DataSource item = row.getItem();
        String containerName = item != null ? item.getNodeByName("dc:title").getValue() : null;
        // A missing title falls back to "*" as the navigation entry's label.
        if (containerName == null) containerName = "*";
        HashMap<String, String> meta = new HashMap<String, String>();
        meta.put(ServerBrowser.SERVER_UDN_KEY, browser.serverUdn);
        meta.put(ServerBrowser.CONTAINER_ID_KEY, row.getItem().getNodeByName("@id").getValue());
        meta.put(ServerBrowser.SERVER_NAME_KEY, browser.serverName);
        // Only the presence of this key is recorded; the value stored is empty.
        if (browser.youtubeFlag != null) {
          meta.put(ServerBrowser.IS_YOUTUBE_KEY, "");
        }
        // Forward history is dropped before the push, so the new entry becomes the newest one.
        browser.navigation.clearForward();
        browser.navigation.push(new NavStack.NavEntry(ServersTab.MODE_SERVER_BROWSE, containerName, meta));
        browser.activity.loadController();
      } else {
        Analytics.trackEvent(
            browser.youtubeFlag != null ? Analytics.categoryYouTube : Analytics.categoryServers, Analytics.eventChooseMediaItem,
                null, 0);
        if (row.isAvailable()) {
          ServerList currentContainerPlaylist = new ServerList(browser.serverUdn, browser.browseAdapter.getCheckedItems());
          // position indexes the playlist built from the adapter's checked items, so it must fall
          // inside that list for getItem to find the tapped entry.
          Preconditions.checkTrue(position < currentContainerPlaylist.getCount());
          SelectionHolder.getInstance().select(currentContainerPlaylist, currentContainerPlaylist.getItem(position).id());
          Intent i = new Intent(browser.activity, PlaybackInitializerActivity.class);
          browser.activity.startActivity(i);
        } else {
          Toast.makeText(browser.activity.getApplicationContext(), R.string.str_dms_provide_no_media_source, Toast.LENGTH_SHORT).show();
        }
      }
    } catch (Exception e) {
      ErrorLogger.logError(e);
    }
  }
}
