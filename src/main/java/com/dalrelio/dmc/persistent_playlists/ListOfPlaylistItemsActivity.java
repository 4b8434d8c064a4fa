/*
 * Screen for one playlist's items, chosen by the id passed in the intent. Outside edit mode a tap
 * plays the item through SelectionHolder and PlaybackInitializerActivity, or warns when its server
 * is offline; in edit mode a tap selects the item for the toolbar buttons and the list takes
 * drags. The edit state lives in the adapter's selectionMode, and setEditing keeps the toolbar,
 * the drag listener and the action bar button in step with it. The playlist is fetched again from
 * PlaylistManager on create and on each tap, and the screen closes if it is missing at start.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.ArkmcListActivity;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.servers.PlaybackInitializerActivity;
import com.dalrelio.dmc.servers.SelectionHolder;
import com.dalrelio.dmc.views.DMCActionBar;
import com.dalrelio.dmc.views.ListViewExt;
import com.dalrelio.dmc.views.Toolbar;

/**
 * The items of one playlist. A click plays the item (through the item screen); in edit mode a click
 * selects an item, the toolbar removes and renames it, and a drag moves it.
 */
public class ListOfPlaylistItemsActivity extends ArkmcListActivity
{
    /**
     * Intent key for the playlist id; ChoosePlaylistActivity uses the same key for its result.
     */
    public static final String PLAYLIST_ID_EXTRA = "playlist_id";

    /**
     * Width and height given to both toolbar buttons.
     */
    private static final int BUTTON_WIDTH = 60;
    private static final int BUTTON_HEIGHT = 40;

    String playlistId = null;
    PlaylistAdapter listAdapter;
    private Toolbar toolbar;
    /**
     * Built once with the field, so the action bar button gets the same listener on every refresh.
     */
    private final View.OnClickListener editClickListener = new EditItemsClickListener(this);

    public static void putPlaylistId(Intent intent, String playlistId)
    {
        // Both arguments are checked before the extra is written.
        Preconditions.checkNotNull(intent);
        Preconditions.checkNotNull(playlistId);
        intent.putExtra(PLAYLIST_ID_EXTRA, playlistId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.initDelegate(savedInstanceState, Analytics.pagePlaylistItems);
        setContentView(R.layout.activity_list_of_playlist_items);
        findViewById(R.id.MainLinearLayout).setBackgroundResource(R.drawable.main_background_xml);

        // A missing extra gives null here; whatever getPlaylist returns for it decides whether the
        // screen stays.
        playlistId = getIntent().getStringExtra(PLAYLIST_ID_EXTRA);
        Playlist playlist = PlaylistManager.getInstance().getPlaylist(playlistId);
        if (playlist == null) {
            // Return right after finish so the toolbar and adapter stay unset; onDestroy checks
            // listAdapter for null because of this path.
            finish();
            return;
        }
        setTitle(playlist.getName());

        toolbar = (Toolbar) findViewById(R.id.editor_toolbar);
        toolbar.addItem(new RemovePlaylistItemButton(this, this, R.drawable.raw_icon_edit_btn_remove, BUTTON_WIDTH, BUTTON_HEIGHT));
        toolbar.addItem(new RenamePlaylistItemButton(this, this, R.drawable.raw_icon_edit_btn_rename, BUTTON_WIDTH, BUTTON_HEIGHT));
        // Hidden until edit mode is entered.
        toolbar.setVisibility(View.GONE);

        // The adapter is bound to this playlist id and unregistered in onDestroy.
        listAdapter = new PlaylistAdapter(this, playlistId);
        setListAdapter(listAdapter);

        getListView().setDividerHeight(0);
        getListView().setCacheColorHint(0);
        // Sets the button label from the adapter's starting selection mode.
        showEditButton();
    }

    boolean isEditing()
    {
        // Edit state is not stored on the screen: the adapter's selectionMode is the only record,
        // so the screen and adapter cannot disagree.
        return listAdapter.selectionMode;
    }

    void setEditing(boolean editing)
    {
        // The adapter is switched first, so showEditButton below reads the new mode when it picks
        // the label.
        listAdapter.setSelectionMode(editing);
        toolbar.setVisibility(editing ? View.VISIBLE : View.GONE);
        ((ListViewExt) getListView()).setDragListener(editing ? listAdapter : null);
        showEditButton();
    }

    private void showEditButton()
    {
        DMCActionBar bar = CommonUtils.getActionBar(this);
        if (bar != null) {
            // Done while editing, Edit otherwise; both labels share editClickListener, which flips
            // the mode.
            bar.showRightButton(getString(isEditing() ? R.string.btn_done : R.string.btn_edit), editClickListener);
            // the button mode hides the bar's status text; it still shows the screen's title, the playlist's name
            bar.setStatusText(getTitle().toString());
            // The first status line is made visible again after its text is set.
            bar.findViewById(R.id.action_bar_status_text_1).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Null when onCreate finished early because the playlist was missing.
        if (listAdapter != null) {
            listAdapter.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // Fetched anew on each tap; if the playlist was deleted in the meantime, the tap does
        // nothing.
        Playlist playlist = PlaylistManager.getInstance().getPlaylist(playlistId);
        if (playlist == null) {
            return;
        }
        // The position is used directly as the item index, so adapter rows must match the
        // playlist's item order.
        PlaylistItem item = playlist.getItemAt(position);
        if (isEditing()) {
            listAdapter.setSelectedId(item.getId());
        } else if (!PlaylistAdapter.isServerAvailable(item)) {
            // Server offline: an alert is shown instead of playing, and its button click goes to
            // NoOpDialogClickListener.
            CommonUtils.showDialog(this, android.R.drawable.ic_dialog_alert, R.string.alert_cant_play_playlist_item_server_offline_title,
                    R.string.alert_cant_play_playlist_item_server_offline_message, Integer.valueOf(R.string.btn_ok), null, null,
                    new NoOpDialogClickListener(this));
        } else {
            Analytics.trackEvent(Analytics.categoryPlaylists, Analytics.eventChooseMediaItem, null, 0);
            // The playlist and item id are put in the SelectionHolder singleton before
            // PlaybackInitializerActivity starts; the intent itself carries no extras.
            SelectionHolder.getInstance().select(playlist, item.getId());
            startActivity(new Intent(this, PlaybackInitializerActivity.class));
        }
    }
}
