/*
 * Turns a list of browsed items into a playlist for one server: each item becomes an entry whose
 * id is its 1-based position as a string, together with the server UDN and the item's object id.
 * Entries are fixed at construction.
 */
package com.dalrelio.dmc.servers;

import com.dalrelio.dmc.playback2.Playlist;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.debug.Preconditions;

import java.util.ArrayList;

public class ServerList implements Playlist {

    private final ArrayList items;
    
    public ServerList(String serverUdn, ArrayList browsedItems) {
	items = new ArrayList();
	Preconditions.checkNotNull(serverUdn);
	Preconditions.checkNotNull(browsedItems);
	int index = 0;
	for (Object item : browsedItems) {
	    // Incremented before use, so ids start at "1": three items get "1", "2" and "3".
	    index++;
	    // Each browsed item must be a DataSource with an @id node, and that node's value must not
	    // be null.
	    items.add(new ServerItem(String.valueOf(index), serverUdn, ((DataSource)item).getNodeByName("@id").getValue()));
	}
    }

    @Override
    public int getCount() {
	return items.size();
    }

    @Override
    public Item getItem(int index) {
	return (Item) items.get(index);
    }

    /**
     * Immutable entry; all three values must be non-null.
     */
    public static class ServerItem implements Item {

	private final String itemId;
	private final String serverUdn;
	private final String objectId;

	public ServerItem(String itemId, String serverUdn, String objectId) {
	    Preconditions.checkNotNull(itemId);
	    Preconditions.checkNotNull(serverUdn);
	    Preconditions.checkNotNull(objectId);
	    this.itemId = itemId;
	    this.serverUdn = serverUdn;
	    this.objectId = objectId;
	}

	@Override
	public String getServerUdn() {
	    return serverUdn;
	}

	@Override
	public String getObjectId() {
	    return objectId;
	}

	@Override
	public String id() {
	    return itemId;
	}
    }
}
