/*
 * Passes renderer status changes to the playback screen as transport state with their flags; the
 * device argument is not used, so the screen is not told which device sent them.
 */
package com.dalrelio.dmc.now_playing;

import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.StatusChangeListener;
import com.dalrelio.dmc.api.StatusInfo;

class RendererStatusListener
  extends StatusChangeListener
{
  final PlaybackControlActivity activity;
  
  RendererStatusListener(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onChanged(Device device, StatusInfo info, int flags)
  {
    this.activity.applyTransportState(info, flags);
  }
}
