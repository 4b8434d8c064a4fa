package com.dalrelio.dmc.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.MediaServerManager;
import com.dalrelio.dmc.UpnpDeviceHost;
import com.dalrelio.dmc.api.Callback;
import com.dalrelio.dmc.api.Connection;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.EventChannel;
import com.dalrelio.dmc.api.EventListener;
import com.dalrelio.dmc.api.Identity;
import com.dalrelio.dmc.api.MediaInfo;
import com.dalrelio.dmc.api.MetadataListener;
import com.dalrelio.dmc.api.Registrar;
import com.dalrelio.dmc.api.StatusChangeListener;
import com.dalrelio.dmc.api.StatusInfo;
import com.dalrelio.dmc.user_settings.SharedFolders;
import com.dalrelio.launcher.AppLauncher;
import com.dalrelio.standin.OtherRenderer;
import com.dalrelio.standin.StandInNetwork;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

// The control point (MediaSession, as PlayerService makes it) over the stack UpnpDeviceHost opens
// when Wi-Fi comes up, with the app's own media server sharing a folder of the shared-folder settings.
@RunWith(RobolectricTestRunner.class)
public class MediaSessionTest {

    /**
     * Each test gets a fresh temporary directory, so the shared folder always holds exactly the
     * entries made in setUp.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private UpnpDeviceHost host;

    /**
     * Collects the outcome of one browse request. Both fields stay null until the matching handler
     * runs; for an unknown id, the code is 1 and the list is never set.
     */
    static class Browse extends Callback {
        ArrayList list;
        Integer code;

        @Override
        public void handleList(EventChannel subscription, ArrayList list) {
            this.list = list;
        }

        @Override
        public void handleFinished(EventChannel subscription, int status) {
            code = status;
        }
    }

    /**
     * One shared folder holding a subfolder and three files. The folder list is saved before Wi-Fi
     * is brought up, so the settings already name it when the stack opens.
     */
    @Before
    public void startWithSharedFolder() throws Exception {
        File shared = tmp.newFolder("Holiday");
        new File(shared, "Clips").mkdir();
        new File(shared, "song.mp3").createNewFile();
        new File(shared, "photo.jpg").createNewFile();
        // Only three children are expected below the folder, so this text file must not be among
        // them.
        new File(shared, "notes.txt").createNewFile();
        List folders = new ArrayList();
        folders.add(new SharedFolders.SharedFolder(shared.getAbsolutePath(), "Holiday", true));
        SharedFolders.saveFolders(folders);
        Context context = RuntimeEnvironment.getApplication();
        AppLauncher.bringUpWifi(context);
        host = DMCApplication.getInstance().getDmcDevice();
        assertNotNull(host);
    }

    @After
    public void stop() {
        host.release();
    }

    private Browse browse(String serverUdn, String id) {
        Browse result = new Browse();
        host.getProvider().getSession(serverUdn).newBrowseRequest().browseChildren(id, result);
        // Browse answers arrive through the main looper; idling runs them, so the result is filled
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static String value(Object node, String name) {
        // Names are element names such as "dc:title", or attribute names starting with "@", such
        // as "@id".
        return ((DataSource) node).getNodeByName(name).getValue();
    }

    @Test
    public void ownServerIsListedAndBrowsesTheSharedFolder() {
        String udn = MediaServerManager.getUuid();
        Identity server = (Identity) host.getProvider().getServerCache().getDevices().get(udn);
        assertEquals("ArkMC Server", server.getLabel());

        // "0" is the root; it lists one entry per shared folder, so exactly one here.
        Browse root = browse(udn, "0");
        assertEquals(Integer.valueOf(0), root.code);
        assertEquals(1, root.list.size());
        assertEquals("Holiday", value(root.list.get(0), "dc:title"));

        // The folder is browsed by the "@id" the root gave it, not by its path.
        Browse folder = browse(udn, value(root.list.get(0), "@id"));
        assertEquals(Integer.valueOf(0), folder.code);
        // Order is the subfolder first, then the items by title; titles drop the file extension.
        assertEquals(3, folder.list.size());
        assertEquals("Clips", value(folder.list.get(0), "dc:title"));
        assertEquals("object.container.storageFolder", value(folder.list.get(0), "upnp:class"));
        DataSource photo = (DataSource) folder.list.get(1);
        assertEquals("photo", value(photo, "dc:title"));
        assertEquals("object.item.imageItem.photo", value(photo, "upnp:class"));
        DataSource song = (DataSource) folder.list.get(2);
        assertEquals("song", value(song, "dc:title"));
        assertEquals("object.item.audioItem.musicTrack", value(song, "upnp:class"));
        assertEquals("http-get:*:audio/mpeg:*", song.getNode("res").getNodeByName("res@protocolInfo").getValue());

        // An unknown id finishes with code 1 and no list.
        Browse unknown = browse(udn, "no-such-id");
        assertEquals(Integer.valueOf(1), unknown.code);
        assertNull(unknown.list);
    }

    /**
     * Records how starting a session ended: with the connected device, or with a failure.
     */
    static class Connected extends EventListener {
        Device device;
        boolean failed;

        @Override
        public void onConnected(Device device) {
            this.device = device;
        }

        @Override
        public void onFailed() {
            failed = true;
        }
    }

    /**
     * Keeps every reported state in arrival order, so the last entry is the latest state.
     */
    static class States extends StatusChangeListener {
        List states = new ArrayList();

        @Override
        public void onChanged(Device device, StatusInfo info, int flags) {
            states.add(info.getState());
        }
    }

    static class Media extends MetadataListener {
        String uri;

        @Override
        public void onMetadataChanged(Device device, MediaInfo info, int flags) {
            uri = info.getUri();
        }
    }

    @Test
    public void rendererPlaysAnItemOfTheServerAndReportsItsState() {
        String udn = MediaServerManager.getUuid();
        Browse root = browse(udn, "0");
        Browse folder = browse(udn, value(root.list.get(0), "@id"));
        DataSource song = (DataSource) folder.list.get(2);
        String songUri = song.getNode("res").getValue();

        OtherRenderer renderer = StandInNetwork.addRenderer("Living room");
        // Lets the new renderer be discovered before a player is opened on it.
        shadowOf(Looper.getMainLooper()).idle();
        Connection connection = host.getProvider().openPlayer(renderer.getUdn());
        assertNotNull(connection);

        Connected connected = new Connected();
        connection.openSession(udn, value(song, "@id")).start(connected, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(connected.device);
        assertEquals("PLAYING", renderer.getTransportState());
        assertEquals(songUri, renderer.getUri());

        Registrar registrar = host.getRegistrar();
        Media media = new Media();
        States states = new States();
        registrar.addMetadataListener(connected.device, media);
        registrar.addChangeListener(connected.device, states);
        // A plain idle is not enough here; a second of looper time lets the delayed updates reach
        // both listeners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(songUri, media.uri);
        assertEquals(songUri, registrar.getMediaInfo(connected.device).getUri());
        assertEquals("PLAYING", registrar.getStatusInfo(connected.device).getState());

        renderer.setTransportState("STOPPED");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("STOPPED", registrar.getStatusInfo(connected.device).getState());
        assertEquals("STOPPED", states.states.get(states.states.size() - 1));
    }

    @Test
    public void unknownItemIsNotPlayedAndARendererThatLeavesLosesItsState() {
        OtherRenderer renderer = StandInNetwork.addRenderer("Kitchen");
        shadowOf(Looper.getMainLooper()).idle();
        Connected connected = new Connected();
        host.getProvider().openPlayer(renderer.getUdn())
                .openSession(MediaServerManager.getUuid(), "no-such-id").start(connected, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected.failed);
        assertNull(connected.device);
        assertEquals("NO_MEDIA_PRESENT", renderer.getTransportState());

        // Looked up directly, because the failed start gave no device.
        Device device = host.getDevice(renderer.getUdn() + ":0");
        Registrar registrar = host.getRegistrar();
        States states = new States();
        registrar.addChangeListener(device, states);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("NO_MEDIA_PRESENT", registrar.getStatusInfo(device).getState());

        StandInNetwork.removeDevice(renderer.getUdn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the renderer leaves, its state reads as null, and listeners are told with a null
        // state.
        assertNull(registrar.getStatusInfo(device).getState());
        assertNull(states.states.get(states.states.size() - 1));
    }
}
