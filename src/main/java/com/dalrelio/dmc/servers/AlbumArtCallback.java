/*
 * Receives the result of an asynchronous image load and puts the bitmap into the thumbnail of one
 * MediaItemRow; on failure the row keeps the image it already shows.
 */
package com.dalrelio.dmc.servers;

import android.graphics.Bitmap;

import com.dalrelio.imagecache.ImageLoader;

class AlbumArtCallback implements ImageLoader.Callback {

	final MediaItemRow row;

	AlbumArtCallback(MediaItemRow row) {
		this.row = row;
	}

	@Override
	public void onImageLoaded(String uri, Bitmap image, boolean memCacheOnly, Object reference) {
		// Sets the bitmap whether or not it came only from the memory cache; the uri and reference
		// arguments are not used.
		row.thumbnail.setImageBitmap(image);
	}

	@Override
	public void onImageFailed(String uri, Object reference) {
		// keep the default image
	}
}
