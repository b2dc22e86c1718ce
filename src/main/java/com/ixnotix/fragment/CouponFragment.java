/*
 * Abstract base for the coupon pages; each subclass fixes the state value sent to the server and
 * whether listed coupons are shown as usable. Each time the view is created, it shows a spinner
 * and posts one request through the shared Volley queue. On a parsable answer it reports the
 * coupon count to the host activity, then shows either the list or the server's message. Parse
 * failures and network errors only hide the spinner and show a toast, leaving the page as it was.
 */
package com.ixnotix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.R;
import com.ixnotix.adapter.CouponAdapter;
import com.ixnotix.net.ParamsUtil;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.results.CouponResult;
import com.ixnotix.ui.base.ViewPgaerBaseActivity;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of "我的优惠券": the logged-in user's coupons in one state, asked from muser/coupon
 * (userID, state "1" unused, "2" used, "3" expired). The page's tab shows how many there are;
 * with none the page says why (the answer's msg).
 */
public abstract class CouponFragment extends Fragment {
	private Context mContext;
	private String state;
	private boolean usable;
	private ListView listview;
	private RelativeLayout layoutNoCoupon;
	private TextView tvNoCoupon;
	private ProgressBar progressBar;

	/**
	 * state goes out as the request's state parameter; usable is handed to CouponAdapter for the
	 * list.
	 */
	protected CouponFragment(String state, boolean usable) {
		this.state = state;
		this.usable = usable;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the order list layout, so the ids looked up below must exist in it.
		View v = inflater.inflate(R.layout.fragment_order_manager, null);
		mContext = getActivity();
		listview = (ListView) v.findViewById(R.id.listview);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		layoutNoCoupon = (RelativeLayout) v.findViewById(R.id.layout_no_order);
		tvNoCoupon = (TextView) v.findViewById(R.id.tv_no_order);
		// Runs on every view creation, so returning to a page whose view was destroyed fetches the
		// data again.
		getDataFromServer();
		return v;
	}

	/**
	 * @Description: 从网络上获取数据
	 */
	private void getDataFromServer() {
		BusinessUtil.noNetworkWarn(mContext);
		progressBar.setVisibility(View.VISIBLE);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://api.travel.example/api/muser/coupon", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The spinner is hidden before parsing, so it also disappears when the
						// JSON is bad.
						progressBar.setVisibility(View.GONE);
						CouponResult result = new CouponResult();
						try {
							result.fromJsonToStr(new JSONObject(response));
						} catch (JSONException e) {
							e.printStackTrace();
							BusinessUtil.toastShort(mContext, "获取优惠券失败，请重试");
							return;
						}
						// A missing list counts as zero and takes the empty-page branch.
						int count = result.getList() == null ? 0 : result.getList().size();
						// The fragment may have left its activity while the request was in flight;
						// in that case the page is not updated.
						if (getActivity() == null) {
							return;
						}
						((ViewPgaerBaseActivity) getActivity()).setPageCount(CouponFragment.this, count);
						if (count == 0) {
							listview.setVisibility(View.GONE);
							layoutNoCoupon.setVisibility(View.VISIBLE);
							tvNoCoupon.setText(result.getMsg());
						} else {
							layoutNoCoupon.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							listview.setAdapter(new CouponAdapter(mContext, result.getList(), usable));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressBar.setVisibility(View.GONE);
						BusinessUtil.toastShort(mContext, "获取优惠券失败，请重试");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it builds the POST body. The defaults come first, then
				// userID and state are added on top, replacing any same-named default.
				Map<String, String> map = ParamsUtil.getDefaultMap(mContext);
				// 未登录时不带userID，由服务器回答“请先登录”
				if (SharepreferenceUtil.getUserId(mContext) != null) {
					map.put("userID", SharepreferenceUtil.getUserId(mContext));
				}
				map.put("state", state);
				return map;
			}
		};
		// Volley delivers both listeners on the main thread, so the view updates above run there.
		SingletonRequestQueue.getInstance(mContext).getRequestQueue().add(stringRequest);
	}
}
