/*
 * Hosts audio and video playback: the base activity gets its controls from the factory method,
 * which returns a new media player view bound to this activity.
 */
package com.dalrelio.dmc.upnp_renderer.media_player;

import android.os.Bundle;

import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.upnp_renderer.common.PlayerControls;
import com.dalrelio.dmc.upnp_renderer.common.PlayerViewActivityBase;

public class AndroidMediaPlayerActivity extends PlayerViewActivityBase {
    @Override
    public PlayerControls createControls() {
        return new MediaPlayerView(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.initDelegate(savedInstanceState, Analytics.pagePlayerAudioVideo);
    }
}
