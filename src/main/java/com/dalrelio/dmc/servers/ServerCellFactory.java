package com.dalrelio.dmc.servers;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.IconLabelView2;
import com.dalrelio.dmc.common.RowBinder;

class ServerCellFactory extends RowBinder {
  final ServersListFragment fragment;

  ServerCellFactory(ServersListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBind(IconLabelView2 view, int position, int size) {
  }

  @Override
  public IconLabelView2 createView() {
    IconLabelView2 row = new IconLabelView2(fragment.activity, R.drawable.raw_dms_generic_icon);
    row.setBackgroundResource(R.drawable.cell_background_server);
    return row;
  }
}
