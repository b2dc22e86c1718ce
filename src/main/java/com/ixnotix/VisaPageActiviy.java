/*
 * Builds the visa landing screen. It reads the "start" and "startID" extras, sizes the top banner
 * to 5/8 of the screen width and posts one request for the page data. A successful response is
 * parsed into a VisaPageResult, which fills the recommendation texts, the banner image and the
 * country grid, and which sets visaID. A banner tap opens VisaDetailActivity only once visaID is
 * set, and a grid tap sends the cell's country name plus start/startID to SearchResultActivity as
 * a visa search. The query label opens VisaQueryActivity.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.adapter.VisaPageGridviewAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.VisaPageCountryBean;
import com.ixnotix.customViews.MyGridView;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.picturecache.DownLoadImage;
import com.ixnotix.results.VisaPageResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签证首页
 */
public class VisaPageActiviy extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private MyGridView gridview;
	// 标题栏
	private TextView tvTitle;
	private ImageView imageBack;
	private ImageView imageTop;
	
	private TextView tvReconmen, tvReconmenDesc, tvQuery;
	
	private LinearLayout layoutAll;
	
	private VisaPageGridviewAdapter<VisaPageCountryBean> adapter;
	// 图片加载类
	private DownLoadImage loadImage;
	/**
	 * Set only after a response parses successfully; while it is null, banner taps start nothing.
	 */
	private String visaID;
	
	/**
	 * Taken unchanged from the launching intent and forwarded on every grid tap.
	 */
	private String start, startID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visa_page);
		mContext = this;
		Intent i = getIntent();
		start = i.getStringExtra("start");
		startID = i.getStringExtra("startID");
		// initView runs first because the response callbacks write into these views. loadImage is
		// created before the request because both the banner callback and the grid adapter use it.
		initView();
		loadImage = new DownLoadImage();
		getDataFromServer();
		imageBack.setOnClickListener(this);
		tvQuery.setOnClickListener(this);
		onItemClick();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.visa));
		
		tvReconmen = (TextView) findViewById(R.id.tv_recommon);
		tvReconmenDesc = (TextView) findViewById(R.id.tv_recommon_desc);
		// 查询
		tvQuery = (TextView) findViewById(R.id.tv_into_travel_box);
		tvQuery.setText("进度查询");

		imageBack = (ImageView) findViewById(R.id.image_back);
		imageTop = (ImageView) findViewById(R.id.image_top);
		imageTop.setFocusable(true);
		imageTop.setFocusableInTouchMode(true);

		layoutAll = (LinearLayout) findViewById(R.id.layout_all);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageTop
				.getLayoutParams();
		// The height is the screen width times 5/8, so a 1080 px wide screen gives a 675 px
		// banner. This matches the 8 and 5 passed to makeRectWH when the bitmap arrives.
		params.height = (int) (Utils.getScreemWidth(mContext) * 5.0F / 8.0F);
		imageTop.setLayoutParams(params);
		imageTop.setOnClickListener(this);

		gridview = (MyGridView) findViewById(R.id.gridview); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VisaPageActiviy");
		MobclickAgent.onEvent(mContext, "visa_first_page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VisaPageActiviy");
	}
	
	private void getDataFromServer() {
		// With no network, only a toast is shown: no request is sent, nothing is filled in and
		// there is no retry.
		if (!BusinessUtil.isNetworkConnected(mContext)) { // 没有网络
			BusinessUtil.toastShort(mContext, "呀！没网络了");
			return;
		}
		RequestParams requestParams = RequestParamsUtil.getDefaultRequest(mContext);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.travel.example/api/mvisa/index", requestParams, new JsonHttpResponseHandler() {
			public void onStart() {
				super.onStart();
				// The dialog opened here is closed in onFinish, which runs after both success and
				// failure.
				BusinessUtil.showMyDialog(mContext);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("--------签证首页数据：" + response);
				VisaPageResult result = new VisaPageResult(mContext);
				// On a parse error the method returns before visaID, the texts and the grid are
				// set, so the page keeps whatever the layout showed initially.
				try {
					result.fromJsonToStr(response);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("-------签证首页数据解析错误：" + e.toString());
					BusinessUtil.toastShort(mContext, "数据加载失败");
					return ;
				}
				visaID = result.getVisaID();
				// The content layout is made visible only on the successful path.
				layoutAll.setVisibility(View.VISIBLE);
				tvReconmen.setText(result.getRecommon());
				tvReconmenDesc.setText(result.getRecommonDesc());
				loadImage.loadImage(result.getImage(), new DownLoadImage.ImageCallBack() {
					@Override
					public void imageLoad(Bitmap bitmap) {
						// The bitmap arrives later through the callback. Until then the banner has
						// no image, but it can already be tapped because visaID is set.
						imageTop.setImageBitmap(Utils.makeRectWH(bitmap, 8, 5));
					}
				});
				adapter = new VisaPageGridviewAdapter<VisaPageCountryBean>(
						mContext, result.getList(), loadImage, 2);
				// The adapter shares loadImage, so grid thumbnails go through the same loader as
				// the banner.
				gridview.setAdapter(adapter);
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed request is only logged. The user sees the loading dialog close and
				// nothing else.
				System.out.println("-------签证首页错误原因：" + errorResponse);
			}

			public void onFinish() {
				super.onFinish();
				BusinessUtil.stopMyDialog();
			}
		});
	}
	
	private void onItemClick(){
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The bean is read from the tag on the cell's name view, not looked up by
				// position. This relies on the adapter tagging tv_item_name with its
				// VisaPageCountryBean.
				TextView tv = (TextView) view.findViewById(R.id.tv_item_name);
				VisaPageCountryBean bean = (VisaPageCountryBean)tv.getTag();
				String keyword = bean.getName();
				Intent intent = new Intent();
				intent.setClass(mContext, SearchResultActivity.class);
				intent.putExtra("keyword", keyword);
				intent.putExtra("start", start);
				intent.putExtra("startID", startID);
				intent.putExtra("pro_type_name", "签证");
				intent.putExtra("pro_type", "visa");
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.image_top:
			Intent intent = new Intent();
			intent.putExtra("visaID", visaID);
			intent.setClass(mContext, VisaDetailActivity.class);
			// The intent is always built, but it is started only after a successful load has set
			// visaID.
			if(visaID != null){
				startActivity(intent);
			}
			break;
		case R.id.tv_into_travel_box:
			MobclickAgent.onEvent(mContext, "button_schedule_query");
			Intent i = new Intent();
			i.setClass(mContext, VisaQueryActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
