package com.dalrelio.dmc.youtube;

import android.content.DialogInterface;

/**
 * Closes the search screen once the user has read that nothing was found.
 */
class NothingFoundListener implements DialogInterface.OnClickListener
{
    final YoutubeSearchResultsActivity activity;

    NothingFoundListener(YoutubeSearchResultsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
