package com.dalrelio.dmc.now_playing;

import android.widget.SeekBar;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.common.CommonUtils;

/**
 * While the user drags, the bar value goes to seekProgress and shows as text. The seek is sent
 * only when the touch ends.
 */
class PositionSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final PlaybackControlActivity activity;
  
  PositionSeekListener(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if (fromUser)
    {
      this.activity.seekProgress = progress;
      this.activity.positionText.setText(CommonUtils.formatTime(progress));
    }
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
    this.activity.seeking = true;
    this.activity.seekProgress = this.activity.positionSeekBar.getProgress();
  }
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    this.activity.seeking = false;
    // Without a controller the seek is dropped, though seeking is already cleared.
    PlayerControl playerControl = this.activity.playbackRef.getController();
    if (playerControl != null) {
      try
      {
        // the bar counts milliseconds, Seek takes seconds
        playerControl.seek(this.activity.seekProgress / 1000.0F, this.activity.seekResultListener);
        this.activity.refreshUi();
      }
      catch (Exception e)
      {
        ErrorLogger.logError(e);
      }
    }
  }
}
