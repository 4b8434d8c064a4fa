package com.dalrelio.dmc.now_playing;

import android.content.Context;
import android.graphics.Bitmap;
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
  private String currentArtUrl;
  
  public RendererItemView(Context context)
  {
    super(context);
    setOrientation(0);
    setGravity(17);
    this.iconView = new ImageView(context);
    this.iconView.setAdjustViewBounds(true);
    this.iconView.setImageResource(R.drawable.raw_dmr_generic_icon);
    this.currentArtUrl = null;
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(48, 48);
    iconParams.setMargins(8, 8, 8, 8);
    addView(this.iconView, iconParams);
    LinearLayout textLayout = new LinearLayout(context);
    textLayout.setOrientation(1);
    this.titleView = new TextView(context);
    this.titleView.setTextColor(-3355444);
    this.titleView.setTextSize(1, 14.0F);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
    titleParams.setMargins(0, 8, 8, 0);
    textLayout.addView(this.titleView, titleParams);
    this.subtitleView = new TextView(context);
    this.subtitleView.setTextColor(-3355444);
    this.subtitleView.setTextSize(1, 12.0F);
    this.subtitleView.setGravity(5);
    LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-1, -2);
    subtitleParams.setMargins(0, 4, 8, 8);
    textLayout.addView(this.subtitleView, subtitleParams);
    addView(textLayout, new LinearLayout.LayoutParams(-1, -2));
  }
  
  private void clearIcon()
  {
    if (this.currentArtUrl != null)
    {
      this.iconView.setImageResource(R.drawable.raw_dmr_generic_icon);
      this.currentArtUrl = null;
    }
  }
  
  public void bindDevice(Identity identity)
  {
    if (identity == null)
    {
      clearIcon();
    }
    else
    {
      String version = identity.getIconUrl();
      if (!BitmapUtils.equalsNullSafe(this.currentArtUrl, version)) {
        if (version == null)
        {
          clearIcon();
        }
        else
        {
          Bitmap bitmap;
          try
          {
            bitmap = BitmapCache.getInstance().loadBitmap(identity.getId(), identity.getIconUrl());
          }
          catch (Exception e)
          {
            ErrorLogger.logWarning(e);
            bitmap = null;
          }
          if (bitmap != null)
          {
            this.iconView.setImageBitmap(bitmap);
            this.currentArtUrl = version;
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
