/*
 * Holds the single running media renderer: start creates it when the enabled build flag is set,
 * and the constructor starts PlaybackManager with the resource URI, the application's udn and the
 * configured renderer name. stop takes the instance and shuts PlaybackManager down; failures on
 * either path are logged, not thrown.
 */
package com.dalrelio.dmc;

import com.dalrelio.engine.ResourceUri;
import com.dalrelio.arkmc.resources.R;
import com.dalrelio.common.Application;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.common.AppPreferences;
import com.dalrelio.dmc.common.BuildFlags;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;

public class MediaRendererManager {

    private static MediaRendererManager instance = null;

    private MediaRendererManager(ResourceUri uri) {

        PlaybackManager manager = PlaybackManager.getInstance();
        DMCApplication application = DMCApplication.getInstance();

        manager.start(uri, application.getUdn(), getRendererName());
    }

    public static void start(ResourceUri uri) {
        Preconditions.checkTrue(instance == null);
        if (BuildFlags.getInstance().isEnabled()) {
            try {
                // If the constructor throws, the error is logged and instance stays null.
                instance = new MediaRendererManager(uri);
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }

    private String getRendererName() {
        // Reads the dmr_name preference, falling back to the localized default name.
        return AppPreferences.getPreferences().getString("dmr_name",
                Application.getInstance().getString(R.string.default_dmr_name));
    }

    private void shutdownRenderer() {
        PlaybackManager.getInstance().stop();
    }

    public static MediaRendererManager getInstance() {
        return instance;
    }

    public static void stop() {
        if (BuildFlags.getInstance().isEnabled()) {
            try {
                MediaRendererManager instance = MediaRendererManager.instance;
                // The static field is cleared before shutdown, so it is null afterwards even when
                // stopping throws.
                MediaRendererManager.instance = null;
                if (instance != null) {
                    instance.shutdownRenderer();
                }
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }
}
