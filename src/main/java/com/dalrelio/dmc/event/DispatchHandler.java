/*
 * Android Handler that hands each message's event code (arg1) and attribute map (obj) to
 * EventDispatcher.dispatchData on the thread whose looper it was created on.
 */
package com.dalrelio.dmc.event;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class DispatchHandler extends Handler {

    final EventDispatcher owner;

    DispatchHandler(EventDispatcher notifier) {
        super();
        this.owner = notifier;
    }

    @Override
    public void handleMessage(Message message) {
        int event = message.arg1;
        Map attributes = (Map) message.obj;
        owner.dispatchData(event, attributes);
    }
}
