/*
 * Opens the edit screen for the tapped contact, with a slide from the bottom.
 */
package com.ixnotix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnotix.R;

/**
 * A tap on a contact opens it for editing (flag "1", the contact as "peopleBean").
 */
class PeopleItemClickListener implements AdapterView.OnItemClickListener {
	private ConstantPepleActivity activity;

	PeopleItemClickListener(ConstantPepleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ConstantPeopleEditActivity.class);
		intent.putExtra("flag", "1");
		// position indexes activity.contacts directly, which works because the list's adapter is
		// built on this same list in the same order.
		intent.putExtra("peopleBean", activity.contacts.get(position));
		activity.startActivity(intent);
		// Called right after startActivity so the new screen slides in from the bottom.
		activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
}
