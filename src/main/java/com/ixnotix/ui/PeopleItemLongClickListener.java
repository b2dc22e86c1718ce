package com.ixnotix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ixnotix.beans.ContactBean;
import com.ixnotix.utils.BusinessUtil;

/**
 * A long press on a contact asks whether to delete it, and deletes it on the server when confirmed.
 */
class PeopleItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private ConstantPepleActivity activity;

	PeopleItemLongClickListener(ConstantPepleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final ContactBean bean = activity.contacts.get(position);
		BusinessUtil.showDialog(activity, "确定删除联系人" + bean.getName() + "吗？", "提示", "删除", "取消",
				new BusinessUtil.InterDialogPositiveButton() {
					@Override
					public void positiveButton() {
						activity.deleteContact(bean.getId(), 1);
					}
				});
		return true;
	}
}
