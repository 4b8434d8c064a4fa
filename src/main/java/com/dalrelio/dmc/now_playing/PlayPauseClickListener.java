/*
 * Click handler that toggles play and pause on the playback screen, whichever view was clicked.
 */
package com.dalrelio.dmc.now_playing;

import android.view.View;

class PlayPauseClickListener
  implements View.OnClickListener
{
  final PlaybackControlActivity activity;
  
  PlayPauseClickListener(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.playPause();
  }
}
