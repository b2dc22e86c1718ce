/*
 * Item-click handler for the continent list: it moves the highlight to the tapped row and replaces
 * the country list's adapter with that continent's countries.
 */
package com.ixnotix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ixnotix.adapter.AllDestCountryAdapter;

/**
 * A tapped continent becomes the selected one and the right list shows its countries.
 */
class ContinentItemClickListener implements AdapterView.OnItemClickListener {
	private AllDestinationActivity activity;

	ContinentItemClickListener(AllDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.continentAdapter.setSelectedPosition(position);
		// Invalidating the data set forces the rows to redraw, so the highlight leaves the old
		// row.
		activity.continentAdapter.notifyDataSetInvalidated();
		// A new adapter is built on every tap instead of swapping the data in the old one.
		activity.countryAdapter = new AllDestCountryAdapter(activity,
				activity.continents.get(position).getListDest(), 1);
		activity.countryList.setAdapter(activity.countryAdapter);
	}
}
