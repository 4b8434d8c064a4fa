// Stands in for the app's native UPnP library (not available here): the app's own media server
// (PlaybackBridge): made on the stack it is given, UDN "uuid:" + uuid; its shared folders and
// YouTube channels are edited by key; the URL native maps a URL it handed out back to its file.
// Its YouTube client's channel search answers from the catalog (YoutubeCatalog).
package com.dalrelio.standin;

import com.dalrelio.engine.ResourceUri;
import com.dalrelio.playback.PlaybackBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PlaybackBridge.class)
public class ShadowPlaybackBridge {

    // startMediaServer(host, dbDir, uuid, name)
    @Implementation
    protected static void c(ResourceUri host, long hostPtr, String dbDir, String uuid,
            String name) {
        Stack stack = StandInNetwork.stack(hostPtr);
        if (stack == null || !stack.hosting) {
            throw new IllegalArgumentException("no UPnP stack hosting devices: " + hostPtr);
        }
        StandInNetwork.setOwnServer(new MediaServer("uuid:" + uuid, name, "ArkMC media server", stack));
    }

    // stopMediaServer()
    @Implementation
    protected static void ic() {
        MediaServer server = StandInNetwork.getOwnServer();
        if (server != null) {
            StandInNetwork.withdraw(server);
        }
    }

    // addSharedFolder(key, name, path)
    @Implementation
    protected static void G(String key, String name, String path) {
        MediaServer server = StandInNetwork.getOwnServer();
        if (server != null) {
            synchronized (StandInNetwork.class) {
                server.addFolder(key, name, path);
            }
        }
    }

    // removeSharedFolder(key)
    @Implementation
    protected static void H(String key) {
        MediaServer server = StandInNetwork.getOwnServer();
        if (server != null) {
            synchronized (StandInNetwork.class) {
                server.removeFolder(key);
            }
        }
    }

    // clearChannels()
    @Implementation
    protected static void bS() {
        MediaServer server = StandInNetwork.getOwnServer();
        if (server != null) {
            synchronized (StandInNetwork.class) {
                server.channels.clear();
            }
        }
    }

    // addChannel(user, title, thumbnail)
    @Implementation
    protected static void d(String user, String title, String thumbnail) {
        MediaServer server = StandInNetwork.getOwnServer();
        if (server != null) {
            synchronized (StandInNetwork.class) {
                server.channels.add(new String[] {user, title, thumbnail});
            }
        }
    }

    // toLocalPath(url): the file behind a URL of this server, else null
    @Implementation
    protected static String F(String url) {
        MediaServer server = StandInNetwork.getOwnServer();
        return server == null ? null : server.toLocalPath(url);
    }

    // searchChannels(keyword, start, count): a page of the channels found for the keyword, six fields each
    // (user, title, thumbnail URL, number of videos, number of subscribers, 0) in one escaped list
    @Implementation
    protected static String e(String keyword, int start, int maxCount) {
        StringBuilder list = new StringBuilder();
        String separator = "";
        for (YoutubeCatalog.Channel c : YoutubeCatalog.read().search(keyword, start, maxCount)) {
            for (String field : new String[] {c.user, c.title, c.thumbnail, String.valueOf(c.videos),
                    String.valueOf(c.subscribers), "0"}) {
                list.append(separator).append(ContentTree.escape(field));
                separator = ",";
            }
        }
        return list.toString();
    }
}
