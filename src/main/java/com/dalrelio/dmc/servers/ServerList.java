package com.dalrelio.dmc.servers;

import com.dalrelio.dmc.playback2.Playlist;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.debug.Preconditions;

import java.util.ArrayList;

public class ServerList implements Playlist {

    private final ArrayList items;
    
    public ServerList(String serverUdn, ArrayList containerIds) {
	items = new ArrayList();
	Preconditions.checkNotNull(serverUdn);
	Preconditions.checkNotNull(containerIds);
	int index = 0;
	for (Object id : containerIds) {
	    index++;
	    items.add(new ServerItem(String.valueOf(index), serverUdn, ((DataSource)id).getNodeByName("@id").getValue()));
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

    public static class ServerItem implements Item {

	private final String itemId;
	private final String serverUdn;
	private final String containerId;

	public ServerItem(String itemId, String serverUdn, String containerId) {
	    Preconditions.checkNotNull(itemId);
	    Preconditions.checkNotNull(serverUdn);
	    Preconditions.checkNotNull(containerId);
	    this.itemId = itemId;
	    this.serverUdn = serverUdn;
	    this.containerId = containerId;
	}

	@Override
	public String getServerUdn() {
	    return serverUdn;
	}

	@Override
	public String getObjectId() {
	    return containerId;
	}

	@Override
	public String id() {
	    return itemId;
	}
    }
}
