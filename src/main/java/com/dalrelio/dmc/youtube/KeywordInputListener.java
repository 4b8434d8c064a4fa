/*
 * Handles the keyword dialog: on OK, the keyword trimmed of outer spaces opens
 * YoutubeSearchResultsActivity from the tab's activity, unless it is empty.
 */
package com.dalrelio.dmc.youtube;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.common.CommonUtils;

/**
 * The keyword dialog of the search tile: a keyword starts the channel search.
 */
class KeywordInputListener implements CommonUtils.TextInputCallback
{
    final YoutubeChannelsTab tab;

    KeywordInputListener(YoutubeChannelsTab tab)
    {
        this.tab = tab;
    }

    @Override
    public void onTextEntered(DialogInterface dialog, int which, String text)
    {
        try {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Trimmed first, so "  " counts as empty and " cats " is searched as "cats".
                String keyword = text.trim();
                if (keyword.length() > 0) {
                    Intent intent = new Intent(tab.activity, YoutubeSearchResultsActivity.class);
                    YoutubeSearchResultsActivity.putKeyword(intent, keyword);
                    tab.activity.startActivity(intent);
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged, not rethrown to the dialog.
            ErrorLogger.logError(ex);
        }
    }
}
