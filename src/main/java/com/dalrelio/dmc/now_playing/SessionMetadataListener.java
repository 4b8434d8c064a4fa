/*
 * Passes media info changes to the playback screen's position state along with their flags; the
 * sending device is not passed on.
 */
package com.dalrelio.dmc.now_playing;

import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.MediaInfo;
import com.dalrelio.dmc.api.MetadataListener;

class SessionMetadataListener
  extends MetadataListener
{
  final PlaybackControlActivity activity;
  
  SessionMetadataListener(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onMetadataChanged(Device device, MediaInfo info, int flags)
  {
    this.activity.applyPositionState(info, flags);
  }
}
