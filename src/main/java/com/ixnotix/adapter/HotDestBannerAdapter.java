/*
 * Binds hot-destination beans into item_hotdest_banner rows: a full-width image with the
 * destination name and product count. Screen height picks the aspect ratio. At or below 860, the
 * image view is sized to width/2 and bitmaps are reshaped to 2:1; above 860, both use 8:5. The
 * same check appears in the constructor's preprocessor and in getView, and the two must stay in
 * step so the processed bitmap matches the view it fills.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.HotdestBean;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class HotDestBannerAdapter extends BaseAdapter {
	private List<HotdestBean> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Each instance holds its own options.
	 */
	private DisplayImageOptions options;// image options

	public HotDestBannerAdapter(Context mContext, List<HotdestBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		mLayoutInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load_ixnotix_rect1)
				.showImageForEmptyUri(R.drawable.load_ixnotix_rect1)
				.showImageOnFail(R.drawable.load_ixnotix_rect1)
				.cacheInMemory().preProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bitmap) {
						// Runs for each decoded bitmap and reads the outer adapter's context to
						// get the screen height, using the same 860 threshold as getView.
						return Utils.getScreemHeight(HotDestBannerAdapter.this.mContext) <= 860 ? Utils
								.makeRectWH(bitmap, 2, 1) : Utils.makeRectWH(
								bitmap, 8, 5);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_hotdest_banner,
					null);
			listItemView = new ListItemView();
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.imageViewApp);
			listItemView.tvCountry = (TextView) convertView
					.findViewById(R.id.country);
			listItemView.tvCount = (TextView) convertView
					.findViewById(R.id.count);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		HotdestBean bean = mList.get(position);
		// The cast assumes the image's parent in item_hotdest_banner is a FrameLayout; any other
		// parent type throws ClassCastException here.
		FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) listItemView.image
				.getLayoutParams();
		// Worked example: width 720 with height 800 gives 720*1/2 = 360; width 1080 with height
		// 1920 gives 1080*5/8 = 675. The int cast applies to the width before the integer multiply
		// and divide, so 1081*5/8 also gives 675.
		if (Utils.getScreemHeight(mContext) <= 860) {
			mLayoutParams.height = (int) Utils.getScreemWidth(mContext) * 1 / 2;
		} else {
			mLayoutParams.height = (int) Utils.getScreemWidth(mContext) * 5 / 8;
		}
		// Reassigning the params requests a new layout; editing the height field alone would not
		// make the view remeasure.
		listItemView.image.setLayoutParams(mLayoutParams);
		imageLoader.displayImage(bean.getHead_img(), listItemView.image,
				options);
		// The product count is followed by the suffix 个商品.
		listItemView.tvCount.setText(bean.getPro_count() + "个商品");
		listItemView.tvCountry.setText(bean.getDest_name());
		return convertView;
	}

	public class ListItemView {
		ImageView image;
		TextView tvCountry;
		TextView tvCount;
	}
}
