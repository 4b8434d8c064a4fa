/*
 * Callbacks a playing component uses to hand its Player to a session, report state and errors, and
 * detach.
 */
package com.dalrelio.dmc.upnp_renderer;

public interface RendererCallback {
	
	public final static int STATE_READY = 1;

	public void setPlayer(Player player);
	
	public void detach();
	
	public void notifyListeners();
	
	public void reportStopped();
	
	public void onPlaybackError(int code);
	
}
