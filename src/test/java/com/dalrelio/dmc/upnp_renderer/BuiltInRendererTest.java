package com.dalrelio.dmc.upnp_renderer;

import static com.dalrelio.dmc.servers.Screens.idle;
import static com.dalrelio.dmc.servers.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.playback2.PlayerRegistry;
import com.dalrelio.dmc.playback2.Playlist;
import com.dalrelio.dmc.servers.ListRow;
import com.dalrelio.dmc.servers.PlaybackInitializerActivity;
import com.dalrelio.dmc.servers.SelectionHolder;
import com.dalrelio.dmc.servers.ServerList;
import com.dalrelio.dmc.upnp_renderer.media_player.AndroidMediaPlayerActivity;
import com.dalrelio.dmc.upnp_renderer.images_player.ImagePlayerActivity;
import com.dalrelio.dmc.upnp_renderer.overlay_activity.PlaybackControlView;
import com.dalrelio.dmc.upnp_renderer.overlay_activity.RendererOverlayActivity;
import com.dalrelio.dmc.upnp_renderer.third_party_players.ThirdPartyPlayerActivity;
import com.dalrelio.launcher.AppLauncher;
import com.dalrelio.standin.OtherRenderer;
import com.dalrelio.standin.OwnRenderer;
import com.dalrelio.standin.StandInNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

// The built-in renderer, driven by the app's own control point through the stand-in network.
@RunWith(RobolectricTestRunner.class)
public class BuiltInRendererTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;
    File folder;
    OwnRenderer renderer;
    final List<Intent> started = new ArrayList<>();

    // An answer of the renderer to a command of the app's own control point.
    static class Reply extends StatusObserver {
        Long code;
        Map info;

        @Override
        public void onStatusUpdate(long code, Map info) {
            this.code = code;
            this.info = info;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppLauncher.bringUpWifi(app);
        AppLauncher.launch(app);
        folder = tmp.newFolder("media");
        StandInNetwork.getOwnServer().addFolder("1", "media", folder.getPath());
        renderer = StandInNetwork.getOwnRenderer();
        // as on a device, a MediaPlayer call in the wrong state throws
        ShadowMediaPlayer.setCreateListener((media, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
    }

    /**
     * A .png gets a real 40x30 image the image player can decode. Other files only need to exist,
     * so they get three bytes.
     */
    File file(String name) throws Exception {
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        if (name.endsWith(".png")) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } else {
            out.write(new byte[] {1, 2, 3});
        }
        out.close();
        return file;
    }

    // The item screen for the items of the own server (a playlist of them), "play on this device" clicked.
    PlaybackInitializerActivity playOnThisDevice(String... objectIds) {
        final List<Playlist.Item> items = new ArrayList<>();
        for (int i = 0; i < objectIds.length; i++) {
            items.add(new ServerList.ServerItem(String.valueOf(i + 1), StandInNetwork.getOwnServer().getUdn(), objectIds[i]));
        }
        SelectionHolder.getInstance().select(new Playlist() {
            public int getCount() {
                return items.size();
            }

            public Item getItem(int index) {
                return items.get(index);
            }
        }, "1");
        // The half-second idle lets the screen fill its list before the rows are read.
        PlaybackInitializerActivity screen = Robolectric.buildActivity(PlaybackInitializerActivity.class).setup().get();
        idle(500);
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof ListRow && ((ListRow) row).getViewType() == ListRow.VIEW_TYPE_ACTION_PLAY) {
                list.performItemClick(row, i, i);
                idle(1000);
                return screen;
            }
        }
        throw new AssertionError("no row to play on this device");
    }

    // Android's part: starts the activity of that class the app asked for (the latest such request).
    <T extends Activity> ActivityController<T> start(Class<T> type) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        for (Intent intent : started) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                // Removing during the loop is fine only because the method returns right after.
                started.remove(intent);
                ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
                idle(100);
                return controller;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    // Android's part: the window system makes the surfaces of the player.
    static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            SurfaceView surface = (SurfaceView) view;
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Depth-first, parent before children. The index passed to view() counts in this order, and
     * get throws if there are fewer matches.
     */
    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static <T extends View> T view(Activity activity, Class<T> type, int index) {
        return views(activity.getWindow().getDecorView(), type, new ArrayList<T>()).get(index);
    }

    // The app's own control point on its own renderer (the controller "play on this device" made).
    PlayerControl ownControlPoint() {
        return PlayerRegistry.getInstance().get(DMCApplication.getInstance().getUdn()).findDeviceItem().getController();
    }

    /**
     * Waits a second of looper time, then fails if no answer came.
     */
    long answer(Reply reply) {
        idle(1000);
        assertNotNull("no answer", reply.code);
        return reply.code;
    }

    /**
     * A down and an up at the same point, 50 ms apart.
     */
    void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(1000);
    }

    // Audio from the own server playing in Android's MediaPlayer, with its overlay.
    AndroidMediaPlayerActivity playAudio(int preparationMs) throws Exception {
        file("song.mp3");
        AppLauncher.addMediaInfo(StandInNetwork.getOwnServer(), "0");
        if (preparationMs > 0) {
            ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(new File(folder, "song.mp3").getPath())).setPreparationDelay(preparationMs);
        }
        playOnThisDevice("1/song.mp3");
        AndroidMediaPlayerActivity player = start(AndroidMediaPlayerActivity.class).get();
        // The surfaces are created before the overlay starts.
        createSurfaces(player.getWindow().getDecorView());
        start(RendererOverlayActivity.class);
        idle(1000);
        return player;
    }

    static MediaPlayer mediaPlayer(Activity player) {
        // Reads the private field of the first MediaPlayerView in the window.
        return ReflectionHelpers.getField(view(player, com.dalrelio.dmc.upnp_renderer.media_player.MediaPlayerView.class, 0), "mediaPlayer");
    }

    @Test
    public void playOnThisDeviceShowsAnImageWithTheOverlayOnTop() throws Exception {
        file("photo.png");
        playOnThisDevice("1/photo.png");
        ImagePlayerActivity player = start(ImagePlayerActivity.class).get();
        start(RendererOverlayActivity.class);
        idle(1000);

        assertNotNull(view(player, ImageView.class, 0).getDrawable());
        assertEquals("PLAYING", renderer.getTransportState());
        // The object id is appended to the server's prefix with "/" percent-encoded as %2F.
        assertEquals(StandInNetwork.getOwnServer().getUrlPrefix() + "1%2Fphoto.png", renderer.getUri());
        assertEquals("0:00:10", renderer.getTransportVariable("CurrentTrackDuration"));
    }

    @Test
    public void playOnThisDevicePlaysAudioInAndroidsMediaPlayer() throws Exception {
        AndroidMediaPlayerActivity player = playAudio(0);

        assertTrue(mediaPlayer(player).isPlaying());
        assertEquals(DataSource.toDataSource(new File(folder, "song.mp3").getPath()), shadowOf(mediaPlayer(player)).getDataSource());
        assertEquals("PLAYING", renderer.getTransportState());
        assertEquals("0:03:00", renderer.getTransportVariable("CurrentTrackDuration"));
        // milliseconds keep their leading zeros
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(new File(folder, "song.mp3").getPath())).duration = 180050;
        idle(1000);
        assertEquals("0:03:00.050", renderer.getTransportVariable("CurrentTrackDuration"));
    }

    @Test
    public void playOnThisDeviceHandsALocalFileToTheChosenThirdPartyPlayer() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("dmr_frontend", "3p_no_controll,org.example.player,org.example.player.Play").commit();
        File movie = file("movie.mp4");
        playOnThisDevice("1/movie.mp4");
        ActivityController<ThirdPartyPlayerActivity> trampoline = start(ThirdPartyPlayerActivity.class);

        // The trampoline hands the local file itself to the chosen player by ACTION_VIEW, as a
        // file URI.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(movie), view.getData());
        assertEquals("org.example.player.Play", view.getComponent().getClassName());
        // While the other player is in front, the state stays PLAYING. Once the trampoline is
        // back, it drops to NO_MEDIA_PRESENT.
        trampoline.pause().stop();
        idle(1000);
        assertEquals("PLAYING", renderer.getTransportState());
        trampoline.restart().start();
        idle(1000);
        assertEquals("NO_MEDIA_PRESENT", renderer.getTransportState());
    }

    @Test
    public void commandsOfAControlPointReachThePlayerAndItsStateComesBack() throws Exception {
        AndroidMediaPlayerActivity player = playAudio(0);
        MediaPlayer media = mediaPlayer(player);
        PlayerControl control = ownControlPoint();
        AudioManager audio = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);

        Reply pause = new Reply();
        control.pause(pause);
        assertEquals(0, answer(pause));
        assertFalse(media.isPlaying());
        Reply transport = new Reply();
        control.getTransportInfo(transport);
        assertEquals(0, answer(transport));
        assertEquals("PAUSED_PLAYBACK", transport.info.get(PlayerControl.KEY_STATE));

        Reply play = new Reply();
        control.play("1", play);
        assertEquals(0, answer(play));
        assertTrue(media.isPlaying());
        assertEquals("PLAYING", renderer.getTransportState());

        Reply seek = new Reply();
        control.seek(90f, seek);
        assertEquals(0, answer(seek));
        // Seeks are given in seconds; the MediaPlayer position is in milliseconds.
        assertTrue(media.getCurrentPosition() >= 90000);
        Reply position = new Reply();
        control.getPositionInfo(position);
        assertEquals(0, answer(position));
        assertTrue((Double) position.info.get(PlayerControl.KEY_POSITION) >= 90);
        // 180.0 seconds is the 0:03:00 reported as the track duration.
        assertEquals(180.0, position.info.get(PlayerControl.KEY_DURATION));

        Reply volume = new Reply();
        control.setVolume("Master", 40, volume);
        assertEquals(0, answer(volume));
        // The percentage is scaled to the stream's steps with integer division. For a maximum of
        // 15, that is 15 * 40 / 100 = 6.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 40 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The tolerance of 7 covers what is lost in rounding to stream steps and back.
        assertEquals(40, renderer.getVolume(), 7);
        // unmuting what is not muted leaves the volume as it is
        Reply unmute = new Reply();
        control.setMute("Master", false, unmute);
        assertEquals(0, answer(unmute));
        assertEquals(40, renderer.getVolume(), 7);

        Reply mute = new Reply();
        control.setMute("Master", true, mute);
        assertEquals(0, answer(mute));
        // Muting sets the music stream volume to 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(renderer.isMute());

        Reply stop = new Reply();
        control.stop(stop);
        assertEquals(0, answer(stop));
        assertTrue(player.isFinishing());
        assertEquals("NO_MEDIA_PRESENT", renderer.getTransportState());
        assertEquals("", renderer.getUri());
    }

    @Test
    public void nextAndPreviousGoToTheOwnPlaylistController() throws Exception {
        file("a.png");
        file("b.png");
        playOnThisDevice("1/a.png", "1/b.png");
        start(ImagePlayerActivity.class);
        start(RendererOverlayActivity.class);
        PlayerControl control = ownControlPoint();

        Reply next = new Reply();
        control.next(next);
        assertEquals(0, answer(next));
        // Each item opens new player activities, so they must be started again.
        start(ImagePlayerActivity.class);
        start(RendererOverlayActivity.class);
        idle(1000);
        assertTrue(renderer.getUri().endsWith("1%2Fb.png"));
        assertEquals("PLAYING", renderer.getTransportState());

        Reply previous = new Reply();
        ownControlPoint().previous(previous);
        assertEquals(0, answer(previous));
        assertTrue(renderer.getUri().endsWith("1%2Fa.png"));
    }

    @Test
    public void theOverlayControlsThePlayerAndSendsThePlaybackToAnotherRenderer() throws Exception {
        OtherRenderer tv = StandInNetwork.addRenderer("Living room TV");
        file("photo.png");
        playOnThisDevice("1/photo.png");
        start(ImagePlayerActivity.class);
        RendererOverlayActivity overlay = start(RendererOverlayActivity.class).get();
        PlaybackControlView controls = view(overlay, PlaybackControlView.class, 0);
        View overlayView = (View) controls.getParent();

        // The controls start hidden and each tap toggles them. The third tap leaves them shown for
        // the clicks below.
        assertFalse(controls.isShown());
        tap(overlayView);
        assertTrue(controls.isShown());
        tap(overlayView);
        assertFalse(controls.isShown());
        tap(overlayView);

        // The second ImageButton toggles between pause and play.
        view(overlay, ImageButton.class, 1).performClick();
        idle(1000);
        assertEquals("PAUSED_PLAYBACK", renderer.getTransportState());
        view(overlay, ImageButton.class, 1).performClick();
        idle(1000);
        assertEquals("PLAYING", renderer.getTransportState());

        SeekBar seekBar = view(overlay, SeekBar.class, 0);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        // Progress is in milliseconds, as the check of 6 seconds after it shows.
        seekBar.setProgress(6000);
        listener.onProgressChanged(seekBar, 6000, true);
        listener.onStopTrackingTouch(seekBar);
        idle(1000);
        assertTrue(renderer.getPosition() >= 6);

        view(overlay, Button.class, 0).performClick();
        ListView devices = view(overlay, ListView.class, 0);
        // Only the other renderer is offered, not this device's own.
        assertEquals(1, devices.getAdapter().getCount());
        View row = devices.getAdapter().getView(0, null, devices);
        assertTrue(texts(row).startsWith("Living room TV"));
        devices.performItemClick(row, 0, 0);
        // Three seconds of looper time cover the hand-over. The new renderer gets the same URI and
        // continues from the position reached.
        idle(3000);
        assertEquals(renderer.getUri(), tv.getUri());
        assertEquals("PLAYING", tv.getTransportState());
        assertTrue(tv.getPosition() >= 6);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mediaThePlayerCannotOpenShowsTheAlertAndLaterCommandsFindNoSession() throws Exception {
        File song = file("song.mp3");
        // setDataSource on this file throws, so the player cannot open it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song.getPath()), new java.io.IOException("unsupported"));
        playOnThisDevice("1/song.mp3");
        PlayerControl control = ownControlPoint();
        AndroidMediaPlayerActivity player = start(AndroidMediaPlayerActivity.class).get();
        createSurfaces(player.getWindow().getDecorView());
        idle(1000);

        assertEquals(app.getString(R.string.alert_dialog_cant_play_media_message), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
        Reply pause = new Reply();
        control.pause(pause);
        // The player has closed, so the command finds no session.
        assertEquals(701, answer(pause));
    }

    @Test
    public void playingAFolderOnThisDeviceAnswers501AndShowsTheAlert() throws Exception {
        new File(folder, "sub").mkdir();
        file("song.mp3");
        playOnThisDevice("1/sub", "1/song.mp3");

        assertEquals(app.getString(R.string.alert_dialog_cant_play_media_message), ShadowToast.getTextOfLatestToast());
        assertEquals("NO_MEDIA_PRESENT", renderer.getTransportState());
        Reply play = new Reply();
        // The play command goes through the registry's callbacks, not the control point.
        PlayerRegistry.getInstance().getCallbacks(DMCApplication.getInstance().getUdn()).play(play);
        assertEquals(501, answer(play));
    }

    @Test
    public void stoppingWhileTheMediaIsStillPreparingClosesThePlayer() throws Exception {
        // A minute of preparation keeps the media preparing when stop arrives. With the ASSERT
        // behaviour set in setUp, a call in the wrong state would throw.
        AndroidMediaPlayerActivity player = playAudio(60000);

        Reply stop = new Reply();
        ownControlPoint().stop(stop);
        assertEquals(0, answer(stop));
        assertTrue(player.isFinishing());
        assertEquals("NO_MEDIA_PRESENT", renderer.getTransportState());
    }

    @Test
    public void leavingTheOverlayWhileSendingClosesTheProgressDialog() throws Exception {
        StandInNetwork.addRenderer("Living room TV");
        file("photo.png");
        playOnThisDevice("1/photo.png");
        start(ImagePlayerActivity.class);
        RendererOverlayActivity overlay = start(RendererOverlayActivity.class).get();
        view(overlay, Button.class, 0).performClick();
        ListView devices = view(overlay, ListView.class, 0);
        // No idle follows, so the hand-over is still running and its dialog shows when the overlay
        // is finished.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        overlay.finish();
        assertFalse(progress.isShowing());
    }
}
