/*
 * Handles the device list panel's outcomes for the overlay activity. Dismissal closes and releases
 * the panel, restores the controls, and records the player page for the current player type.
 * Choosing a renderer replaces any existing remote controller with one for the chosen device, then
 * dismisses the panel.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.dmc.upnp_renderer.common.PlayerLauncher;
import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;

class PlayerCallbacksImpl extends PlayerCallbacks {

    final RendererOverlayActivity activity;

    PlayerCallbacksImpl(RendererOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.overlayView.hidePanel();
        // Assumes a panel is open, because deviceListPanel is dereferenced without a null check.
        activity.deviceListPanel.release();
        activity.deviceListPanel = null;
        activity.overlayView.setControlsVisible(true);

        if (activity.playerType == PlayerLauncher.PLAYER_TYPE_AUDIO_VIDEO) {
            Analytics.trackPage(Analytics.pagePlayerAudioVideo);
        } else if (activity.playerType == PlayerLauncher.PLAYER_TYPE_IMAGES) {
            Analytics.trackPage(Analytics.pagePlayerImages);
        }
    }

    @Override
    public void onRendererSelected(String udn) {
        Analytics.trackEvent(Analytics.categoryBuiltInMediaPlayer, Analytics.eventSendToExternalPlayer, null, 0);
        PlaybackSession session = PlaybackManager.getInstance().getSession(activity.playSessionId);
        if (session == null) return;

        // The overlay controls are switched back to the local session before the old remote
        // controller is released, so they do not keep pointing at a released controller.
        if (activity.remoteController != null) {
            activity.overlayView.setControlsSource(activity.localController.getControls());
            activity.remoteController.release();
            activity.remoteController = null;
        }

        // If creating the controller fails, the error is logged and the panel is still dismissed,
        // and remoteController is left null.
        try {
            activity.remoteController = new RemotePlaybackController(activity, udn, session.getItem(), activity.overlayView, activity.playSessionId);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }

        onDismissed();
    }
}
