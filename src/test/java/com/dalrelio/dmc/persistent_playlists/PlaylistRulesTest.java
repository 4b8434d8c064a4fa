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

    /**
     * The default charset is used here. Every text these tests write is ASCII, so the charset does
     * not matter.
     */
    private void write(String name, String text) throws Exception {
        FileWriter out = new FileWriter(new File(dir, name));
        out.write(text);
        out.close();
    }

    /**
     * The names hold XML specials and non-ASCII letters, and the item fields hold a space, an em
     * dash and quotes; all must read back unchanged. Moving the second playlist to index 0 makes
     * list order differ from creation order.
     */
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
        // The table of contents keeps the manager's order, not the order of creation.
        assertEquals(Arrays.asList(second, first), PlaylistXml.loadPlaylistIds(toc));

        File file = new File(dir, "p");
        PlaylistXml.writePlaylist(playlist, file);
        Playlist read = PlaylistXml.readPlaylist(file);
        assertEquals(first, read.getID());
        assertEquals("Rock & <Roll>", read.getName());
        assertEquals(2, read.getCount());
        PlaylistItem item = read.getItemAt(0);
        assertEquals(Arrays.asList("uuid:s-1", "1/a b.mp3", "object.item.audioItem.musicTrack", "A — 'one'"),
                Arrays.asList(item.getServerUdn(), item.getObjectId(), item.getUpnpClass(), item.name()));
        assertEquals("V", read.getItemAt(1).name());
    }

    @Test
    public void loadSkipsCorruptOrMissingFilesAndFollowsTheTableOfContents() throws Exception {
        // A missing file yields null or an empty list, never an exception.
        assertNull(PlaylistXml.readPlaylist(new File(dir, "none.playlist")));
        assertEquals(0, PlaylistXml.loadPlaylistIds(new File(dir, "none.list")).size());

        // Below: good has one item, broken is cut off inside an attribute, other has the wrong
        // root, and a and b have no items.
        write("good.playlist", "<playlist id=\"good\" name=\"Good\"><item uri=\"u\" metadata=\"m\" class=\"c\" title=\"t\"/></playlist>");
        write("broken.playlist", "<playlist id=\"broken\" name=\"Bro");
        write("other.playlist", "<playlists><playlist id=\"x\"/></playlists>");
        write("a.playlist", "<playlist id=\"a\" name=\"A\"/>");
        write("b.playlist", "<playlist id=\"b\" name=\"B\"/>");
        // listed ids without a file are skipped, unlisted playlists follow
        write("playlists.list", "<playlists><playlist id=\"good\"/><playlist id=\"gone\"/><playlist id=\"a\"/></playlists>");
        PlaylistManager manager = PlaylistManager.getInstance();
        // Listed ids come first in list order (good, then a), gone is dropped, and b is appended.
        // broken and other don't load, so the count is 3 and the selection falls to the first,
        // good.
        assertEquals(Arrays.asList("Good", "A", "B"), Arrays.asList(manager.getPlaylistAt(0).getName(),
                manager.getPlaylistAt(1).getName(), manager.getPlaylistAt(2).getName()));
        assertEquals(3, manager.getCount());
        assertEquals("t", manager.getPlaylistAt(0).getItemAt(0).name());
        assertEquals("good", manager.getSelectedId());

        // a corrupt table of contents: every readable playlist loads all the same
        write("playlists.list", "<playlists><playlist id=\"good\"/>");
        // Clearing the instance makes getInstance read the directory again, as a restart would.
        ReflectionHelpers.setStaticField(PlaylistManager.class, "instance", null);
        assertEquals(3, PlaylistManager.getInstance().getCount());
    }

    /**
     * removePlaylist returns 1 when it removes and -1 for an id it no longer has. After the last
     * playlist is removed there is no selection (null).
     */
    @Test
    public void removeKeepsTheSelectionOrFallsBackToTheFirst() {
        PlaylistManager manager = PlaylistManager.getInstance();
        String a = manager.createPlaylist("A");
        String b = manager.createPlaylist("B");
        String c = manager.createPlaylist("C");
        // The first playlist created becomes the selection.
        assertEquals(a, manager.getSelectedId());
        manager.setSelectedId(c);

        // removing another playlist keeps the "Add to" target; removing the target falls back to the first
        assertEquals(1, manager.removePlaylist(b));
        assertEquals(c, manager.getSelectedId());
        assertEquals(1, manager.removePlaylist(c));
        assertEquals(a, manager.getSelectedId());
        assertEquals(-1, manager.removePlaylist(c));
        manager.removePlaylist(a);
        assertNull(manager.getSelectedId());
    }
}
