package com.dalrelio.dmc.playback;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.session.MediaSession;
import com.dalrelio.dmc.api.Connection;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.PlayerControl;

/**
 * ItemReference, an internal reference to an item of a device by its item index
 **/
public class ItemReference implements Device {

    private static final String SEPARATOR = ":";

    private final MediaSession session;
    private final String containerId;
    private final int index;

    /**
     * Instance of an Internal DMC item
     * @param rawId the string with the format ContainerId + SEPARATOR + Item Index.
     *                The item index must be a valid integer.
     */
    public ItemReference(MediaSession session, String rawId) throws Exception {
        Preconditions.checkNotNull(session);
        Preconditions.checkNotNull(rawId);
        // Check valid
        int lastTokenIndex = rawId.lastIndexOf(ItemReference.SEPARATOR);
        if ( lastTokenIndex <= 0 || lastTokenIndex >= rawId.length() - 1 )
            throw new Exception();
        // Set session
        this.session = session;
        // Retrieve values
        this.containerId = rawId.substring(0, lastTokenIndex);
        this.index = Integer.valueOf(rawId.substring(lastTokenIndex + 1));
    }

    public ItemReference(MediaSession session, String containerId, int index) {
        Preconditions.checkNotNull(session);
        Preconditions.checkNotNull(containerId);
        Preconditions.checkNotNull(index);
        // Set session
        this.session = session;
        // Retrieve values
        this.containerId = containerId;
        this.index = index;
    }

    @Override
    public PlayerControl getController() {
        Connection connection = getInfo();
        if ( connection == null ) {
            return null;
        }
        Preconditions.checkTrue(connection instanceof MediaDevice);
        return ((MediaDevice)connection).getItem(this.index);
    }

    @Override
    public Connection getInfo() {
        return this.session.getDevices().openPlayer(this.containerId);
    }

    @Override
    public boolean isSameAs(Device device) {
        return (this.toString().compareToIgnoreCase(device.toString()) == 0);
    }

    @Override
    public int compareDevice(Device device) {
        return 0;
    }

    @Override
    public String toString() {
        return this.containerId + ItemReference.SEPARATOR + this.index;
    }

}
