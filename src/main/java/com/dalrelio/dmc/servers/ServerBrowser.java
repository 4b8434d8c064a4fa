/*
 * Screen controller that browses one server's content inside a tab. populate reads the server UDN,
 * name and YouTube flag from the current navigation entry, inflates the layout, connects a
 * ContainerAdapter to the list for clicks, scrolling and loading, then sets the title and
 * analytics page. The adapter is created only in populate, so onStart, onActionClick and
 * onActivityStop expect populate to have run first.
 */
package com.dalrelio.dmc.servers;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.ContainerAdapter;
import com.dalrelio.dmc.common.ForegroundTask;
import com.dalrelio.dmc.common.NavStack.NavEntry;
import com.dalrelio.dmc.common.ScreenController;
import com.dalrelio.dmc.common.ViewFactory;
import com.dalrelio.debug.Preconditions;

public class ServerBrowser extends ScreenController {

    // navigation attribute keys
    public static final String SERVER_UDN_KEY = "server_udn";
    public static final String CONTAINER_ID_KEY = "container_id";
    public static final String SERVER_NAME_KEY = "server_name";
    public static final String IS_YOUTUBE_KEY = "is_youtube";

    private ListView listView = null;

    // state data
    String serverUdn = null;
    String serverName = null;
    /**
     * Only compared with null when choosing the analytics page.
     */
    String youtubeFlag = null;

    // the browsers
    ContainerAdapter browseAdapter = null;

    /**
     * Stopped in onActivityStop when it is not null.
     */
    ForegroundTask loader = null;

    AdapterView.OnItemClickListener itemClickListener = new ContainerClickListener(this);
    ViewFactory browseCallback = new BrowseCallback(this);

    private void applyServerName() {
    DMCApplication.getInstance().setActionBarTitle(serverName);
    }

    // lifecycle methods

    @Override
    public void populate(FrameLayout parent) {
	// activity and navigation come from the base class and must be set before populate.
	Preconditions.checkNotNull(this.activity);
	Preconditions.checkNotNull(this.navigation);
	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	inflater.inflate(R.layout.activity_dms_container, parent);
	// item click handler for browse list
	listView = (ListView) activity.findViewById(android.R.id.list);
	Preconditions.checkNotNull(listView);
	NavEntry entry = this.navigation.getCurrent();
	// The current entry must be in browse mode, the mode for which ServersTab builds this
	// controller.
	Preconditions.checkTrue(entry.getId() == ServersTab.MODE_SERVER_BROWSE);
	serverUdn = entry.getStringAttribute(SERVER_UDN_KEY);
	serverName = entry.getStringAttribute(SERVER_NAME_KEY);
	youtubeFlag = entry.getStringAttribute(IS_YOUTUBE_KEY);
	browseAdapter = new ContainerAdapter(browseCallback, entry);
	listView.setAdapter(browseAdapter);
	listView.setOnItemClickListener(itemClickListener);
	listView.setOnScrollListener(browseAdapter);
	// Items load right after setup, and onStart asks for them again each time the screen starts.
	browseAdapter.loadItems();
	listView.setDividerHeight(0);
	listView.setDrawSelectorOnTop(true);
	listView.setSelector(R.drawable.back1_cell_list_selector);
	// title
	applyServerName();
	// Any flag value selects the video page; a missing flag means plain server browsing.
	Analytics.trackPage(youtubeFlag != null ? Analytics.pageYouTubeVideos : Analytics.pageServerBrowsing);
    }

    @Override
    public void onStart() {
	browseAdapter.loadItems();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRefresh() {
	// The title lives on the application's shared action bar, so it is set again on refresh.
	applyServerName();
    }

    @Override
    public void onDestroy() {
    }
    
    @Override
    public boolean canGoBack() {
	return true;
    }

    @Override
    public boolean canRefresh() {
	return true;
    }

    @Override
    public void onActionClick() {
	// The action button reloads the current container.
	browseAdapter.refresh();
    }

    @Override
    public void onActivityStop() {
    	if(loader != null) {
			loader.stop();
		}
		// The adapter's browsing is stopped after any loader, on every activity stop.
		browseAdapter.stopBrowsing();
    }
}
