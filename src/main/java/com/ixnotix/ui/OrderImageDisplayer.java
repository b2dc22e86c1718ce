package com.ixnotix.ui;

import android.graphics.Bitmap;

import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Prepares the product picture of the order confirmation: it is cut to the square of image_main,
 * and a tiny copy of it, blown up by image_background, gives the header a blurred backdrop in the
 * picture's colours. The image loader calls this off the main thread.
 */
class OrderImageDisplayer implements BitmapProcessor {
	private OrderConfirmActivity activity;

	OrderImageDisplayer(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		Bitmap square = Utils.makeAquare(bitmap);
		final Bitmap backdrop = Bitmap.createScaledBitmap(square, 8, 8, true);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.backgroundImageView.setImageBitmap(backdrop);
			}
		});
		return square;
	}
}
