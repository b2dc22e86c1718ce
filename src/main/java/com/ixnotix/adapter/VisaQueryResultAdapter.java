/*
 * Lists visa query results, one row per VisaQueryResultBean, showing the admin, the product name,
 * the order number, the status and a phone label. Tapping the phone text opens a confirmation
 * dialog through BusinessUtil.showDialog. Only its positive button starts the dialer, with the
 * bean's number filled in; ACTION_DIAL opens the dialer without placing the call.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.VisaQueryResultBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.List;

public class VisaQueryResultAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<VisaQueryResultBean> mList;

	public VisaQueryResultAdapter(Context context,
			List<VisaQueryResultBean> list) {
		this.mContext = context;
		this.mList = list;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Always null, and item ids are always 0; row data lives only in mList.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_visa_query_result, null);
			listItemView = new ListItemView();
			listItemView.tvAdmin = (TextView) convertView.findViewById(R.id.tv_visa_admin);
			listItemView.tvProuctName = (TextView) convertView.findViewById(R.id.tv_visa_product_name);
			listItemView.tvOrderCode = (TextView) convertView.findViewById(R.id.tv_visa_order_code);
			listItemView.tvVisaStatu = (TextView) convertView.findViewById(R.id.tv_visa_order_statu);
			listItemView.tvPhone = (TextView) convertView.findViewById(R.id.tv_visa_phone);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		final VisaQueryResultBean bean = mList.get(position);
		listItemView.tvAdmin.setText(bean.getAdmin());
		listItemView.tvOrderCode.setText(bean.getOrderNum());
		// The row shows only a label; the actual number from getTel is used in the dialog text and
		// the dial intent.
		listItemView.tvPhone.setText(bean.getTelLebal());
		listItemView.tvProuctName.setText(bean.getProductName());
		listItemView.tvVisaStatu.setText(bean.getStatus());
		// A fresh listener is set on each bind, replacing the previous one, so a recycled row
		// dials the number of the bean it now shows, captured here as final.
		listItemView.tvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessUtil.showDialog(mContext, "确认拨打：" + bean.getTel(), "提示", "确定", "取消", new BusinessUtil.InterDialogPositiveButton() {
					@Override
					public void positiveButton() {
						// The tel: URI carries the bean's number.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+bean.getTel()));
						mContext.startActivity(intent);
					}
				});

			}
		});
		return convertView;
	}

	public class ListItemView {
		TextView tvAdmin;
		TextView tvProuctName;
		TextView tvOrderCode;
		TextView tvVisaStatu;
		TextView tvPhone;
	}

}
