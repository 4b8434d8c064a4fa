/*
 * Shows the discovered media servers as a list screen. populate inflates the layout into the
 * container, sets the tap listener and list styling, then fills the list from the provider's
 * server cache and records a page view. The fragment holds one ContentListAdapter at a time and
 * releases the old one whenever it swaps. Stopping the activity drops the adapter, the next start
 * rebuilds it, and onRefresh reloads on demand.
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
import com.dalrelio.dmc.common.ContentListAdapter;
import com.dalrelio.dmc.common.RowBinder;
import com.dalrelio.dmc.common.ScreenController;
import com.dalrelio.dmc.views.DMCActionBar;
import com.dalrelio.debug.Preconditions;

public class ServersListFragment extends ScreenController {
  private ListView listView = null;
  private ContentListAdapter adapter = null;

  RowBinder cellFactory = new ServerCellFactory(this);

  AdapterView.OnItemClickListener itemClickListener = new ServerClickListener(this);

  /**
   * Releasing before replacing keeps at most one live adapter. Passing null detaches the list and
   * leaves adapter null, which onStart checks for.
   */
  private void swapAdapter(ContentListAdapter adapter) {
    if (this.adapter != null) this.adapter.release();
    this.adapter = adapter;
    listView.setAdapter(this.adapter);
  }

  private void loadServers() {
    swapAdapter(new ContentListAdapter(DMCApplication.getInstance().getDmcDevice().getProvider().getServerCache(), cellFactory));
    DMCActionBar actionBar = DMCApplication.getInstance().getActionBar();
    if (actionBar != null) {
      actionBar.resetState();
    }
  }

  @Override
  public void populate(FrameLayout container) {
    Preconditions.checkNotNull(activity);
    Preconditions.checkNotNull(navigation);
    // Valid only while the current navigation entry is in server-list mode.
    Preconditions.checkTrue(navigation.getCurrent().getId() == ServersTab.MODE_SERVER_LIST);
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.activity_servers_list, container);
    this.listView = (ListView) activity.findViewById(android.R.id.list);
    Preconditions.checkNotNull(listView);
    listView.setOnItemClickListener(itemClickListener);

    //specify some listview preferences
    listView.setDividerHeight(0);
    listView.setCacheColorHint(0);
    listView.setDrawSelectorOnTop(true);
    listView.setSelector(R.drawable.back1_cell_list_selector);

    loadServers();
    Analytics.trackPage(Analytics.pageServerDevices);
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onStart() {
    // A null adapter, such as the one left by onActivityStop, triggers a reload from the server
    // cache.
    if (adapter == null) loadServers();
  }

  @Override
  public void onActivityStop() {
    swapAdapter(null);
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onRefresh() {
    loadServers();
  }

  @Override
  public boolean canRefresh() {
    return false;
  }

  @Override
  public boolean canGoBack() {
    // Back is possible only when at least two entries are on the stack, so that one lies below the
    // current entry.
    return navigation.getSize() > 1;
  }
}
