package com.ixnotix.ui;

import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;

/**
 * Confirmed "确定删除搜索记录?": every search record is removed and the record section hides.
 */
class ClearRecordConfirmListener implements BusinessUtil.InterDialogPositiveButton {
	private SearchDestinationActivity activity;

	ClearRecordConfirmListener(SearchDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void positiveButton() {
		SharepreferenceUtil.setSearchRecords(activity, "");
		activity.loadSearchRecords();
	}
}
