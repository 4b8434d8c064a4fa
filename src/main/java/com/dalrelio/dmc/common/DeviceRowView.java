/*
 * Builds a horizontal list row with a 48-pixel icon beside a title and a right-aligned subtitle.
 * The icon switches between a default drawable resource and a bitmap from the bitmap cache.
 * currentImageUrl records which icon URL is showing, with null meaning the default, so bindItem
 * reloads only when the identity's icon URL differs. key is a caller-assigned tag that starts as
 * an empty string.
 */
package com.dalrelio.dmc.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelio.dmc.api.Identity;
import com.dalrelio.imagecache.BitmapCache;
import com.dalrelio.imagecache.BitmapUtils;
import com.dalrelio.debug.Preconditions;

public class DeviceRowView extends LinearLayout {

    private int imageResId;
    private ImageView icon;
    private TextView titleView;
    private TextView subtitleView;
    private String key;
    private String currentImageUrl;

    public DeviceRowView(Context context, int imageId)
    {
        super(context);
        key = "";
        imageResId = imageId;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setAdjustViewBounds(true);
        icon.setImageResource(imageResId);
        currentImageUrl = null;
        // The icon size and margins are raw pixels, while the text sizes set below use dip units.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(48, 48);
        params.setMargins(8,8,8,8);
        addView(icon, params);
        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.LTGRAY);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 8, 8, 0);
        innerLayout.addView(titleView, params);
        subtitleView = new TextView(context);
        subtitleView.setTextColor(Color.LTGRAY);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subtitleView.setGravity(Gravity.RIGHT);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 4, 8, 8);
        innerLayout.addView(subtitleView, params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(innerLayout, params);
    }

    /**
     * Touches the icon only when a bitmap is showing, so repeated resets leave the default in
     * place without reloading it.
     */
    private void resetImage() {
        if (currentImageUrl != null)
        {
            icon.setImageResource(imageResId);
            currentImageUrl = null;
        }
    }

    public String getKey()
    {
        return key;
    }

    /**
     * A null identity, an empty or missing icon URL, or a cache miss all fall back to the default
     * icon. When the URL equals the one shown, nothing happens. After a miss currentImageUrl stays
     * null, so the next bind with that URL tries the cache again.
     */
    public void bindItem(Identity info)
    {
        if (info == null)
        {
            resetImage();
        } else
        {
            String version = info.getIconUrl();
            if (!BitmapUtils.equalsNullSafe(currentImageUrl, version))
            {
                if (version != null && version.length() != 0)
                {
                    // Looks up the bitmap by identity ID and icon URL; a null return means nothing
                    // is available yet, and the default is kept.
                    Bitmap bitmap = BitmapCache.getInstance().loadBitmap(info.getId(), info.getIconUrl());
                    if (bitmap != null)
                    {
                        icon.setImageBitmap(bitmap);
                        currentImageUrl = version;
                    } else
                    {
                        resetImage();
                    }
                } else
                {
                    resetImage();
                }
            }
        }
    }

    public void setKey(String s)
    {
        Preconditions.checkNotNull(s);
        key = s;
    }

    public void setTitle(String text)
    {
        titleView.setText(text);
    }

    public void setSubtitle(String text)
    {
        subtitleView.setText(text);
    }
}
