/*
 * List row for one media item: a thumbnail on the left, and a column holding the title, a detail
 * row with a small icon and description, and a subtitle. bind fetches album art through ImageCache
 * only once per item, storing it in item.thumbnail, and shows it at 120×90 on black. Without art
 * it falls back to a 48×48 type icon. Every branch sets each part's content and visibility, so the
 * view can be rebound to a different item without stale state.
 */
package com.dalrelio.dmc.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelio.imagecache.ImageCache;

/**
 * This class is used to show information about a media item in a list.
 */
public class MediaItemView extends ItemRowView
{
	private ImageView		thumbnail;
	private TextView		titleView;
	private LinearLayout	detailRow;
	private ImageView		detailIcon;
	private TextView		detailText;
	private TextView		subtitleView;
	
	/**
	 * This is also the size requested from ImageCache. The thumbnail's height is three quarters of
	 * it, 90 pixels.
	 */
	private static final int imageWidth = 120;
	private static final int iconSize = 24;


	/**
	 * Create a new instance of this view.
	 */
	public MediaItemView(Context context)
	{
		super(context);
				
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.TOP | Gravity.LEFT);
		
		// Album art or default icon.
		this.thumbnail = new ImageView(context);
		this.thumbnail.setBackgroundColor(Color.TRANSPARENT);
		this.addView(this.thumbnail, new LinearLayout.LayoutParams(imageWidth, imageWidth * 3 / 4));
		
		// Title, etc.
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.TOP | Gravity.LEFT);
		
		// Title
		this.titleView = new TextView(context);
		this.titleView.setTextColor(Color.LTGRAY);
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textLayout.addView(this.titleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Detail row
		this.detailRow = new LinearLayout(context);
		this.detailRow.setOrientation(LinearLayout.HORIZONTAL);
		this.detailRow.setGravity(Gravity.TOP | Gravity.LEFT);
		
		this.detailIcon = new ImageView(context);
		LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(iconSize, iconSize);
		iconLayout.setMargins(0, 0, 4, 0);
		this.detailRow.addView(this.detailIcon, iconLayout);
		
		this.detailText = new TextView(context);
		this.detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		this.detailText.setGravity(Gravity.LEFT);
		this.detailRow.addView(this.detailText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout.LayoutParams detailRowLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		detailRowLayout.setMargins(0, 4, 0, 0);
		textLayout.addView(this.detailRow, detailRowLayout);

		// Subtitle
		this.subtitleView = new TextView(context);
		this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		this.subtitleView.setGravity(Gravity.LEFT);
		textLayout.addView(this.subtitleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Add the full text layout.
		LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout2.setMargins(4, 0, 4, 0);
		this.addView(textLayout, layout2);
	}


	public static int getThumbnailSize()
	{
		return imageWidth;
	}


	/**
	 * Protected so subclasses can change the fallback thumbnail. The detail icon still uses
	 * getIconResource directly.
	 */
	protected int getDefaultIcon(int type)
	{
		return getIconResource(type);
	}


	@Override
	public int getViewType()
	{
		return VIEW_TYPE_ITEM;
	}


	/**
	 * Bind this view to a media item for displaying information about it.
	 * @param item Information about the media item.
	 */
	@Override
	public void bind(MediaItemInfo item)
	{		
		// Display album art or default icon.
		super.bindItem(item);
		int type = item.getType();
		// Art is looked up only while item.thumbnail is null, so later binds of the same item
		// reuse the cached bitmap.
		if (item.thumbnail == null) {
			String albumArtUrl = item.getAlbumArtUri();
			if (albumArtUrl != null) {
				// STORAGE_TEMP is passed to ImageCache as the storage mode. A null result falls
				// through to the default icon below.
				item.thumbnail = ImageCache.getInstance().getBitmap(albumArtUrl, getThumbnailSize(), ImageCache.STORAGE_TEMP);
			}
		}
		if (item.thumbnail != null) {
			// Layout params are replaced on every bind, because the other branch shrinks the same
			// view to 48×48.
			LinearLayout.LayoutParams thumbnailLayout = new LinearLayout.LayoutParams(imageWidth, imageWidth * 3 / 4);
			this.thumbnail.setLayoutParams(thumbnailLayout);
			this.thumbnail.setBackgroundColor(Color.BLACK);
			this.thumbnail.setImageBitmap(item.thumbnail);
			this.detailIcon.setVisibility(View.VISIBLE);
		}
		else {
			LinearLayout.LayoutParams thumbnailLayout = new LinearLayout.LayoutParams(48, 48);
			thumbnailLayout.setMargins(4, 4, 4, 4);
			this.thumbnail.setLayoutParams(thumbnailLayout);
			this.thumbnail.setBackgroundColor(Color.TRANSPARENT);
			this.thumbnail.setImageResource(getDefaultIcon(type));
			// Without a thumbnail, the detail row shows its text only.
			this.detailIcon.setVisibility(View.GONE);
		}

		// The title.
		this.titleView.setText(getTitle(type));
		this.titleView.setTextColor(usesNormalIcon() ? Color.LTGRAY : Color.GRAY);

		// The detail row.
		final int green = Color.argb(0xff, 0x00, 0xc0, 0x10);
		String detail = item.getDescription();
		if (detail == null) {
			// A null description hides the whole detail row.
			this.detailRow.setVisibility(View.GONE);
		}
		else {
			this.detailRow.setVisibility(View.VISIBLE);
			this.detailText.setText(detail);
			this.detailText.setTextColor(usesNormalIcon() ? green : Color.GRAY);
			this.detailIcon.setImageResource(getIconResource(type));
		}

		// The subtitle.
		String s = item.getYouTubeErrorUrl();
		// The subtitle shows only when getYouTubeErrorUrl() returns text.
		if (s == null) {
			this.subtitleView.setVisibility(View.GONE);
		}
		else {
			this.subtitleView.setVisibility(View.VISIBLE);
			this.subtitleView.setText(s);
			this.subtitleView.setTextColor(green);
		}
	}
}
