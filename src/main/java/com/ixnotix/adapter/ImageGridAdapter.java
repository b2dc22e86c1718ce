/*
 * Binds ImageItem entries to square grid cells, each an image with a check-mark overlay. The
 * caller picks the cell size and loader options through the full constructor, while the short
 * constructor derives both for four cells per row. getView sizes the image once per inflated cell.
 * On every call it loads the item's picture and shows the mark only when item.checked is true.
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

import com.ixnotix.R;
import com.ixnotix.picturecache.ImageItem;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

/**
 * 图片格子：选图页面显示手机里的图片（选中的打勾），评价详情显示评价的图片。
 * 有filePath的图片从文件读，否则按url下载
 */
public class ImageGridAdapter extends BaseAdapter {
	private List<ImageItem> mList;
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;
	/** 格子的边长（像素） */
	private int itemSize;

	/**
	 * 选图页面：每行4张（act_image_choose的格子边距4dp）
	 */
	public ImageGridAdapter(Context mContext, List<ImageItem> mList) {
		// Example: if getScreemWidth gives 1080 and dip2px gives 60 for 20dp, each cell is (1080 -
		// 60) / 4 = 255 pixels, and integer division drops any remainder.
		this(mContext, mList, new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load)
				.showImageOnFail(R.drawable.load).cacheInMemory()
				.considerExifParams(true)
				.preProcessor(new BitmapProcessor() {

					@Override
					public Bitmap process(Bitmap bitmap) {
						// Each decoded bitmap passes through Utils.makeAquare before the loader
						// caches and shows it.
						return Utils.makeAquare(bitmap);
					}
				})
				.bitmapConfig(Bitmap.Config.RGB_565).build(),
				(Utils.getScreemWidth(mContext) - Utils.dip2px(mContext, 20)) / 4);
	}

	public ImageGridAdapter(Context mContext, List<ImageItem> mList,
			DisplayImageOptions options, int itemSize) {
		super();
		this.mList = mList;
		this.mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.options = options;
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_image_grid, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.mark = (ImageView) convertView.findViewById(R.id.image_mark);
			// The cast needs the image's parent in item_image_grid to be a FrameLayout. Width and
			// height both get itemSize, which makes the cell square. Recycled cells keep these
			// params, so this runs only on inflation.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = mList.get(position);
		String uri = item.filePath != null ? "file://" + item.filePath : item.url;
		ImageLoader.getInstance().displayImage(uri, holder.image, options);
		// Set on every call, since a recycled cell may still carry the previous item's mark.
		holder.mark.setVisibility(item.checked ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		ImageView mark;
	}
}
