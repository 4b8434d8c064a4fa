/*
 * Horizontal row showing a 32 dp icon and a 14 dp label for one playlist item, with 6 dp margins.
 * The three bind methods set the text, colour, icon and background for the normal, dimmed and
 * editing states. Icon and background resource ids are cached, so binding a recycled row again to
 * the same state skips reloading those drawables.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.common.DidlUtils;

public class PlaylistItemRowView extends LinearLayout
{
    /**
     * Zero means no icon set yet; setIcon compares against this to skip redundant setImageResource
     * calls.
     */
    private int iconResId = 0;

    /**
     * Same caching rule as iconResId, applied to the row background.
     */
    private int backgroundResId = 0;

    private ImageView icon = null;

    private TextView label;

    public PlaylistItemRowView(Context context)
    {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        int margin = CommonUtils.dpToPx(6);

        this.icon = new ImageView(context);
        int iconSize = CommonUtils.dpToPx(32);
        this.icon.setAdjustViewBounds(true);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.setMargins(margin, margin, margin, margin);
        addView(this.icon, iconParams);

        this.label = new TextView(context);
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        // The label takes the remaining width after the fixed-size icon.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No left margin, since the icon's right margin already separates the two.
        labelParams.setMargins(0, margin, margin, margin);
        addView(this.label, labelParams);
    }

    /**
     * Chooses the icon from the DIDL type of the item's UPnP class. A container, a generic item,
     * audio, video and image each have their own icon, and any other type falls back to the
     * unknown-object icon.
     */
    private int iconFor(PlaylistItem item)
    {
        int type = DidlUtils.getType(item.getUpnpClass());

        switch (type) {
            case DidlUtils.TYPE_CONTAINER:
                return R.drawable.raw_dms_container;
            case DidlUtils.TYPE_ITEM:
                return R.drawable.raw_dms_item_unknown_normal;
            case DidlUtils.TYPE_AUDIO:
                return R.drawable.raw_dms_item_audio_normal;
            case DidlUtils.TYPE_VIDEO:
                return R.drawable.raw_dms_item_video_normal;
            case DidlUtils.TYPE_IMAGE:
                return R.drawable.raw_dms_item_image_normal;
        }
        return R.drawable.raw_dms_object_unknown;
    }

    /**
     * Reloads the drawable only when the resource id differs from the cached one.
     */
    private void setIcon(int iconRes)
    {
        if (this.iconResId != iconRes) {
            this.iconResId = iconRes;
            this.icon.setImageResource(this.iconResId);
        }
    }

    private void setBackgroundRes(int backgroundRes)
    {
        if (this.backgroundResId != backgroundRes) {
            this.backgroundResId = backgroundRes;
            setBackgroundResource(this.backgroundResId);
        }
    }

    public void bindNormal(PlaylistItem item)
    {
        this.label.setText(item.name());
        this.label.setTextColor(Color.LTGRAY);
        setIcon(iconFor(item));
        setBackgroundRes(R.drawable.cell_background_playlist);
    }

    /**
     * Same as bindNormal but with gray text instead of light gray.
     */
    public void bindDimmed(PlaylistItem item)
    {
        this.label.setText(item.name());
        this.label.setTextColor(Color.GRAY);
        setIcon(iconFor(item));
        setBackgroundRes(R.drawable.cell_background_playlist);
    }

    /**
     * Uses the fixed editing icon and the selected background regardless of the item type.
     */
    public void bindEditing(PlaylistItem item)
    {
        this.label.setText(item.name());
        this.label.setTextColor(Color.DKGRAY);

        setIcon(R.drawable.raw_icon_playlist_editing);
        setBackgroundRes(R.drawable.cell_background_playlist_selected);
    }
}
