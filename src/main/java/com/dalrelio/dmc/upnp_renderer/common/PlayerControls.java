/*
 * Contract a player view implements so that PlayerViewActivityBase can drive playback. The
 * implementation supplies the view to show, takes a source URL and a PlaybackListener, and answers
 * queries for duration, position, state and buffer.
 */
package com.dalrelio.dmc.upnp_renderer.common;

import android.view.View;

import java.io.IOException;

public interface PlayerControls
{
  public abstract int getDuration();
  
  public abstract int getPosition();
  
  public abstract int getState();
  
  public abstract int getBufferPercent();
  
  public abstract View getView();
  
  public abstract boolean canPause();
  
  public abstract boolean canSeek();
  
  public abstract void pause();
  
  public abstract void toggleFit();
  
  public abstract void release();
  
  public abstract void seekTo(int positionMs);
  
  public abstract void setCallback(PlaybackListener listener);
  
  public abstract void setSource(String url)
    throws IOException;
  
  public abstract void start();
}
