/*
 * Screen that asks where a chosen media item should go: a renderer on the network, the built-in
 * player, another app, or a saved playlist. onCreate takes the playlist and entry left in
 * SelectionHolder, clears the holder, builds the ServerAdapter and starts a metadata browse for
 * the entry through MetadataCallback. A tap on a row then starts playback, launches a viewer
 * intent, or adds the item to a playlist. finish releases the browse request, the playback
 * subscription and the adapter, and Back also goes through finish.
 */
package com.dalrelio.dmc.servers;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.playback.PlaybackBridge;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.MediaServerManager;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.ArkmcListActivity;
import com.dalrelio.dmc.common.BuildFlags;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.common.DidlUtils;
import com.dalrelio.dmc.common.DeviceRowView;
import com.dalrelio.dmc.common.MainMenuHelper;
import com.dalrelio.dmc.persistent_playlists.ChoosePlaylistActivity;
import com.dalrelio.dmc.persistent_playlists.PlaylistItem;
import com.dalrelio.dmc.persistent_playlists.PlaylistManager;
import com.dalrelio.dmc.playback2.PlaybackController;
import com.dalrelio.dmc.playback2.PlayerRegistry;
import com.dalrelio.dmc.playback2.Playlist;
import com.dalrelio.dmc.api.Callback;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.MediaSession;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.dmc.api.Sink;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.api.EventChannel;
import com.dalrelio.dmc.upnp_renderer.common.ResourceSelector;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.io.File;

public class PlaybackInitializerActivity extends ArkmcListActivity {

    /**
     * Request code that ties the playlist chooser's result back to onActivityResult.
     */
    private static final int REQUEST_CHOOSE_PLAYLIST = 1;

    private Playlist playlist = null;
    private Playlist.Item selectedEntry = null;
    /**
     * Full metadata of the selected entry; the playlist actions read its class node directly,
     * while the external-player action checks it for null first.
     */
    DataSource selectedItem;
    String rendererUdn = null;
    EventChannel browseSubscription;
    ServerAdapter listAdapter;
    /**
     * Receives the result of the metadata browse started in onCreate.
     */
    final Callback metadataCallback = new MetadataCallback(this);
    private Sink playbackSubscription = null;
    /**
     * The two play paths use different observers: a network renderer gets the start observer, the
     * built-in player gets the error observer.
     */
    private final StatusObserver playbackStartCallback = new PlaybackStartCallback(this);
    private final StatusObserver playbackErrorCallback = new PlaybackErrorCallback(this);

    /**
     * Tells entries apart by an object id prefix; selectedEntry must already be set, so this is
     * only called after onCreate has checked it.
     */
    private boolean isYoutubeItem() {
	Preconditions.checkNotNull(selectedEntry);
	String metadata = selectedEntry.getObjectId();
	Preconditions.checkNotNull(metadata);
	return (metadata == null) ? false : metadata.startsWith("yt-ark");
    }

    /**
     * Every build that is not full, and any item whose server UDN is missing or differs from the
     * local media server's UUID, counts as remote. Only an item from the local server is split by
     * the prefix check. Example: a full build, local UUID equal to the entry's server UDN and an
     * id without the prefix gives the local server category.
     */
    private String getTrackingLabel() {
	String trackingLabel;
	if (!BuildFlags.getInstance().isFull()) {
	    trackingLabel = Analytics.categoryMediaItemsRemoteDms;
	} else {
	    String localUdn = MediaServerManager.getUuid();
	    String serverUdn = selectedEntry.getServerUdn();
	    if (localUdn == null || serverUdn == null) {
		trackingLabel = Analytics.categoryMediaItemsRemoteDms;
	    } else if (!localUdn.equals(serverUdn)) {
		trackingLabel = Analytics.categoryMediaItemsRemoteDms;
	    } else {
		trackingLabel = isYoutubeItem() ? Analytics.categoryMediaItemsYouTube
			: Analytics.categoryMediaItemsArkMcDms;
	    }
	}
	return trackingLabel;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent appEvent) {
        boolean eventConsumed = false;
        if (appEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (appEvent.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
            }
            eventConsumed = true; // indicate that this event was handled!
        } else {
            eventConsumed = super.dispatchKeyEvent(appEvent);
        }
        return eventConsumed;
    }

    /**
     * Each resource is closed once and then set to null, so a second call does nothing. The
     * adapter is detached from the list before it is released, so the list stops asking it for
     * views.
     */
    void releaseResources() {
	if (browseSubscription != null) {
	    browseSubscription.close();
	    browseSubscription = null;
	}
	if (playbackSubscription != null) {
	    playbackSubscription.close();
	    playbackSubscription = null;
	}
	if (listAdapter != null) {
	    setListAdapter(null);
	    listAdapter.releaseResources();
	    listAdapter = null;
	}
    }

    @Override
    public void finish() {
	// Runs before super.finish, so the subscriptions close on every path that ends the screen.
	releaseResources();
	super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Only a confirmed choice from the playlist chooser adds the item; a cancelled chooser leaves
	// the screen open. The new entry copies the server UDN and object id from selectedEntry and
	// the class and title from selectedItem, so the metadata must be set by then.
	if (requestCode == REQUEST_CHOOSE_PLAYLIST && resultCode == RESULT_OK) {
	    Preconditions.checkNotNull(data);
	    String playlistId = ChoosePlaylistActivity.getPlaylistId(data);
	    PlaylistItem item = new PlaylistItem(selectedEntry.getServerUdn(), selectedEntry.getObjectId(),
		    selectedItem.getNodeByName("upnp:class").getValue(), DidlUtils.buildTitle(selectedItem));
	    PlaylistManager.getInstance().getPlaylist(playlistId).addItem(item);
	    finish();
	}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	// Hands the saved state and the analytics page name to the base class's delegate setup.
	super.initDelegate(savedInstanceState, Analytics.pageChoosingPlayer);
	setContentView(R.layout.activity_playback_initializer);
	findViewById(R.id.MainLinearLayout).setBackgroundResource(R.drawable.main_background_xml);

	// we need these...
	playlist = SelectionHolder.getInstance().getContainer();
	selectedEntry = SelectionHolder.getInstance().getSelectedItem();
	// The holder is cleared right after it is read, so a later screen does not pick up this
	// selection; without both values the screen closes at once.
	SelectionHolder.getInstance().clear();
	if (playlist == null || selectedEntry == null) {
	    finish();
	} else {
	    // Playlist rows are left out for entries of the prefixed kind.
	    boolean includePlaylistEditOptions = !isYoutubeItem();
	    listAdapter = new ServerAdapter(this, DMCApplication.getInstance().getDmcDevice().getProvider().getRendererCache(),
		    includePlaylistEditOptions);
	    setListAdapter(listAdapter);
	    
	    // If no session exists for the entry's server, no browse starts and the metadata stays
	    // unset.
	    MediaSession serverSession = DMCApplication.getInstance().getDmcDevice().getProvider()
		    .getSession(selectedEntry.getServerUdn());
	    if (serverSession != null) {
		browseSubscription = serverSession.newBrowseRequest();
		browseSubscription.browseMetadata(selectedEntry.getObjectId(), metadataCallback);
	    }
	    
	    // With no dividers, the rows rely on their own cell backgrounds; the selector is drawn on
	    // top of them.
	    getListView().setDividerHeight(0);
	    getListView().setCacheColorHint(0);
	    getListView().setDrawSelectorOnTop(true);
	    getListView().setSelector(R.drawable.back1_cell_list_selector);
	    getListView().setVerticalScrollBarEnabled(false);
	}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return MainMenuHelper.inflateMenu(this, menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        try {
	    // Rows are told apart by class first: a DeviceRowView is a network renderer keyed by its
	    // UDN, and any other ListRow is handled by its view type. The outer try logs any failure
	    // instead of letting it escape the click handler.
	    if (v instanceof DeviceRowView) {
		Analytics.trackEvent(getTrackingLabel(), Analytics.eventSendToRemoteDmr, null, 0);
		// The tapped row's key becomes the renderer UDN, and a controller for the whole playlist
		// is created starting at the selected entry.
		rendererUdn = ((DeviceRowView) v).getKey();
		PlaybackController controller = PlayerRegistry.getInstance().create(playlist, selectedEntry.id(),
			rendererUdn);
		try {
		    controller.getCallbacks().play(playbackStartCallback);
		    // The progress indicator is shown only if play did not throw.
		    CommonUtils.setProgressVisible(this, true);
		} catch (Exception x) {
		    ErrorLogger.logError(x);
		}
	    } else if (v instanceof ListRow) {
		ListRow row = (ListRow) v;
		switch (row.getViewType()) {
		case ListRow.VIEW_TYPE_ACTION_PLAYLIST:
		    Analytics.trackEvent(getTrackingLabel(), Analytics.eventAddToPlaylist, null, 0);
		    startActivityForResult(new Intent(this, ChoosePlaylistActivity.class), REQUEST_CHOOSE_PLAYLIST);
		    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		    break;
		case ListRow.VIEW_TYPE_ACTION_ADD:
		    Analytics.trackEvent(getTrackingLabel(), Analytics.eventAddToPlaylist, null, 0);
		    // Quick add goes to the currently selected playlist; if none is selected, the tap does
		    // nothing and the screen stays open.
		    String playlistId = PlaylistManager.getInstance().getSelectedId();
		    if (playlistId != null) {
			PlaylistItem item = new PlaylistItem(selectedEntry.getServerUdn(), selectedEntry.getObjectId(),
				selectedItem.getNodeByName("upnp:class").getValue(),
				DidlUtils.buildTitle(selectedItem));
			PlaylistManager.getInstance().getPlaylist(playlistId).addItem(item);
			finish();
		    }
		    break;
		case ListRow.VIEW_TYPE_EXTERNAL_PLAYER:
		    Analytics.trackEvent(getTrackingLabel(), Analytics.eventSendTo3rdPartyPlayer, null, 0);
		    // A built-in player controller registered under this device's own UDN is released
		    // before the item is handed to another app.
		    PlaybackController builtInPlayer = PlayerRegistry.getInstance().get(DMCApplication.getInstance().getUdn());
		    if (builtInPlayer != null) {
			builtInPlayer.release();
		    }
		    // Each missing piece (metadata, res node, its value, protocolInfo, or fewer than four
		    // fields) ends the action quietly without launching anything.
		    if (selectedItem != null) {
			Resolver resNode = selectedItem.getNode("res");
			if (resNode != null) {
			    String path = resNode.getValue();
			    if (path != null) {
				// A URL chosen by ResourceSelector replaces the res node's own value when one is
				// found.
				ResourceSelector.Resource r = ResourceSelector.selectResource(selectedItem);
				if (r != null) {
				    path = r.url;
				}
				String cachePath;
				try {
				    // When the bridge maps the URL to a local file, that file's URI is used; if
				    // the bridge throws or returns null, the network URL is parsed instead.
				    cachePath = PlaybackBridge.toLocalPath(path);
				} catch (Exception x) {
				    ErrorLogger.logError(x);
				    cachePath = null;
				}
				Uri uri;
				if(cachePath == null) {
				    uri = Uri.parse(path);
				} else {
				    uri = Uri.fromFile(new File(cachePath));
				}
				Resolver protocolNode = resNode.getNodeByName("res@protocolInfo");
				if (protocolNode != null) {
				    String protocol = protocolNode.getValue();
				    if (protocol != null) {
					// protocolInfo holds colon-separated fields, so "http-get:*:audio/mpeg:*"
					// splits into four and gives "audio/mpeg".
					String[] parts = protocol.split(":", 0);
					if (parts.length >= 4) {
					    // the third protocolInfo field holds the content format
					    String mime = parts[2];
					    // A format that is not audio, video or image, such as "*", is replaced by
					    // a wildcard type taken from the item's UPnP class; any other class keeps
					    // the original string.
					    boolean hasMime = mime.startsWith("audio/") || mime.startsWith("video/")
						    || mime.startsWith("image/");
					    if (!hasMime) {
						switch (DidlUtils.getType(selectedItem
							.getNodeByName("upnp:class").getValue())) {
						case DidlUtils.TYPE_AUDIO:
						    mime = "audio/*";
						    break;
						case DidlUtils.TYPE_VIDEO:
						    mime = "video/*";
						    break;
						case DidlUtils.TYPE_IMAGE:
						    mime = "image/*";
						    break;
						default:
						    break;
						}
					    }
					    Intent i = new Intent();
					    i.setAction(android.content.Intent.ACTION_VIEW);
					    i.setDataAndType(uri, mime);
					    // ACTION_VIEW lets the system pick an app for this URI and type; if no app
					    // can handle it, startActivity throws and the outer catch logs it.
					    startActivity(i);
					}
				    }
				}
			    }
			}
		    }
		    break;
		case ListRow.VIEW_TYPE_ACTION_PLAY:
		    Analytics.trackEvent(getTrackingLabel(), Analytics.eventSendToBuiltInPlayer, null, 0);
		    // Plays on this device by using the application's own UDN as the renderer.
		    rendererUdn = DMCApplication.getInstance().getUdn();
		    PlaybackController controller = PlayerRegistry.getInstance().create(playlist, selectedEntry.id(), rendererUdn);
		    try {
			controller.getCallbacks().play(playbackErrorCallback);
			CommonUtils.setProgressVisible(this, true);
		    } catch (Exception x) {
			ErrorLogger.logError(x);
		    }
		    break;
		}
	    }
	} catch (Exception x) {
	    ErrorLogger.logError(x);
	}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MainMenuHelper.onMenuItemSelected(this, item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
