/*
 * Maps tab keys to their navigation stacks; each registry creates one ServersTab and one
 * YoutubeTab.
 */
package com.dalrelio.dmc.common;

import java.util.HashMap;

import com.dalrelio.dmc.servers.ServersTab;
import com.dalrelio.dmc.youtube.YoutubeTab;
import com.dalrelio.debug.Preconditions;

public class ProviderRegistry
{

    public static String SERVERS_TAB;
    public static String YOUTUBE_TAB = "youtube";
    private HashMap providers;

    public ProviderRegistry()
    {
        providers = new HashMap();
        providers.put(SERVERS_TAB, new ServersTab());
        providers.put(YOUTUBE_TAB, new YoutubeTab());
    }

    /**
     * An unknown key fails the not-null precondition and yields null.
     */
    public NavStack getNavigation(String s)
    {
        NavStack navstack = (NavStack)providers.get(s);
        Preconditions.checkNotNull(navstack);
        return navstack;
    }

    /**
     * Class initialization sets SERVERS_TAB here, before any constructor runs, so the servers
     * stack is registered under "servers".
     */
    static 
    {
        SERVERS_TAB = "servers";
    }
}
