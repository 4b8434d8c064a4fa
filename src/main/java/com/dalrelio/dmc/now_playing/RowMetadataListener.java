package com.dalrelio.dmc.now_playing;

import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.MediaInfo;
import com.dalrelio.dmc.api.MetadataListener;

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
    // 0x10: the track metadata changed, the rows show its title
    if ((flags & 0x10) != 0) {
      this.adapter.notifyDataSetChanged();
    }
  }
}
