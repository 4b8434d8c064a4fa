/*
 * Reports the final status code to the request's callback, then resets and closes the request.
 * Later messages for the request are dropped because the listener is then null.
 */
package com.dalrelio.dmc.subscription;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.api.Callback;

class StatusHandler extends Handler {

  final BrowseRequest req;

  StatusHandler(BrowseRequest r) {
    this.req = r;
  }

  @Override
  public void handleMessage(Message m) {
    if (req.listener != null) {
      Integer code = (Integer) m.obj;
      try {
        req.listener.handleFinished(req, code.intValue());
      } catch (Exception ex) {
        ErrorLogger.logError(ex);
      }
      // Reset runs even when the callback throws, because that exception is caught above.
      req.reset();
    }
  }
}
