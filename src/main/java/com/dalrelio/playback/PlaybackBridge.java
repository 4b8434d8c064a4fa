package com.dalrelio.playback;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.engine.ResourceUri;

import java.util.ArrayList;

public final class PlaybackBridge
{
	/**
	 * One channel from searchChannels, filled in the order of the six fields of each record.
	 */
	public static class ChannelInfo
	{
		public String user;
		public String title;
		public String thumbnail;
		
		public int videoCount;
		public int subscriberCount;
		public int high;
	}
	
	// Native side of clearChannels.
	public final static native void bS();
	
	// Native side of stopMediaServer.
	public final static native void ic();

	// Native side of toLocalPath.
	public final static native String F(String url);
	
	// Native side of removeSharedFolder.
	public final static native void H(String key);
	
	// Native side of addSharedFolder.
	public final static native void G(String key, String name,
			String path);

	// Native side of addChannel.
	public final static native void d(String user, String title,
			String thumbnail);
	
	/**
	 * Native side of startMediaServer; the stack is passed both as the object and as its native
	 * pointer.
	 */
	private final static native void c(ResourceUri host,
			long hostPtr, String dbDir, String uuid,
			String name);
	
	// Returns the channels found for a keyword, six fields per channel.
	public final native static String e(String keyword,
			int start, int maxCount);
	
	// Starts the media server on the given stack: its database folder, its uuid (the UDN
	// without "uuid:") and its name. The stack goes to the native layer with its native pointer.
	public static final void startMediaServer(ResourceUri host, String dbDir,
			String uuid, String name)
	{
		c(host, host.getNativePtr(), dbDir, uuid, name);
	}

	// Stops the media server that startMediaServer started.
	public static final void stopMediaServer()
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
	public static final String toLocalPath(String url)
	{
		return F(url);
	}

	// Asks the YouTube client for one page of the channels found for a keyword.
	public static final ArrayList searchChannels(String keyword, int start, int maxcount)
	{	
		try
		{
			// Get the raw channel data
			final String channelString = e(keyword, start, maxcount);
			
			// A null or empty string means no channels and yields null, not an empty list.
			if (channelString != null && channelString.length() > 0)
			{
				// Use Common Utils to translate the string into a list.
				ArrayList list = CommonUtils.splitList(channelString);

				// A null list from splitList also falls through to the null result.
				if (list != null)
				{
					// Build the actual channel list.
					ArrayList channelList = new ArrayList();
					// Each channel is six consecutive fields: user, title, thumbnail, video count,
					// subscriber count, high. For example, 12 fields make two channels.
					Preconditions.checkTrue((list.size() % 6) == 0);
					
					for (int i=0; i<list.size()/6; i++)
					{
						final ChannelInfo info = new PlaybackBridge.ChannelInfo();	
						info.user = (String)list.get((i*6)+0);
						info.title = (String)list.get((i*6)+1);
						info.thumbnail = (String)list.get((i*6)+2);
									
						// A non-numeric count throws NumberFormatException, which the catch below
						// logs, and the whole search then returns null.
						info.videoCount = Integer.valueOf((String)list.get((i*6)+3)).intValue();
						info.subscriberCount = Integer.valueOf((String)list.get((i*6)+4)).intValue();
						info.high = Integer.valueOf((String)list.get((i*6)+5)).intValue();
											
						channelList.add(info);
					}

					return channelList;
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
