package com.dalrelio.dmc.now_playing;

import static com.dalrelio.dmc.servers.Screens.idle;
import static com.dalrelio.dmc.servers.Screens.rows;
import static com.dalrelio.dmc.servers.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.servers.PlaybackInitializerActivity;
import com.dalrelio.dmc.servers.Screens;
import com.dalrelio.standin.OtherRenderer;
import com.dalrelio.standin.StandInNetwork;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Before each test, one other renderer "TV" and one server "Shelf" sharing the music folder are on
 * the network.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControlTest {

    private File music;
    private OtherRenderer tv;

    @Before
    public void setUp() throws Exception {
        music = Screens.musicFolder();
        tv = StandInNetwork.addRenderer("TV");
        StandInNetwork.addMediaServer("Shelf", music);
    }

    /** Plays Album/a on the TV from the item screen of the Servers tab; returns the control screen that opens. */
    private PlaybackControlActivity playOnTv(Activity tab) throws Exception {
        // The clicks go in order: server, the shared folder under its directory name, the Album
        // container, then item "a". Each click idles, so the next list is already loaded when it
        // is read.
        Screens.clickPath(tab, "Shelf", music.getName(), "Album", "a");
        PlaybackInitializerActivity item = Screens.started(tab, PlaybackInitializerActivity.class);
        Screens.click(item.getListView(), "TV");
        return Screens.started(item, PlaybackControlActivity.class);
    }

    /**
     * The listener gets the calls a touch drag makes, in the same order: start, a progress change
     * marked as from the user, stop. Code that acts only on user changes or on the stop therefore
     * sees a real drag. The idle lets the resulting request reach the renderer.
     */
    private static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        idle();
    }

    /**
     * This gives the resource id the button's drawable was made from, so play, pause and mute
     * states compare against R.drawable ids.
     */
    private static int image(Activity screen, int id) {
        return shadowOf(((ImageButton) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playingOnAnotherRendererIsControlledFromItsScreen() throws Exception {
        PlaybackControlActivity screen = playOnTv(Screens.serversTab());
        File a = new File(music, "Album/a.mp3");
        File b = new File(music, "Album/b.mp3");
        assertEquals("PLAYING", tv.getTransportState());
        assertEquals(a.getAbsolutePath(), StandInNetwork.toLocalPath(tv.getUri()));
        // The fields are renderer, title, position and a fourth that stays 00:00 here, each
        // followed by "|".
        assertEquals("TV|a|00:00|00:00|", texts(screen.findViewById(R.id.content_layout)));
        assertEquals(R.drawable.raw_playback_btn_pause, image(screen, R.id.btnPlayPause));
        assertEquals(50, ((SeekBar) screen.findViewById(R.id.seekbarVolume)).getProgress());

        screen.findViewById(R.id.btnPlayPause).performClick();
        idle();
        assertEquals("PAUSED_PLAYBACK", tv.getTransportState());
        assertEquals(R.drawable.raw_playback_btn_play, image(screen, R.id.btnPlayPause));
        screen.findViewById(R.id.btnPlayPause).performClick();
        idle();
        assertEquals("PLAYING", tv.getTransportState());

        screen.findViewById(R.id.btnNext).performClick();
        idle();
        assertEquals(b.getAbsolutePath(), StandInNetwork.toLocalPath(tv.getUri()));
        assertEquals("TV|b|00:00|00:00|", texts(screen.findViewById(R.id.content_layout)));
        screen.findViewById(R.id.btnPrevious).performClick();
        idle();
        assertEquals(a.getAbsolutePath(), StandInNetwork.toLocalPath(tv.getUri()));

        // A progress of 3000 reaches the renderer as 3.0 seconds, so the position bar counts in
        // milliseconds.
        drag((SeekBar) screen.findViewById(R.id.seekbarPosition), 3000);
        assertEquals(3.0, tv.getPosition(), 0.01);
        // A position changed on the renderer's side must show on the screen within one idle of
        // 2000 ms: 7 s reads 00:07.
        tv.setPosition(7);
        idle();
        assertEquals("TV|a|00:07|00:00|", texts(screen.findViewById(R.id.content_layout)));

        // Volume maps one to one: progress 20 gives renderer volume 20.
        drag((SeekBar) screen.findViewById(R.id.seekbarVolume), 20);
        assertEquals(20, tv.getVolume());
        screen.findViewById(R.id.btnMute).performClick();
        idle();
        assertTrue(tv.isMute());
        assertEquals(R.drawable.raw_btn_mute_on, image(screen, R.id.btnMute));

        // the item ends: the next one of the container plays
        tv.setTransportState("STOPPED");
        // Two idle periods (4000 ms of looper time) pass before the next item of the container is
        // expected to be playing.
        idle();
        idle();
        assertEquals("PLAYING", tv.getTransportState());
        assertEquals(b.getAbsolutePath(), StandInNetwork.toLocalPath(tv.getUri()));
        assertEquals("TV|b|00:00|00:00|", texts(screen.findViewById(R.id.content_layout)));

        // After stop, the button shows play, as it does after pause.
        screen.findViewById(R.id.btnStop).performClick();
        idle();
        assertEquals("STOPPED", tv.getTransportState());
        assertEquals(R.drawable.raw_playback_btn_play, image(screen, R.id.btnPlayPause));
    }

    /**
     * Rows are the app's own renderer first, then the others by name: Den sorts before TV although
     * it joined later. A row is "name|" when idle and "name|title|" while playing.
     */
    @Test
    public void nowPlayingListsEachRendererWithWhatItPlays() throws Exception {
        Activity tab = Screens.serversTab();
        Activity nowPlaying = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        idle();
        ListView list = (ListView) nowPlaying.findViewById(android.R.id.list);
        String own = "[" + StandInNetwork.getOwnRenderer().getName() + "|]";
        assertEquals(own + "[TV|]", rows(list));
        // a renderer that joins while the tab is shown gets its row
        StandInNetwork.addRenderer("Den");
        idle();
        assertEquals(own + "[Den|][TV|]", rows(list));

        playOnTv(tab);
        assertEquals(own + "[Den|][TV|a|]", rows(list));
        // the item ends and the next one plays: the row follows
        tv.setTransportState("STOPPED");
        // As on the control screen, two idle periods pass before the row is expected to show the
        // next item.
        idle();
        idle();
        assertEquals(own + "[Den|][TV|b|]", rows(list));

        // The control screen opened from the row shows what the renderer plays now, b, not the
        // item first started.
        Screens.click(list, "TV");
        PlaybackControlActivity screen = Screens.started(nowPlaying, PlaybackControlActivity.class);
        assertEquals("TV|b|00:00|00:00|", texts(screen.findViewById(R.id.content_layout)));
    }
}
