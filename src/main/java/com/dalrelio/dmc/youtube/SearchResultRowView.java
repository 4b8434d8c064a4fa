package com.dalrelio.dmc.youtube;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.imagecache.ImageCache;

/**
 * One channel found by the search: thumbnail, title, and the number of videos and subscribers.
 */
public class SearchResultRowView extends LinearLayout
{
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView detailsView;
    private SearchResultsAdapter.FoundChannel channel = null;

    public SearchResultRowView(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 6 dp is used for the padding and for the side margins of the text column.
        int p = CommonUtils.dpToPx(6);
        setPadding(p, p, p, p);

        iconView = new ImageView(context);
        iconView.setAdjustViewBounds(true);
        // A square icon: the row icon size in dp converted to pixels.
        int size = CommonUtils.dpToPx(BaseRowView.getIconSize());
        addView(iconView, new LinearLayout.LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.LTGRAY);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        texts.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        detailsView = new TextView(context);
        detailsView.setTextColor(Color.GRAY);
        detailsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        texts.addView(detailsView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        // A weight of 1 makes the text column take the width the icon leaves.
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        textsParams.setMargins(p, 0, p, 0);
        addView(texts, textsParams);
    }

    /**
     * Rows are reused, so every view is set on each bind.
     */
    public void bind(SearchResultsAdapter.FoundChannel channel)
    {
        this.channel = channel;
        titleView.setText(channel.getTitle());
        String format = getContext().getString(R.string.str_youtube_found_channel_details_format);
        // The counts are passed as strings. For example, 120 videos becomes "120".
        detailsView.setText(String.format(format, String.valueOf(channel.getVideoCount()), String.valueOf(channel.getSubscriberCount())));

        String uri = channel.getThumbnailUri();
        // The cache is asked only while the channel has no bitmap and has a non-empty URI. The
        // bitmap is kept on the channel afterwards.
        if (channel.thumbnail == null && uri != null && uri.length() > 0)
        {
            channel.thumbnail = ImageCache.getInstance().getBitmap(uri, BaseRowView.getIconSize(), ImageCache.STORAGE_TEMP);
        }
        // The icon is always set, so a reused row never keeps another channel's image.
        if (channel.thumbnail != null)
        {
            iconView.setImageBitmap(channel.thumbnail);
        }
        else
        {
            iconView.setImageResource(R.drawable.yt_channel_no_icon);
        }
    }

    public SearchResultsAdapter.FoundChannel getChannel()
    {
        return channel;
    }
}
