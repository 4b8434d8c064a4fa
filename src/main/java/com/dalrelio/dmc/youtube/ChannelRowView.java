/*
 * Grid cell for one channel: an icon above a single-line, end-ellipsized title. bind reads the
 * title from the node's dc:title and the icon from ImageCache, keeping the URI now shown so a
 * rebind with the same URI leaves the image as it is.
 */
package com.dalrelio.dmc.youtube;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.dmc.common.MediaItemInfo;
import com.dalrelio.imagecache.BitmapUtils;
import com.dalrelio.imagecache.ImageCache;

public class ChannelRowView extends BaseRowView
{
    ChannelListAdapter.ListItem item;
    /**
     * URI of the bitmap currently in iconView; null while the placeholder is shown, so the next
     * bind with a URI tries the cache again.
     */
    private String shownThumbnailUri;
    
    private ImageView iconView;
    private TextView titleView;
    
    public ChannelRowView(Context context)
    {
        super(context);
        
        iconView = new ImageView(context);
        iconView.setAdjustViewBounds(false);
        shownThumbnailUri = null;
        iconView.setBackgroundColor(Color.TRANSPARENT);
        addView(iconView, new LayoutParams(ICON_SIZE,ICON_SIZE));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(android.view.Gravity.CENTER);
        addView(titleView, new LayoutParams(ICON_SIZE,LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void applyDefaults()
    {
        // Keeps the 112-pixel width from the base but lets the height grow so the title line fits
        // under the icon.
        super.applyDefaults();
        setLayoutParams(new AbsListView.LayoutParams(ROW_SIZE,AbsListView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind(ChannelListAdapter.ListItem item_)
    {
        // Non-channel items are ignored and leave the cell unchanged.
        if(item_.getViewType() == ChannelListAdapter.ListItem.TYPE_CHANNEL)
        {
            this.item = item_;
            Preconditions.checkTrue(this.item.getViewType() == getViewType());
            
            MediaItemInfo info = ((ChannelListAdapter.ChannelItem)this.item).channel;
            Resolver title = info.getNode().getNodeByName("dc:title");
            // A node without dc:title shows an empty title.
            titleView.setText(title != null ? title.getValue() : "");
            
            String thumbnailUri = info.getAlbumArtUri();
            // Skips icon work when the same URI is already displayed; null equals null here, so a
            // row without a URI keeps whatever it shows.
            if(!BitmapUtils.equalsNullSafe(shownThumbnailUri, thumbnailUri))
            {
                if(thumbnailUri != null)
                {
                    // Only a cached bitmap is read here; the actual loading is started by the
                    // adapter's scroll handling, which redraws and rebinds once the image arrives.
                    info.thumbnail = ImageCache.getInstance().getBitmap(thumbnailUri, ICON_SIZE, ImageCache.STORAGE_TEMP);
                }
                // With a null URI, info.thumbnail keeps any bitmap set earlier and is shown if
                // present.
                if(info.thumbnail != null)
                {
                    iconView.setImageBitmap(info.thumbnail);
                    shownThumbnailUri = thumbnailUri;
                }
                else
                {
                    iconView.setImageResource(R.drawable.yt_channel_no_icon);
                    shownThumbnailUri = null;                    
                }
            }
        }
    }
    
    @Override
    public ChannelListAdapter.ListItem getItem()
    {
        return item;
    }

    @Override
    public int getViewType()
    {
        return ChannelListAdapter.ListItem.TYPE_CHANNEL;
    }
}
