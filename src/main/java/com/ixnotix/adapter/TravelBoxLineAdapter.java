/*
 * Fills rows of a list of travel-line orders, using the shared order-detail row layout. Each row
 * shows the product name, the adult, child and room counts, the adult unit price and the total
 * price. The bottom divider is hidden on the last row. The item image is loaded square-cropped and
 * cached through the shared image loader.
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
import com.ixnotix.beans.TravelBoxLineBean;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class TravelBoxLineAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private List<TravelBoxLineBean> mList;

	public TravelBoxLineAdapter(Context context, List<TravelBoxLineBean> list) {
		mContext = context;
		mList = list;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		// The load drawable covers loading, an empty URI and a failed image. Bitmaps are cached in
		// memory and on disc as RGB_565 to cut memory use.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load)
				.showImageOnFail(R.drawable.load).cacheInMemory()
				// 添加对图片的处理 ，变成方形
				.preProcessor(new BitmapProcessor() {

					@Override
					public Bitmap process(Bitmap arg0) {
						// Decoded bitmaps are cropped square by Utils.makeAquare before caching.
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
		// Holder pattern: child views are looked up only when a row is inflated, then read back
		// from the view's tag.
		ListItemView listItemView;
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
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		TravelBoxLineBean bean = mList.get(position);
		
		// 最后一项不显示分隔线
		if (mList.size() == 1) {
			listItemView.tvLine
			.setVisibility(View.GONE);
		} else {
			// With 4 rows, positions 0 to 2 show the divider and position 3 hides it. Visibility
			// is set both ways on every bind, because a recycled row may come from a different
			// position.
			if (position == (mList.size()-1)) {
				listItemView.tvLine
				.setVisibility(View.GONE);
			}else {
				listItemView.tvLine
				.setVisibility(View.VISIBLE);
			}
		}
		listItemView.tvTitle.setText(bean.getProduct_name());
		// The bean is attached to the title view so that a row can give back its item.
		listItemView.tvTitle.setTag(bean);
		// Counts are shown as the bean's strings, without parsing, so non-numeric values are
		// displayed as they are.
		listItemView.tvAdultNum.setText("成人：" + bean.getAdult_num() + "人");
		listItemView.tvChildNum.setText("儿童：" + bean.getKid_num() + "人");
		listItemView.tvRoomNum.setText("房间：" + bean.getTotal_room() + "间");
		// This slot shows the adult unit price, not a per-person average. The total is taken from
		// the bean and not computed from the counts.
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
