package com.dalrelio.dmc.now_playing;

import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.ItemCallback;
import com.dalrelio.dmc.api.Timed;

/**
 * Hands the volume level read from the device to the activity. The device and the key are ignored.
 */
class VolumeStateCallback
  extends ItemCallback
{
  final PlaybackControlActivity activity;
  
  VolumeStateCallback(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onLevelChanged(Device device, String key, Timed result)
  {
    this.activity.applyVolumeState(result);
  }
}
