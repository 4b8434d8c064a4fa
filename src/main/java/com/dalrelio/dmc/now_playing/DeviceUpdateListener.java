/*
 * Forwards device-reload events to the now-playing adapter, which then rebuilds its rows.
 */
package com.dalrelio.dmc.now_playing;

import com.dalrelio.dmc.api.UpdateEvent;

import java.util.Map;

class DeviceUpdateListener
  extends UpdateEvent
{
  final NowPlayingAdapter adapter;
  
  DeviceUpdateListener(NowPlayingAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  // The devices of a renderer were (re)loaded
  @Override
  public void onEvent(int flags, Map values)
  {
    // The flags and values are not read; every event leads to a full reload.
    this.adapter.reload();
  }
}
