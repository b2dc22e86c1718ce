/*
 * Fills rows of a product list with a square-cropped image, a title, a price and a second line
 * whose look is chosen by a flag fixed at construction. Flag 0 puts a product-type icon over the
 * first character of the title and shows the max price. Flag 1 shows the plain title and, for
 * "itinerary" items, a departure note instead of the max price. Flag 2 always shows the departure
 * note. Any other flag leaves the title and the second line as the reused view had them. Images
 * load through the shared Universal Image Loader with options built once in the constructor.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.customViews.CircleImageView;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class TodayThrowOrderAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private List<TodayThrowOrderBean> mList;
	/**
	 * Row display mode, read on every getView. Values 0, 1 and 2 are handled.
	 */
	private int flag;

	public TodayThrowOrderAdapter(Context context,
			List<TodayThrowOrderBean> list, int flag) {
		mContext = context;
		mList = list;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		// 用于改变显示方式
		this.flag = flag;
		// The load drawable covers loading, an empty URI and a failed load. Caching is on in
		// memory and on disc. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load)
				.showImageOnFail(R.drawable.load)
				.cacheInMemory()
				// 添加对图片的处理 ，变成方形
				.preProcessor(new BitmapProcessor() {

					@Override
					public Bitmap process(Bitmap arg0) {
						// The pre-processor crops each decoded bitmap square through
						// Utils.makeAquare before it is cached and shown.
						return Utils.makeAquare(arg0);
					}
				})
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		final ListItemView listItemView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_today_throw_order, null);
			listItemView = new ListItemView();
			listItemView.image = (CircleImageView) convertView
					.findViewById(R.id.image);
			listItemView.price = (TextView) convertView
					.findViewById(R.id.reality_price);
			listItemView.price_max_text = (TextView) convertView.findViewById(R.id.tv_text_market_price);
			listItemView.price_max = (TextView) convertView
					.findViewById(R.id.market_price);
			listItemView.title = (TextView) convertView.findViewById(R.id.title);
			listItemView.tvLine = (TextView) convertView
					.findViewById(R.id.line);
			// The divider's 120 dp left margin is set only when a row is inflated. Recycled rows
			// keep it, so it is not applied again on rebind.
			LinearLayout.LayoutParams parm = (LinearLayout.LayoutParams) listItemView.tvLine
					.getLayoutParams();
			parm.setMargins(Utils.dip2px(mContext, 120), 0, 0, 0);
			listItemView.tvLine.setLayoutParams(parm);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		final TodayThrowOrderBean bean = mList.get(position);
		if (flag == 0) {
			// 标题首字用产品类型图标替换
			SpannableString span = new SpannableString("无" + bean.getTitle());
			DynamicDrawableSpan drawableSpan = new DynamicDrawableSpan(
					DynamicDrawableSpan.ALIGN_BASELINE) {
				@Override
				public Drawable getDrawable() {
					Drawable drawable = null;
					if (bean.getPro_type().equals("visa")) {
						drawable = mContext.getResources().getDrawable(
								R.drawable.picture_mark_visa);
					} else if (bean.getPro_type().equals("local")) {
						drawable = mContext.getResources().getDrawable(
								R.drawable.picture_mark_local);
					} else if (bean.getPro_type().equals("wifi")) {
						drawable = mContext.getResources().getDrawable(
								R.drawable.picture_mark_wifi);
					} else {
						drawable = mContext.getResources().getDrawable(
								R.drawable.picture_mark_line);
					}
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth()
							, drawable.getIntrinsicHeight());
					return drawable;
				}
			};
			span.setSpan(drawableSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			listItemView.title.setText(span);
			listItemView.price_max_text.setVisibility(View.VISIBLE);
			listItemView.price_max.setText("¥" + bean.getPrice_max());
		}else if (flag==1) {
			listItemView.title.setText(bean.getTitle());
			System.out.println("-------测试type:"+bean.getType());
			// Only type "itinerary" hides the max-price label and puts the departure place in that
			// view. Every other type shows the max price.
			if (bean.getType().equals("itinerary")) {
				listItemView.price_max_text.setVisibility(View.GONE);
				listItemView.price_max.setText("["+bean.getStart()+"出发]");
			}else {
				listItemView.price_max_text.setVisibility(View.VISIBLE);
				listItemView.price_max.setText("¥" + bean.getPrice_max());
			}
			
		} else if (flag==2){
			listItemView.title.setText(bean.getTitle());
			listItemView.price_max_text.setVisibility(View.GONE);
			listItemView.price_max.setText("["+bean.getStart()+"出发]");
		}
		
		// Line limit and ellipsis are set on every bind, for all flags.
		listItemView.title.setMaxLines(2);
		listItemView.title.setEllipsize(TextUtils.TruncateAt.END);
		// The bean is kept on the title view's tag so that a row can give back its item.
		listItemView.title.setTag(bean);
		listItemView.price.setText("¥" + bean.getPrice());

		imageLoader.displayImage(bean.getImage(), listItemView.image, options);

		return convertView;
	}

	public class ListItemView {
		CircleImageView image;
		TextView price;
		TextView price_max_text;
		TextView price_max;
		TextView title;
		TextView tvLine;
	}

}
