/*
 * Default title bar callbacks: no title, no subtitle, and a send action that does nothing.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

public class OverlayListener {

	public String getTitle() {
		return null;
	}

	public String getSubtitle() {
		return null;
	}

	public void showDeviceList() {
	}

}
