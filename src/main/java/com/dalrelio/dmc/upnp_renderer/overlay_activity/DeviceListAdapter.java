package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.IconLabelView2;
import com.dalrelio.dmc.common.RowBinder;

class DeviceListAdapter extends RowBinder {
	final DeviceListPanel panel;

	DeviceListAdapter(DeviceListPanel panel) {
		this.panel = panel;
	}

	@Override
	public IconLabelView2 createView() {
		IconLabelView2 icb = new IconLabelView2(panel.context, R.drawable.raw_dmr_generic_icon);
		return icb;
	}

	@Override
	public void onBind(IconLabelView2 ibutton, int textColor, int previewColor) {
	}
}
