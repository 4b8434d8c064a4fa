/*
 * Periodic refresh step for a SubscriptionManager. While the manager is running, each message
 * refreshes the media and status registries and every level and mute group into one shared
 * Subscribers collection, then schedules the next refresh.
 */
package com.dalrelio.dmc.playback.cache;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;

import java.util.Map;
import java.util.Set;

class SnapshotHandler extends Handler {

    final SubscriptionManager owner;

    SnapshotHandler(SubscriptionManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Returning before scheduleRefresh ends the cycle once the manager stops running.
        if (!owner.running) {
            return;
        }

        try {
            // One collection is filled by every refreshAll call in this pass.
            ListenerRegistry.Subscribers refreshed = new ListenerRegistry.Subscribers();

            owner.mediaRegistry.refreshAll(refreshed);
            owner.statusRegistry.refreshAll(refreshed);

            for (Map.Entry entry : (Set<Map.Entry>) owner.levelGroups.entrySet()) {
                SubscriptionManager.LevelGroup state = (SubscriptionManager.LevelGroup) entry.getValue();

                state.refreshAll(refreshed);
            }

            for (Map.Entry entry : (Set<Map.Entry>) owner.muteGroups.entrySet()) {
                SubscriptionManager.MuteGroup state = (SubscriptionManager.MuteGroup) entry.getValue();

                state.refreshAll(refreshed);
            }
        } catch (Exception error) {
            // Any failure is logged, not thrown, so scheduleRefresh below still runs and the cycle
            // goes on.
            ErrorLogger.logError(error);
        }

        owner.scheduleRefresh();
    }
}
