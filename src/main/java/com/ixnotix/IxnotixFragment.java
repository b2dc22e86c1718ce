/*
 * Builds a home page of products grouped by start place. It first loads the list of start places
 * into a spinner, then, for the chosen place, fetches one response and fills the banners, the
 * category grid, the end, time and price filter chips, and four paged product carousels. Control
 * runs onCreateView, then initView, then getStartPlaceFromServer; the spinner's selection listener
 * is the only shown caller of getDataFromServer. The fields start and startID hold the latest
 * selection and are read by the click handlers that open searches. Network errors, JSON errors and
 * an empty place list all show the timeout panel, and tapping its text restarts the chain from the
 * start-place request.
 */
package com.ixnotix;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.ixnotix.adapter.MyViewPagerAdapter;
import com.ixnotix.adapter.VisaPageGridviewAdapter;
import com.ixnotix.base.MyApplication;
import com.ixnotix.beans.FirstPageFilterEndBean;
import com.ixnotix.beans.FirstPageFilterPriceBean;
import com.ixnotix.beans.FirstPageFilterTimeBean;
import com.ixnotix.beans.FirstPageFocusBean;
import com.ixnotix.beans.FirstPageIconBean;
import com.ixnotix.beans.FirstPageOptionBean;
import com.ixnotix.beans.GetStartPlaceBean;
import com.ixnotix.customViews.MyGridView;
import com.ixnotix.gifview.GifView;
import com.ixnotix.net.ParamsUtil;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.picturecache.DownLoadImage;
import com.ixnotix.results.FirstPageResult;
import com.ixnotix.results.GetStartPlaceListResult;
import com.ixnotix.utils.AllConstants;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.StringUtil;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the search button, the timeout text and the five "see all"
 * layouts; onClick tells them apart by view id.
 */
public class IxnotixFragment extends Fragment implements OnClickListener {

    /**
     * Used as the log tag and also prefixed to each logged message, so it appears twice in every
     * line.
     */
    public static final String TAG = "IxnotixFragment---";
    /**
     * Root view inflated in onCreateView; initView finds every child through it, so initView must
     * run after inflation.
     */
    private View v;
    /**
     * Created once per view and handed to each new grid adapter built in getDataFromServer.
     */
    private DownLoadImage loadImage;

    /**
     * Replaced with a new adapter over the fresh icon list on every successful data response.
     */
    private VisaPageGridviewAdapter<FirstPageIconBean> adapter;
    //大gridview，用于显示上面的visa，跟团游等大块儿
    private MyGridView gridView;
    /**
     * The progress bar is shown when a request starts and hidden on every success or failure path.
     */
    private ProgressBar progressBar;
    /**
     * Its height is computed in initView, and the same LayoutParams object is then given to
     * layoutTimeout.
     */
    private RelativeLayout layoutProgressbar;
    /**
     * Shown when the network is down or a request fails; its text view re-runs
     * getStartPlaceFromServer when tapped.
     */
    public RelativeLayout layoutTimeout;
    private List<FirstPageIconBean> iconBeanList;
    private List<FirstPageFocusBean> focusBeanList;
    private List<FirstPageOptionBean> optionBeanLineList;
    private List<FirstPageOptionBean> optionBeanEndList;
    private List<FirstPageOptionBean> optionBeanTimeList;
    private List<FirstPageOptionBean> optionBeanPriceList;
    private List<FirstPageFilterEndBean> filterEndBeanList;
    private List<FirstPageFilterTimeBean> filterTimeBeanList;
    private List<FirstPageFilterPriceBean> filterPriceBeanList;
    /**
     * Holds the first five focus beans when the server returns more than five, because only five
     * banner slots exist.
     */
    private List<FirstPageFocusBean> focusBeanList1;

    /**
     * Set visible after the first home-data response that parses.
     */
    public ScrollView layoutAll;
    private TextView tvTimeout;

    public ImageView imageSearch;
    private TextView tvStartPlace;
    private TextView tvEndPlaceNum;
    private TextView tvProductNum;
    private TextView tvTourPersonNum;
    /**
     * Each view is given its animated resource once in initView.
     */
    private GifView gifLine, gifEnd, gifTime, gifPrice;
    private LinearLayout layoutLine;
    private LinearLayout layoutLine1;
    private LinearLayout layoutEnd;
    private LinearLayout layoutTime;
    private LinearLayout layoutPrice;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;

    /**
     * The five banner slots in display order, built right after initView so that none of its
     * entries is null; focus bean j is shown in imageArray[j].
     */
    private ImageView[] imageArray;

    /**
     * Each filter group has two rows: row 1 takes the first chips and row 2 the rest (four per
     * row-1 for end and time, two for price).
     */
    private LinearLayout linearLayoutEnd1;
    private LinearLayout linearLayoutEnd2;
    private LinearLayout linearLayoutPrice1;
    private LinearLayout linearLayoutPrice2;
    private LinearLayout linearLayoutTime1;
    private LinearLayout linearLayoutTime2;

    /**
     * Options for carousel thumbnails, which are cut square by the preprocessor before they are
     * shown.
     */
    private DisplayImageOptions options;
    /**
     * Options for the banner images, which are reshaped to a 16:5 rectangle to match the banner
     * height set in initView.
     */
    private DisplayImageOptions optionsBanner;
    private LayoutInflater mLayoutInflater;
    /**
     * Shared Universal Image Loader instance; the displayImage calls in this class need it to be
     * initialised with a configuration before they run.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One pager per carousel; each gets a fresh adapter and a page listener bound to its own dot
     * row on every data response.
     */
    private ViewPager mCustomHomeGalleryLine;
    private ViewPager mCustomHomeGalleryEnd;
    private ViewPager mCustomHomeGalleryPrice;
    private ViewPager mCustomHomeGalleryTime;

    /**
     * Scratch field reused by addQuanQuan for each dot it creates.
     */
    private ImageView imageView;
    /**
     * Page views for the four carousels, rebuilt from the option lists by getViewPageItem on every
     * response.
     */
    private List<LinearLayout> listLayoutLine;
    private List<LinearLayout> listLayoutEnd;
    private List<LinearLayout> listLayoutTime;
    private List<LinearLayout> listLayoutPrice;

    /**
     * Rows of indicator dots, one per carousel, filled by addQuanQuan and updated by
     * refreshQuanQuan.
     */
    private LinearLayout linQuanQuanLine;
    private LinearLayout linQuanQuanPrice;
    private LinearLayout linQuanQuanTime;
    private LinearLayout linQuanQuanEnd;

    /**
     * Start-place picker; selecting a row loads the home data for that place.
     */
    public Spinner spinStartPlace;
    /**
     * Start-place beans from the last successful start-place response, without the leading "all"
     * entry.
     */
    private List<GetStartPlaceBean> listStartPBean;
    /**
     * Spinner labels: the all-places label at index 0, then each place name with a suffix
     * appended.
     */
    private List<String> listStartP;
    /**
     * Ids parallel to listStartP: "0" at index 0, then each bean id, so a spinner position indexes
     * both lists directly.
     */
    private List<String> listStartId;
    /**
     * Bare place names parallel to listStartP, used as the "start" extra passed to other screens.
     */
    private List<String> listStartPlace;

    /**
     * Id and name of the current selection, written by the spinner listener; both stay null until
     * the first selection arrives.
     */
    private String startID = null;
    private String start = null;
    private Handler handler;
    /**
     * The hosting activity, captured in onCreateView and used for inflation, resources, analytics
     * and intents.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance across configuration changes; onCreateView still runs again, so
        // views are found again and the start-place request is sent again.
        this.setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so the root gets its layout params only when the framework
        // attaches it.
        v = inflater.inflate(R.layout.fragment_ixnotix, null);
        mContext = getActivity();
        // Inflater used for the filter chips and carousel pages built after responses arrive.
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Must come before the listener setup below, which uses the views that initView looks up.
        initView();

        // Built here because image1 to image5 are only assigned inside initView.
        imageArray = new ImageView[]{image1, image2, image3, image4, image5};

        loadImage = new DownLoadImage();

        imageSearch.setOnClickListener(this);
        tvTimeout.setOnClickListener(this);
        layoutLine.setOnClickListener(this);
        layoutLine1.setOnClickListener(this);
        layoutEnd.setOnClickListener(this);
        layoutTime.setOnClickListener(this);
        layoutPrice.setOnClickListener(this);

        // Attaches the spinner and grid listeners before the start-place request, so the spinner's
        // first selection after its adapter is set triggers the first data load.
        ItemListenner();

        // Starts the request chain; the home data are loaded only after this response fills the
        // spinner.
        getStartPlaceFromServer();

        return v;
    }

    private void initView() {

        // Square thumbnails: the load placeholder is shown while loading and for empty or failed
        // URIs, with memory and disk caching and RGB_565 bitmaps.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.load)
                .showImageForEmptyUri(R.drawable.load)
                .showImageOnFail(R.drawable.load).cacheInMemory()
                .preProcessor(new BitmapProcessor() {

                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        // Runs before caching, so the cached bitmap is already square.
                        return Utils.makeAquare(bitmap);
                    }
                })
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

        // Same setup as options but with a 16:5 placeholder and a 16:5 preprocessor for the
        // banners.
        optionsBanner = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.load_ixnotix_rect16_5)
                .showImageForEmptyUri(R.drawable.load_ixnotix_rect16_5)
                .showImageOnFail(R.drawable.load_ixnotix_rect16_5).cacheInMemory()
                .preProcessor(new BitmapProcessor() {

                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        return Utils.makeRectWH(bitmap, 16, 5);
                    }
                })
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

        layoutAll = (ScrollView) v.findViewById(R.id.layout_all);
        gridView = (MyGridView) v.findViewById(R.id.gridview);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        layoutProgressbar = (RelativeLayout) v
                .findViewById(R.id.layout_progressbar);
        FrameLayout.LayoutParams probarParam = (FrameLayout.LayoutParams) layoutProgressbar
                .getLayoutParams();
        // Fills the space below the bars: screen height minus dip2px(51) minus
        // AllConstants.mainTitleBarHeight.
        probarParam.height = (int) (Utils
                .getScreemHeight(mContext)
                - Utils.dip2px(mContext, 51)
                - AllConstants.mainTitleBarHeight);
        layoutProgressbar.setLayoutParams(probarParam);
        layoutTimeout = (RelativeLayout) v.findViewById(R.id.layout_timeout);
        // Reuses the same params object, so the timeout panel gets exactly the progress panel's
        // height.
        layoutTimeout.setLayoutParams(probarParam);
        layoutTimeout.setVisibility(View.GONE);
        tvTimeout = (TextView) v.findViewById(R.id.tv_timeout);
        spinStartPlace = (Spinner) v.findViewById(R.id.start_place);
        imageSearch = (ImageView) v.findViewById(R.id.bt_search);

        gifLine = (GifView) v.findViewById(R.id.gifview_line);
        // Each animated view is given its resource here, once per view creation.
        gifLine.setGifImage(R.drawable.gif_start_place);
        gifEnd = (GifView) v.findViewById(R.id.gifview_end);
        gifEnd.setGifImage(R.drawable.gif_end_place);
        gifTime = (GifView) v.findViewById(R.id.gifview_time);
        gifTime.setGifImage(R.drawable.gif_time);
        gifPrice = (GifView) v.findViewById(R.id.gifview_price);
        gifPrice.setGifImage(R.drawable.gif_price);

        tvStartPlace = (TextView) v.findViewById(R.id.tv_start_place);
        tvEndPlaceNum = (TextView) v.findViewById(R.id.tv_end_place_num);

        linearLayoutEnd1 = (LinearLayout) v
                .findViewById(R.id.linearlayout_end1);
        linearLayoutEnd2 = (LinearLayout) v
                .findViewById(R.id.linearlayout_end2);

        linearLayoutTime1 = (LinearLayout) v
                .findViewById(R.id.linearlayout_time1);
        linearLayoutTime2 = (LinearLayout) v
                .findViewById(R.id.linearlayout_time2);

        linearLayoutPrice1 = (LinearLayout) v
                .findViewById(R.id.linearlayout_price1);
        linearLayoutPrice2 = (LinearLayout) v
                .findViewById(R.id.linearlayout_price2);

        layoutLine = (LinearLayout) v.findViewById(R.id.layout_line);
        layoutLine1 = (LinearLayout) v.findViewById(R.id.layout_line1);
        layoutEnd = (LinearLayout) v.findViewById(R.id.layout_end);
        layoutTime = (LinearLayout) v.findViewById(R.id.layout_time);
        layoutPrice = (LinearLayout) v.findViewById(R.id.layout_price);

        image1 = (ImageView) v.findViewById(R.id.image_banner_1);
        LayoutParams params = (LayoutParams) image1.getLayoutParams();
        // Banner height is width times 5/16; on a 1080-pixel-wide screen that is 337.5, cast to
        // 337.
        params.height = (int) (Utils.getScreemWidth(mContext) * 5.0f / 16.0f);
        image1.setLayoutParams(params);
        // Banners start hidden; getDataFromServer shows only as many as there are focus beans.
        image1.setVisibility(View.GONE);

        image2 = (ImageView) v.findViewById(R.id.image_banner_2);
        // All five banners share one params object, so they keep the same height.
        image2.setLayoutParams(params);
        image2.setVisibility(View.GONE);
        image3 = (ImageView) v.findViewById(R.id.image_banner_3);
        image3.setLayoutParams(params);
        image3.setVisibility(View.GONE);
        image4 = (ImageView) v.findViewById(R.id.image_banner_4);
        image4.setLayoutParams(params);
        image4.setVisibility(View.GONE);
        image5 = (ImageView) v.findViewById(R.id.image_banner_5);
        image5.setLayoutParams(params);
        image5.setVisibility(View.GONE);

        tvStartPlace = (TextView) v.findViewById(R.id.tv_start_place);
        tvEndPlaceNum = (TextView) v.findViewById(R.id.tv_end_place_num);
        tvProductNum = (TextView) v.findViewById(R.id.tv_product_num);
        tvTourPersonNum = (TextView) v.findViewById(R.id.tv_person_num);

        mCustomHomeGalleryLine = (ViewPager) v
                .findViewById(R.id.mCustomHomeGallery_line);
        mCustomHomeGalleryEnd = (ViewPager) v
                .findViewById(R.id.mCustomHomeGallery_end);
        mCustomHomeGalleryPrice = (ViewPager) v
                .findViewById(R.id.mCustomHomeGallery_price);
        mCustomHomeGalleryTime = (ViewPager) v
                .findViewById(R.id.mCustomHomeGallery_time);

        // Dot rows for the four carousels, matched to their pagers by the page listeners set in
        // getDataFromServer.
        linQuanQuanLine = (LinearLayout) v.findViewById(R.id.linQuanQuan_line);
        linQuanQuanEnd = (LinearLayout) v.findViewById(R.id.linQuanQuan_end);
        linQuanQuanTime = (LinearLayout) v.findViewById(R.id.linQuanQuan_time);
        linQuanQuanPrice = (LinearLayout) v
                .findViewById(R.id.linQuanQuan_price);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-start calls for both analytics libraries, paired with the page-end calls in
        // onPause, plus one home-page event on each resume.
        MobclickAgent.onPageStart("IxnotixFragment"); // 统计页面
        StatService.onPageStart(mContext, "IxnotixFragment");
        MobclickAgent.onEvent(mContext, "home_page");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume.
        MobclickAgent.onPageEnd("IxnotixFragment");
        StatService.onPageEnd(mContext, "IxnotixFragment");

    }

    /***
     * 获取首页数据
     */
    public void getDataFromServer(final String startId) {
        // Without a connection no request is queued; only the timeout panel is shown and the
        // progress bar keeps its current state.
        if (!BusinessUtil.isNetworkConnected(mContext)) {
            layoutTimeout.setVisibility(View.VISIBLE);
            return;
        }
        // Shows loading and hides any earlier timeout before the request is queued.
        progressBar.setVisibility(View.VISIBLE);
        layoutTimeout.setVisibility(View.GONE);
        // POSTs the form built in getParams; the start id is captured by the listeners below,
        // which use it in their chip intents.
        StringRequest stringRequest = new StringRequest(Method.POST,
                "http://api.travel.example/api/mindex/index", new Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Hides all five banners first, so banners from a previous start place vanish when
                // the new list is shorter.
                for (int i = 0; i < 5; i++) {
                    imageArray[i].setVisibility(View.GONE);
                }
                System.out.println("-------首页数据：" + response);
                Log.v(TAG, TAG+response);
                // Parses the whole response into one result object; a JSON error aborts the
                // rendering and shows the timeout panel.
                FirstPageResult result = new FirstPageResult(mContext);
                try {
                    result.fromJsonToStr(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("------首页数据解析错误：" + e.toString());
                    // On a parse error, loading stops and the timeout panel is shown, leaving the
                    // views from the previous load in place.
                    progressBar.setVisibility(View.GONE);
                    layoutTimeout.setVisibility(View.VISIBLE);
                    return;
                }
                // From here on, each section is rebuilt only if the parser produced its list; a
                // null list leaves that section as it was.
                layoutAll.setVisibility(View.VISIBLE);
                iconBeanList = result.getIconBeanList();
                focusBeanList = result.getFocusBeanList();
                optionBeanLineList = result.getOptionBeanLineList();
                optionBeanEndList = result.getOptionBeanEndList();
                optionBeanTimeList = result.getOptionBeanTimeList();
                optionBeanPriceList = result.getOptionBeanPriceList();
                filterEndBeanList = result.getFilterEndBeanList();
                filterTimeBeanList = result.getFilterTimeBeanList();
                filterPriceBeanList = result.getFilterPriceBeanList();

                // The grid adapter is rebuilt on every response; the trailing 1 is passed on to
                // the adapter as given.
                adapter = new VisaPageGridviewAdapter<FirstPageIconBean>(
                        mContext, iconBeanList, loadImage, 1);
                gridView.setAdapter(adapter);

                // Chip widths: with fits four chips and with1 fits two into the screen width minus
                // dip2px(60); if dip2px(60) is 180 on a 1080-pixel screen, with is 225 and with1
                // is 450.
                int DP5 = Utils.dip2px(mContext, 5);
                int DP10 = Utils.dip2px(mContext, 10);
                int with = (int) ((Utils.getScreemWidth(mContext) - Utils
                        .dip2px(mContext, 5 + 5 + 25 + 25)) / 4);
                int with1 = (int) ((Utils.getScreemWidth(mContext) - Utils
                        .dip2px(mContext, 5 + 5 + 25 + 25)) / 2);
                TextView tv;
                LinearLayout.LayoutParams params;
                // End chips: both rows are cleared first so a reload does not append to the old
                // chips.
                if (filterEndBeanList != null) {
                    linearLayoutEnd2.removeAllViews();
                    linearLayoutEnd1.removeAllViews();
                    for (int i = 0; i < filterEndBeanList.size(); i++) {
                        final int j = i;
                        // Indices 0 to 3 go to the first row and the rest to the second; six end
                        // beans give four chips above and two below.
                        if (i <= 3) {
                            tv = (TextView) mLayoutInflater.inflate(
                                    R.layout.textview_first_page_end, null);
                            // The chip is added before its params are read, because a view
                            // inflated with a null root has no layout params until a LinearLayout
                            // parent gives it defaults.
                            linearLayoutEnd1.addView(tv);
                            params = (LayoutParams) tv
                                    .getLayoutParams();
                            params.setMargins(DP5, 0, DP5, 0);
                            tv.setWidth(with);
                            tv.setLayoutParams(params);
                            tv.setText(filterEndBeanList.get(i).getEndName());
                            // j is a final copy of i for the listener; the bean is looked up again
                            // at click time from the field, which a later reload may have
                            // replaced.
                            tv.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext,
                                            SearchResultActivity.class);
                                    intent.putExtra("end",
                                            filterEndBeanList.get(j)
                                                    .getEndName());
                                    intent.putExtra("endID",
                                            filterEndBeanList.get(j).getEndID());
                                    // start is read from the field when the chip is clicked, while
                                    // startId is the value captured when this request was made.
                                    intent.putExtra("start", start);
                                    intent.putExtra("startID", startId);
                                    startActivity(intent);
                                }
                            });

                        } else {
                            // Same setup as the first row, for chips from index 4 on.
                            tv = (TextView) mLayoutInflater.inflate(
                                    R.layout.textview_first_page_end, null);
                            linearLayoutEnd2.addView(tv);
                            params = (LayoutParams) tv
                                    .getLayoutParams();
                            params.setMargins(DP5, 0, DP5, 0);
                            tv.setWidth(with);
                            tv.setLayoutParams(params);
                            tv.setText(filterEndBeanList.get(i).getEndName());
                            tv.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext,
                                            SearchResultActivity.class);
                                    intent.putExtra("end",
                                            filterEndBeanList.get(j)
                                                    .getEndName());
                                    intent.putExtra("endID",
                                            filterEndBeanList.get(j).getEndID());
                                    intent.putExtra("start", start);
                                    intent.putExtra("startID", startId);
                                    startActivity(intent);
                                }
                            });

                        }
                    }
                }

                // Time chips follow the same split as end chips, four in the first row and the
                // rest in the second.
                if (filterTimeBeanList != null) {

                    linearLayoutTime2.removeAllViews();
                    linearLayoutTime1.removeAllViews();
                    for (int i = 0; i < filterTimeBeanList.size(); i++) {
                        final int j = i;
                        if (i <= 3) {
                            tv = (TextView) mLayoutInflater.inflate(
                                    R.layout.textview_first_page_time, null);
                            linearLayoutTime1.addView(tv);
                            params = (LayoutParams) tv
                                    .getLayoutParams();
                            params.setMargins(DP5, 0, DP5, 0);
                            tv.setWidth(with);
                            tv.setLayoutParams(params);
                            tv.setText(filterTimeBeanList.get(i).getDateName());
                            tv.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext,
                                            SearchResultActivity.class);
                                    // A time chip passes its start time, end time and label, plus
                                    // the current start place.
                                    intent.putExtra("starttime",
                                            filterTimeBeanList.get(j)
                                                    .getStarttime());
                                    intent.putExtra("endtime",
                                            filterTimeBeanList.get(j)
                                                    .getEndtime());
                                    intent.putExtra("datename",
                                            filterTimeBeanList.get(j)
                                                    .getDateName());
                                    intent.putExtra("start", start);
                                    intent.putExtra("startID", startId);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            tv = (TextView) mLayoutInflater.inflate(
                                    R.layout.textview_first_page_time, null);
                            linearLayoutTime2.addView(tv);
                            params = (LayoutParams) tv
                                    .getLayoutParams();
                            params.setMargins(DP5, 0, DP5, 0);
                            tv.setWidth(with);
                            tv.setLayoutParams(params);
                            tv.setText(filterTimeBeanList.get(i).getDateName());
                            tv.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext,
                                            SearchResultActivity.class);
                                    intent.putExtra("starttime",
                                            filterTimeBeanList.get(j)
                                                    .getStarttime());
                                    intent.putExtra("endtime",
                                            filterTimeBeanList.get(j)
                                                    .getEndtime());
                                    intent.putExtra("datename",
                                            filterTimeBeanList.get(j)
                                                    .getDateName());
                                    intent.putExtra("start", start);
                                    intent.putExtra("startID", startId);
                                    startActivity(intent);
                                }
                            });
                        }

                    }

                }

                // Price chips are wider, so only indices 0 and 1 go in the first row; five price
                // beans give two above and three below.
                if (filterPriceBeanList != null) {
                    linearLayoutPrice1.removeAllViews();
                    linearLayoutPrice2.removeAllViews();
                    for (int i = 0; i < filterPriceBeanList.size(); i++) {
                        final int j = i;
                        if (i <= 1) {
                            tv = (TextView) mLayoutInflater.inflate(
                                    R.layout.textview_first_page_price, null);
                            linearLayoutPrice1.addView(tv);
                            params = (LayoutParams) tv
                                    .getLayoutParams();
                            // Price chips use DP10 side margins and the half-width with1 instead
                            // of the quarter width.
                            params.setMargins(DP10, 0, DP10, 0);
                            tv.setWidth(with1);
                            tv.setLayoutParams(params);
                            tv.setText(filterPriceBeanList.get(i).getPriceName());
                            tv.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext,
                                            SearchResultActivity.class);
                                    // A price chip passes its low and high bounds along with the
                                    // current start place.
                                    intent.putExtra("lowPrice",
                                            filterPriceBeanList.get(j)
                                                    .getLowPrice());
                                    intent.putExtra("highPrice",
                                            filterPriceBeanList.get(j)
                                                    .getHighPrice());
                                    intent.putExtra("start", start);
                                    intent.putExtra("startID", startId);
                                    startActivity(intent);
                                }
                            });

                        } else {
                            tv = (TextView) mLayoutInflater.inflate(
                                    R.layout.textview_first_page_price, null);
                            linearLayoutPrice2.addView(tv);
                            params = (LayoutParams) tv
                                    .getLayoutParams();
                            params.setMargins(DP10, 0, DP10, 0);
                            tv.setWidth(with1);
                            tv.setLayoutParams(params);
                            tv.setText(filterPriceBeanList.get(i).getPriceName());
                            tv.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext,
                                            SearchResultActivity.class);
                                    intent.putExtra("lowPrice",
                                            filterPriceBeanList.get(j)
                                                    .getLowPrice());
                                    intent.putExtra("highPrice",
                                            filterPriceBeanList.get(j)
                                                    .getHighPrice());
                                    intent.putExtra("start", start);
                                    intent.putExtra("startID", startId);
                                    startActivity(intent);
                                }
                            });

                        }

                    }

                }

                // Banners are shown only when the parser produced a focus list.
                if (focusBeanList != null) {
                    // Caps the list at five so that index j never passes the last slot of
                    // imageArray; seven beans are cut to the first five.
                    if (focusBeanList.size() > 5) {
                        focusBeanList1 = new ArrayList<FirstPageFocusBean>();
                        for (int i = 0; i < 5; i++) {
                            focusBeanList1.add(focusBeanList.get(i));
                        }
                        focusBeanList = focusBeanList1;
                    }
                    for (int i = 0; i < focusBeanList.size(); i++) {
                        final int j = i;
                        // Slot j is shown only when bean j exists; slots past the list's size stay
                        // hidden from the reset above.
                        imageArray[j].setVisibility(View.VISIBLE);
                        imageLoader.displayImage(focusBeanList.get(j).getImg(),
                                imageArray[j], optionsBanner);
                        if (imageArray[j] != null) {

                            imageArray[j].setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The slot index picks which of five analytics events is
                                    // logged.
                                    switch (j) {
                                        case 0:
                                            MobclickAgent.onEvent(mContext, "home_page_focus_1");
                                            break;
                                        case 1:
                                            MobclickAgent.onEvent(mContext, "home_page_focus_2");
                                            break;
                                        case 2:
                                            MobclickAgent.onEvent(mContext, "home_page_focus_3");
                                            break;
                                        case 3:
                                            MobclickAgent.onEvent(mContext, "home_page_focus_4");
                                            break;
                                        case 4:
                                            MobclickAgent.onEvent(mContext, "home_page_focus_5");
                                            break;
                                        default:
                                            break;
                                    }
                                    Intent intent = new Intent();
                                    // Chooses the target in a fixed order: a product id opens the
                                    // detail screen, otherwise a bean list opens the product list,
                                    // otherwise a URL opens the web view; if all three are null
                                    // the tap does nothing.
                                    if (focusBeanList.get(j).getId() != null) {
                                        intent.setClass(mContext,
                                                LineProductDetailActivity.class);
                                        intent.putExtra("productID", focusBeanList.get(j)
                                                .getId());
                                        startActivity(intent);
                                    } else if (focusBeanList.get(j)
                                            .getBeanList() != null) {
                                        intent.setClass(mContext,
                                                com.ixnotix.ui.ProductListActivity.class);
                                        // The bean list is cast to a raw ArrayList because
                                        // putParcelableArrayListExtra takes an ArrayList.
                                        intent.putParcelableArrayListExtra(
                                                "list", (ArrayList) focusBeanList
                                                        .get(j).getBeanList());
                                        startActivity(intent);
                                    } else if (focusBeanList.get(j)
                                            .getUrl() != null) {
                                        intent.setClass(mContext,
                                                WebviewLineProductDetailActivity.class);
                                        intent.putExtra("url", focusBeanList.get(j)
                                                .getUrl());
                                        startActivity(intent);
                                    }
                                }
                            });

                        }

                    }
                }
                // When the server returns the all-places label that index 0 of the spinner uses, a
                // shorter label is shown instead.
                if (result.getName().equals("全部出发地")) {
                    tvStartPlace.setText("全部");
                } else {
                    tvStartPlace.setText(result.getName());
                }
                // The three counters are shown as the strings the result object returns.
                tvEndPlaceNum.setText(result.getEndCount());
                tvProductNum.setText(result.getProCount());
                tvTourPersonNum.setText(result.getPeopleCount());

                // Line carousel: one page per option bean, built with flag 1 so each page shows
                // its start place.
                if (optionBeanLineList != null) {
                    int length = optionBeanLineList.size();
                    listLayoutLine = new ArrayList<LinearLayout>();
                    for (int i = 0; i < length; i++) {
                        listLayoutLine.add(getViewPageItem(
                                optionBeanLineList.get(i), 1));
                    }
                    mCustomHomeGalleryLine
                            .setAdapter(new MyViewPagerAdapter<LinearLayout>(
                                    listLayoutLine));
                    mCustomHomeGalleryLine
                            .setOnPageChangeListener(new MyOnPageChangeListener(
                                    linQuanQuanLine));
                    // Resets the pager to the first page so it matches the dot row, which
                    // addQuanQuan highlights at index 0.
                    mCustomHomeGalleryLine.setCurrentItem(0);
                    // Rebuilds the dots for this carousel; one page or zero pages produce no dots.
                    addQuanQuan(optionBeanLineList.size(), linQuanQuanLine);
                    // A single page hides the dot row; zero pages leave it visible but empty.
                    if (length == 1) {
                        linQuanQuanLine.setVisibility(View.GONE);

                    } else {
                        linQuanQuanLine.setVisibility(View.VISIBLE);
                    }
                }
                // End carousel, built with flag 2 so each page shows its end place.
                if (optionBeanEndList != null) {
                    int length = optionBeanEndList.size();
                    listLayoutEnd = new ArrayList<LinearLayout>();
                    for (int i = 0; i < length; i++) {
                        listLayoutEnd.add(getViewPageItem(
                                optionBeanEndList.get(i), 2));
                    }
                    mCustomHomeGalleryEnd
                            .setAdapter(new MyViewPagerAdapter<LinearLayout>(
                                    listLayoutEnd));
                    mCustomHomeGalleryEnd
                            .setOnPageChangeListener(new MyOnPageChangeListener(
                                    linQuanQuanEnd));
                    mCustomHomeGalleryEnd.setCurrentItem(0);
                    addQuanQuan(optionBeanEndList.size(), linQuanQuanEnd);
                    if (length == 1) {
                        linQuanQuanEnd.setVisibility(View.GONE);

                    } else {
                        linQuanQuanEnd.setVisibility(View.VISIBLE);
                    }
                }
                // Time carousel, built with flag 3 so each page shows its month.
                if (optionBeanTimeList != null) {
                    int length = optionBeanTimeList.size();
                    listLayoutTime = new ArrayList<LinearLayout>();
                    for (int i = 0; i < length; i++) {
                        listLayoutTime.add(getViewPageItem(
                                optionBeanTimeList.get(i), 3));
                    }
                    mCustomHomeGalleryTime
                            .setAdapter(new MyViewPagerAdapter<LinearLayout>(
                                    listLayoutTime));
                    mCustomHomeGalleryTime
                            .setOnPageChangeListener(new MyOnPageChangeListener(
                                    linQuanQuanTime));
                    mCustomHomeGalleryTime.setCurrentItem(0);
                    addQuanQuan(optionBeanTimeList.size(), linQuanQuanTime);
                    if (length == 1) {
                        linQuanQuanTime.setVisibility(View.GONE);

                    } else {
                        linQuanQuanTime.setVisibility(View.VISIBLE);
                    }

                }
                // Price carousel, built with flag 4 so each page shows its price range.
                if (optionBeanPriceList != null) {
                    int length = optionBeanPriceList.size();
                    listLayoutPrice = new ArrayList<LinearLayout>();
                    for (int i = 0; i < length; i++) {
                        listLayoutPrice.add(getViewPageItem(
                                optionBeanPriceList.get(i), 4));
                    }
                    mCustomHomeGalleryPrice
                            .setAdapter(new MyViewPagerAdapter<LinearLayout>(
                                    listLayoutPrice));
                    mCustomHomeGalleryPrice
                            .setOnPageChangeListener(new MyOnPageChangeListener(
                                    linQuanQuanPrice));
                    mCustomHomeGalleryPrice.setCurrentItem(0);
                    addQuanQuan(optionBeanPriceList.size(), linQuanQuanPrice);
                    if (length == 1) {
                        linQuanQuanPrice.setVisibility(View.GONE);

                    } else {
                        linQuanQuanPrice.setVisibility(View.VISIBLE);
                    }
                }

                // Loading ends only after every section has been rebuilt.
                progressBar.setVisibility(View.GONE);

            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Each error subtype is tested in turn, but every branch is empty, so all failures
                // end the same way below.
                if (error instanceof NetworkError) {

                } else if (error instanceof ClientError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }
                // Any Volley error stops loading and shows the timeout panel; views from an
                // earlier load stay as they were.
                progressBar.setVisibility(View.GONE);
                layoutTimeout.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body; the map is built from the
                // context, the endpoint and the start id, and the full request is logged for
                // testing.
                Map<String, String> params = ParamsUtil.getMap(mContext,
                        "http://api.travel.example/api/mindex/index", startId);
                Log.v(TAG, TAG+"出发地："
                        + StringUtil.logTestUrl("http://api.travel.example/api/mindex/index",
                        params));
                return params;
            }

        };
        SingletonRequestQueue.getInstance(mContext).getRequestQueue()
                .add(stringRequest);

    }

    /***
     * 获取全部出发地
     */
    public void getStartPlaceFromServer() {
        // Same connection check as getDataFromServer: with no network only the timeout panel is
        // shown.
        if (!BusinessUtil.isNetworkConnected(mContext)) {
            layoutTimeout.setVisibility(View.VISIBLE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        layoutTimeout.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Method.POST,
                "http://api.travel.example/api/mfilter/start", new Listener<String>() {

            @Override
            public void onResponse(String response) {

                // A JSON error, or a list that is null or empty, stops loading and shows the
                // timeout panel, so the spinner is filled only with a real list.
                GetStartPlaceListResult result = new GetStartPlaceListResult(
                        mContext);
                try {
                    result.fromJsonToStr(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    layoutTimeout.setVisibility(View.VISIBLE);
                    return;
                }
                if(result.getList()==null || result.getList().size()==0){
                    progressBar.setVisibility(View.GONE);
                    layoutTimeout.setVisibility(View.VISIBLE);
                    return;
                }
                listStartPBean = result.getList();
                // The response can arrive after the fragment is detached; getActivity is then null
                // and nothing more is done, with the progress bar left as it is.
                if (getActivity() == null) {
                    return;
                }
                MyApplication mApplication = (MyApplication) getActivity()
                        .getApplication();
                // Stores an app-wide copy only the first time, with an entry of id "0" and the
                // all-places label prepended; later responses do not overwrite it.
                if (mApplication.getListStartPlace() == null) {
                    List<GetStartPlaceBean> listStartPlace = new ArrayList<GetStartPlaceBean>();
                    GetStartPlaceBean bean = new GetStartPlaceBean();
                    bean.setId("0");
                    bean.setName("全部出发地");
                    listStartPlace.add(bean);
                    listStartPlace.addAll(listStartPBean);
                    mApplication.setListStartPlace(listStartPlace);
                }

                // The three lists are rebuilt together so that one spinner position indexes the
                // same place in each.
                listStartPlace = new ArrayList<String>();
                listStartP = new ArrayList<String>();
                listStartId = new ArrayList<String>();

                // Index 0 is the all-places entry with id "0"; with places A and B, the labels
                // become the all label, A plus suffix, B plus suffix, and the ids become "0", A's
                // id, B's id.
                listStartP.add("全部出发地");
                listStartPlace.add("全部出发地");
                listStartId.add("0");
                for (GetStartPlaceBean bean : listStartPBean) {
                    listStartP.add(bean.getName() + "出发");
                    listStartPlace.add(bean.getName());
                    listStartId.add(bean.getId());
                }

                // The adapter shows listStartP, so what the user sees at position p matches
                // listStartId.get(p) and listStartPlace.get(p).
                ArrayAdapter<String> startAdapter = new ArrayAdapter<String>(
                        mContext, R.layout.simple_spinner_item, listStartP);
                startAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting a new adapter makes the spinner report a selection, which calls
                // getDataFromServer for the chosen place.
                spinStartPlace.setAdapter(startAdapter);

                progressBar.setVisibility(View.GONE);

            }

        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed place request shows the timeout panel; tapping its text tries this
                // request again.
                progressBar.setVisibility(View.GONE);
                layoutTimeout.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // This request sends only the default parameter map, with no start id.
                Map<String, String> params = ParamsUtil.getDefaultMap(mContext);
                return params;
            }

        };
        SingletonRequestQueue.getInstance(mContext).getRequestQueue()
                .add(stringRequest);

    }

    /**
     * Wires the spinner to home-data loading and the category grid to its destination screens.
     */
    private void ItemListenner() {
        spinStartPlace
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // The position indexes the parallel lists built in
                        // getStartPlaceFromServer; position 0 gives id "0" and the all-places
                        // label.
                        startID = listStartId.get(position);
                        start = listStartPlace.get(position);
                        // Each selection reloads every section of the page for that start place.
                        getDataFromServer(startID);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TextView tv = (TextView) view.findViewById(R.id.tv_item_name);
                // The item's bean is read from the tag on its name view; only positions 2 and 3
                // use it.
                FirstPageIconBean bean = (FirstPageIconBean) tv.getTag();
                Intent intent = new Intent();
                // Grid positions are fixed: 0 opens the visa screen, 1 the cruise screen, 2 and 3
                // a search filtered by product type.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(mContext, "home_page_visa");
                        intent.setClass(mContext, VisaPageActiviy.class);
                        intent.putExtra("start", start);
                        intent.putExtra("startID", startID);
                        startActivity(intent);
                        break;
                    case 1:
                        MobclickAgent.onEvent(mContext, "home_page_steamer");
                        intent.putExtra("start", start);
                        intent.putExtra("startID", startID);
                        intent.setClass(mContext, CruiseSubjectActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        MobclickAgent.onEvent(mContext, "home_page_free");
                        intent.setClass(mContext, SearchResultActivity.class);
                        intent.putExtra("pro_type_name", bean.getName());
                        // Position 2 sends product type "1" and position 3 sends "2", each with
                        // the tapped item's name as its label.
                        intent.putExtra("pro_type", "1");
                        intent.putExtra("start", start);
                        intent.putExtra("startID", startID);
                        startActivity(intent);
                        break;
                    case 3:
                        MobclickAgent.onEvent(mContext, "home_page_group");
                        intent.setClass(mContext, SearchResultActivity.class);
                        intent.putExtra("pro_type_name", bean.getName());
                        intent.putExtra("pro_type", "2");
                        intent.putExtra("start", start);
                        intent.putExtra("startID", startID);
                        startActivity(intent);
                        break;
                    // Positions past 3 do nothing.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Replaces the dots in the row with one dot per page and highlights the first; the row is
     * cleared first so reloads do not add to old dots.
     */
    private void addQuanQuan(int size, LinearLayout linQuanQuan) {
        if (linQuanQuan != null) {
            linQuanQuan.removeAllViews();
        }
        // Zero or one page leaves the row empty, since there is nothing to page between.
        if (size == 1 || size == 0) {
            return;
        } else {
            for (int i = 0; i < size; i++) {
                imageView = new ImageView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The params passed to addView below are the ones kept, so each dot gets 10-pixel
                // side margins; the params set on the view just before are replaced.
                layoutParams.setMargins(10, 0, 10, 0);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                Drawable image = mContext.getResources().getDrawable(
                        R.drawable.point_black_1);
                image.setAlpha(50);
                imageView.setImageDrawable(image);
                // Dots are added in page order, so child index i stands for page i.
                linQuanQuan.addView(imageView, layoutParams);
            }
            // Highlights dot 0 to match the pager, which getDataFromServer resets to its first
            // item.
            refreshQuanQuan(0, linQuanQuan);
        }

    }

    /**
     * Gives the dot at the page position the solid drawable at alpha 200 and every other dot the
     * light drawable at alpha 50; with three pages and position 2, only the third dot is solid.
     */
    private void refreshQuanQuan(int positioin, LinearLayout linQuanQuan) {
        int count = linQuanQuan.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == positioin) {
                Drawable image = mContext.getResources().getDrawable(
                        R.drawable.point_black);
                image.setAlpha(200);
                ((ImageView) linQuanQuan.getChildAt(i))
                        .setImageDrawable(image);
            } else {
                Drawable image = mContext.getResources().getDrawable(
                        R.drawable.point_black_1);
                image.setAlpha(50);
                ((ImageView) linQuanQuan.getChildAt(i))
                        .setImageDrawable(image);

            }
        }

    }

    /**
     * Ties one pager to its own dot row, so the four carousels update their dots independently.
     */
    public class MyOnPageChangeListener implements OnPageChangeListener {

        private LinearLayout layout;

        public MyOnPageChangeListener(LinearLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only selection is handled; scroll progress and state changes are ignored.
            refreshQuanQuan(position, layout);
        }

    }

    /**
     * Builds one carousel page from an option bean; flag 1 to 4 picks the line, end, time or price
     * style and the analytics event for its click.
     */
    private LinearLayout getViewPageItem(final FirstPageOptionBean bean,
                                         final int flag) {
        final LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(
                R.layout.item_first_page, null);
        ImageView imagme = (ImageView) layout.findViewById(R.id.image);
        ImageView imageMark = (ImageView) layout.findViewById(R.id.image_mark);

        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        TextView tvPlace = (TextView) layout.findViewById(R.id.tv_place);
        TextView tvMarketPrice = (TextView) layout
                .findViewById(R.id.tv_market_price);
        TextView tvTextMarketPrice = (TextView) layout
                .findViewById(R.id.tv_text_market_price);

        TextView tvPrice = (TextView) layout.findViewById(R.id.tv_reality_price);
        // Screens under 500 pixels wide hide the market price and its label and show only the
        // actual price.
        if(Utils.getScreemWidth(mContext)<500){
            tvMarketPrice.setVisibility(View.GONE);
            tvTextMarketPrice.setVisibility(View.GONE);
        }else{
            tvMarketPrice.setVisibility(View.VISIBLE);
            tvTextMarketPrice.setVisibility(View.VISIBLE);
        }
        imageLoader.displayImage(bean.getImage(), imagme, options);
        // The product tag "1" to "4" picks the badge drawable; any other value leaves the badge
        // from the layout unchanged.
        if(bean.getProTag().equals("1")){
            imageMark.setImageDrawable(mContext.getResources().getDrawable(R.drawable.first_item_most_hot));
        }else if(bean.getProTag().equals("2")){
            imageMark.setImageDrawable(mContext.getResources().getDrawable(R.drawable.first_item_sale_price));
        }else if(bean.getProTag().equals("3")){
            imageMark.setImageDrawable(mContext.getResources().getDrawable(R.drawable.first_item_recommend));
        }else if(bean.getProTag().equals("4")){
            imageMark.setImageDrawable(mContext.getResources().getDrawable(R.drawable.first_item_most_new));
        }
        // Both prices get a yuan-sign prefix in front of the bean's value.
        tvMarketPrice.setText("¥" + bean.getMarket_price());
        tvPrice.setText("¥" + bean.getPrice());
        // The bean is stored as the price view's tag.
        tvPrice.setTag(bean);
        // Every style sets the title; the flag picks the title color, the second label's text
        // (start place, end place, month or price range) and its background.
        if (flag == 1) {
            tvTitle.setText(bean.getTitle());
            tvTitle.setTextColor(mContext.getResources().getColor(
                    R.color.first_page_line));
            tvPlace.setText(bean.getStart() + "出发");
            LinearLayout.LayoutParams params = (LayoutParams) tvPlace
                    .getLayoutParams();
            tvPlace.setBackgroundResource(R.drawable.rectangle_first_page_line_s);
            tvPlace.setLayoutParams(params);
        } else if (flag == 2) {
            tvTitle.setText(bean.getTitle());
            tvTitle.setTextColor(mContext.getResources().getColor(
                    R.color.first_page_end));
            tvPlace.setText(bean.getEnd());
            LinearLayout.LayoutParams params = (LayoutParams) tvPlace
                    .getLayoutParams();
            tvPlace.setBackgroundResource(R.drawable.rectangle_first_page_end_s);
            tvPlace.setLayoutParams(params);
        } else if (flag == 3) {
            tvTitle.setText(bean.getTitle());
            tvTitle.setTextColor(mContext.getResources().getColor(
                    R.color.first_page_time));
            tvPlace.setText(bean.getMonth());
            LinearLayout.LayoutParams params = (LayoutParams) tvPlace
                    .getLayoutParams();
            tvPlace.setBackgroundResource(R.drawable.rectangle_first_page_time_s);
            tvPlace.setLayoutParams(params);
        } else if (flag == 4) {
            tvTitle.setText(bean.getTitle());
            tvTitle.setTextColor(mContext.getResources().getColor(
                    R.color.first_page_price));
            tvPlace.setText(bean.getPriceRanges());
            LinearLayout.LayoutParams params = (LayoutParams) tvPlace
                    .getLayoutParams();
            tvPlace.setBackgroundResource(R.drawable.rectangle_first_page_price_s);
            tvPlace.setLayoutParams(params);
        }
        // Every page opens the product detail screen for its bean id; the flag only picks the
        // analytics event logged first.
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (flag) {
                    case 1:
                        MobclickAgent.onEvent(mContext, "home_page_start_banner");
                        break;
                    case 2:
                        MobclickAgent.onEvent(mContext, "home_page_destination_banner");
                        break;
                    case 3:
                        MobclickAgent.onEvent(mContext, "home_page_time_banner");
                        break;
                    case 4:
                        MobclickAgent.onEvent(mContext, "home_page_price_banner");
                        break;
                    default:
                        break;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, LineProductDetailActivity.class);
                intent.putExtra("productID", bean.getId());
                startActivity(intent);
            }
        });
        return layout;
    }

    /**
     * Dispatches clicks on the views registered in onCreateView by their id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search:
                // showSearch is reached by casting the context, so the fragment must be hosted by
                // MainActivity or the cast throws.
                MobclickAgent.onEvent(mContext, "home_page_button_search");
                ((MainActivity) mContext).showSearch();
                break;
            case R.id.tv_timeout:
                // Retrying starts from the start-place request, whose new spinner adapter then
                // triggers the home-data load.
                getStartPlaceFromServer();
                break;
            // Each "see all" layout opens the search results with only the current start place;
            // layout_line and layout_line1 behave the same and log the same event.
            case R.id.layout_line:
                MobclickAgent.onEvent(mContext, "home_page_start_all");
                Intent intent = new Intent();
                intent.setClass(mContext, SearchResultActivity.class);
                intent.putExtra("start", start);
                intent.putExtra("startID", startID);
                startActivity(intent);
                break;
            case R.id.layout_line1:
                MobclickAgent.onEvent(mContext, "home_page_start_all");
                Intent intent1 = new Intent();
                intent1.setClass(mContext, SearchResultActivity.class);
                intent1.putExtra("start", start);
                intent1.putExtra("startID", startID);
                startActivity(intent1);
                break;
            case R.id.layout_end:
                MobclickAgent.onEvent(mContext, "home_page_destination_all");
                Intent intent2 = new Intent();
                intent2.setClass(mContext, SearchResultActivity.class);
                intent2.putExtra("start", start);
                intent2.putExtra("startID", startID);
                startActivity(intent2);
                break;
            case R.id.layout_time:
                MobclickAgent.onEvent(mContext, "home_page_time_all");
                Intent intent3 = new Intent();
                intent3.setClass(mContext, SearchResultActivity.class);
                intent3.putExtra("start", start);
                intent3.putExtra("startID", startID);
                startActivity(intent3);
                break;
            case R.id.layout_price:
                MobclickAgent.onEvent(mContext, "home_page_price_all");
                Intent intent4 = new Intent();
                intent4.setClass(mContext, SearchResultActivity.class);
                intent4.putExtra("start", start);
                intent4.putExtra("startID", startID);
                startActivity(intent4);
                break;
            default:
                break;
        }
    }

    /**
     * Expose the current selection to other classes; both return null until the spinner first
     * reports a selection.
     */
    public String getStartID() {
        return startID;
    }

    public String getStart() {
        return start;
    }

}
