/*
 * Delivers registry change notifications on this handler's looper thread. Each message carries a
 * UDN, which is first removed from the registry's pending set so that later changes can post
 * again. The UDN is then passed to every observer, and each observer's exception is logged.
 */
package com.dalrelio.dmc.playback2;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;

import java.util.Iterator;

class RemovalHandler extends Handler {

    final PlayerRegistry owner;

    RemovalHandler(PlayerRegistry owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        String id = (String) message.obj;
        owner.pending.remove(id);
        Iterator iterator = owner.observers.iterator();
        while (iterator.hasNext()) {
            RegistryObserver o = (RegistryObserver) iterator.next();
            try {
                o.onControllerChanged(id);
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }
}
