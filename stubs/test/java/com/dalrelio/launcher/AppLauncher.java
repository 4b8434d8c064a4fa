// Does Android's part for the start: this host has no device, so Robolectric runs the app. It brings
// the network up the way a device on Wi-Fi reports it, lets Robolectric create DMCApplication from the
// manifest, starts the activity that the manifest's MAIN/LAUNCHER intent names, runs the main looper,
// then prints what is on screen and writes a screenshot to target/arkmc-start.png.
// Options (system properties): arkmc.renderer=<name> adds another renderer to the stand-in network,
// arkmc.server=<folder> another media server that shares that folder, arkmc.seconds=<n> how long to run,
// arkmc.wifi=off starts with no network, arkmc.tab=<n> the tab to show. The YouTube tab's reachability
// check goes to the YouTube site stand-in.
package com.dalrelio.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrelio.standin.DidlObject;
import com.dalrelio.standin.MediaServer;
import com.dalrelio.standin.NetDevice;
import com.dalrelio.standin.StandInNetwork;
import com.dalrelio.standin.YoutubeSite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Reports Wi-Fi connected with this machine's loopback address, as a device's Wi-Fi does. */
    public static void bringUpWifi(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Receivers of this broadcast run only when the main looper is idled, unlike on a device
        // where its looper keeps running, so the app sees Wi-Fi as up before it starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent names. */
    public static Activity launch(Context context) throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class type = Class.forName(intent.getComponent().getClassName());
        return (Activity) Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Robolectric's MediaPlayer plays only what it is given media info for: a three-minute track for each
     * audio and video item below that container of the server, by its URL and, when the server is the app's
     * own, by the local path the app plays it from.
     */
    public static void addMediaInfo(MediaServer server, String containerId) {
        List<DidlObject> children = server.browseChildren(containerId);
        if (children == null) {
            return;
        }
        for (DidlObject child : children) {
            String url = child.get("res");
            if (child.isContainer()) {
                addMediaInfo(server, child.getId());
            } else if (url != null && !child.get("upnp:class").startsWith("object.item.imageItem")) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 0));
                String path = server.toLocalPath(url);
                if (path != null) {
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(180000, 0));
                }
            }
        }
    }

    /** The texts of the visible views under the view, one a line. */
    public static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Robolectric's TabHost records the tabs instead of showing them: this prints each tab's label and
     * starts the selected tab's activity, as the TabHost of a device does. Returns that activity (null: no tabs).
     */
    public static Activity showTabs(TabActivity activity, StringBuilder out) throws Exception {
        ShadowTabHost host = shadowOf(activity.getTabHost());
        List specs = ReflectionHelpers.getField(host, "tabSpecs");
        for (Object spec : specs) {
            out.append("[tab] ");
            collectTexts(shadowOf((TabHost.TabSpec) spec).getIndicatorAsView(), out);
        }
        if (specs.isEmpty()) {
            return null;
        }
        Intent content = shadowOf(host.getCurrentTabSpec()).getContentAsIntent();
        Class type = Class.forName(content.getComponent().getClassName());
        // The tab activity is built on its own here, not through the LocalActivityManager a
        // device's TabHost uses, so it has no parent activity.
        return (Activity) Robolectric.buildActivity(type, content).setup().get();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!"off".equals(System.getProperty("arkmc.wifi"))) {
            bringUpWifi(app);
        }
        if (System.getProperty("arkmc.renderer") != null) {
            StandInNetwork.addRenderer(System.getProperty("arkmc.renderer"));
        }
        if (System.getProperty("arkmc.server") != null) {
            File folder = new File(System.getProperty("arkmc.server"));
            StandInNetwork.addMediaServer(folder.getName(), folder);
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("youtube_check_url", YoutubeSite.getBaseUrl()).commit();
        Activity activity = launch(app);
        shadowOf(Looper.getMainLooper()).idle();
        for (NetDevice device : StandInNetwork.getDevices()) {
            if (device instanceof MediaServer) {
                addMediaInfo((MediaServer) device, "0");
            }
        }
        if (activity instanceof TabActivity && Integer.getInteger("arkmc.tab") != null) {
            ((TabActivity) activity).getTabHost().setCurrentTab(Integer.getInteger("arkmc.tab"));
        }

        StringBuilder screen = new StringBuilder();
        View root = activity.getWindow().getDecorView();
        collectTexts(root, screen);
        Activity tab = null;
        if (activity instanceof TabActivity && !activity.isFinishing()) {
            tab = showTabs((TabActivity) activity, screen);
        }
        // Unlike a device's main looper, this one moves only in these 100 ms steps, so posted work
        // trails the real-time threads by up to 100 ms; the default 5 seconds gives 50 steps.
        for (long ms = 0; ms < 1000 * Long.getLong("arkmc.seconds", 5); ms += 100) {
            Thread.sleep(100); // the app's background threads work in real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (tab != null) {
            screen.append("[").append(tab.getClass().getSimpleName()).append("]\n");
            collectTexts(tab.getWindow().getDecorView(), screen);
        }
        for (Object dialog : ShadowDialog.getShownDialogs()) {
            if (((Dialog) dialog).isShowing()) {
                screen.append("[dialog]\n");
                collectTexts(((Dialog) dialog).getWindow().getDecorView(), screen);
            }
        }
        System.out.println("==== " + activity.getClass().getName() + " ====\n" + screen);

        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View frame = activity.findViewById(android.R.id.tabcontent);
        // On a device the tab's activity draws inside tabcontent; here it has its own window, so
        // it is drawn over the root at tabcontent's position.
        if (tab != null && frame != null) {
            int[] at = new int[2];
            frame.getLocationInWindow(at);
            canvas.translate(at[0], at[1]);
            tab.getWindow().getDecorView().draw(canvas);
        }
        File shot = new File("target/arkmc-start.png");
        OutputStream stream = new FileOutputStream(shot);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("screenshot: " + shot.getAbsolutePath());
    }
}
