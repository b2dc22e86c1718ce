/*
 * Binds hot-destination beans into item_hotdest grid cells with an image, the destination name and
 * the product count. On each bind, the image view is sized to a square of half the screen width
 * minus 30dp. The image options square each bitmap before caching, so the picture matches the
 * square cell. The bean is kept as a tag on the name view.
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

public class HotDestGridviewAdapter extends BaseAdapter {
	private List<HotdestBean> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once per adapter; the preprocessor squares each bitmap, and the load_ixnotix_rect1
	 * drawable stands in while loading, for an empty URI or on failure.
	 */
	private DisplayImageOptions options;// image options

	public HotDestGridviewAdapter(Context mContext, List<HotdestBean> mList) {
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
						return Utils.makeAquare(bitmap);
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
			convertView = mLayoutInflater.inflate(R.layout.item_hotdest, null);
			listItemView = new ListItemView();
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.imageViewApp);
			listItemView.tvCountry = (TextView) convertView
					.findViewById(R.id.country);
			listItemView.tvNum = (TextView) convertView
					.findViewById(R.id.count);
			convertView.setTag(listItemView);
		} else {

			listItemView = (ListItemView) convertView.getTag();
		}
		// The cast assumes the image sits in a FrameLayout in item_hotdest.
		FrameLayout.LayoutParams dLayoutParams = (FrameLayout.LayoutParams) listItemView.image
				.getLayoutParams();
		// The 30dp margin is taken off the screen width, and the rest is split into two equal
		// columns. For example, a 1080-wide screen where 30dp comes to 90 gives (1080-90)/2 = 495,
		// and the float result is truncated to int.
		int wh = (int) ((Utils.getScreemWidth(mContext) - Utils.dip2px(
				mContext, 30.0F)) / 2.0F);
		dLayoutParams.height = wh;
		dLayoutParams.width = wh;
		listItemView.image.setLayoutParams(dLayoutParams);
		HotdestBean bean = mList.get(position);
		// Rebinding on every call points a recycled cell's image view at this position's URL.
		imageLoader.displayImage(bean.getHead_img(), listItemView.image, options);
		listItemView.tvCountry.setText(bean.getDest_name());
		listItemView.tvCountry.setTag(bean);
		// The count is followed by the suffix 个产品.
		listItemView.tvNum.setText(bean.getPro_count() + "个产品");
		return convertView;
	}

	public class ListItemView {
		ImageView image;
		TextView tvCountry;
		TextView tvNum;
	}
}
