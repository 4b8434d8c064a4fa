/*
 * Delivers status updates to one StatusObserver, either directly through dispatchUpdate or by
 * post, which queues a Payload for EventHandler to hand back to dispatchUpdate later. Both paths
 * check the observer, so once clearObserver runs nothing new is queued and messages already queued
 * are dropped.
 */
package com.dalrelio.dmc.api;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

public class Notifier {

    /**
     * Built with no looper argument, so the Handler binds to the looper of the thread that
     * constructs this Notifier.
     */
    private final Handler handler = new EventHandler(this);

    private StatusObserver observer;

    public Notifier(StatusObserver observer) {
        this.observer = observer;
    }

    public void dispatchUpdate(long status, Map info) {
        try {
            if (observer != null) {
                observer.onStatusUpdate(status, info);
            }
        } catch (Exception ignored) {
        }
    }

    public void clearObserver() {
        observer = null;
    }

    /**
     * Queues the update for delivery on the handler's thread.
     */
    public void post(long status, Map info) {
        if (observer != null) {
            Message msg = handler.obtainMessage();
            Payload payload = new Payload();

            payload.status = status;
            payload.data = info;
            msg.obj = payload;

            handler.sendMessage(msg);
        }
    }
}
