package com.dalrelio.dmc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.dalrelio.dmc.common.AppPreferences;
import com.dalrelio.dmc.common.ContainerAdapter;
import com.dalrelio.dmc.common.ItemRowView;
import com.dalrelio.dmc.common.NavStack;
import com.dalrelio.dmc.common.ViewFactory;
import com.dalrelio.dmc.user_settings.SharedFolders;
import com.dalrelio.dmc.user_settings.SharedFolders.SharedFolder;
import com.dalrelio.launcher.AppLauncher;
import com.dalrelio.standin.DidlObject;
import com.dalrelio.standin.StandInNetwork;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OwnServerTest {

    /**
     * A minimal row factory that attaches nothing and supplies the application context the adapter
     * needs.
     */
    static class Rows extends ViewFactory {
        @Override
        public void attachView(ItemRowView view) {
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    /** The titles the server browser shows for a container of the own server. */
    static String browse(String containerId) {
        HashMap attributes = new HashMap();
        // The own server is addressed by its UDN from MediaServerManager.
        attributes.put("server_udn", MediaServerManager.getUuid());
        attributes.put("container_id", containerId);
        ContainerAdapter adapter = new ContainerAdapter(new Rows(), new NavStack.NavEntry(1, "", attributes));
        adapter.loadItems();
        // The load completes on the main looper, so the looper is drained before rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            AppLauncher.collectTexts(adapter.getView(i, null, null), out);
        }
        return out.toString();
    }

    @Test
    public void ownServerServesTheEnabledTopFoldersUnderItsName() throws Exception {
        // Resets the static flags so the preferences and folder list saved below are what the app
        // loads.
        ReflectionHelpers.setStaticField(AppPreferences.class, "initialized", false);
        ReflectionHelpers.setStaticField(SharedFolders.class, "seeded", false);
        File storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile();
        File movies = new File(storage, "Movies");
        new File(movies, "Kids").mkdirs();
        new File(movies, "trailer.mp4").createNewFile();
        new File(storage, "Music").mkdirs();
        new File(storage, "Shows").mkdirs();
        // Kids lies inside Movies and is not a top folder, and Music is disabled, so the root
        // shows only Films and Shows.
        SharedFolders.saveFolders(Arrays.asList(new SharedFolder(movies.getPath(), "Films", true),
                new SharedFolder(movies.getPath() + "/Kids", "Kids", true),
                new SharedFolder(storage.getPath() + "/Music", "Music", false),
                new SharedFolder(storage.getPath() + "/Shows", "Shows", true)));
        // the name set in Settings before the restart
        AppPreferences.getPreferences().edit().putString("dms_name", "Den").commit();

        Application app = RuntimeEnvironment.getApplication();
        AppLauncher.bringUpWifi(app);
        AppLauncher.launch(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Den", StandInNetwork.getOwnServer().getName());
        assertEquals("[Films, Shows]", new TreeSet(Arrays.asList(browse("0").split("\n"))).toString());
        for (DidlObject folder : StandInNetwork.getOwnServer().browseChildren("0")) {
            if (folder.get("dc:title").equals("Films")) {
                // Kids appears only inside Films, and trailer.mp4 is listed without its extension.
                assertEquals("Kids\ntrailer\n", browse(folder.getId()));
            }
        }
    }
}
