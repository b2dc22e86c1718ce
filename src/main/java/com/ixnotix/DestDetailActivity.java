/*
 * Shows one travel destination's detail screen: a title, a header picture and up to four product
 * sections (lines, visas, local items, wifi), plus a button to subscribe to or unsubscribe from
 * the destination. The data comes either as JSON already in the launching intent or from a POST by
 * destination ID, and in both cases goes through pareData, which builds each section. Subscribing
 * is a server call followed by a background push-tag update. When the tag update fails, the
 * opposite server call is sent to undo it. The isSub field carries the button state across all of
 * these steps.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.DestDetailBaseBean;
import com.ixnotix.customViews.CircleImageView;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.DestDetailResult;
import com.ixnotix.results.Result;
import com.ixnotix.utils.AllConstants;
import com.ixnotix.utils.BaiduPushUtils;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks for the back image, the four "more" links and the subscribe button, all
 * routed by view ID in onClick.
 */
public class DestDetailActivity extends BaseActivity implements OnClickListener {
	public static final String TAG = "DestDetailActivity";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * options is for the 8:5 header picture and optionsOne is for the round product thumbnails;
	 * both are built once in initView before any image is loaded.
	 */
	private DisplayImageOptions options, optionsOne;
	/**
	 * Subscription state mirrored by the button: 1 while the cancel-subscription look is shown, 0
	 * for the subscribe look; onClick reads it to choose subEnd or cancelSubEnd.
	 */
	private int isSub = 0;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ScrollView scrollAll;
	private LinearLayout linearlayout_wifi;
	private LinearLayout linearlayout_local;
	private LinearLayout linearlayout_visa;
	private LinearLayout linearlayout_line;
	private HorizontalScrollView scrollview_wifi;
	private HorizontalScrollView scrollview_local;
	private HorizontalScrollView scrollview_visa;
	private HorizontalScrollView scrollview_line;
	private ImageView imageBack, imageTopPic;
	/**
	 * Holds the search keyword when the screen was opened with flag 100, otherwise the destination
	 * ID; it is sent to the subscribe calls and to the "more" screens.
	 */
	private String keywordOrdestID;
	private TextView tvTitle, tvSub, tvMoreLine, tvMoreVisa, tvMoreLocaTra, tvMoreWifi;
	private String destName;
	/**
	 * 1 when the data arrived in the intent, 0 when it was fetched by ID; onClick forwards it
	 * unchanged to DestDetailMoreProductActivity.
	 */
	private int flag;
	private LinearLayout layoutLine, layoutVisa, layoutLocaTra, layoutWifi, layoutOneLine,
			layoutOneVisa, layoutOneLocaTra, layoutOneWifi, layoutMoreLine, layoutMoreVisa, layoutMoreLocaTra, layoutMoreWifi;
	/**
	 * These single-item views are bound by getOneItem and reused by whichever section calls it
	 * next, so each section must fill them right after its own getOneItem call.
	 */
	private TextView tvOneTextMarkP, tvOneLine, tvOneMarkPrice, tvOnePrice, tvOneTitle;
	private CircleImageView circleImage;
	private ProgressBar progressBar;
	/**
	 * Button captions for the two subscription states, set by setCancelSubBtn and setSubBtn.
	 */
	public static final String cancelSub = "取消订阅";
	public static final String sub = "添加订阅";
	private PushAgent mPushAgent;

	/**
	 * Section lists from the last parsed response; the card click listeners read them when tapped,
	 * not when the cards are built.
	 */
	private List<DestDetailBaseBean> lineList;
	private List<DestDetailBaseBean> visaList;
	private List<DestDetailBaseBean> locaTraList;
	private List<DestDetailBaseBean> wifiList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dest_detail);
		mContext = this;
		mPushAgent = PushAgent.getInstance(this);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		imageBack.setOnClickListener(this);
		tvMoreLine.setOnClickListener(this);
		tvMoreVisa.setOnClickListener(this);
		tvMoreLocaTra.setOnClickListener(this);
		tvMoreWifi.setOnClickListener(this);
		tvSub.setOnClickListener(this);
		// An intent flag of 100 means the caller passed the response JSON under "data" along with
		// a "keyword"; any other value means the screen must fetch by "destID".
		Intent intent = getIntent();
		if (intent.getIntExtra("flag", 0) == 100) {
			try {
				flag = 1;
				// pareData runs before keywordOrdestID is assigned; if the JSON cannot be parsed,
				// flag is already 1 but keywordOrdestID stays unset and nothing is shown.
				pareData(new JSONObject(intent.getStringExtra("data")), intent.getStringExtra("keyword"));
				keywordOrdestID = intent.getStringExtra("keyword");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			getDataFromServer(intent.getStringExtra("destID"));
			flag = 0;
			keywordOrdestID = intent.getStringExtra("destID");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); //统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	private void initView() {
		scrollAll = (ScrollView) findViewById(R.id.scroll_all);
		linearlayout_line = (LinearLayout) findViewById(R.id.linearlayout_line);
		linearlayout_visa = (LinearLayout) findViewById(R.id.linearlayout_visa);
		linearlayout_local = (LinearLayout) findViewById(R.id.linearlayout_local);
		linearlayout_wifi = (LinearLayout) findViewById(R.id.linearlayout_wifi);
		scrollview_line = (HorizontalScrollView) findViewById(R.id.scrolview_line);
		scrollview_visa = (HorizontalScrollView) findViewById(R.id.scrolview_visa);
		scrollview_local = (HorizontalScrollView) findViewById(R.id.scrolview_local);
		scrollview_wifi = (HorizontalScrollView) findViewById(R.id.scrolview_wifi);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		imageBack = (ImageView) findViewById(R.id.image_back);
		imageTopPic = (ImageView) findViewById(R.id.top_picture);

		// Sizes the header picture to 5/8 of the screen width, for example 720 px wide gives 450
		// px tall, matching the 8:5 crop applied in options below.
		LinearLayout.LayoutParams imageParam = (LinearLayout.LayoutParams) imageTopPic.getLayoutParams();
		imageParam.height = (int) ((Utils.getScreemWidth(mContext) * 5) / (float) 8);
		imageTopPic.setLayoutParams(imageParam);

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load_ixnotix_rect85)
				.showImageForEmptyUri(R.drawable.load_ixnotix_rect85)
				.showImageOnFail(R.drawable.load_ixnotix_rect85)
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
		optionsOne = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load)
				.showImageOnFail(R.drawable.load)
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

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("");
		tvSub = (TextView) findViewById(R.id.tv_into_travel_box);
		// The subscribe button stays hidden until pareData finds a destination name; setSubBtn
		// gives it the default subscribe look meanwhile.
		tvSub.setVisibility(View.GONE);
		setSubBtn();

		tvMoreLine = (TextView) findViewById(R.id.tv_dest_detail_line_more);
		tvMoreVisa = (TextView) findViewById(R.id.tv_dest_detail_visa_more);
		tvMoreLocaTra = (TextView) findViewById(R.id.tv_dest_detail_loca_tra_more);
		tvMoreWifi = (TextView) findViewById(R.id.tv_dest_detail_wifi_more);

		layoutLine = (LinearLayout) findViewById(R.id.layout_line);
		layoutVisa = (LinearLayout) findViewById(R.id.layout_visa);
		layoutLocaTra = (LinearLayout) findViewById(R.id.layout_loca_tra);
		layoutWifi = (LinearLayout) findViewById(R.id.layout_wifi);

		layoutMoreLine = (LinearLayout) findViewById(R.id.layout_look_more_line);
		layoutMoreVisa = (LinearLayout) findViewById(R.id.layout_look_more_visa);
		layoutMoreLocaTra = (LinearLayout) findViewById(R.id.layout_look_more_loca_tra);
		layoutMoreWifi = (LinearLayout) findViewById(R.id.layout_look_more_wifi);

		layoutOneLine = (LinearLayout) findViewById(R.id.layout_one_line);
		layoutOneVisa = (LinearLayout) findViewById(R.id.layout_one_visa);
		layoutOneLocaTra = (LinearLayout) findViewById(R.id.layout_one_loca_tra);
		layoutOneWifi = (LinearLayout) findViewById(R.id.layout_one_wifi);
	}

	/**
	 * Both button styles use a 5 dp padding converted to pixels, set again after the background
	 * because a background change can change the padding.
	 */
	private void setSubBtn() {
		tvSub.setBackgroundResource(R.drawable.btn_orange_subdest);
		int distance = Utils.dip2px(mContext, 5);
		tvSub.setPadding(distance, distance, distance, distance);
		tvSub.setText(sub);
		tvSub.setTextColor(mContext.getResources().getColor(R.color.white));
	}

	private void setCancelSubBtn() {
		tvSub.setBackgroundResource(R.drawable.btn_orange_cancel_subdest);
		int distance = Utils.dip2px(mContext, 5);
		tvSub.setPadding(distance, distance, distance, distance);
		tvSub.setText(cancelSub);
		tvSub.setTextColor(mContext.getResources().getColor(R.color.orange1));
	}

	/**
	 * Posts the destination ID and the stored user ID, shows the shared progress dialog on start
	 * and closes it in onFinish whether the call succeeded or failed.
	 */
	private void getDataFromServer(String destID) {
		RequestParams params = RequestParamsUtil.getRequest(mContext, "http://api.travel.example/api/mlocal/dest", destID, SharepreferenceUtil.getUserId(mContext));
		AsyncHttpClient client = new AsyncHttpClient();
		System.out.println("-------目的地详情链接：http://api.travel.example/api/mlocal/dest?" + params);
		client.post("http://api.travel.example/api/mlocal/dest", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				BusinessUtil.showMyDialog(mContext);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// A null keyword here means a response with no destination name leaves the title
				// empty.
				pareData(response, null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				BusinessUtil.stopMyDialog();
			}
		});
	}

	/**
	 * Fills the whole screen from one response: title and subscribe state, header picture, then
	 * the four sections in the same order with the same size rules; a parse error shows a toast
	 * and leaves the scroll view hidden.
	 */
	private void pareData(JSONObject response, String keyword) {
		DestDetailResult result = new DestDetailResult(mContext);
		System.out.println("-------目的地详情页数据：" + response);
		try {
			result.fromJsonToStr(response);
		} catch (JSONException e) {
			e.printStackTrace();
			BusinessUtil.toastShort(mContext, e.toString());
			return;
		}

		// The content scroll view is shown only after a successful parse.
		scrollAll.setVisibility(View.VISIBLE);

		//设置顶部标题
		if (result.getDest_name() == null) {
			tvTitle.setText(keyword);
		} else {
			tvTitle.setText(result.getDest_name());
			destName = result.getDest_name();
			tvSub.setVisibility(View.VISIBLE);
			//设置订阅按钮
			if (result.getIsSub().equals("1")) {
				setCancelSubBtn();
				isSub = 1;
			} else {
				setSubBtn();
				isSub = 0;
			}
		}
		// A missing or empty header URL hides the picture rather than showing the placeholder.
		if (result.getHead_img() == null || result.getHead_img().equals("")) {
			imageTopPic.setVisibility(View.GONE);
		} else {
			imageLoader.displayImage(result.getHead_img(), imageTopPic, options);
		}

		lineList = result.getLineList();
		visaList = result.getVisaList();
		locaTraList = result.getLocaTraList();
		wifiList = result.getWifiList();

		// The "no products" toast appears only when all four lists are null; empty lists just hide
		// their sections below without it.
		if (lineList == null && visaList == null && locaTraList == null && wifiList == null) {
			BusinessUtil.toastLong(mContext, "sorry 此目的地暂无产品!");
		}

		// Each section follows the same rule by size: null or 0 hides it, 1 shows a single wide
		// item in place of the scroll row, and 2 or more adds one card per entry to the horizontal
		// row.
		if (lineList == null) {
			layoutLine.setVisibility(View.GONE);
		} else if (lineList.size() == 0) {
			layoutLine.setVisibility(View.GONE);
		} else if (lineList.size() == 1) {
			scrollview_line.setVisibility(View.GONE);
			layoutMoreLine.setVisibility(View.GONE);
			layoutOneLine.setVisibility(View.VISIBLE);
			// getOneItem must come first because it rebinds circleImage and the tvOne views that
			// the next lines fill.
			View view = getOneItem();
			imageLoader.displayImage(lineList.get(0).getImage(), circleImage, optionsOne);
			// For a line product the start place goes in the market-price field inside brackets,
			// not a struck-through price.
			tvOneMarkPrice.setText("[" + lineList.get(0).getStart() + "]");
			tvOnePrice.setText("¥" + lineList.get(0).getPrice());
			tvOneTitle.setText(lineList.get(0).getTitle());
			layoutOneLine.addView(view);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("productID", lineList.get(0).getPid());
					intent.setClass(mContext, LineProductDetailActivity.class);
					startActivity(intent);
				}
			});
		} else {
			// The "more" link stays only when there are at least 5 items; for example 3 products
			// give 3 cards and no link, while 6 give 6 cards and the link.
			if (lineList.size() < 5) {
				layoutMoreLine.setVisibility(View.GONE);
			}
			for (int i = 0; i < lineList.size(); i++) {
				// The final copy of the index lets each click listener open the product at its own
				// position.
				final int b = i;
				View view = mLayoutInflater.inflate(R.layout.item_dest_detail, null);
				CircleImageView image = (CircleImageView) view.findViewById(R.id.image_item_dest_detail);
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
				TextView tvStart = (TextView) view.findViewById(R.id.tv_place);
				TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
				imageLoader.displayImage(lineList.get(i).getImage(), image, optionsOne);
				tvTitle.setText(lineList.get(i).getTitle());
				// Line cards show the start place with a "departure" suffix, while the other three
				// sections put a struck-through price_max in this same view.
				tvStart.setText("[" + lineList.get(i).getStart() + "出发]");
				tvPrice.setText("¥" + lineList.get(i).getPrice());
				linearlayout_line.addView(view);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("productID", lineList.get(b).getPid());
						intent.setClass(mContext, LineProductDetailActivity.class);
						startActivity(intent);
					}
				});
			}
		}

		if (visaList == null) {
			layoutVisa.setVisibility(View.GONE);
		} else if (visaList.size() == 0) {
			layoutVisa.setVisibility(View.GONE);
		} else if (visaList.size() == 1) {
			scrollview_visa.setVisibility(View.GONE);
			layoutMoreVisa.setVisibility(View.GONE);
			layoutOneVisa.setVisibility(View.VISIBLE);
			View view = getOneItem();
			imageLoader.displayImage(visaList.get(0).getImage(), circleImage, optionsOne);
			// For visas the single item shows price_max as the marked price and price as the
			// actual price, each with a yuan sign.
			tvOneMarkPrice.setText("¥" + visaList.get(0).getPrice_max());
			tvOnePrice.setText("¥" + visaList.get(0).getPrice());
			tvOneTitle.setText(visaList.get(0).getTitle());
			layoutOneVisa.addView(view);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("visaID", visaList.get(0).getPid());
					intent.setClass(mContext, VisaDetailActivity.class);
					startActivity(intent);
				}
			});
		} else {
			if (visaList.size() < 5) {
				layoutMoreVisa.setVisibility(View.GONE);
			}
			for (int i = 0; i < visaList.size(); i++) {
				final int b = i;
				View view = mLayoutInflater.inflate(R.layout.item_dest_detail, null);
				CircleImageView image = (CircleImageView) view.findViewById(R.id.image_item_dest_detail);
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
				TextView tvStart = (TextView) view.findViewById(R.id.tv_place);
				TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
				imageLoader.displayImage(visaList.get(i).getImage(), image, optionsOne);
				tvTitle.setText(visaList.get(i).getTitle());
				tvStart.setText("¥" + visaList.get(i).getPrice_max());
				// Setting the paint flags strikes through the higher price and keeps
				// anti-aliasing, which setFlags would otherwise clear.
				tvStart.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				tvPrice.setText("¥" + visaList.get(i).getPrice());
				linearlayout_visa.addView(view);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("visaID", visaList.get(b).getPid());
						intent.setClass(mContext, VisaDetailActivity.class);
						startActivity(intent);
					}
				});
			}
		}

		if (locaTraList == null) {
			layoutLocaTra.setVisibility(View.GONE);
		} else if (locaTraList.size() == 0) {
			layoutLocaTra.setVisibility(View.GONE);
		} else if (locaTraList.size() == 1) {
			scrollview_local.setVisibility(View.GONE);
			layoutMoreLocaTra.setVisibility(View.GONE);
			layoutOneLocaTra.setVisibility(View.VISIBLE);
			View view = getOneItem();
			imageLoader.displayImage(locaTraList.get(0).getImage(), circleImage, optionsOne);
			tvOneMarkPrice.setText("¥" + locaTraList.get(0).getPrice_max());
			tvOnePrice.setText("¥" + locaTraList.get(0).getPrice());
			tvOneTitle.setText(locaTraList.get(0).getTitle());
			layoutOneLocaTra.addView(view);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("localID", locaTraList.get(0).getPid());
					intent.setClass(mContext, LocalDetailActivity.class);
					startActivity(intent);
				}
			});
		} else {
			if (locaTraList.size() < 5) {
				layoutMoreLocaTra.setVisibility(View.GONE);
			}
			for (int i = 0; i < locaTraList.size(); i++) {
				final int b = i;
				View view = mLayoutInflater.inflate(R.layout.item_dest_detail, null);
				CircleImageView image = (CircleImageView) view.findViewById(R.id.image_item_dest_detail);
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
				TextView tvStart = (TextView) view.findViewById(R.id.tv_place);
				TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
				imageLoader.displayImage(locaTraList.get(i).getImage(), image, optionsOne);
				tvTitle.setText(locaTraList.get(i).getTitle());
				tvStart.setText("¥" + locaTraList.get(i).getPrice_max());
				tvStart.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				tvPrice.setText("¥" + locaTraList.get(i).getPrice());
				linearlayout_local.addView(view);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("localID", locaTraList.get(b).getPid());
						intent.setClass(mContext, LocalDetailActivity.class);
						startActivity(intent);
					}
				});
			}
		}

		if (wifiList == null) {
			layoutWifi.setVisibility(View.GONE);
		} else if (wifiList.size() == 0) {
			layoutWifi.setVisibility(View.GONE);
		} else if (wifiList.size() == 1) {
			scrollview_wifi.setVisibility(View.GONE);
			layoutMoreWifi.setVisibility(View.GONE);
			layoutOneWifi.setVisibility(View.VISIBLE);
			View view = getOneItem();
			imageLoader.displayImage(wifiList.get(0).getImage(), circleImage, optionsOne);
			tvOneMarkPrice.setText("¥" + wifiList.get(0).getPrice_max());
			tvOnePrice.setText("¥" + wifiList.get(0).getPrice());
			tvOneTitle.setText(wifiList.get(0).getTitle());
			layoutOneWifi.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("wifiID", wifiList.get(0).getPid());
					intent.setClass(mContext, WifiDetailActivity.class);
					startActivity(intent);
				}
			});
		} else {
			if (wifiList.size() < 5) {
				layoutMoreWifi.setVisibility(View.GONE);
			}
			for (int i = 0; i < wifiList.size(); i++) {
				final int b = i;
				View view = mLayoutInflater.inflate(R.layout.item_dest_detail, null);
				CircleImageView image = (CircleImageView) view.findViewById(R.id.image_item_dest_detail);
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
				TextView tvStart = (TextView) view.findViewById(R.id.tv_place);
				TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
				imageLoader.displayImage(wifiList.get(i).getImage(), image, optionsOne);
				tvTitle.setText(wifiList.get(i).getTitle());
				tvStart.setText("¥" + wifiList.get(i).getPrice_max());
				tvStart.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				tvPrice.setText("¥" + wifiList.get(i).getPrice());
				linearlayout_wifi.addView(view);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("wifiID", wifiList.get(b).getPid());
						intent.setClass(mContext, WifiDetailActivity.class);
						startActivity(intent);
					}
				});
			}
		}
	}


	/**
	 * Sends the subscribe request; flag 0 means a user tap, which shows the dialog and adds push
	 * tags on success, while flag 1 means an undo sent after a failed unsubscribe tag update, with
	 * no dialog and no tag task.
	 */
	private void subEnd(final String destID, final String destName, final int flag) {
		RequestParams params = RequestParamsUtil.getRequest(mContext, "http://api.travel.example/api/mlocal/sub", destID, SharepreferenceUtil.getUserId(mContext));
		AsyncHttpClient client = new AsyncHttpClient();
		System.out.println("-------订阅目的地链接：http://api.travel.example/api/mlocal/sub?" + params);
		client.post("http://api.travel.example/api/mlocal/sub", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Undo calls run without the dialog because the tag task that sent them has
				// already closed it.
				if (flag == 0) {
					BusinessUtil.showMyDialog(mContext);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Result result = new Result(mContext);
				try {
					result.fromJsonToStr(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A server flag of 0 puts the button back to the subscribe state and closes the
				// dialog.
				if (result.getFlag() == 0) {
					setSubBtn();
					isSub = 0;
					BusinessUtil.stopMyDialog();
				} else if (result.getFlag() == 1 && flag == 0) {
					String[] dest = {destID, destName};
					new AddTagTask(dest).execute();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				BusinessUtil.stopMyDialog();
				BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				BusinessUtil.stopMyDialog();
				BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * 取消订阅目的地
	 *
	 * @param destID
	 */
	private void cancelSubEnd(final String destID, final String destName, final int flag) {
		// Mirror of subEnd for unsubscribing: flag 0 is a user tap that ends in CancelTagTask, and
		// flag 1 is the undo sent after AddTagTask fails.
		RequestParams params = RequestParamsUtil.getRequest(mContext, "http://api.travel.example/api/mlocal/cancelsub", destID, SharepreferenceUtil.getUserId(mContext));
		AsyncHttpClient client = new AsyncHttpClient();
		System.out.println("-------订阅目的地链接：http://api.travel.example/api/mlocal/cancelsub?" + params);
		client.post("http://api.travel.example/api/mlocal/cancelsub", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// As in subEnd, the dialog appears only for a user tap.
				if (flag == 0) {
					BusinessUtil.showMyDialog(mContext);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Result result = new Result(mContext);
				try {
					result.fromJsonToStr(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A server flag of 0 here returns the button to the subscribed state with isSub 1.
				if (result.getFlag() == 0) {
					setCancelSubBtn();
					isSub = 1;
					BusinessUtil.stopMyDialog();
				} else if (result.getFlag() == 1 && flag == 0) {
					String[] dest = {destID, destName};
					new CancelTagTask(dest).execute();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				BusinessUtil.stopMyDialog();
				BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				BusinessUtil.stopMyDialog();
				BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Inflates a new single-item view and rebinds the shared tvOne fields and circleImage to it,
	 * so each call replaces the views the previous section filled; the separate line label is
	 * always hidden.
	 */
	private View getOneItem() {
		View view = mLayoutInflater.inflate(R.layout.item_today_throw_order, null);
		circleImage = (CircleImageView) view.findViewById(R.id.image);
		tvOneTitle = (TextView) view.findViewById(R.id.title);
		tvOneTextMarkP = (TextView) view.findViewById(R.id.tv_text_market_price);
		tvOneMarkPrice = (TextView) view.findViewById(R.id.market_price);
		tvOnePrice = (TextView) view.findViewById(R.id.reality_price);
		tvOneLine = (TextView) view.findViewById(R.id.line);
		tvOneLine.setVisibility(View.GONE);
		return view;
	}


	@Override
	public void onClick(View v) {
		// One Intent object is created for any click and only used by the branches that start
		// another screen.
		Intent intent = new Intent();
		switch (v.getId()) {
			//直接返回
			case R.id.image_back:
				finish();
				break;
			//订阅此目的地
			case R.id.tv_into_travel_box:
				// The global subscription marker is set before the login check, so it is already 1
				// when a logged-out user is sent to LoginActivity.
				AllConstants.flagSubDest = 1;
				if (SharepreferenceUtil.getUserId(mContext) == null) {
					intent.setClass(mContext, LoginActivity.class);
					startActivity(intent);
				} else {
					// isSub decides the direction: 0 subscribes and 1 unsubscribes, both as user
					// taps with flag 0.
					if (isSub == 0) {
						subEnd(keywordOrdestID, destName, 0);
					} else if (isSub == 1) {
						cancelSubEnd(keywordOrdestID, destName, 0);
					}
				}
				break;
			//查看更多
			case R.id.tv_dest_detail_line_more:
				// All four "more" links send the same keyword-or-ID and flag and differ only in
				// the type string.
				intent.putExtra("keywordOrdestID", keywordOrdestID);
				intent.putExtra("flag", flag);
				intent.putExtra("type", "itinerary");
				intent.setClass(mContext, DestDetailMoreProductActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_dest_detail_visa_more:
				intent.putExtra("keywordOrdestID", keywordOrdestID);
				intent.putExtra("flag", flag);
				intent.putExtra("type", "visa");
				intent.setClass(mContext, DestDetailMoreProductActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_dest_detail_loca_tra_more:
				intent.putExtra("keywordOrdestID", keywordOrdestID);
				intent.putExtra("flag", flag);
				intent.putExtra("type", "local");
				intent.setClass(mContext, DestDetailMoreProductActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_dest_detail_wifi_more:
				intent.putExtra("keywordOrdestID", keywordOrdestID);
				intent.putExtra("flag", flag);
				intent.putExtra("type", "wifi");
				intent.setClass(mContext, DestDetailMoreProductActivity.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Adds the destination's push tags off the main thread after the server accepted the
	 * subscription; tagString holds the destination ID at index 0 and its name at index 1.
	 */
	class AddTagTask extends AsyncTask<Void, Void, String> {
		String[] tagString;
		String[] tags;
		List<String> tagsList;

		public AddTagTask(String[] destName) {
			tagString = destName;
			// The name is split on commas to make the tag array, for example "A,B" gives two tags;
			// BaiduPushUtils builds the list form from the same name.
			tags = tagString[1].split(",");
			//百度增加目的地标签
			tagsList = BaiduPushUtils.getTagsList(tagString[1]);
		}

		/**
		 * Both tag services are called in order, and an exception from either one makes the task
		 * return "Fail" instead of the tag result text.
		 */
		@Override
		protected String doInBackground(Void... params) {
			try {
				System.out.println(TAG + tags[0]);
				TagManager.Result result = mPushAgent.getTagManager().add(tags);
				//百度增加目的地标签
				PushManager.setTags(getApplicationContext(), tagsList);
				return result.toString();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(TAG + tags[0]);
				System.out.println(TAG + e.toString());
				return "Fail";
			}
		}

		/**
		 * Runs on the main thread: success shows the cancel button with isSub 1; "Fail" restores
		 * the subscribe button, isSub 0, and asks the server to undo the subscription, then the
		 * dialog is closed either way.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (!result.equals("Fail")) {
				setCancelSubBtn();
				BusinessUtil.toastLong(mContext, "订阅成功");
				isSub = 1;
			} else {
				setSubBtn();
				BusinessUtil.toastLong(mContext, "订阅失败，请稍后重试");
				isSub = 0;
				// Sent with flag 1 so the undo shows no dialog and, on server flag 1, starts no
				// CancelTagTask.
				cancelSubEnd(tagString[0], tagString[1], 1);
			}
			BusinessUtil.stopMyDialog();
		}
	}

	/**
	 * Removes the destination's push tags after the server accepted the unsubscribe, using the
	 * same ID and comma-separated name layout as AddTagTask.
	 */
	class CancelTagTask extends AsyncTask<Void, Void, String> {
		String[] tagString;
		String[] tags;
		List<String> tagsList;

		/**
		 * The tag array and list come from the destination name at index 1, so "A,B" removes two
		 * tags.
		 */
		public CancelTagTask(String[] dest) {
			tagString = dest;
			tags = tagString[1].split(",");
			//百度删除目的地标签
			tagsList = BaiduPushUtils.getTagsList(tagString[1]);
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				System.out.println(TAG + tags[0]);
				TagManager.Result result = mPushAgent.getTagManager().delete(tags);
				//百度删除目的地标签
				PushManager.delTags(getApplicationContext(), tagsList);
				return result.toString();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(TAG + tags[0]);
				System.out.println(TAG + e.toString());
				return "Fail";
			}
		}

		/**
		 * Success shows the subscribe button with isSub 0; "Fail" keeps the cancel button, isSub
		 * 1, re-subscribes on the server without a dialog, and the dialog is closed in both cases.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (!result.equals("Fail")) {
				setSubBtn();
				BusinessUtil.toastLong(mContext, "取消订阅成功");
				isSub = 0;
			} else {
				setCancelSubBtn();
				BusinessUtil.toastLong(mContext, "取消订阅失败，请稍后重试");
				isSub = 1;
				// Flag 1 keeps this re-subscribe from starting AddTagTask, so a failed tag removal
				// does not repeat.
				subEnd(tagString[0], tagString[1], 1);
			}
			BusinessUtil.stopMyDialog();
		}
	}
}
