/*
 * Fills item_order_detail rows from TravelBoxLocalBean records, using the same holder recycling
 * and square-cropping image options as the visa list. The first text field shows a count. The
 * second shows a day count only when one is present, and the price field shows the adult price.
 * tv_3 is looked up into the holder, but this adapter never sets its text. Row count and content
 * come straight from the list given to the constructor.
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
import com.ixnotix.beans.TravelBoxLocalBean;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class TravelBoxWifiAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<TravelBoxLocalBean> mList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public TravelBoxWifiAdapter(Context context, List<TravelBoxLocalBean> list) {
		this.mContext = context;
		this.mList = list;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One options object for all rows, so every picture is squared, cached in memory and on
		// disk, and replaced by R.drawable.load while loading, on an empty URL or on failure.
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
		return mList.size();
	}

	/**
	 * Always null, and getItemId is always 0; callers needing a row's record can read it from the
	 * title view's tag.
	 */
	@Override
	public Object getItem(int arg0) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_order_detail,
					null);
			listItemView = new ListItemView();
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.image);
			listItemView.tvTitle = (TextView) convertView
					.findViewById(R.id.title);
			listItemView.tvAdultNum = (TextView) convertView
					.findViewById(R.id.tv_1);
			listItemView.tvChildNum = (TextView) convertView
					.findViewById(R.id.tv_2);
			listItemView.tvRoomNum = (TextView) convertView
					.findViewById(R.id.tv_3);
			listItemView.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			listItemView.tvTotalPrice = (TextView) convertView
					.findViewById(R.id.tv_total_price);
			listItemView.tvLine = (TextView) convertView
					.findViewById(R.id.tv_line);
			// The holder saved here is what the else branch casts back, so recycled rows avoid
			// repeated lookups.
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		TravelBoxLocalBean bean = mList.get(position);
		// Only the final row hides the separator; a single-item list hits the first branch, with
		// the same effect. Non-final rows reset it to VISIBLE in case the recycled view was last
		// used as the final row.
		if (mList.size() == 1) {
			listItemView.tvLine.setVisibility(View.GONE);
		} else if (position == mList.size() - 1) {
			listItemView.tvLine.setVisibility(View.GONE);
		} else {
			listItemView.tvLine.setVisibility(View.VISIBLE);
		}
		listItemView.tvTitle.setText(bean.getProduct_name());
		listItemView.tvTitle.setTag(bean);
		// The adult count is passed through Integer.valueOf before it is concatenated into the
		// label.
		listItemView.tvAdultNum.setText("个数：" + Integer.valueOf(bean.getAdult_num()) + "个");
		// Days are shown only for a real non-zero value: "3" gives "天数：3天", while null, the
		// literal text "null" or "0" leave the field blank. The blank is set explicitly so a
		// recycled row does not keep an earlier row's day count.
		if (bean.getDays() != null && !bean.getDays().equals("null") && !bean
				.getDays().equals("0")) {
			listItemView.tvChildNum.setText("天数：" + bean.getDays() + "天");
		} else {
			listItemView.tvChildNum.setText("");
		}
		// The unit price shown is the adult price, next to the total.
		listItemView.tvPrice.setText("¥" + bean.getAdult_price());
		listItemView.tvTotalPrice.setText("¥" + bean.getTotal_price());
		imageLoader.displayImage(bean.getImg_url(), listItemView.image, options);
		return convertView;
	}

	public class ListItemView {
		ImageView image;
		TextView tvTitle;
		TextView tvAdultNum;
		TextView tvChildNum;
		TextView tvRoomNum;
		TextView tvPrice;
		TextView tvTotalPrice;
		TextView tvLine;
	}
}
