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
  
  private PlayerControl getPlayback() throws Exception
  {
    PlayerControl playerControl = this.activity.playbackRef.getController();
    if (playerControl == null) {
      throw new Exception();
    }
    return playerControl;
  }
  
  @Override
  public void onItemAdded(StatusObserver observer) throws Exception
  {
    getPlayback().stop(observer);
  }
  
  @Override
  public void onItemChanged(StatusObserver observer) throws Exception
  {
    getPlayback().next(observer);
  }
  
  @Override
  public void onItemRemoved(StatusObserver observer) throws Exception
  {
    getPlayback().pause(observer);
  }
  
  @Override
  public void onItemSelected(StatusObserver observer) throws Exception
  {
    getPlayback().play("1", observer);
  }
  
  @Override
  public void onItemUpdated(StatusObserver observer) throws Exception
  {
    getPlayback().previous(observer);
  }
}
