/*
 * Receives the status reply to a seek request and passes it to the activity's state-change hook,
 * ignoring the request id and the result map.
 */
package com.dalrelio.dmc.now_playing;

import com.dalrelio.dmc.api.StatusObserver;

import java.util.Map;

class SeekResultListener
  extends StatusObserver
{
  final PlaybackControlActivity activity;
  
  SeekResultListener(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onStatusUpdate(long requestId, Map result)
  {
    this.activity.onStateChanged();
  }
}
