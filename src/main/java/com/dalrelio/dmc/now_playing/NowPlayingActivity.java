/*
 * Shows the list of renderers and opens the playback control screen for the row the user taps.
 * Rows are created and styled by the cell styler and fed through the adapter. The adapter lives
 * only between onStart and onStop: it is built fresh on each start and released on each stop. A
 * tap packs the tapped row's device into an intent for PlaybackControlActivity.
 */
package com.dalrelio.dmc.now_playing;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.ArkmcListActivity;
import com.dalrelio.dmc.views.DMCActionBar;

public final class NowPlayingActivity
  extends ArkmcListActivity
{
  CellStyler cellStyler = new NowPlayingCellStyler(this);
  private NowPlayingAdapter listAdapter;
  
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean handled;
    // The back key press is swallowed here.
    if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      // Only the down event is consumed here; the matching up event still reaches the superclass.
      handled = true;
    } else {
      handled = super.dispatchKeyEvent(event);
    }
    return handled;
  }
  
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.initDelegate(savedInstanceState, Analytics.pageRendererDevices);
    setContentView(R.layout.activity_now_playing);
    findViewById(R.id.MainLinearLayout).setBackgroundResource(R.drawable.main_background_xml);
  }
  
  @Override
  protected void onListItemClick(ListView listView, View view, int position, long id)
  {
    try
    {
      // The cast relies on the adapter handing out RendererItemView rows; any other view type
      // throws ClassCastException, which the catch below logs instead of crashing.
      RendererItemView itemView = (RendererItemView)view;
      Preconditions.checkNotNull(itemView);
      Intent intent = new Intent(this, PlaybackControlActivity.class);
      // Only the device's string form travels in the intent, and the control activity looks the
      // device up again from that string.
      PlaybackControlActivity.putPlaybackReference(intent, itemView.getPlaybackRef());
      startActivity(intent);
      overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    catch (Exception e)
    {
      ErrorLogger.logError(e);
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    DMCActionBar actionBar = DMCApplication.getInstance().getActionBar();
    if (actionBar != null) {
      actionBar.resetState();
    }
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    // A new adapter is needed on every start because onStop releases the previous one and drops
    // the reference.
    this.listAdapter = new NowPlayingAdapter(this, this.cellStyler);
    setListAdapter(this.listAdapter);
    getListView().setDividerHeight(0);
    getListView().setCacheColorHint(0);
    getListView().setDrawSelectorOnTop(true);
    getListView().setSelector(R.drawable.back1_cell_list_selector);
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    // The list is detached before the adapter is released, so the ListView no longer asks a
    // released adapter for rows.
    setListAdapter(null);
    this.listAdapter.release();
    this.listAdapter = null;
  }
}
