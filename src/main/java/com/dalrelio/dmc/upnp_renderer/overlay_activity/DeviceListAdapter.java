/*
 * Row binder for the device list panel that creates each row as a DeviceRowView, using the panel's
 * context and a generic renderer icon.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.DeviceRowView;
import com.dalrelio.dmc.common.RowBinder;

class DeviceListAdapter extends RowBinder {
	final DeviceListPanel panel;

	DeviceListAdapter(DeviceListPanel panel) {
		this.panel = panel;
	}

	@Override
	public DeviceRowView createView() {
		return new DeviceRowView(panel.context, R.drawable.raw_dmr_generic_icon);
	}

	@Override
	public void onBind(DeviceRowView view, int position, int count) {
	}
}
