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
      DeviceRowView info = (DeviceRowView) view;
      Preconditions.checkNotNull(info);
      String serverName = "";
      Identity dmsInfo = DMCApplication.getInstance().getDmcDevice().getProvider().getSession(info.getKey());
      if (dmsInfo != null) {
        serverName = dmsInfo.getLabel();
      }
      HashMap<String, String> meta = new HashMap<String, String>();
      meta.put("server_udn", info.getKey());
      meta.put("container_id", "0");
      meta.put("server_name", serverName);
      fragment.navigation.clearForward();
      fragment.navigation.push(new NavStack.NavEntry(1, serverName, meta));
      fragment.activity.loadController();
    } catch (Exception e) {
      ErrorLogger.logError(e);
    }
  }
}
