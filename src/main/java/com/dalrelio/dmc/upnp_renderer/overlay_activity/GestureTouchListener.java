/*
 * Touch listener that feeds each motion event to the overlay's shared GestureDetector. It creates
 * the detector on the first touch, using the overlay's context and gesture listener, and stores it
 * back on the overlay.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final PlayerOverlayView overlay;

    GestureTouchListener(PlayerOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (overlay.gestureDetector == null)
            overlay.gestureDetector = new GestureDetector(overlay.context, overlay.gestureListener);
        overlay.gestureDetector.onTouchEvent(event);
        // Returning true consumes every event, so the view's own touch handling never sees them.
        return true;
    }
}
