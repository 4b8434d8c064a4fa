/*
 * Sends the renderer a new master volume while the user drags the volume bar; the start and end of
 * a drag are ignored.
 */
package com.dalrelio.dmc.now_playing;

import android.widget.SeekBar;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.api.PlayerControl;

class VolumeSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final PlaybackControlActivity activity;
  
  VolumeSeekListener(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Changes made by setVolumeProgress arrive with fromUser false and are skipped, so a reported
    // volume is not sent back to the renderer.
    if (fromUser)
    {
      PlayerControl playerControl = this.activity.playbackRef.getController();
      if (playerControl != null) {
        try
        {
          // Adds the renderer minimum back to turn bar progress into an absolute volume, so
          // progress 30 with minimum 5 sends 35. Each step of a drag sends its own request.
          playerControl.setVolume(PlaybackControlActivity.MASTER_CHANNEL, this.activity.volumeSeekBar.getProgress() + this.activity.volumeOffset, this.activity.volumeResultListener);
          this.activity.refreshUi();
        }
        catch (Exception e)
        {
          ErrorLogger.logError(e);
        }
      }
    }
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {}
}
