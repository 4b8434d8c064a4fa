/*
 * StatusObserver handed to playlist next and previous calls; it discards every status update it
 * receives.
 */
package com.dalrelio.dmc.upnp_renderer.transport;

import com.dalrelio.dmc.api.StatusObserver;

import java.util.Map;

class EventSink extends StatusObserver {
	
	final TransportController controller;

	EventSink(TransportController controller) {
		this.controller = controller;
	}

	@Override
	public void onStatusUpdate(long id, Map status) {
	}

}
