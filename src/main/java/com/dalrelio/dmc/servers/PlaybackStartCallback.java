/*
 * Handles the playback start status for PlaybackInitializerActivity. The progress indicator is
 * hidden first. On status zero the activity finishes, and if the registry holds a controller for
 * the activity's renderer UDN and that controller yields a device, the playback control screen
 * opens for that device with a slide transition. Any nonzero status shows a toast instead.
 */
package com.dalrelio.dmc.servers;

import android.content.Intent;
import android.widget.Toast;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.now_playing.PlaybackControlActivity;
import com.dalrelio.dmc.playback2.PlaybackController;
import com.dalrelio.dmc.playback2.PlayerRegistry;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.StatusObserver;

import java.util.Map;

class PlaybackStartCallback extends StatusObserver {
  final PlaybackInitializerActivity activity;

  PlaybackStartCallback(PlaybackInitializerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStatusUpdate(long status, Map mapArg) {
    CommonUtils.setProgressVisible(activity, false);
    if (status == 0) {
      activity.finish();
      // If no controller or device is found, the activity has still finished and no new screen
      // opens.
      PlaybackController controller = PlayerRegistry.getInstance().get(activity.rendererUdn);
      if (controller != null) {
        Device device = controller.findDeviceItem();
        if (device != null) {
          Intent i = new Intent(activity, PlaybackControlActivity.class);
          PlaybackControlActivity.putPlaybackReference(i, device);
          activity.startActivity(i);
          activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
      }
    } else {
      Toast.makeText(activity.getApplicationContext(), R.string.alert_dialog_cant_play_media_message, Toast.LENGTH_LONG).show();
    }
  }
}
