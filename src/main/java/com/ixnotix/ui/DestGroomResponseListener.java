package com.ixnotix.ui;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.ixnotix.R;
import com.ixnotix.beans.FirstPageFilterEndBean;
import com.ixnotix.beans.HotdestBean;
import com.ixnotix.results.RecomentSubDestResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the answer of mlocal/destgroom on the eight destination tabs: tab i shows destination i
 * and, like the i-th hidden label of layout_sub_textview, carries the Integer i as its tag, so a
 * tap finds its label and the destination in activity.destinations. Labels start unpicked (empty
 * text, the tab unmarked); tabs without a destination are hidden. A failure is toasted by RecomentSubDestResult.
 */
class DestGroomResponseListener implements Response.Listener<String> {
	private MySubscriptionActivity activity;

	DestGroomResponseListener(MySubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		RecomentSubDestResult result = new RecomentSubDestResult(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		List<FirstPageFilterEndBean> list = result.getList();
		if (list == null) {
			return;
		}
		activity.destinations = new ArrayList<HotdestBean>();
		TextView[] tabs = new TextView[] {activity.destTab0, activity.destTab1, activity.destTab2,
				activity.destTab3, activity.destTab4, activity.destTab5, activity.destTab6,
				activity.destTab7};
		for (int i = 0; i < tabs.length; i++) {
			TextView label = (TextView) activity.layoutSubText.getChildAt(i);
			label.setTag(i);
			label.setText("");
			activity.selectedIds[i] = "0";
			activity.selectedNames[i] = "0";
			tabs[i].setTag(i);
			tabs[i].setBackgroundResource(R.color.white);
			tabs[i].setTextColor(activity.getResources().getColor(R.color.title_color));
			if (i < list.size()) {
				HotdestBean bean = new HotdestBean();
				bean.setId(list.get(i).getEndID());
				bean.setDest_name(list.get(i).getEndName());
				activity.destinations.add(bean);
				tabs[i].setText(bean.getDest_name());
				tabs[i].setVisibility(View.VISIBLE);
			} else {
				tabs[i].setVisibility(View.INVISIBLE);
			}
		}
	}
}
