/*
 * List screen showing YouTube channel search results for a keyword passed in the launching Intent.
 * onCreate reads the keyword and sets up the layout, action bar status and list styling. Each
 * onStart builds a fresh SearchResultsAdapter for that keyword and starts its load; the matching
 * onStop stops the load and drops the adapter, so loads run only while the screen is visible.
 */
package com.dalrelio.dmc.youtube;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.ArkmcListActivity;
import com.dalrelio.dmc.views.DMCActionBar;

public class YoutubeSearchResultsActivity extends ArkmcListActivity
{
    public static final String KEYWORD_EXTRA = "keyword";
    
    SearchResultsAdapter adapter = null;
    String keyword = null;
    SearchResultsHost adapterHost;
    
    public YoutubeSearchResultsActivity()
    {
        adapterHost = new ActivitySearchHost(this); 
    }

    /**
     * Callers set the keyword through this before starting the activity; both the intent and the
     * keyword must be non-null.
     */
    public static void putKeyword(Intent i, String keyword)
    {
        Preconditions.checkNotNull(i);
        Preconditions.checkNotNull(keyword);
        
        i.putExtra(KEYWORD_EXTRA, keyword);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.initDelegate(savedInstanceState, Analytics.pageYouTubeFoundChannels);
        
        setContentView(R.layout.activity_dms_yt_channel_search_result);
        
        Intent intent = getIntent();
        // Without the extra, keyword is null and is passed on as is to the status text and the
        // adapter.
        this.keyword = intent.getStringExtra(KEYWORD_EXTRA);
        findViewById(R.id.MainLinearLayout).setBackgroundResource(R.drawable.main_background_xml);
        
        DMCActionBar bar = (DMCActionBar)findViewById(R.id.app_action_bar);
        if(bar != null)
        {
            bar.showStatus();
            bar.setStatusText(keyword);
        }
        getListView().setDividerHeight(0);
        getListView().setCacheColorHint(0);
        getListView().setDrawSelectorOnTop(true);
        getListView().setSelector(R.drawable.back1_cell_list_selector);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        DMCApplication.getInstance().setActionBarTitle("");
    }
    
    @Override
    protected void onStart()
    {
        // A new adapter is made on every start, so results reload whenever the screen returns to
        // view.
        this.adapter = new SearchResultsAdapter(this.adapterHost, this.keyword);
        setListAdapter(adapter);
        getListView().setOnScrollListener(adapter);
        adapter.startLoad();

        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        // Relies on onStart having run first; adapter is null otherwise.
        adapter.stopLoad();
        adapter = null;

        super.onStop();
    }
}
