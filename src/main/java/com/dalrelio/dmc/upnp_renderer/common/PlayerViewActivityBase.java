/*
 * Base activity that shows a PlayerControls view full screen and ties it to the PlaybackSession
 * named by the intent's session id. In initDelegate it builds the controls, registers itself as
 * the session's player, attaches an ActivityListener and loads the session's media URI. Player
 * calls from the session go to the controls; volume and mute go through a VolumeController.
 * finish() detaches the session, drops the progress indicator and releases the controls; it runs
 * on a back-key press and on onStop.
 */
package com.dalrelio.dmc.upnp_renderer.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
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
  /**
   * Tracks whether this activity holds the session's progress indicator, so that acquire and
   * release stay paired when hideProgress is reached from several paths.
   */
  private boolean progressShown = false;
  /**
   * Set by ActivityListener when an error arrives before preparation; it keeps onPrepared from
   * starting playback.
   */
  boolean failed = false;
  private final VolumeController volume = new VolumeController();
  
  public static void putSessionId(Intent intent, long id)
  {
    intent.putExtra(EXTRA_SESSION_ID, id);
  }
  
  /**
   * Acquires the indicator only when it is not already held and only if the session still exists.
   * With no session the flag stays false, so hideProgress does nothing.
   */
  private void showProgress()
  {
    if (progressShown) {
      return;
    }
    PlaybackSession session = PlaybackManager.getInstance().getSession(sessionId);
    if (session != null)
    {
      session.acquireProgress();
      progressShown = true;
    }
  }
  
  final void hideProgress()
  {
    if (!progressShown) {
      return;
    }
    PlaybackSession session = PlaybackManager.getInstance().getSession(sessionId);
    if (null != session)
    {
      session.releaseProgress();
      progressShown = false;
    }
  }
  
  /**
   * Finishes when the session is gone. Otherwise the URI is first mapped through
   * PlaybackBridge.toLocalPath; a null result or a thrown error leaves the session's own URI as
   * the source. If setSource throws, the error is logged and the activity finishes.
   */
  private void loadMedia()
  {
    PlaybackSession session = PlaybackManager.getInstance().getSession(sessionId);
    if (session == null) {
      finish();
      return;
    }
    try
    {
      showProgress();
      String mediaUri = session.getMediaUri();
      String resolvedUri = null;
      try
      {
        resolvedUri = PlaybackBridge.toLocalPath(mediaUri);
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
    Toast.makeText(getApplicationContext(), R.string.alert_dialog_cant_play_media_message, Toast.LENGTH_LONG).show();
    finish();
  }
  
  /**
   * Order matters. The controls must exist before setContentView and before any finish() call,
   * since finish releases them. The callback is registered before loadMedia so the listener is in
   * place when the source is set.
   */
  protected void initDelegate(Bundle bundle, String name)
  {
    super.initDelegate(bundle, name);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // A missing extra gives -1, which the precondition below flags.
    sessionId = getIntent().getLongExtra(EXTRA_SESSION_ID, -1L);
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
    // Narrowed to int milliseconds; values above Integer.MAX_VALUE, about 24.8 days, wrap.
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
    // Back is consumed on both press and release, but finish runs only on the press.
    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
      {
        finish();
      }
      handled = true;
    } else {
      handled = super.dispatchKeyEvent(keyEvent);
    }
    return handled;
  }
  
  /**
   * A missing session is skipped, so finish still releases progress and controls after the session
   * is gone.
   */
  public void finish()
  {
    PlaybackSession session = PlaybackManager.getInstance().getSession(sessionId);
    if (session != null) {
      session.detach();
    }
    hideProgress();
    controls.release();
    super.finish();
  }
  
  public void setMute(boolean value)
  {
    volume.setMuted(value);
  }
  
  /**
   * Leaving the foreground ends playback, because the activity finishes whenever it stops.
   */
  protected void onStop()
  {
    super.onStop();
    finish();
  }
}
