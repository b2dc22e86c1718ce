/*
 * Shows search results as rows of item_search_result, each with an image loaded through the shared
 * Universal Image Loader instance, a title, two ¥ prices and optional route, month, type and sales
 * labels. The display options are built once in the constructor and reused for every row. getView
 * sets the visibility of each optional label on every bind, so a recycled row does not keep a
 * previous item's state. Whether the sales label shows also depends on screen width.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.customViews.CircleImageView;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

/**
 * 搜索结果
 * 
 */
public class SearchResultAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<TodayThrowOrderBean> mList;
	/**
	 * Process-wide singleton from the library; it must have been configured with ImageLoader.init
	 * before displayImage is called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public SearchResultAdapter(Context context, List<TodayThrowOrderBean> list) {
		mContext = context;
		mList = list;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same load drawable is shown while loading, for an empty URI and on failure. Bitmaps
		// are cached in memory and on disc and decoded as RGB_565, which uses two bytes per pixel
		// and has no alpha.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load)
				.showImageOnFail(R.drawable.load).cacheInMemory()
				.preProcessor(new BitmapProcessor() {

					// Runs on each decoded bitmap before it is cached in memory, so the memory
					// cache holds the output of Utils.makeAquare.
					@Override
					public Bitmap process(Bitmap bitmap) {
						return Utils.makeAquare(bitmap);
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
			convertView = mLayoutInflater.inflate(R.layout.item_search_result,
					null);
			listItemView = new ListItemView();
			listItemView.image = (CircleImageView) convertView
					.findViewById(R.id.image);
			listItemView.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			listItemView.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_reality_price);
			listItemView.tvPriceMax = (TextView) convertView
					.findViewById(R.id.tv_market_price);
			listItemView.tvStart = (TextView) convertView
					.findViewById(R.id.tv_start);
			listItemView.tvEnd = (TextView) convertView
					.findViewById(R.id.tv_end);
			listItemView.tvMonth = (TextView) convertView
					.findViewById(R.id.tv_month);
			listItemView.tvType = (TextView) convertView
					.findViewById(R.id.tv_type);
			listItemView.tvSellNum = (TextView) convertView
					.findViewById(R.id.tv_sellnum);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		TodayThrowOrderBean bean = mList.get(position);
		// Because the holder's view is passed, the loader can cancel an earlier request for the
		// same recycled view, so a fast scroll does not leave an image from an earlier row.
		imageLoader.displayImage(bean.getImage(), listItemView.image, options);
		listItemView.tvTitle.setText(bean.getTitle());
		listItemView.tvTitle.setTag(bean);
		listItemView.tvPrice.setText("¥" + bean.getPrice());
		listItemView.tvPriceMax.setText("¥" + bean.getPrice_max());
		// Each optional field shows only when non-null and is hidden otherwise. Both branches are
		// needed because a recycled row may have hidden the view for an earlier item. An empty
		// string still counts as present.
		if (bean.getStart() != null) {
			listItemView.tvStart.setVisibility(View.VISIBLE);
			listItemView.tvStart.setText(bean.getStart());
		} else {
			listItemView.tvStart.setVisibility(View.GONE);
		}
		if (bean.getEnd() != null) {
			listItemView.tvEnd.setVisibility(View.VISIBLE);
			listItemView.tvEnd.setText(bean.getEnd());
		} else {
			listItemView.tvEnd.setVisibility(View.GONE);
		}
		if (bean.getMonth() != null) {
			listItemView.tvMonth.setVisibility(View.VISIBLE);
			listItemView.tvMonth.setText(bean.getMonth());
		} else {
			listItemView.tvMonth.setVisibility(View.GONE);
		}
		if (bean.getWay_type() != null) {
			listItemView.tvType.setVisibility(View.VISIBLE);
			listItemView.tvType.setText(bean.getWay_type());
		} else {
			listItemView.tvType.setVisibility(View.GONE);
		}
		// Below 500 from Utils.getScreemWidth the sales label is always hidden; e.g. 480 hides it
		// even when getSellNum() is set, while 720 shows it unless the value is null.
		if(Utils.getScreemWidth(mContext)<500){
			listItemView.tvSellNum.setVisibility(View.GONE);
		}else {
			if (bean.getSellNum() != null) {
				listItemView.tvSellNum.setVisibility(View.VISIBLE);
				listItemView.tvSellNum.setText(bean.getSellNum());
			} else {
				listItemView.tvSellNum.setVisibility(View.GONE);
			}
		}
		

		return convertView;
	}

	/**
	 * Holder stored in each row's tag so that a recycled row is rebound without repeated lookups.
	 */
	public class ListItemView {
		CircleImageView image;
		TextView tvTitle;
		TextView tvPrice;
		TextView tvPriceMax;
		TextView tvStart;
		TextView tvEnd;
		TextView tvMonth;
		TextView tvType;
		TextView tvSellNum;
	}
}
