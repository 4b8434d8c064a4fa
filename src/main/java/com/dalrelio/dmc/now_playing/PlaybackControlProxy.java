/*
 * Maps transport commands onto the device's own controller, fetched again from the activity's
 * device on every call. When the device has no controller, each command throws a plain Exception,
 * which the activity's command methods catch and log.
 */
package com.dalrelio.dmc.now_playing;

import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.common.ItemActionListener;

class PlaybackControlProxy
  implements ItemActionListener
{
  final PlaybackControlActivity activity;
  
  PlaybackControlProxy(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  private PlayerControl getPlayerControl() throws Exception
  {
    PlayerControl playerControl = this.activity.playbackRef.getController();
    if (playerControl == null) {
      throw new Exception();
    }
    return playerControl;
  }
  
  @Override
  public void stop(StatusObserver observer) throws Exception
  {
    getPlayerControl().stop(observer);
  }
  
  @Override
  public void next(StatusObserver observer) throws Exception
  {
    getPlayerControl().next(observer);
  }
  
  @Override
  public void pause(StatusObserver observer) throws Exception
  {
    getPlayerControl().pause(observer);
  }
  
  @Override
  public void play(StatusObserver observer) throws Exception
  {
    // Unlike the other commands, play takes an extra string argument, fixed here at "1".
    getPlayerControl().play("1", observer);
  }
  
  @Override
  public void previous(StatusObserver observer) throws Exception
  {
    getPlayerControl().previous(observer);
  }
}
