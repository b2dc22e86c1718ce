/*
 * Lists the packages of one local tour. The header repeats the title, prices and image that the
 * detail screen passed through intent extras. A package-list request for the same localID is then
 * queued with response and error listeners that receive this activity. onCreate must call
 * initViews before loadIntentData, because loadIntentData writes into views that initViews finds.
 * It must call loadIntentData before loadPackages, because loadIntentData sets localId. The
 * hardware back key finishes the screen with a reverse slide animation.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.ixnotix.R;
import com.ixnotix.adapter.PackageListAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.LocalSelectPackBean;
import com.ixnotix.network.RequestManager;
import com.ixnotix.util.CommonUtils;
import com.ixnotix.util.ScreenUtils;

import java.util.List;

public class LocalSelectPackageActivity extends BaseActivity {


    private ImageView backButton;
    private ImageView imageView;
    private TextView closeButton;
    private TextView headerTitleView;
    private TextView titleView;
    private TextView realityPriceView;
    private TextView marketPriceView;
    private TextView lineView;
    private d_2 imageLoader = d_2.a();

    List<LocalSelectPackBean> packages;
    ListView listView;
    String imageUrl;
    String titleText;
    String priceText;
    String marketPriceText;
    String localId;
    Context context;
    private c_2 imageOptions;
    PackageListAdapter packageAdapter;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_date);
        // Set before initViews, because initViews passes context to ScreenUtils.dpToPx for the
        // close button's padding.
        context = this;
        initViews();
        loadIntentData();
        closeButton.setOnClickListener(closeListener);
        loadPackages(localId);
        listView.setOnItemClickListener(new PackageItemClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.f.a("LocalSelectPackageActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.b("LocalSelectPackageActivity");
    }

    /**
     * A field initializer runs when the activity object is constructed, so this listener already
     * exists when onCreate attaches it to closeButton.
     */
    View.OnClickListener closeListener = new CloseClickListener(this);

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        listView = (ListView) findViewById(R.id.listview);
        backButton = (ImageView) findViewById(R.id.image_back);
        backButton.setVisibility(View.VISIBLE);

        imageView = (ImageView) findViewById(R.id.image);
        closeButton = (TextView) findViewById(R.id.tv_into_travel_box);
        closeButton.setPadding(ScreenUtils.dpToPx(context, 2.0F), ScreenUtils.dpToPx(context, 2.0F),
                ScreenUtils.dpToPx(context, 2.0F), ScreenUtils.dpToPx(context, 2.0F));
        // Hidden here; loadIntentData later sets its text, color and background but never makes it
        // visible.
        closeButton.setVisibility(View.GONE);
        lineView = (TextView) findViewById(R.id.line);
        // The cast requires the line view's parent to be a LinearLayout; any other parent type in
        // the layout would throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        lineView.setLayoutParams(layoutParams);
        headerTitleView = (TextView) findViewById(R.id.tv_title);
        titleView = (TextView) findViewById(R.id.title);
        realityPriceView = (TextView) findViewById(R.id.reality_price);
        marketPriceView = (TextView) findViewById(R.id.market_price);

        imageOptions = new c_2.a_2()
                .a(R.drawable.load)
                .b(R.drawable.load)
                .c(R.drawable.load)
                .b()
                .a(new PackageImageDisplayListener(this))
                .c()
                .a(Bitmap.Config.RGB_565)
                .d();
    }


    /**
     * Missing extras come back as null, and a TextView shows null text as empty, so the matching
     * header fields stay blank.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("imageUrl");
        titleText = intent.getStringExtra("titleStr");
        priceText = intent.getStringExtra("priceStr");
        marketPriceText = intent.getStringExtra("marketPricesStr");
        localId = intent.getStringExtra("localID");
        closeButton.setText("关闭");
        closeButton.setTextColor(getResources().getColor(R.drawable.text_more));
        closeButton.setBackgroundResource(R.drawable.item_home_background);
        headerTitleView.setText("选择套餐");
        titleView.setText(titleText);
        realityPriceView.setText(priceText);
        marketPriceView.setText(marketPriceText);
        imageLoader.a(imageUrl, imageView, imageOptions);
    }

    /**
     * Shows a progress dialog and then queues the request on RequestManager's queue, the same
     * singleton that LocalDetailActivity uses for the detail request.
     */
    private void loadPackages(String localId) {
        CommonUtils.showProgressDialog(context);
        LocalPackageRequest localPackageRequest = new LocalPackageRequest(
                this, 1, "http://api.travelapp.example/api/mlocal/localpackage",
                new LocalPackageResponseListener(this),
                new LocalPackageErrorListener(this),
                localId);
        RequestManager.getInstance(context).getRequestQueue().add(localPackageRequest);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        }
        return false;
    }

}
