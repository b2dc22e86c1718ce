package com.ixnotix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ixnotix.R;
import com.ixnotix.beans.FirstPageFilterTypeBean;

/**
 * The tapped product type becomes the search's type and shows in the type box; the popup closes.
 * The adapter keeps each row's bean as the tag of its text.
 */
class ProTypeItemClickListener implements AdapterView.OnItemClickListener {
	private SearchDestinationActivity activity;

	ProTypeItemClickListener(SearchDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FirstPageFilterTypeBean bean = (FirstPageFilterTypeBean) view.findViewById(R.id.tv).getTag();
		activity.selectedProType = bean;
		activity.proTypeText.setText(bean.getTypeName());
		activity.proTypePopup.dismiss();
	}
}
