package com.dalrelio.dmc.servers;

import static com.dalrelio.dmc.servers.Screens.clickPath;
import static com.dalrelio.dmc.servers.Screens.idle;
import static com.dalrelio.dmc.servers.Screens.list;
import static com.dalrelio.dmc.servers.Screens.rows;
import static com.dalrelio.dmc.servers.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.ABActivity;
import com.dalrelio.dmc.persistent_playlists.PlaylistManager;
import com.dalrelio.dmc.views.DMCActionBar;
import com.dalrelio.standin.MediaServer;
import com.dalrelio.standin.NetDevice;
import com.dalrelio.standin.StandInNetwork;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServersTabTest {

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void clickPathBar(Activity tab, String text) {
        // Path bar buttons are children of the bar's first child and are matched by exact text.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.ab_activity_path_bar)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (text.equals(button.getText().toString())) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no path bar button " + text);
    }

    @Test
    public void serversListShowsEveryServerAndFollowsTheNetwork() throws Exception {
        StandInNetwork.addMediaServer("Shelf", Screens.musicFolder());
        Activity tab = Screens.serversTab();
        NetDevice own = StandInNetwork.getOwnServer();
        // The app's own server comes first with its description, then the others as "Media
        // server".
        assertEquals("[" + own.getName() + "|" + own.getDescription() + "|][Shelf|Media server|]", rows(list(tab)));

        MediaServer attic = StandInNetwork.addMediaServer("Attic", Screens.musicFolder());
        idle();
        // Attic is listed before Shelf although it joined later, so the other servers are ordered
        // by name.
        assertEquals("[" + own.getName() + "|" + own.getDescription() + "|][Attic|Media server|][Shelf|Media server|]",
                rows(list(tab)));
        StandInNetwork.removeDevice(attic.getUdn());
        idle();
        assertFalse(rows(list(tab)).contains("Attic"));
    }

    @Test
    public void browsingWalksContainersWithPathBarBackAndReload() throws Exception {
        File music = Screens.musicFolder();
        StandInNetwork.addMediaServer("Shelf", music);
        Activity tab = Screens.serversTab();
        View reload = tab.findViewById(R.id.ab_activity_toolbar_reload_btn);
        // Reload is hidden on the server list and shown once inside a server.
        assertEquals(View.GONE, reload.getVisibility());

        clickPath(tab, "Shelf");
        assertEquals("[" + music.getName() + "|]", rows(list(tab)));
        assertEquals(View.VISIBLE, reload.getVisibility());
        // the action bar shows the server's name, and no progress once the browse is done
        DMCActionBar bar = DMCApplication.getInstance().getActionBar();
        assertEquals("Shelf|", texts(bar));
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.indeterminate_progress_in_action_bar).getVisibility());
        clickPath(tab, music.getName());
        assertEquals("Servers|Shelf|" + music.getName() + "|", texts(tab.findViewById(R.id.ab_activity_path_bar)));
        String rows = rows(list(tab));
        // a folder, then the image with its date as details
        assertTrue(rows, rows.matches("\\[Album\\|\\]\\[pic\\|\\d{4}-\\d\\d-\\d\\dT[0-9:]+\\|\\]"));

        // The file added after the listing shows only after reload. The regex above expects the
        // picture's details as a date and time.
        Files.write(new File(music, "clip.mp4").toPath(), new byte[10]);
        reload.performClick();
        idle();
        assertTrue(rows(list(tab)), rows(list(tab)).startsWith("[Album|][clip|][pic|"));

        // The path bar jumps straight back to the server's top level.
        clickPathBar(tab, "Shelf");
        assertEquals("[" + music.getName() + "|]", rows(list(tab)));
        // Back from a server's top level returns to the server list and hides reload again.
        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(rows(list(tab)), rows(list(tab)).contains("[Shelf|Media server|]"));
        assertEquals(View.GONE, reload.getVisibility());
        // back at the root leaves the screen (in touch mode, as after the user's taps)
        assertFalse(tab.isFinishing());
        // Touch mode is set through the view root by reflection, since no real touch happened.
        // Both key down and key up are sent.
        ReflectionHelpers.callInstanceMethod(tab.getWindow().getDecorView().getViewRootImpl(), "ensureTouchModeLocally",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(tab.isFinishing());
    }

    // the pic row shows a picture decoded from what was downloaded (not from a file of the image cache)
    private static boolean thumbnailLoaded(ListView list) {
        // Row 1 is pic (row 0 is Album), and its thumbnail is the row's first child. A bitmap
        // created from a stream shows it was decoded from the HTTP body.
        ImageView thumbnail = (ImageView) ((ViewGroup) Screens.row(list, 1)).getChildAt(0);
        return thumbnail.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()).getCreatedFromStream() != null;
    }

    @Test
    public void imageRowsShowTheirThumbnails() throws Exception {
        File music = Screens.musicFolder();
        Activity tab = Screens.serversTab();
        MediaServer own = StandInNetwork.getOwnServer();
        own.addFolder("photos", "Photos", music.getPath());
        // the own server's files over HTTP on its address
        String prefix = own.getUrlPrefix();
        // An HTTP server on the host and port of the own server's URL prefix serves the shared
        // files, so thumbnails can be fetched.
        URI address = URI.create(prefix);
        HttpServer http = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        http.createContext("/", exchange -> {
            String path = StandInNetwork.toLocalPath(prefix + exchange.getRequestURI().getRawPath().substring(5));
            byte[] body = Files.readAllBytes(new File(path).toPath());
            // The exact length is declared before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            clickPath(tab, own.getName(), "Photos");
            // The thumbnail loads on real threads, so real sleeps are mixed with looper idles: up
            // to 100 tries of 50 ms, about 5 s of sleeping.
            for (int i = 0; i < 100 && !thumbnailLoaded(list(tab)); i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(thumbnailLoaded(list(tab)));
        } finally {
            // The HTTP server is stopped even when the assert fails.
            http.stop(0);
        }
    }

    @Test
    public void browseLevelMadeAgainWhileBrowsingBrowsesAgain() throws Exception {
        File music = Screens.musicFolder();
        StandInNetwork.addMediaServer("Shelf", music);
        Activity tab = Screens.serversTab();
        ListView servers = list(tab);
        // This clicks Shelf, row 1 after the own server, with no idle, so the browse has not
        // answered when the screen is rebuilt. The new screen, from the same intent, must browse
        // again.
        servers.performItemClick(Screens.row(servers, 1), 1, 1);
        // the screen is made anew (as after a network change) before the browse answers
        Activity again = Robolectric.buildActivity(ABActivity.class, tab.getIntent()).setup().get();
        idle();
        assertEquals("[" + music.getName() + "|]", rows(list(again)));
    }

    @Test
    public void failedBrowseAndItemWithoutResourceShowToasts() throws Exception {
        File music = Screens.musicFolder();
        MediaServer shelf = StandInNetwork.addMediaServer("Shelf", music);
        // With no resources offered, clicking an item shows a toast and starts nothing.
        shelf.setOffersResources(false);
        Activity tab = Screens.serversTab();
        clickPath(tab, "Shelf", music.getName(), "Album", "a");
        assertEquals(string(R.string.str_dms_provide_no_media_source), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivity());

        clickPathBar(tab, music.getName());
        // The files are deleted before the folder because File.delete fails on a non-empty
        // directory. Album is still listed, so clicking it browses a container that is gone.
        new File(music, "Album/a.mp3").delete();
        new File(music, "Album/b.mp3").delete();
        new File(music, "Album").delete();
        clickPath(tab, "Album");
        assertEquals(string(R.string.alert_failed_to_browse_dms_container), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemScreenOffersEveryWayToPlayOrKeepTheItem() throws Exception {
        File music = Screens.musicFolder();
        StandInNetwork.addRenderer("TV");
        StandInNetwork.addMediaServer("Shelf", music);
        Activity tab = Screens.serversTab();
        clickPath(tab, "Shelf", music.getName(), "Album", "a");
        PlaybackInitializerActivity item = Screens.started(tab, PlaybackInitializerActivity.class);
        NetDevice own = StandInNetwork.getOwnRenderer();
        String playlist = PlaylistManager.getInstance().getPlaylist(PlaylistManager.getInstance().getSelectedId()).getName();
        // Row order: title, separator, own renderer, external player, separator, the two playlist
        // rows, separator, then other renderers.
        assertEquals("[a|][][" + own.getName() + "|" + own.getDescription() + "|][External player|][]"
                + "[Add to playlist…|][Add to \"" + playlist + "\"|][][TV|Media renderer|]", rows(item.getListView()));

        Screens.click(item.getListView(), "External player");
        Intent view = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/mpeg", view.getType());
        // The external player gets ACTION_VIEW with type audio/mpeg for the mp3, and its URI maps
        // back to the shared file.
        assertEquals(new File(music, "Album/a.mp3").getAbsolutePath(), StandInNetwork.toLocalPath(view.getDataString()));

        // The quick add grows the selected playlist by one and closes the item screen.
        int before = PlaylistManager.getInstance().getPlaylist(PlaylistManager.getInstance().getSelectedId()).getCount();
        Screens.click(item.getListView(), "Add to \"" + playlist + "\"");
        assertEquals(before + 1,
                PlaylistManager.getInstance().getPlaylist(PlaylistManager.getInstance().getSelectedId()).getCount());
        assertTrue(item.isFinishing());
    }
}
