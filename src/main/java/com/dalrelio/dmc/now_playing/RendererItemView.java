/*
 * Builds in code a list row for one renderer: a 48 by 48 icon, then a title above a right-aligned
 * subtitle. The row carries the Device it stands for, which NowPlayingActivity reads when the row
 * is tapped. It also tracks the icon URL currently shown, so bindDevice only asks the bitmap cache
 * when that URL changes.
 */
package com.dalrelio.dmc.now_playing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.Identity;
import com.dalrelio.imagecache.BitmapCache;
import com.dalrelio.imagecache.BitmapUtils;

public class RendererItemView
  extends LinearLayout
{
  private ImageView iconView;
  private TextView titleView;
  private TextView subtitleView;
  private Device playbackRef;
  private String currentIconUrl;
  
  public RendererItemView(Context context)
  {
    super(context);
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER);
    this.iconView = new ImageView(context);
    this.iconView.setAdjustViewBounds(true);
    this.iconView.setImageResource(R.drawable.raw_dmr_generic_icon);
    this.currentIconUrl = null;
    // The icon size and margins are raw pixels, while the text sizes below are given in dip.
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(48, 48);
    iconParams.setMargins(8, 8, 8, 8);
    addView(this.iconView, iconParams);
    LinearLayout textLayout = new LinearLayout(context);
    textLayout.setOrientation(LinearLayout.VERTICAL);
    this.titleView = new TextView(context);
    this.titleView.setTextColor(Color.LTGRAY);
    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    titleParams.setMargins(0, 8, 8, 0);
    textLayout.addView(this.titleView, titleParams);
    this.subtitleView = new TextView(context);
    this.subtitleView.setTextColor(Color.LTGRAY);
    this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
    this.subtitleView.setGravity(Gravity.RIGHT);
    LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    subtitleParams.setMargins(0, 4, 8, 8);
    textLayout.addView(this.subtitleView, subtitleParams);
    addView(textLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }
  
  /**
   * Resets to the generic icon only when a custom icon is showing; a null currentIconUrl means the
   * generic icon is already up.
   */
  private void clearIcon()
  {
    if (this.currentIconUrl != null)
    {
      this.iconView.setImageResource(R.drawable.raw_dmr_generic_icon);
      this.currentIconUrl = null;
    }
  }
  
  /**
   * A null identity or a null icon URL shows the generic icon, and a URL equal to the current one
   * does nothing. A new URL is looked up in BitmapCache by device id and URL. A cache failure is
   * logged as a warning and, like a null bitmap, leaves the generic icon with currentIconUrl null,
   * so the next bind tries the load again.
   */
  public void bindDevice(Identity identity)
  {
    if (identity == null)
    {
      clearIcon();
    }
    else
    {
      String version = identity.getIconUrl();
      if (!BitmapUtils.equalsNullSafe(this.currentIconUrl, version)) {
        if (version == null)
        {
          clearIcon();
        }
        else
        {
          Bitmap bitmap;
          try
          {
            bitmap = BitmapCache.getInstance().loadBitmap(identity.getId(), version);
          }
          catch (Exception e)
          {
            ErrorLogger.logWarning(e);
            bitmap = null;
          }
          if (bitmap != null)
          {
            this.iconView.setImageBitmap(bitmap);
            this.currentIconUrl = version;
          }
          else
          {
            clearIcon();
          }
        }
      }
    }
  }
  
  public Device getPlaybackRef()
  {
    return this.playbackRef;
  }
  
  /**
   * Rejects null; getPlaybackRef returns null until this has been called.
   */
  public void setPlaybackRef(Device device)
  {
    Preconditions.checkNotNull(device);
    this.playbackRef = device;
  }
  
  public void setTitle(String title)
  {
    this.titleView.setText(title);
  }
  
  public void setSubtitle(String subtitle)
  {
    this.subtitleView.setText(subtitle);
  }
}
