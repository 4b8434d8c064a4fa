package com.dalrelio.dmc.youtube;

import android.content.Context;

/**
 * What a SearchResultsAdapter reports to the screen that shows it.
 */
public abstract class SearchResultsHost
{
    // A page of results is being asked for.
    public void onLoadStarted()
    {
    }

    // The page asked for has come (or the load was stopped).
    public void onLoadFinished()
    {
    }

    // The search ended without a single channel.
    public void onNothingFound()
    {
    }

    public abstract void attachRowView(SearchResultRowView view);

    public abstract Context getContext();
}
