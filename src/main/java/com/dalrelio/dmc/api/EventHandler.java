/*
 * Android Handler that takes the Payload from each message and passes its status and data to the
 * Notifier, on the thread of the looper the handler was built with.
 */
package com.dalrelio.dmc.api;

import android.os.Handler;
import android.os.Message;

class EventHandler extends Handler {

    final Notifier notifier;

    EventHandler(Notifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void handleMessage(Message msg) {
        Payload payload = (Payload) msg.obj;

        notifier.dispatchUpdate(payload.status, payload.data);
    }
}
