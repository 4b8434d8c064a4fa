/*
 * Abstract observer of status updates that owns at most one Notifier at a time.
 */
package com.dalrelio.dmc.api;

import java.util.Map;

public abstract class StatusObserver {

    private Notifier notifier;

    public abstract void onStatusUpdate(long status, Map info);

    /**
     * Detaches this observer from its current notifier.
     */
    public void release() {
        if (notifier != null) {
            notifier.clearObserver();
            notifier = null;
        }
    }

    public Notifier createNotifier() {
        // Detaches any previous notifier first, so updates posted through the old one are dropped.
        release();

        notifier = new Notifier(this);

        return notifier;
    }
}
