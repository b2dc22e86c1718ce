package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.ixnotix.adapter.PackageAdapter;
import com.ixnotix.beans.LinePackageBean;
import com.ixnotix.beans.PackageProduct;
import com.ixnotix.results.LinePakcageResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the add-ons of mproduct/package under the line. Required ones ("required" 1) go to
 * itineraryItems: they come with the line for all its travellers and are listed in
 * listview_request. The others go to otherItems, each a row with a tick box (set when the
 * package marks it "default") and its own counts; each row is bound once, so counts edited with
 * +/- stay. Then the total is worked out again. A code other than 0000 is toasted by
 * LinePakcageResult and the line is confirmed without add-ons.
 */
class PackageResponseListener implements Response.Listener<String> {
	private OrderConfirmActivity activity;

	PackageResponseListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.progressBar.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.VISIBLE);
		LinePakcageResult result = new LinePakcageResult(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		List<PackageProduct> required = new ArrayList<PackageProduct>();
		List<PackageProduct> optional = new ArrayList<PackageProduct>();
		addAll(result.getInsuranceList(), required, optional);
		addAll(result.getVisaList(), required, optional);
		addAll(result.getLocalList(), required, optional);
		addAll(result.getWifiList(), required, optional);
		activity.itineraryItems = required;
		activity.otherItems = optional;

		if (required.isEmpty() && optional.isEmpty()) {
			activity.defaultLayout.setVisibility(View.GONE);
			return;
		}
		activity.defaultView.setVisibility(View.VISIBLE);
		if (required.isEmpty()) {
			activity.requestListView.setVisibility(View.GONE);
		} else {
			int adultNum = Integer.valueOf(activity.extras.getString("adult_num"));
			int kidNum = Integer.valueOf(activity.extras.getString("kid_num"));
			for (PackageProduct item : required) {
				item.setAdultNum(adultNum);
				item.setKidNum(kidNum);
			}
			activity.adapter = new PackageAdapter(activity, required);
			activity.requestListView.setAdapter(activity.adapter);
		}
		for (int i = 0; i < optional.size(); i++) {
			OrderConfirmActivity.ItemHolder holder = activity.new ItemHolder();
			View row = activity.inflateItem(holder);
			activity.bindItem(row, optional.get(i), holder, i, optional);
			activity.defaultLayout.addView(row);
		}
		activity.updateTotal(activity.itineraryItems, activity.otherItems, true);
	}

	private static void addAll(List<LinePackageBean> beans, List<PackageProduct> required,
			List<PackageProduct> optional) {
		if (beans == null) {
			return;
		}
		for (LinePackageBean bean : beans) {
			PackageProduct item = new PackageProduct();
			item.setProId(bean.getPid());
			item.setProType(bean.getType());
			item.setPackageId(bean.getPackage_id());
			item.setProductName(bean.getTitle());
			item.setPrice(bean.getPrice());
			item.setKidPrice(bean.getKid_price());
			item.setDays(bean.getDays());
			if (bean.getRequired().equals("1")) {
				item.setSelected("1");
				required.add(item);
			} else {
				item.setSelected(bean.getDefault1().equals("1") ? "1" : "0");
				optional.add(item);
			}
		}
	}
}
