package com.dalrelio.playback;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.engine.ResourceUri;

import java.util.ArrayList;

public final class PlaybackBridge
{
	public static class TrackInfo
	{
		public String key;
		public String value;
		public String label;
		
		public int low;
		public int mid;
		public int high;
	}
	
	// Native initialization.
	public final static native void bS();
	
	// Native shutdown.
	public final static native void ic();

	// Reads the value stored under the given name.
	public final static native String F(String name);
	
	// Clears the value stored under the given name.
	public final static native void H(String name);
	
	// Stores a value under the given name.
	public final static native void G(String name, String value,
			String crmdUri);

	// Sends a command to the native layer.
	public final static native void d(String command, String params,
			String group);
	
	private final static native void c(ResourceUri player,
			long sessionKeyValue, String channelUri, String encodedParams,
			String listenerKey);
	
	// Returns the raw track data, six fields per track.
	public final native static String e(String queuePath,
			int start, int maxCount);
	
	// Passes the player together with its native pointer to the native layer.
	public static final void openSession(ResourceUri player, String channelUri,
			String encodedParams, String listenerKey)
	{
		c(player, player.getNativePtr(), channelUri, encodedParams, listenerKey);
	}

	// Stops the media server that openSession started.
	public static final void closeSession()
	{
		ic();
	}

	// Shares a folder through the media server as a root container, under the given key.
	public static final void addSharedFolder(String key, String name, String path)
	{
		G(key, name, path);
	}

	// Stops sharing the folder stored under the given key.
	public static final void removeSharedFolder(String key)
	{
		H(key);
	}

	// Removes every YouTube channel from the media server.
	public static final void clearChannels()
	{
		bS();
	}

	// Adds a YouTube channel container to the media server.
	public static final void addChannel(String user, String title, String thumbnail)
	{
		d(user, title, thumbnail);
	}

	// Returns the local file path of a URL served by the media server, or null.
	public static final String getCachePath(String url)
	{
		return F(url);
	}

	public static final ArrayList loadTracks(String path, int start, int maxcount)
	{	
		try
		{
			// Get the raw track data
			final String trackString = e(path, start, maxcount);
			
			if (trackString != null && trackString.length() > 0)
			{
				// Use Common Utils to translate the string into a list.
				ArrayList list = CommonUtils.splitList(trackString);

				if (list != null)
				{
					// Build the actual track list.
					ArrayList trackList = new ArrayList();
					Preconditions.checkTrue((list.size() % 6) == 0);
					
					for (int i=0; i<list.size()/6; i++)
					{
						final TrackInfo info = new PlaybackBridge.TrackInfo();	
						info.key = (String)list.get((i*6)+0);
						info.value = (String)list.get((i*6)+1);
						info.label = (String)list.get((i*6)+2);
									
						info.low = Integer.valueOf((String)list.get((i*6)+3)).intValue();
						info.mid = Integer.valueOf((String)list.get((i*6)+4)).intValue();
						info.high = Integer.valueOf((String)list.get((i*6)+5)).intValue();
											
						trackList.add(info);
					}

					return trackList;
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}

		return null;
	}
}
