/*
 * Binds ThemeProductBean entries to rows of image, title and content text. One set of loader
 * options, built in the constructor, serves every row. It shows a stub drawable while loading, for
 * an empty address and on failure, caches in memory and on disc, and decodes to RGB_565. getView
 * sets the image height from the screen width on each call before loading the bean's image.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.ThemeProductBean;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

//专题页的内容：每段一张8:5的图、标题和正文
public class ThemeContentAdapter extends BaseAdapter {
	private List<ThemeProductBean> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * The loader singleton, which must already be initialised before this adapter shows a row.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public ThemeContentAdapter(Context mContext, List<ThemeProductBean> mList) {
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
						// Each downloaded bitmap is passed through Utils.makeRectWH with the
						// arguments 8 and 5, the same ratio that getView gives the image frame.
						return Utils.makeRectWH(bitmap, 8, 5);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_theme_content, null);
			listItemView = new ListItemView();
			listItemView.image = (ImageView) convertView.findViewById(R.id.image);
			listItemView.tvTitle = (TextView) convertView.findViewById(R.id.title);
			listItemView.tvContent = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// 图片宽度是屏幕宽度减去左右各10dp，高度取宽度的5/8
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listItemView.image
				.getLayoutParams();
		// Example: a width of 1080 and 20dp as 60 pixels give (1080 - 60) * 5 / 8 = 5100 / 8 = 637
		// pixels. Multiplying before the integer division keeps 5/8 from becoming 0.
		params.height = (Utils.getScreemWidth(mContext) - Utils.dip2px(mContext, 20)) * 5 / 8;
		// Only the height changes here, and the width stays as the layout defines it.
		listItemView.image.setLayoutParams(params);
		ThemeProductBean bean = mList.get(position);
		imageLoader.displayImage(bean.getImage(), listItemView.image, options);
		listItemView.tvTitle.setText(bean.getTitle());
		listItemView.tvContent.setText(bean.getContent());
		return convertView;
	}

	public class ListItemView {
		ImageView image;
		TextView tvTitle;
		TextView tvContent;
	}
}
