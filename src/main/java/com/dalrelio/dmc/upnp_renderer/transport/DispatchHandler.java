/*
 * Android Handler that runs one poll of its EventDispatcher per message and reschedules even when
 * the poll throws, so polling ends only once the dispatcher stops running.
 */
package com.dalrelio.dmc.upnp_renderer.transport;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;

class DispatchHandler extends Handler {
	
	final EventDispatcher dispatcher;

	DispatchHandler(EventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void handleMessage(Message msg) {
		if (dispatcher.running) {
			try {
				dispatcher.dispatch();
			} catch (Exception x) {
				ErrorLogger.logError(x);
			}
			dispatcher.scheduleNext();
		}
	}
	
}
