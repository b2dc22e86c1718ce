/*
 * Hosts the home screen: four bottom buttons switch among four fragments declared in the layout,
 * and a search overlay with an auto-complete box and rows of hot keywords sits on top of them. On
 * creation it forwards any product, list or url extras from the launching intent to another
 * screen. It then sends a version check and a hot keyword request through the shared Volley queue,
 * and on every resume it sends a cart request that drives the badge. An update answer either binds
 * AppUpdateService or downloads the package here with MyTask, which installs it only when the
 * package name and signatures match the running app. The fields fm, the four fragments and
 * flagSearch are shared by the tab, search and back-key handlers, so onCreate must run initView
 * and the fragment lookups before any click can reach them.
 */
package com.ixnotix;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.GetStartPlaceBean;
import com.ixnotix.net.ParamsUtil;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.pinyin.SearchAdapter;
import com.ixnotix.results.DestDetailResult;
import com.ixnotix.results.GetStartPlaceListResult;
import com.ixnotix.results.SearchHotKeywordResult;
import com.ixnotix.results.TravelBoxResult;
import com.ixnotix.results.UpDateResult;
import com.ixnotix.service.AppUpdateService;
import com.ixnotix.utils.AllConstants;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.PhoneUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MainActivity-----";
	/**
	 * Set by the first back press and cleared by a Timer task 2000 ms later. A second press while
	 * it is true finishes the activity.
	 */
	private static boolean isExit = false;
	private Button btTTO, btDestinaton, btTravelBox, btMore;
	private TextView tvRound;
	private RelativeLayout layoutPopupWindow;
	private LinearLayout layoutSearchSpace, layoutHotKeyword;
	private DestinationFragment fragDestination;
	private IxnotixFragment fragTodayOrder;
	private TravelBoxFragment fragTravelBox;
	public ImageView imageCancel;
	public TextView tvSearch;
	private MineFragment fragMine;
	private FragmentManager fm;
	private FragmentTransaction ft;
	public int tochFlag = 0;
	/**
	 * Holds 1 while the search overlay is shown and 0 otherwise. onKeyDown reads it to decide
	 * whether back closes the overlay or counts toward exit.
	 */
	private int flagSearch = 0;
	public AutoCompleteTextView autoTextView;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Each successful cart response resets this to zero and refills it with the sum of the five
	 * item list sizes.
	 */
	private int numOfProduct = 0;
	private LinearLayout layoutBottom;
	private ProgressDialog dialog;
	private SearchAdapter<String> adapter;
	private List<String> listDest;
	/**
	 * Holds the last keyword list received by getHotKeyword and is replaced by each response that
	 * carries a list.
	 */
	public static List<String> listHotKeyword;

	private AppUpdateService.DownloadBinder binder;
	/**
	 * Becomes true when the update service connects. It becomes false when the service disconnects
	 * or the callback reports 100. exitByTwoClick reads it to decide whether to cancel the
	 * download and its notification before finishing.
	 */
	private boolean isBinded = false;
	/**
	 * This connection is passed to bindService in the update path that offers a cancel button.
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		@Override
		// 连接成功后binder被获取了
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds only if AppUpdateService returns its DownloadBinder from onBind. The
			// callback is registered before start() is called, so the callback is already in place
			// when the started work reports back.
			binder = (AppUpdateService.DownloadBinder) service;
			isBinded = true;
			binder.addCallback(callback);// 在执行了绑定和开启服务之后，我们就获取了callback接口
			binder.start();
		}
	};

	private ICallbackResult callback = new ICallbackResult() {
		@Override
		public void OnBackResult(Object result) {
			// 返回线程last执行的状态
			int i = ((Integer) result).intValue();
			if (i == 100) {
				isBinded = false;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mContext = MainActivity.this;
		Intent intent = getIntent();
		// Extras from the launching intent open another screen on top of this one, while this
		// activity still builds its own views underneath.
		if (intent != null) {
			Log.v(TAG, "MainActivity-----intent不为空");
			Intent intent1 = new Intent();
			Bundle bun = MainActivity.this.getIntent().getExtras();
			if (bun != null) {
				Log.v(TAG, "MainActivity-----bundle不为空" + bun.toString());
				try {
					// A bundle without a "type" key makes getString return null, and the equals
					// call then throws. The empty catch swallows this, so such bundles fall
					// through to the checks below.
					if (bun.getString("type").equals("detail")) {
						intent1.putExtra("productID", bun.getString("pid"));
						intent1.setClass(mContext, LineProductDetailActivity.class);
						startActivity(intent1);
					}
				} catch (Exception e) {
				}
			}
			// The three extra checks exclude each other and are tried in order: productID first,
			// then a parcelable "list", then "url".
			if (intent.getStringExtra("productID") != null) {
				intent1.setClass(mContext, LineProductDetailActivity.class);
				intent1.putExtra("productID", intent.getStringExtra("productID"));
				startActivity(intent1);
			} else if (intent.getParcelableArrayListExtra("list") != null) {
				intent1.setClass(mContext, com.ixnotix.ui.ProductListActivity.class);
				intent1.putParcelableArrayListExtra("list", intent.getParcelableArrayListExtra("list"));
				startActivity(intent1);
			} else if (intent.getStringExtra("url") != null) {
				Log.v(TAG, "MainActivity-----url不为空" + intent.getStringExtra("url"));
				intent1.setClass(mContext, WebviewLineProductDetailActivity.class);
				intent1.putExtra("url", intent.getStringExtra("url"));
				startActivity(intent1);

			}

		}

		// 初始化mLayoutInflater
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 初始化布局
		initView();
		// 升级
		checkUpDate();
		// 搜索热门词汇
		getHotKeyword();

		// Only the first tab starts selected, and the other three fragments are hidden, so the
		// today-order fragment is the only one visible at launch.
		btTTO.setSelected(true);
		fm = getFragmentManager();
		fragTodayOrder = (IxnotixFragment) fm.findFragmentById(R.id.fragment_today_throw_order);
		fragDestination = (DestinationFragment) fm.findFragmentById(R.id.fragment_destination);
		fragTravelBox = (TravelBoxFragment) fm.findFragmentById(R.id.fragment_travel_box);
		fragMine = (MineFragment) fm.findFragmentById(R.id.fragment_mine);
		fm.beginTransaction().hide(fragDestination).hide(fragTravelBox).hide(fragMine).commit();

		btTTO.setOnClickListener(this);
		btDestinaton.setOnClickListener(this);
		btTravelBox.setOnClickListener(this);
		btMore.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		imageCancel.setOnClickListener(this);
		layoutSearchSpace.setOnClickListener(this);

		// Suggestions come from the static destination array. A threshold of 0 is treated by
		// AutoCompleteTextView as 1, so suggestions appear from the first typed character.
		SearchAdapter<String> adapter = new SearchAdapter<String>(this, R.layout.text_view_search, AllConstants.destArray, 20);
		autoTextView.setAdapter(adapter);
		autoTextView.setThreshold(0);

		// 创建桌面快捷方式
		if (SharepreferenceUtil.getCreatShortCut(mContext) != 1) {
			SharepreferenceUtil.setCreatShortCut(mContext, 1);
			if (!BusinessUtil.isAddShortCut(mContext)) {
				BusinessUtil.createShortCut(mContext);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart count is refetched on every resume, so the badge reflects changes made on other
		// screens.
		getNumOfProduct();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int flag = intent.getIntExtra("flag", 0);
		// A "flag" extra equal to 100, delivered to the running instance, switches to the travel
		// box tab. It uses the same hide-the-others-then-add-or-show transaction as a tap on that
		// tab.
		if (flag == 100) {
			// 设置打开旅程页面
			btTTO.setSelected(false);
			btDestinaton.setSelected(false);
			btTravelBox.setSelected(true);
			btMore.setSelected(false);

			ft = fm.beginTransaction();

			// isAdded decides between add and show. Fragments found with findFragmentById are
			// already added, so the show branch is the one normally taken.
			if (!fragTravelBox.isAdded()) {
				if (fragMine.isVisible()) {
					ft.hide(fragMine);
				}
				if (fragDestination.isVisible()) {
					ft.hide(fragDestination);
				}
				if (fragTodayOrder.isVisible()) {
					ft.hide(fragTodayOrder);
				}

				ft.add(R.id.fragment_travel_box, fragTravelBox);
			} else {
				if (fragMine.isVisible()) {
					ft.hide(fragMine);
				}
				if (fragDestination.isVisible()) {
					ft.hide(fragDestination);
				}
				if (fragTodayOrder.isVisible()) {
					ft.hide(fragTodayOrder);
				}

				ft.show(fragTravelBox);
			}
			ft.commit();
		}

	}

	/**
	 * 显示圆点tvRound
	 */
	public void setRound(int num) {
		// A count of 0 hides the badge. Any other count is shown, with a left margin of half of
		// one quarter of the screen width plus 5. For example, a width of 1080 gives 1080/4 = 270,
		// then 135, then a margin of 140.
		if (num == 0) {
			tvRound.setVisibility(View.GONE);
		} else {
			tvRound.setText(String.valueOf(num));
			tvRound.setVisibility(View.VISIBLE);

			// 设置tvRound的margin
			RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams) tvRound.getLayoutParams();
			parm.leftMargin = ((int) Utils.getScreemWidth(MainActivity.this) / 4) / 2 + 5;
			tvRound.setLayoutParams(parm);
		}

	}

	private void initView() {
		// The download dialog is built here but only shown by MyTask. It cannot be cancelled, so
		// it stays up until onPostExecute dismisses it.
		dialog = new ProgressDialog(this);// 下载dialog
		dialog.setTitle("提示信息");
		dialog.setMessage("正在下载，请稍等……");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置风格为长进度条
		dialog.setCancelable(false);
		layoutPopupWindow = (RelativeLayout) findViewById(R.id.layout_popupwindow);
		layoutSearchSpace = (LinearLayout) findViewById(R.id.layout_search_space);
		layoutHotKeyword = (LinearLayout) findViewById(R.id.layout_hot_keyword);
		layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);

		AllConstants.mainTitleBarHeight = layoutBottom.getHeight();

		btTTO = (Button) findViewById(R.id.main_img_today_throw_order);
		btDestinaton = (Button) findViewById(R.id.main_img_destination);
		btTravelBox = (Button) findViewById(R.id.main_img_travel_box);
		btMore = (Button) findViewById(R.id.main_img_more);
		tvRound = (TextView) findViewById(R.id.round);

		autoTextView = (AutoCompleteTextView) findViewById(R.id.autv_search);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		imageCancel = (ImageView) findViewById(R.id.image_cancel);
		autoTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon follows the text: it is hidden when the box is empty and shown
				// otherwise.
				if (autoTextView.getText().toString().equals("") || autoTextView.getText().toString() == null) {
					imageCancel.setVisibility(View.GONE);
				} else {
					imageCancel.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 获取行程数量
	 */
	private void getNumOfProduct() {
		// Posts the stored user id to the cart list endpoint and turns the answer into the badge
		// count.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.travel.example/api/mcart/list", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				TravelBoxResult result = new TravelBoxResult(mContext);
				try {
					result.fromJsonToStr(new JSONObject(response));
				} catch (JSONException e) {
					e.printStackTrace();
					// A response that cannot be parsed leaves both the count and the badge
					// unchanged.
					return;
				}

				// An empty result clears the badge. Otherwise the line list must be non-null, and
				// the count is the sum of the line, insurance, visa, local and wifi list sizes.
				// For example, 2 lines, 1 visa and 3 wifi items give 6.
				if (result.isNull()) {
					numOfProduct = 0;
					setRound(0);
				} else {
					if (result.getListLine() != null) {
						numOfProduct = 0;
						if (result.getListLine().size() > 0) {
							numOfProduct += result.getListLine().size();
						}
						if (result.getListInsurance().size() > 0) {
							numOfProduct += result.getListInsurance().size();
						}
						if (result.getListVisa().size() > 0) {
							numOfProduct += result.getListVisa().size();
						}
						if (result.getListLocal().size() > 0) {
							numOfProduct += result.getListLocal().size();
						}
						if (result.getListWifi().size() > 0) {
							numOfProduct += result.getListWifi().size();
						}
						setRound(numOfProduct);
					}
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = ParamsUtil.getMap(mContext, "http://api.travel.example/api/mcart/list", SharepreferenceUtil.getUserId(mContext));
				return map;
			};
		};
		SingletonRequestQueue.getInstance(mContext).getRequestQueue().add(stringRequest);
	}

	/**
	 * Shows the loading dialog and posts the keyword. When the result flag is neither 0 nor 2, it
	 * opens SearchResultActivity with the keyword and the today-order fragment's current start
	 * place. Every path, the error listener included, restores the clear icon and stops the
	 * dialog.
	 */
	private void getSearchResult(final String keyword) {
		BusinessUtil.noNetworkWarn(mContext);
		// The clear icon stays hidden while the request is in flight, so the text cannot be
		// cleared mid-search.
		imageCancel.setVisibility(View.GONE);
		BusinessUtil.showMyDialog(mContext);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.travel.example/api/mproduct/search", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				DestDetailResult result = new DestDetailResult(mContext);
				try {
					result.fromJsonToStr(new JSONObject(response));
				} catch (JSONException e) {
					e.printStackTrace();
					BusinessUtil.toastShort(mContext, e.toString());
				}

				if (result.getFlagSuccess() == 0 || result.getFlagSuccess() == 2) {
					imageCancel.setVisibility(View.VISIBLE);
					BusinessUtil.stopMyDialog();
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, SearchResultActivity.class);
					intent.putExtra("startID", fragTodayOrder.getStartID());
					intent.putExtra("start", fragTodayOrder.getStart());
					intent.putExtra("keyword", keyword);
					startActivity(intent);
					// Closing the overlay here re-enables the tabs and fragment views, so they
					// work when the user comes back.
					dismisSearch();
					imageCancel.setVisibility(View.VISIBLE);
					BusinessUtil.stopMyDialog();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				imageCancel.setVisibility(View.VISIBLE);
				BusinessUtil.stopMyDialog();
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = ParamsUtil.getMap(mContext, "http://api.travel.example/api/mproduct/search", keyword);
				return map;
			};
		};
		SingletonRequestQueue.getInstance(mContext).getRequestQueue().add(stringRequest);
	}

	/**
	 * Lets other screens switch to the first tab. It selects the same button and commits the same
	 * transaction as a tap on that tab, but skips the layoutAll reload check.
	 */
	public void goShopping() {
		btTTO.setSelected(true);
		btDestinaton.setSelected(false);
		btTravelBox.setSelected(false);
		btMore.setSelected(false);

		ft = fm.beginTransaction();

		if (!fragTodayOrder.isAdded()) {
			if (fragMine.isVisible()) {
				ft.hide(fragMine);
			}
			if (fragDestination.isVisible()) {
				ft.hide(fragDestination);
			}
			if (fragTravelBox.isVisible()) {
				ft.hide(fragTravelBox);
			}

			ft.add(R.id.fragment_today_throw_order, fragTodayOrder);
		} else {
			if (fragMine.isVisible()) {
				ft.hide(fragMine);
			}
			if (fragDestination.isVisible()) {
				ft.hide(fragDestination);
			}
			if (fragTravelBox.isVisible()) {
				ft.hide(fragTravelBox);
			}

			ft.show(fragTodayOrder);
		}
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the search overlay when flagSearch is 1 and otherwise goes through the
		// two-press exit. Other keys do nothing here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagSearch == 1) {
				dismisSearch();
			} else {
				exitByTwoClick();
			}
		}
		return false;
	}

	public void showSearch() {
		// Shows the overlay, toggles the soft keyboard and moves focus to the search box. It then
		// disables the four tabs and the listed views of the today-order and mine fragments, so
		// they do not react while the overlay is up. Each fragment view is checked for null first.
		layoutPopupWindow.setVisibility(View.VISIBLE);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		flagSearch = 1;
		autoTextView.setFocusable(true);
		autoTextView.setFocusableInTouchMode(true);
		autoTextView.requestFocus();
		btTTO.setEnabled(false);
		btDestinaton.setEnabled(false);
		btTravelBox.setEnabled(false);
		btMore.setEnabled(false);
		if (fragTodayOrder.imageSearch != null) {
			fragTodayOrder.imageSearch.setEnabled(false);
		}
		if (fragTodayOrder.spinStartPlace != null) {
			fragTodayOrder.spinStartPlace.setEnabled(false);
		}
		if (fragMine.layoutAccount != null) {
			fragMine.layoutAccount.setEnabled(false);
		}

		if (fragMine.layoutCollection != null) {
			fragMine.layoutCollection.setEnabled(false);
		}

		if (fragMine.layoutSearch != null) {
			fragMine.layoutSearch.setEnabled(false);
		}

		if (fragMine.layoutOrder != null) {
			fragMine.layoutOrder.setEnabled(false);
		}

	}

	public void dismisSearch() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the window token of the currently focused view, so some view
		// must hold focus when this runs. The rest of the method undoes showSearch step by step:
		// it hides the overlay, resets flagSearch to 0 and re-enables the same views.
		imm.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		layoutPopupWindow.setVisibility(View.GONE);
		flagSearch = 0;
		btTTO.setEnabled(true);
		btDestinaton.setEnabled(true);
		btTravelBox.setEnabled(true);
		btMore.setEnabled(true);
		if (fragTodayOrder.imageSearch != null) {
			fragTodayOrder.imageSearch.setEnabled(true);
		}
		if (fragTodayOrder.spinStartPlace != null) {
			fragTodayOrder.spinStartPlace.setEnabled(true);
		}
		if (fragMine.layoutAccount != null) {
			fragMine.layoutAccount.setEnabled(true);
		}

		if (fragMine.layoutCollection != null) {
			fragMine.layoutCollection.setEnabled(true);
		}

		if (fragMine.layoutSearch != null) {
			fragMine.layoutSearch.setEnabled(true);
		}

		if (fragMine.layoutOrder != null) {
			fragMine.layoutOrder.setEnabled(true);
		}

	}

	private void exitByTwoClick() {
		Timer tExit = null;
		// The first press sets isExit, shows a toast and schedules the reset. A second press
		// inside the 2000 ms window finishes the activity. If the update service is still bound,
		// its download and notification are cancelled first.
		if (isExit == false) {
			isExit = true; // 准备退出
			BusinessUtil.toastShort(this, "再按一次退出程序");
			tExit = new Timer();
			// The TimerTask runs on the Timer's own thread and touches only the static flag.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2000ms后重置退出标志
		} else {
			System.out.println("-------查看isBinded:" + isBinded);
			if (isBinded) {
				binder.cancel();
				binder.cancelNotification();
				finish();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tells the analytics agent the process is ending. System.exit then stops the whole
		// process, including anything else still running in it, such as the update download.
		MobclickAgent.onKillProcess(mContext);
		System.exit(0);
	}

	/**
	 * 升级程序
	 */
	private void checkUpDate() {
		// Posts the installed version code. An updateType of 0 does nothing. Type 1 shows a dialog
		// with update and cancel, and its confirm binds AppUpdateService with the app name and apk
		// url. Type 2 shows a dialog whose second button finishes the activity and whose confirm
		// downloads through MyTask.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.travel.example/api/mfilter/version", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				final UpDateResult result = new UpDateResult();
				try {
					result.fromJsonToStr(new JSONObject(response));
				} catch (JSONException e) {
					// A parse error is only logged, and the updateType checks below then run on
					// whatever the result holds.
					e.printStackTrace();
				}

				if (result.getUpdateType() != 0) {
					if (result.getUpdateType() == 1) {
						BusinessUtil.showDialog(mContext, Html.fromHtml(result.getMessage()).toString(), "发现新版本", "更新", "取消", new BusinessUtil.InterDialogPositiveButton() {

							@Override
							public void positiveButton() {
								// 更新版本时，删除创建桌面快捷方式标志和是否已经显示过引导页
								SharepreferenceUtil.setCreatShortCut(mContext, 0);
								SharepreferenceUtil.setGuideFlag(mContext, 0);
								Intent intentUp = new Intent();
								intentUp.putExtra("appName", result.getAppName());
								intentUp.putExtra("apkUrl", result.getAppUrl());
								intentUp.setClass(mContext, AppUpdateService.class);
								// 绑定并开启服务
								bindService(intentUp, conn, Context.BIND_AUTO_CREATE);
							}
						});
					} else if (result.getUpdateType() == 2) {
						BusinessUtil.showDialog1(mContext, Html.fromHtml(result.getMessage()).toString(), "发现新版本", "更新", "退出", new BusinessUtil.InterDialogPositiveButton() {

							@Override
							public void positiveButton() {
								// 更新版本时，删除创建桌面快捷方式标志和是否已经显示过引导页
								SharepreferenceUtil.setCreatShortCut(mContext, 0);
								SharepreferenceUtil.setGuideFlag(mContext, 0);
								new MyTask(result.getAppName()).execute(result.getAppUrl());
							}

						}, new BusinessUtil.InterDialogNegativeButton() {

							@Override
							public void negativeButton() {
								finish();
							}
						});
					}
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = ParamsUtil.getMap(mContext, "http://api.travel.example/api/mfilter/version", PhoneUtil.getVersionCode(mContext) + "");
				return map;
			};
		};
		SingletonRequestQueue.getInstance(mContext).getRequestQueue().add(stringRequest);
	}

	/**
	 * Downloads the update package to external storage behind the progress dialog, then installs
	 * it and finishes the activity. The task must be executed with the apk url as its only
	 * parameter, and the file is named after the app name given to the constructor.
	 */
	public class MyTask extends AsyncTask<String, Integer, String> {

		/**
		 * The external storage root with a trailing slash, so apkPath is that root followed
		 * directly by the app name.
		 */
		private String savePath = Environment.getExternalStorageDirectory().getPath() + "/";
		private String apkPath;

		public MyTask(String appName) {
			apkPath = savePath + appName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread with the percentage published from doInBackground.
			dialog.setProgress(values[0]);
		}

		@Override
		protected String doInBackground(String... params) {
			// Streams the body in 1024-byte chunks and publishes the percentage done after each
			// chunk. For example, with a content length of 2048, the first chunk gives 1024/2048 ×
			// 100 = 50 and the second gives 100.
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();// 获取文件大小
				InputStream is = conn.getInputStream();
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();// 创建目录
				}
				File ApkFile = new File(apkPath);
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(ApkFile);// 创建写入文件内存流
				} catch (IOException e) {
					is.close();
					conn.disconnect();
					throw e;
				}

				int count = 0;
				byte buf[] = new byte[1024];
				while (true) {
					int numread = is.read(buf);
					if (numread == -1) {
						fos.close();
						is.close();
						break;
					}
					count += numread;
					int progress = (int) (((float) count / length) * 100);// 更新进度
					publishProgress(progress);
					fos.write(buf, 0, numread);// 写入buffer
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The path is returned even after a caught exception. installApk then checks that the
			// file exists and verifies its signature before acting.
			return apkPath;
		}

		@Override
		protected void onPostExecute(String apkPath) {
			super.onPostExecute(apkPath);
			// Runs on the UI thread. It dismisses the dialog, hands off to the installer and
			// finishes this activity whether or not an install screen opened.
			dialog.dismiss();// 关闭dialog
			installApk(apkPath);// 安装程序
			finish();
		}

	}

	private void installApk(String apkPath) {
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			return;
		}
		if (!isSignedAsThisApp(apkfile)) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * Accepts the archive only if its package name equals this app's and its signature set equals
	 * the installed signature set. The comparison ignores order and duplicates: an archive signed
	 * {A} against installed {A} passes, while {A,B} against {A} fails. Null archive info, null
	 * signatures, no installed signatures or any exception all give false.
	 */
	private boolean isSignedAsThisApp(File apkFile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			String packageName = mContext.getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@SuppressWarnings("unused")
	private void getDestination() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.travel.example/api/mfilter/end", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				GetStartPlaceListResult result = new GetStartPlaceListResult(getApplicationContext());
				try {
					result.fromJsonToStr(new JSONObject(response));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result.getList() != null) {
					listDest = new ArrayList<String>();
					for (int i = 0; i < result.getList().size(); i++) {
						listDest.add(((GetStartPlaceBean) result.getList().get(i)).getName());
					}

					adapter = new SearchAdapter<String>(mContext, R.layout.text_view_search, listDest, 20);
					autoTextView.setAdapter(adapter);
					autoTextView.setThreshold(0);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = ParamsUtil.getDefaultMap(mContext);
				return map;
			};
		};
		SingletonRequestQueue.getInstance(mContext).getRequestQueue().add(stringRequest);
	}

	/**
	 * 搜索的热门关键词
	 */
	private void getHotKeyword() {
		// Fetches the hot keywords, stores them in listHotKeyword and lays them out in rows of
		// four. Each row is one inflated row layout, with a shorter last row for any remainder.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.travel.example/api/mfilter/keyword", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				SearchHotKeywordResult result = new SearchHotKeywordResult();
				try {
					result.fromJsonToStr(new JSONObject(response));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result.getList() != null) {
					listHotKeyword = result.getList();
					// For example, 10 keywords give 10 % 4 = 2, so x = 10/4 + 1 = 3 rows. Rows 0
					// and 1 take indices 0–3 and 4–7, and the last row takes z = 2 items, indices
					// 8 and 9. Eight keywords give exactly 2 full rows, and zero keywords add no
					// rows.
					if (listHotKeyword.size() % 4 == 0) {
						int x = listHotKeyword.size() / 4;
						for (int i = 0; i < x; i++) {
							LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_search_hot_keyword, null);
							for (int j = 0; j < 4; j++) {
								addHotKeywordItem(listHotKeyword.get(i * 4 + j), layout);
							}
							layoutHotKeyword.addView(layout);
						}
					} else {
						int x = listHotKeyword.size() / 4 + 1;
						for (int i = 0; i < x; i++) {
							LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_search_hot_keyword, null);
							if (i == x - 1) {
								int z = listHotKeyword.size() % 4;
								for (int j = 0; j < z; j++) {
									addHotKeywordItem(listHotKeyword.get(i * 4 + j), layout);
								}
								layoutHotKeyword.addView(layout);
							} else {
								for (int j = 0; j < 4; j++) {
									addHotKeywordItem(listHotKeyword.get(i * 4 + j), layout);
								}
								layoutHotKeyword.addView(layout);
							}
						}
					}

				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = ParamsUtil.getDefaultMap(mContext);
				return map;
			};
		};
		SingletonRequestQueue.getInstance(mContext).getRequestQueue().add(stringRequest);
	}

	private void addHotKeywordItem(final String hotKeyword, LinearLayout layout) {
		// The text view is inflated without a parent and added first, so the
		// LinearLayout.LayoutParams read back are the defaults generated by the row's addView.
		// Weight 1 makes the keywords share the row width equally, with 5 dp margins on each side.
		TextView textview = (TextView) mLayoutInflater.inflate(R.layout.textview_search_hot_keyword, null);
		layout.addView(textview);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) textview.getLayoutParams();
		int space = Utils.dip2px(mContext, 5);
		param.setMargins(space, 0, space, 0);
		param.weight = 1;
		textview.setLayoutParams(param);
		textview.setText(hotKeyword);
		textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "home_page_keyword");
				Intent intent = new Intent();
				intent.setClass(mContext, SearchResultActivity.class);
				intent.putExtra("startID", fragTodayOrder.getStartID());
				intent.putExtra("start", fragTodayOrder.getStart());
				intent.putExtra("keyword", hotKeyword);
				dismisSearch();
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each tab case selects only its own button. It then commits one transaction that hides
		// whichever other fragments are visible and shows or adds its own.
		switch (v.getId()) {
		case R.id.main_img_today_throw_order:
			// If layoutAll in the today-order fragment is gone, its start places are reloaded
			// before the tab is shown.
			if (fragTodayOrder.layoutAll.getVisibility() == View.GONE) {
				fragTodayOrder.getStartPlaceFromServer();
			}

			btTTO.setSelected(true);
			btDestinaton.setSelected(false);
			btTravelBox.setSelected(false);
			btMore.setSelected(false);

			ft = fm.beginTransaction();

			if (!fragTodayOrder.isAdded()) {
				if (fragMine.isVisible()) {
					ft.hide(fragMine);
				}
				if (fragDestination.isVisible()) {
					ft.hide(fragDestination);
				}
				if (fragTravelBox.isVisible()) {
					ft.hide(fragTravelBox);
				}

				ft.add(R.id.fragment_today_throw_order, fragTodayOrder);
			} else {
				if (fragMine.isVisible()) {
					ft.hide(fragMine);
				}
				if (fragDestination.isVisible()) {
					ft.hide(fragDestination);
				}
				if (fragTravelBox.isVisible()) {
					ft.hide(fragTravelBox);
				}

				ft.show(fragTodayOrder);
			}
			ft.commit();
			break;
		case R.id.main_img_destination:
			// If the destination fragment's timeout layout is visible, the hot destinations, the
			// sub-destinations for index 0 and the full destination list are all refetched.
			if (fragDestination.layoutTimeout.getVisibility() == View.VISIBLE) {
				fragDestination.getHotDestDataFromServer();
				fragDestination.getSubDestDataFromServer(0);
				fragDestination.getAllDestFromServer();
			}
			btTTO.setSelected(false);
			btDestinaton.setSelected(true);
			btTravelBox.setSelected(false);
			btMore.setSelected(false);

			ft = fm.beginTransaction();

			if (!fragDestination.isAdded()) {
				if (fragMine.isVisible()) {
					ft.hide(fragMine);
				}
				if (fragTravelBox.isVisible()) {
					ft.hide(fragTravelBox);
				}
				if (fragTodayOrder.isVisible()) {
					ft.hide(fragTodayOrder);
				}

				ft.add(R.id.fragment_destination, fragDestination);
			} else {
				if (fragMine.isVisible()) {
					ft.hide(fragMine);
				}
				if (fragTravelBox.isVisible()) {
					ft.hide(fragTravelBox);
				}
				if (fragTodayOrder.isVisible()) {
					ft.hide(fragTodayOrder);
				}

				ft.show(fragDestination);
			}
			ft.commit();
			break;
		case R.id.main_img_travel_box:
			// The same retry rule applies to the travel box, which refetches with
			// getDataFromServer(1).
			if (fragTravelBox.layoutTimeout.getVisibility() == View.VISIBLE) {
				fragTravelBox.getDataFromServer(1);
			}
			btTTO.setSelected(false);
			btDestinaton.setSelected(false);
			btTravelBox.setSelected(true);
			btMore.setSelected(false);

			ft = fm.beginTransaction();

			if (!fragTravelBox.isAdded()) {
				if (fragMine.isVisible()) {
					ft.hide(fragMine);
				}
				if (fragDestination.isVisible()) {
					ft.hide(fragDestination);
				}
				if (fragTodayOrder.isVisible()) {
					ft.hide(fragTodayOrder);
				}

				ft.add(R.id.fragment_travel_box, fragTravelBox);
			} else {
				if (fragMine.isVisible()) {
					ft.hide(fragMine);
				}
				if (fragDestination.isVisible()) {
					ft.hide(fragDestination);
				}
				if (fragTodayOrder.isVisible()) {
					ft.hide(fragTodayOrder);
				}

				ft.show(fragTravelBox);
			}
			ft.commit();
			break;
		case R.id.main_img_more:
			btTTO.setSelected(false);
			btDestinaton.setSelected(false);
			btTravelBox.setSelected(false);
			btMore.setSelected(true);

			ft = fm.beginTransaction();

			if (!fragMine.isAdded()) {
				if (fragDestination.isVisible()) {
					ft.hide(fragDestination);
				}
				if (fragTravelBox.isVisible()) {
					ft.hide(fragTravelBox);
				}
				if (fragTodayOrder.isVisible()) {
					ft.hide(fragTodayOrder);
				}

				ft.add(R.id.fragment_mine, fragMine);
			} else {
				if (fragDestination.isVisible()) {
					ft.hide(fragDestination);
				}
				if (fragTravelBox.isVisible()) {
					ft.hide(fragTravelBox);
				}
				if (fragTodayOrder.isVisible()) {
					ft.hide(fragTodayOrder);
				}

				ft.show(fragMine);
			}
			ft.commit();
			break;
		case R.id.image_cancel:
			// Clearing the text also hides the clear icon, through the TextWatcher set in
			// initView.
			autoTextView.setText("");

			break;
		case R.id.tv_search:
			// An empty box does nothing. Otherwise the click is logged as an analytics event and
			// the text is searched.
			if (autoTextView.getText().toString() != null && !autoTextView.getText().toString().equals("")) {
				String dest = autoTextView.getText().toString();
				MobclickAgent.onEvent(mContext, "home_page_button_query");
				getSearchResult(dest);
			}

			break;
		case R.id.layout_search_space:
			// A tap on this layout closes the overlay and re-enables the tabs.
			dismisSearch();
			break;
		default:
			break;
		}

	}

	/**
	 * The update service binder reports through this callback. MainActivity's implementation
	 * reacts only to the value 100.
	 */
	public interface ICallbackResult {
		void OnBackResult(Object result);
	}
}
