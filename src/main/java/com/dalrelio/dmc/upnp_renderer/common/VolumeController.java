/*
 * Reads and sets the music stream volume as a fraction of its maximum. Mute is emulated by saving
 * the current volume in volumeOverride and setting the stream to zero, so a non-null
 * volumeOverride is the muted state.
 */
package com.dalrelio.dmc.upnp_renderer.common;

import android.content.Context;
import android.media.AudioManager;

import com.dalrelio.dmc.DMCApplication;

public class VolumeController
{
  Float volumeOverride = null;
  
  private float getSystemVolume()
  {
    AudioManager audioManager = (AudioManager)DMCApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    return currentVolume / maxVolume;
  }
  
  private void applySystemVolume(float value)
  {
    AudioManager audioManager = (AudioManager)DMCApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    // The fraction is scaled and truncated: with a maximum of 15, a fraction of 0.5 gives step 7.
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * value), 0);
  }
  
  public float getVolume()
  {
    if (volumeOverride != null) {
      return volumeOverride.floatValue();
    }
    return getSystemVolume();
  }
  
  public void setVolume(float value)
  {
    // While muted, only the saved value changes, so the new volume takes effect on unmute.
    if (volumeOverride == null)
    {
      applySystemVolume(value);
      return;
    }
    volumeOverride = new Float(value);
  }
  
  public boolean isMuted()
  {
    return volumeOverride != null;
  }
  
  public void setMuted(boolean value)
  {
    if (value) {
      // A second mute keeps the first saved volume rather than saving zero.
      if (volumeOverride == null) {
        volumeOverride = new Float(getSystemVolume());
      }
      applySystemVolume(0.0F);
      return;
    }
    if (volumeOverride != null) {
      applySystemVolume(volumeOverride.floatValue());
    }
    volumeOverride = null;
  }
}
