package com.dalrelio.dmc.upnp_renderer.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.common.ArkmcActivity;
import com.dalrelio.dmc.upnp_renderer.Player;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;
import com.dalrelio.playback.PlaybackBridge;

public abstract class PlayerViewActivityBase
  extends ArkmcActivity
  implements Player
{
  public static final String EXTRA_SESSION_ID = "playsession_id";
  final PlaybackListener callback = new ActivityListener(this);
  PlayerControls controls;
  long sessionId;
  private boolean sessionActive = false;
  boolean failed = false;
  private final VolumeController volume = new VolumeController();
  
  public static void putSessionId(Intent intent, long id)
  {
    intent.putExtra("playsession_id", id);
  }
  
  private void startSession()
  {
    if (sessionActive) {
      return;
    }
    PlaybackSession session = PlaybackManager.getInstance().getSession(sessionId);
    if (session != null)
    {
      session.acquireOverlay();
      sessionActive = true;
    }
  }
  
  final void stopSession()
  {
    if (!sessionActive) {
      return;
    }
    PlaybackSession session = PlaybackManager.getInstance().getSession(sessionId);
    if (null != session)
    {
      session.releaseOverlay();
      sessionActive = false;
    }
  }
  
  private void loadMedia()
  {
    PlaybackSession session = PlaybackManager.getInstance().getSession(sessionId);
    if (session == null) {
      finish();
      return;
    }
    try
    {
      startSession();
      String mediaUri = session.getMediaUri();
      String resolvedUri = null;
      try
      {
        resolvedUri = PlaybackBridge.getCachePath(mediaUri);
      }
      catch (Exception resolveError)
      {
        ErrorLogger.logError(resolveError);
      }
      // fall back to the original URI when it could not be resolved
      if (resolvedUri == null)
      {
        controls.setSource(mediaUri);
        return;
      }
      controls.setSource(resolvedUri);
      return;
    }
    catch (Exception error)
    {
      ErrorLogger.logError(error);
      finish();
    }
  }
  
  public Context getContext()
  {
    return this;
  }
  
  public abstract PlayerControls createControls();
  
  public void setVolume(float fraction)
  {
    volume.setVolume(fraction);
  }
  
  public void showError(int titleId, int messageId)
  {
    Toast.makeText(getApplicationContext(), R.string.alert_dialog_cant_play_media_message, 1).show();
    finish();
  }
  
  protected void initDelegate(Bundle bundle, String name)
  {
    super.initDelegate(bundle, name);
    requestWindowFeature(1);
    getWindow().setFlags(1024, 1024);
    sessionId = getIntent().getLongExtra("playsession_id", -1L);
    Preconditions.checkTrue(sessionId != -1L);
    controls = createControls();
    setContentView(controls.getView());
    PlaybackSession session = PlaybackManager.getInstance().getSession(sessionId);
    if (session == null)
    {
      finish();
      return;
    }
    session.setPlayer(this);
    controls.setCallback(callback);
    loadMedia();
  }
  
  public void seekTo(long positionMillisec)
  {
    controls.seekTo((int)positionMillisec);
  }
  
  public boolean isMuted()
  {
    return volume.isMuted();
  }
  
  public float getVolume()
  {
    return volume.getVolume();
  }
  
  public void toggleFit()
  {
    controls.toggleFit();
  }
  
  public void release()
  {
    finish();
  }
  
  public int getBufferPercent()
  {
    return controls.getBufferPercent();
  }
  
  public int getPosition()
  {
    return controls.getPosition();
  }
  
  public int getDuration()
  {
    return controls.getDuration();
  }
  
  public boolean isPlaying()
  {
    return controls.canPause();
  }
  
  public boolean isReady()
  {
    return controls.canSeek();
  }
  
  public void pause()
  {
    controls.pause();
  }
  
  public void play()
  {
    controls.start();
  }
  
  public int getState()
  {
    return controls.getState();
  }
  
  public boolean dispatchKeyEvent(KeyEvent keyEvent)
  {
    boolean handled;
    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (keyEvent.getAction() == 0)
      {
        finish();
      }
      handled = true;
    } else {
      handled = super.dispatchKeyEvent(keyEvent);
    }
    return handled;
  }
  
  public void finish()
  {
    PlaybackSession session = PlaybackManager.getInstance().getSession(sessionId);
    if (session != null) {
      session.detach();
    }
    stopSession();
    controls.release();
    super.finish();
  }
  
  public void setMute(boolean value)
  {
    volume.setMuted(value);
  }
  
  protected void onStop()
  {
    super.onStop();
    finish();
  }
}
