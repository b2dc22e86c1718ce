/*
 * Builds the rows of a list of departure dates for one product, each showing the date with a
 * status note and the adult price. The constructor turns the advance-booking day count into an int
 * once, and getView uses it for every row. Checks run in a fixed order, so the first match sets
 * the row: inside the booking cutoff, then zero stock, then status. Greyed rows tag the price view
 * with 1 and status-0 rows tag it with 0. The row's bean rides on the text view's tag.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.ProductPQDetailBean;

import java.util.List;

public class SelectProductDateAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<ProductPQDetailBean> mList;
	//要根据服务起订天数过滤所选天
	private int days;
	/**
	 * A null or empty day string gives 0, so only the takeoff time itself limits the row.
	 * Non-numeric text makes Integer.valueOf throw NumberFormatException while the adapter is
	 * being built.
	 */
	public SelectProductDateAdapter(Context context,
			List<ProductPQDetailBean> list,String mbeforeDays) {
		mContext = context;
		mList = list;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		if (mbeforeDays!=null&&!mbeforeDays.equals("")) {
			days=Integer.valueOf(mbeforeDays);
		}else {
			days=0;
		}
		
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holder pattern: views are looked up once at inflate time and reused through the tag.
		ListItemView listItemView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_select_product_date,
					null);
			listItemView = new ListItemView();
			listItemView.tvText = (TextView) convertView.findViewById(R.id.text);
			
			listItemView.tvPrice = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		ProductPQDetailBean bean = mList.get(position);
		
		//在截止时间之前不让选则
		if(Long.valueOf(bean.getTakeoffdatetime())-(days)*86400<System.currentTimeMillis()/1000){
			listItemView.tvPrice.setTextColor(mContext.getResources().getColor(R.color.light_gray1));
			listItemView.tvPrice.setTag(1);
			listItemView.tvText.setText(bean.getTakeoffdate()+"("+"过期"+")");
		}else {
			// Stock is checked only for dates that have not expired. The count string must parse
			// as an int.
			if (Integer.valueOf(bean.getAvailablecount()) == 0) {
				listItemView.tvPrice.setTextColor(mContext.getResources().getColor(R.color.light_gray1));
				listItemView.tvPrice.setTag(1);
				listItemView.tvText.setText(bean.getTakeoffdate()+"("+"售罄"+")");
			}else {
				// Only status 1 and status 0 set the row here. Any other value leaves the text,
				// colour and tag as the view already had them.
				if (Integer.valueOf(bean.getStatus()) == 1) {
					listItemView.tvPrice.setTextColor(mContext.getResources().getColor(R.color.light_gray1));
					listItemView.tvPrice.setTag(1);
					listItemView.tvText.setText(bean.getTakeoffdate()+"("+"下线"+")");
				}
				
				if (Integer.valueOf(bean.getStatus()) == 0) {
					listItemView.tvPrice.setTextColor(mContext.getResources().getColor(R.color.money));
					listItemView.tvPrice.setTag(0);
					listItemView.tvText.setText(bean.getTakeoffdate()+" "+"("+"库存:"+bean.getAvailablecount()+")");
				}
			}
		}
		// The price is set whatever the row's state, so greyed rows still show it.
		listItemView.tvPrice.setText("¥" + bean.getAdultprice());
		listItemView.tvText.setTag(bean);
		
		return convertView;
	}

	public class ListItemView {

		TextView tvPrice;
		TextView tvText;
	}

}
