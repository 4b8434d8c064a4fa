/*
 * Turns a posted array of engine items into ContentDirectory objects and hands them to the
 * request's callback, choosing the path by the request's current state. Messages that arrive after
 * reset are ignored, because the listener is null by then.
 */
package com.dalrelio.dmc.subscription;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.Callback;
import com.dalrelio.engine.DescribedItem;

class ResultHandler extends Handler {

  final BrowseRequest req;

  ResultHandler(BrowseRequest r) {
    this.req = r;
  }

  @Override
  public void handleMessage(Message m) {

    if (req.listener != null) {

      DescribedItem[] items = (DescribedItem[]) m.obj;

      if (req.state == BrowseRequest.STATE_BROWSING_CHILDREN) {

        // Appends to the request's running results, so each batch is delivered in one list
        // together with all earlier batches.
        int n = items.length;
        for (int i = 0; i < n; i++) {
          DescribedItem item = items[i];
          req.results.add(new ContentDirectory(item));
        }

        try {
          req.listener.handleList(req, req.results);
        } catch (Exception ex) {
          ErrorLogger.logError(ex);
        }

      } else if (req.state == BrowseRequest.STATE_BROWSING_METADATA) {

        // A metadata browse is expected to return exactly one item, and any other count delivers
        // nothing.
        Preconditions.checkTrue(items.length == 1);

        if (items.length == 1) {
          ContentDirectory metadata = new ContentDirectory(items[0]);
          req.listener.handleWithData(req, metadata);
        }

      } else {
        Preconditions.checkTrue(false);
      }
    }
  }
}
