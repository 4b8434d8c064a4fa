/*
 * Shows the chosen media item as a header row with a thumbnail and a title. bind fills the title
 * from the item's metadata and, if the item names album art, starts an asynchronous image load
 * whose callback later replaces the default picture. The row is never selectable.
 */
package com.dalrelio.dmc.servers;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.DidlUtils;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.imagecache.ImageLoader;
import com.dalrelio.debug.Preconditions;

public class MediaItemRow extends LinearLayout implements ListRow {

    private TextView titleView;
    private DataSource item;
    ImageView thumbnail;
    /**
     * One callback per row, holding this row, so each load result reaches the thumbnail of the row
     * that asked for it.
     */
    private final ImageLoader.Callback artCallback = new AlbumArtCallback(this);
    
    public MediaItemRow(Context context) {
	super(context);
	setOrientation(LinearLayout.HORIZONTAL);
	setGravity(Gravity.CENTER);
	// create the thumbnail
	thumbnail = new ImageView(context);
	// Caps the image at 200 px each way and keeps its aspect ratio inside the 200x200 box set
	// below.
	thumbnail.setMaxHeight(200);
	thumbnail.setMaxWidth(200);
	thumbnail.setAdjustViewBounds(true);
	LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(200, 200);
	thumbnailParams.setMargins(8, 8, 8, 8);
	addView(thumbnail, thumbnailParams);
	thumbnail.setImageResource(R.drawable.raw_album_art_default);
	// create the text view
	titleView = new TextView(context);
	titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
	titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
	titleParams.setMargins(0, 8, 8, 8);
	addView(titleView, titleParams);
    }
    
    public void bind(DataSource item) {
	Preconditions.checkNotNull(item);
	this.item = item;
	String title = DidlUtils.buildTitle(this.item);
	titleView.setText(title == null ? "Untitled" : title);
	// Without an album art node no load starts and the default image stays.
	Resolver artNode = item.getNode("upnp:albumArtURI");
	if (artNode != null) {
	    String artUri = artNode.getValue();
	    // The load is asynchronous; AlbumArtCallback sets the bitmap when it arrives and leaves
	    // the default image on failure.
	    ImageLoader.getInstance().load(artUri, 0, null, artCallback, null);
	}
    }

    @Override
    public int getViewType() {
	return ListRow.VIEW_TYPE_MEDIA_ITEM;
    }

    @Override
    public boolean isSelectable() {
	return false;
    }

    @Override
    public View getView() {
	return this;
    }
}
