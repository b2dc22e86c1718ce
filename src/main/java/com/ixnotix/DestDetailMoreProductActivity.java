/*
 * Shows a paged list of products for one keyword or destination ID and one product type, both
 * taken from the launching Intent, and opens a detail screen for the tapped row. The first load,
 * pull-to-refresh and scroll-to-bottom paging all go through getMoreProduct, and a flag chooses
 * how the reply is applied. First loads and refreshes replace the list and adapter. Paging appends
 * new items by title and advances nextStart. isRefresh and the footer loading view are switched
 * after each reply, based on whether a full page came back, and they decide whether reaching the
 * bottom asks for more.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnotix.adapter.TodayThrowOrderAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.DestMoreProductResult;
import com.ixnotix.utils.BusinessUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DestDetailMoreProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    private Context mContext;
    /**
     * Rows on screen. A first load or refresh replaces this list, and paging appends to it; the
     * adapter holds this same list, so notifyDataSetChanged shows the appended rows.
     */
    private List<TodayThrowOrderBean> listBean;
    private View mLoadingView;
    /**
     * Gate for paging. It becomes true only after a reply with at least 10 items, and it is
     * cleared before a paging request starts, so the many onScroll calls at the bottom send a
     * single request.
     */
    private boolean isRefresh = false;
    private TodayThrowOrderAdapter adapter;
    private ProgressBar progressBar;
    private ListView listView;
    private SwipeRefreshLayout swipeLayout;
    private ImageView imageBack;
    private TextView tvTitle,tvRight;
    private int pageSize = 10;//每页条数
    private String keywordOrdestID;
    private String type;
    /**
     * Offset sent with the next paging request. A first load or refresh sets it to the size of the
     * new list, and each paging reply adds the number of items it returned.
     */
    private int nextStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dest_more_product);
        mContext = this;
        initView();
        keywordOrdestID = getIntent().getStringExtra("keywordOrdestID");
        type = getIntent().getStringExtra("type");
        // type must be present in the Intent, and initView must already have run, since tvTitle is
        // set here. A type outside these four values keeps the "更多" title from initView.
        if (type.equals("itinerary")){
            tvTitle.setText("更多线路");
        }else if (type.equals("visa")){
            tvTitle.setText("更多签证");
        }else if (type.equals("local")){
            tvTitle.setText("更多本地游");
        }else if (type.equals("wifi")){
            tvTitle.setText("更多wifi");
        }

        imageBack.setOnClickListener(this);
        onItemClickLi();
        // Flag 1 is the first load from offset 0; it is the only case that shows the centre
        // progress bar.
        getMoreProduct(keywordOrdestID,type, 0,pageSize,1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DestDetailMoreProductActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DestDetailMoreProductActivity");
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imageBack = (ImageView) findViewById(R.id.image_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("更多");
        tvRight = (TextView) findViewById(R.id.tv_into_travel_box);
        tvRight.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listData);
        //添加listView底部

        mLoadingView = getLayoutInflater().inflate(R.layout.loading, null);
        // The footer is added before any adapter is set; onSuccess later removes or re-adds it
        // depending on whether more pages may exist.
        listView.addFooterView(mLoadingView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.light_blue, R.color.white,
                R.color.light_blue, R.color.white);
    }

    // flag: 1 首次加载, 2 下拉刷新, 3 加载更多
    private void getMoreProduct(String keyOrId,final String type,int start,int size, final int flag) {
        String url = "";
        // The query text, type, offset and page size go into the request parameters, with the
        // numbers converted to strings.
        RequestParams requestParams = RequestParamsUtil.getRequest(mContext,
                "http://api.travel.example/api/mlocal/destmore", keyOrId,type,start+"",size+"");
        url = "http://api.travel.example/api/mlocal/destmore";
        System.out.println("-------线路更多请求参数：" + url + "?" + requestParams);
        AsyncHttpClient client = new AsyncHttpClient();
        // The handler callbacks below change views and fields directly, and they share isRefresh,
        // nextStart and listBean with the scroll listener.
        client.post(url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (flag == 1) {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("-------获取更多" + response);
                DestMoreProductResult result = new DestMoreProductResult(mContext);
                // A parse error is only printed, and the reply is then judged by what getListBean
                // returns.
                try {
                    result.fromJsonToStr(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Paging reply: nextStart grows by the full returned count, including items then
                // skipped as duplicates. Example: from 10 rows, a page of 10 with 2 repeated
                // titles leaves 18 rows and nextStart at 20.
                if(flag == 3){
                    if (result.getListBean() == null) {
                        return;
                    }
                    nextStart += result.getListBean().size();
                    if (result.getListBean().size() > 0) {
                        boolean exitItem = false;
                        // Each new item is compared by title with every row already held, and it
                        // is appended only if no row has the same title.
                        for (TodayThrowOrderBean itemOne : result.getListBean()) {
                            exitItem = false;
                            for (TodayThrowOrderBean itemSecond : listBean) {
                                if (itemOne.getTitle().equals(itemSecond.getTitle())) {
                                    exitItem = true;
                                    break;
                                }
                            }
                            if (!exitItem) {
                                listBean.add(itemOne);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else if(flag == 1 || flag == 2){
                    if (result.getListBean() == null) {
                        swipeLayout.setRefreshing(false);
                        return;
                    }
                    listBean = result.getListBean();
                    nextStart = listBean.size();
                    adapter = new TodayThrowOrderAdapter(mContext,listBean,1);
                    listView.setAdapter(adapter);
                }
                // Page-full check against a literal 10. Example: a reply of 7 items clears
                // isRefresh and removes the footer, so later scrolling sends no request; a reply
                // of 10 re-enables paging and restores the footer.
                if(result.getListBean().size() < 10){
                    isRefresh = false;
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(mLoadingView);
                    }
                }else {
                    isRefresh = true;
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(mLoadingView);
                    }
                }
                // The swipe indicator is active only during a pull-to-refresh, so only refreshes
                // show this toast.
                if (swipeLayout.isRefreshing()) {
                    Toast.makeText(mContext, "刷新完成", Toast.LENGTH_SHORT).show();
                }
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // After a failed paging request isRefresh stays false, so scrolling does not retry
                // until a later successful load sets it again.
                BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the progress bar from a first load is
                // always hidden.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /***
     * item点击跳转
     */
    private void onItemClickLi() {
        // Paging trigger: the check runs when the last adapter row, footer included, is visible.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // isRefresh only turns true after a load that has set listBean. The next offset is
                // the count of items returned so far, so after 20 returned items the request starts at 20.
                if (firstVisibleItem + visibleItemCount == totalItemCount && isRefresh) {
                    isRefresh = false;
                    getMoreProduct(keywordOrdestID,type, nextStart,pageSize, 3);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without an R.id.title view are ignored. Otherwise the bean is read from the
                // tag on that view, so the adapter must tag it with a TodayThrowOrderBean.
                TextView title = (TextView) view.findViewById(R.id.title);
                if (title == null) {
                    return;
                }
                TodayThrowOrderBean bean = (TodayThrowOrderBean) title.getTag();
                Intent intent = new Intent();
                // The same product ID is passed to each screen, but under a different extra key
                // for each type.
                if (type.equals("itinerary")){
                    intent.setClass(mContext, LineProductDetailActivity.class);
                    intent.putExtra("productID", bean.getPid());
                }else if (type.equals("visa")){
                    intent.setClass(mContext, VisaDetailActivity.class);
                    intent.putExtra("visaID", bean.getPid());
                }else if (type.equals("local")){
                    intent.setClass(mContext, LocalDetailActivity.class);
                    intent.putExtra("localID", bean.getPid());
                }else if (type.equals("wifi")){
                    intent.setClass(mContext, WifiDetailActivity.class);
                    intent.putExtra("wifiID", bean.getPid());
                }
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRefresh() {
        // Flag 2 reloads from offset 0. The reply replaces the list, and the swipe indicator is
        // stopped in every outcome.
        getMoreProduct(keywordOrdestID,type, 0,pageSize, 2);
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener; it closes the screen.
        switch (v.getId()){
            //返回键
            case R.id.image_back:
                finish();
                break;

            default:
                break;
        }
    }
}
