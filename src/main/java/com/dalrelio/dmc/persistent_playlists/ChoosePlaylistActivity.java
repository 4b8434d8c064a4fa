/*
 * Shows the saved playlists and hands the tapped one back to the caller. The id is stored under
 * ListOfPlaylistItemsActivity's extra key, so getPlaylistId reads back exactly what
 * onListItemClick wrote.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.ArkmcListActivity;

/**
 * Lets the user pick the playlist an item is added to. Started for a result:
 * RESULT_OK carries the chosen playlist id (see getPlaylistId).
 */
public class ChoosePlaylistActivity extends ArkmcListActivity
{
    /**
     * Gives null when the extra is absent; data itself must not be null.
     */
    public static String getPlaylistId(Intent data)
    {
        return data.getStringExtra(ListOfPlaylistItemsActivity.PLAYLIST_ID_EXTRA);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.initDelegate(savedInstanceState, Analytics.pagePlaylistAddItem);
        setContentView(R.layout.activity_choose_playlist);
        setTitle(R.string.str_add_to_playlist);

        setListAdapter(new ChoosePlaylistAdapter(this));
        // Zero divider height and a zero cache color hint, so the list draws no dividers and
        // scrolls over its background without a solid cache color.
        getListView().setDividerHeight(0);
        getListView().setCacheColorHint(0);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        Intent data = new Intent();
        // The row position indexes PlaylistManager directly, so the adapter's rows must follow the
        // manager's playlist order.
        data.putExtra(ListOfPlaylistItemsActivity.PLAYLIST_ID_EXTRA, PlaylistManager.getInstance().getPlaylistAt(position).getID());
        setResult(RESULT_OK, data);
        finish();
    }
}
