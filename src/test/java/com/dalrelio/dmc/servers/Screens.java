package com.dalrelio.dmc.servers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalrelio.launcher.AppLauncher;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the tests of the Servers tab and of playback take: the app's screens as a user meets them. */
public final class Screens {

    private Screens() {
    }

    /** A folder to share: Album/a.mp3, Album/b.mp3 and pic.jpg. */
    public static File musicFolder() throws Exception {
        // Each file is 10 zero bytes, not real media. The folder is made in the system temp
        // directory and is not deleted here.
        File dir = Files.createTempDirectory("music").toFile();
        new File(dir, "Album").mkdir();
        Files.write(new File(dir, "Album/a.mp3").toPath(), new byte[10]);
        Files.write(new File(dir, "Album/b.mp3").toPath(), new byte[10]);
        Files.write(new File(dir, "pic.jpg").toPath(), new byte[10]);
        return dir;
    }

    /**
     * 2000 ms of looper time is the default wait for a step that needs network answers.
     */
    public static void idle() {
        idle(2000);
    }

    /**
     * Only Robolectric's main looper clock moves; no real time passes.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the app on Wi-Fi and returns the Servers tab. */
    public static Activity serversTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLauncher.bringUpWifi(app);
        Activity main = AppLauncher.launch(app);
        idle();
        Activity tab = AppLauncher.showTabs((TabActivity) main, new StringBuilder());
        idle();
        return tab;
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        AppLauncher.collectTexts(view, out);
        // Every newline becomes "|", so expected screen texts fit on one line.
        return out.toString().replace('\n', '|');
    }

    public static ListView list(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** The row view at that position, after a layout pass. */
    public static View row(AdapterView list, int position) {
        // The list is measured and laid out at exactly 480 by 2000 px so its rows exist as
        // children. A position that doesn't fit in 2000 px gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts of every row, one "|"-joined entry per row. */
    public static String rows(AdapterView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            out.append('[').append(texts(row(list, i))).append(']');
        }
        return out.toString();
    }

    /** Clicks the first row whose texts start with that title. */
    public static void click(ListView list, String title) {
        // Matching on the title plus "|" means the first text must equal the title: "Album"
        // doesn't match a row "Album 2".
        for (int i = 0; i < list.getCount(); i++) {
            if (texts(row(list, i)).startsWith(title + "|")) {
                list.performItemClick(row(list, i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + rows(list));
    }

    /** In the Servers tab: opens the server, then each container, then clicks the item. */
    public static void clickPath(Activity tab, String... titles) {
        for (String title : titles) {
            click(list(tab), title);
        }
    }

    /** Builds the activity that the last click started. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        // The started intent is taken off the queue, so one click can be checked only once. If
        // nothing started, or another class did, the test fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        // The activity is built from that intent, so it gets the extras the click put in.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
