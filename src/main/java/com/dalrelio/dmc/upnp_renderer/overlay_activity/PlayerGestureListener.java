/*
 * Turns taps on the player overlay into actions. A double tap toggles the session's fit mode. A
 * confirmed single tap goes first to the open panel and otherwise toggles the controls.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;

class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PlayerOverlayView overlay;

	PlayerGestureListener(PlayerOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		PlaybackSession session = PlaybackManager.getInstance().getSession(overlay.playSessionId);
		if (session != null) {
			session.toggleFit();
		}
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// If the open panel accepts the tap, the controls are left as they are.
		if (overlay.currentPanel != null && overlay.currentPanel.accepts(overlay)) {
			return false;
		} else if (overlay.controlsView != null) {
			// The new visibility is the opposite of what the controls show now, and it is applied
			// to the title bar as well.
			boolean shown = overlay.controlsView.isShown();
			overlay.applyControlsVisibility(!shown);
			return false;
		} else {
			return false;
		}
	}
}
