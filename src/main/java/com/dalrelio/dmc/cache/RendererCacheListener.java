/*
 * Observes the renderer channel. Both callbacks ignore their arguments and only queue a refresh of
 * the owning RendererCache through its handler.
 */
package com.dalrelio.dmc.cache;

import com.dalrelio.engine.Device;
import com.dalrelio.engine.Observer;
import com.dalrelio.engine.PredicateFilter;
import com.dalrelio.engine.ServiceSession;

class RendererCacheListener extends Observer {

  final RendererCache cache;

  RendererCacheListener(RendererCache c) {
    this.cache = c;
  }

  @Override
  public void onEnter(ServiceSession connection, PredicateFilter c) {
    cache.scheduleRefresh();
  }

  @Override
  public void onEnter(ServiceSession connection, Device dev) {
    cache.scheduleRefresh();
  }
}
