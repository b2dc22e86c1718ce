/*
 * Shows the detail page of one wifi product whose id comes from the launching intent. onCreate
 * binds the views and starts a POST request, and the success callback fills the page and sets the
 * share data and phone number fields that the click handler reads later. The phone button can be
 * dragged around the screen. Its touch listener marks a release as a tap only when the finger
 * moved less than 5 px, and onClick uses that mark to decide whether to offer a call. The other
 * clicks share the product, expand the description text, or open the day-selection and web pages.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.CellsBean;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.WifiDetailResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.ShareUtils;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WIFI的详情
 */
public class WifiDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept hidden by the layout until a response with a non-null title arrives, which is when
	 * onSuccess makes it visible.
	 */
	private LinearLayout layoutAll;
	private ImageView imageBack;
	private TextView tvTitle;
	private TextView tvAddToBox;

	private ImageView imageProduct;
	private ImageView imageMovePhone;
	private TextView tvProductTitle;
	private TextView tvMarketPrice;
	private TextView tvPrice;
	private TextView tvTotalPrice;
	private TextView tvMiYu;
	private TextView tvMore;

	private LinearLayout layoutSelect;

	private LinearLayout layoutCell;

	private ImageView imageFriendsCircle;
	private ImageView imageWeixin;
	private ImageView imageWeibo;
	private ImageView imageQQ;
	private ImageView imageQQzone;
	private ImageView imageEmail;

	private LayoutInflater inflate;

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Product id read from the launching intent. It is sent to the server and passed on to the
	 * day-selection screen, and it can be null if the extra is missing.
	 */
	private String wifiID;
	private String titleStr;
	/**
	 * Both prices carry a leading "¥" prefix, so a price of 99 is stored as "¥99". They are passed
	 * on in this form rather than as numbers.
	 */
	private String priceStr;
	private String marketPricesStr;
	private String imageUrl;
	private Context mContext;

	/**
	 * Expand state of the description text: 0 means collapsed to 4 lines with the "more" label
	 * shown, and 1 means expanded. The first tap therefore expands the text.
	 */
	private int flag = 0;

	/************************** 分享 *********************************/
	private UMSocialService mController;
	/**
	 * All four share fields start null and are set by onSuccess. onClick builds a share helper
	 * only when these fields and titleStr are non-null.
	 */
	private String shareUrl;
	/**
	 * Set asynchronously by the image loader callbacks, or from the app icon when there is no
	 * image. Until it is set, the share buttons do nothing.
	 */
	private Bitmap bitmapShare;
	private String shareTitle;
	private String shareImage;

	/***********************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_appr_detail);
		mContext = this;
		// 初始化友盟
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		// Must run before getDataFromServer, because the response callbacks write into the views
		// that are looked up here.
		initView();

		// Drag bounds read by the touch listener. The bottom limit is 50 px less than the screen
		// height.
		screenHeight = (int) Utils.getScreemHeight(mContext) - 50;
		screenWidth = (int) Utils.getScreemWidth(mContext);
		inflate = LayoutInflater.from(mContext);
		// Null when the extra is absent. It is still sent to the server, and the navigation clicks
		// then refuse to start.
		wifiID = getIntent().getStringExtra("wifiID");

		getDataFromServer(wifiID);

		imageBack.setOnClickListener(this);
		tvAddToBox.setOnClickListener(this);
		layoutSelect.setOnClickListener(this);
		tvMore.setOnClickListener(this);
		tvMiYu.setOnClickListener(this);
		imageMovePhone.setOnTouchListener(phoneMove);
		imageMovePhone.setOnClickListener(this);
		imageFriendsCircle.setOnClickListener(this);
		imageWeixin.setOnClickListener(this);
		imageWeibo.setOnClickListener(this);
		imageQQ.setOnClickListener(this);
		imageQQzone.setOnClickListener(this);
		imageEmail.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 添加友盟统计
		MobclickAgent.onPageStart("WifiDetailActivity"); // 统计页面
		MobclickAgent.onEvent(mContext, "wifi_detail");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 添加友盟统计
		MobclickAgent.onPageEnd("WifiDetailActivity");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO授权回调
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void initView() {
		layoutAll = (LinearLayout) findViewById(R.id.layout_all);
		imageBack = (ImageView) findViewById(R.id.image_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("wifi详情");
		tvAddToBox = (TextView) findViewById(R.id.tv_into_travel_box);

		imageProduct = (ImageView) findViewById(R.id.image);
		imageMovePhone = (ImageView) findViewById(R.id.image_move_phone);
		tvProductTitle = (TextView) findViewById(R.id.title);
		tvMarketPrice = (TextView) findViewById(R.id.market_price);
		tvPrice = (TextView) findViewById(R.id.reality_price);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);

		tvMiYu = (TextView) findViewById(R.id.tv_miyu);
		tvMore = (TextView) findViewById(R.id.tv_more);

		layoutSelect = (LinearLayout) findViewById(R.id.layout_select);

		layoutCell = (LinearLayout) findViewById(R.id.layout_cell);

		imageFriendsCircle = (ImageView) findViewById(R.id.image_friends_circle);
		imageWeixin = (ImageView) findViewById(R.id.image_weixin);
		imageWeibo = (ImageView) findViewById(R.id.image_weibo);
		imageQQ = (ImageView) findViewById(R.id.image_qq);
		imageQQzone = (ImageView) findViewById(R.id.image_qq_space);
		imageEmail = (ImageView) findViewById(R.id.image_email);

		// Every state (loading, empty URI, failure) shows the same load drawable. RGB_565 uses 2
		// bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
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
				.preProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap arg0) {
						return Utils.makeAquare(arg0);
					}
				}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	private void getDataFromServer(String wifiID) {
		// Without a network connection the request is skipped and only a toast appears, so the
		// page stays hidden and nothing retries later.
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
			return;
		}

		String url = "http://api.travel.example/api/mlocal/wifi";

		// The request parameters are built from the context, the URL and the wifi id by the
		// helper.
		RequestParams params = RequestParamsUtil.getRequest(mContext, url, wifiID);
		System.out.println("-------wifi详情链接：" + url + "?" + params);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart(); // 开启加载框
				// The loading dialog opened here is closed in onFinish, which the handler calls
				// after either success or failure.
				BusinessUtil.showMyDialog(mContext);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("--------wifif详情" + response);
				if (response == null) {
					BusinessUtil.toastShort(mContext, "网络不给力，请重新进入");
				} else {
					WifiDetailResult result = new WifiDetailResult(mContext);
					try {
						// If parsing throws, a toast shows the error and execution continues.
						// Whatever fields were parsed are still used, and the title check below
						// decides whether anything is shown.
						result.fromJsonToStr(response);
					} catch (JSONException e) {
						e.printStackTrace();
						BusinessUtil.toastShort(mContext, e.toString());
					}

					// A null title is treated as "no product", and the whole page stays hidden.
					if (result.getTitle() != null) {

						// The label is the text shown in the call dialog, and the number is the
						// one that gets dialled.
						telephoneIxnotix = result.getTel_label();
						telephoneIxnotixNum = result.getTel_num();

						layoutAll.setVisibility(View.VISIBLE);
						imageLoader.displayImage(result.getImage(), imageProduct, options);

						imageUrl = result.getImage();
						tvProductTitle.setText(result.getTitle());
						titleStr = result.getTitle();
						imageMovePhone.setVisibility(View.VISIBLE);

						marketPricesStr = "¥" + result.getMarket_price();
						tvMarketPrice.setText(marketPricesStr);

						priceStr = "¥" + result.getPrice();
						tvPrice.setText(priceStr);

						// With a price of 99 the total reads "¥99起".
						tvTotalPrice.setText(("¥" + result.getPrice()) + "起");
						tvMiYu.setText(result.getSpecial());

						/************ 分享 **************/
						shareImage = result.getImage();
						// With no image URL, the app icon is used as the share picture right away.
						// Otherwise the share picture is set only once loading finishes or fails.
						if (shareImage == null) {
							bitmapShare = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
						} else {
							imageLoader.loadImage(shareImage, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0, View arg1) {
								}

								@Override
								public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
									bitmapShare = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
								}

								@Override
								public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
									bitmapShare = Utils.makeAquare(arg2);
								}

								@Override
								public void onLoadingCancelled(String arg0, View arg1) {
								}
							});
						}

						shareUrl = result.getShare_url();
						// With a price of 99 and title T, this gives "99元起:T".
						shareTitle = new StringBuilder().append(result.getPrice()).append("元起").append(":")
								.append(result.getTitle()).toString();
						/*******************************/

						if (result.getList() != null) {
							// Rows are appended to the layout without clearing it first. One row
							// is added per list entry, and an empty list adds none.
							for (int i = 0; i < result.getList().size(); i++) {
								layoutCell.addView(getCell(result.getList().get(i), result));
							}
						}
					}
				}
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
	 * Inflates one row that shows the cell's name. Tapping the row opens WebVeiwActivity with the
	 * product's image, prices and title, plus a URL built from the cell.
	 */
	private View getCell(final CellsBean bean, final WifiDetailResult result) {
		View view = inflate.inflate(R.layout.cell_detail, null);

		TextView tvName = (TextView) view.findViewById(R.id.name);
		tvName.setText(bean.getName());

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 每一栏点击事件
				Intent intent = new Intent();
				intent.putExtra("image", result.getImage());
				intent.putExtra("price", result.getPrice());
				intent.putExtra("market_price", result.getMarket_price());
				intent.putExtra("ptitle", result.getTitle());
				intent.putExtra("title", bean.getName());
				// For a cell URL "base", sign S and product id 7, this gives
				// "base?partnerID=ANDROID&sign=S&productID=7".
				intent.putExtra("url", new StringBuilder().append(bean.getUrl())
						.append("?partnerID=").append("ANDROID")
						.append("&sign=").append(BusinessUtil.getSign())
						.append("&productID=").append(result.getId()).toString());

				intent.setClass(mContext, WebVeiwActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}

	/********************************** 滑动 **********************************/
	private int screenHeight;
	private int screenWidth;
	/**
	 * Raw screen position from the previous touch event, updated on every move so each step shifts
	 * the view only by the new delta.
	 */
	private int lastX;
	private int lastY;
	/**
	 * Raw position where the finger went down, kept fixed for the whole gesture and compared with
	 * the last position on release.
	 */
	int x;
	int y;
	/**
	 * Set on each release and read by onClick. True means the gesture counted as a tap rather than
	 * a drag.
	 */
	private boolean flagPhoneClick;

	/******************* 滑动 **************************/
	View.OnTouchListener phoneMove = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();
			switch (action) {
			// Both the start point and the last point are reset here, so the distance check on
			// release covers only the current gesture.
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				x = (int) event.getRawX();
				y = (int) event.getRawY();
				break;

			case MotionEvent.ACTION_UP:

				// Distance from the down point to the last move point. For example, down at
				// (100,200) and last at (103,204) gives sqrt(9+16)=5, which is not below 5, so
				// that release is a drag.
				double distance = Math.sqrt(Math.abs(lastX - x) * Math.abs(lastX - x) + Math.abs(lastY - y)
						* Math.abs(lastY - y));

				// 移动距离很小时视为点击
				if (distance < 5) {
					flagPhoneClick = true;
				} else {
					flagPhoneClick = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The view is shifted by the finger's movement since the previous event, then
				// clamped to the screen.
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				int left = v.getLeft() + dx;
				int top = v.getTop() + dy;
				int right = v.getRight() + dx;
				int bottom = v.getBottom() + dy;

				// Each clamp keeps the view's size. For a 100 px wide view moved to left -20, left
				// becomes 0 and right becomes 100.
				if (left < 0) {
					left = 0;
					right = left + v.getWidth();
				}
				if (right > screenWidth) {
					right = screenWidth;
					left = right - v.getWidth();
				}
				if (top < 0) {
					top = 0;
					bottom = top + v.getHeight();
				}
				if (bottom > screenHeight) {
					bottom = screenHeight;
					top = bottom - v.getHeight();
				}

				v.layout(left, top, right, bottom);

				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			default:
				break;
			}
			// Returning false lets the view's own touch handling run, so the click listener still
			// fires on release. It reads flagPhoneClick, which was set just before in ACTION_UP.
			return false;
		}
	};
	private String telephoneIxnotix;
	private String telephoneIxnotixNum;

	@Override
	public void onClick(View v) {
		// A share helper is built again on each click, and only when all share data has loaded.
		// Otherwise the share buttons below do nothing.
		ShareUtils shareUtils = null;
		if (titleStr != null && shareUrl != null && bitmapShare != null && shareTitle != null) {
			shareUtils = new ShareUtils(shareTitle, titleStr, shareUrl, bitmapShare, mContext, this, mController);
		}

		switch (v.getId()) {
		case R.id.image_friends_circle:
			if (shareUtils != null)
				shareUtils.friendsCircle();
			break;

		case R.id.image_weixin:
			if (shareUtils != null)
				shareUtils.weixin();
			break;

		case R.id.image_weibo:
			if (shareUtils != null)
				shareUtils.weibo();
			break;

		case R.id.image_qq:
			if (shareUtils != null)
				shareUtils.QQ();
			break;

		case R.id.image_qq_space:
			if (shareUtils != null)
				shareUtils.QQzone();
			break;

		case R.id.image_email:
			if (shareUtils != null)
				shareUtils.email();
			break;

		// 拨打电话
		case R.id.image_move_phone:
			// A call is offered only when the server gave a non-empty number and the last gesture
			// on the button was a tap, not a drag.
			if (telephoneIxnotixNum != null && (!telephoneIxnotixNum.equals(""))) {
				if (flagPhoneClick) {
					MobclickAgent.onEvent(mContext, "wifi_details_button_phone");
					BusinessUtil.showDialog(mContext, "确定要拨打示例商城客服：" + telephoneIxnotix, "提示", "确定", "取消",
							new BusinessUtil.InterDialogPositiveButton() {
								@Override
								public void positiveButton() {

									MobclickAgent.onEvent(mContext, "wifi_details_phone_out");

									// ACTION_DIAL opens the dialer with the number filled in and
									// leaves placing the call to the user.
									Intent intent = new Intent(Intent.ACTION_DIAL,
											Uri.parse("tel:" + telephoneIxnotixNum));

									startActivity(intent);
								}
							});
				}
			}
			break;

		case R.id.image_back:
			finish();
			break;
		case R.id.layout_select:
			// Starts the day-selection screen only after the detail data has loaded. imageUrl is
			// not checked and may be passed as null.
			if (wifiID != null && titleStr != null && priceStr != null && marketPricesStr != null) {
				Intent intent = new Intent();
				intent.putExtra("wifiID", wifiID);
				intent.putExtra("imageUrl", imageUrl);
				intent.putExtra("titleStr", titleStr);
				intent.putExtra("priceStr", priceStr);
				intent.putExtra("marketPricesStr", marketPricesStr);

				intent.setClass(mContext, WifiSelectDaysActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
			break;

		case R.id.tv_miyu:
			// Tapping the text and tapping the "more" label run the same toggle on the shared
			// flag, so either one collapses or expands the text.
			if (flag == 1) {
				flag = 0;
				tvMore.setText("阅读全文");
				tvMore.setVisibility(View.VISIBLE);
				tvMiYu.setMaxLines(4);
			} else {
				flag = 1;
				// 1000 lines works as "no practical limit", so the full description is shown.
				tvMiYu.setMaxLines(1000);
				tvMore.setVisibility(View.GONE);
			}
			break;

		case R.id.tv_more:
			if (flag == 1) {
				flag = 0;
				tvMore.setText("阅读全文");
				tvMore.setVisibility(View.VISIBLE);
				tvMiYu.setMaxLines(4);
			} else {
				flag = 1;
				tvMiYu.setMaxLines(1000);
				tvMore.setVisibility(View.GONE);
			}
			break;
		// 加入旅行箱
		case R.id.tv_into_travel_box:
			// This case starts the same day-selection screen with the same extras and the same
			// checks as the layout_select case.
			if (wifiID != null && titleStr != null && priceStr != null && marketPricesStr != null) {
				Intent intent = new Intent();
				intent.putExtra("wifiID", wifiID);
				intent.putExtra("imageUrl", imageUrl);
				intent.putExtra("titleStr", titleStr);
				intent.putExtra("priceStr", priceStr);
				intent.putExtra("marketPricesStr", marketPricesStr);

				intent.setClass(mContext, WifiSelectDaysActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
			break;
		default:
			break;
		}
	}

}
