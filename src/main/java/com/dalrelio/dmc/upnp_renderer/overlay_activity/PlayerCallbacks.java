/*
 * Default panel callbacks for dismissal and renderer choice; both do nothing.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

public class PlayerCallbacks {
		public void onDismissed() {
		}

		public void onRendererSelected(String udn) {
		}

	}
