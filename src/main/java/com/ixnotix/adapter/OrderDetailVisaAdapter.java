/*
 * Binds OrderDetailVisaBean rows to the item_order_detail layout, showing a total headcount, two
 * dates, a unit price and a total price per row. getView reuses the ListItemView holder kept in a
 * recycled row's tag, or inflates and tags a new row. It then fills the row from the bean and
 * queues an asynchronous image load using display options fixed in the constructor. Because title
 * is reassigned on every bind, getTitle yields the product name of the row bound most recently.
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
import com.ixnotix.beans.OrderDetailVisaBean;
import com.ixnotix.utils.StringUtil;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class OrderDetailVisaAdapter extends BaseAdapter{

	private Context mContext;
	private List<OrderDetailVisaBean> mList;
	private LayoutInflater mLayoutInflater;
	public String title;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public OrderDetailVisaAdapter(Context context, List<OrderDetailVisaBean> list) {
		this.mContext = context;
		this.mList = list;
		this.mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		// The loading, empty-URI and failed states all use R.drawable.load; bitmaps are RGB_565
		// and are kept in both the memory and disc caches.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.load)
		.showImageForEmptyUri(R.drawable.load)
		.showImageOnFail(R.drawable.load)
		.cacheInMemory()
		.preProcessor(new BitmapProcessor() {
			
			@Override
			public Bitmap process(Bitmap bitmap) {
				
				// As a preprocessor, this transforms each decoded bitmap before it enters the
				// memory cache.
				return Utils.makeAquare(bitmap);
			}
		})
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; the row's bean is stored on the title view's tag
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public String getTitle() {
		return title;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;  
        // Inflating only when convertView is null, and caching the found views in the tag, means
        // findViewById runs once per row view rather than on every bind.
        if (convertView == null) {  
            convertView =mLayoutInflater.inflate(R.layout.item_order_detail, null);   
            listItemView = new ListItemView();    
            listItemView.image = (ImageView) convertView.findViewById(R.id.image);
			listItemView.tvTitle = (TextView) convertView.findViewById(R.id.title);
			listItemView.tvAdultNum = (TextView) convertView.findViewById(R.id.tv_1);
			listItemView.tvChildNum = (TextView) convertView.findViewById(R.id.tv_2);
			listItemView.tvRoomNum = (TextView) convertView.findViewById(R.id.tv_3);
			listItemView.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			listItemView.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
			listItemView.tvLine=(TextView) convertView.findViewById(R.id.tv_line);
			convertView.setTag(listItemView);  
        }else{  
            listItemView = (ListItemView) convertView.getTag();  
        }
        OrderDetailVisaBean ibean = mList.get(position);
		title=ibean.getProduct_name();
		// The divider is hidden on the last row and shown on all others; the explicit VISIBLE
		// undoes a GONE left on a recycled view.
		if(mList.size()==1){
        	listItemView.tvLine.setVisibility(View.GONE);
        }else if(position == mList.size()-1){
        	listItemView.tvLine.setVisibility(View.GONE);
        }else{
        	listItemView.tvLine.setVisibility(View.VISIBLE);
        }
        listItemView.tvTitle.setText(ibean.getProduct_name());
		listItemView.tvTitle.setTag(ibean);
		// The bean's total count is used directly as text, with no parsing into a number.
		listItemView.tvAdultNum.setText("人数："+ibean.getTotal_num()+"人");
		// A null or "0" value hides tv_2. Otherwise the value goes through StringUtil.DataToTime
		// and then StringUtil.TimeToDate before display, and the slot is made visible again in
		// case a recycled row had it hidden.
		if(ibean.getStart_time()==null||ibean.getStart_time().equals("0")){
			listItemView.tvChildNum.setVisibility(View.GONE);
		}else{
			listItemView.tvChildNum.setVisibility(View.VISIBLE);
			listItemView.tvChildNum.setText("出游："+StringUtil.TimeToDate((StringUtil.DataToTime(ibean.getStart_time()))));
		}
		// The end time follows the same rule in tv_3: it is hidden when null or "0", and otherwise
		// converted by the same two calls.
		if(ibean.getEnd_time()==null||ibean.getEnd_time().equals("0")){
			listItemView.tvRoomNum.setVisibility(View.GONE);
		}else{
			listItemView.tvRoomNum.setVisibility(View.VISIBLE);
			listItemView.tvRoomNum.setText("返回："+StringUtil.TimeToDate((StringUtil.DataToTime(ibean.getEnd_time()))));
		}
		listItemView.tvPrice.setText("¥"+ibean.getPrice());
		listItemView.tvTotalPrice.setText("¥"+ibean.getTotal_price());
        imageLoader.displayImage(ibean.getImg_url(), listItemView.image, options);
        
		return convertView;
	}
	
	public class ListItemView{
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
