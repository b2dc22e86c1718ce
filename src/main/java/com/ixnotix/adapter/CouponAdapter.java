/*
 * Binds a list of CouponBean to coupon rows and reuses recycled views through the ListItemView
 * holder kept in each view's tag. One flag, given at construction, decides two things for the
 * whole list: the colour of the amount and whether an end time reads as a deadline or as an
 * expiry.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.CouponBean;

import java.util.List;

/**
 * Rows of one coupon page: amount, name, code and a line on its term. A used coupon tells when
 * and on which order it was used; the rows of a page whose coupons can no longer be used
 * (usable false) show their amount in grey.
 */
public class CouponAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<CouponBean> mList;
	/**
	 * Fixed for the adapter's lifetime, so a page of usable coupons and a page of unusable ones
	 * each need their own adapter.
	 */
	private boolean usable;

	public CouponAdapter(Context context, List<CouponBean> list, boolean usable) {
		mContext = context;
		mList = list;
		this.usable = usable;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_coupon, parent, false);
			listItemView = new ListItemView();
			listItemView.money = (TextView) convertView.findViewById(R.id.price);
			listItemView.name = (TextView) convertView.findViewById(R.id.title);
			listItemView.code = (TextView) convertView.findViewById(R.id.subtitle);
			listItemView.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		CouponBean bean = mList.get(position);
		listItemView.money.setText("¥" + bean.getCoupon_money());
		listItemView.money.setTextColor(mContext.getResources().getColor(usable ? R.color.orange1 : R.color.gray));
		listItemView.name.setText(bean.getCoupon_name());
		listItemView.code.setText("优惠码：" + bean.getCode());
		// The branches are checked in order. A non-empty use time wins even if an end time is set.
		// Next comes a null or empty end time, and only then the usable flag. For example, with an
		// empty use time and an end time T, usable true shows "有效期至T" and usable false shows "T
		// 已过期".
		if (bean.getUse_time() != null && !bean.getUse_time().equals("")) {
			listItemView.time.setText(bean.getUse_time() + " 用于订单" + bean.getOrder_num());
		} else if (bean.getEnd_time() == null || bean.getEnd_time().equals("")) {
			listItemView.time.setText("长期有效");
		} else if (usable) {
			listItemView.time.setText("有效期至" + bean.getEnd_time());
		} else {
			listItemView.time.setText(bean.getEnd_time() + " 已过期");
		}
		return convertView;
	}

	static class ListItemView {
		TextView money;
		TextView name;
		TextView code;
		TextView time;
	}
}
