package com.dalrelio.dmc.now_playing;

import com.dalrelio.dmc.api.BooleanResult;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.ResultCallback;

/**
 * Hands the mute state read from the device to the activity. The device and the name are ignored.
 */
class MuteStateCallback
  extends ResultCallback
{
  final PlaybackControlActivity activity;
  
  MuteStateCallback(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onResult(Device device, String name, BooleanResult result)
  {
    this.activity.applyMuteState(result);
  }
}
