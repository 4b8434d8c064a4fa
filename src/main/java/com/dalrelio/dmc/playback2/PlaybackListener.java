/*
 * Receives events from the play session opened by PlaybackController.play. Metadata updates fill
 * the controller's slot. On connect, the pending request is forwarded to the renderer's play
 * command, and the controller enters busy for audio, video or image items and idle otherwise. On
 * failure the request is answered with 501; either way pendingRequest and playCall are cleared
 * afterwards.
 */
package com.dalrelio.dmc.playback2;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.common.DidlUtils;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.ErrorCodes;
import com.dalrelio.dmc.api.EventListener;
import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.api.Resolver;

class PlaybackListener extends EventListener {

    final PlaybackController owner;

    PlaybackListener(PlaybackController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFailed() {
        /* Answer the pending request with 501 */
        owner.complete(owner.toReply(owner.pendingRequest), ErrorCodes.ERROR_501);
        owner.pendingRequest = null;
        owner.playCall = null;
    }

    @Override
    public void onConnected(Device attributes) {
        /*
         * Forward the pending request to the player control,
         * then pick the new state from the item class.
         */
        try {
            // If no PlayerControl is found, requireResource throws and the request gets 501;
            // otherwise the observer goes to play, which is left to answer it.
            PlayerControl resource = owner.requireResource();
            resource.play("1", owner.pendingRequest);
        } catch (Exception e) {
            ErrorLogger.logError(e);
            owner.complete(owner.toReply(owner.pendingRequest), ErrorCodes.ERROR_501);
        }
        owner.pendingRequest = null;
        owner.playCall = null;

        // Idle unless upnp:class maps to audio, video or image, so onTick does not monitor other
        // items.
        int state = PlaybackState.STATE_IDLE;
        if (owner.slot.metadata != null) {
            /* Compute the item state */
            Resolver classNode = owner.slot.metadata.getNodeByName("upnp:class");
            if (classNode != null) {
                String itemClass = classNode.getValue();
                int itemType = DidlUtils.getType(itemClass);
                if ((itemType == DidlUtils.TYPE_AUDIO
                        || itemType == DidlUtils.TYPE_VIDEO
                        || itemType == DidlUtils.TYPE_IMAGE)) {
                    state = PlaybackState.STATE_BUSY;
                }
            }
        }
        owner.setState(state);
    }


    @Override
    public void onDataChanged(DataSource attributes) {
        owner.slot.metadata = attributes;
    }
}
