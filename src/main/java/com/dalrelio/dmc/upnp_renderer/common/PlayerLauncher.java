/*
 * Starts the player that matches a DIDL item's upnp:class, using the currently visible activity as
 * the launch context. Images get ImagePlayerActivity. Audio and video go to the frontend chosen in
 * PlayerSettings. Each branch except the third-party one also opens RendererOverlayActivity for
 * the same session, with a player-type code.
 */
package com.dalrelio.dmc.upnp_renderer.common;

import android.app.Activity;
import android.content.Intent;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.dmc.common.DidlUtils;
import com.dalrelio.dmc.upnp_renderer.images_player.ImagePlayerActivity;
import com.dalrelio.dmc.upnp_renderer.media_player.AndroidMediaPlayerActivity;
import com.dalrelio.dmc.upnp_renderer.overlay_activity.RendererOverlayActivity;
import com.dalrelio.dmc.upnp_renderer.third_party_players.ThirdPartyPlayerActivity;
import com.dalrelio.dmc.upnp_renderer.vlc.VlcPlayer;
import com.dalrelio.dmc.user_settings.PlayerSettings;

public class PlayerLauncher {
    /**
     * Player-type codes passed to the overlay, telling it whether it sits over the image player or
     * over an audio/video player.
     */
    public static final int PLAYER_TYPE_IMAGES = 2;
    public static final int PLAYER_TYPE_AUDIO_VIDEO = 1;

    /**
     * Opens RendererOverlayActivity with the session id and player-type code; each caller starts
     * it after the player itself.
     */
    private static void startOverlay(Activity activity, long sessionId, int playerType) {
        Intent overlayIntent = new Intent().setClass(activity, RendererOverlayActivity.class);
        RendererOverlayActivity.putSessionExtras(overlayIntent, sessionId, playerType);
        activity.startActivity(overlayIntent);
    }

    /**
     * Returns true only when a player was launched. It returns false when the item is null, when
     * no activity is visible, when the item has no upnp:class, when the class is not image, audio
     * or video, or when no third-party player is chosen. Any exception is logged and also yields
     * false, even if startActivity already ran, because created is set only after the last launch
     * step.
     */
    public static boolean launchPlayer(long sessionId, DataSource item) {
        boolean created = false;
        Activity launcher = null;
        try {
            Preconditions.checkTrue(item != null);
            if (item != null) {
                launcher = DMCApplication.getInstance().getVisibleActivity();
                if (launcher != null) {
                    Resolver resolver = item.getNodeByName("upnp:class");
                    if (resolver != null) {
                        int type = DidlUtils.getType(resolver.getValue());
                        Intent intent;
                        if (type == DidlUtils.TYPE_IMAGE) {
                            intent = new Intent();
                            intent.setClass(launcher, ImagePlayerActivity.class);
                            ImagePlayerActivity.putSessionId(intent, sessionId);
                            launcher.startActivity(intent);
                            startOverlay(launcher, sessionId, PLAYER_TYPE_IMAGES);
                            created = true;
                        } else if (type == DidlUtils.TYPE_AUDIO || type == DidlUtils.TYPE_VIDEO) {
                            switch (PlayerSettings.getFrontendType()) {
                                case PlayerSettings.FRONTEND_ANDROID:
                                    intent = new Intent();
                                    intent.setClass(launcher, AndroidMediaPlayerActivity.class);
                                    AndroidMediaPlayerActivity.putSessionId(intent, sessionId);
                                    launcher.startActivity(intent);
                                    startOverlay(launcher, sessionId, PLAYER_TYPE_AUDIO_VIDEO);
                                    created = true;
                                    break;
                                case PlayerSettings.FRONTEND_VLC:
                                    // The VLC frontend starts no activity here; constructing
                                    // VlcPlayer is the only step before the overlay.
                                    new VlcPlayer(launcher, sessionId);
                                    startOverlay(launcher, sessionId, PLAYER_TYPE_AUDIO_VIDEO);
                                    created = true;
                                    break;
                                // Third-party players get no overlay.
                                case PlayerSettings.FRONTEND_THIRD_PARTY:
                                    PlayerSettings.ThirdPartyPlayer thirdParty = PlayerSettings.getThirdPartyChoice();
                                    Preconditions.checkNotNull(thirdParty);
                                    // A null choice falls through with created still false.
                                    if (thirdParty != null) {
                                        intent = new Intent();
                                        intent.setClass(launcher, ThirdPartyPlayerActivity.class);
                                        ThirdPartyPlayerActivity.putPlaySessionExtras(intent, sessionId, thirdParty.packageName, thirdParty.activityName);
                                        launcher.startActivity(intent);
                                        created = true;
                                        break;
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            ErrorLogger.logError(exception);
        }
        return created;
    }
}
