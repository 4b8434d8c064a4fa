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
    private static final String EXTRA_PLAYLIST_ID = "playlist_id";

    public static String getPlaylistId(Intent data)
    {
        return data.getStringExtra(EXTRA_PLAYLIST_ID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.initDelegate(savedInstanceState, Analytics.pagePlaylistAddItem);
        setContentView(R.layout.activity_choose_playlist);
        setTitle(R.string.str_add_to_playlist);

        setListAdapter(new ChoosePlaylistAdapter(this));
        getListView().setDividerHeight(0);
        getListView().setCacheColorHint(0);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        Intent data = new Intent();
        data.putExtra(EXTRA_PLAYLIST_ID, PlaylistManager.getInstance().getPlaylistAt(position).getID());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
