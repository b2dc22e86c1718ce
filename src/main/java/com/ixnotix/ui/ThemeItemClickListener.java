package com.ixnotix.ui;

/**
 * A tapped product of the theme page opens on its own detail screen, as in the other product
 * lists of TodayThrowOrderAdapter.
 */
class ThemeItemClickListener extends ProductItemClickListener {

	ThemeItemClickListener(ThemeActivity activity) {
		super(activity);
	}
}
