package com.dalrelio.dmc.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalrelio.dmc.servers.Screens.row;
import static com.dalrelio.dmc.servers.Screens.rows;
import static com.dalrelio.dmc.servers.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.ABActivity;
import com.dalrelio.dmc.common.AppPreferences;
import com.dalrelio.dmc.common.ProviderRegistry;
import com.dalrelio.dmc.servers.PlaybackInitializerActivity;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.imagecache.ImageCache;
import com.dalrelio.launcher.AppLauncher;
import com.dalrelio.standin.StandInNetwork;
import com.dalrelio.standin.YoutubeSite;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YoutubeTabTest {

    private ActivityController<ABActivity> tabController;
    private ABActivity tab;
    private GridView grid;

    @Before
    public void firstRun() {
        // Resets the statics so each test loads channels again and does not inherit another test's
        // reachability.
        ReflectionHelpers.setStaticField(ChannelStore.class, "loaded", false);
        YoutubeChannelsTab.youtubeReachable = false;
    }

    // Runs the main looper while the app's background threads work, until the condition holds.
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 200 rounds, which comes to 200 × 25 ms = 5 s of real time and 200 × 100 ms = 20
        // s of looper time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // The app started on Wi-Fi with the reachability check at that URL, and its YouTube tab.
    private void openYoutubeTab(String checkUrl) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLauncher.bringUpWifi(app);
        // Set before launch, so this run's reachability check uses that URL.
        AppPreferences.getPreferences().edit().putString("youtube_check_url", checkUrl).commit();
        AppLauncher.launch(app);
        Intent intent = new Intent(app, ABActivity.class);
        ABActivity.putModel(intent, ProviderRegistry.YOUTUBE_TAB);
        tabController = Robolectric.buildActivity(ABActivity.class, intent).setup();
        tab = tabController.get();
        grid = (GridView) tab.findViewById(R.id.youtube_channels_grid);
    }

    private void openYoutubeTab() throws Exception {
        openYoutubeTab(YoutubeSite.getBaseUrl());
        // The search tile alone counts as one item, so more than one means channels have arrived.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
    }

    private static ArrayList storedUsers() {
        ArrayList entries = new ArrayList();
        ChannelStore.load(entries);
        ArrayList users = new ArrayList();
        for (Object e : entries) {
            users.add(((ChannelStore.ChannelEntry) e).getUser());
        }
        return users;
    }

    private static ArrayList servedUsers() {
        ArrayList users = new ArrayList();
        // Reads the own server's private list. The first element of each channel array is the
        // user.
        for (String[] channel : (java.util.List<String[]>) ReflectionHelpers.getField(StandInNetwork.getOwnServer(), "channels")) {
            users.add(channel[0]);
        }
        return users;
    }

    @Test
    public void gridShowsImportedChannelsWithThumbnailOrPlaceholderAndSearchTile() throws Exception {
        openYoutubeTab();
        waitFor(() -> ((ChannelListAdapter.ChannelItem) ((ChannelListAdapter) grid.getAdapter()).getItemAt(0)).channel.thumbnail != null);
        // Each channel row shows as "[title|]"; the trailing "[]" is the search tile.
        assertEquals("[NASA|][TED|][Google|][]", rows(grid));
        assertTrue(((ImageView) ((ViewGroup) row(grid, 0)).getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        // Google's thumbnail is not on the site: placeholder
        waitFor(() -> ((ChannelListAdapter.ChannelItem) ((ChannelListAdapter) grid.getAdapter()).getItemAt(2)).channel.thumbnailRequested
                && ((java.util.Map) ReflectionHelpers.getField(ImageCache.getInstance(), "requests")).isEmpty());
        assertFalse(((ImageView) ((ViewGroup) row(grid, 2)).getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertTrue(row(grid, 3) instanceof SearchRowView);
    }

    @Test
    public void unreachableSiteShowsFailedToConnect() throws Exception {
        openYoutubeTab(YoutubeSite.getBaseUrl() + "offline");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string(R.string.alert_youtube_failed_to_connect_to_server), ShadowToast.getTextOfLatestToast());
        assertNull(grid.getAdapter());
    }

    @Test
    public void channelListsItsVideosAndAVideoPlaysInTheChosenQuality() throws Exception {
        AppPreferences.getPreferences().edit().putString("dmr_youtube_video_quality", "720p").commit();
        openYoutubeTab();
        grid.performItemClick(row(grid, 0), 0, 0);
        ListView videos = (ListView) tab.findViewById(android.R.id.list);
        waitFor(() -> rows(videos).contains("Landing on Mars"));
        // Every row shows 360p even though the preference is 720p. The stream played below still
        // takes the 720p file.
        assertEquals("[Artemis I Launch|03:25, 360p, 2012-01-31, Views: 1234567|]"
                + "[Space Station Tour|45:10, 360p, 2011-11-02, Views: 98765|]"
                + "[Landing on Mars|1:02:03, 360p, 2012-08-06, Views: 5400321|]", rows(videos));

        videos.performItemClick(row(videos, 0), 0, 0);
        Intent started = shadowOf(tab).getNextStartedActivity();
        PlaybackInitializerActivity item = Robolectric.buildActivity(PlaybackInitializerActivity.class, started).setup().get();
        // the built-in renderer plays the stream of the chosen quality
        String own = StandInNetwork.getOwnRenderer().getName();
        // Renderer rows begin with the renderer's name followed by "|".
        waitFor(() -> rows(item.getListView()).contains("[" + own + "|"));
        ListView actions = item.getListView();
        for (int i = 0; i < actions.getCount(); i++) {
            if (texts(row(actions, i)).startsWith(own + "|")) {
                actions.performItemClick(row(actions, i), i, i);
            }
        }
        PlaybackManager renderer = PlaybackManager.getInstance();
        // The session is looked up under the renderer's private currentId, which is read as a
        // Long.
        waitFor(() -> renderer.getSession(ReflectionHelpers.<Long>getField(renderer, "currentId")) != null);
        assertEquals(YoutubeSite.getBaseUrl() + "media/nasa-artemis_720.mp4",
                renderer.getSession(ReflectionHelpers.<Long>getField(renderer, "currentId")).getMediaUri());
    }

    @Test
    public void excludedChannelLeavesGridStoreAndOwnServer() throws Exception {
        openYoutubeTab();
        // performLongPress is not public, so it is called reflectively on the second channel, at
        // position and id 1.
        ReflectionHelpers.callInstanceMethod(android.widget.AbsListView.class, grid, "performLongPress",
                ReflectionHelpers.ClassParameter.from(View.class, row(grid, 1)),
                ReflectionHelpers.ClassParameter.from(int.class, 1),
                ReflectionHelpers.ClassParameter.from(long.class, 1L));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.str_youtube_channel_context_menu_exclude), texts(row(menu.getListView(), 0)).replace("|", ""));
        menu.getListView().performItemClick(row(menu.getListView(), 0), 0, 0);
        // Four items minus the excluded channel leaves three.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("[NASA|][Google|][]", rows(grid));
        assertFalse(storedUsers().contains("TEDtalksDirector"));
        assertFalse(servedUsers().contains("TEDtalksDirector"));
    }

    // Clicks the search tile and searches for the keyword; returns the search screen.
    private ActivityController<YoutubeSearchResultsActivity> search(String keyword) throws Exception {
        // The search tile is always the last item.
        grid.performItemClick(row(grid, grid.getCount() - 1), grid.getCount() - 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.text_edit)).setText(keyword);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(tab).getNextStartedActivity();
        // Stopped here so the restart below goes through start and resume and reloads the grid.
        tabController.pause().stop();
        return Robolectric.buildActivity(YoutubeSearchResultsActivity.class, started).setup();
    }

    @Test
    public void searchListsChannelsInPagesAndTheChosenOneJoinsTheGrid() throws Exception {
        openYoutubeTab();
        YoutubeSearchResultsActivity results = search("music").get();
        ListView found = results.getListView();
        // The first page holds 20 channels.
        waitFor(() -> found.getCount() == 20);
        assertEquals("Music Channel 01|" + String.format(string(R.string.str_youtube_found_channel_details_format), "1", "1000") + "|",
                texts(row(found, 0)));
        // scrolled to the end: the next page
        found.setSelection(19);
        waitFor(() -> found.getCount() == 23);

        // Choosing a channel stores it, sends it to the own server and closes the search screen.
        row(found, 1).performClick();
        assertTrue(results.isFinishing());
        assertTrue(storedUsers().contains("music02"));
        assertTrue(servedUsers().contains("music02"));
        tabController.restart().start().resume();
        // Four channels plus the tile make 5 items.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        assertEquals("[NASA|][TED|][Google|][Music Channel 02|][]", rows(grid));
    }

    @Test
    public void searchWithoutMatchesSaysSoAndCloses() throws Exception {
        openYoutubeTab();
        YoutubeSearchResultsActivity results = search("no such channel").get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                        .contains(string(R.string.alert_dialog_no_yt_channels_found_for_keyword_message)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isFinishing());
    }
}
