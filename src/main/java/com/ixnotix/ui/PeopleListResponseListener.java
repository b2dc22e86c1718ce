/*
 * Parses the contact list answer into ContactBeans and replaces the activity's contacts with them
 * in place, then either creates the adapter on that same list or tells the existing adapter that
 * it changed.
 */
package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.adapter.ConstantPeopleAdapter;
import com.ixnotix.beans.ContactBean;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the contact list from muser/contactslist
 * ({"data":[{"id","name","phone","email","address"}]}); another code toasts the server's msg.
 */
class PeopleListResponseListener implements Response.Listener<String> {
	private ConstantPepleActivity activity;

	PeopleListResponseListener(ConstantPepleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		BusinessUtil.stopMyDialog();
		try {
			JSONObject json = new JSONObject(response);
			// code is read with getString, so a response without it throws JSONException and ends
			// in the catch below with nothing shown.
			if (!json.getString("code").equals("0000")) {
				BusinessUtil.toastShort(activity, json.getString("msg"));
				return;
			}
			JSONArray data = json.getJSONArray("data");
			// Built in a separate list first: a JSONException on any item, where only address is
			// optional, leaves the old contacts as they were.
			List<ContactBean> fresh = new ArrayList<ContactBean>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				ContactBean bean = new ContactBean();
				bean.setId(o.getString("id"));
				bean.setName(o.getString("name"));
				bean.setPhone(o.getString("phone"));
				bean.setEmail(o.getString("email"));
				bean.setAddress(o.optString("address"));
				fresh.add(bean);
			}
			// Cleared and refilled rather than replaced, because the adapter holds a reference to
			// this very list.
			activity.contacts.clear();
			activity.contacts.addAll(fresh);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (activity.peopleAdapter == null) {
			activity.peopleAdapter = new ConstantPeopleAdapter(activity, activity.contacts);
			activity.peopleListView.setAdapter(activity.peopleAdapter);
		} else {
			activity.peopleAdapter.notifyDataSetChanged();
		}
	}
}
