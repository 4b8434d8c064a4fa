package com.dalrelio.dmc.persistent_playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.AppDirs;
import com.dalrelio.dmc.common.DeviceRowView;
import com.dalrelio.dmc.playback2.Playlist;
import com.dalrelio.dmc.servers.NewPlaylistItemView;
import com.dalrelio.dmc.servers.PlaybackInitializerActivity;
import com.dalrelio.dmc.servers.PlaylistAddItemView;
import com.dalrelio.dmc.servers.SelectionHolder;
import com.dalrelio.dmc.servers.ServerList;
import com.dalrelio.launcher.AppLauncher;
import com.dalrelio.standin.MediaServer;
import com.dalrelio.standin.OtherRenderer;
import com.dalrelio.standin.StandInNetwork;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test starts with one "Untitled playlist" and Wi-Fi up, then drives the playlist screens and
 * the item screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric keeps static fields from test to test: start playlists as a new process does
        ReflectionHelpers.setStaticField(PlaylistManager.class, "instance", null);
        // The application's default playlist is made again by reflection, since the instance was
        // just cleared; the tests expect "Untitled playlist" first.
        ReflectionHelpers.callInstanceMethod(app, "createDefaultPlaylist");
        AppLauncher.bringUpWifi(app);
    }

    /**
     * This advances the main looper's clock, not real time. idle(0) runs only tasks already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static ArrayList rowTexts(ListView list) {
        ArrayList texts = new ArrayList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(rowText(list, i));
        }
        return texts;
    }

    /**
     * Each row is built fresh by getView with no view to reuse, not taken from the screen. The
     * label is taken to be the row's second child.
     */
    private static TextView rowLabel(ListView list, int position) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        return (TextView) row.getChildAt(1);
    }

    private static String rowText(ListView list, int position) {
        return rowLabel(list, position).getText().toString();
    }

    /**
     * The position is passed as both position and id.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(0);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * The text goes into the latest dialog's edit field, then the positive button is pressed.
     */
    private static void answerTextDialog(String text) {
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.text_edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * The toolbar's buttons are children of its first child. What an index does differs by screen:
     * here 0 creates and 2 renames, while on the items screen 0 removes and 1 renames.
     */
    private static void toolbarClick(Activity activity, int index) {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.editor_toolbar);
        ((ViewGroup) toolbar.getChildAt(0)).getChildAt(index).performClick();
        idle(0);
    }

    /**
     * The touch lands 2 px from the left edge, halfway down the visible row at that adapter
     * position. The row must be on screen, or getChildAt returns null.
     */
    private static void touch(ListView list, int action, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, row.getTop() + row.getHeight() / 2, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Each file holds only the bytes "ID3". The folder is always named Music, so a second call in
     * one test fails because the folder exists.
     */
    private File songs(String... names) throws Exception {
        File folder = temp.newFolder("Music");
        for (String name : names) {
            FileWriter out = new FileWriter(new File(folder, name));
            out.write("ID3");
            out.close();
        }
        return folder;
    }

    /** The item screen for one object of a server, as the Servers tab opens it. */
    private static PlaybackInitializerActivity itemScreen(String udn, String objectId) {
        // The item screen is built without extras and takes its item from SelectionHolder, so the
        // one-item selection must be in place first. idle(1) gives the screen one second to fetch
        // the item.
        final ServerList.ServerItem item = new ServerList.ServerItem("1", udn, objectId);
        SelectionHolder.getInstance().select(new Playlist() {
            public int getCount() {
                return 1;
            }

            public Item getItem(int index) {
                return item;
            }
        }, "1");
        PlaybackInitializerActivity screen = Robolectric.buildActivity(PlaybackInitializerActivity.class).setup().get();
        idle(1);
        return screen;
    }

    /**
     * Rows are matched by view class, not text. If no row matches, the test fails.
     */
    private static void clickItemScreenRow(PlaybackInitializerActivity screen, Class type) {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (type.isInstance(row)) {
                list.performItemClick(row, i, i);
                idle(0);
                return;
            }
        }
        throw new AssertionError("no row " + type.getSimpleName());
    }

    @Test
    public void playlistsTabShowsDefaultAndCreatesRenamesMovesRemoves() throws Exception {
        TabActivity main = (TabActivity) AppLauncher.launch(app);
        main.getTabHost().setCurrentTabByTag("3");
        StringBuilder screen = new StringBuilder();
        ListOfPlaylistsActivity tab = (ListOfPlaylistsActivity) AppLauncher.showTabs(main, screen);
        assertTrue(screen.toString(), screen.toString().contains("[tab] " + app.getString(R.string.tab_playlists)));
        ListView list = tab.getListView();
        assertEquals(Arrays.asList("Untitled playlist"), rowTexts(list));

        // The right action bar button switches to edit mode, which shows the toolbar.
        main.findViewById(R.id.action_bar_right_button_1).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.editor_toolbar).getVisibility());
        toolbarClick(tab, 0);
        answerTextDialog("Road trip");
        toolbarClick(tab, 2);
        answerTextDialog("Night drive");
        assertEquals(Arrays.asList("Untitled playlist", "Night drive"), rowTexts(list));

        // drag the new playlist to the top: it stays selected
        touch(list, MotionEvent.ACTION_DOWN, 1);
        touch(list, MotionEvent.ACTION_MOVE, 0);
        touch(list, MotionEvent.ACTION_UP, 0);
        assertEquals(Arrays.asList("Night drive", "Untitled playlist"), rowTexts(list));
        PlaylistManager manager = PlaylistManager.getInstance();
        // The list's selection moves with the dragged row.
        assertEquals(manager.getPlaylistAt(0).getID(), tab.listAdapter.getSelectedId());

        // the playlist changed last is the "Add to" target
        idle(3);
        // The manager's selection is checked only after three seconds, so the "Add to" target
        // follows a change after a delay.
        assertEquals(manager.getPlaylistAt(0).getID(), manager.getSelectedId());

        // The removal is confirmed with the dialog's positive button. The remaining playlist then
        // becomes the selection in both the list and the manager.
        toolbarClick(tab, 1);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Arrays.asList("Untitled playlist"), rowTexts(list));
        assertEquals(manager.getPlaylistAt(0).getID(), tab.listAdapter.getSelectedId());
        assertEquals(manager.getPlaylistAt(0).getID(), manager.getSelectedId());
    }

    @Test
    public void itemScreenAddsToChosenAndToSelectedPlaylist() throws Exception {
        MediaServer server = StandInNetwork.addMediaServer("Shelf", songs("Song.mp3"));
        AppLauncher.launch(app);
        idle(1);
        PlaylistManager manager = PlaylistManager.getInstance();
        // "Other" is created after launch, so it is second in the chooser.
        String other = manager.createPlaylist("Other");

        PlaybackInitializerActivity screen = itemScreen(server.getUdn(), "1/Song.mp3");
        clickItemScreenRow(screen, NewPlaylistItemView.class);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The chooser is built on its own from the intent the item screen asked to start, so its
        // result is handed back with receiveResult.
        ChoosePlaylistActivity chooser = Robolectric.buildActivity(ChoosePlaylistActivity.class, request).setup().get();
        assertEquals(Arrays.asList("Untitled playlist", "Other"), rowTexts(chooser.getListView()));
        clickRow(chooser.getListView(), 1);
        assertTrue(chooser.isFinishing());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        // The added item keeps the server UDN and object id, gets the music track class for an
        // mp3, and its title has no extension.
        PlaylistItem added = manager.getPlaylist(other).getItemAt(0);
        assertEquals(server.getUdn(), added.getServerUdn());
        assertEquals("1/Song.mp3", added.getObjectId());
        assertEquals("object.item.audioItem.musicTrack", added.getUpnpClass());
        assertEquals("Song", added.name());

        // After three idle seconds "Other", changed last, is the "Add to" target. The quick add
        // therefore goes there, and the first playlist stays empty.
        idle(3);
        screen = itemScreen(server.getUdn(), "1/Song.mp3");
        clickItemScreenRow(screen, PlaylistAddItemView.class);
        assertEquals(2, manager.getPlaylist(other).getCount());
        assertEquals(0, manager.getPlaylistAt(0).getCount());
    }

    @Test
    public void playlistItemsListPlayAdvanceRenameRemoveAndOfflineServer() throws Exception {
        MediaServer server = StandInNetwork.addMediaServer("Shelf", songs("One.mp3", "Two.mp3", "Three.mp3"));
        OtherRenderer renderer = StandInNetwork.addRenderer("Hall");
        AppLauncher.launch(app);
        idle(1);
        // The name is fully qualified because the playback2 Playlist is imported too.
        com.dalrelio.dmc.persistent_playlists.Playlist playlist = PlaylistManager.getInstance().getPlaylistAt(0);
        String[] names = {"One", "Two", "Three"};
        for (int i = 0; i < names.length; i++) {
            playlist.addItem(new PlaylistItem(server.getUdn(), "1/" + names[i] + ".mp3", "object.item.audioItem.musicTrack", names[i]));
        }
        Intent intent = new Intent(app, ListOfPlaylistItemsActivity.class);
        ListOfPlaylistItemsActivity.putPlaylistId(intent, playlist.getID());
        ListOfPlaylistItemsActivity items = Robolectric.buildActivity(ListOfPlaylistItemsActivity.class, intent).setup().get();
        ListView list = items.getListView();
        assertEquals(Arrays.asList("One", "Two", "Three"), rowTexts(list));

        // play the second item on the renderer; when it ends the third follows
        clickRow(list, 1);
        Intent started = shadowOf(items).getNextStartedActivity();
        assertEquals(PlaybackInitializerActivity.class.getName(), started.getComponent().getClassName());
        PlaybackInitializerActivity screen = Robolectric.buildActivity(PlaybackInitializerActivity.class, started).setup().get();
        idle(1);
        ListView rows = screen.getListView();
        // Only the row whose key is this renderer's UDN is clicked; the app's own renderer row is
        // skipped.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (row instanceof DeviceRowView && renderer.getUdn().equals(((DeviceRowView) row).getKey())) {
                rows.performItemClick(row, i, i);
            }
        }
        idle(2);
        assertTrue(renderer.getUri(), renderer.getUri().endsWith("Two.mp3"));
        renderer.setTransportState("STOPPED");
        // Three seconds after STOPPED, the third item must be playing on the renderer.
        idle(3);
        assertTrue(renderer.getUri(), renderer.getUri().endsWith("Three.mp3"));

        // edit mode: rename the second item, remove it: the item after it is selected
        items.findViewById(R.id.action_bar_right_button_1).performClick();
        // In edit mode a click selects the row rather than playing it.
        clickRow(list, 1);
        toolbarClick(items, 1);
        // The rename dialog opens filled in with the current name.
        assertEquals("Two", ((EditText) latestDialog().findViewById(R.id.text_edit)).getText().toString());
        answerTextDialog("Second");
        assertEquals(Arrays.asList("One", "Second", "Three"), rowTexts(list));
        toolbarClick(items, 0);
        assertEquals(Arrays.asList("One", "Three"), rowTexts(list));
        // After the removal, the item now at index 1 (Three) is selected.
        assertEquals(playlist.getItemAt(1).getId(), items.listAdapter.getSelectedId());
        // Edit mode is left, so that a later row click tries to play.
        items.findViewById(R.id.action_bar_right_button_1).performClick();

        // the server leaves: its items are dimmed and can't be played
        int normal = rowLabel(list, 0).getCurrentTextColor();
        StandInNetwork.removeDevice(server.getUdn());
        idle(2);
        assertTrue(normal != rowLabel(list, 0).getCurrentTextColor());
        // Screens started by the earlier play are drained, so the check below sees only what the
        // click on a dimmed row starts.
        while (shadowOf(items).getNextStartedActivity() != null) {
            // the screens opened by the play above
        }
        clickRow(list, 0);
        assertEquals(null, shadowOf(items).getNextStartedActivity());
        assertEquals(app.getString(R.string.alert_cant_play_playlist_item_server_offline_title),
                shadowOf(latestDialog()).getTitle().toString());
    }

    /**
     * Saving is deferred. At one second the playlist file does not exist yet; by three seconds
     * both it and playlists.list do.
     */
    @Test
    public void playlistsSurviveARestartAndARemovedPlaylistLosesItsFile() throws Exception {
        PlaylistManager manager = PlaylistManager.getInstance();
        String id = manager.createPlaylist("Road trip");
        manager.getPlaylist(id).addItem(new PlaylistItem("uuid:server", "1/a.mp3", "object.item.audioItem", "A & \"B\""));
        manager.movePlaylist(id, 0);
        File dir = AppDirs.getPlaylistsDir();
        idle(1);
        assertFalse(new File(dir, id + ".playlist").exists());
        idle(2);
        assertTrue(new File(dir, "playlists.list").exists());
        assertTrue(new File(dir, id + ".playlist").exists());

        // The reload reads from disk: the moved playlist is first, its quoted name and ampersand
        // come back unchanged, and the default playlist is second.
        ReflectionHelpers.setStaticField(PlaylistManager.class, "instance", null);
        manager = PlaylistManager.getInstance();
        assertEquals(2, manager.getCount());
        assertEquals("Road trip", manager.getPlaylistAt(0).getName());
        assertEquals("A & \"B\"", manager.getPlaylistAt(0).getItemAt(0).name());
        assertEquals("Untitled playlist", manager.getPlaylistAt(1).getName());

        // Removal deletes the file within three seconds, and a reload then finds one playlist.
        manager.removePlaylist(id);
        idle(3);
        assertFalse(new File(dir, id + ".playlist").exists());
        ReflectionHelpers.setStaticField(PlaylistManager.class, "instance", null);
        assertEquals(1, PlaylistManager.getInstance().getCount());
    }
}
