package com.dalrelio.dmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.view.View;
import android.widget.TabHost;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.AppPreferences;
import com.dalrelio.dmc.common.BuildFlags;
import com.dalrelio.dmc.user_settings.UserSettingsRootActivity;
import com.dalrelio.engine.ServiceUri;
import com.dalrelio.launcher.AppLauncher;
import com.dalrelio.standin.StandInNetwork;

import java.io.File;
import java.net.InetAddress;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import static com.dalrelio.dmc.servers.Screens.idle;
import static com.dalrelio.dmc.servers.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    /**
     * The test application is the app's own DMCApplication class.
     */
    private final DMCApplication app = (DMCApplication) RuntimeEnvironment.getApplication();

    @After
    public void forgetFlags() {
        // the flags are decided once per process; let the next test's app decide again
        ReflectionHelpers.setStaticField(BuildFlags.class, "instance", null);
    }

    private MainTabActivity start() throws Exception {
        return (MainTabActivity) AppLauncher.launch(app);
    }

    /**
     * Joins the indicator texts of every tab from ShadowTabHost's private tabSpecs list, one line
     * each. The result is empty when no tab was added.
     */
    private static String tabLabels(MainTabActivity activity) {
        StringBuilder out = new StringBuilder();
        ShadowTabHost host = shadowOf(activity.getTabHost());
        List specs = ReflectionHelpers.getField(host, "tabSpecs");
        for (Object spec : specs) {
            AppLauncher.collectTexts(shadowOf((TabHost.TabSpec) spec).getIndicatorAsView(), out);
        }
        return out.toString();
    }

    /**
     * An exit counts only when a HOME intent was started and this process was killed.
     */
    private boolean quitToHome() {
        Intent home = shadowOf(app).getNextStartedActivity();
        return home != null && home.hasCategory(Intent.CATEGORY_HOME) && ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void startShowsFourTabsAndAnnouncesOwnServerAndRenderer() throws Exception {
        AppLauncher.bringUpWifi(app);
        MainTabActivity activity = start();

        // With wifi up and writable storage, all four tabs appear in this order.
        assertEquals("Servers\nYouTube\nPlaylists\nNow Playing\n", tabLabels(activity));
        assertTrue(StandInNetwork.getDevices().contains(StandInNetwork.getOwnServer()));
        assertTrue(StandInNetwork.getDevices().contains(StandInNetwork.getOwnRenderer()));
        // The own server takes the first port, 36011, on the wifi address.
        assertTrue(StandInNetwork.getOwnServer().getUrlPrefix().startsWith("http://127.0.0.1:36011/"));
    }

    @Test
    public void stackTakesTheFirstFreePort() throws Exception {
        new ServiceUri("127.0.0.1", "36011", "other program");
        AppLauncher.bringUpWifi(app);
        start();

        assertTrue(StandInNetwork.getOwnServer().getUrlPrefix().startsWith("http://127.0.0.1:36012/"));
    }

    @Test
    public void noNetworkStartShowsDialogAndOkQuits() throws Exception {
        // Wifi is not brought up, so there is no device host, no tabs and only the No network
        // dialog.
        MainTabActivity activity = start();

        assertNull(app.getDmcDevice());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No network", shadowOf(dialog).getTitle().toString());
        assertEquals("", tabLabels(activity));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the delayed quit run before the check.
        idle(1000);
        assertTrue(quitToHome());
    }

    @Test
    public void liteStartWhenAppDirCannotBeMade() throws Exception {
        // the external storage root holds a plain file where the app directory should go
        File root = RuntimeEnvironment.getTempDirectory().create("sdcard").toFile();
        assertTrue(new File(root, app.getString(R.string.app_name)).createNewFile());
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // Resetting the cached flags makes them judge the blocked storage instead of a value left
        // by an earlier test.
        ReflectionHelpers.setStaticField(BuildFlags.class, "instance", null);
        AppLauncher.bringUpWifi(app);
        MainTabActivity activity = start();

        // In lite mode the tabs shrink to two, and the own server is not started while the own
        // renderer still is.
        assertTrue(BuildFlags.getInstance().isLite());
        assertEquals("No SD card", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Servers\nNow Playing\n", tabLabels(activity));
        assertNull(StandInNetwork.getOwnServer());
        assertNotNull(StandInNetwork.getOwnRenderer());
    }

    @Test
    public void menuOpensSettingsAndAbout() throws Exception {
        AppLauncher.bringUpWifi(app);
        MainTabActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.main_menu_settings_id);
        assertEquals(UserSettingsRootActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.main_menu_about_id);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertTrue(texts(about.getWindow().getDecorView()).contains("Version 2813.751|"));
        assertEquals(View.VISIBLE, about.findViewById(R.id.btn_rate_it).getVisibility());
        // The rate-it button is shown and the btnMarket button is hidden.
        assertEquals(View.GONE, about.findViewById(R.id.btnMarket).getVisibility());
        about.findViewById(R.id.btnSendFeedback).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        about.findViewById(R.id.btn_rate_it).performClick();
        assertEquals("market://details?id=com.dalrelio.arkmc",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitCounterBringsRateItDialogAtSeventhExit() throws Exception {
        AppLauncher.bringUpWifi(app);
        MainTabActivity activity = start();
        // The count starts at 5. The first exit makes it 6 and quits; the second makes it 7 and
        // shows the rate-it dialog.
        AppPreferences.getPreferences().edit().putInt("exits_count", 5).commit();

        shadowOf(activity).clickMenuItem(R.id.main_menu_exit_id);
        idle(2000);
        assertTrue(quitToHome());
        // Clears the recorded kill so the later quitToHome checks see only what the second exit
        // does.
        ShadowProcess.clearKilledProcesses();
        // Exiting also stops the own server.
        assertNull(StandInNetwork.getOwnServer());

        shadowOf(activity).clickMenuItem(R.id.main_menu_exit_id);
        idle(2000);
        assertEquals(7, AppPreferences.getPreferences().getInt("exits_count", 0));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.dialog_rate_it_title_image));
        // While the rate-it dialog is open, the app has not quit yet.
        assertFalse(quitToHome());

        // Cancelling the dialog closes it and then lets the quit go ahead.
        rate.findViewById(R.id.btn_cancel).performClick();
        idle(2000);
        assertFalse(rate.isShowing());
        assertTrue(quitToHome());
    }

    @Test
    public void addressChangeRestartsStackAndTopActivity() throws Exception {
        AppLauncher.bringUpWifi(app);
        // Built through a controller so the old activity can be destroyed later in this test.
        ActivityController controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = (MainTabActivity) controller.get();
        UpnpDeviceHost oldHost = app.getDmcDevice();

        WifiManager wifi = (WifiManager) app.getSystemService(WifiManager.class);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle(100);

        // The stack was rebuilt on the new address and kept port 36011.
        assertTrue(app.getDmcDevice() != oldHost);
        assertTrue(StandInNetwork.getOwnServer().getUrlPrefix().startsWith("http://127.0.0.2:36011/"));
        // The top activity finishes and starts a fresh MainTabActivity.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
        Activity again = Robolectric.buildActivity(MainTabActivity.class, restart).setup().get();
        // The old activity is destroyed only after the new one is set up. This checks that the
        // destroy does not replace the new top activity.
        controller.destroy();
        assertSame(again, app.getTopActivity());
    }
}
