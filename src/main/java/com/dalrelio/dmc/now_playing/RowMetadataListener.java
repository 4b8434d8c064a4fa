package com.dalrelio.dmc.now_playing;

import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.MediaInfo;
import com.dalrelio.dmc.api.MetadataListener;

/**
 * Redraws the rows only when the flags include FLAG_METADATA. Other changes are ignored.
 */
class RowMetadataListener
  extends MetadataListener
{
  final NowPlayingAdapter adapter;
  
  RowMetadataListener(NowPlayingAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onMetadataChanged(Device device, MediaInfo info, int flags)
  {
    // the track metadata changed, the rows show its title
    if ((flags & FLAG_METADATA) != 0) {
      this.adapter.notifyDataSetChanged();
    }
  }
}
