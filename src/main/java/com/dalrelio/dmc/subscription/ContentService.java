/*
 * Presents a discovered media server as an identity whose fields come from its service info, and
 * creates a new BrowseRequest for each browse. A creation failure is logged and gives null, so
 * callers must check the returned channel.
 */
package com.dalrelio.dmc.subscription;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.api.MediaSession;
import com.dalrelio.dmc.api.EventChannel;
import com.dalrelio.dmc.cache.ObjectInfo;

public class ContentService extends ObjectInfo implements MediaSession {

  private final com.dalrelio.engine.ContentItem rawItem;

  public ContentService(com.dalrelio.engine.ContentItem item) {
    // The identity fields are read from the service info, while rawItem is kept for building
    // browse requests.
    super(item.getServiceInfo());
    this.rawItem = item;
  }

  @Override
  public EventChannel newBrowseRequest() {
    BrowseRequest request;
    try {
      request = new BrowseRequest(rawItem);
    } catch (Exception ex) {
      ErrorLogger.logError(ex);
      request = null;
    }
    return request;
  }

  public com.dalrelio.engine.ContentItem getRawItem() {
    return rawItem;
  }
}
