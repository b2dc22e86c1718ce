/*
 * Fills rows of a list of local-service orders, using the shared order-detail row layout. Each row
 * shows the product name, a combined head count, and optional start and end dates. It also shows
 * the adult price and the total. The bottom divider is hidden on the last row. The item image is
 * loaded square-cropped with the same cached loader options as the other list adapters.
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
import com.ixnotix.utils.StringUtil;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class TravelBoxLocalAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private List<TravelBoxLocalBean> mList;

	public TravelBoxLocalAdapter(Context context, List<TravelBoxLocalBean> list) {
		mContext = context;
		mList = list;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		// Options are built once per adapter: the load drawable covers loading, an empty URI and a
		// failure, caching is on in memory and on disc, and RGB_565 is used.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load)
				.showImageOnFail(R.drawable.load).cacheInMemory()
				// 添加对图片的处理 ，变成方形
				.preProcessor(new BitmapProcessor() {

					@Override
					public Bitmap process(Bitmap arg0) {
						// Each decoded bitmap is cropped square before it is cached.
						return Utils.makeAquare(arg0);
					}
				}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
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
		ListItemView listItemView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_order_detail,
					null);
			listItemView = new ListItemView();
			// The divider is looked up at inflate time along with the other views, so the holder
			// can toggle it per position.
			listItemView.tvLine = (TextView) convertView.findViewById(R.id.tv_line);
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
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		TravelBoxLocalBean bean = mList.get(position);
		listItemView.tvTitle.setText(bean.getProduct_name());
		listItemView.tvTitle.setTag(bean);
		if (mList.size() == 1) {
			listItemView.tvLine
			.setVisibility(View.GONE);
		} else {
			// With 2 rows, position 0 shows the divider and position 1 hides it. Both states are
			// set on every bind, because recycled rows carry the previous visibility.
			if (position == (mList.size()-1)) {
				listItemView.tvLine
				.setVisibility(View.GONE);
			}else {
				listItemView.tvLine
				.setVisibility(View.VISIBLE);
			}
		}
		// The inner parentheses make the two counts add as numbers: adult "2" and kid "1" show 3,
		// whereas plain string concatenation would show 21. Both strings must parse as ints, or
		// Integer.valueOf throws NumberFormatException.
		listItemView.tvAdultNum.setText("人数："
				+ (Integer.valueOf(bean.getAdult_num()) + Integer.valueOf(bean.getKid_num())) + "人");
		// A time of "0" means none is set. That view is then cleared.
		if (!bean.getStart_time().equals("0")) {
			listItemView.tvChildNum.setText("开始："
					+ StringUtil.TimeToDate(bean.getStart_time()));
		} else {
			// Clearing here matters: a recycled row would otherwise keep the date text from an
			// earlier item.
			listItemView.tvChildNum.setText("");
		}
		
		// The end time follows the same "0" rule as the start time and fills the third slot.
		if (!bean.getEnd_time().equals("0")) {
			listItemView.tvRoomNum.setText("结束："
					+ StringUtil.TimeToDate(bean.getEnd_time()));
		} else {
			// The slot is cleared for the same recycling reason as the start slot.
			listItemView.tvRoomNum.setText("");
		}
		
		// Only the adult price is shown as the unit price. The total comes from the bean rather
		// than from the head count.
		listItemView.tvPrice.setText("¥" + bean.getAdult_price());
		listItemView.tvTotalPrice.setText("¥" + bean.getTotal_price());

		// The image is loaded asynchronously into the row's view with the shared options.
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
