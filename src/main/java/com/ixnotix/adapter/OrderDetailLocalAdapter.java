/*
 * Binds OrderDetailLocalBean rows to the item_order_detail layout, reusing its tv_1, tv_2 and tv_3
 * slots for a summed headcount, a start time and an end time. getView takes a recycled row's
 * ListItemView holder from the view tag or inflates a new row. It then fills the holder from the
 * bean at that position and starts an asynchronous image load with options built once in the
 * constructor. Each bind also overwrites title, which getTitle returns.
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
import com.ixnotix.utils.StringUtil;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class OrderDetailLocalAdapter extends BaseAdapter{

	private Context mContext;
	private List<OrderDetailLocalBean> mList;
	private LayoutInflater mLayoutInflater;
	public String title;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public OrderDetailLocalAdapter(Context context, List<OrderDetailLocalBean> list) {
		this.mContext = context;
		this.mList = list;
		this.mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		// All three placeholder cases show R.drawable.load, and images are decoded as RGB_565 and
		// cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.load)
		.showImageForEmptyUri(R.drawable.load)
		.showImageOnFail(R.drawable.load)
		.cacheInMemory()
		.preProcessor(new BitmapProcessor() {
			
			@Override
			public Bitmap process(Bitmap bitmap) {
				
				// This is applied to each decoded bitmap before memory caching, so cached copies
				// are the Utils.makeAquare result.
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
		// Returns null for every position; the bean is reachable through the title view's tag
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
		// Overwritten on every bind, so title reflects the row drawn most recently, which is not
		// necessarily the first or last in the list.
		title=ibean.getProduct_name();
		// Setting visibility in every branch clears state left by a recycled row; the divider
		// shows under all rows except the last.
		if(mList.size()==1){
        	listItemView.tvLine.setVisibility(View.GONE);
        }else if(position == mList.size()-1){
        	listItemView.tvLine.setVisibility(View.GONE);
        }else{
        	listItemView.tvLine.setVisibility(View.VISIBLE);
        }
        listItemView.tvTitle.setText(ibean.getProduct_name());
		listItemView.tvTitle.setTag(ibean);
		// The inner parentheses make this integer addition rather than string concatenation: adult
		// "2" and kid "1" give "人数：3人", not "21". A null or non-numeric count makes
		// Integer.valueOf throw NumberFormatException.
		listItemView.tvAdultNum.setText("人数："+(Integer.valueOf(ibean.getAdult_num())+Integer.valueOf(ibean.getKid_num()))+"人");
		// A null or "0" start time hides the tv_2 slot. Otherwise the slot is made visible again,
		// since a recycled row may have hidden it, and is filled with StringUtil.TimeToDate of the
		// value.
		if(ibean.getStart_time()==null||ibean.getStart_time().equals("0")){
			listItemView.tvChildNum.setVisibility(View.GONE);
		}else{
			listItemView.tvChildNum.setVisibility(View.VISIBLE);
			listItemView.tvChildNum.setText("开始："+StringUtil.TimeToDate(ibean.getStart_time()));
		}
		// The end time follows the same rule in tv_3: it is hidden for null or "0", and otherwise
		// made visible and formatted by StringUtil.TimeToDate.
		if(ibean.getEnd_time()==null||ibean.getEnd_time().equals("0")){
			listItemView.tvRoomNum.setVisibility(View.GONE);
		}else{
			listItemView.tvRoomNum.setVisibility(View.VISIBLE);
			listItemView.tvRoomNum.setText("结束："+StringUtil.TimeToDate(ibean.getEnd_time()));
		}
		listItemView.tvPrice.setText("¥"+ibean.getAdult_price());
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
