/*
 * Shows the package choices for one visa and passes the chosen package on to
 * VisaSelectPersonActivity. onCreate first binds the views and builds the image options. It then
 * reads the visa summary extras into fields and the header, and only after that posts visaID to
 * the package endpoint. The JSON reply is parsed by VisaSelectPackResult, and its list fills the
 * ListView through VisaSelectPackageAdapter. Tapping a row re-sends the same summary extras plus
 * that row's bean, so the next screen gets everything this one was started with.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.adapter.VisaSelectPackageAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.VisaSelectPackBean;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.VisaSelectPackResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签证选套餐页面
 * 
 */
public class VisaSelectPackageActivity extends BaseActivity {
    /** 图片显示配置 */
    private DisplayImageOptions options;
    /** 进度条 */
    private ProgressBar progressBar;
    private ListView listview;
    private List<VisaSelectPackBean> list;
    /** 适配器 */
    private VisaSelectPackageAdapter adapter;
    /** 顶部的line组件 */
    private TextView tvLine;
    /** 顶部的TextView控件 */
    private TextView tvTextView;
    /** 标题 */
    private TextView tvTitle;
    /** imageView控件 */
    private ImageView imageP;
    /** 关闭按钮 */
    private ImageView imageBack;
    private String imageUrl;
    private String titleStr;
    private String priceStr;
    private String marketPricesStr;
    private String useTotalNum;
    private String visaID;
    private Context mContext;
    /** 标题 */
    private TextView tvPTitle;
    /** 售价 */
    private TextView tvPrice;
    /** 市场价 */
    private TextView tvMarketPrice;
    /** 图片加载器 */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_date);
        // mContext must be set before initView, because initView passes it to Utils.dip2px.
        mContext = VisaSelectPackageActivity.this;
        initView();
        // Runs after initView because it writes into the views found there and uses the options
        // built there.
        addTopTitle();
        // 设置标题的监听事件
        tvTextView.setOnClickListener(tvCloseList);
        // visaID was filled from the intent in addTopTitle, so this call must stay after it. The
        // request is asynchronous, so the list stays empty until onSuccess sets an adapter.
        getDataFromServer(visaID);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                TextView tv = (TextView) view.findViewById(R.id.tv_pack_name);
                // The bean is taken from the tag on the row's tv_pack_name view, not looked up in
                // list by position. Whatever that tag holds is cast to VisaSelectPackBean and
                // passed on as the "bean" extra.
                VisaSelectPackBean bean = (VisaSelectPackBean) tv.getTag();

                // These keys are the same ones read in addTopTitle, so the next screen receives
                // this screen's inputs unchanged, plus the selected bean.
                Intent intent = new Intent();
                intent.putExtra("imageUrl", imageUrl);
                intent.putExtra("titleStr", titleStr);
                intent.putExtra("priceStr", priceStr);
                intent.putExtra("marketPricesStr", marketPricesStr);
                intent.putExtra("useTotalNum", useTotalNum);
                intent.putExtra("visaID", visaID);
                intent.putExtra("bean", bean);
                intent.setClass(mContext, VisaSelectPersonActivity.class);
                startActivity(intent);
                // Slides forward; the two close paths below use the reversed pair of animations.
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_from_left);
            }
        });
        // The back image only calls finish, without the custom transition that tvCloseList and the
        // Back key apply.
        imageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, so each visible period
        // is paired.
        MobclickAgent.onPageStart("VisaSelectPackageActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VisaSelectPackageActivity");
    }

    /** 初始化组件 */
    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        listview = (ListView) findViewById(R.id.listview);
        imageBack = (ImageView) findViewById(R.id.image_back);
        imageBack.setVisibility(View.VISIBLE);
        imageP = (ImageView) findViewById(R.id.image);
        tvTextView = (TextView) findViewById(R.id.tv_into_travel_box);
        // The same value, dip2px of 2, is applied to all four sides of the close label.
        tvTextView.setPadding(Utils.dip2px(mContext, 2),
                Utils.dip2px(mContext, 2), Utils.dip2px(mContext, 2),
                Utils.dip2px(mContext, 2));
        tvLine = (TextView) findViewById(R.id.line);
        // The cast requires the line view's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tvLine
                .getLayoutParams();
        param.setMargins(0, 0, 0, 0);
        tvLine.setLayoutParams(param);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPTitle = (TextView) findViewById(R.id.title);
        tvPrice = (TextView) findViewById(R.id.reality_price);
        tvMarketPrice = (TextView) findViewById(R.id.market_price);

        // The load drawable covers three cases: while loading, for an empty URI and on failure.
        // Images are cached in memory and on disc and decoded as RGB_565, which uses 2 bytes per
        // pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.load)
                .showImageForEmptyUri(R.drawable.load)
                .showImageOnFail(R.drawable.load)
                .cacheInMemory()
                .preProcessor(new BitmapProcessor() {

                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        return Utils.makeAquare(bitmap);
                    }
                })
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** 设置头部 */
    private void addTopTitle() {
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("imageUrl");
        titleStr = intent.getStringExtra("titleStr");
        priceStr = intent.getStringExtra("priceStr");
        marketPricesStr = intent.getStringExtra("marketPricesStr");
        useTotalNum = intent.getStringExtra("useTotalNum");
        visaID = intent.getStringExtra("visaID");
        // The top-right text view is turned into a close button here; its click handler is
        // attached in onCreate.
        tvTextView.setText("关闭");
        tvTextView.setTextColor(getResources().getColor(R.drawable.text_more));
        tvTextView.setBackgroundResource(R.drawable.item_home_background);
        tvTitle.setText("选择套餐");
        tvPTitle.setText(titleStr);
        tvPrice.setText(priceStr);
        tvMarketPrice.setText(marketPricesStr);
        // Uses the options built in initView, so initView must have run first.
        imageLoader.displayImage(imageUrl, imageP, options);
    }

    private void getDataFromServer(String visaID) {
        /** 打包请求参数 */
        RequestParams requestParams = RequestParamsUtil.getRequest(mContext,
                "http://api.travel.example/api/mvisa/package", visaID);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://api.travel.example/api/mvisa/package", requestParams,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog opened here is closed in onFinish, which the library calls
                        // after either onSuccess or onFailure.
                        BusinessUtil.showMyDialog(mContext);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("------签证-选择套餐" + response);
                        VisaSelectPackResult result = new VisaSelectPackResult(
                                mContext);
                        // On JSONException a toast shows the error, but execution continues. The
                        // code still reads result.getList() and sets an adapter with whatever the
                        // result holds.
                        try {
                            result.fromJsonToStr(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BusinessUtil
                                    .toastShort(mContext, e.toString());
                        }
                        list = result.getList();
                        // A new adapter is created for each response, replacing any earlier one on
                        // the ListView.
                        adapter = new VisaSelectPackageAdapter(mContext, list);
                        listview.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        // Only the numeric status code is shown; responseString and throwable are
                        // not shown to the user.
                        BusinessUtil.toastShort(mContext,
                                "错误：" + String.valueOf(statusCode));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closing the dialog here rather than in the success or failure handlers
                        // means it is dismissed on both outcomes.
                        BusinessUtil.stopMyDialog();
                    }
                });
    }

    /** 关闭点击监听事件 */
    View.OnClickListener tvCloseList = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // finish comes first, then the reversed slide is set for the exit animation.
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /** 当点击的是【Back】键时 */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        }
        // Returns false for every key, so the event is reported as not consumed even after Back
        // has closed the screen.
        return false;
    }
}
