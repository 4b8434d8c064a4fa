package com.dalrelio.dmc.persistent_playlists;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.ArkmcListActivity;
import com.dalrelio.dmc.views.DMCActionBar;
import com.dalrelio.dmc.views.ListViewExt;
import com.dalrelio.dmc.views.Toolbar;

/**
 * The Playlists tab: the list of playlists. A click opens a playlist; in edit mode a click selects
 * a playlist, the toolbar creates, removes and renames, and a drag moves the selected playlist.
 */
public class ListOfPlaylistsActivity extends ArkmcListActivity
{
    private static final int BUTTON_WIDTH = 60;
    private static final int BUTTON_HEIGHT = 40;

    PlaylistListAdapter listAdapter;
    private Toolbar toolbar;
    private final View.OnClickListener editClickListener = new EditPlaylistsClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.initDelegate(savedInstanceState, Analytics.pagePlaylists);
        setContentView(R.layout.activity_list_of_playlists);

        toolbar = (Toolbar) findViewById(R.id.editor_toolbar);
        toolbar.addItem(new AddPlaylistButton(this, this, R.drawable.raw_icon_edit_btn_add, BUTTON_WIDTH, BUTTON_HEIGHT));
        toolbar.addItem(new RemovePlaylistButton(this, this, R.drawable.raw_icon_edit_btn_remove, BUTTON_WIDTH, BUTTON_HEIGHT));
        toolbar.addItem(new RenamePlaylistButton(this, this, R.drawable.raw_icon_edit_btn_rename, BUTTON_WIDTH, BUTTON_HEIGHT));
        toolbar.setVisibility(View.GONE);

        listAdapter = new PlaylistListAdapter(this);
        setListAdapter(listAdapter);

        getListView().setDividerHeight(0);
        getListView().setCacheColorHint(0);
    }

    boolean isEditing()
    {
        // Edit mode is the adapter's selection mode. There is no separate flag.
        return listAdapter.selectionMode;
    }

    void setEditing(boolean editing)
    {
        listAdapter.setSelectionMode(editing);
        toolbar.setVisibility(editing ? View.VISIBLE : View.GONE);
        ((ListViewExt) getListView()).setDragListener(editing ? listAdapter : null);
        showEditButton();
    }

    private void showEditButton()
    {
        DMCActionBar bar = DMCApplication.getInstance().getActionBar();
        if (bar != null) {
            // The right button of the shared action bar reads Done in edit mode and Edit
            // otherwise.
            bar.showRightButton(getString(isEditing() ? R.string.btn_done : R.string.btn_edit), editClickListener);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        showEditButton();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        DMCActionBar bar = DMCApplication.getInstance().getActionBar();
        if (bar != null) {
            // The action bar belongs to the application, so its state is reset when this screen
            // leaves.
            bar.resetState();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Removes the adapter's listeners before the activity goes.
        listAdapter.unregister();
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // The list position is used as the playlist index, so the adapter must list playlists in
        // PlaylistManager order.
        Playlist playlist = PlaylistManager.getInstance().getPlaylistAt(position);
        if (isEditing()) {
            listAdapter.setSelectedId(playlist.getID());
        } else {
            Intent intent = new Intent(this, ListOfPlaylistItemsActivity.class);
            ListOfPlaylistItemsActivity.putPlaylistId(intent, playlist.getID());
            startActivity(intent);
        }
    }
}
