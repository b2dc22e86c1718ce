/*
 * Grid adapter whose cell type is chosen by flag: flags 1 and 3 expect FirstPageIconBean items,
 * flag 2 expects VisaPageCountryBean, and any other flag leaves the cell's text and image unset.
 * On every bind, each cell's image is resized to a square a quarter of the screen width minus
 * 120dp. Pictures come from the caller's DownLoadImage. Each callback checks that the name view
 * still carries the same bean, so a late result for a recycled cell is dropped. The list's element
 * type must match the flag, or the casts in getView fail.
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
import com.ixnotix.beans.FirstPageIconBean;
import com.ixnotix.beans.VisaPageCountryBean;
import com.ixnotix.picturecache.DownLoadImage;
import com.ixnotix.utils.Utils;

import java.util.List;

public class VisaPageGridviewAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mList;
	private LayoutInflater mLayoutInflater;
	private DownLoadImage loadImage;
	/**
	 * Chooses both the cell background and how items are cast and loaded; it is fixed for the
	 * adapter's lifetime.
	 */
	private int flag;

	public VisaPageGridviewAdapter(Context context, List<T> list,
			DownLoadImage loadImage, int flag) {
		this.mContext = context;
		this.mList = list;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.loadImage = loadImage;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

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
			convertView = mLayoutInflater.inflate(
					R.layout.item_visa_page_gridview, null);
			listItemView = new ListItemView();
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.image_item);
			listItemView.tvName = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The cast requires the image's parent in item_visa_page_gridview to be a LinearLayout.
		LinearLayout.LayoutParams paramsTop = (LinearLayout.LayoutParams) listItemView.image
				.getLayoutParams();
		// Recomputed on every bind. Example: a 1080px-wide screen at density 3 gives 120dp =
		// 360px, so each side is (1080 - 360) / 4 = 180px.
		int w = (int) ((Utils.getScreemWidth(mContext) - Utils
				.dip2px(mContext, 120)) / 4.0f);
		paramsTop.height = w;
		paramsTop.width = w;
		listItemView.image.setLayoutParams(paramsTop);
		// Captured by the callbacks; they read its tag when the image arrives, not when the
		// request is made.
		final TextView tvNameView = listItemView.tvName;
		switch (flag) {
		case 1:
			convertView.setBackgroundResource(R.drawable.btn_first_page_top);
			final FirstPageIconBean bean = (FirstPageIconBean) mList
					.get(position);
			listItemView.tvName.setText(bean.getName());
			listItemView.tvName.setTag(bean);
			final ImageView imageview = listItemView.image;
			// An empty icon URL falls back to bundled drawables, but only positions 0 to 3 have
			// one.
			if (!(bean.getIcon().equals(""))) {
				loadImage.loadImage(bean.getIcon(),
						new DownLoadImage.ImageCallBack() {

							@Override
							public void imageLoad(Bitmap view) {
								// The tag is compared by identity with the bean bound when the
								// request was made; if the cell has since been rebound to another
								// bean, the bitmap is discarded.
								if (tvNameView.getTag() == bean) {
									imageview.setImageBitmap(view);
								}
							}
						});
			} else {
				if (position == 0) {
					imageview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.visa));
				} else if (position == 1) {
					imageview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cruise));
				} else if (position == 2) {
					imageview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.freedom_tour));
				} else if (position == 3) {
					imageview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.package_tour));
				}
			}
			break;
		// Country cells always request their image, with no empty-URL fallback.
		case 2:
			convertView.setBackgroundResource(R.drawable.item_home_background);
			final VisaPageCountryBean bean2 = (VisaPageCountryBean) mList
					.get(position);
			listItemView.tvName.setText(bean2.getName());
			listItemView.tvName.setTag(bean2);
			final ImageView imageview2 = listItemView.image;
			loadImage.loadImage(bean2.getImage(),
					new DownLoadImage.ImageCallBack() {

						@Override
						public void imageLoad(Bitmap view) {
							if (tvNameView.getTag() == bean2) {
								imageview2.setImageBitmap(view);
							}
						}
					});
			break;
		// Same bean type as flag 1, but with the home background and no fallback for an empty icon
		// URL.
		case 3:
			convertView.setBackgroundResource(R.drawable.item_home_background);
			final FirstPageIconBean bean3 = (FirstPageIconBean) mList
					.get(position);
			listItemView.tvName.setText(bean3.getName());
			listItemView.tvName.setTag(bean3);
			final ImageView imageview3 = listItemView.image;
			loadImage.loadImage(bean3.getIcon(),
					new DownLoadImage.ImageCallBack() {

						@Override
						public void imageLoad(Bitmap view) {
							if (tvNameView.getTag() == bean3) {
								imageview3.setImageBitmap(view);
							}
						}
					});
			break;
		default:
			break;
		}
		return convertView;
	}

	public class ListItemView {
		ImageView image;
		TextView tvName;
	}
}
