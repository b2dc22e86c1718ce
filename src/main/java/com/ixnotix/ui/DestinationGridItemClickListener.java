/*
 * Starts the detail screen that matches the tapped product's type, passing the product id under a
 * different extra key for each type. The bean comes from the title view's tag, not from position
 * or id, so this depends on the adapter having set that tag on every cell.
 */
package com.ixnotix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnotix.LineProductDetailActivity;
import com.ixnotix.LocalDetailActivity;
import com.ixnotix.R;
import com.ixnotix.VisaDetailActivity;
import com.ixnotix.WifiDetailActivity;
import com.ixnotix.beans.DestDetailBaseBean;

/**
 * Opens a product of the destination's hot grid on its detail screen, by its type. The adapter
 * keeps each cell's bean as the tag of its title.
 */
class DestinationGridItemClickListener implements AdapterView.OnItemClickListener {
	private DestinationDetailActivity activity;

	DestinationGridItemClickListener(DestinationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DestDetailBaseBean bean = (DestDetailBaseBean) view.findViewById(R.id.tv_title).getTag();
		String type = bean.getType();
		Intent intent = new Intent();
		// Comparisons are exact and case-sensitive. For example, "visa" opens VisaDetailActivity
		// with visaID, while a type outside the four listed starts nothing.
		if (type.equals("itinerary")) {
			intent.putExtra("productID", bean.getPid());
			intent.setClass(activity, LineProductDetailActivity.class);
			activity.startActivity(intent);
		} else if (type.equals("visa")) {
			intent.putExtra("visaID", bean.getPid());
			intent.setClass(activity, VisaDetailActivity.class);
			activity.startActivity(intent);
		} else if (type.equals("local")) {
			intent.putExtra("localID", bean.getPid());
			intent.setClass(activity, LocalDetailActivity.class);
			activity.startActivity(intent);
		} else if (type.equals("wifi")) {
			intent.putExtra("wifiID", bean.getPid());
			intent.setClass(activity, WifiDetailActivity.class);
			activity.startActivity(intent);
		}
	}
}
