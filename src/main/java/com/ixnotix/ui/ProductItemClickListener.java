package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnotix.LineProductDetailActivity;
import com.ixnotix.LocalDetailActivity;
import com.ixnotix.R;
import com.ixnotix.VisaDetailActivity;
import com.ixnotix.WifiDetailActivity;
import com.ixnotix.beans.TodayThrowOrderBean;

/**
 * Opens the tapped product of a TodayThrowOrderAdapter list on its own detail screen, by its
 * type and under that screen's extra. The adapter keeps each row's bean as the tag of its title.
 */
class ProductItemClickListener implements AdapterView.OnItemClickListener {
	private Context context;

	ProductItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TodayThrowOrderBean bean = (TodayThrowOrderBean) view.findViewById(R.id.title).getTag();
		String type = bean.getType();
		Intent intent = new Intent();
		if (type.equals("itinerary")) {
			intent.putExtra("productID", bean.getPid());
			intent.setClass(context, LineProductDetailActivity.class);
			context.startActivity(intent);
		} else if (type.equals("visa")) {
			intent.putExtra("visaID", bean.getPid());
			intent.setClass(context, VisaDetailActivity.class);
			context.startActivity(intent);
		} else if (type.equals("local")) {
			intent.putExtra("localID", bean.getPid());
			intent.setClass(context, LocalDetailActivity.class);
			context.startActivity(intent);
		} else if (type.equals("wifi")) {
			intent.putExtra("wifiID", bean.getPid());
			intent.setClass(context, WifiDetailActivity.class);
			context.startActivity(intent);
		}
	}
}
