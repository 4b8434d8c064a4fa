/*
 * Receives the status reply to a play request and passes it to the activity's state-change hook,
 * ignoring the request id and the result map.
 */
package com.dalrelio.dmc.now_playing;

import com.dalrelio.dmc.api.StatusObserver;

import java.util.Map;

class PlayResultListener
  extends StatusObserver
{
  final PlaybackControlActivity activity;
  
  PlayResultListener(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onStatusUpdate(long requestId, Map result)
  {
    this.activity.onStateChanged();
  }
}
