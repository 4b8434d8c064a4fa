/*
 * Runs the owning cache's refresh once for each queued message, skipping it after close has nulled
 * the connection.
 */
package com.dalrelio.dmc.cache;

import android.os.Handler;
import android.os.Message;

class BaseCacheHandler extends Handler {

  final BaseCache cache;

  BaseCacheHandler(BaseCache c) {
    this.cache = c;
  }

  @Override
  public void handleMessage(Message m) {

    if (cache.connection != null) {
      cache.refresh();
    }
  }
}
