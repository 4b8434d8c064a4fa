/*
 * Hosts the image player: the base activity gets its controls from the factory method, which
 * returns a new image player view bound to this activity.
 */
package com.dalrelio.dmc.upnp_renderer.images_player;

import android.os.Bundle;

import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.upnp_renderer.common.PlayerControls;
import com.dalrelio.dmc.upnp_renderer.common.PlayerViewActivityBase;

public class ImagePlayerActivity extends PlayerViewActivityBase {
    @Override
    public PlayerControls createControls() {
        return new ImagePlayerView(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.initDelegate(savedInstanceState, Analytics.pagePlayerImages);
    }
}
