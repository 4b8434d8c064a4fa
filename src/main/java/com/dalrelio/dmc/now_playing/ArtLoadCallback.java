package com.dalrelio.dmc.now_playing;

import android.graphics.Bitmap;

import com.dalrelio.imagecache.BitmapUtils;
import com.dalrelio.imagecache.ImageLoader;

class ArtLoadCallback
  implements ImageLoader.Callback
{
  final PlaybackControlActivity activity;
  
  ArtLoadCallback(PlaybackControlActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onImageLoaded(String url, Bitmap bitmap, boolean saved, Object token)
  {
    // only the art of the item shown now; an older request may answer late
    if ((bitmap != null) && (BitmapUtils.equalsNullSafe(url, this.activity.currentArtUrl))) {
      this.activity.albumArtView.setImageBitmap(bitmap);
    }
  }
  
  @Override
  public void onImageFailed(String url, Object token)
  {
    // keep the default image
  }
}
