/*
 * Keeps the current media servers as ContentService objects keyed by id. Unlike the renderer
 * cache, each refresh clears the map and builds a new object for every server, so objects from an
 * earlier refresh are not reused. Listeners are notified after every refresh, including one where
 * the fetch failed and the map is left empty.
 */
package com.dalrelio.dmc.cache;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.session.MediaSession;
import com.dalrelio.dmc.api.Identity;
import com.dalrelio.dmc.subscription.ContentService;
import com.dalrelio.engine.Observer;
import com.dalrelio.engine.ServiceSession;

public class ServerCache extends BaseCache {

  Observer listener = new ServerCacheListener(this);

  public ServerCache(MediaSession server, ServiceSession connection) {
    super(server, connection);
    super.subscribe(listener);
    refresh();
  }

  @Override
  protected void refresh() {
    com.dalrelio.engine.ContentItem items[] = null;
    try {
      items = connection.getMediaServers();
    } catch (Exception ex) {
      ErrorLogger.logError(ex);
    }

    // Cleared before items is checked, so a failed fetch leaves no servers.
    entries.clear();

    if (items != null) {
      int n = items.length;
      for (int i = 0; i < n; i++) {
        com.dalrelio.engine.ContentItem item = items[i];
        try {
          ContentService service = new ContentService(item);
          // A later server with the same id replaces an earlier one. A server that fails to wrap
          // is logged and skipped.
          entries.put(service.getId(), service);
        } catch (Exception ex) {
          ErrorLogger.logError(ex);
        }
      }
      notifyListeners();
    } else {
      notifyListeners();
    }
  }

  /**
   * Returns null for an id absent from the latest refresh.
   */
  public ContentService getServerById(String id) {
    Identity cached = (Identity) entries.get(id);
    if (cached == null) {
      return null;
    }
    ContentService item = (ContentService) cached;
    Preconditions.checkNotNull(item);
    return item;
  }
}
