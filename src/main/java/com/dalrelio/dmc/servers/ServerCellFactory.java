/*
 * Creates the rows of the servers list. Each row is a DeviceRowView on the fragment's activity
 * with the generic server icon and the server cell background, and binding adds nothing per
 * position.
 */
package com.dalrelio.dmc.servers;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.DeviceRowView;
import com.dalrelio.dmc.common.RowBinder;

class ServerCellFactory extends RowBinder {
  final ServersListFragment fragment;

  ServerCellFactory(ServersListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBind(DeviceRowView view, int position, int size) {
  }

  @Override
  public DeviceRowView createView() {
    DeviceRowView row = new DeviceRowView(fragment.activity, R.drawable.raw_dms_generic_icon);
    row.setBackgroundResource(R.drawable.cell_background_server);
    return row;
  }
}
