/*
 * Handles a playback status by hiding the activity's progress indicator and showing a long "can't
 * play media" toast for any nonzero status. The map argument is ignored and the activity stays
 * open.
 */
package com.dalrelio.dmc.servers;

import android.widget.Toast;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.api.StatusObserver;

import java.util.Map;

class PlaybackErrorCallback extends StatusObserver {
  final PlaybackInitializerActivity activity;

  PlaybackErrorCallback(PlaybackInitializerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStatusUpdate(long status, Map mapArg) {
    CommonUtils.setProgressVisible(activity, false);
    if (status != 0) {
      Toast.makeText(activity.getApplicationContext(), R.string.alert_dialog_cant_play_media_message, Toast.LENGTH_LONG).show();
    }
  }
}
