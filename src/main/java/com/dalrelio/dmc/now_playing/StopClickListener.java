/*
 * Forwards each click on the stop button to the activity, which sends stop through the chosen
 * renderer path.
 */
package com.dalrelio.dmc.now_playing;

import android.view.View;

class StopClickListener
  implements View.OnClickListener
{
  final PlaybackControlActivity activity;
  
  StopClickListener(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.stopPlayback();
  }
}
