/*
 * Binds OrderDetailLocalBean rows to the item_order_detail layout, showing an item count and a day
 * count along with unit and total prices. getView reuses ListItemView holders tagged on recycled
 * rows and fills them from the bean at the position. It hides the divider on the last row and
 * starts an asynchronous image load with options built in the constructor. title is reassigned on
 * each bind, so getTitle returns the most recently bound product name.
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
import com.ixnotix.beans.OrderDetailLocalBean;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class OrderDetailWifiAdapter extends BaseAdapter{

	private Context mContext;
	private List<OrderDetailLocalBean> mList;
	private LayoutInflater mLayoutInflater;
	public String title;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public OrderDetailWifiAdapter(Context context, List<OrderDetailLocalBean> list) {
		this.mContext = context;
		this.mList = list;
		this.mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		// R.drawable.load stands in while loading, for an empty URI and on failure; images are
		// RGB_565 and cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.load)
		.showImageForEmptyUri(R.drawable.load)
		.showImageOnFail(R.drawable.load)
		.cacheInMemory()
		.preProcessor(new BitmapProcessor() {
			
			@Override
			public Bitmap process(Bitmap bitmap) {
				
				// This runs on each decoded bitmap before it is memory-cached, so the cache stores
				// the Utils.makeAquare output.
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
		// Always returns null; the row's bean is kept as the title view's tag.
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
        // Only a fresh inflation looks up the eight child views; a recycled convertView already
        // carries its ListItemView as the tag.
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
        OrderDetailLocalBean ibean = mList.get(position);
		title=ibean.getProduct_name();
		// The divider shows below every row but the last; setting VISIBLE explicitly restores rows
		// recycled from the last position.
		if(mList.size()==1){
        	listItemView.tvLine.setVisibility(View.GONE);
        }else if(position == mList.size()-1){
        	listItemView.tvLine.setVisibility(View.GONE);
        }else{
        	listItemView.tvLine.setVisibility(View.VISIBLE);
        }
        listItemView.tvTitle.setText(ibean.getProduct_name());
		listItemView.tvTitle.setTag(ibean);
		// Parsing through Integer.valueOf normalizes the text, so "03" prints as "个数：3个". Null or
		// non-numeric input throws NumberFormatException.
		listItemView.tvAdultNum.setText("个数："+Integer.valueOf(ibean.getAdult_num())+"个");
		// The days text is shown only when the value is not null, not the literal "null" and not
		// "0", and cleared otherwise. tv_3 is never set by this adapter.
		if(ibean.getDays()!=null&&!ibean.getDays().equals("null")&&!ibean.getDays().equals("0")){
			listItemView.tvChildNum.setText("天数："+ibean.getDays()+"天");
		}else{
			// Without this, a recycled row would keep the previous row's day count.
			listItemView.tvChildNum.setText("");
		}
		listItemView.tvPrice.setText("¥"+ibean.getAdult_price());
		listItemView.tvTotalPrice.setText("¥"+ibean.getTotal_price());
        // This is called on every bind so that a recycled ImageView is pointed at this row's URL;
        // a null or empty URL shows R.drawable.load.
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
