/*
 * Shows the user's destination subscriptions plus eight recommended destinations that can be
 * subscribed in one request. onCreate requests both the recommendations and the subscription list.
 * The timeout text repeats both requests, while swipe-to-refresh and a reload flag set on
 * MyApplication repeat only the subscription list. Tapping a destination tab records its id and
 * name in selectedIds and selectedNames. The one-key button joins the chosen entries and sends
 * them through subscribeAll, or opens LoginActivity when no user id is stored.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mobstat.StatService;
import com.ixnotix.R;
import com.ixnotix.LoginActivity;
import com.ixnotix.adapter.HotDestBannerAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyApplication;
import com.ixnotix.beans.HotdestBean;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.Utils;

import java.util.List;

public class MySubscriptionActivity extends BaseActivity implements OnRefreshListener, OnClickListener {

    public static final String TAG = "MySubscriptionActivity--";
    List<HotdestBean> subscriptions;
    List<HotdestBean> destinations;

    ListView subdestList;
    LinearLayout layoutNoSub, layoutSubText, layoutNew;
    ProgressBar loadingBar;
    HotDestBannerAdapter adapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Read from the "startID" extra, defaulting to 0.
     */
    int startIndex = 0;
    boolean isLoading = false;

    /**
     * Eight slots, one per destTab0 to destTab7; "0" marks an empty slot. destClickListener writes
     * to the slot whose index is held in the tab's tag.
     */
    String[] selectedIds = new String[]{"0", "0", "0", "0", "0", "0", "0", "0"};
    String[] selectedNames = new String[]{"0", "0", "0", "0", "0", "0", "0", "0"};

    Context context;
    private MyApplication app;
    public RelativeLayout layoutTimeout;
    FrameLayout layoutAll;
    private TextView tvOneKeySub;
    private ImageView imageMap;
    private TextView tvTimeout, tvTitle, tvIntoTravelBox;
    private ImageView imageBack;
    SwipeRefreshLayout  swipeRefresh;
    TextView destTab0, destTab1, destTab2, destTab3, destTab4, destTab5, destTab6, destTab7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sub);
        context = this;
        app = (MyApplication) getApplication();
        startIndex = getIntent().getIntExtra("startID", 0);
        initViews();
        loadDestGroom();
        loadSubscriptions(0);

    }

    private void initViews() {
        imageBack = (ImageView) findViewById(R.id.image_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvIntoTravelBox = (TextView) findViewById(R.id.tv_into_travel_box);

        tvTitle.setText("我的订阅");
        tvIntoTravelBox.setVisibility(View.GONE);

        imageBack.setOnClickListener(this);

        layoutTimeout = (RelativeLayout) findViewById(R.id.layout_timeout);
        imageMap = (ImageView) findViewById(R.id.image_map);
        
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageMap.getLayoutParams();
        // Map height is five eighths of the screen width, using integer division: a 720-pixel-wide
        // screen gives 720*5/8 = 450.
        params.height = (int) Utils.getScreemWidth(context) * 5 / 8;
        imageMap.setLayoutParams(params);
        
        // When the reported screen height is below 960, the map is hidden.
        if (Utils.getScreemHeight(context) < 960) {
            imageMap.setVisibility(View.GONE);
        }
        
        tvTimeout = (TextView) findViewById(R.id.tv_timeout);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_dest);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(
                R.color.title_color, R.color.title_color,R.color.title_color,R.color.title_color);

        layoutNew = (LinearLayout) findViewById(R.id.layout_subdest_new);
        subdestList = (ListView) findViewById(R.id.listview_subdest);

        layoutNoSub = (LinearLayout) findViewById(R.id.layout_subdest_no_sub);
        tvOneKeySub = (TextView) findViewById(R.id.tv_one_key_sub);

        tvTimeout.setOnClickListener(this);
        tvOneKeySub.setOnClickListener(this);

        destTab0 = (TextView) findViewById(R.id.textview0);
        destTab1 = (TextView) findViewById(R.id.textview1);
        destTab2 = (TextView) findViewById(R.id.textview2);
        destTab3 = (TextView) findViewById(R.id.textview3);
        destTab4 = (TextView) findViewById(R.id.textview4);
        destTab5 = (TextView) findViewById(R.id.textview5);
        destTab6 = (TextView) findViewById(R.id.textview6);
        destTab7 = (TextView) findViewById(R.id.textview7);

        destTab0.setOnClickListener(destClickListener);
        destTab1.setOnClickListener(destClickListener);
        destTab2.setOnClickListener(destClickListener);
        destTab3.setOnClickListener(destClickListener);
        destTab4.setOnClickListener(destClickListener);
        destTab5.setOnClickListener(destClickListener);
        destTab6.setOnClickListener(destClickListener);
        destTab7.setOnClickListener(destClickListener);

        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        layoutSubText = (LinearLayout) findViewById(R.id.layout_sub_textview);
        layoutAll = (FrameLayout) findViewById(R.id.layout_all);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_timeout:
                loadDestGroom();
                loadSubscriptions(0);
                break;
            case R.id.tv_one_key_sub:
                // A null user id means no login, so the login screen opens instead of subscribing.
                if (SharepreferenceUtil.getUserId(context) == null) {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    StringBuffer sb = new StringBuffer();
                    StringBuffer sbNames = new StringBuffer();
                    // Joins every slot that is not "0" with a trailing comma: ids "12" in slot 1
                    // and "30" in slot 4 give "12,30,", and names are joined the same way into
                    // sbNames.
                    for (int i = 0; i < 8; i++) {
                        if (!selectedIds[i].equals("0"))
                            sb.append(selectedIds[i] + ",");
                        if (!selectedNames[i].equals("0"))
                            sbNames.append(selectedNames[i] + ",");
                    }
                    // With no slot chosen the id string is empty, so only a toast appears.
                    if (sb.toString().equals("") || sb.toString() == null)
                        BusinessUtil.toastShort(context, "请先选择目的地");
                    else {
                        subscribeAll(sb.toString(), sbNames.toString());
                    }

                }
                break;

        }
    }

    private OnClickListener destClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tvDestGetName = (TextView) v;
            // The view in layoutSubText with the same tag as the tapped view tracks that slot, and
            // its text "0" means the slot is already chosen.
            TextView tvDest = (TextView) layoutSubText.findViewWithTag(tvDestGetName.getTag());
            // Taps made before the recommendations arrive, while destinations is still null, do
            // nothing.
            if (destinations == null)
                return;
            if (tvDest.getText().toString().equals("0"))
                BusinessUtil.toastShort(context, "该目的地已有订阅，请勿重复添加");
            else {
                // Setting the slot's text to "0" makes a second tap on the same tab show the
                // duplicate toast. The tag must be an Integer from 0 to 7, and destinations must
                // hold an entry at that index.
                tvDest.setText("0");
                tvDestGetName.setBackgroundResource(R.drawable.bg_corner_red);
                tvDestGetName.setTextColor(getResources().getColor(R.color.white));
                // The slot's recommended destination gives the id, and the tapped view's text the name.
                selectedIds[(Integer) tvDest.getTag()] = destinations.get((Integer) tvDest.getTag()).getId();
                selectedNames[(Integer) tvDest.getTag()] = tvDestGetName.getText().toString();
            }
        }
    };


    private void subscribeAll(String ids, String names) {
        // The dialog is shown before the request is queued, and names go to
        // SubscribeResponseListener along with this activity.
        BusinessUtil.showMyDialog(context);
        SubscribeRequest userRequest = new SubscribeRequest(this, 1,
                "http://api.travel.example/api/mlocal/sub", new SubscribeResponseListener(this, names),
                new SubscribeErrorListener(this), ids);
        SingletonRequestQueue.getInstance(context).getRequestQueue().add(userRequest);

    }
    
    @Override
    public void onResume() {
        super.onResume();
        // A reload flag set elsewhere triggers a silent refresh on return. When the image flag is
        // also 1, imageLoader.clearMemoryCache() runs first.
        if (app.getReloadFlag() == 1) {
            if (app.getImageResetFlag() == 1)
                imageLoader.clearMemoryCache();
            loadSubscriptions(1);
        }

        // Page tracking starts here and ends in onPause, under the page name "DestinationFragment"
        // for both analytics services.
        com.umeng.analytics.MobclickAgent.onPageStart("DestinationFragment");
        StatService.onPageStart(context, "DestinationFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        com.umeng.analytics.MobclickAgent.onPageEnd("DestinationFragment");
        StatService.onPageEnd(context, "DestinationFragment");
    }


    public void loadSubscriptions(int isRefresh) {
        // Both flags are cleared first, so onResume will not reload again until something sets the
        // reload flag back to 1.
        app.setReloadFlag(0);
        app.setImageResetFlag(0);
        // Without a user id, no request is made: the no-subscription layout shows and any swipe
        // spinner stops.
        if (SharepreferenceUtil.getUserId(context) == null) {
            isLoading = false;
            swipeRefresh.setRefreshing(false);
            layoutNoSub.setVisibility(View.VISIBLE);
            layoutNew.setVisibility(View.GONE);
        } else {
            // When offline, the whole content frame is replaced by the timeout layout, whose text
            // retries both loads.
            if (!BusinessUtil.isNetworkConnected(context)) {
                layoutAll.setVisibility(View.GONE);
                layoutTimeout.setVisibility(View.VISIBLE);
                isLoading = false;
                swipeRefresh.setRefreshing(false);
            } else {
                layoutAll.setVisibility(View.VISIBLE);
                layoutTimeout.setVisibility(View.GONE);
                // isRefresh 0 (first load or retry) shows the progress bar and hides the result
                // layouts. A value of 1 (swipe, or return with the reload flag) keeps the current
                // content visible while the request runs.
                if (isRefresh == 0) {
                    loadingBar.setVisibility(View.VISIBLE);
                    layoutTimeout.setVisibility(View.GONE);
                    layoutNew.setVisibility(View.GONE);
                    layoutNoSub.setVisibility(View.GONE);
                }
                MyDestRequest userRequest = new MyDestRequest(this, 1,
                        "https://api.travel.example/api/mlocal/mydest", new MyDestResponseListener(this),
                        new MyDestErrorListener(this));
                SingletonRequestQueue.getInstance(context).getRequestQueue().add(userRequest);
            }
        }


    }

    public void loadDestGroom() {

        // Same offline handling as loadSubscriptions, except the swipe spinner is left untouched.
        if (!BusinessUtil.isNetworkConnected(context)) {
            layoutAll.setVisibility(View.GONE);
            layoutTimeout.setVisibility(View.VISIBLE);
            isLoading = false;
        } else {
            layoutAll.setVisibility(View.VISIBLE);
            layoutTimeout.setVisibility(View.GONE);
            DestGroomRequest userRequest = new DestGroomRequest(this, 1,
                    "http://api.travel.example/api/mlocal/destgroom", new DestGroomResponseListener(this),
                    new DestGroomErrorListener(this));
            SingletonRequestQueue.getInstance(context).getRequestQueue().add(userRequest);
        }

    }


    @Override
    public void onRefresh() {
        // A swipe reloads only the subscriptions, in refresh mode, and leaves the recommendations
        // as they were loaded.
        loadSubscriptions(1);
        
    }

}
