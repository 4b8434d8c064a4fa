// Stands in for the app's native UPnP library (not available here): a media server on the network
// (the app's own one, made by PlaybackBridge, or another one added by a test or the launcher).
// Its content tree is computed from the shared folders at each browse (ContentTree).
package com.dalrelio.standin;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MediaServer extends NetDevice {

    // key -> {name, path}, in the order they were shared
    final LinkedHashMap<String, String[]> folders = new LinkedHashMap<>();
    // {user, title, thumbnail} per YouTube channel
    final List<String[]> channels = new ArrayList<>();
    final long routerHandle;
    // browse bindings registered on its Router (HandlerBinding)
    final Set<Long> browseBindings = new LinkedHashSet<>();
    // false: its items come without res (a server that lists what it can't serve)
    boolean offersResources = true;

    MediaServer(String udn, String name, String description, Stack stack) {
        super(udn, name, description, stack);
        routerHandle = StandInNetwork.newHandle(this);
    }

    public void addFolder(String key, String folderName, String path) {
        folders.put(key, new String[] {folderName, path});
    }

    public void setOffersResources(boolean offers) {
        offersResources = offers;
    }

    public void removeFolder(String key) {
        folders.remove(key);
    }

    // The base of the URLs this server hands out for its files.
    public String getUrlPrefix() {
        return "http://" + stack.ip + ":" + stack.port + "/dms/";
    }

    // The file behind a URL this server handed out, or null.
    public String toLocalPath(String url) {
        if (url == null || !url.startsWith(getUrlPrefix())) {
            return null;
        }
        String id = ContentTree.decode(url.substring(getUrlPrefix().length()));
        File file = id == null ? null : ContentTree.fileOf(this, id);
        return file != null && file.isFile() ? file.getAbsolutePath() : null;
    }

    // Browse Metadata; null for an unknown id.
    public DidlObject browseMetadata(String id) {
        return ContentTree.metadata(this, id);
    }

    // Browse DirectChildren; null for an unknown id.
    public List<DidlObject> browseChildren(String id) {
        return ContentTree.children(this, id);
    }

    public File getSharedFolder(String key) {
        String[] folder = folders.get(key);
        return folder == null ? null : new File(folder[1]);
    }
}
