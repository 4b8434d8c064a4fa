/*
 * Indexed list of items; the controller matches items by id and opens them by server UDN and
 * object id.
 */
package com.dalrelio.dmc.playback2;

public interface Playlist {

    public int getCount();

    public Item getItem(int index);

    public interface Item {

        public String getServerUdn();

        public String getObjectId();

        public String id();
    }
}
