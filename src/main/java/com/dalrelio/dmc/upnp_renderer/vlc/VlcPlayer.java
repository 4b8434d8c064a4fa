/*
 * Player implementation created for the VLC frontend. Volume and mute go through a
 * VolumeController backed by the system music stream. showError opens an alert dialog on whichever
 * activity is visible. The other queries return fixed values: zero for position, duration and
 * buffer, true for playing and ready, and the stopped state; the playback commands and the
 * constructor have empty bodies.
 */
package com.dalrelio.dmc.upnp_renderer.vlc;

import android.app.Activity;
import android.content.Context;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.upnp_renderer.Player;
import com.dalrelio.dmc.upnp_renderer.common.VolumeController;

public class VlcPlayer implements Player {
    public final String vlcPackage = "net.sourceforge.vlc.android.plugin.plugin.player.player.vlc";
    public final String vlcActivity = "org.videolan.vlc.android.PlayerActivity";
    private final int type = 4;
    private final boolean supportsSeek = true;
    private final long duration = 0L;
    private final long position = 0L;
    private final VolumeController volume = new VolumeController();

    /**
     * Create the player.
     * @param activity the parent activity
     * @param sessionId id of the playback session
     */
    public VlcPlayer(Activity activity, final long sessionId) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * @param fraction volume to set, as a fraction of the maximum volume.
     */
    @Override
    public void setVolume(float fraction) {

        volume.setVolume(fraction);
    }

    @Override
    public void showError(int titleId, int messageId) {

        // If no activity is visible, no dialog is shown and the error is dropped.
        final Activity activity = DMCApplication.getInstance().getVisibleActivity();
        if (activity != null) {
            // Passes the OK label and a DialogClickListener for this player.
            CommonUtils.showDialog(activity, android.R.drawable.ic_dialog_alert, titleId, messageId, R.string.btn_ok, null, null, new DialogClickListener(this));
        }
    }

    @Override
    public void seekTo(final long positionMillisec) {

    }

    @Override
    public boolean isMuted() {

        return volume.isMuted();
    }


    @Override
    public void setMute(boolean value) {

        volume.setMuted(value);
    }

    @Override
    public float getVolume() {

        return volume.getVolume();
    }

    @Override
    public void toggleFit() {

    }

    @Override
    public void release() {

    }

    @Override
    public int getBufferPercent() {
        return 0;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void play() {

    }

    @Override
    public int getState() {
        // Always reports stopped, regardless of play or pause calls.
        return STATE_STOPPED;
    }

}
