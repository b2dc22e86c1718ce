/*
 * Binds insurance order beans into the shared item_order_detail layout. It fills the image, title,
 * start date, end date and total price, and hides or blanks the other slots. Dates pass through
 * StringUtil.TimeToDate and appear only when set. A divider shows under every row except the last.
 * Each bind also writes the row's product name into the public title field, so getTitle returns
 * the name from whichever row was bound most recently.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.OrderDetailInsurancevBean;
import com.ixnotix.utils.StringUtil;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class OrderDetailInsuranceAdapter extends BaseAdapter {
	private List<OrderDetailInsurancevBean> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Null until the first getView call and overwritten on every bind, so its value follows the
	 * order in which the list widget binds rows.
	 */
	public String title;

	public OrderDetailInsuranceAdapter(Context mContext,
			List<OrderDetailInsurancevBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.mLayoutInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load)
				.showImageOnFail(R.drawable.load).cacheInMemory()
				.preProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap arg0) {
						return Utils.makeAquare(arg0);
					}
				}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the product name of the last bound row, not of a fixed item; with an empty list
	 * nothing is bound and it stays null.
	 */
	public String getTitle() {
		return title;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_order_detail,
					null);
			listItemView = new ListItemView();
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.image);
			listItemView.imageRight = (ImageView) convertView
					.findViewById(R.id.image_right);
			// Hidden once at inflation; nothing later shows it, so recycled rows keep it
			// invisible.
			listItemView.imageRight.setVisibility(View.INVISIBLE);
			listItemView.tvTitle = (TextView) convertView
					.findViewById(R.id.title);
			listItemView.tvAdultNum = (TextView) convertView
					.findViewById(R.id.tv_1);
			listItemView.tvChildNum = (TextView) convertView
					.findViewById(R.id.tv_2);
			listItemView.tvRoomNum = (TextView) convertView
					.findViewById(R.id.tv_3);
			listItemView.tvPersonNum = (TextView) convertView
					.findViewById(R.id.tv_text_market_price);
			listItemView.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			listItemView.tvTotalPrice = (TextView) convertView
					.findViewById(R.id.tv_total_price);
			listItemView.tvLine = (TextView) convertView
					.findViewById(R.id.tv_line);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		OrderDetailInsurancevBean bean = mList.get(position);
		title = bean.getProduct_name();
		// The divider is hidden for a single item and for the last position. With three items,
		// positions 0 and 1 show it and position 2 does not. VISIBLE is set explicitly because a
		// recycled view may come from a former last row where it was GONE.
		if (mList.size() == 1) {
			listItemView.tvLine.setVisibility(View.GONE);
		} else if (position == mList.size() - 1) {
			listItemView.tvLine.setVisibility(View.GONE);
		} else {
			listItemView.tvLine.setVisibility(View.VISIBLE);
		}
		listItemView.tvTitle.setText(bean.getProduct_name());
		listItemView.tvTitle.setTag(bean);
		// A null or "0" start time means no date, and the slot is hidden. Otherwise the time goes
		// through TimeToDate and is shown after the 出游 label.
		if (bean.getStart_time() == null || bean.getStart_time().equals("0")) {
			listItemView.tvAdultNum.setVisibility(View.GONE);
		} else {
			listItemView.tvAdultNum.setVisibility(View.VISIBLE);
			listItemView.tvAdultNum.setText("出游："
					+ (StringUtil.TimeToDate(bean.getStart_time())));
		}
		// The end time follows the same rule and appears after the 返回 label.
		if (bean.getEnd_time() == null || bean.getEnd_time().equals("0")) {
			listItemView.tvChildNum.setVisibility(View.GONE);
		} else {
			listItemView.tvChildNum.setVisibility(View.VISIBLE);
			listItemView.tvChildNum.setText("返回："
					+ (StringUtil.TimeToDate(bean.getEnd_time())));
		}
		
		// The room, per-person and unit-price slots of the shared layout have no data here, so
		// they are blanked or hidden on every bind.
		listItemView.tvRoomNum.setText("");
		listItemView.tvPersonNum.setVisibility(View.GONE);
		listItemView.tvPrice.setText("");
		listItemView.tvTotalPrice.setText("¥" + bean.getTotal_price());
		// Images are squared by the options' preprocessor and show the load placeholder while
		// loading or on failure.
		imageLoader.displayImage(bean.getImg_url(), listItemView.image, options);
		return convertView;
	}

	public class ListItemView {
		ImageView image;
		TextView tvLine;
		TextView tvTitle;
		ImageView imageRight;
		TextView tvAdultNum;
		TextView tvChildNum;
		TextView tvRoomNum;
		TextView tvPersonNum;
		TextView tvPrice;
		TextView tvTotalPrice;

	}
}
