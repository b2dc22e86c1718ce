/*
 * Shows an order's evaluation after it has been submitted. onCreate reads the order id from the
 * intent and sets up the views. Only when that id is non-empty does it queue one request for the
 * evaluation detail. The reply is handled by CommentDetailResponseListener or
 * CommentDetailErrorListener, which are given this screen. initViews also prepares itemSize and
 * displayOptions for the grid images.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnotix.R;
import com.ixnotix.adapter.ImageGridAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.customViews.MyGridView;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.Utils;

import java.util.ArrayList;

public class OrderEvaluateSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**栅格布局*/
    MyGridView gridView;
    /**orderID,请求数据用*/
    private String orderId;
    /**标题*/
    private TextView titleText;
    /**底部的完成按钮*/
    private TextView finishText;
    /**返回*/
    private ImageView backImage;


    private LinearLayout rootLayout;
    ProgressBar progressBar;
    Context context;
    TextView contentText;
    DisplayImageOptions displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**获取屏幕宽度用来适配图片*/
    private float screenWidth;

    String content;
    private LayoutInflater inflater;
    /**图片gridview adapter*/
    ImageGridAdapter adapter;
    /**获取每个子view(图片)的宽度以及高度尺寸*/
    float itemSize;
    private ScrollView scrollView;
    ArrayList<String> imageUrls = new ArrayList<String>();

    public static final String TAG = OrderEvaluateSuccessActivity.class.getSimpleName() + "---";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_success);
        context = OrderEvaluateSuccessActivity.this;
        inflater = LayoutInflater.from(context);
        screenWidth = Utils.getScreemWidth(context);
        orderId = this.getIntent().getStringExtra("orderID");
        Log.v(TAG, "orderID" + orderId);
        initViews();
        //加载评价和图片数据
        if(orderId!=null&&!"".equals(orderId))loadCommentDetail(orderId,1);
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        scrollView = (ScrollView) findViewById(R.id.layout_all);
        backImage = (ImageView) findViewById(R.id.image_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.order_evaluate_success));
        //底部进入旅行箱text赋值
        finishText = (TextView) findViewById(R.id.tv_into_travel_box);
        finishText.setText(getResources().getString(R.string.order_evaluate_finish));
        finishText.setBackgroundColor(getResources().getColor(R.color.white));
        finishText.setTextColor(getResources().getColor(R.color.font_color_content));
        finishText.setTextSize(18f);
        contentText = (TextView) findViewById(R.id.content);
        // Same five-cell split as in OrderEvaluateEditActivity: a 1080 px screen where dip2px
        // gives 210 yields 174 px per cell.
        itemSize = (screenWidth-Utils.dip2px(context, 70f))/5.0F;

        gridView = (MyGridView) findViewById(R.id.gridview);
        backImage.setOnClickListener(this);
        finishText.setOnClickListener(this);
        // The load drawable shows while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk and decoded as RGB_565, which uses 2 bytes a pixel and has
        // no alpha. Each image is passed through EvaluateDisplayOption before it is cached in
        // memory.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.load)
                .showImageForEmptyUri(R.drawable.load)
                .showImageOnFail(R.drawable.load)
                .cacheInMemory()
                .preProcessor(new EvaluateDisplayOption(this))
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * 评价成功部分
     */
    public void onClick(View v) {
        // Both the back image and the finish view just close the screen.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_into_travel_box://返回
                finish();
                break;
        }
    }


    /**
     * 加载评价文字部分,以及评价图片部分
     */
    private void loadCommentDetail(String orderID,int showProgress) {
        // Without network only a toast shows and no request is made; showProgress 1 opens the
        // shared progress dialog before the request is queued.
        if (!BusinessUtil.isNetworkConnected(context)) {
            BusinessUtil.toastShort(context, "呀！没网络了");
        } else {
            if (showProgress == 1) BusinessUtil.showMyDialog(context);
            CommentDetailRequest commentDetailRequest = new CommentDetailRequest(OrderEvaluateSuccessActivity.this, 1, "http://api.travel.example/api/morder/commentdetail",
                    new CommentDetailResponseListener(this), new CommentDetailErrorListener(this), orderID);
            SingletonRequestQueue.getInstance(context).getRequestQueue().add(commentDetailRequest);
        }
    }
}
