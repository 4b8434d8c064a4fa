/*
 * Keeps the user's channel list in private shared preferences "youtube_channels" as indexed keys
 * user_N, title_N, thumbnail_N plus a count under "size". The first prefs() call in a process
 * seeds the store from a bundled XML resource when "size" is absent. The defaults are chosen by
 * the device language, falling back to "en", and resolved against a cache of full channel records.
 * load and save read and rewrite the whole list at once, so callers edit a loaded copy and save it
 * back.
 */
package com.dalrelio.dmc.youtube;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.CommonUtils.XmlNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

public class ChannelStore
{
    /**
     * Immutable channel record; the constructor requires all three strings to be non-null.
     */
    public static class ChannelEntry
    {
        private String user;
        private String title;
        private String thumbnail;
        
        public ChannelEntry(String user_, String title_, String thumbnail_)
        {
            this.user = user_;
            this.title = title_;
            this.thumbnail = thumbnail_;
            
            Preconditions.checkNotNull(this.user);
            Preconditions.checkNotNull(this.title);
            Preconditions.checkNotNull(this.thumbnail);
        }
        
        public String getUser()
        {
            return user;
        }
        
        public String getTitle()
        {
            return title;
        }
        
        public String getThumbnail()
        {
            return thumbnail;
        }
    }
    
    private static final String KEY_SIZE = "size";
    private static final String PREFIX_USER = "user_";
    private static final String PREFIX_TITLE = "title_";
    private static final String PREFIX_THUMBNAIL = "thumbnail_";

    /**
     * Process-wide flag set before importDefaults runs, because the import's own save calls
     * prefs() again; without the early set that nested call would import a second time.
     */
    private static boolean loaded = false;
    
    /**
     * The XML has a "cache" of channel records (user, title, thumbnail) and a "channels" section
     * with one child per language listing user names. Records are keyed by lowercased user, so a
     * listed name matches regardless of case.
     */
    private static void importDefaults(SharedPreferences prefs)
    {
        if(!prefs.contains(KEY_SIZE))
        {
            // The last thing we add to the store is a key size, so
            // if not set, we just import the defaults.
            XmlNode xml = XmlNode.fromXml(DMCApplication.getInstance(), R.xml.default_youtube_channels);
            Preconditions.checkNotNull(xml);
            if(xml != null)
            {
                HashMap map = new HashMap();
                
                XmlNode cache = xml.getChild("cache", 0);
                if(cache != null)
                {
                    // Walks channel children by index until getChild returns null; a channel
                    // lacking any of its three children is skipped.
                    for(int i=0; ; i++)
                    {
                        XmlNode channel = cache.getChild("channel", i);
                        if(channel != null)
                        {
                            XmlNode user = channel.getChild("user", 0);
                            if(user != null)
                            {
                                XmlNode title = channel.getChild("title", 0);
                                if(title != null)
                                {
                                    XmlNode thumbnail = channel.getChild("thumbnail", 0);
                                    if(thumbnail != null)
                                    {
                                        String u = user.getText();
                                        Preconditions.checkNotNull(u);
                                        String t = title.getText();
                                        Preconditions.checkNotNull(t);
                                        String h = thumbnail.getText();
                                        Preconditions.checkNotNull(h);
                                        
                                        // A later record with the same lowercased user replaces an
                                        // earlier one.
                                        map.put(u.toLowerCase(), new ChannelEntry(u, t, h));
                                    }
                                }
                            }
                        }
                        else
                        {
                        break;
                        }
                    }

                    XmlNode channels = xml.getChild("channels", 0);
                    Preconditions.checkNotNull(channels);
                    if(channels != null)
                    {
                        String lang = Locale.getDefault().getLanguage();
                        // Example: a device language of "de" uses the "de" child if the XML has
                        // one, otherwise "en".
                        XmlNode root = channels.getChild(lang, 0);
                        if(root == null)
                        {
                            root = channels.getChild("en", 0);
                        }
                        Preconditions.checkNotNull(root);
                        
                        ArrayList<ChannelEntry> list = new ArrayList<ChannelEntry>();
                        for(int j=0; ; j++)
                        {
                            XmlNode user = root.getChild("user", j);
                            if(user != null)
                            {
                                String u = user.getText();
                                Preconditions.checkNotNull(u);
                                if(u != null)
                                {
                                    // List entries with no matching cache record are dropped, so
                                    // the saved list can be shorter than the language list.
                                    ChannelEntry e = (ChannelEntry)map.get(u.toLowerCase());
                                    Preconditions.checkNotNull(e);
                                    if(e != null)
                                    {
                                        list.add(e);
                                    }
                                }
                            }
                            else
                            {
                                break;
                            }
                        }
                        
                        // Save the imported defaults..
                        save(list);
                    }
                }
            }
        }
        
    }
    
    /**
     * Clears the store before writing, so entries removed from the list disappear rather than
     * lingering under old indexes. Example: two entries write user_0, title_0, thumbnail_0,
     * user_1, title_1, thumbnail_1 and size 2.
     */
    public static void save(Iterable<ChannelEntry> entries)
    {
        SharedPreferences.Editor e = prefs().edit();
        e.clear();
        int count = 0;
        for(ChannelEntry cs : entries)
        {
            e.putString(PREFIX_USER+count, cs.getUser());
            e.putString(PREFIX_TITLE+count, cs.getTitle());
            e.putString(PREFIX_THUMBNAIL+count, cs.getThumbnail());
            count++;
        }
        
        e.putInt(KEY_SIZE, count);
        // commit writes synchronously and reports success; a failure only trips the precondition.
        Preconditions.checkTrue(e.commit());
    }
    
    /**
     * Clears the collection first, so it ends up holding just the stored entries in index order;
     * with no "size" key the count is 0 and it stays empty.
     */
    public static void load(Collection<ChannelEntry> entries)
    {
        entries.clear();

        SharedPreferences prefs = prefs();
        
        int size = prefs.getInt(KEY_SIZE, 0);
        for(int i=0; i < size; i++)
        {
            // A missing key reads as an empty string and fails the check below.
            String user = prefs.getString(PREFIX_USER+i, "");
            Preconditions.checkTrue(user.length() != 0);
            String title = prefs.getString(PREFIX_TITLE+i, "");
            Preconditions.checkTrue(title.length() != 0);
            String thumbnail = prefs.getString(PREFIX_THUMBNAIL+i, "");
            Preconditions.checkTrue(thumbnail.length() != 0);
            
            entries.add(new ChannelEntry(user, title, thumbnail));
        }
    }
    
    /**
     * Every read and write goes through here, so the default import has happened before any
     * access.
     */
    public static SharedPreferences prefs()
    {
        Context ctx = DMCApplication.getInstance();
        SharedPreferences prefs = ctx.getSharedPreferences("youtube_channels", Context.MODE_PRIVATE);
        
        if(!loaded)
        {
            loaded = true;
            importDefaults(prefs);
        }
        return prefs;
    }
    
}
