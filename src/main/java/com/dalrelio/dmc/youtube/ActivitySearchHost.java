/*
 * Turns adapter events into UI on the results screen. Loading switches the progress indicator and
 * swaps the action bar status between a searching message and the keyword. An empty search shows
 * an alert that closes the screen, and each row gets a click listener that adds its channel.
 */
package com.dalrelio.dmc.youtube;

import android.content.Context;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.views.DMCActionBar;

/**
 * Connects the search results to YoutubeSearchResultsActivity: progress and status in its action
 * bar, the "nothing found" alert, and a click on a row that adds the channel.
 */
class ActivitySearchHost extends SearchResultsHost
{
    final YoutubeSearchResultsActivity activity;

    ActivitySearchHost(YoutubeSearchResultsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Does nothing when the activity has no action bar.
     */
    private void setStatus(String text)
    {
        DMCActionBar bar = CommonUtils.getActionBar(activity);
        if (bar != null)
        {
            bar.setStatusText(text);
        }
    }

    @Override
    public void onLoadStarted()
    {
        CommonUtils.setProgressVisible(activity, true);
        // The status text is replaced while loading.
        setStatus(activity.getString(R.string.str_searching_for_channels));
    }

    @Override
    public void onLoadFinished()
    {
        CommonUtils.setProgressVisible(activity, false);
        // After loading, the status goes back to the search keyword held by the activity.
        setStatus(activity.keyword);
    }

    @Override
    public void onNothingFound()
    {
        // The alert's click goes to NothingFoundListener, which finishes the screen.
        CommonUtils.showDialog(activity, android.R.drawable.ic_dialog_info, R.string.alert_dialog_no_yt_channels_found_for_keyword_title,
                R.string.alert_dialog_no_yt_channels_found_for_keyword_message, Integer.valueOf(R.string.btn_ok), null, null,
                new NothingFoundListener(activity));
    }

    @Override
    public void attachRowView(SearchResultRowView view)
    {
        // Each row gets its own listener, and that listener reads the channel from the clicked
        // view at click time.
        view.setOnClickListener(new FoundChannelClickListener(activity));
    }

    @Override
    public Context getContext()
    {
        // The activity serves as the context for the adapter.
        return activity;
    }
}
