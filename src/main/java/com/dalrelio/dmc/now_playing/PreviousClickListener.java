/*
 * Forwards each click on the previous button to the activity, which sends a previous-track command
 * through the chosen renderer path.
 */
package com.dalrelio.dmc.now_playing;

import android.view.View;

class PreviousClickListener
  implements View.OnClickListener
{
  final PlaybackControlActivity activity;
  
  PreviousClickListener(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.previousTrack();
  }
}
