package com.dalrelio.dmc.persistent_playlists;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.playback2.Playlist;

/**
 * A media item kept in a playlist: the server it lives on (UDN), its object id on that server,
 * its UPnP class and the title shown for it. The session id is handed out by the playlist.
 */
public class PlaylistItem implements Playlist.Item
{
    private final String serverUdn;
    private final String objectId;
    private final String upnpClass;
    private String title;
    /**
     * Null until the playlist hands one out. id() and getId() both return it.
     */
    private String sessionId = null;

    /**
     * All four values must be non-null. Only the title can change later.
     */
    public PlaylistItem(String serverUdn, String objectId, String upnpClass, String title)
    {
        Preconditions.checkNotNull(serverUdn);
        Preconditions.checkNotNull(objectId);
        Preconditions.checkNotNull(upnpClass);
        Preconditions.checkNotNull(title);
        this.serverUdn = serverUdn;
        this.objectId = objectId;
        this.upnpClass = upnpClass;
        this.title = title;
    }

    @Override
    public String getServerUdn()
    {
        return serverUdn;
    }

    @Override
    public String getObjectId()
    {
        return objectId;
    }

    @Override
    public String id()
    {
        return sessionId;
    }

    public String getId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String name()
    {
        return title;
    }

    /**
     * The title is never null, just as in the constructor.
     */
    public void setTitle(String title)
    {
        Preconditions.checkNotNull(title);
        this.title = title;
    }

    public String getUpnpClass()
    {
        return upnpClass;
    }
}
