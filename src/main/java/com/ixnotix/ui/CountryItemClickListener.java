package com.ixnotix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnotix.R;
import com.ixnotix.beans.AllDestCountryBean;

/**
 * A tapped country opens its destination's page (destID). The adapter keeps each row's bean as
 * the tag of its name.
 */
class CountryItemClickListener implements AdapterView.OnItemClickListener {
	private AllDestinationActivity activity;

	CountryItemClickListener(AllDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AllDestCountryBean bean = (AllDestCountryBean) view.findViewById(R.id.tv_country).getTag();
		Intent intent = new Intent();
		intent.putExtra("destID", bean.getId());
		intent.setClass(activity, DestinationDetailActivity.class);
		activity.startActivity(intent);
	}
}
