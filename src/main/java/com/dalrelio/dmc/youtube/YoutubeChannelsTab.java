/*
 * Screen controller for the root of the YouTube tab: a grid of channels backed by
 * ChannelListAdapter. Before building an adapter it needs the static youtubeReachable flag; while
 * that is false, populate and onRestart start a background HTTP check instead. Click, adapter-host
 * and reachability callbacks are separate classes given this controller. A long press on a channel
 * cell offers to exclude it, which removes it from ChannelStore, refreshes the media server and
 * leaves that channel's container if it is open.
 */
package com.dalrelio.dmc.youtube;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.MediaServerManager;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.AppPreferences;
import com.dalrelio.dmc.common.BuildFlags;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.common.ForegroundTask;
import com.dalrelio.dmc.common.MediaItemInfo;
import com.dalrelio.dmc.common.ScreenController;
import com.dalrelio.dmc.servers.ServerBrowser;
import com.dalrelio.dmc.views.DMCActionBar;
import com.dalrelio.imagecache.BackgroundTaskRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class YoutubeChannelsTab extends ScreenController
{

    /**
     * Static, so a result reached by one instance carries over to later instances in the same
     * process.
     */
    static boolean youtubeReachable = false;
    
    private GridView grid = null;
    
    AdapterView.OnItemClickListener itemClickListener = new ChannelClickListener(this);
    
    ForegroundTask loadProgress = null;
    
    AdapterHost adapterHost = new ChannelAdapterHost(this);
    private ChannelListAdapter adapter = null;

    private BackgroundTaskRunner.TaskCallback reachabilityListener;
    /**
     * Non-null while a check has been submitted; startReachabilityCheck uses it to avoid
     * submitting a second.
     */
    ReachabilityCheckTask reachabilityTask = null;
    
    ForegroundTask reachabilityProgress = null;

    // Checks whether the YouTube site answers within the given timeout.
    protected static class ReachabilityCheckTask extends BackgroundTaskRunner.Task
    {
        public static final int STATUS_OK = 0;
        public static final int STATUS_FAILED = 1;
        
        /**
         * Used as the connect timeout in seconds; 8 gives 8000 ms.
         */
        private final int timeoutSeconds;
        
        public ReachabilityCheckTask(int timeoutSeconds_, BackgroundTaskRunner.TaskCallback reachabilityListener)
        {
            super(reachabilityListener);
            
            timeoutSeconds = timeoutSeconds_;
        }

        @Override
        protected void doInBackground()
        {
            try
            {
                // The address comes from the "youtube_check_url" preference, with a built-in
                // default when unset.
                URL url = new URL(AppPreferences.getPreferences().getString("youtube_check_url", "https://www.youtube.com"));
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                Preconditions.checkNotNull(conn);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0");
                conn.setRequestProperty("Connection", "close");
                conn.setConnectTimeout(1000 * timeoutSeconds);
                conn.connect();
                int rc = conn.getResponseCode();
                // Only HTTP 200 counts as reachable; any other code, or any exception including a
                // timeout, posts STATUS_FAILED.
                if(rc == HttpURLConnection.HTTP_OK)
                {
                    postResult(STATUS_OK, null);
                    return;
                }
                else
                {
                    conn.disconnect();
                }
            }
            catch(Exception ex)
            {
                
            }
            
            postResult(STATUS_FAILED, null);
        }
        
    }
    
    public YoutubeChannelsTab()
    {
        reachabilityListener = new ReachabilityCheckListener(this);
    }
    
    /**
     * Splits the name with CommonUtils.splitList and returns its second element, or null when
     * there are fewer than two elements.
     */
    private String parseChannelUser(String name)
    {
        String cid = null;
        ArrayList arr = CommonUtils.splitList(name);
        if(arr.size() >= 2)
        {
            cid = (String)arr.get(1);
        }
        return cid;
    }
    
    /**
     * True when navigation has a second entry whose container id parses to this same user,
     * compared case-sensitively; with fewer than two entries it is false.
     */
    private boolean isCurrentContainer(String user)
    {
        boolean open = false;
        
        if(navigation.getSize() >= 2)
        {
            String cid = navigation.getEntry(1).getStringAttribute(ServerBrowser.CONTAINER_ID_KEY);
            Preconditions.checkNotNull(cid);
            if(cid != null)
            {
                cid = parseChannelUser(cid);
                if(cid != null)
                {
                    open = user.equals(cid);
                }
            }
        }
        
        return open;
    }
    
    /**
     * Stops the old adapter's load before swapping, so the old request is not left running.
     * Passing null detaches the grid; a non-null adapter becomes the scroll listener, so visible
     * rows get thumbnails, and its load starts at once.
     */
    final void setAdapter(ChannelListAdapter a)
    {
        if(adapter != null)
        {
            adapter.stopLoad();
        }
        adapter = a;
        grid.setAdapter(adapter);
        if(adapter != null)
        {
            grid.setOnScrollListener(adapter);
            adapter.startLoad();
        }
    }
    
    /**
     * startLoad is a no-op while a load is pending, so calling this right after setAdapter does
     * not start a second browse; the action bar is also reset.
     */
    private void refreshAdapter()
    {
        if(adapter != null)
        {
            adapter.startLoad();
        }
        DMCActionBar actionBar = DMCApplication.getInstance().getActionBar();
        if(actionBar != null)
        {
            actionBar.resetState();
        }        
    }

    @Override
    public void populate(FrameLayout rootPane)
    {
        // The tab requires a full build and an activity and navigation already attached, with the
        // YouTube tab current.
        Preconditions.checkTrue(BuildFlags.getInstance().isFull());
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(navigation);
        Preconditions.checkTrue(navigation.getCurrent().getId() == YoutubeTab.TAB_ID);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_youtube_channels, rootPane);
        
        grid = (GridView) activity.findViewById(R.id.youtube_channels_grid);
        {
            activity.registerForContextMenu(grid);
            grid.setOnItemClickListener(itemClickListener);
            grid.setSelector(R.drawable.back1_cell_list_selector);
        }
        
        // With a known-good reachability result the grid is filled at once; otherwise the grid has
        // no adapter until the check finishes.
        if(youtubeReachable)
        {
            setAdapter(new ChannelListAdapter(adapterHost));
        }
        else
        {
            startReachabilityCheck();
        }

        refreshAdapter();
        
        Analytics.trackPage(Analytics.pageYouTubeChannels);
    }

    @Override
    public boolean canGoBack()
    {
        // Back is possible only when something is stacked above the tab's root entry.
        return (navigation.getSize() > 1);
    }

    @Override
    public boolean canRefresh()
    {
        return false;
    }
    
    @Override
    public void onStart()
    {
    }

    @Override
    public void onDestroy()
    {
        // Stops the pending browse and any progress indicators so no callback runs against a
        // destroyed screen.
        if(adapter != null)
        {
            adapter.stopLoad();
            adapter = null;            
        }
        if(loadProgress != null)
        {
            loadProgress.stop();
            loadProgress = null;
        }
        if(reachabilityProgress != null)
        {
            reachabilityProgress.stop();
            reachabilityProgress = null;
        }
    }

    @Override
    public void onResume()
    {
    }
    
    @Override
    public void onPause()
    {
    }

    @Override
    public void onRestart()
    {
        // Builds a fresh adapter on restart, matching onActivityStop, which drops the previous
        // one.
        if(youtubeReachable)
        {
            setAdapter(new ChannelListAdapter(adapterHost));
        }
        else
        {
            startReachabilityCheck();
        }
        refreshAdapter();
    }

    @Override
    public void onRefresh()
    {
        refreshAdapter();
        
        // Refreshes first, then retries the check only while YouTube is still unconfirmed;
        // startReachabilityCheck ignores the call if a check is running.
        if(!youtubeReachable)
        {
            startReachabilityCheck();
        }
    }

    @Override
    public boolean handleContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        boolean handled = false;
        
        if(adapter != null)
        {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
            final int position = info.position;

            int t = adapter.getItemViewType(position);
            if(t == ChannelListAdapter.ListItem.TYPE_CHANNEL)
            {
                handled = true;
            }
        }
        
        return handled;
    }

    @Override
    public void buildContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        int position = info.position;
        
        ChannelListAdapter.ListItem item = adapter.getItemAt(position);
        if(item != null && item.getViewType() == ChannelListAdapter.ListItem.TYPE_CHANNEL)
        {
            MediaItemInfo info2 = ((ChannelListAdapter.ChannelItem)item).channel;
            Resolver m = info2.getNode().getNodeByName("dc:title");
            String title = m != null ? m.getValue() : "";
            
            menu.setHeaderTitle(title);
            // The menu item id is the grid position, which onMenuItemSelected uses to find the
            // channel again.
            menu.add(0, position, 0, R.string.str_youtube_channel_context_menu_exclude);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        // Loads the stored list, removes every entry whose user matches the channel's @id user
        // case-insensitively, and saves only if something was removed. After a save it refreshes
        // the media server, pops navigation if that channel's container is open, and reloads the
        // grid. It returns true whenever a user could be parsed, even when no stored entry
        // matched.
        boolean handled = false;
        
        if(adapter != null)
        {
            int id = item.getItemId();
            ChannelListAdapter.ListItem litem = adapter.getItemAt(id);
            if(litem != null && litem.getViewType() == ChannelListAdapter.ListItem.TYPE_CHANNEL)
            {
                Resolver n = ((ChannelListAdapter.ChannelItem)litem).channel.getNode().getNodeByName("@id");
                // The user comes from the node's @id value split by parseChannelUser; a null
                // result leaves the selection unhandled.
                String user = parseChannelUser(n.getValue());
                if(user != null)
                {
                    ArrayList elems = new ArrayList();
                    ChannelStore.load(elems);
                    
                    Iterator it = elems.iterator();
                    while(it.hasNext())
                    {
                        ChannelStore.ChannelEntry e = (ChannelStore.ChannelEntry)it.next();
                        if(e.getUser().equalsIgnoreCase(user))
                        {
                            it.remove();
                            handled = true;
                        }
                    }
                    
                    if(handled)
                    {
                        ChannelStore.save(elems);
                        
                        MediaServerManager.refresh();
                    
                        if(isCurrentContainer(user))
                        {
                            navigation.goBack();
                            activity.loadController();
                        }
                        
                        refreshAdapter();
                    }
                    
                    handled = true;
                }
            }
        }
        
        return handled;
    }

    public void startReachabilityCheck()
    {
        // Runs at most one check at a time and none once reachability is confirmed. The task gets
        // an 8-second connect timeout, and a progress indicator is created alongside it.
        if(!youtubeReachable && reachabilityTask == null)
        {
            reachabilityTask = new ReachabilityCheckTask(8, reachabilityListener);
            BackgroundTaskRunner.getInstance().submit(reachabilityTask);
            reachabilityProgress = new ForegroundTask();
        }
    }
    
    @Override
    public void onActivityStop()
    {
        // Detaches and stops the adapter; onRestart builds a new one.
        setAdapter(null);
    }
}
