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

    /**
     * Ids have the form rendererUdn:index and are split at the last separator, so the udn may
     * itself contain colons.
     */
    private static final String SEPARATOR = ":";

    private final MediaSession session;
    private final String rendererUdn;
    private final int index;

    /**
     * Instance of an Internal DMC item
     * @param rawId the string with the format RendererUdn + SEPARATOR + Item Index.
     *                The item index must be a valid integer.
     */
    public ItemReference(MediaSession session, String rawId) throws Exception {
        Preconditions.checkNotNull(session);
        Preconditions.checkNotNull(rawId);
        // Check valid
        int lastTokenIndex = rawId.lastIndexOf(ItemReference.SEPARATOR);
        // Rejects ids with no separator, a separator at position 0 (empty udn) or a separator at
        // the end (empty index). For example, "uuid:abc:3" splits into "uuid:abc" and 3. A
        // non-numeric index makes Integer.valueOf throw NumberFormatException.
        if ( lastTokenIndex <= 0 || lastTokenIndex >= rawId.length() - 1 )
            throw new Exception();
        // Set session
        this.session = session;
        // Retrieve values
        this.rendererUdn = rawId.substring(0, lastTokenIndex);
        this.index = Integer.valueOf(rawId.substring(lastTokenIndex + 1));
    }

    public ItemReference(MediaSession session, String rendererUdn, int index) {
        Preconditions.checkNotNull(session);
        Preconditions.checkNotNull(rendererUdn);
        Preconditions.checkNotNull(index);
        // Set session
        this.session = session;
        // Retrieve values
        this.rendererUdn = rendererUdn;
        this.index = index;
    }

    @Override
    public PlayerControl getController() {
        Connection connection = getConnection();
        if ( connection == null ) {
            return null;
        }
        Preconditions.checkTrue(connection instanceof MediaDevice);
        // Looks the entry up by index on the renderer; returns null when no entry has that key.
        return ((MediaDevice)connection).getItem(this.index);
    }

    @Override
    public Connection getConnection() {
        return this.session.getDevices().openPlayer(this.rendererUdn);
    }

    @Override
    public boolean isSameAs(Device device) {
        // Equality compares the udn:index string form and ignores case.
        return (this.toString().compareToIgnoreCase(device.toString()) == 0);
    }

    @Override
    public int compareDevice(Device device) {
        return 0;
    }

    @Override
    public String toString() {
        return this.rendererUdn + ItemReference.SEPARATOR + this.index;
    }

}
