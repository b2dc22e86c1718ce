/*
 * Fills rows of an insurance list, using the shared order-detail row layout. The three detail
 * slots are reused: the first holds the start date, the second holds the end date, and the third
 * is cleared. The right-hand image is hidden and the bottom divider is dropped on the last row.
 * The item image is loaded square-cropped and cached, with the same loader options as the other
 * list adapters.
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
import com.ixnotix.beans.TravelBoxInsuranceBean;
import com.ixnotix.utils.StringUtil;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class TravelBoxInsuranceAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private List<TravelBoxInsuranceBean> mList;

	public TravelBoxInsuranceAdapter(Context context,
			List<TravelBoxInsuranceBean> list) {
		mContext = context;
		mList = list;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		// Options are built once per adapter: the load drawable covers loading, an empty URI and a
		// failure, caching is on in memory and on disc, and RGB_565 saves memory.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load)
				.showImageOnFail(R.drawable.load).cacheInMemory()
				// 添加对图片的处理 ，变成方形
				.preProcessor(new BitmapProcessor() {

					@Override
					public Bitmap process(Bitmap arg0) {
						// The image is cropped square before caching, so the cached copy is
						// already square.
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
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.image);
			listItemView.imageRight = (ImageView) convertView
					.findViewById(R.id.image_right);
			// INVISIBLE keeps the image's space in the layout, which GONE would not. It is set
			// only at inflate, and recycled rows keep it.
			listItemView.imageRight.setVisibility(View.INVISIBLE);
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
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		TravelBoxInsuranceBean bean = mList.get(position);
		// 最后一项不显示分隔线
		if (mList.size() == 1) {
			listItemView.tvLine
			.setVisibility(View.GONE);
		} else {
			// For a list of 3, positions 0 and 1 show the divider and position 2 hides it. A
			// single row is both first and last, and gets GONE through the branch above.
			if (position == (mList.size()-1)) {
				listItemView.tvLine
				.setVisibility(View.GONE);
			}else {
				listItemView.tvLine
				.setVisibility(View.VISIBLE);
			}
		}
		listItemView.tvTitle.setText(bean.getProduct_name());
		listItemView.tvTitle.setTag(bean);
		// StringUtil.TimeToDate turns the stored start and end times into the text shown.
		listItemView.tvAdultNum.setText("开始："+ StringUtil.TimeToDate(bean.getStart_time()));
		listItemView.tvChildNum.setText("结束："+ StringUtil.TimeToDate(bean.getEnd_time()));
		// The third slot is cleared on every bind, so a recycled row shows no leftover text in it.
		listItemView.tvRoomNum.setText("");
		listItemView.tvPrice.setText("¥" + bean.getPrice());
		// Unit price and total come straight from the bean's strings, with no arithmetic here.
		listItemView.tvTotalPrice.setText("¥" + bean.getTotal_price());

		// The image loads asynchronously into the row's view, using the options above.
		imageLoader.displayImage(bean.getImg_url(), listItemView.image, options);

		return convertView;
	}

	public class ListItemView {
		ImageView image;
		ImageView imageRight;
		TextView tvTitle;
		TextView tvAdultNum;
		TextView tvChildNum;
		TextView tvRoomNum;
		TextView tvPrice;
		TextView tvTotalPrice;
		TextView tvLine;
	}

}
