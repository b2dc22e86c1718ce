package com.ixnotix.ui;

import android.graphics.Bitmap;

import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Crops the destination's header picture to the 640:418 of its image view before it is cached.
 */
class ImageLoadListener implements BitmapProcessor {

	ImageLoadListener(DestinationDetailActivity activity) {
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		return Utils.makeRectWH(bitmap, 640, 418);
	}
}
