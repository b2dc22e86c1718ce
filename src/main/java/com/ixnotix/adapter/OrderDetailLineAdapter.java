/*
 * Binds a list of OrderDetailLineBean rows to the item_order_detail layout, one row per bean.
 * getView recycles row views through a ListItemView holder that is stored as the view's tag. It
 * fills the texts from the bean, hides the divider on the last row and starts an asynchronous
 * image load with options built once in the constructor. The public title field is overwritten on
 * each bind, so getTitle returns the product name of whichever row was bound last.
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
import com.ixnotix.beans.OrderDetailLineBean;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class OrderDetailLineAdapter extends BaseAdapter{

	private Context mContext;
	private List<OrderDetailLineBean> mList;
	private LayoutInflater mLayoutInflater;
	public String title;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public OrderDetailLineAdapter(Context context, List<OrderDetailLineBean> list) {
		this.mContext = context;
		this.mList = list;
		this.mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		// Every placeholder case (loading, empty URI and failed load) shows R.drawable.load.
		// Images are cached in memory and on disc and decoded as RGB_565, which uses two bytes per
		// pixel and has no alpha.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.load)
		.showImageForEmptyUri(R.drawable.load)
		.showImageOnFail(R.drawable.load)
		.cacheInMemory()
		.preProcessor(new BitmapProcessor() {
			
			@Override
			public Bitmap process(Bitmap bitmap) {
				
				// This runs as the preprocessor, on the decoded bitmap before it is cached in
				// memory, so the memory cache holds the Utils.makeAquare result.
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
		// Returns null for every position, so callers cannot fetch beans through the adapter; the
		// title view's tag carries the bean instead.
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
        // A null convertView means no recycled row is available, so one is inflated. Its eight
        // views are looked up once and stored as the tag, so later binds skip findViewById.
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
        OrderDetailLineBean ibean = mList.get(position);
		title=ibean.getProduct_name();
		// Visibility is set in every branch because a recycled row keeps its old state. With three
		// rows, positions 0 and 1 show the divider and position 2 hides it.
		if(mList.size()==1){
        	listItemView.tvLine.setVisibility(View.GONE);
        }else if(position == mList.size()-1){
        	listItemView.tvLine.setVisibility(View.GONE);
        }else{
        	listItemView.tvLine.setVisibility(View.VISIBLE);
        }
        listItemView.tvTitle.setText(ibean.getProduct_name());
		listItemView.tvTitle.setTag(ibean);
		listItemView.tvAdultNum.setText("成人："+ibean.getAdult_num()+"人");
		listItemView.tvChildNum.setText("儿童："+ibean.getKid_num()+"人");
		listItemView.tvRoomNum.setText("房间："+ibean.getTotal_room()+"间");
		listItemView.tvPrice.setText("¥"+ibean.getAdult_price());
		listItemView.tvTotalPrice.setText("¥"+ibean.getTotal_price());
        // This is called on every bind so that a recycled ImageView is pointed at this row's URL
        // rather than the previous row's.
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
