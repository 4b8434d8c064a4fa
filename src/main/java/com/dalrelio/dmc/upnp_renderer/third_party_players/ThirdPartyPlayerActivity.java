/*
 * Hands a playback session's media to an external player app, and acts as that session's Player
 * while the external app is in front. onCreate reads the session id, package and activity class
 * from the extras that putPlaySessionExtras writes. The first onStart launches the external
 * activity. The onStop that follows registers this activity as the session's player. When the user
 * comes back, the next onStart finishes it. The state field steps through CREATED, STARTED,
 * IN_BACKGROUND and FINISHED. Most transport calls do nothing, volume and mute go to a
 * VolumeController, and finish detaches the session.
 */
package com.dalrelio.dmc.upnp_renderer.third_party_players;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.ArkmcActivity;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.dmc.upnp_renderer.Player;
import com.dalrelio.dmc.upnp_renderer.common.VolumeController;
import com.dalrelio.playback.PlaybackBridge;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.io.File;

public class ThirdPartyPlayerActivity extends ArkmcActivity implements Player
{
    public static final String EXTRA_PLAYSESSION_ID = "playsession_id";
    public static final String EXTRA_PLAYER_PACKAGE = "player_package";
    public static final String EXTRA_PLAYER_ACTIVITY = "player_activity";

    /**
     * Callers must supply all three values: onCreate checks that the id is not -1 and that both
     * strings are non-null.
     */
    public static void putPlaySessionExtras(Intent intent,
                                            long playSessionId,
                                            String playerPackage,
                                            String playerActivity)
    {
        intent.putExtra(EXTRA_PLAYSESSION_ID, playSessionId).
                putExtra(EXTRA_PLAYER_PACKAGE, playerPackage).
                putExtra(EXTRA_PLAYER_ACTIVITY, playerActivity);
    }

    private long playSessionId;
    private String playerPackage;
    private String playerActivity;

    private static final int STATE_CREATED=1;
    private static final int STATE_STARTED=2;
    private static final int STATE_IN_BACKGROUND=3;
    private static final int STATE_FINISHED=4;
    /**
     * Lifecycle step of the hand-off. onStart and onStop switch on it, and getState turns it into
     * a Player state.
     */
    private int state;

    private final VolumeController audioController = new VolumeController();

    private void launchExternalPlayer()
    {
        // The session may already be gone by the first onStart, so the activity closes without
        // launching anything.
        PlaybackSession playSession = PlaybackManager.getInstance().getSession(playSessionId);
        if (playSession == null) {
            finish();
            return;
        }

        String mediaUri = playSession.getMediaUri();
        String filePath = null;
        // A failed conversion is only logged and leaves filePath null, so the media URI is then
        // used exactly as the session gave it.
        try {
            filePath = PlaybackBridge.toLocalPath(mediaUri);
        } catch (Exception err) {
            ErrorLogger.logError(err);
        }

        // prepare data uri based on whether this is a local file or a remote one
        Uri data;
        // A local path becomes a file: URI built from the File; otherwise the session's URI string
        // is parsed unchanged.
        if (filePath == null) {
            data = Uri.parse(mediaUri);
        } else {
            data = Uri.fromFile(new File(filePath));
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(data);
        // Setting the class name makes the intent explicit, so only the chosen package and
        // activity receive it.
        intent.setClassName(playerPackage, playerActivity);
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        // XXX: could we use onStart / onStop for this?
        return false;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public int getDuration() {
        // Reports a fixed duration of 60*1000 ms, one minute, because nothing about the external
        // player's media is known here.
        return 60*1000;
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void release() {
        finish();
    }

    @Override
    public int getState() {
        // STARTED (launched, still in front) reads as transitioning and IN_BACKGROUND (external
        // player in front) reads as playing; CREATED and FINISHED fall to stopped.
        switch (state) {
        default:             return Player.STATE_STOPPED;
        case STATE_STARTED:  return Player.STATE_TRANSITIONING;
        case STATE_IN_BACKGROUND: return Player.STATE_PLAYING;
        }
    }

    @Override
    public void seekTo(long positionMs) {
    }

    @Override
    public int getBufferPercent() {
        // XXX maybe provide a status code that says "launched external player" or whatever...
        return 0;
    }

    @Override
    public void finish() {
        // Detaches before super.finish, and sets FINISHED so the onStop that follows finishing
        // takes its empty FINISHED branch.
        PlaybackSession playSession = getPlaySession();
        if (playSession != null) {
            playSession.detach();
        }
        state = STATE_FINISHED;
        super.finish();
    }

    @Override
    public void setMute(boolean shouldMute) {
        audioController.setMuted(shouldMute);
    }

    @Override
    public boolean isMuted() {
        return audioController.isMuted();
    }

    @Override
    public float getVolume() {
        return audioController.getVolume();
    }

    @Override
    public void setVolume(float level) {
        audioController.setVolume(level);
    }

    @Override
    public void showError(int title, int message) {
        // The OK button uses FinishOnClickListener, so dismissing the error also closes this
        // activity and detaches the session.
        CommonUtils.showDialog(this, android.R.drawable.ic_dialog_alert, title, message, R.string.btn_ok, null, null, new FinishOnClickListener(this));
    }

    @Override
    public void toggleFit() {
    }

    @Override
    public void onStart() {
        super.onStart();

        // CREATED means first start, so the external player is launched. IN_BACKGROUND means the
        // user has returned from it, so the activity closes. Any other state fails the check.
        switch (state) {
        default:
            Preconditions.checkTrue(false);
            break;

        case STATE_CREATED:
            launchExternalPlayer();
            state = STATE_STARTED;
            break;

        case STATE_IN_BACKGROUND:
            finish();
            break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // In STARTED the external activity now covers this one, so this activity registers as the
        // session's player, or finishes if the session has gone. FINISHED needs nothing; any other
        // state fails the check.
        switch (state) {
        default:
            Preconditions.checkTrue(false);
            break;

        case STATE_STARTED:
            PlaybackSession playSession = getPlaySession();
            if (playSession == null) {
                finish();
            } else {
                playSession.setPlayer(this);
                state = STATE_IN_BACKGROUND;
            }
            break;

        case STATE_FINISHED:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initDelegate(savedInstanceState, Analytics.pagePlayerThirdParty);

        Intent intent = getIntent();
        // -1 is the default used when the extra is absent, and the check right after treats it as
        // an error.
        playSessionId = intent.getLongExtra(EXTRA_PLAYSESSION_ID, -1);
        Preconditions.checkTrue(playSessionId != -1);

        playerPackage = intent.getStringExtra(EXTRA_PLAYER_PACKAGE);
        Preconditions.checkNotNull(playerPackage);

        playerActivity = intent.getStringExtra(EXTRA_PLAYER_ACTIVITY);
        Preconditions.checkNotNull(playerActivity);

        state = STATE_CREATED;
    }

    /**
     * Looks the session up on every call, so the result is null once the manager no longer holds
     * this id.
     */
    PlaybackSession getPlaySession() {
        return PlaybackManager.getInstance().getSession(playSessionId);
    }
}
