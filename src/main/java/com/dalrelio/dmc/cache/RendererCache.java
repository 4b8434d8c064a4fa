/*
 * Keeps the current renderers, each wrapped as a MediaDevice keyed by device id. refresh asks the
 * session for renderers and reuses the MediaDevice of any id still present. It releases devices
 * whose ids vanished, then notifies listeners and dispatches a default state through the session's
 * dispatcher. The constructor subscribes before its first refresh, and RendererCacheListener
 * events trigger later refreshes through the base handler.
 */
package com.dalrelio.dmc.cache;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.session.MediaSession;
import com.dalrelio.dmc.api.Dispatcher;
import com.dalrelio.dmc.api.Identity;
import com.dalrelio.dmc.playback.MediaDevice;
import com.dalrelio.engine.Device;
import com.dalrelio.engine.Observer;
import com.dalrelio.engine.ServiceSession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RendererCache extends BaseCache {

  /**
   * The field initializer runs right after the super constructor returns, so this is already set
   * when the constructor body subscribes it.
   */
  Observer listener = new RendererCacheListener(this);

  public RendererCache(MediaSession server, ServiceSession connection) {
    super(server, connection);
    super.subscribe(listener);
    refresh();
  }

  @Override
  protected void refresh() {
    Device items[] = null;
    // If fetching renderers throws, items stays null, every current device is released, and
    // listeners are told the list is now empty.
    try {
      items = connection.getRenderers();
    } catch (Exception ex) {
      ErrorLogger.logError(ex);
      items = null;
    }

    if (items != null) {
      HashMap results = new HashMap();

      int n = items.length;
      for (int i = 0; i < n; i++) {
        Device item = items[i];
        try {
          // Example: with old entries {A,B} and new list [B,C], B moves from entries into results,
          // C is created, and only A is left for releaseEntries. An item whose id lookup throws is
          // skipped.
          String id = item.getDeviceInfo().getAddress().getId();
          Identity cached = (Identity) entries.get(id);
          if (cached == null) {
            MediaDevice device = new MediaDevice(server, item);
            results.put(id, device);
          } else {
            // keep the existing device; whatever is left in entries gets released below
            results.put(id, cached);
            entries.remove(id);
          }
        } catch (Exception ex) {
          ErrorLogger.logError(ex);
        }
      }

      // This must come after the loop, which removed every reused device from entries; releasing
      // earlier would also release devices being kept.
      releaseEntries();
      entries = results;
      notifyListeners();

      // Dispatched only after a successful fetch, and after listeners have seen the new map.
      server.getDispatcher().dispatchState(Dispatcher.MODE_DEFAULT, null);

    } else {
      releaseEntries();
      notifyListeners();
    }
  }

  /**
   * Every value is expected to be a MediaDevice, and the map is emptied in place.
   */
  private void releaseEntries() {
    Iterator iterator = (entries.entrySet()).iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      Identity cached = (Identity) entry.getValue();
      Preconditions.checkTrue(cached instanceof MediaDevice);
      ((MediaDevice) cached).release();
    }
    entries.clear();
  }

  @Override
  public void close() {
    releaseEntries();
    super.close();
  }

  /**
   * Returns null for an unknown id.
   */
  public MediaDevice getById(String id) {
    Identity cached = (Identity) entries.get(id);
    if (cached == null) {
      return null;
    }
    MediaDevice device = (MediaDevice) cached;
    Preconditions.checkNotNull(device);
    return device;
  }
}
