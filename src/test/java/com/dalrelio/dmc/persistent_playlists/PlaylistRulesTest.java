package com.dalrelio.dmc.persistent_playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalrelio.dmc.common.AppDirs;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlaylistRulesTest {

    private File dir;

    @Before
    public void setUp() {
        // Robolectric keeps static fields from test to test: no playlists loaded yet, as in a new process
        ReflectionHelpers.setStaticField(PlaylistManager.class, "instance", null);
        dir = AppDirs.getPlaylistsDir();
        dir.mkdirs();
    }

    private void write(String name, String text) throws Exception {
        FileWriter out = new FileWriter(new File(dir, name));
        out.write(text);
        out.close();
    }

    @Test
    public void xmlRoundTripKeepsOrderNamesAndItems() throws Exception {
        PlaylistManager manager = PlaylistManager.getInstance();
        String first = manager.createPlaylist("Rock & <Roll>");
        String second = manager.createPlaylist("Ünïcode \"quoted\"");
        manager.movePlaylist(second, 0);
        Playlist playlist = manager.getPlaylist(first);
        playlist.addItem(new PlaylistItem("uuid:s-1", "1/a b.mp3", "object.item.audioItem.musicTrack", "A — 'one'"));
        playlist.addItem(new PlaylistItem("uuid:s-2", "2/v.mp4", "object.item.videoItem", "V"));

        File toc = new File(dir, "toc");
        PlaylistXml.writeToc(manager, toc);
        assertEquals(Arrays.asList(second, first), PlaylistXml.loadPlaylistIds(toc));

        File file = new File(dir, "p");
        PlaylistXml.writePlaylist(playlist, file);
        Playlist read = PlaylistXml.readPlaylist(file);
        assertEquals(first, read.getID());
        assertEquals("Rock & <Roll>", read.getName());
        assertEquals(2, read.getCount());
        PlaylistItem item = read.getItemAt(0);
        assertEquals(Arrays.asList("uuid:s-1", "1/a b.mp3", "object.item.audioItem.musicTrack", "A — 'one'"),
                Arrays.asList(item.getUri(), item.getMetadata(), item.getUpnpClass(), item.name()));
        assertEquals("V", read.getItemAt(1).name());
    }

    @Test
    public void corruptOrMissingFilesAreSkipped() throws Exception {
        assertNull(PlaylistXml.readPlaylist(new File(dir, "none.playlist")));
        assertEquals(0, PlaylistXml.loadPlaylistIds(new File(dir, "none.list")).size());

        write("good.playlist", "<playlist id=\"good\" name=\"Good\"><item uri=\"u\" metadata=\"m\" class=\"c\" title=\"t\"/></playlist>");
        write("broken.playlist", "<playlist id=\"broken\" name=\"Bro");
        write("other.playlist", "<playlists><playlist id=\"x\"/></playlists>");
        write("playlists.list", "<playlists><playlist id=\"good\"/>");
        PlaylistManager manager = PlaylistManager.getInstance();
        assertEquals(1, manager.getCount());
        assertEquals("Good", manager.getPlaylistAt(0).getName());
        assertEquals("t", manager.getPlaylistAt(0).getItemAt(0).name());
    }

    @Test
    public void tableOfContentsOrdersFilesUnlistedFollowMissingAreSkipped() throws Exception {
        write("a.playlist", "<playlist id=\"a\" name=\"A\"/>");
        write("b.playlist", "<playlist id=\"b\" name=\"B\"/>");
        write("c.playlist", "<playlist id=\"c\" name=\"C\"/>");
        write("playlists.list", "<playlists><playlist id=\"c\"/><playlist id=\"gone\"/><playlist id=\"a\"/></playlists>");
        PlaylistManager manager = PlaylistManager.getInstance();
        assertEquals(Arrays.asList("C", "A", "B"), Arrays.asList(manager.getPlaylistAt(0).getName(),
                manager.getPlaylistAt(1).getName(), manager.getPlaylistAt(2).getName()));
        assertEquals("c", manager.getSelectedId());
    }

    @Test
    public void moveAndRemoveKeepTheSelection() {
        PlaylistManager manager = PlaylistManager.getInstance();
        String a = manager.createPlaylist("A");
        String b = manager.createPlaylist("B");
        String c = manager.createPlaylist("C");
        assertEquals(a, manager.getSelectedId());
        manager.setSelectedId(c);

        // the list's edit mode: a drag moves the playlist it started on, which stays selected
        PlaylistListAdapter adapter = new PlaylistListAdapter(RuntimeEnvironment.getApplication());
        adapter.setSelectionMode(true);
        assertEquals(a, adapter.getSelectedId());
        adapter.onDragStart(2);
        adapter.onDragMove(1);
        adapter.onDragMove(0);
        adapter.onDragEnd();
        assertEquals(c, adapter.getSelectedId());
        assertEquals(Arrays.asList(c, a, b), Arrays.asList(manager.getPlaylistAt(0).getID(),
                manager.getPlaylistAt(1).getID(), manager.getPlaylistAt(2).getID()));

        // removing another playlist keeps the "Add to" target; removing the target falls back to the first
        assertEquals(2, manager.removePlaylist(b));
        assertEquals(c, manager.getSelectedId());
        assertEquals(0, manager.removePlaylist(c));
        assertEquals(a, manager.getSelectedId());
        assertEquals(-1, manager.removePlaylist(c));
        manager.removePlaylist(a);
        assertNull(manager.getSelectedId());
    }
}
