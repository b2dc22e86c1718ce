/*
 * Visa home screen. On resume, when the application-wide refresh flag is 1, it reads the user
 * token, shows or hides the login prompt, and queues a VisaIndexRequest for the page content. The
 * flag lives in MyApplication. initViews sets it to 1, the query and top-image taps set it to 0 so
 * returning from those screens skips the reload, and the login tap sets it to 1 so returning after
 * login reloads. The query view opens VisaQueryActivity when there is no token; otherwise it
 * queues a VisaStatusRequest. Each request's results go to the listener objects passed with it.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.adapter.BaseListAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyApplication;
import com.ixnotix.beans.VisaPackage;
import com.ixnotix.beans.VisaProgress;
import com.ixnotix.customViews.MyGridView;
import com.ixnotix.network.RequestManager;
import com.ixnotix.picturecache.ImageCache;
import com.ixnotix.storage.AppPreferences;
import com.ixnotix.util.CommonUtils;
import com.ixnotix.util.ScreenUtils;

import java.util.List;

public class VisaPageActiviy extends BaseActivity implements View.OnClickListener{
	
	public static final String TAG = "VisaPageActiviy---";
    
	Context context;

	TextView recommendView;
	TextView recommendDescView;

    ImageView topImage;
    ImageCache imageLoader;

    BaseListAdapter<VisaProgress> adapter;

    MyApplication application;
    
    TextView visaTimeView;
    TextView visaNameView;
    TextView visaStatusView;
    LinearLayout progressLayout;
    
    private LinearLayout loginLayout;
    private TextView loginTextView;
    
    LinearLayout continentLayout;
    
    String userToken = null;
    
    /**
     * detailId starts null, and the top image opens the detail screen only once it holds a value.
     */
    String detailId;
    String startName;
    String startId;
    
    List<VisaPackage> packageList = null;

	LayoutInflater inflater;
	
	private TextView titleView;
	private TextView queryButton;
	private ImageView backImage;
	LinearLayout rootLayout;
	private MyGridView gridView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_visa_page);
    	
    	context = this;
    	
    	application = (MyApplication) getApplication();
    	
    	inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	//接收跳转到签证页面页面所传来的参数
    	Intent intent2 = getIntent();
    	startName = intent2.getStringExtra("start");
    	startId = intent2.getStringExtra("startID");

        initViews();
        
        imageLoader = new  ImageCache();
        
		// backImage and queryButton are assigned in initViews, so listeners can only be attached
		// after it has run.
		backImage.setOnClickListener(this);
		queryButton.setOnClickListener(this);
	}
    
    private void initViews() {
    	titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.visa));
        
        recommendView = (TextView) findViewById(R.id.tv_recommon);
        recommendDescView = (TextView) findViewById(R.id.tv_recommon_desc);
        
        queryButton = (TextView) findViewById(R.id.tv_into_travel_box);
        queryButton.setText("进度查询");

        backImage = (ImageView) findViewById(R.id.image_back);
        
        topImage = (ImageView) findViewById(R.id.image_top);
        topImage.setFocusable(true);
        topImage.setFocusableInTouchMode(true);
        rootLayout = (LinearLayout) findViewById(R.id.layout_all);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topImage.getLayoutParams();
        // The banner height is 5/16 of the screen width, cast to int. A width of 1080 gives 337.5,
        // truncated to 337, which keeps a 16:5 shape.
        topParams.height = (int) (ScreenUtils.getScreenWidth(context) * 5.0F / 16.0F);
        topImage.setLayoutParams(topParams);
        
        topImage.setOnClickListener(this);
        
        visaTimeView = (TextView) findViewById(R.id.visa_time);
        visaNameView = (TextView) findViewById(R.id.visa_name);
        visaStatusView = (TextView) findViewById(R.id.visa_status);
        progressLayout = (LinearLayout) findViewById(R.id.visa_progress_layout);
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        loginTextView = (TextView) findViewById(R.id.tv_login);
        loginTextView.setText(Html.fromHtml("<font color=\"#15b8d3\">您还没有登陆!</font>登陆查询签证状态"));
        
        loginTextView.setOnClickListener(this);
        
        // Setting the flag to 1 here makes the first onResume, which follows onCreate, load the
        // page.
        application.setRefreshFlag(1);
        
        continentLayout = (LinearLayout) findViewById(R.id.layout_continent_visa);
        
	}
    
    
    @Override
    protected void onResume() {
    	super.onResume();

    	// With the flag at 0 the whole block is skipped: userToken keeps its last value and
    	// nothing is reloaded. A null token also hides the progress layout, while a present token
    	// leaves it as it is.
    	if (application.getRefreshFlag() == 1) {
    		userToken = AppPreferences.getUserToken(context);
            if (userToken != null) {
            	loginLayout.setVisibility(View.GONE);
			}else {
				loginLayout.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
			}
            
            //加载签证首页
            loadVisaIndex();
            
		}
    	
    	com.umeng.a.f.a("VisaPageActiviy");
		com.umeng.a.f.b(context, "visa_first_page");
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	com.umeng.a.f.b("VisaPageActiviy");
    }
	
	private void loadVisaIndex() {
		if (!CommonUtils.isNetworkAvailable(context)) {
			CommonUtils.showToast(context, "呀！没网络了");
			return;
		}
		
		CommonUtils.showProgressDialog(context);
		
		VisaIndexRequest indexRequest = new VisaIndexRequest(VisaPageActiviy.this,
				1, "http://api.sampleapp.example/api/mvisa/index", new IndexSuccessListener(this),
				new IndexErrorListener(this));
		
		RequestManager.getInstance(context).getRequestQueue().add(indexRequest);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.tv_into_travel_box:
			com.umeng.a.f.b(context, "button_schedule_query");
			// This branch uses the userToken cached at the last refresh in onResume, not a fresh
			// read from preferences.
			if (userToken == null) {
				Intent intent = new Intent();
    			intent.setClass(context, VisaQueryActivity.class);
    			startActivity(intent);
			}else {
				
				loadVisaStatus();
				
			}
			// The flag is cleared in both branches, so coming back from the query screen or the
			// status load does not reload the index.
			application.setRefreshFlag(0);
			break;
			
		case R.id.image_top:
			// 跳转到详情界面
			Intent i = new Intent();
			i.putExtra("visaID", detailId);
			i.setClass(context, VisaDetailActivity.class);
			if (detailId != null) {
				startActivity(i);
			}
			application.setRefreshFlag(0);
			break;
			
		case R.id.tv_login:
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			startActivity(intent);
			// Setting the flag to 1 makes the next onResume, after the login screen closes,
			// re-read the token and reload the page.
			application.setRefreshFlag(1);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Follows the same pattern as loadVisaIndex: when offline it shows a toast and returns,
	 * otherwise it shows the progress dialog and queues the status request.
	 */
	private void loadVisaStatus(){
		if (!CommonUtils.isNetworkAvailable(context)) {
			CommonUtils.showToast(context, "呀！没网络了");
			return;
		}
		
		CommonUtils.showProgressDialog(context);
		
		VisaStatusRequest statusRequest = new VisaStatusRequest(VisaPageActiviy.this,
				1, "http://api.sampleapp.example/api/mvisa/status", new StatusSuccessListener(this),
				new StatusErrorListener(this));
		
		RequestManager.getInstance(context).getRequestQueue().add(statusRequest);
	}
}
