/*
 * Observes the server channel. Both callbacks only post a refresh to the owning ServerCache, so
 * the rebuild runs on the cache's handler and not inside the callback.
 */
package com.dalrelio.dmc.cache;

import com.dalrelio.engine.ContentItem;
import com.dalrelio.engine.FlagSet;
import com.dalrelio.engine.Observer;
import com.dalrelio.engine.ServiceSession;

class ServerCacheListener extends Observer {

  final ServerCache directory;

  ServerCacheListener(ServerCache c) {
    this.directory = c;
  }

  @Override
  public void onEnter(ServiceSession connection, FlagSet e) {
    directory.scheduleRefresh();
  }

  @Override
  public void onEnter(ServiceSession connection, ContentItem service) {
    directory.scheduleRefresh();
  }
}
