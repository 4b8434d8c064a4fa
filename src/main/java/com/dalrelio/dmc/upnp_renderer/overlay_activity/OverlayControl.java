/*
 * Contract for an overlay control that can be shown, hidden, bound to a PlayerOverlayView, asked
 * whether it accepts one, and asked for its View.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.view.View;

public interface OverlayControl {

	public void show();
    public void hide();
    public boolean accepts(PlayerOverlayView overlay);
	public View getView();
	public void bind(PlayerOverlayView overlay);
}
