package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final PlayerOverlayView PlayerOverlayView;

    GestureTouchListener(PlayerOverlayView PlayerOverlayView) {
        this.PlayerOverlayView = PlayerOverlayView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PlayerOverlayView.gestureDetector == null)
            PlayerOverlayView.gestureDetector = new GestureDetector(PlayerOverlayView.context, PlayerOverlayView.gestureListener);
        PlayerOverlayView.gestureDetector.onTouchEvent(event);
        return true;
    }
}
