/*
 * Shows a wifi product detail screen fetched by id from the server. onCreate reads the "wifiID"
 * extra, queues a POST WifiDetailRequest on RequestManager's queue with success and error
 * listeners that receive this activity, and then wires the click listeners. onClick and
 * goToSelectDaysActivity act on fields such as title, price, marketPriceStr, shareUrl,
 * shareBitmap, phoneNumber and canCall only when the ones they need are non-null. The share button
 * sends an empty message to handler from a new thread; handler is a MessageHandler created at the
 * end of onCreate.
 */
package com.ixnotix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.ItemBean;
import com.ixnotix.network.RequestManager;
import com.ixnotix.order.OnCellClickListener;
import com.ixnotix.util.CommonUtils;
import com.ixnotix.util.ScreenUtils;
import com.ixnotix.util.ShareHelper;
import com.umeng.socialize.controller.UMSocialService;

@SuppressWarnings("deprecation")
public class WifiDetailActivity extends BaseActivity implements View.OnClickListener{

	d_2 imageLoader = d_2.a();
	c_2 displayOptions;
	
	//顶部图标
	private ImageView backView;
	private TextView toolbarTitleView;
	private TextView shareButton;
	String shareUrl;
	TextView productTitleView,marketPriceView,realityPriceView,totalPriceView,
	             descriptionView,payView;
	ImageView productImage,phoneIcon;
	private LinearLayout selectLayout;
	private TextView moreView;
	private String wifiId;
	String title,imageUrl,price,marketPriceStr,servicePhone, phoneNumber;
	LinearLayout allLayout,cellLayout;
	
	/**
	 * 0 means collapsed (four lines, "阅读全文" link shown) and 1 means expanded; only setDetailText
	 * flips it.
	 */
	private int expanded = 0;
	
	Context context;
	private LayoutInflater inflater;
	int contentWidth,leftPad,topPad,screenHeight,spacingX,spacingY;

	UMSocialService shareService;
	
	String subtitle,shareContent;
	Bitmap shareBitmap;
	
	boolean canCall;
	
	protected Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_appr_detail);
		context = this;
		
		// Obtained before any click can happen; onActivityResult also reads it for SSO results.
		shareService = com.umeng.socialize.controller.d.a("com.umeng.share");
		
		initViews();
			
		// Screen width less 50 pixels, truncated to int; for example a 1080-pixel screen gives
		// 1030.
		contentWidth = (int) ScreenUtils.getScreenWidth(context) - 50;
		screenHeight = (int) ScreenUtils.getScreenHeight(context);
		inflater = LayoutInflater.from(context);
		Intent i = getIntent();
		wifiId = i.getStringExtra("wifiID");
		
		
		
		requestDetail(wifiId);
		
		backView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		payView.setOnClickListener(this);
		selectLayout.setOnClickListener(this);
		moreView.setOnClickListener(this);
		descriptionView.setOnClickListener(this);
		// touchListener is a field initialized when the activity is constructed, so it is non-null
		// here; the icon gets both a touch and a click listener.
		phoneIcon.setOnTouchListener(touchListener);
		phoneIcon.setOnClickListener(this);
				
		// Must be assigned before the share button is tapped, because SendEmptyMessageTask
		// dereferences handler.
		handler = new MessageHandler(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.a("WifiDetailActivity");
		com.umeng.a.f.b(context,"wifi_detail");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.b("WifiDetailActivity");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes requestCode, resultCode and data to whatever shareService returns for
		// requestCode, and does nothing when that is null.
		com.umeng.socialize.sso.ac ssoHandler = this.shareService.c().a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
		
	}
	
	private void initViews(){
		allLayout = (LinearLayout) findViewById(R.id.layout_all);
		backView = (ImageView) findViewById(R.id.image_back);
		shareButton = (TextView) findViewById(R.id.tv_into_travel_box);
		shareButton.setText("");
		shareButton.setBackgroundResource(R.drawable.shareimage);
		// Width and height both come from space_25, so the share icon is square.
		shareButton.setWidth((int)getResources().getDimension(R.dimen.space_25));
		shareButton.setHeight((int)getResources().getDimension(R.dimen.space_25));
		payView = (TextView) findViewById(R.id.payText);
		toolbarTitleView = (TextView) findViewById(R.id.tv_title);
		toolbarTitleView.setText("wifi详情");
		productTitleView = (TextView) findViewById(R.id.title);
		marketPriceView = (TextView) findViewById(R.id.market_price);
		realityPriceView = (TextView) findViewById(R.id.reality_price);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		descriptionView = (TextView) findViewById(R.id.tv_miyu);
		moreView = (TextView) findViewById(R.id.tv_more);
		selectLayout = (LinearLayout) findViewById(R.id.layout_select);
		productImage = (ImageView) findViewById(R.id.image);
		phoneIcon = (ImageView) findViewById(R.id.image_move_phone);
		cellLayout = (LinearLayout) findViewById(R.id.layout_cell);
		// Registers WifiImageLoadListener and ImageErrorListener, both holding this activity, and
		// asks for RGB_565 bitmaps.
		displayOptions = new c_2.a_2()
		.a(R.drawable.load)
		.b(R.drawable.load)
		.c(R.drawable.load)
		.b()
		.a(new WifiImageLoadListener(this))
		.a(new ImageErrorListener(this))
		.c()
		.a(Bitmap.Config.RGB_565)
		.d();
	}

	// 请求产品详情
	private void requestDetail(String id) {
		// When offline it only shows a toast and sends no request; when online the loading dialog
		// is shown before the request is queued.
		if(!CommonUtils.isNetworkAvailable(context)){
			
			CommonUtils.showToast(context, "呀！没网络了");
		}else{
			CommonUtils.showLoadingDialog(context);
		
		// The product id goes in as the last constructor argument, after the success and error
		// listeners.
		WifiDetailRequest request = new WifiDetailRequest(this,Request.Method.POST,
				"http://api.travelapp.example/api/mlocal/wifi",
				new DetailSuccessListener3(this), new DetailErrorListener3(this),id);
		RequestManager.getInstance(context).getRequestQueue().add(request);
		}
	}
	
	/**
	 * Inflates with a null parent and sets the cell's name; a click is handled by a
	 * CellClickListener2 that holds this activity, the given listener and the bean.
	 */
	private View createCellView(ItemBean bean,OnCellClickListener listener){
		View view = inflater.inflate(R.layout.cell_detail,null);
		TextView nameView = (TextView) view.findViewById(R.id.name);
		nameView.setText(bean.getName());
		view.setOnClickListener(new CellClickListener2(this,listener,bean));
		return view;
	}
	

	@Override
	public void onClick(View view) {
		
		// 友盟分享
		 if(title != null && shareUrl != null && shareBitmap != null && shareContent != null){
		 new ShareHelper(shareContent,title,
			 shareUrl,
			 shareBitmap, context,this,shareService,null);
		 }
		switch(view.getId()){
		case R.id.image_back:
			finish();
			break;
		case R.id.tv_into_travel_box:
			// The task calls handler.sendEmptyMessage(0) from a new thread; what message 0 does is
			// up to MessageHandler.
			SendEmptyMessageTask task = new SendEmptyMessageTask();
			new Thread(task).start();
			break;
		// The select row and the pay text both lead to the same navigation, which is silent until
		// the detail fields are loaded.
		case R.id.layout_select:
			goToSelectDaysActivity();
			break;
		case R.id.payText:
			goToSelectDaysActivity();
			break;
		case R.id.tv_more:
			setDetailText();
			break;
		case R.id.tv_miyu:
			setDetailText();
			break;
		case R.id.image_move_phone:
			// The confirm dialog appears only when phoneNumber is non-empty and canCall is true;
			// its text shows servicePhone, not phoneNumber.
			if(phoneNumber != null && !phoneNumber.equals("")){
	 			if(canCall){
					com.umeng.a.f.b(context,"wifi_details_button_phone");
					CommonUtils.showConfirmDialog(context, "确定要拨打悠游客服：" + servicePhone, "提示", "确定", "取消", new CallConfirmListener(this));
	 			}
			}
			break;
		}
	}
	
	
	private void setDetailText(){
		if(expanded == 1){
			expanded = 0;
			moreView.setText("阅读全文");
			moreView.setVisibility(View.VISIBLE);
			descriptionView.setMaxLines(4);
		}else{
			expanded = 1;
			// 1000 lines serves as an effectively unlimited cap, and the "more" link is hidden
			// until the text collapses again.
			descriptionView.setMaxLines(1000);
			moreView.setVisibility(View.GONE);
		}
	}
	
	private void goToSelectDaysActivity(){
		
		 // Needs wifiId, title, price and marketPriceStr; imageUrl may still be null and is passed
		 // as is. Fields go out under different keys, for example title as "titleStr" and
		 // marketPriceStr as "marketPricesStr".
		 if(wifiId != null && title != null && price != null && marketPriceStr != null){
			 Intent intent = new Intent();
			 intent.putExtra("wifiID", wifiId);
			 intent.putExtra("imageUrl",imageUrl);
			 intent.putExtra("titleStr", title);
			 intent.putExtra("priceStr", price);
			 intent.putExtra("marketPricesStr", marketPriceStr);
			 intent.setClass(context,WifiSelectDaysActivity.class);
			 startActivity(intent);
			 overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		 }
	}
	
    /**
     * Null until the last line of onCreate assigns a MessageHandler.
     */
    private Handler handler = null;
	
	class SendEmptyMessageTask implements Runnable {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}

	}
	/**
	 * Created at construction time, before onCreate, and handed this activity.
	 */
	View.OnTouchListener touchListener = new TouchListener(this);
}
