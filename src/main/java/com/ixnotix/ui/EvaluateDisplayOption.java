package com.ixnotix.ui;

import android.graphics.Bitmap;

import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * The photos of a review are shown as squares of the screen's cell size: the centred square of
 * each downloaded picture, shrunk to the cell when larger.
 */
class EvaluateDisplayOption implements BitmapProcessor {
	private OrderEvaluateSuccessActivity activity;

	EvaluateDisplayOption(OrderEvaluateSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		Bitmap square = Utils.makeAquare(bitmap);
		int size = (int) activity.itemSize;
		if (size > 0 && square.getWidth() > size) {
			return Bitmap.createScaledBitmap(square, size, size, true);
		}
		return square;
	}
}
