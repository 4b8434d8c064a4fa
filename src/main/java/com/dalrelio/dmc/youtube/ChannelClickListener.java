package com.dalrelio.dmc.youtube;

import android.view.View;
import android.widget.AdapterView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.MediaServerManager;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.common.MediaItemInfo;
import com.dalrelio.dmc.common.NavStack;
import com.dalrelio.dmc.servers.ServerBrowser;
import com.dalrelio.dmc.servers.ServersTab;

import java.util.HashMap;

/**
 * A channel opens its list of videos (served by the own media server); the search tile asks
 * for a keyword and opens the channel search.
 */
class ChannelClickListener implements AdapterView.OnItemClickListener
{
    final YoutubeChannelsTab tab;

    ChannelClickListener(YoutubeChannelsTab tab)
    {
        this.tab = tab;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        try {
            // The item comes from the clicked row view, not from the position.
            ChannelListAdapter.ListItem item = ((BaseRowView) view).getItem();
            if (item.getViewType() == ChannelListAdapter.ListItem.TYPE_CHANNEL) {
                MediaItemInfo channel = ((ChannelListAdapter.ChannelItem) item).channel;
                Resolver title = channel.getNode().getNodeByName("dc:title");
                String channelName = title != null ? title.getValue() : null;
                // The name is "*" when the channel has no title node or no title value.
                if (channelName == null) channelName = "*";

                HashMap<String, String> meta = new HashMap<String, String>();
                // The channel is browsed as a container of the own media server, by the channel's
                // @id. If the @id node is missing, the exception is caught below and logged.
                meta.put(ServerBrowser.SERVER_UDN_KEY, MediaServerManager.getUuid());
                meta.put(ServerBrowser.CONTAINER_ID_KEY, channel.getNode().getNodeByName("@id").getValue());
                meta.put(ServerBrowser.SERVER_NAME_KEY, tab.activity.getString(R.string.tab_youtube));
                meta.put(ServerBrowser.IS_YOUTUBE_KEY, "");
                Analytics.trackEvent(Analytics.categoryYouTube, Analytics.eventChooseMediaItem, null, 0);
                // Forward history is dropped, so the channel entry becomes the newest one.
                tab.navigation.clearForward();
                tab.navigation.push(new NavStack.NavEntry(ServersTab.MODE_SERVER_BROWSE, channelName, meta));
                // Shows the entry just pushed.
                tab.activity.loadController();
            } else {
                // Any item that is not a channel is the search tile. KeywordInputListener handles
                // the keyword.
                CommonUtils.showTextInputDialog(tab.activity, R.drawable.raw_icon_youtube_search_channels, R.string.btn_search,
                        R.string.str_keyword, "", Integer.valueOf(R.string.btn_search), Integer.valueOf(R.string.btn_cancel), null,
                        new KeywordInputListener(tab), null);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }
}
