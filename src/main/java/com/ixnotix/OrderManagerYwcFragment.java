/*
 * Shows the user's completed orders, from the same order-list request the unpaid-orders fragment
 * uses. getDataFromServer shows a progress bar, then shows either an empty-state message or a
 * fresh adapter over the completed list. It also updates the per-status counts on the hosting
 * OrderManagerActivity. On resume it reloads only when the shared refresh flag is 4, which the
 * unpaid-orders fragment sets after its own reload, and it then resets the flag to 0.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixnotix.adapter.OrderManagerAdapter;
import com.ixnotix.beans.OrderManagerBean;
import com.ixnotix.customViews.MyProgressDialog;
import com.ixnotix.net.RequestParamsUtil;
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

public class OrderManagerYwcFragment extends Fragment {
	private Context mContext;
	private ListView listview;
	private ProgressBar progressBar;
	private View v;
	/**
	 * Replaced by the list from each successful response, since every load builds a new adapter.
	 */
	private List<OrderManagerBean> listYwc;
	private OrderManagerAdapter adapter;
	private RelativeLayout layoutNoOrder;  //暂无订单图标
	private TextView tvNoOrder;  //暂无订单文字
	private MyProgressDialog dialog = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_order_manager, null);
		
		mContext = getActivity();
		listview = (ListView) v.findViewById(R.id.listview);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		layoutNoOrder = (RelativeLayout) v.findViewById(R.id.layout_no_order);
		tvNoOrder = (TextView) v.findViewById(R.id.tv_no_order);
		
		// Loads once when the view is created; later loads depend on the shared refresh flag in
		// onResume.
		getDataFromServer(SharepreferenceUtil.getUserId(mContext));
		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
		MobclickAgent.onPageStart("OrderManagerYwcFragment");
		StatService.onPageStart(mContext, "OrderManagerYwcFragment");
		// Only value 4 triggers a reload here. Values 1 and 3 are consumed by the unpaid-orders
		// fragment, and resetting to 0 stops repeated reloads on later resumes.
		if(AllConstants.flagIfOrderManagerFresh == 4){
			getDataFromServer(SharepreferenceUtil.getUserId(mContext));
			AllConstants.flagIfOrderManagerFresh =0;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderManagerYwcFragment");
		StatService.onPageEnd(mContext, "OrderManagerYwcFragment");
		// Dismisses any progress dialog still showing; this fragment's own requests use the inline
		// progress bar instead.
		BusinessUtil.stopMyDialog();
	}

	/**
	 * With no network it shows a toast and returns before the progress bar is shown.
	 */
	private void getDataFromServer(String userID) {
		if (!BusinessUtil.isNetworkConnected(mContext)){
			BusinessUtil.toastShort(mContext, "呀！没网络了");
			return;
		}
		
		RequestParams params = RequestParamsUtil.getRequest(mContext,
				"http://api.travel.example/api/morder/list", userID);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.travel.example/api/morder/list", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("------订单管理已完成：" + response);
						OrderManagerResult result = new OrderManagerResult(
								mContext);
						try {
							result.fromJsonToStr(response);
						} catch (JSONException e) {
							e.printStackTrace();
							BusinessUtil.toastShort(mContext, e.toString());
							return;
						}

						// A null completed list shows the empty-state text. When the flag is 1 the
						// activity's counts are also zeroed, which is skipped if the fragment is
						// detached.
						if (result.getListYwc() == null
								&& result.getFlag() == 0) {
							layoutNoOrder.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							tvNoOrder.setText("暂无已完成订单");
						} else if (result.getListYwc() == null
								&& result.getFlag() == 1) {
							layoutNoOrder.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							tvNoOrder.setText("暂无已完成订单");
							if (getActivity() != null)
								((OrderManagerActivity) getActivity()).setOrderNum(0, 0, 0);
						} else {
							// Failures while updating counts, such as a detached fragment or a
							// null list of another status, are printed and ignored so the list
							// still renders.
							try {
								((OrderManagerActivity) getActivity()).setOrderNum(result.getListDqr().size(), result.getListWfk().size(), result.getListYwc().size());
							} catch (Exception e) {
								System.out.println(e.toString());
							}
							
							if (result.getListYwc().size() == 0) {
								layoutNoOrder.setVisibility(View.VISIBLE);
								listview.setVisibility(View.GONE);
								tvNoOrder.setText("暂无已完成订单");
							} else {
								layoutNoOrder.setVisibility(View.GONE);
								listview.setVisibility(View.VISIBLE);
								// Every successful load builds a new adapter. It passes type 4 and
								// a null cancel callback, so this list offers no cancel action
								// from this fragment.
								listYwc = result.getListYwc();
								adapter = new OrderManagerAdapter(mContext,
										listYwc, 4,null);
								listview.setAdapter(adapter);
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						BusinessUtil.toastShort(mContext,
								"错误：" + String.valueOf(statusCode));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						BusinessUtil.toastShort(mContext,
								"错误：" + String.valueOf(statusCode));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						BusinessUtil.toastShort(mContext,
								"错误：" + String.valueOf(statusCode));
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so the progress bar never stays visible
						// once the request ends.
						progressBar.setVisibility(View.GONE);
					}
				});
	}
	
	
}
