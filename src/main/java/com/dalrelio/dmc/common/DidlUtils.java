/*
 * Static helpers for DIDL-Lite metadata. They compose a display title from dc:title and
 * upnp:artist, format seconds as H:MM:SS with optional milliseconds, and sort a UPnP class string
 * into the TYPE_ constants.
 */
package com.dalrelio.dmc.common;

import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Resolver;

public class DidlUtils
{

    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_CONTAINER = 1;
    public static final int TYPE_IMAGE = 5;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_VIDEO = 4;

    public DidlUtils()
    {
    }

    /**
     * Title and artist default to empty. Artist "A" with title "Song" gives "A - Song". The artist
     * is not added when the title already starts with it or when it starts with "[Unknown". An
     * empty artist leaves the title unchanged, and an empty title with artist "A" gives "A".
     */
    public static String buildTitle(DataSource datasource)
    {
        String artist = "";
        String title = "";
        Resolver resolver = datasource.getNodeByName("dc:title");
        if (resolver != null)
        {
            title = resolver.getValue();
        }
        resolver = datasource.getNode("upnp:artist");
        if (resolver != null)
        {
            artist = resolver.getValue();
        }
        if (!title.startsWith(artist) && !artist.startsWith("[Unknown"))
        {
            if (artist.length() > 0)
            {
                if (title.length() > 0)
                {
                    title = (new StringBuilder(String.valueOf(artist))).append(" - ").append(title).toString();
                } else
                {
                    title = artist;
                }
            } else if (title.length() <= 0)
            {
                title = null;
            }
        }
        return title;
    }

    /**
     * Formats the absolute value and prefixes "-" for negatives; hours are not wrapped. For
     * example, 3725.5 gives seconds "05", minutes "02", hours 1 and fraction 500, so
     * "1:02:05.500", while 59 gives "0:00:59".
     */
    public static String formatTime(float f)
    {
        boolean flag = false;
        if (f < 0.0F)
        {
            flag = true;
        }
        if (flag)
        {
            f *= -1F;
        }
        String obj = String.valueOf((int)f % 60);
        if (obj.length() == 1)
        {
            obj = (new StringBuilder("0")).append(obj).toString();
        }
        int i = (int)f / 60;
        String s = String.valueOf(i % 60);
        if (s.length() == 1)
        {
            s = (new StringBuilder("0")).append(s).toString();
        }
        i /= 60;
        int j = (int)f;
        j = (int)((f - (float)j) * 1000F);
        if (j != 0)
        {
            // Adding 1000 and dropping the first digit pads the milliseconds to three digits, so 5
            // becomes "005".
            String s1 = String.valueOf(1000 + j).substring(1);
            obj = (new StringBuilder(String.valueOf(i))).append(":").append(s).append(":").append(obj).append(".").append(s1).toString();
        } else
        {
            obj = (new StringBuilder(String.valueOf(i))).append(":").append(s).append(":").append(obj).toString();
        }
        if (flag)
        {
            return (new StringBuilder("-")).append(obj).toString();
        } else
        {
            return obj;
        }
    }

    /**
     * Appending "." lets a bare class such as "object.item" match the "object.item." prefix while
     * "object.itemX" does not. Item classes outside the audio, video and image branches fall back
     * to TYPE_ITEM.
     */
    public static int getType(String s)
    {
        if (s == null)
        {
            return TYPE_NONE;
        }
        s = (new StringBuilder(String.valueOf(s))).append(".").toString();
        if (s.startsWith("object.item."))
        {
            return s.startsWith("object.item.audioItem.") ? TYPE_AUDIO : s.startsWith("object.item.videoItem.") ? TYPE_VIDEO : s.startsWith("object.item.imageItem.") ? TYPE_IMAGE : TYPE_ITEM;
        }
        if (s.startsWith("object.container."))
        {
            return TYPE_CONTAINER;
        }
        return TYPE_NONE;
    }

    /**
     * Uses the same trailing-dot rule. A null argument becomes "null.", so it counts as neither a
     * container nor an item.
     */
    public static boolean isContainer(String s)
    {
        return (new StringBuilder(String.valueOf(s))).append(".").toString().startsWith("object.container.");
    }

    public static boolean isItem(String s)
    {
        return (new StringBuilder(String.valueOf(s))).append(".").toString().startsWith("object.item.");
    }
}
