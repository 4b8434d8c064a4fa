/*
 * Runs one browse against a content service, either listing children or fetching metadata, and
 * turns the engine's callbacks into Android messages. Each callback posts to one of three handlers
 * (start, status or results), and those call the client's Callback on the handler's thread. state
 * moves from idle to a browsing state when a browse is issued, and to closed on reset. A status
 * message makes StatusHandler call reset, so once a browse has finished the request cannot start
 * another.
 */
package com.dalrelio.dmc.subscription;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.Callback;
import com.dalrelio.dmc.api.EventChannel;
import com.dalrelio.engine.ContentItem;
import com.dalrelio.engine.DescribedItem;
import com.dalrelio.engine.BrowseHandler;
import com.dalrelio.engine.HandlerBinding;
import com.dalrelio.engine.NativeObject;
import com.dalrelio.engine.Router;

import java.util.ArrayList;

public class BrowseRequest extends BrowseHandler implements EventChannel {

  /**
   * The operation codes double as states: startOperation receives one of these constants to choose
   * which browse to issue.
   */
  static final int STATE_IDLE = 0;
  static final int STATE_BROWSING_CHILDREN = 1;
  static final int STATE_BROWSING_METADATA = 2;
  static final int STATE_CLOSED = -1;
  /**
   * ResultHandler reads this to decide whether a result array is a child list or a single metadata
   * item.
   */
  int state = STATE_IDLE;
  Callback listener;
  /**
   * Collects children across result messages and is handed whole to the listener each time; reset
   * sets it to null.
   */
  ArrayList results = new ArrayList();
  final Handler completeHandler = new CompletionHandler(this);
  final Handler statusHandler = new StatusHandler(this);
  final Handler resultsHandler = new ResultHandler(this);
  private Router service;
  private HandlerBinding callback;

  public BrowseRequest(ContentItem item) {
    Preconditions.checkNotNull(item);
    service = item.getContent();
    // Registers this object as the engine-side handler, and reset removes it again.
    callback = service.createRequest(this);
  }

  @Override
  public void browseChildren(String path, Callback listener) {
    startOperation(path, listener, STATE_BROWSING_CHILDREN);
  }

  @Override
  public void browseMetadata(String query, Callback listener) {
    startOperation(query, listener, STATE_BROWSING_METADATA);
  }

  private void startOperation(String query, Callback cb, int operation) {
    boolean failed = false;

    Preconditions.checkNotNull(query);
    Preconditions.checkNotNull(cb);

    // The new listener replaces any earlier one even when the state check below fails, so the
    // failure status goes to this callback.
    listener = cb;
    Preconditions.checkTrue(state == STATE_IDLE);

    // In any state other than idle, no browse is issued and the failure is reported through the
    // status handler.
    if (state == STATE_IDLE) {
      try {

        if (operation == STATE_BROWSING_CHILDREN) {
          service.browseChildren(query, callback);
          // state changes only after the call returns. If the call throws, state stays idle and a
          // failure status is posted.
          state = STATE_BROWSING_CHILDREN;
        } else if (operation == STATE_BROWSING_METADATA) {
          service.browseMetadata(query, callback);
          state = STATE_BROWSING_METADATA;
        } else {
          Preconditions.checkTrue(false);
        }

      } catch (Exception ex) {
        ErrorLogger.logError(ex);
        failed = true;
      }
    } else {
      failed = true;
    }

    // The failure is posted rather than delivered directly, so the callback hears about it later
    // on the handler's thread, never inside this call.
    if (failed) {
      Message m = statusHandler.obtainMessage();
      m.obj = new Integer(Callback.STATUS_FAILED);
      statusHandler.sendMessage(m);
    }
  }

  @Override
  public void onEvent(Router service, NativeObject context) {
    // Signals the start of a browse; CompletionHandler responds by calling handleStarted.
    Message m = completeHandler.obtainMessage();
    completeHandler.sendMessage(m);
  }

  @Override
  public void onFinish(Router service, NativeObject context) {
    Message m = statusHandler.obtainMessage();
    m.obj = new Integer(Callback.STATUS_STOPPED);
    statusHandler.sendMessage(m);
  }

  /**
   * Maps the engine's success flag to STATUS_OK or STATUS_FAILED.
   */
  @Override
  public void onEvent(Router service, boolean ok, NativeObject context) {
    Message m = statusHandler.obtainMessage();
    m.obj = ok ? new Integer(Callback.STATUS_OK) : new Integer(Callback.STATUS_FAILED);
    statusHandler.sendMessage(m);
  }

  @Override
  public void onEvent(Router service, DescribedItem list[], NativeObject context) {
    Message m = resultsHandler.obtainMessage();
    m.obj = list;
    resultsHandler.sendMessage(m);
  }

  /**
   * Engine deregistration runs only while both references are set, so it happens at most once. If
   * it throws, listener, results and state are left as they were.
   */
  final void reset() {
    try {
      if (service != null && callback != null) {
        service.removeRequest(callback);
        callback.close();
        service = null;
        callback = null;
      }
      listener = null;
      results = null;
      state = STATE_CLOSED;
    } catch (Exception ex) {
      ErrorLogger.logError(ex);
    }
  }

  @Override
  public void close() {
    reset();
  }
}
