/*
 * Main screen: a tab host whose tabs depend on build flags, each backed by an activity intent and
 * a TabView kept in tabViews by tag. onCreate stops early with a quit dialog when there is neither
 * a device nor a network address; otherwise it connects, builds the tabs, selects the first and
 * posts to InitialTabHandler. TabChangeListener reads tabViews to highlight the current tab.
 */
package com.dalrelio.dmc;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.common.ABActivity;
import com.dalrelio.dmc.common.ArkmcTabActivity;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.common.MainMenuHelper;
import com.dalrelio.dmc.common.BuildFlags;
import com.dalrelio.dmc.common.ProviderRegistry;
import com.dalrelio.dmc.now_playing.NowPlayingActivity;
import com.dalrelio.dmc.persistent_playlists.ListOfPlaylistsActivity;
import com.dalrelio.dmc.views.TabView;
import com.google.ads.AdView;

import java.util.HashMap;

public class MainTabActivity extends ArkmcTabActivity {

    /**
     * Tags serve as TabHost tags and as tabViews keys; on-screen order follows setupTabs, not
     * these values.
     */
    private static final String TAB_SERVERS = "1", TAB_PLAYLISTS = "3", TAB_NOW_PLAYING = "4";
    public static final String TAB_YOUTUBE = "2";
    private AdView adView = null;

    /**
     * The TabView indicator is stored under the same tag so TabChangeListener can mark it
     * selected.
     */
    private void addTab(String tag, int iconId, int labelId, Intent intent) {

        TabHost tabHost = getTabHost();
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        TabView tabView = new TabView(this, iconId, labelId);
        tabSpec.setIndicator(tabView);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);

        tabViews.put(tag, tabView);
    }

    /* NOTE: references TAB_YOUTUBE */
    private void setupTabs() {

        Intent serversIntent = new Intent().setClass(this, ABActivity.class);
        ABActivity.putModel(serversIntent, ProviderRegistry.SERVERS_TAB);
        addTab(TAB_SERVERS, R.drawable.icon_tab_servers_desc, R.string.tab_servers,
                serversIntent);

        // Servers and now playing tabs are always added, YouTube only in full builds and playlists
        // only in premium builds, so index 0 is always servers and there are two to four tabs.
        if (BuildFlags.getInstance().isFull()) {
            Intent youtubeIntent = new Intent().setClass(this, ABActivity.class);
            ABActivity.putModel(youtubeIntent, ProviderRegistry.YOUTUBE_TAB);
            addTab(TAB_YOUTUBE, R.drawable.icon_tab_youtube_desc, R.string.tab_youtube,
                    youtubeIntent);
        }

        if (BuildFlags.getInstance().isPremium()) {
            Intent playlistsIntent = new Intent().setClass(this, ListOfPlaylistsActivity.class);
            addTab(TAB_PLAYLISTS, R.drawable.icon_tab_playlists_desc, R.string.tab_playlists,
                    playlistsIntent);
        }

        Intent nowPlayingIntent = new Intent().setClass(this, NowPlayingActivity.class);
        addTab(TAB_NOW_PLAYING, R.drawable.icon_tab_now_playing_desc, R.string.tab_now_playing,
                nowPlayingIntent);

        // The listener is attached after all tabs exist, so the automatic selection of the first
        // added tab does not reach it.
        TabHost tabHost = getTabHost();
        tabHost.setOnTabChangedListener(tabChangeListener);
    }

    private void refreshLayout() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshLayout();
    }

    private final TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener(this);
    final HashMap tabViews = new HashMap();

    /**
     * TabHost skips its listener when the index is already current, as for tab 0 right after
     * setup, so the listener is called directly to sync the TabView highlights.
     */
    final void selectTab(int index) {
        Preconditions.checkTrue(tabViews.size() > 0);
        TabHost tabHost = getTabHost();
        tabHost.setCurrentTab(index);
        tabChangeListener.onTabChanged(tabHost.getCurrentTabTag());

    }
    /**
     * Built with the default Handler constructor, so it is bound to the looper of the thread
     * constructing the activity.
     */
    final Handler handler = new InitialTabHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.initDelegate(savedInstanceState, "");

        DMCApplication application = DMCApplication.getInstance();
        application.setTopActivity(this);
        // The dialog's click quits, and onCreate returns before any content view or tabs are set
        // up.
        if (application.getDmcDevice() == null && application.getNetworkMonitor().getCurrentAddress() == null) {
            CommonUtils.showDialog(this, android.R.drawable.ic_dialog_alert, R.string.alert_dialog_no_network_title,
                    R.string.alert_dialog_no_network_message, R.string.btn_ok, null, null,
                    new ConfirmDialogListener(this));
            return;
        }

        // In lite builds the SD card dialog appears but startup continues, as its listener does
        // nothing.
        if (BuildFlags.getInstance().isLite()) {
            CommonUtils.showDialog(this, android.R.drawable.ic_dialog_alert, R.string.alert_dialog_no_sdcard,
                    R.string.alert_dialog_no_sdcard_message, R.string.btn_ok, null, null,
                    new SdCardAlertListener(this));
        }
        application.ensureConnected();
        setContentView(R.layout.main);
        setupTabs();
        selectTab(0);
        // Posted, not called, so InitialTabHandler runs after onCreate returns.
        handler.sendMessage(handler.obtainMessage());

        refreshLayout();
    }

    @Override
    public void onDestroy() {
        DMCApplication application = DMCApplication.getInstance();
        // Clears the top activity only while it still points here, so a newer activity that took
        // over is kept.
        if (application.getTopActivity() == this) application.setTopActivity(null);

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return MainMenuHelper.inflateMenu(this, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        return MainMenuHelper.onMenuItemSelected(this, aItem);
    }
}
