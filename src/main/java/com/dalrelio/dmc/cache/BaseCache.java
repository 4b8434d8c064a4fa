/*
 * Holds a map of discovered entries keyed by id, plus a set of listeners that are told whenever a
 * subclass rebuilds that map. Subclasses open an event channel through subscribe, and their
 * observers call scheduleRefresh. That call posts a message to a Handler, so refresh runs on the
 * handler's thread and not inside the event callback. close tears down the channel and nulls
 * connection, and the handler then skips any refresh still queued.
 */
package com.dalrelio.dmc.cache;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.session.MediaSession;
import com.dalrelio.dmc.api.ListenerRegistry;
import com.dalrelio.dmc.api.Tickable;
import com.dalrelio.engine.EventRelay;
import com.dalrelio.engine.Observer;
import com.dalrelio.engine.ServiceSession;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseCache implements ListenerRegistry {

  /**
   * Subclass refresh replaces or clears this raw map, and getDevices returns this same object
   * rather than a copy.
   */
  protected HashMap entries = new HashMap();
  /**
   * Because this is a HashSet, a listener registered twice is stored once and is told once per
   * change.
   */
  private final HashSet listeners = new HashSet();
  private final Handler handler = new BaseCacheHandler(this);
  private EventRelay subscription;
  protected MediaSession server;
  protected ServiceSession connection;

  public BaseCache(MediaSession server, ServiceSession connection) {
    Preconditions.checkNotNull(server);
    Preconditions.checkNotNull(connection);
    this.server = server;
    this.connection = connection;
  }

  @Override
  public void register(Tickable listener) {
    Preconditions.checkNotNull(listener);
    listeners.add(listener);
  }

  /**
   * If the channel cannot be created, the failure is logged and subscription stays null, so close
   * later does nothing and no change events arrive.
   */
  protected void subscribe(Observer observer) {
    try {
      subscription = connection.createChannel(observer);
    } catch (Exception ex) {
      ErrorLogger.logError(ex);
    }
  }

  @Override
  public void unregister(Tickable listener) {
    Preconditions.checkNotNull(listener);
    listeners.remove(listener);
  }

  @Override
  public final Map getDevices() {
    return entries;
  }

  protected abstract void refresh();

  /**
   * Both closes run only when a channel exists. Nulling connection is what makes BaseCacheHandler
   * drop refreshes that were queued before close.
   */
  public void close() {
    try {
      if (subscription != null && connection != null) {
        connection.closeChannel(subscription);
        subscription.close();
        subscription = null;
        connection = null;
      }
    } catch (Exception ex) {
      ErrorLogger.logError(ex);
    }
  }

  /**
   * Posts an empty message, and each message causes one refresh, so several events in a row queue
   * several refreshes.
   */
  protected void scheduleRefresh() {
    Message msg = handler.obtainMessage();
    handler.sendMessage(msg);
  }

  /**
   * Each listener is called in its own try, so one that throws does not stop the rest from being
   * notified.
   */
  protected void notifyListeners() {
    Iterator listenerCollection = listeners.iterator();
    while (listenerCollection.hasNext()) {
      Tickable listener = (Tickable) listenerCollection.next();
      try {
        listener.onDevicesChanged();
      } catch (Exception ex) {
        ErrorLogger.logError(ex);
      }
    }
  }
}
