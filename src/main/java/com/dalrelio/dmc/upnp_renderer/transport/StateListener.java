/*
 * Receives each poll result: the current Player, or notice that none is attached.
 */
package com.dalrelio.dmc.upnp_renderer.transport;

import com.dalrelio.dmc.upnp_renderer.Player;

public interface StateListener {
	
	public void onPlayerUpdate(Player player);
	
	public void onNoPlayer();
	
}
