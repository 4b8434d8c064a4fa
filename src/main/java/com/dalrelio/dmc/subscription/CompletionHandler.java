/*
 * Delivers the start of a browse to the request's callback on this handler's thread. It skips
 * delivery once the request has been reset and logs any exception the callback throws.
 */
package com.dalrelio.dmc.subscription;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.api.Callback;

class CompletionHandler extends Handler {

  final BrowseRequest req;

  CompletionHandler(BrowseRequest r) {
    this.req = r;
  }

  @Override
  public void handleMessage(Message m) {
    if (req.listener != null) {
      try {
        req.listener.handleStarted(req);
      } catch (Exception ex) {
        ErrorLogger.logError(ex);
      }
    }
  }
}
