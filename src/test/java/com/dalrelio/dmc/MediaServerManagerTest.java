package com.dalrelio.dmc;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.dalrelio.dmc.common.AppPreferences;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.user_settings.SharedFolders;
import com.dalrelio.dmc.user_settings.SharedFolders.SharedFolder;
import com.dalrelio.launcher.AppLauncher;
import com.dalrelio.standin.DidlObject;
import com.dalrelio.standin.MediaServer;
import com.dalrelio.standin.StandInNetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaServerManagerTest {

    /**
     * Resets the static flags so each test loads preferences and seeds the default shared folders
     * again.
     */
    @Before
    public void forgetFilledPrefs() {
        ReflectionHelpers.setStaticField(AppPreferences.class, "initialized", false);
        ReflectionHelpers.setStaticField(SharedFolders.class, "seeded", false);
    }

    /**
     * Renders each group as its top path followed by its sorted member paths, e.g. "/a[/a/b,
     * /a/b/c]".
     */
    static String describe(List groups) {
        StringBuilder out = new StringBuilder();
        for (Object o : groups) {
            MediaServerManager.SettingsGroup group = (MediaServerManager.SettingsGroup) o;
            Set members = new TreeSet();
            for (Object m : group.getMembers()) {
                members.add(((SharedFolder) m).getPath());
            }
            out.append(group.getSetting().getPath()).append(members).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void groupSettingsPutsNestedFoldersUnderTheirTopFolder() {
        // "/ab" shares a prefix with "/a" but is not inside it. A disabled "/a" still heads a
        // group. Groups follow the input order of their top folders.
        List folders = Arrays.asList(new SharedFolder("/a/b/c", "c", true), new SharedFolder("/a/b", "b", true),
                new SharedFolder("/ab", "ab", true), new SharedFolder("/a", "a", false),
                new SharedFolder("/d", "d", true));
        ArrayList groups = new ArrayList();
        // The stale entry checks that groupSettings empties the output list first.
        groups.add("stale");
        MediaServerManager.groupSettings(folders, groups);
        assertEquals("/ab[] /a[/a/b, /a/b/c] /d[]", describe(groups));
    }

    /**
     * The titles of the children of root container "0", separated by spaces.
     */
    static String served(MediaServer own) {
        StringBuilder out = new StringBuilder();
        for (DidlObject folder : own.browseChildren("0")) {
            out.append(folder.get("dc:title")).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void reloadSettingsAppliesOnlyWhatChanged() throws Exception {
        // Only Movies, Music and Pictures are served at first. DCIM and Shows exist on disk but
        // are not served.
        for (String name : new String[] {"DCIM", "Movies", "Music", "Pictures", "Shows"}) {
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile(), name).mkdirs();
        }
        AppLauncher.bringUpWifi(RuntimeEnvironment.getApplication());
        AppLauncher.launch(RuntimeEnvironment.getApplication());
        MediaServer own = StandInNetwork.getOwnServer();
        // A TreeSet makes the check independent of the server's order.
        assertEquals("[Movies, Music, Pictures]", new TreeSet(Arrays.asList(served(own).split(" "))).toString());

        ArrayList folders = new ArrayList();
        // As the expected titles show, index 1 becomes Films, index 2 is disabled and index 3 is
        // Pictures.
        SharedFolders.loadFolders(folders);
        ((SharedFolder) folders.get(1)).setName("Films");
        ((SharedFolder) folders.get(2)).setEnabled(false);
        File shows = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile(), "Shows");
        folders.add(new SharedFolder(shows.getAbsolutePath(), "Shows", true));
        SharedFolders.saveFolders(folders);
        // the server's copy of Pictures, which does not change, is left alone
        String pictures = CommonUtils.sha256(((SharedFolder) folders.get(3)).getPath());
        // If reloadSettings re-added the unchanged Pictures folder, its title would go back to
        // Pictures. Finding Photos at the end shows it was left alone.
        own.addFolder(pictures, "Photos", own.getSharedFolder(pictures).getPath());
        MediaServerManager.getInstance().reloadSettings();
        assertEquals("[Films, Photos, Shows]", new TreeSet(Arrays.asList(served(own).split(" "))).toString());
    }
}
