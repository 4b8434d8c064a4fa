/*
 * Forwards a click on a device list row to the panel, passing the clicked row view so the panel
 * can read its key.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.view.View;
import android.widget.AdapterView;

class DeviceClickListener implements AdapterView.OnItemClickListener {
    final DeviceListPanel panel;

    DeviceClickListener(DeviceListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        panel.onItemSelected(view);
    }
}
