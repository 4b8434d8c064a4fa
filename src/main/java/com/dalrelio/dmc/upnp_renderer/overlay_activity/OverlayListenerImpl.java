/*
 * Connects the title bar to the overlay activity. The title comes from the item of the activity's
 * current playback session, and the send action opens a device list panel. getTitle returns null
 * when either the session or its item is gone, and the title bar then shows "Untitled".
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.DidlUtils;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;

class OverlayListenerImpl extends OverlayListener {
    final RendererOverlayActivity activity;

    OverlayListenerImpl(RendererOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        PlaybackSession session = PlaybackManager.getInstance().getSession(activity.playSessionId);
        if (session == null) return null;

        DataSource contentItem = session.getItem();
        return contentItem != null ? DidlUtils.buildTitle(contentItem) : null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public void showDeviceList() {
        // Creates a fresh panel each time; PlayerCallbacksImpl.onDismissed releases it and clears
        // this field.
        activity.deviceListPanel = new DeviceListPanel(activity, activity.playerCallbacks);
        activity.overlayView.showPanel(activity.deviceListPanel);
        Analytics.trackPage(Analytics.pageSendToExternalPlayer);
    }
}
