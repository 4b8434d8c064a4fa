/*
 * Handles a tap on a server row by opening that server's root for browsing. The row's key serves
 * as the server UDN and is looked up in the provider's sessions to get a display name. The key is
 * then pushed with container id "0" as a new server-browse navigation entry before the activity
 * loads the matching controller. Exceptions are logged.
 */
package com.dalrelio.dmc.servers;

import android.view.View;
import android.widget.AdapterView;

import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.DeviceRowView;
import com.dalrelio.dmc.common.NavStack;
import com.dalrelio.dmc.api.Identity;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.util.HashMap;

class ServerClickListener implements AdapterView.OnItemClickListener {
  final ServersListFragment fragment;

  ServerClickListener(ServersListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    try {
      DeviceRowView row = (DeviceRowView) view;
      Preconditions.checkNotNull(row);
      // Stays empty when no session matches the key, so the entry title and the stored name are
      // then both empty.
      String serverName = "";
      Identity server = DMCApplication.getInstance().getDmcDevice().getProvider().getSession(row.getKey());
      if (server != null) {
        serverName = server.getLabel();
      }
      HashMap<String, String> meta = new HashMap<String, String>();
      meta.put(ServerBrowser.SERVER_UDN_KEY, row.getKey());
      meta.put(ServerBrowser.CONTAINER_ID_KEY, "0");
      meta.put(ServerBrowser.SERVER_NAME_KEY, serverName);
      fragment.navigation.clearForward();
      fragment.navigation.push(new NavStack.NavEntry(ServersTab.MODE_SERVER_BROWSE, serverName, meta));
      fragment.activity.loadController();
    } catch (Exception e) {
      ErrorLogger.logError(e);
    }
  }
}
