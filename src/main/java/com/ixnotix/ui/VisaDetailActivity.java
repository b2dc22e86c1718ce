/*
 * Shows one visa product, identified by the "visaID" intent extra. onCreate binds the views, then
 * requestDetail queues a VisaDetailRequest whose replies go to DetailSuccessListener2 or
 * DetailErrorListener2. Fields such as titleStr, priceStr, marketPricesStr, the share values and
 * phoneNumber start null, and onClick checks them, so pay, share and call do nothing until they
 * hold values. Pay and the selection row forward the product data to VisaSelectPackageActivity.
 * The share view posts message 0 to a DetailHandler from a new thread. The phone image asks for
 * confirmation before PhoneCallListener runs.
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

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.ItemBean;
import com.ixnotix.model.PackageItem;
import com.ixnotix.network.RequestManager;
import com.ixnotix.util.CommonUtils;
import com.ixnotix.util.ScreenUtils;
import com.ixnotix.util.ShareHelper;
import com.umeng.socialize.controller.UMSocialService;

public class VisaDetailActivity extends BaseActivity implements
		View.OnClickListener {
	TextView payButton;
	ImageView coverImage;
	TextView titleView;
	TextView marketPriceView;
	TextView realPriceView;
	TextView totalPriceView;
	private LinearLayout selectLayout;
	LinearLayout cellLayout;
	TextView descriptionView;
	private TextView moreView;
	TextView claimView;
	
	ImageView phoneMoveImage;

	Context context;
	
	d_2 imageLoader = d_2.a();

	c_2 imageOptions;

	private LayoutInflater inflater;

	private String visaId;
	String imageUrl;
	String titleStr;
	String priceStr;
	String marketPricesStr;
	String useTotalNum;

	int screenWidth;// 屏幕宽度

	/**
	 * 0 means the description is collapsed to four lines and 1 means it is expanded. The tv_more
	 * and tv_miyu clicks flip it.
	 */
	private int expanded = 0;// 标记是否展开
	private ImageView backImage;
	private TextView titleBarView;
	private TextView shareButton;
	


	int contentHeight;

	int sharedIndex;
	int sharedCount;

	boolean hasPhone;

	String shareSummary;
	String shareContent;
	String shareUrl;
	Bitmap shareBitmap;
	UMSocialService shareService;

	int requestCode ;
	int resultCode ;
	private Handler handler = null;

	protected Dialog dialog;

	LinearLayout rootLayout;
	
    String serviceNumber;

	String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_appr_detail);
		

		context = this;
		
		// shareService is created before anything else runs, because onActivityResult and the
		// ShareHelper built in onClick both read it.
		shareService = com.umeng.socialize.controller.d.a("com.umeng.share");

		initViews();

		// The screen height minus 50 is cast to int, truncating any fraction: a height of 1920
		// gives 1870. screenWidth keeps the full width.
		contentHeight = (int) ScreenUtils.getScreenHeight(context) - 50;

		screenWidth = (int) ScreenUtils.getScreenWidth(context);

		inflater = LayoutInflater.from(context);

		Intent intent = getIntent();
		visaId = intent.getStringExtra("visaID");

		// The request is queued before the click listeners are attached and before handler is
		// created. MessageSender reads handler, so handler must be non-null by the time the share
		// view is tapped.
		requestDetail(visaId);
		
		backImage.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		selectLayout.setOnClickListener(this);
		moreView.setOnClickListener(this);
		descriptionView.setOnClickListener(this);
		phoneMoveImage.setOnTouchListener(touchListener);
		phoneMoveImage.setOnClickListener(this);
		
		handler = new DetailHandler(this);
		
		
	}

	/**
	 * Being a field initializer, this runs during construction, so the listener already exists
	 * when onCreate attaches it to phoneMoveImage.
	 */
	View.OnTouchListener touchListener = new ImageTouchListener(this);

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.a("VisaDetailActivity");
		com.umeng.a.f.b(context, "visa_detail");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.b("VisaDetailActivity");
	}
	
	/**
	 * The share service is asked for a handler registered under requestCode. If it returns null,
	 * the result is ignored. The local variable named handler shadows the Handler field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		com.umeng.socialize.sso.ac handler = shareService.c().a(requestCode);
		if (handler != null) {
			handler.a(requestCode, resultCode, data);
		}
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.layout_all);
		backImage = (ImageView) findViewById(R.id.image_back);
		shareButton = (TextView) findViewById(R.id.tv_into_travel_box);
		shareButton.setText("");
		shareButton.setBackgroundResource(R.drawable.shareimage);
		shareButton.setWidth((int)getResources().getDimension(R.dimen.space_25));
		shareButton.setHeight((int)getResources().getDimension(R.dimen.space_25));
		payButton = (TextView) findViewById(R.id.payText);
		titleBarView = (TextView) findViewById(R.id.tv_title);
		titleBarView.setText("签证详情");
		
		coverImage = (ImageView) findViewById(R.id.image);
		phoneMoveImage = (ImageView) findViewById(R.id.image_move_phone);
		titleView = (TextView) findViewById(R.id.title);
		marketPriceView = (TextView) findViewById(R.id.market_price);
		realPriceView = (TextView) findViewById(R.id.reality_price);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		claimView = (TextView) findViewById(R.id.tv_lingqu);
		claimView.setVisibility(View.VISIBLE);
		descriptionView = (TextView) findViewById(R.id.tv_miyu);
		moreView = (TextView) findViewById(R.id.tv_more);
		selectLayout = (LinearLayout) findViewById(R.id.layout_select);

		cellLayout = (LinearLayout) findViewById(R.id.layout_cell);

		imageOptions = new c_2.a_2()
		.a(R.drawable.load).b(R.drawable.load)
		.c(R.drawable.load).b().a(new ImageLoadCallback(this)).c()
		.a(Bitmap.Config.RGB_565).d();
	}

	/**
	 * When offline it shows a toast and returns, so neither the progress dialog nor a request is
	 * started. id is passed through unchanged, so it is null if the intent carried no "visaID".
	 */
	private void requestDetail(String id) {
		if (!CommonUtils.isNetworkAvailable(context)) {
			CommonUtils.showToast(context, "呀！没网络了");
			return;
		}

		CommonUtils.showProgressDialog(context);

		VisaDetailRequest detailRequest = new VisaDetailRequest(VisaDetailActivity.this,
				1, "http://api.sampleapp.example/api/mvisa/detail", new DetailSuccessListener2(this), new DetailErrorListener2(this),id);

		RequestManager.getInstance(context).getRequestQueue().add(detailRequest);

	}

	/**
	 * Each cell shows the item's name and hands both the package and the item to its
	 * PackageClickListener, which handles the tap.
	 */
	private View createPackageCell(ItemBean itemBean, PackageItem packageItem) {
		View itemView = inflater.inflate(R.layout.cell_detail,
				null);
		
		TextView cellView = (TextView) itemView.findViewById(R.id.name);
		cellView.setText(itemBean.getName());

		itemView.setOnClickListener(new PackageClickListener(this, packageItem, itemBean));

		return itemView;
	}

	@Override
	public void onClick(View view) {

		// This runs before the switch on every click, including back, so a ShareHelper is
		// constructed whenever all four share values are non-null.
		if (titleStr != null && shareSummary != null && shareBitmap != null && shareUrl != null) {
			new ShareHelper(shareUrl, titleStr, shareSummary, shareBitmap, context,
					VisaDetailActivity.this, shareService, null);
		}

		switch (view.getId()) {
		case R.id.image_back:
			finish();
			break;

		case R.id.tv_into_travel_box:
			
			Runnable runnable = new MessageSender();
			Thread thread = new Thread(runnable);
			thread.start();
			
			break;

		// tv_more falls through to tv_miyu, so tapping either one toggles. From collapsed (0), a
		// tap sets max lines to 1000 and hides "more". The next tap restores four lines and shows
		// "more" again.
		case R.id.tv_more:

		case R.id.tv_miyu:
			// 隐藏掉更多,显示所有的说明
			if (expanded == 1) {
				expanded = 0;
				moreView.setText("阅读全文");
				moreView.setVisibility(View.VISIBLE);
				descriptionView.setMaxLines(4);
			} else {
				expanded = 1;
				descriptionView.setMaxLines(1000);
				moreView.setVisibility(View.GONE);
			}
			break;
		// layout_select falls through to payText, so both open package selection. They stop if
		// visaId, titleStr, priceStr or marketPricesStr is null. imageUrl and useTotalNum may
		// still be null in the extras.
		case R.id.layout_select:

		case R.id.payText:

			if (visaId == null || titleStr == null || priceStr == null
					|| marketPricesStr == null) {
				break;
			}

			Intent intent = new Intent();
			intent.putExtra("visaID", visaId);
			intent.putExtra("imageUrl", imageUrl);
			intent.putExtra("titleStr", titleStr);
			intent.putExtra("priceStr", priceStr);
			intent.putExtra("useTotalNum", useTotalNum);
			intent.putExtra("marketPricesStr", marketPricesStr);
			intent.setClass(context, VisaSelectPackageActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);
			break;
		case R.id.image_move_phone:
			
			//电话处理接口
			if (phoneNumber == null || phoneNumber.equals("")) {
				return;
			}
			
			if (hasPhone == false) {
				return;
			}
			com.umeng.a.f.b(context, "visa_details_button_phone");
		    CommonUtils.showConfirmDialog(context, "确定要拨打示例客服：" + serviceNumber, "提示", "确定", "取消",new PhoneCallListener(this));
			
			break;
		}
	}
	
	/**
	 * Handler.sendEmptyMessage may be called from any thread, so posting from the worker thread is
	 * allowed. What message 0 does is decided by DetailHandler.
	 */
	class MessageSender implements Runnable{

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
		
	}
}
