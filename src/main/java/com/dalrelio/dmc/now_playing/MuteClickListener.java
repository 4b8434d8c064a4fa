/*
 * Forwards each click on the mute button to the playback control activity, which sends the
 * opposite of the last known mute state.
 */
package com.dalrelio.dmc.now_playing;

import android.view.View;

class MuteClickListener
  implements View.OnClickListener
{
  final PlaybackControlActivity activity;
  
  MuteClickListener(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.toggleMute();
  }
}
