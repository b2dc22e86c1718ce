/*
 * Shows the pending-confirmation order list and lets the user cancel an order with a chosen
 * reason. onCreateView loads the list with flag 0, which builds a new adapter. The adapter's
 * cancel callback opens a bottom popup whose three options act as a single choice. Confirming
 * posts a cancel request, and a successful cancel reloads the list with flag 1, which refills the
 * existing list in place. Every successful list load also pushes the three order counts into the
 * host OrderManagerActivity's tab labels, and a shared progress dialog covers each request until
 * it finishes or the fragment pauses.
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
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.CancelOrderResult;
import com.ixnotix.results.OrderManagerResult;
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

public class OrderManagerDqrFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    /**
     * Set on the first non-empty flag-0 load. Later refreshes clear and refill this same list, so
     * the adapter keeps its reference.
     */
    private List<OrderManagerBean> listDqr;
    private ListView listview;
    private TextView tvNoOrder, tv_1, tv_2, tv_3, tv_complete;
    private RelativeLayout layoutNoOrder;
    /**
     * Created on first use and reused afterwards; each showPopMenu call gives it a freshly
     * inflated content view.
     */
    private PopupWindow mpopupWindow;
    private com.ixnotix.adapter.OrderManagerAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Root view of the fragment, also used as the popup's anchor.
     */
    private View v;
    /**
     * Selection state of the three cancel reasons, where 1 means chosen. After any tap at most one
     * is 1, and all three may be 0. Each popup opens with reason 1 chosen.
     */
    private int tvflag1 = 1;
    private int tvflag2 = 0;
    private int tvflag3 = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_order_manager, null);
        mContext = getActivity();

        listview = (ListView) v.findViewById(R.id.listview);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        layoutNoOrder = (RelativeLayout) v.findViewById(R.id.layout_no_order);
        tvNoOrder = (TextView) v.findViewById(R.id.tv_no_order);

        // Flag 0 marks the first load, which creates the adapter.
        getDataFromServer(SharepreferenceUtil.getUserId(mContext), 0);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The bean comes from the tag on the row's order-number TextView, so each row must
                // carry its OrderManagerBean there. Its order_id is passed to the detail screen as
                // the orderID extra.
                TextView tv = (TextView) view.findViewById(R.id.tv_order_num);
                OrderManagerBean bean = (OrderManagerBean) tv.getTag();
                Intent intent = new Intent();
                intent.putExtra("orderID", bean.getOrder_id());
                intent.setClass(mContext, OrderDetailActivity.class);
                startActivity(intent);

            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start tracking for two analytics services, paired with the end calls in onPause.
        MobclickAgent.onPageStart("OrderManagerDqrFragment");
        StatService.onPageStart(mContext, "OrderManagerDqrFragment");
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes any progress dialog left over from a request that is still running, then ends
        // page tracking.
        BusinessUtil.stopMyDialog();
        MobclickAgent.onPageEnd("OrderManagerDqrFragment");
        StatService.onPageEnd(mContext, "OrderManagerDqrFragment");
    }

    /**
     * @Description: 从网络上获取数据
     */
    private void getDataFromServer(String userID, final int flag) {
        // Without a connection only a toast is shown and no request is made, so the list stays as
        // it was.
        if (!BusinessUtil.isNetworkConnected(mContext)) {
            BusinessUtil.toastShort(mContext, "呀！没网络了");
            return;
        } else {
            // RequestParamsUtil builds the request parameters from the endpoint and the user id.
            RequestParams requestParams = RequestParamsUtil
                    .getRequest(mContext, "http://api.travel.example/api/morder/list", userID);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post("http://api.travel.example/api/morder/list", requestParams,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            BusinessUtil.showMyDialog(mContext);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            System.out.println("------订单管理待确认：" + response);
                            OrderManagerResult result = new OrderManagerResult(
                                    mContext);
                            try {
                                // A parse error is shown as a toast and the response is dropped,
                                // leaving the list and counts in their previous state.
                                result.fromJsonToStr(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                BusinessUtil
                                        .toastShort(mContext, e.toString());
                                return;
                            }
                            // These first two checks use the flag parsed from the response, not
                            // the method's flag parameter. With no pending list and result flag 0,
                            // only the empty message appears. With result flag 1, the tab counts
                            // are also reset to zero.
                            if (result.getListDqr() == null
                                    && result.getFlag() == 0) {
                                layoutNoOrder.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                                tvNoOrder.setText("暂无待确认订单");
                            }else if(result.getListDqr() == null
                                    && result.getFlag() == 1){
                                layoutNoOrder.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                                tvNoOrder.setText("暂无待确认订单");
                                // Skips the count update when the fragment is no longer attached
                                // when the response arrives.
                                if (getActivity() != null)
                                    ((OrderManagerActivity) getActivity()).setOrderNum(0, 0, 0); //初始化按钮上的订单数量

                            } else {
                                // Counts are the sizes of the three lists in this response. An
                                // exception here, such as from a null list or a detached fragment,
                                // is only printed, and the list update below still runs.
                                try {
                                    ((OrderManagerActivity) getActivity())
                                            .setOrderNum(result.getListDqr()
                                                            .size(),
                                                    result.getListWfk().size(),
                                                    result.getListYwc().size());//初始化按钮上的订单数量
                                } catch (Exception e) {
                                    System.out.println(e.toString());
                                }
                                // Parameter flag 0 is the first load. It builds the adapter around
                                // the new list with type 1 and a callback that opens the cancel
                                // popup for the tapped order's id.
                                if (flag == 0){
                                if (result.getListDqr().size() == 0) {
                                    layoutNoOrder.setVisibility(View.VISIBLE);
                                    listview.setVisibility(View.GONE);
                                    tvNoOrder.setText("暂无待确认订单");
                                } else {
                                    layoutNoOrder.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                    listDqr = result.getListDqr();
                                    adapter = new OrderManagerAdapter(mContext,
                                            listDqr, 1,
                                            new OrderManagerAdapter.CancelOrder() {
                                                @Override
                                                public void cancelOrder(
                                                        final String orderId) {
                                                    showPopMenu(orderId);
                                                }
                                            });
                                    listview.setAdapter(adapter);
                                }
                            }else if(flag == 1){
                                    // Parameter flag 1 is the refresh after a cancel. It expects
                                    // listDqr and adapter from an earlier flag-0 load, and it
                                    // copies the new items into that same list so
                                    // notifyDataSetChanged redraws them.
                                    if (result.getListDqr().size() == 0) {
                                        layoutNoOrder.setVisibility(View.VISIBLE);
                                        listview.setVisibility(View.GONE);
                                        tvNoOrder.setText("暂无待确认订单");
                                    } else {
                                        layoutNoOrder.setVisibility(View.GONE);
                                        listview.setVisibility(View.VISIBLE);
                                        listDqr.clear();
                                        listDqr.addAll(result.getListDqr());
                                        adapter.notifyDataSetChanged();

                                    }

                            }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString,
                                    throwable);
                            // Every failure overload only shows the HTTP status code in a toast.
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
                            // The library calls onFinish after success or failure, so the dialog
                            // opened in onStart is closed either way.
                            BusinessUtil.stopMyDialog();
                        }
                    });
        }
    }

    /**
     * @Description: 弹出取消订单选框
     */
    private void showPopMenu(final String orderId) {
        // A new content view is inflated on each call, so the tv_ fields and their listeners refer
        // to the latest popup.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popwindow_order_manager, null);
        tv_complete = (TextView) view.findViewById(R.id.tv_complete);//取消订单
        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        tv_1.setTextColor(getResources().getColor(R.color.black));
        // Resets the choice to reason 1 each time the popup opens. Only tv_1 is recoloured; tv_2
        // and tv_3 keep the colours from the layout.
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
                // Confirmation dialog; only its positive button goes on to cancel.
                BusinessUtil.showDialog(mContext, "确定要取消订单吗？", "提示", "确定", "取消",
                        new BusinessUtil.InterDialogPositiveButton() {
                            @Override
                            public void positiveButton() {
                                mpopupWindow.dismiss();
                                // Turns the selection into the reason code. With nothing chosen it
                                // sends 2; otherwise it sends the chosen option's number, 1, 2 or
                                // 3. For example, from the default, tapping tv_3 once leaves only
                                // tvflag3 at 1 and sends 3.
                                if (tvflag1 == 0 && tvflag2 == 0
                                        && tvflag3 == 0) {
                                    cancelOrder(orderId, 2);
                                } else if (tvflag1 == 1) {
                                    cancelOrder(orderId, 1);
                                } else if (tvflag2 == 1) {
                                    cancelOrder(orderId, 2);
                                } else if (tvflag3 == 1) {
                                    cancelOrder(orderId, 3);
                                }

                            }
                        });
            }
        });
        // A tap that lands on the popup's full-screen root, rather than on a child with its own
        // listener, dismisses the popup.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();

            }
        });
        view.startAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout) view
                .findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.push_bottom_in));

        // Full screen, focusable and closable by an outside touch. These settings are applied only
        // when the window is first created, because the same window object is reused.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(mContext);
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }

        mpopupWindow.setContentView(view);
        // Anchored to the fragment root v, so onCreateView must already have run. update then
        // applies the window settings to the shown popup.
        mpopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }

    /**
     * @param orderID
     * @param tvflag
     * @Description: 取消订单
     */
    private void cancelOrder(String orderID, int tvflag) {

        if (!BusinessUtil.isNetworkConnected(mContext)) {
            BusinessUtil.toastShort(mContext, "呀！没网络了");
        } else {

            // The request carries the order id and the reason code (1 to 3) chosen in showPopMenu,
            // sent as a string.
            RequestParams requestParams = RequestParamsUtil.getRequest(
                    mContext, "http://api.travel.example/api/morder/cancel", orderID,
                    String.valueOf(tvflag));
            System.out.println("--------待确认-取消订单连接http://api.travel.example/api/morder/cancel?"
                    + requestParams);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post("http://api.travel.example/api/morder/cancel", requestParams,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Progress dialog for the cancel request, closed again in onFinish.
                            BusinessUtil.showMyDialog(mContext);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            CancelOrderResult cancelorderResult = new CancelOrderResult(
                                    mContext);
                            try {
                                cancelorderResult.fromJsonToStr(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                BusinessUtil
                                        .toastShort(mContext, e.toString());
                                return;
                            }
                            // Only a result flag of 1 counts as success and triggers a refresh.
                            // Any other flag leaves the list unchanged and shows no message.
                            if (cancelorderResult.getFlag() == 1) {

                                // Reloading with flag 1 refills the existing list in place and
                                // also updates the tab counts in the host activity.
                                getDataFromServer(SharepreferenceUtil
                                        .getUserId(mContext),1);//刷新当前订单列表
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
                        public void onFinish() {
                            super.onFinish();
                            BusinessUtil.stopMyDialog();
                        }
                    });

        }

    }

    @Override
    public void onClick(View v) {
        // Single-choice toggle over the three reasons. Tapping the chosen option clears it, and
        // tapping another option chooses it. Either way the other two are cleared and drawn in the
        // tabbar colour, while black marks the chosen one. For example, from the default, tapping
        // tv_2 gives flags 0, 1, 0, and tapping tv_2 again gives 0, 0, 0.
        switch (v.getId()) {
            case R.id.tv_1:
                if (tvflag1 == 1) {
                    tvflag1 = 0;
                    tv_1.setTextColor(getResources().getColor(R.color.tabbar));
                } else if (tvflag1 == 0) {
                    tvflag1 = 1;
                    tv_1.setTextColor(getResources().getColor(R.color.black));
                }
                tvflag2 = 0;
                tvflag3 = 0;
                tv_2.setTextColor(getResources().getColor(R.color.tabbar));
                tv_3.setTextColor(getResources().getColor(R.color.tabbar));
                break;
            case R.id.tv_2:
                if (tvflag2 == 1) {
                    tvflag2 = 0;
                    tv_2.setTextColor(getResources().getColor(R.color.tabbar));
                } else if (tvflag2 == 0) {
                    tvflag2 = 1;
                    tv_2.setTextColor(getResources().getColor(R.color.black));
                }
                tvflag1 = 0;
                tvflag3 = 0;
                tv_1.setTextColor(getResources().getColor(R.color.tabbar));
                tv_3.setTextColor(getResources().getColor(R.color.tabbar));
                break;
            case R.id.tv_3:
                if (tvflag3 == 1) {
                    tvflag3 = 0;
                    tv_3.setTextColor(getResources().getColor(R.color.tabbar));
                } else if (tvflag3 == 0) {
                    tvflag3 = 1;
                    tv_3.setTextColor(getResources().getColor(R.color.black));
                }
                tvflag2 = 0;
                tvflag1 = 0;
                tv_2.setTextColor(getResources().getColor(R.color.tabbar));
                tv_1.setTextColor(getResources().getColor(R.color.tabbar));
                break;
        }
    }

}
