/*
 * Polls a Player every POLL_INTERVAL_MS, 500 ms, and pushes its state to registered
 * StateListeners, or tells them no player is attached. The constructor queues the first poll and
 * each handled message queues the next. clearAndStop clears the listeners and ends the cycle.
 */
package com.dalrelio.dmc.upnp_renderer.transport;

import android.os.Handler;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.upnp_renderer.Player;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EventDispatcher {

	public final static int POLL_INTERVAL_MS = 500;
	
	boolean running = true;
	private Player player = null;
	private final Set listeners = new HashSet();
	/**
	 * A Handler built without a Looper argument binds to the constructing thread's Looper, so
	 * polls and listener calls run on that thread.
	 */
	private final Handler handler = new DispatchHandler(this);
	
	public EventDispatcher() {
		scheduleNext();
	}
	
	final void scheduleNext() {
		if (running) {
			handler.sendMessageDelayed(handler.obtainMessage(), POLL_INTERVAL_MS);
		}
	}
	
	public void addListener(StateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(StateListener listener) {
		listeners.remove(listener);
	}
	
	public void setPlayer(Player player) {
		this.player = player;
		dispatch();
	}

	public void clearAndStop() {
		listeners.clear();
		running = false;
	}

	public void dispatch() {
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			StateListener l = (StateListener) i.next();
			// Each listener is guarded on its own, so a failing one is logged and the rest are
			// still notified.
			try {
				if (player != null) {
					l.onPlayerUpdate(player);
				} else {
					l.onNoPlayer();
				}
			} catch (Exception x) {
				ErrorLogger.logWarning(x);
			}
		}
	}
	

}
