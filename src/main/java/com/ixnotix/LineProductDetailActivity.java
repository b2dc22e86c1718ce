/*
 * Shows one travel route product by chaining three requests: the schedule types for the product
 * come first, the detail is requested only once that list arrives, and a successful detail with a
 * title then requests recommended products. The detail response fills the header, price, tag rows
 * and service-term rows. It also stores destination, day count, package flag and four add-on price
 * lists in the shared application object for later screens. Title, prices, payment way and image
 * stay in fields, which the select and travel-box clicks combine with the schedule types to open
 * the next booking step. A draggable floating phone icon opens the dialer only when the touch
 * ended close to where it started.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyApplication;
import com.ixnotix.beans.CellsBean;
import com.ixnotix.beans.LinePackageBean;
import com.ixnotix.beans.ProductTypeBean;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.customViews.CircleImageView;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.ProdectDetailResult;
import com.ixnotix.results.ProductRelatedProductResult;
import com.ixnotix.results.ProductTypeResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.ShareUtils;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线路产品详情
 * **/
public class LineProductDetailActivity extends BaseActivity implements OnClickListener{

	private LinearLayout layoutOneProduct;//一个产品的布局
	private LinearLayout layoutReconment;//推荐产品的布局
	private LinearLayout horizonScrollView;//推荐的产品
	private ScrollView layoutAll;//总布局
	private ImageView imageMovePhone;//电话悬浮
	/**
	 * Schedule types from the first request; more than one opens the type chooser on booking,
	 * exactly one goes straight to the start-date screen, none opens nothing.
	 */
	private List<ProductTypeBean> listTypeBean;
	/**
	 * These four add-on lists are assigned only when the detail response holds a non-null list,
	 * while the application copy is set to null otherwise, so the field can keep an earlier value
	 * that the application no longer has.
	 */
	private List<LinePackageBean> listFlagVisa;//签证价
	private List<LinePackageBean> listFlagInsurance;//旅游保险价
	private List<LinePackageBean> listFlagWifi;//wifi价
	private List<LinePackageBean> listFlagLocal;//本地参团价
	/**
	 * Assigned in onCreate after the type request is sent; the response handlers run later on the
	 * main thread, so it is set before getView, getCell or the recommendation cards use it.
	 */
	private LayoutInflater inflate;
	private ImageView imageView ;
	private ImageView imageBack;//返回
	/**
	 * Screen height less 50 pixels, used as the lowest bottom edge the dragged phone icon may
	 * reach.
	 */
	private int screenHeight;//屏幕高度
	private int screenWidth;//屏幕宽度
	private MyApplication myApplic;
	private TextView tvIntoBox;//加入旅行箱
	private ImageView imageFriendsCircle;//朋友圈
	private ImageView imageWeixin;//微信
	private ImageView imageWeibo;//微博
	private ImageView imageQQ;//QQ
	private ImageView imageQQzone;//Qqone
	private ImageView imageEmail;//邮箱
	private TextView tvTitle;//
	private TextView tvWayNum;//线路编号
	private TextView tvSubtitle;//
	private TextView tvPrice;//
	private TextView tvMiyu;//
	private TextView tvReadMore;//阅读全文
	private LinearLayout layoutStartEnd;//出发地到目的地
	private LinearLayout linearlayoutCell;//
	private LinearLayout linearSelect;//中间选择出发地
	private DisplayImageOptions options;
	private DisplayImageOptions optionsOne;
	/**
	 * Set from the detail response; booking clicks do nothing while this or any of the other
	 * booking fields is still null.
	 */
	private String titleStr;//标题传到出票页面
	private String priceStr;//价格传到出票页面
	private String marketPricesStr;//市场价传到出票页面
	private String beforeDays;//提前几天预订
	private String wayType;//付款类型；全款、首付款
	private String productID;
	/**
	 * The header image URL actually displayed, the full one or the low-resolution fallback; passed
	 * on to the booking and web screens.
	 */
	private String imageUrl;//传图片到出票页面
	private String shareImage;//
	private String shareUrl;//
	/**
	 * Square share thumbnail, or the app icon when the low image failed to load; stays null until
	 * one of those loader callbacks runs, which keeps every share button inactive.
	 */
	private Bitmap bitmapShare;//
	private String end;//目的地
	private String days;//天数
	private boolean ispackage;
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		mContext = this;
		// Created before anything else because onActivityResult and every ShareUtils built in
		// onClick depend on it.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		screenHeight = (int) (Utils.getScreemHeight(mContext)) - 50;
		screenWidth = (int) (Utils.getScreemWidth(mContext));
		myApplic = (MyApplication) this.getApplication();
		// The product id comes only from the intent; recommendation cards start a new instance of
		// this activity with another id.
		productID = this.getIntent().getStringExtra("productID");
		// Views must be found before the type request is sent, because its callbacks write to
		// them.
		initView();
		getTypeFromServer(productID);
		inflate = LayoutInflater.from(mContext);
		tvReadMore.setOnClickListener(this);
		tvMiyu.setOnClickListener(this);
		linearSelect.setOnClickListener(this);
		imageBack.setOnClickListener(this);
		tvIntoBox.setOnClickListener(this);
		// Both listeners are set: phoneMove returns false so the click still fires, and it sets
		// flagPhoneClick before the click handler reads it.
		imageMovePhone.setOnTouchListener(phoneMove);//悬浮电话移动
		imageMovePhone.setOnClickListener(this);//悬浮电话
		imageFriendsCircle.setOnClickListener(this);//朋友圈
		imageWeixin.setOnClickListener(this);//微信
		imageWeibo.setOnClickListener(this);//微博
		imageQQ.setOnClickListener(this);//QQ
		imageQQzone.setOnClickListener(this);//Qqone
		imageEmail.setOnClickListener(this);//邮箱
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing opened here is closed in onPause; the detail event is counted on every
		// resume, not only on creation.
		MobclickAgent.onPageStart("LineProductDetailActivity"); //统计页面
		MobclickAgent.onEvent(mContext, "vacation_detail");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LineProductDetailActivity"); //统计页面
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    /**使用SSO授权必须添加如下代码 */
	    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
	            requestCode);
	    // Only a share platform that signs in through SSO returns a handler for this request code;
	    // any other result passes through with just the super call.
	    if (ssoHandler != null) {
	        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	}
	
	/**
	 * 初始化组控件
	 */
	private void initView(){
		layoutOneProduct = (LinearLayout) this.findViewById(R.id.layout_one_product);
		layoutReconment = (LinearLayout) this.findViewById(R.id.layout_recommend_products);
		layoutAll = (ScrollView) this.findViewById(R.id.layout_all);
		horizonScrollView = (LinearLayout) this.findViewById(R.id.linearlayout_horizon_scroll_view);
		imageView = (ImageView) this.findViewById(R.id.image);
		imageMovePhone = (ImageView) this.findViewById(R.id.image_move_phone);
		// The header is sized to an 8:5 frame from the screen width, matching the crop in options;
		// a 1080-pixel-wide screen gives a height of 675.
		LinearLayout.LayoutParams imageParam = (android.widget.LinearLayout.LayoutParams) imageView.getLayoutParams();
		imageParam.height = (int) (Utils.getScreemWidth(this) * 5/8);
		imageView.setLayoutParams(imageParam);
		imageBack = (ImageView) this.findViewById(R.id.image_back);
		tvIntoBox = (TextView) this.findViewById(R.id.tv_into_travel_box);
		tvTitle = (TextView) this.findViewById(R.id.title);
		tvWayNum = (TextView) this.findViewById(R.id.way_num);
		tvSubtitle = (TextView) this.findViewById(R.id.subtitle);
		tvPrice = (TextView) this.findViewById(R.id.price);
		tvMiyu = (TextView) this.findViewById(R.id.tv_miyu);
		tvReadMore = (TextView) this.findViewById(R.id.tv_more);
		layoutStartEnd = (LinearLayout) this.findViewById(R.id.layout_start_end);
		linearlayoutCell = (LinearLayout) this.findViewById(R.id.layout_cell);
		linearSelect = (LinearLayout) this.findViewById(R.id.layout_select);
		imageFriendsCircle = (ImageView) this.findViewById(R.id.image_friends_circle);
		imageWeixin = (ImageView) this.findViewById(R.id.image_weixin);
		imageWeibo = (ImageView) this.findViewById(R.id.image_weibo);
		imageQQ = (ImageView) this.findViewById(R.id.image_qq);
		imageQQzone = (ImageView) this.findViewById(R.id.image_qq_space);
		imageEmail = (ImageView) this.findViewById(R.id.image_email);
		
		// Header image options: each bitmap is cut to an 8:5 rectangle before caching, and one
		// placeholder stands for loading, empty URL and failure alike.
		options = new DisplayImageOptions.Builder()  
		.showStubImage(R.drawable.load_ixnotix_rect85) // 设置图片下载期间显示的图片  
		.showImageForEmptyUri(R.drawable.load_ixnotix_rect85) // 设置图片Uri为空或是错误的时候显示的图片  
		.showImageOnFail(R.drawable.load_ixnotix_rect85) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory()  
		.preProcessor(new BitmapProcessor() {					
			@Override
			public Bitmap process(Bitmap arg0) {
				return Utils.makeRectWH(arg0, 8, 5);
			}
		})
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.build(); 
		
		// Options for recommended-product images, cropped to a square before caching.
		optionsOne = new DisplayImageOptions.Builder()  
		.showStubImage(R.drawable.load) // 设置图片下载期间显示的图片  
		.showImageForEmptyUri(R.drawable.load) // 设置图片Uri为空或是错误的时候显示的图片  
		.showImageOnFail(R.drawable.load) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory()  
		.preProcessor(new BitmapProcessor() {					
			@Override
			public Bitmap process(Bitmap arg0) {
				return Utils.makeAquare(arg0);
			}
		})
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.build(); 
	}

	/**
	 * 
	 * 获取详情数据
	 * 
	 */
	private void getDataFromServer(final String productId,String userId){
		// Offline, no request is sent and only a toast appears.
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
		} else {
			String url = "http://api.travel.example/api/mproduct/summary";
			// userId comes from shared preferences in getTypeFromServer; RequestParamsUtil builds
			// the parameters from the URL and both ids.
			RequestParams requestParams = RequestParamsUtil.getRequest(
					mContext, url, productId, userId);
			AsyncHttpClient client = new AsyncHttpClient();
			System.out.println("------线路详情链接：" + url + "?" + requestParams);
			client.post(url, requestParams, new JsonHttpResponseHandler(){
				@Override
				public void onStart(){
					super.onStart();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					System.out.println("-------产品详情"+response);
					ProdectDetailResult result = new ProdectDetailResult(mContext);
					// A parse failure returns without touching any view; the library still calls
					// onFinish afterwards, which closes the dialog.
					try {
						result.fromJsonToStr(response);
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					// A null title is treated as no product: nothing below is filled and the
					// recommendation request is not sent.
					if (result.getTitle() != null) {
						// "off" hides the travel-box button and shows a sold-out text in the price
						// view; "on" shows the price with a starting-from suffix; any other status
						// leaves both views as they were.
						if (result.getStatus().equals("off")) {
							tvIntoBox.setVisibility(View.GONE);
							tvPrice.setText("已经售罄");
							tvPrice.setVisibility(View.VISIBLE);
						}else if(result.getStatus().equals("on")){
							tvIntoBox.setVisibility(View.VISIBLE);
							tvPrice.setText("¥" + result.getPrice() + " 起");
							tvPrice.setVisibility(View.VISIBLE);
						}
						
						layoutAll.setVisibility(View.VISIBLE);
						imageMovePhone.setVisibility(View.VISIBLE);
						// The phone label and number replace their defaults only here, so the
						// phone dialog shows the defaults until a detail has loaded.
						telephoneIxnotix = result.getTel_label();
						telephoneIxnotixNum = result.getTel_num();
						titleStr = result.getTitle();//标题传到出票页面
						priceStr = result.getPrice();//价格传到出票页面
						wayType = result.getWay_type();//付款类型；全款、首付款
						marketPricesStr = result.getMarket_price();//市场价传到出票页面
						beforeDays = result.getBefore_days();//提前几天预订
						end = result.getEnd();//目的地
						// Destination, day count and package flag are put in the application
						// object for screens opened later in the booking flow.
						myApplic.setEnd(end);//目的地存在application
						days = result.getDays_count();//天数存入application
						myApplic.setDays(days);
						ispackage = result.isIspackage();
						myApplic.setLineHavePackage(ispackage);//是否有套餐
						
						// The full image is preferred; when it is null, empty or the literal text
						// "null", the low-resolution URL is used for both the display and
						// imageUrl.
						if (result.getImage() != null&&!result.getImage().equals("")&&!result.getImage().equals("null")) {
							imageLoader.displayImage(result.getImage(), imageView, options);
							imageUrl = result.getImage();
						}else{
							imageLoader.displayImage(result.getLow_image(), imageView, options);
							imageUrl = result.getLow_image();
						}
						shareImage = result.getLow_image();
						shareUrl = result.getShare_url();
						// The share bitmap loads on its own from the low image URL, independent of
						// the header; success squares it and failure falls back to the app icon.
						imageLoader.loadImage(shareImage, new ImageLoadingListener(){
							
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
								
							}
	
							@Override
							public void onLoadingComplete(String arg0, View arg1,
									Bitmap arg2) {
								bitmapShare = Utils.makeAquare(arg2);
							}
	
							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
								bitmapShare = BitmapFactory.decodeResource(
										getResources(), R.drawable.app_icon);
							}
	
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
								
							}
	
						});
						tvTitle.setText(result.getTitle());
						tvTitle.setVisibility(View.VISIBLE);
						tvWayNum.setText("（线路编号："+result.getId()+")");
						tvWayNum.setVisibility(View.VISIBLE);
						tvSubtitle.setText(result.getSubtitle());
						tvSubtitle.setVisibility(View.VISIBLE);
						tvMiyu.setText(result.getSpecial());
						tvMiyu.setVisibility(View.VISIBLE);
						tvReadMore.setVisibility(View.VISIBLE);
						// With departure months the first one is added in brackets; e.g. price
						// 3999, start A, end B, month M1 and title T give "3999元起A到B(最早M1出发):T",
						// and with no months the bracket part is left out.
						if(result.getListPirceMonth().size() == 0){
							shareTitle = result.getPrice() + "元起" + result.getStart()
									+ "到" + result.getEnd()
									+ ":" + result.getTitle();
						}else{
							shareTitle = result.getPrice() + "元起" + result.getStart()
									+ "到" + result.getEnd() 
									+ "(" + "最早" + result.getListPirceMonth().get(0)
									+"出发" + ")"
									+ ":" + result.getTitle();
						}
						// Tags run start, end, each departure month, payment way, payment type,
						// packed three per row in that order; zero months give rows [start, end]
						// and [way, pay], one month gives [start, end] and [month, way, pay].
						if(result.getListPirceMonth().size() == 0){
							LinearLayout view1 = (LinearLayout) inflate.inflate(R.layout.layout_start_end, null);
							view1.addView(getView(result.getStart()));
							view1.addView(getView(result.getEnd()));					
							LinearLayout view2 = (LinearLayout) inflate.inflate(R.layout.layout_start_end, null);
							view2.addView(getView(result.getWay_type()));
							view2.addView(getView(result.getPay_type()));
							layoutStartEnd.addView(view1);
							layoutStartEnd.addView(view2);
						}else if(result.getListPirceMonth().size() == 1){
							LinearLayout view1 = (LinearLayout) inflate.inflate(R.layout.layout_start_end, null);
							view1.addView(getView(result.getStart()));
							view1.addView(getView(result.getEnd()));					
							LinearLayout view2 = (LinearLayout) inflate.inflate(R.layout.layout_start_end, null);
							view2.addView(getView(result.getListPirceMonth().get(0)));
							view2.addView(getView(result.getWay_type()));
							view2.addView(getView(result.getPay_type()));
							layoutStartEnd.addView(view1);
							layoutStartEnd.addView(view2);
						}else if(result.getListPirceMonth().size() == 2){
							LinearLayout view1 = (LinearLayout) inflate.inflate(R.layout.layout_start_end, null);
							LinearLayout view2 = (LinearLayout) inflate.inflate(R.layout.layout_start_end, null);
							view1.addView(getView(result.getStart()));
							view1.addView(getView(result.getEnd()));					
							view1.addView(getView(result.getListPirceMonth().get(0)));	
							view2.addView(getView(result.getListPirceMonth().get(1)));
							view2.addView(getView(result.getWay_type()));
							view2.addView(getView(result.getPay_type()));
							layoutStartEnd.addView(view1);
							layoutStartEnd.addView(view2);
						}else if(result.getListPirceMonth().size() == 3){
							LinearLayout view1 = (LinearLayout) inflate.inflate(R.layout.layout_start_end, null);
							LinearLayout view2 = (LinearLayout) inflate.inflate(R.layout.layout_start_end, null);
							view1.addView(getView(result.getStart()));
							view1.addView(getView(result.getEnd()));					
							view1.addView(getView(result.getListPirceMonth().get(0)));	
							view2.addView(getView(result.getListPirceMonth().get(1)));
							view2.addView(getView(result.getListPirceMonth().get(2)));
							view2.addView(getView(result.getWay_type()));
							view2.addView(getView(result.getPay_type()));
							layoutStartEnd.addView(view1);
							layoutStartEnd.addView(view2);
						}else{
							// For four or more months there are n+4 tags, y counts full rows of
							// three and z the remainder; the first row always holds start, end and
							// month 0, and middle row i holds months (i-1)*3+1 to (i-1)*3+3.
							int x = result.getListPirceMonth().size() + 4;
							int y = x / 3;//layout的行数
							int z = x % 3;//计算是否为3的倍数
							// No remainder gives y rows, the last holding the final month, way and
							// pay; e.g. 5 months give 9 tags and rows [start, end, m0], [m1, m2,
							// m3], [m4, way, pay].
							if(z == 0){
								for(int i = 0; i < y; i++){
									LinearLayout view = (LinearLayout) inflate.inflate(R.layout.layout_start_end, null);
									if(i == 0){
										view.addView(getView(result.getStart()));
										view.addView(getView(result.getEnd()));
										view.addView(getView(result.getListPirceMonth().get(0)));
									}else if(i == y - 1){
										view.addView(getView(result.getListPirceMonth().get(result.getListPirceMonth().size() - 1)));
										view.addView(getView(result.getWay_type()));
										view.addView(getView(result.getPay_type()));
									}else{
										view.addView(getView(result.getListPirceMonth().get((i - 1) * 3 + 1)));
										view.addView(getView(result.getListPirceMonth().get((i - 1) * 3 + 2)));
										view.addView(getView(result.getListPirceMonth().get((i - 1) * 3 + 3)));
									}
									layoutStartEnd.addView(view);
								}
							}else if(z == 1){
								for(int i = 0; i < y + 1; i++){
									LinearLayout view = (LinearLayout) inflate.inflate(R.layout.layout_start_end, null);
									if(i == 0){
										view.addView(getView(result.getStart()));
										view.addView(getView(result.getEnd()));
										view.addView(getView(result.getListPirceMonth().get(0)));
									}else if(i == y - 1){
										view.addView(getView(result.getListPirceMonth().get(result.getListPirceMonth().size() - 2)));
										view.addView(getView(result.getListPirceMonth().get(result.getListPirceMonth().size() - 1)));
										view.addView(getView(result.getWay_type()));
									}else if(i == y){
										view.addView(getView(result.getPay_type()));
									}else{
										view.addView(getView(result.getListPirceMonth().get((i - 1) * 3 + 1)));
										view.addView(getView(result.getListPirceMonth().get((i - 1) * 3 + 2)));
										view.addView(getView(result.getListPirceMonth().get((i - 1) * 3 + 3)));
									}
									layoutStartEnd.addView(view);
								}
							}else if(z == 2){
								for(int i = 0; i < y + 1; i++){
									LinearLayout view = (LinearLayout) inflate.inflate(R.layout.layout_start_end, null);
									if(i == 0){
										view.addView(getView(result.getStart()));
										view.addView(getView(result.getEnd()));
										view.addView(getView(result.getListPirceMonth().get(0)));
									}else if(i == y){
										view.addView(getView(result.getWay_type()));
										view.addView(getView(result.getPay_type()));
									}else{
										view.addView(getView(result.getListPirceMonth().get((i - 1) * 3 + 1)));
										view.addView(getView(result.getListPirceMonth().get((i - 1) * 3 + 2)));
										view.addView(getView(result.getListPirceMonth().get((i - 1) * 3 + 3)));
									}
									layoutStartEnd.addView(view);
								}
							}
						}
						// One tappable service-term row per cell, added in response order.
						if(result.getList() != null){
							for(int i = 0; i < result.getList().size(); i++){
								linearlayoutCell.addView(getCell(result.getList().get(i),result));
							}
						}
						//板块项目列表（签证，wifi，本地参团等）
						if(result.getInsuranceList() != null){
							listFlagInsurance = result.getInsuranceList();
							myApplic.setListFlagInsurance(listFlagInsurance);//旅游保险价格存入application
						}else{
							myApplic.setListFlagInsurance(null);
						}
						if(result.getVisaList() != null){
							listFlagVisa = result.getVisaList();
							myApplic.setListFlagVisa(listFlagVisa);//签证价格存入application
						}else{
							myApplic.setListFlagVisa(null);
						}
						if(result.getLocalList() != null){
							listFlagLocal = result.getLocalList();
							myApplic.setListFlagLocal(listFlagLocal);//本地参团价格存入application
						}else{
							myApplic.setListFlagLocal(null);
						}
						if(result.getWifiList() != null){
							listFlagWifi = result.getWifiList();
							myApplic.setListFlagWifi(listFlagWifi);//wifi价格存入application
						}else{
							myApplic.setListFlagWifi(null);
						}
						
						// The recommendation request is sent only after the product itself has
						// been shown.
						if (!BusinessUtil.isNetworkConnected(mContext)) {
							BusinessUtil.toastShort(mContext, "呀！没网络了");
						} else {
							String url = "http://api.travel.example/api/mproduct/groom";
							RequestParams requestParams = RequestParamsUtil.getRequest(
									mContext, url, productId);
							AsyncHttpClient client = new AsyncHttpClient();
							System.out.println("------线路详情推荐产品链接：" + url + "?" + requestParams);
							// Inside this handler result, tvTitle and tvPrice are locals that
							// shadow the outer result and the activity's own fields.
							client.post(url, requestParams, new JsonHttpResponseHandler(){
								@Override
								public void onSuccess(int statusCode, Header[] headers,
										JSONObject response) {
									super.onSuccess(statusCode, headers, response);
									ProductRelatedProductResult result = new ProductRelatedProductResult(mContext);
									System.out.println("------线路详情推荐产品数据："+response);
									// A parse failure is only logged; the null check below still
									// decides what is shown.
									try {
										result.fromJsonToStr(response);
									} catch (JSONException e) {
										e.printStackTrace();
										System.out.println("------线路推荐产品数据解析错误："+e.toString());
									}
									// A null list hides the recommendation block; a non-empty list
									// shows it, and an empty list leaves it visible with nothing
									// added.
									if(result.getList() != null){
										layoutReconment.setVisibility(View.VISIBLE);
										final List <TodayThrowOrderBean> list = result.getList();
										if(list.size() != 0){
											// Two or more recommendations become cards in the
											// horizontal strip; a single one uses a list-style
											// layout in its own container instead.
											if(result.getList().size() > 1){
												for(int i =0; i < list.size(); i++){
													// Copied to a final local so each card's listener
													// opens its own item rather than the last index.
													final int position = i;
													View view = inflate.inflate(R.layout.item_product_detail_related_product, null);
													CircleImageView image = (CircleImageView)view.findViewById(R.id.image_item_dest_detail);
													TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
													TextView tvStart = (TextView)view.findViewById(R.id.tv_place);
													TextView tvPrice = (TextView)view.findViewById(R.id.tv_price);
													TextView tvReason = (TextView)view.findViewById(R.id.tv_reason);

													imageLoader.displayImage(list.get(i).getImage(), image, optionsOne);
													tvTitle.setText(list.get(i).getTitle());
													tvStart.setText("[" + list.get(i).getStart() + "出发" + "]");
													tvPrice.setText("¥" + list.get(i).getPrice());
													tvReason.setText(list.get(i).getGroom());
													horizonScrollView.addView(view);
													view.setOnClickListener(new OnClickListener() {
														
														@Override
														public void onClick(View v) {
															MobclickAgent.onEvent(mContext, "vacation_details_relevant");
															Intent intent = new Intent();
															// Opens another instance of this activity on top of
															// the current one, for the recommended product.
															intent.putExtra("productID", list.get(position).getPid());
															intent.setClass(mContext, LineProductDetailActivity.class);
															startActivity(intent);
														}
													});
												}
											}else{
												View view = inflate.inflate(R.layout.item_today_throw_order, null);
												CircleImageView circleImage = (CircleImageView)view.findViewById(R.id.image);
												TextView tvOneTitle = (TextView)view.findViewById(R.id.title);
												TextView tvReason = (TextView) view.findViewById(R.id.tv_lingqu);
												tvReason.setVisibility(View.VISIBLE);
												TextView tvOneTextMarkP = (TextView)view.findViewById(R.id.tv_text_market_price);
												TextView tvMarketPrice = (TextView)view.findViewById(R.id.market_price);
												TextView tvOnePrice = (TextView)view.findViewById(R.id.reality_price);
												TextView tvOneLine = (TextView)view.findViewById(R.id.line);
												// The single-item layout's separator is hidden; its
												// start text goes into the view that layout calls
												// market price text.
												tvOneLine.setVisibility(View.GONE);
												imageLoader.displayImage(list.get(0).getImage(), circleImage, optionsOne);
												tvOneTitle.setText(list.get(0).getTitle());
												tvOneTextMarkP.setText("["+list.get(0).getStart()+"出发"+"]");
												tvOnePrice.setText("¥"+list.get(0).getPrice());
												tvReason.setText(list.get(0).getGroom());
												tvReason.setTextColor(mContext.getResources().getColor(R.color.title_color));
												// The single-item container is shown only here, so
												// it stays in its layout default when there are zero
												// or several items.
												layoutOneProduct.addView(view);
												layoutOneProduct.setVisibility(View.VISIBLE);
												view.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View v) {
														Intent intent = new Intent();
														intent.putExtra("productID", list.get(0).getPid());
														intent.setClass(mContext, LineProductDetailActivity.class);
														startActivity(intent);							
													}
												});
											}
											
										}
									}else{
										layoutReconment.setVisibility(View.GONE);
									}
									
								}
								
							});
						}
					}
				}		
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					// Shows the HTTP status code of the failed detail request.
					BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
				}
				@Override
				public void onFinish(){
					super.onFinish();
					// The library calls onFinish after success and failure, so the dialog opened
					// by the type request closes here whenever the detail request completes.
					BusinessUtil.stopMyDialog();//在finish里停止dialog，
				}
			});
		}
	}
	
	/**
	 * 
	 * 获取产品排期分类
	 * 
	 * **/
	private void getTypeFromServer(final String productID){
		// First of the chained requests; unlike the detail request it is sent without a network
		// check.
		String url = "http://api.travel.example/api/mproduct/gettype";
		RequestParams requestParams = RequestParamsUtil.getRequest(mContext, url, productID);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, requestParams, new JsonHttpResponseHandler(){
			@Override
			public void onStart(){
				super.onStart();
				// The loading dialog opened here stays up through the detail request.
				BusinessUtil.showMyDialog(mContext);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("------产品排期分类"+response);
				ProductTypeResult result = new ProductTypeResult(mContext);
				// A parse failure falls through to the null check, so a result without a type list
				// closes the dialog and loads nothing more.
				try {
					result.fromJsonToStr(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(result.getListTypeBean() != null){
					listTypeBean = result.getListTypeBean();
					// Either failure callback sets errorFlag to 1; only while it is 0 does a
					// success go on to the detail request.
					if(errorFlag == 0){
						getDataFromServer(productID, SharepreferenceUtil.getUserId(mContext));
					}
				}else{
					BusinessUtil.stopMyDialog();
				}
			}
			@Override
			public void onFinish(){
				super.onFinish();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// The library reports a failure with a text body and one with a JSON body through
				// separate overloads; both are handled alike.
				super.onFailure(statusCode, headers, responseString, throwable);
				errorFlag = 1;
				BusinessUtil.stopMyDialog();
				BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				errorFlag = 1;
				BusinessUtil.stopMyDialog();
				BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
			}
			
		});
	}
	
	private View getView(String str){
		// Builds one tag cell holding str, used for every entry of the start/end rows.
		View view = inflate.inflate(R.layout.text_view_product_detial_rect, null);
		TextView textview = (TextView)view.findViewById(R.id.textveiw);
		textview.setText(str);
		return view;
	}

	/**
	 * 获取服务条款条目布局
	 * 
	 */
	private View getCell(final CellsBean bean, final ProdectDetailResult result) {
			 // Builds a service-term row named after the cell; tapping opens WebVeiwActivity with
			 // the product's header data and the cell's page.
			 View view = inflate.inflate(R.layout.cell_detail, null);
			 TextView tvName = (TextView) view.findViewById(R.id.name);
			 tvName.setText(bean.getName());
			 view.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// imageUrl is read at tap time, not when the row was built.
					intent.putExtra("image", imageUrl);
					intent.putExtra("price", result.getPrice()+ "起");
					intent.putExtra("market_price", "¥" + result.getMarket_price());
					intent.putExtra("ptitle", result.getTitle());
					intent.putExtra("title", bean.getName());
					// e.g. URL U and product id 7 give
					// U?partnerID=ANDROID&sign=<sign>&productID=7, with the sign taken from
					// BusinessUtil on each tap.
					intent.putExtra("url", bean.getUrl() + "?partnerID="
							+ "ANDROID" + "&sign=" + BusinessUtil.getSign()
							+ "&productID=" + result.getId());
					intent.setClass(mContext, WebVeiwActivity.class);
					startActivity(intent);
				}
			});
			return view;
	}
	
	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		ShareUtils shareUtils = null;
		// Built on every click but only once title, share URL, share bitmap and share title all
		// exist; until then each share button does nothing.
		if(titleStr != null && shareUrl != null && bitmapShare != null && shareTitle != null){
			shareUtils = new ShareUtils(shareTitle,titleStr,shareUrl
					,bitmapShare,mContext,this,mController);
		}
		Intent intent;
		switch (viewID) {
		case R.id.layout_select://选择项目
			// Every field from both requests must be present, so a tap before they load is
			// ignored.
			if(productID != null && titleStr != null && priceStr != null && marketPricesStr != null
					&& listTypeBean != null && beforeDays != null && wayType != null ){
				intent = new Intent();
				intent.putExtra("image", imageUrl);
				intent.putExtra("price", priceStr);
				intent.putExtra("market_price", "¥" + marketPricesStr);
				intent.putExtra("ptitle", titleStr);
				intent.putExtra("beforeDays", beforeDays);
				intent.putExtra("way_type", wayType);
				intent.putExtra("productID", productID);
				if(listTypeBean.size() > 1 ){
					// The cast requires the stored list to be an ArrayList of Parcelable beans at
					// runtime.
					intent.putParcelableArrayListExtra("listTypeBean", (ArrayList<? extends Parcelable>) listTypeBean);//出发时间
					intent.setClass(mContext, LineSelectProductClassifyActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				}else if(listTypeBean.size() == 1){
					intent.putExtra("triptypeID", listTypeBean.get(0).getType_id());
					intent.putExtra("type_name", listTypeBean.get(0).getType_name());
					intent.setClass(mContext, LineStartDateActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				}
			}
			break;
		case R.id.tv_miyu://阅读全文
			// flag 1 means expanded; each tap switches between 4 lines with the read-more label
			// shown and 1000 lines with it hidden.
			if(flag == 1){
				flag = 0;
				tvReadMore.setText("阅读全文");
				tvReadMore.setVisibility(View.VISIBLE);
				tvMiyu.setMaxLines(4);
			}else{
				flag = 1;
				tvMiyu.setMaxLines(1000);
				tvReadMore.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_more://阅读全文
			// Same toggle as tapping the text, so both views stay in step through the shared flag.
			if(flag == 1){
				flag = 0;
				tvReadMore.setText("阅读全文");
				tvReadMore.setVisibility(View.VISIBLE);
				tvMiyu.setMaxLines(4);
			}else{
				flag = 1;
				tvMiyu.setMaxLines(1000);
				tvReadMore.setVisibility(View.GONE);
			}
			break;
		case R.id.image_move_phone:
			MobclickAgent.onEvent(mContext, "vacation_details_button_phone");
			// flagPhoneClick was set by phoneMove on the release of this same touch, so a drag
			// ends without the dialog.
			if(flagPhoneClick){
				BusinessUtil.showDialog(mContext,
						"确定要拨打悦游客服：" + telephoneIxnotix,
						"提示", "确定", "取消",
						new BusinessUtil.InterDialogPositiveButton() {

							@Override
							public void positiveButton() {
								MobclickAgent.onEvent(mContext, "vacation_details_phone_out");
								// ACTION_DIAL only fills the dialer with the number; the user
								// still places the call.
								Intent intent = new Intent(
										Intent.ACTION_DIAL, Uri
												.parse("tel:" + telephoneIxnotixNum));
								startActivity(intent);

							}
						});
			}
			break;
		case R.id.image_back:
			finish();
			break;
		case R.id.image_friends_circle:
			if(shareUtils != null)
			shareUtils.friendsCircle();
			break;
		case R.id.image_weixin:
			if(shareUtils != null)
			shareUtils.weixin();
			break;
		case R.id.image_weibo:
			if(shareUtils != null)
			shareUtils.weibo();
			break;
		case R.id.image_qq:
			if(shareUtils != null)
			shareUtils.QQ();
			break;
		case R.id.image_qq_space:
			if(shareUtils != null)
			shareUtils.QQzone();
			break;
		case R.id.image_email:
			if(shareUtils != null)
			shareUtils.email();
			break;
		case R.id.tv_into_travel_box://加入旅行箱
			if(productID != null && titleStr != null && priceStr != null && marketPricesStr != null
					&& listTypeBean != null && beforeDays != null && wayType != null ){
				intent = new Intent();
				intent.putExtra("image", imageUrl);
				// Unlike the select path, the price passed here carries the 起 suffix.
				intent.putExtra("price", priceStr + "起");
				intent.putExtra("market_price", "¥" + marketPricesStr);
				intent.putExtra("ptitle", titleStr);
				intent.putExtra("beforeDays", beforeDays);
				intent.putExtra("way_type", wayType);
				intent.putExtra("productID", productID);
				if(listTypeBean.size() > 1 ){
					intent.putParcelableArrayListExtra("listTypeBean", (ArrayList<? extends Parcelable>) listTypeBean);//出发时间
					intent.setClass(mContext, LineSelectProductClassifyActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				}else if(listTypeBean.size() == 1){
					intent.putExtra("triptypeID", listTypeBean.get(0).getType_id());
					intent.putExtra("type_name", listTypeBean.get(0).getType_name());
					intent.setClass(mContext, LineStartDateActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				}
			}
		default:
			break;
		}
	}
	
	// 分享
	private String shareTitle;
	/**
	 * Created in onCreate and shared by onActivityResult and every ShareUtils.
	 */
	private UMSocialService mController;
	// 拨打电话
	private boolean flagPhoneClick;
	/**
	 * lastX and lastY hold the latest raw touch point, updated on down and after every move.
	 */
	private int lastX;
	private int lastY;
	/**
	 * x and y keep the raw point where the touch went down, compared with lastX and lastY on
	 * release.
	 */
	int x;
	int y;
	private int errorFlag = 0;
	/**
	 * Default label and number used by the phone dialog until the detail response replaces them.
	 */
	private String telephoneIxnotix = "10100000";
	private String telephoneIxnotixNum = "10100000";
	/**
	 * 0 means the special text is collapsed, 1 expanded.
	 */
	private int flag = 0;//全文的标志位
	
	/**
	 * Moves the phone icon by the raw-coordinate change since the previous event, keeps it within
	 * the screen bounds, and on release decides click or drag.
	 */
	View.OnTouchListener phoneMove = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
				lastY = (int) event.getRawY();
				x = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
				y = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				// New edges are computed from the view's current bounds, so each move adds only
				// the delta since the last event.
				int l = v.getLeft() + dx;
				int b = v.getBottom() + dy;
				int r = v.getRight() + dx;
				int t = v.getTop() + dy;
				// 下面判断移动是否超出屏幕
				if (l < 0) {
					// Each clamp keeps the icon's size; e.g. l=-12 with width 60 becomes l=0 and
					// r=60.
					l = 0;
					r = l + v.getWidth();
				}
				if (r > screenWidth) {
					r = screenWidth;
					l = r - v.getWidth();
				}
				if (t < 0) {
					t = 0;
					b = t + v.getHeight();
				}
				// The bottom limit is screenHeight, the screen height less 50.
				if (b > screenHeight) {
					b = screenHeight;
					t = b - v.getHeight();
				}
				v.layout(l, t, r, b);
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Release counts as a click when the last move point is under 5 pixels from the
				// down point; down at (100,200) with last move (103,204) is exactly 5 away, so it
				// is a drag, while a touch with no move counts as a click.
				if (Math.sqrt(Math.abs(lastX - x) * Math.abs(lastX - x)
						+ Math.abs(lastY - y) * Math.abs(lastY - y)) < 5) {
					flagPhoneClick = true;
				} else {
					flagPhoneClick = false;
				}
				break;
			default:
				break;
			}
			// Returning false leaves the event to the view, so its click listener still runs after
			// the release.
			return false;
		}
	};
	
}
