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
    public static final int OVERLAY_MODE_ALT = 2;
    public static final int OVERLAY_MODE_DEFAULT = 1;

    private static void startOverlay(Activity activity, long sessionId, int overlayMode) {
        Intent overlayIntent = new Intent().setClass(activity, RendererOverlayActivity.class);
        RendererOverlayActivity.putSessionExtras(overlayIntent, sessionId, overlayMode);
        activity.startActivity(overlayIntent);
    }

    public static boolean launchPlayer(long sessionId, DataSource mDataSource) {
        boolean created = false;
        Activity launcher = null;
        try {
            Preconditions.checkTrue(mDataSource != null);
            if (mDataSource != null) {
                launcher = DMCApplication.getInstance2().getVisibleActivity();
                if (launcher != null) {
                    Resolver resolver = mDataSource.getNodeByName("upnp:class");
                    if (resolver != null) {
                        int type = DidlUtils.getType(resolver.getValue());
                        Intent intent;
                        if (type == 5) {
                            intent = new Intent();
                            intent.setClass(launcher, ImagePlayerActivity.class);
                            ImagePlayerActivity.putSessionId(intent, sessionId);
                            launcher.startActivity(intent);
                            startOverlay(launcher, sessionId, OVERLAY_MODE_ALT);
                            created = true;
                        } else if (type == 3 || type == 4) {
                            switch (PlayerSettings.getFrontendType()) {
                                case 1:
                                    intent = new Intent();
                                    intent.setClass(launcher, AndroidMediaPlayerActivity.class);
                                    AndroidMediaPlayerActivity.putSessionId(intent, sessionId);
                                    launcher.startActivity(intent);
                                    startOverlay(launcher, sessionId, OVERLAY_MODE_DEFAULT);
                                    created = true;
                                    break;
                                case 2:
                                    new VlcPlayer(launcher, sessionId);
                                    startOverlay(launcher, sessionId, OVERLAY_MODE_DEFAULT);
                                    created = true;
                                    break;
                                case 3:
                                    PlayerSettings.ThirdPartyPlayer thirdParty = com.dalrelio.dmc.user_settings.PlayerSettings.getThirdPartyChoice();
                                    Preconditions.checkNotNull(thirdParty);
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
