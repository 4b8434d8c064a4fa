/*
 * Click handler that asks the playback screen to skip to the next track; which view was clicked
 * does not matter.
 */
package com.dalrelio.dmc.now_playing;

import android.view.View;

class NextClickListener
  implements View.OnClickListener
{
  final PlaybackControlActivity activity;
  
  NextClickListener(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.nextTrack();
  }
}
