/*
 * Process-wide message bus. register stores weak references to listeners under an integer code,
 * and dispatch posts the code, value and extras to BusHandler, which later calls every live
 * listener for that code on the handler's thread.
 */
package com.dalrelio.imagecache;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public final class MessageBus {

    public interface Listener {
        void onMessage(int code, int value, HashMap extras);
    }

    private static MessageBus instance = new MessageBus();
    final HashMap listeners = new HashMap();

    /**
     * Created during class initialization, so it binds to the looper of the thread that first uses
     * MessageBus; that thread must have a looper.
     */
    final Handler handler = new BusHandler(this);

    private MessageBus() {
    }
    
    public static MessageBus getInstance() {
        return instance;
    }

    /**
     * Asynchronous: it returns before any listener runs. The extras map is passed by reference, so
     * changes made to it before delivery are seen by listeners.
     */
    public void dispatch(int code, int value, HashMap extras) {
        Message msg = handler.obtainMessage();
        msg.obj = extras;
        msg.arg1 = code;
        msg.arg2 = value;
        handler.sendMessage(msg);
    }

    public void register(int code, Listener listener) {
        HashSet target = (HashSet) listeners.get(code);

        if (target == null) {
            target  = new HashSet();
            listeners.put(code, target);
        }

        // WeakReference does not override equals, so registering the same listener twice adds two
        // entries and it gets each message twice. Nothing else keeps a listener alive, so callers
        // must hold it strongly.
        target.add(new WeakReference(listener));
    }
}
