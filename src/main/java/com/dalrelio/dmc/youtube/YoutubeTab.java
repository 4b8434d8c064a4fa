/*
 * Navigation stack for the YouTube tab: createController maps the current entry's id to a screen.
 * The root id TAB_ID gives the channel grid and ServersTab.MODE_SERVER_BROWSE gives a server
 * browser; any other id trips a precondition and yields null.
 */
package com.dalrelio.dmc.youtube;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.NavStack;
import com.dalrelio.dmc.common.ScreenController;
import com.dalrelio.dmc.servers.ServerBrowser;
import com.dalrelio.dmc.servers.ServersTab;

public class YoutubeTab extends NavStack
{
    /**
     * Also the id of the stack's root entry, which YoutubeChannelsTab checks in populate.
     */
    public static final int TAB_ID = 0;

    public YoutubeTab()
    {
        super(TAB_ID, DMCApplication.getInstance().getString(R.string.tab_youtube), null);
    }

    @Override
    public ScreenController createController()
    {
        ScreenController controller = null;
        
        switch(getCurrent().getId())
        {
        case TAB_ID:
            controller = new YoutubeChannelsTab();
            break;
            
        case ServersTab.MODE_SERVER_BROWSE:
            controller = new ServerBrowser();
            break;
            
        default:
            Preconditions.checkTrue(false);
            break;
        }
        return controller;
    }

}
