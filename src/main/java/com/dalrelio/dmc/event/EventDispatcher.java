/*
 * Keeps a map from event code to a set of UpdateEvent listeners and delivers attribute maps to the
 * listeners registered for one code. dispatchData calls them at once on the caller's thread, while
 * dispatchState posts a message to a DispatchHandler, which later calls dispatchData on that
 * handler's looper thread. An exception from one listener is logged and the remaining listeners
 * still run.
 */
package com.dalrelio.dmc.event;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.api.Dispatcher;
import com.dalrelio.dmc.api.UpdateEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EventDispatcher implements Dispatcher {

    /**
     * Keys are boxed Integer event codes and values are HashSets, so adding the same listener
     * twice for one code keeps a single entry.
     */
    private final Map listeners = new HashMap();

    final Handler handler = new DispatchHandler(this);

    @Override
    public void addListener(int event, UpdateEvent listener) {
        Set items = (Set) listeners.get(event);
        if (items == null) {
            items = new HashSet();
            listeners.put(event, items);
        }
        items.add(listener);
    }

    @Override
    public void dispatchData(int event, Map attributes) {
        Set set = (Set) listeners.get(event);
        if (set != null) {
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                UpdateEvent listener = (UpdateEvent) iterator.next();
                try {
                    listener.onEvent(event, attributes);
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }
            }
        }
    }

    @Override
    public void removeListener(UpdateEvent listener) {
        // Removes the listener from the set of every event code; sets left empty stay in the map.
        Iterator iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry item = (Map.Entry) iterator.next();
            Set set = (Set) item.getValue();
            set.remove(listener);
        }
    }

    @Override
    public void dispatchState(int event, Map attributes) {
        Message message = handler.obtainMessage();
        message.arg1 = event;
        message.obj = attributes;
        handler.sendMessage(message);
    }

    public void clear() {
        listeners.clear();
    }
}
