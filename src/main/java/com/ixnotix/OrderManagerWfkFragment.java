/*
 * Shows the user's unpaid orders in a list and lets an order be cancelled with a chosen reason.
 * getDataFromServer posts the user id to the order-list endpoint and either shows an empty-state
 * message or fills the list with the unpaid orders. It also pushes the per-status counts up to the
 * hosting OrderManagerActivity. A row's cancel callback opens showPopMenu, where onClick keeps at
 * most one reason selected. After confirmation, cancelOrder posts the order id and reason code,
 * and a successful cancel reloads the list. The shared AllConstants.flagIfOrderManagerFresh value
 * decides on resume whether this fragment reloads and whether the completed-orders fragment must
 * reload next.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixnotix.adapter.OrderManagerAdapter;
import com.ixnotix.beans.OrderManagerBean;
import com.ixnotix.customViews.MyProgressDialog;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.CancelOrderResult;
import com.ixnotix.results.OrderManagerResult;
import com.ixnotix.utils.AllConstants;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManagerWfkFragment extends Fragment implements View.OnClickListener{
	private Context mContext;
	private ListView listview;
	private ProgressBar progressBar;
	private View v;
	/**
	 * List the current adapter was built with; a refresh clears it, adds the new rows and notifies
	 * the adapter instead of replacing the adapter.
	 */
	private List<OrderManagerBean> listWfk;
	/**
	 * Stays null until a response with at least one unpaid order arrives; the refresh path checks
	 * for null to decide between creating and reusing it.
	 */
	private OrderManagerAdapter adapter;
	private RelativeLayout layoutNoOrder;  //暂无订单图标
	private TextView tvNoOrder;  //暂无订单文字
	
	/**
	 * Created on the first showPopMenu call and reused afterwards, with a freshly inflated content
	 * view set on each call.
	 */
	private PopupWindow mpopupWindow;
	private TextView tv_complete;
	private TextView tv_1,tv_2,tv_3;
	private MyProgressDialog dialog = null;
	/**
	 * Selection state of the three reason options, where 1 means selected; showPopMenu resets it
	 * to option one, and after any onClick at most one of the three is 1.
	 */
	private int tvflag1 = 1;   //判断取消订单原因
	private int tvflag2 = 0;
	private int tvflag3 = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_order_manager, null);
		
		mContext = getActivity();
		listview = (ListView) v.findViewById(R.id.listview);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		layoutNoOrder = (RelativeLayout) v.findViewById(R.id.layout_no_order);
		tvNoOrder = (TextView) v.findViewById(R.id.tv_no_order);
		
		// Initial load uses flag 0, which builds a new adapter and shows no progress dialog.
		getDataFromServer(SharepreferenceUtil.getUserId(mContext),0);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bean comes from the tag stored on the row's order-number view, and its id is
				// passed to OrderDetailActivity under the key "orderID".
				TextView tv = (TextView) view.findViewById(R.id.tv_order_num);
				OrderManagerBean bean = (OrderManagerBean) tv.getTag();
				
				Intent intent = new Intent();
				intent.putExtra("orderID", bean.getOrder_id());
				intent.setClass(mContext,OrderDetailActivity.class);
				startActivity(intent);
			}
		});
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderManagerWfkFragment");
		StatService.onPageStart(mContext, "OrderManagerWfkFragment");
		// Value 1 only reloads this list before resetting the flag to 0. Value 3 reloads it and
		// sets the flag to 4, so the completed-orders fragment reloads on its next resume and
		// resets the flag to 0.
		if(AllConstants.flagIfOrderManagerFresh ==1 ){
			getDataFromServer(SharepreferenceUtil.getUserId(mContext), 1);
			AllConstants.flagIfOrderManagerFresh =0;
		}else if(AllConstants.flagIfOrderManagerFresh ==3 ){
			getDataFromServer(SharepreferenceUtil.getUserId(mContext), 1);
			AllConstants.flagIfOrderManagerFresh =4;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismisses any progress dialog still showing from a request, so it does not stay over the
		// next screen.
		BusinessUtil.stopMyDialog();
		MobclickAgent.onPageEnd("OrderManagerWfkFragment");
		StatService.onPageEnd(mContext, "OrderManagerWfkFragment");
	}

	/**
	 * Flag 0 is the first load and always builds a new adapter. Flag 1 is a refresh: it shows a
	 * progress dialog and reuses the adapter when one exists. With no network it only shows a
	 * toast and sends nothing.
	 */
	private void getDataFromServer(String userID, final int flag) {
		if (!BusinessUtil.isNetworkConnected(mContext)){
			BusinessUtil.toastShort(mContext, "呀！没网络了");
			return;
		}
		
		RequestParams params = RequestParamsUtil.getRequest(mContext, "http://api.travel.example/api/morder/list", userID);
		AsyncHttpClient client = new AsyncHttpClient();
		System.out.println("------未付款传入数据："+"http://api.travel.example/api/morder/list"+"?"+params);
		client.post("http://api.travel.example/api/morder/list", params, new JsonHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				// Only refreshes show the dialog; onFinish stops it after both success and
				// failure.
				if(flag == 1)
					BusinessUtil.showMyDialog(mContext);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("------订单管理未付款："+response);
				OrderManagerResult result = new OrderManagerResult(mContext);
				try {
					result.fromJsonToStr(response);
				} catch (JSONException e) {
					e.printStackTrace();
					BusinessUtil.toastShort(mContext, e.toString());
					return;
				}
				
				// A null unpaid list shows the empty state whatever the flag is. Only when the
				// flag is 1 are the activity's three counts also reset to zero, and that is
				// skipped if the fragment is detached.
				if(result.getListWfk() == null && result.getFlag() == 0){
					layoutNoOrder.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					tvNoOrder.setText("暂无未付款订单");
				}else if(result.getListWfk() == null && result.getFlag() == 1){
					layoutNoOrder.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					tvNoOrder.setText("暂无未付款订单");
					if (getActivity() != null)
						((OrderManagerActivity) getActivity()).setOrderNum(0, 0, 0);
				}
				else {
					// Any exception here, such as a detached fragment or a null list of another
					// status, is printed and swallowed, so the unpaid list below is still shown.
					try {
						((OrderManagerActivity) getActivity()).setOrderNum(result.getListDqr().size(), result.getListWfk().size(), result.getListYwc().size());
					} catch (Exception e) {
						System.out.println(e.toString());
					}
					if(flag == 0){
						if(result.getListWfk().size() == 0){
							layoutNoOrder.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							tvNoOrder.setText("暂无未付款订单");
						}else{
							layoutNoOrder.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							listWfk = result.getListWfk();
							adapter = new OrderManagerAdapter(mContext,listWfk,2,new OrderManagerAdapter.CancelOrder(){
								@Override
								public void cancelOrder(String orderId) {
									//弹出一个pop窗口
									showPopMenu(orderId);
								}} );
							listview.setAdapter(adapter);
						}
					}else if(flag == 1){
						if(result.getListWfk().size() == 0){
							layoutNoOrder.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							tvNoOrder.setText("暂无未付款订单");
						}else{
							layoutNoOrder.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							// If the first load returned no unpaid orders, no adapter was built,
							// so the first non-empty refresh creates one here.
							if(adapter == null){
								// 首次加载没有列表时，创建适配器
								listWfk = result.getListWfk();
								adapter = new OrderManagerAdapter(mContext,listWfk,2,new OrderManagerAdapter.CancelOrder(){
									@Override
									public void cancelOrder(String orderId) {
										showPopMenu(orderId);
									}} );
								listview.setAdapter(adapter);
							}else{
								// Replaces the contents of the list the adapter already holds
								// rather than swapping the adapter, so the ListView keeps the same
								// adapter.
								listWfk.clear();
								listWfk.addAll(result.getListWfk());
								adapter.notifyDataSetChanged();
							}
					}
				}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				BusinessUtil.toastShort(mContext, "错误："+String.valueOf(statusCode));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				BusinessUtil.toastShort(mContext, "错误："+String.valueOf(statusCode));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				BusinessUtil.toastShort(mContext, "错误："+String.valueOf(statusCode));
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				BusinessUtil.stopMyDialog();
			}
		});
		
	}
	
	/**
	 * Sends the order id with the reason code (1 to 3) and shows the progress dialog for the whole
	 * request. A successful parse with result flag 1 triggers a refresh-style reload; any other
	 * flag changes nothing on screen.
	 */
	private void cancelOrder(String orderID,int tvflag){
		if (!BusinessUtil.isNetworkConnected(mContext)){
			BusinessUtil.toastShort(mContext, "呀！没网络了");
			return;
		}
		
		RequestParams params = RequestParamsUtil.getRequest(mContext, "http://api.travel.example/api/morder/cancel", orderID,String.valueOf(tvflag));
		AsyncHttpClient client = new AsyncHttpClient();
		System.out.println("-------取消订单链接："+"http://api.travel.example/api/morder/cancel"+"?"+params);
		client.post("http://api.travel.example/api/morder/cancel", params, new JsonHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				BusinessUtil.showMyDialog(mContext);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				CancelOrderResult result = new CancelOrderResult(mContext);
				try {
					result.fromJsonToStr(response);
				} catch (JSONException e) {
					e.printStackTrace();
					BusinessUtil.toastShort(mContext, e.toString());
					return;
				}

				// The reload uses flag 1, so the cancelled order drops out of the existing
				// adapter's list.
				if (result.getFlag() == 1){
					getDataFromServer(SharepreferenceUtil.getUserId(mContext),1);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				BusinessUtil.toastShort(mContext, "错误："+String.valueOf(statusCode));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				BusinessUtil.stopMyDialog();
			}
		});
	}
	
	/**
	 * 显示popupWindow
	 */
	private void showPopMenu(final String orderId) {
		// Each call inflates a new sheet and rebinds tv_1, tv_2, tv_3 and tv_complete, so the
		// fields always point at the sheet now showing.
		View view = LayoutInflater.from(mContext) .inflate(R.layout.popwindow_order_manager, null);
        
        tv_complete = (TextView) view.findViewById(R.id.tv_complete);
        
        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        // Option one starts selected (black text) every time the sheet opens; the flags are reset
        // to match.
        tv_1.setTextColor(getResources().getColor(R.color.black));
        tvflag1 = 1;
        tvflag2 = 0;
        tvflag3 = 0;
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_3 = (TextView) view.findViewById(R.id.tv_3);
		
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessUtil.showDialog(mContext, "确定要取消订单吗？", "提示", "确定", "取消", new BusinessUtil.InterDialogPositiveButton() {
					@Override
					public void positiveButton() {
						mpopupWindow.dismiss();
						// Maps the selection to a reason code. If the user taps option one once,
						// it is deselected, all flags are 0, and code 2 is sent. A selected option
						// two gives 2, and a selected option three gives 3.
						if(tvflag1==0&&tvflag2==0&&tvflag3==0){
							cancelOrder(orderId,2);
						}else if (tvflag1==1) {
							cancelOrder(orderId,1);
						}else if(tvflag2==1){
							cancelOrder(orderId,2);
						}else if (tvflag3==1) {
							cancelOrder(orderId,3);
						}
					}
				});
			}
		});
		// Tapping the sheet's background, outside its inner views, closes the sheet without
		// cancelling.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
        
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
        // Size, focus and outside-touch settings are applied only once, when the window is
        // created.
        if (mpopupWindow == null) {
        	mpopupWindow = new PopupWindow(mContext);
        	mpopupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        	mpopupWindow.setHeight(WindowManager.LayoutParams.FILL_PARENT);
			// A non-null background lets outside touches and the back key dismiss the popup on
			// older platform versions.
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view);
        // Anchored to the fragment's root view and shown full screen from the bottom, the sheet's
        // slide-in animation was started on its inner layout above.
        mpopupWindow.showAtLocation(this.v, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
	}
	
	@Override
	public void onClick(View v) {
		// Behaves like a radio group that can be emptied: tapping the selected option deselects
		// it, and tapping another option selects it and clears the other two. Black text marks the
		// selection and the tabbar colour marks the rest.
		switch (v.getId()) {
		case R.id.tv_1:
			if(tvflag1==1){
				tvflag1=0;
				tv_1.setTextColor(getResources().getColor(R.color.tabbar));
			}else if (tvflag1==0) {
				tvflag1=1;
				tv_1.setTextColor(getResources().getColor(R.color.black));
			}
			tvflag2=0;
			tvflag3=0;
			
			tv_2.setTextColor(getResources().getColor(R.color.tabbar));
			tv_3.setTextColor(getResources().getColor(R.color.tabbar));
			break;
		case R.id.tv_2:
			if (tvflag2==1) {
				tvflag2=0;
				tv_2.setTextColor(getResources().getColor(R.color.tabbar));
			}else if(tvflag2==0){
				tvflag2=1;
				tv_2.setTextColor(getResources().getColor(R.color.black));
			}
			tvflag1=0;
			tvflag3=0;
			
			tv_1.setTextColor(getResources().getColor(R.color.tabbar));
			tv_3.setTextColor(getResources().getColor(R.color.tabbar));
			
			break;
		case R.id.tv_3:
			if (tvflag3==1) {
				tvflag3=0;
				tv_3.setTextColor(getResources().getColor(R.color.tabbar));
			}else if (tvflag3==0) {
				tvflag3=1;
				tv_3.setTextColor(getResources().getColor(R.color.black));
			}
			tvflag2=0;
			tvflag1=0;
			
			tv_2.setTextColor(getResources().getColor(R.color.tabbar));
			tv_1.setTextColor(getResources().getColor(R.color.tabbar));
			
			break;
		default:
			break;
		}
	}
}
