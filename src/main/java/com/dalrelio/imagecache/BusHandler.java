/*
 * Runs on its looper's thread and fans each MessageBus message out to the listeners registered for
 * its code, with arg1 as the code, arg2 as the value and obj as the extras map. Listeners are held
 * weakly, so collected ones are skipped.
 */
package com.dalrelio.imagecache;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

class BusHandler extends Handler {

    final MessageBus bus;

    BusHandler(MessageBus bus) {
        this.bus = bus;
    }

    @Override
    public void handleMessage(Message msg) {
        int code = msg.arg1;
        int value = msg.arg2;

        HashMap extras = (HashMap) msg.obj;

        // The int code is boxed to an Integer key, the same way register stores the sets. With no
        // set for the code, the message is dropped.
        HashSet targetListeners = (HashSet) bus.listeners.get(code);

        if (targetListeners != null) {
            Iterator it = targetListeners.iterator();

            while (it.hasNext()) {
                WeakReference weakRef = (WeakReference) it.next();
                MessageBus.Listener listener = (MessageBus.Listener) weakRef.get();

                if (listener != null) {
                    // A listener's exception is logged and the loop goes on, so one failing
                    // listener does not stop the rest.
                    try {
                        listener.onMessage(code, value, extras);
                    } catch (Exception ex) {
                        ErrorLogger.logError(ex);
                    }
                }
            }
        }
    }
}
