/*
 * Binds destination-detail product beans into item_dest_detail rows with a circular image, a
 * title, a price and a second text line whose meaning depends on flag. Images load through the
 * shared Universal Image Loader instance using options built once in the constructor. Those
 * options square each bitmap and show the load placeholder while loading, for an empty URI or on
 * failure. With flag 1 the second line shows the departure place; with flag 2 it shows price_max
 * struck through.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.DestDetailBaseBean;
import com.ixnotix.customViews.CircleImageView;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class DestDetailAdapter extends BaseAdapter {
	private List<DestDetailBaseBean> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private static final int line = 1;
	private static final int visa = 2;
	private int flag;

	public DestDetailAdapter(Context mContext, List<DestDetailBaseBean> mList,
			int flag) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.flag = flag;
		this.mLayoutInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The preprocessor squares each decoded bitmap before it goes into the memory cache.
		// RGB_565 stores two bytes per pixel and has no alpha, which halves memory against
		// ARGB_8888.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_dest_detail,
					null);
			listItemView = new ListItemView();
			listItemView.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			listItemView.tvStart = (TextView) convertView
					.findViewById(R.id.tv_place);
			listItemView.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			listItemView.image = (CircleImageView) convertView
					.findViewById(R.id.image_item_dest_detail);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		DestDetailBaseBean bean = mList.get(position);
		// Called on every bind so a recycled row's image view is pointed at this position's URL
		// instead of the old one.
		imageLoader.displayImage(bean.getImage(), listItemView.image, options);
		listItemView.tvTitle.setText(bean.getTitle());
		listItemView.tvTitle.setTag(bean);
		// The price string is shown as-is after a ¥ sign, e.g. 1999 becomes "¥1999".
		listItemView.tvPrice.setText("¥" + bean.getPrice());
		// For a flag other than 1 or 2, tvStart keeps whatever text the layout or a previous bind
		// left.
		if (this.flag == 1) {
			listItemView.tvStart.setText("[" + bean.getStart() + "出发]");
		} else if (flag == 2) {
			listItemView.tvStart.setText("¥" + bean.getPrice_max());
			// setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing.
			// Because flag is fixed per adapter, every row of a flag-2 adapter is drawn struck
			// through.
			listItemView.tvStart.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		return convertView;
	}

	public class ListItemView {
		TextView tvTitle;
		TextView tvStart;
		TextView tvPrice;
		CircleImageView image;
	}
}
