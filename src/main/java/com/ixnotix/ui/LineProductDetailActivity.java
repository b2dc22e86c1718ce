/*
 * Shows the detail page of one line product, whose ID comes from the starting intent under
 * "productID". onCreate finds all views, hides every optional section, sends the product-type
 * request through the shared Volley queue and then wires a single click listener to every control.
 * The create* and show* helpers inflate rows from beans (trip days, day-by-day itinerary, hotels,
 * leader, text blocks) for the code that handles the network results. onClick handles every click
 * in one switch: it toggles the collapsible sections through the int state fields, opens booking
 * screens when the product fields are set, and shows dialogs. A share click posts an empty message
 * from a background thread to the handler made at the end of onCreate.
 */
package com.ixnotix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixnotix.R;
import com.ixnotix.adapter.FilterAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyApplication;
import com.ixnotix.beans.CycleImageBean;
import com.ixnotix.beans.HotelBean;
import com.ixnotix.beans.ItemBean;
import com.ixnotix.beans.LinerBean;
import com.ixnotix.beans.ListBean;
import com.ixnotix.beans.ProductTypeBean;
import com.ixnotix.beans.ReferTripBean;
import com.ixnotix.beans.TipsBean;
import com.ixnotix.beans.TripDayBean;
import com.ixnotix.beans.TripTimeBean;
import com.ixnotix.customViews.CycleViewPager;
import com.ixnotix.network.RequestManager;
import com.ixnotix.order.ProductDetailInfo;
import com.ixnotix.util.CommonUtils;
import com.ixnotix.util.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * line 产品详情activity
 */
public class LineProductDetailActivity extends BaseActivity implements View.OnClickListener{

    public static final String logTag = LineProductDetailActivity.class.getSimpleName() + "---";
    Context activityContext;
    private LayoutInflater layoutInflater; // 布局填充器
    int screenWidth; // 设备屏幕宽度
    int imageWidth;
    int imageHeight;
    ScrollView contentScroll;// 整个内容布局
    UMSocialService socialService; // 分享SDK
    CycleViewPager cycleViewPager; // 顶部轮播图控件
    List<ImageView> cycleImages;
    List<String> imageUrls;
    List<CycleImageBean> cycleImageBeans;
    /**
     * Starts empty rather than null, so the itinerary toggle can always read its size; index 0 is
     * read when the toggle collapses to the first day.
     */
    List<ReferTripBean> referTrips = new ArrayList<ReferTripBean>(); // 行程信息的集合
    List<HotelBean> hotels = new ArrayList<HotelBean>(); // 酒店信息的集合
    /**
     * Stays null until it is assigned, and the pay click returns early while it is null; its size
     * then chooses between the classify screen and the start-date screen.
     */
    List<ProductTypeBean> productTypes; // 产品下面子产品的集合
    String destination;


    String productID; // 产品ID 上个界面传过来的
    String shareTitle;
    String productTitle; // 产品名字
    String productImage; // 产品图片
    String productPrice; // 产品逍遥价格
    String marketPrice; // 产品市场价
    String beforeDays; // 多少日前预订
    String wayType; // 产品玩法
    String shareContent;
    String shareUrl;
    String shareImage;
    String productSubtitle;
    String agencyName;
    String serviceId = "10000000";
    String hintUrl; // 产品服务说明的url
    Bitmap cachedBitmap;
    int pageIndex;
    int pageCount;
    int selectedIndex = 0;
    /**
     * onClick treats any value other than 1 as collapsed, so the first tap on the comment or its
     * arrow expands it.
     */
    private int expandState = 0; // 麻鱼玩家拓展state 1为已拓展 0为已收缩
    /**
     * Starts at -1, which matches neither branch of the itinerary toggle: taps on the refresh
     * arrow only call postInvalidate until this is set to 1 or 2.
     */
    int tripToggleState = -1;  // 行程预览 state 2为已拓展 1为已收缩
    /**
     * Toggled only by taps on the hotel bar; at 0 the hotel content layout is hidden.
     */
    private int hotelToggleState = 0; // 住宿介绍 state 1为已拓展 0为已收缩
    /**
     * Toggled only by taps on the leader bar; at 0 the leader content layout is hidden.
     */
    private int linerToggleState = 0; // 专属领队 state 1为已拓展 0为已收缩

    boolean isLoaded;
    /**
     * False by default, so a tap on the floating phone icon opens no call dialog until this is set
     * to true.
     */
    boolean canCallService; // 是否可以拨打客服电话
    MyApplication myApplication;
    protected Dialog loadingDialog;
    /**
     * Process-wide singleton shared by the carousel, itinerary and hotel image loading, so all of
     * them share its cache and configuration.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Inserted into the confirm-dialog text when the phone icon is tapped.
     */
    String servicePhone = "10000000"; // 客服电话
    private List<ItemBean> linerItems;
    private List<ItemBean> hotelItems;
    private List<ItemBean> tipItems;
    private List<ItemBean> dailyItems;
    private List<ListBean> relatedLists = null;
    private FilterAdapter productInfo;
    LinerBean linerInfo = null; // 专属领队的信息
    TipsBean tipsBean = null; // 提示说明的信息
    LayoutInflater inflater; // 布局填充器
    DisplayImageOptions imageOptions; // 图片加载的配置

    private DisplayImageOptions hotelImageOptions; // 住宿酒店图片加载配置
    /**
     * While null, a tap on the booking-notes row does nothing; otherwise it is the base of the
     * address shown in the dialog.
     */
    String agreementUrl = null;  // 预订必读的url

    // UI
    ImageView tripRefreshImage; // 行程刷新按钮 点一下收缩或扩展
    ImageView moreImage; // 麻鱼玩家的more图标
    TextView moreTripText; // 行程预览更多按钮

    TextView titleText; // 标题
    TextView subtitleText; // 副标题
    TextView priceText; // 价格
    TextView miyuText; // 麻鱼玩家介绍
    TextView goFlightText; // 去程航班
    TextView backFlightText; // 返程航班
    TextView costInText; // 费用包含信息
    TextView costOutText; // 费用不包含信息
    TextView visaText; // 签证信息
    private TextView linerNameText; // 专属领队名字
    private TextView linerDetailText; // 专属领队描述信息
    TextView payText; // 去支付
    TextView agencyText; // 服务商
    private TextView shareText; //分享

    TextView hintText; // 产品服务说明

    LinearLayout flightLayout;         //航班布局,默认不显示
    LinearLayout hotelLayout;          //住宿布局,默认不显示
    LinearLayout linerLayout;          //专属领队 默认不显示
    LinearLayout costOutLayout;   //费用不包含布局
    LinearLayout costInLayout;    //费用包含布局
    LinearLayout visaLayout;      //签证布局
    LinearLayout referTripLayout; //行程布局，包含刷新按钮和行程列表布局
    LinearLayout tripLayout;
    private RelativeLayout hotelBarLayout;
    private RelativeLayout linerBarLayout;
    LinearLayout linerLineLayout;      //专属领队内容布局，默认不显示
    LinearLayout hotelLineLayout;      //住宿内容布局，默认不显示
    private LinearLayout tipsLayout;       //提示说明布局
    private LinearLayout agreementLayout;         //预订必读布局
    LinearLayout startEndLayout;
    LinearLayout productTimeLayout;    // 产品出团时间段布局
    LinearLayout productTimeContainer; // 产品出团时间控制布局
    LinearLayout miyuLayout;

    private ImageView backImage; // 返回上一个界面
    private ImageView closeImage; // 跳转主页面
    private ImageView linerClickImage; // 专属领队按钮
    private ImageView hotelClickImage; // 住宿按钮
    private ImageView tipsClickImage;         // 提示说明按钮
    private ImageView agreementClickImage; // 预订必读按钮
    ImageView phoneImage; // 客服电话

    /**
     * Null until the last line of onCreate; EmptyMessageTask sends to it, so a share tap relies on
     * onCreate having finished.
     */
    private Handler handler = null;

    /**
     * Built during field initialisation with this activity, before onCreate runs; onCreate
     * attaches it to the phone icon together with the click listener.
     */
    View.OnTouchListener touchListener = new ProductTouchListener(this); // 触摸移动 拖动View

    int contentHeight;


    /**
     * init activity
     *
     * @param savedInstanceState param from activity manage
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        activityContext = this;
        layoutInflater = LayoutInflater.from(activityContext);
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Screen height minus a fixed 50, cast to int; for a 1920-pixel-high screen this gives
        // 1870.
        contentHeight = (int)ScreenUtils.getScreenHeight(activityContext) - 50;
        screenWidth =  (int)ScreenUtils.getScreenWidth(activityContext);

        myApplication = (MyApplication)getApplication();
        // Null when the extra is missing; the value is still passed on to requestProductType and
        // later guards the pay and booking-notes clicks.
        productID = getIntent().getStringExtra("productID");

        // Views are looked up before the type request is queued, and every field that onClick
        // reads is found here, so the listener calls below need this call first.
        initViews();
        requestProductType(productID);

        // A second inflater for the same context: the create* helpers use this one, while
        // showTrips uses layoutInflater, so both must be set before those helpers run.
        inflater = LayoutInflater.from(activityContext);

        // 麻鱼玩家 more按钮
        moreImage.setOnClickListener(this);
        miyuText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        shareText.setOnClickListener(this);
        payText.setOnClickListener(this);
        tripRefreshImage.setOnClickListener(this);
        hotelBarLayout.setOnClickListener(this);
        linerBarLayout.setOnClickListener(this);
        tipsLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        // The phone icon has both a touch and a click listener; by the Android rules the click
        // fires only if the touch listener's onTouch returns false for that gesture.
        phoneImage.setOnTouchListener(touchListener);
        phoneImage.setOnClickListener(this);
        hintText.setOnClickListener(this);
        // Created last, after every listener is wired, because only the share task reads it.
        handler = new MessageHandler(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.a("LineProductDetailActivity");	// 友盟统计
        MobclickAgent.b(activityContext, "vacation_detail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.b("LineProductDetailActivity"); // 友盟统计
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check keeps a bitmap from being recycled twice; System.gc only asks the
        // VM to collect and gives no guarantee.
        if(cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            System.gc(); // 提醒虚拟机尽快进行垃圾回收
        }
    }

    /**
     * @Summary 分享处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the share service chain returns a non-null UMSsoHandler for this request code, the
        // request code, result code and data are all passed to it; otherwise only super handles
        // the result.
        UMSsoHandler ssoHandler = socialService.c().a(requestCode);
        if(ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    /**
     * @Summary init page interface layout
     */
    private void initViews() {
        contentScroll = (ScrollView) findViewById(R.id.layout_all);
        // The whole scroll content starts hidden, so the page shows nothing until some code makes
        // this view visible.
        contentScroll.setVisibility(View.GONE);
        // 悬浮按钮
        phoneImage = (ImageView) findViewById(R.id.image_move_phone);
        // 标题栏按钮
        backImage = (ImageView) findViewById(R.id.image_back);
        closeImage = (ImageView) findViewById(R.id.image_close);
        shareText = (TextView)findViewById(R.id.tv_into_travel_box);
        // The share control is a TextView turned into a square icon: its text is cleared and it
        // gets a drawable background sized to the space_25 dimension on both sides.
        shareText.setText("");
        shareText.setBackgroundResource(R.drawable.shareimage);
        shareText.setWidth((int) getResources().getDimension(R.dimen.space_25));
        shareText.setHeight((int) getResources().getDimension(R.dimen.space_25));

        payText = (TextView)findViewById(R.id.payText);
        // 图片上面的显示信息
        titleText = (TextView)findViewById(R.id.title);
        // 逍遥价下面的信息
        subtitleText = (TextView)findViewById(R.id.subtitle);
        priceText = (TextView)findViewById(R.id.price);
        goFlightText = (TextView)findViewById(R.id.goflightTV);
        backFlightText = (TextView)findViewById(R.id.backflightTV);
        costInText = (TextView)findViewById(R.id.costInTV);
        costOutText = (TextView)findViewById(R.id.costOutTV);
        visaText = (TextView)findViewById(R.id.visaTV);
        // 航班信息布局
        flightLayout = (LinearLayout)findViewById(R.id.flightRe);
        //  费用包含布局
        costInLayout = (LinearLayout)findViewById(R.id.costInRe);
        //  费用不包含布局
        costOutLayout = (LinearLayout)findViewById(R.id.costOutRe);
        //  签证布局
        visaLayout = (LinearLayout)findViewById(R.id.VisaRe);
        // 行程层布局
        referTripLayout = (LinearLayout)findViewById(R.id.ReferTripRe);
        tripLayout = (LinearLayout)findViewById(R.id.layout_trip);
        tripRefreshImage = (ImageView)findViewById(R.id.image_triprefresh);
        // 住宿布局
        hotelLayout = (LinearLayout)findViewById(R.id.hotelRe);
        // 专属领队布局
        linerLayout = (LinearLayout)findViewById(R.id.linerRe);
        // 点击住宿提示栏
        hotelBarLayout = (RelativeLayout)findViewById(R.id.hotelBarRe);
        hotelLineLayout = (LinearLayout)findViewById(R.id.hotelLine);
        hotelClickImage = (ImageView)findViewById(R.id.image_hotelclick);
        //点击领队提示栏
        linerBarLayout = (RelativeLayout)findViewById(R.id.linerBarRe);
        linerLineLayout = (LinearLayout)findViewById(R.id.linerLine);
        linerClickImage = (ImageView)findViewById(R.id.image_linerclick);
        //领队布局
        linerNameText = (TextView)findViewById(R.id.linearnameTV);
        linerDetailText = (TextView)findViewById(R.id.lineardetailTV);
        //提示说明
        tipsLayout = (LinearLayout)findViewById(R.id.tipsRe);
        //预定必读
        agreementLayout = (LinearLayout)findViewById(R.id.agreementRe);
        tipsClickImage = (ImageView)findViewById(R.id.image_tipsclick);
        agreementClickImage = (ImageView)findViewById(R.id.image_agreementclick);

        // 航班信息布局,默认不显示
        flightLayout.setVisibility(View.GONE);
        // 费用包含布局
        costInLayout.setVisibility(View.GONE);
        // 费用不包含布局
        costOutLayout.setVisibility(View.GONE);
        // 签证布局
        visaLayout.setVisibility(View.GONE);
        // 行程布局，包含刷新按钮和行程列表布局
        referTripLayout.setVisibility(View.GONE);
        tripLayout.setVisibility(View.GONE);
        tripRefreshImage.setVisibility(View.GONE);
        // 住宿布局,默认不显示
        hotelLayout.setVisibility(View.GONE);
        // 住宿内容布局，默认不显示
        hotelLineLayout.setVisibility(View.GONE);
        // 专属领队 默认不显示
        linerLayout.setVisibility(View.GONE);
        // 专属领队内容布局，默认不显示
        linerLineLayout.setVisibility(View.GONE);
          // 麻鱼玩家评语
        miyuText = (TextView) findViewById(R.id.tv_miyu);
        miyuLayout = (LinearLayout) findViewById(R.id.muyuRe);
        miyuLayout.setVisibility(View.GONE); // 隐藏的麻鱼玩家布局

        // 麻鱼玩家more点击按钮
        moreImage = (ImageView) findViewById(R.id.tv_more);
        // 行程预览more点击按钮
        moreTripText = (TextView) findViewById(R.id.tv_more_trip);
        // 提示语
        hintText = (TextView) findViewById(R.id.tv_hint);
        hintText.setVisibility(View.GONE);
        // 产品出团时间布局
        productTimeLayout = (LinearLayout) findViewById(R.id.product_time_layout);
        productTimeContainer = (LinearLayout) findViewById(R.id.product_timeRe);
        productTimeContainer.setVisibility(View.GONE); // 时间布局

        //  其他信息布局
        startEndLayout = (LinearLayout)findViewById(R.id.layout_start_end);
        // 承载轮播图的控件
        cycleViewPager = (CycleViewPager) findViewById(R.id.cycle_viewpager_product_detail);
        // 设置轮播图拉伸高度
        RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) cycleViewPager.getBaseViewPager().getLayoutParams();
        // Carousel height is 5/8 of the screen width, using integer arithmetic after the multiply;
        // a 1080-pixel-wide screen gives 675.
        rel_btn.height = (int) (ScreenUtils.getScreenWidth(activityContext)*5/8);
        cycleViewPager.getBaseViewPager().setLayoutParams(rel_btn);

        cycleImages = new ArrayList<ImageView>();
        // 轮播视图,行程图等图片加载配置
        imageOptions = new DisplayImageOptions.Builder()
                .a(R.drawable.load_ixnotix_rect85)
                .b(R.drawable.load_ixnotix_rect85)
                .c(R.drawable.load_ixnotix_rect85)
                .b()
                .a(new ImageDisplayer(this))
                .c()
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .d();
        // 酒店图片
        hotelImageOptions = new DisplayImageOptions.Builder().b().c()
                .bitmapConfig(Bitmap.Config.RGB_565).d();

        agencyText = (TextView)findViewById(R.id.tv_agency);
    }

    /**
     * @Summary request product summary
     * @param productId
     * @param productTypeId
     */
    private void requestSummary(String productId, String productTypeId) {
        // Without a network only a toast is shown and no request is queued; unlike
        // requestProductType, this shows no loading dialog.
        if(CommonUtils.isNetworkAvailable(activityContext)) {
            SummaryRequest request = new SummaryRequest(this,
                    Request.Method.POST, "http://api.travelapp.example/api/mproduct/summary", new SummaryResponseListener(this), new SummaryErrorListener(this), productId, productTypeId);
            RequestManager.getInstance(activityContext).getRequestQueue().add(request);
        }else {
            CommonUtils.showToast(activityContext, "呀！没网络了");
        }
    }

    /**
     * @Summary 添加出团时间信息
     */
    private void showTrips(ProductDetailInfo productInfo) {

        // A null day list leaves the time section empty, and the more-trip button then gets no
        // click listener either.
        final List<TripDayBean> tripDayBeans = productInfo.getTripDays();

        if (tripDayBeans != null) {
            for (int i = 0; i < tripDayBeans.size(); i++) {
                View view = layoutInflater.inflate(R.layout.line_product_trip_layout, null);
                final LinearLayout tripTimeLayout = (LinearLayout) view.findViewById(R.id.trip_time_layout);
                final TextView tripTypeNameText = (TextView) view.findViewById(R.id.tv_trip_type_name);
                tripTypeNameText.setText(tripDayBeans.get(i).getTypeName());
                final TextView moreTripTimeText = (TextView) view.findViewById(R.id.tv_more_trip_time);

                // With a single trip type, the type-name header and the separate more-trip button
                // are hidden, because only one product type can be chosen.
                if (tripDayBeans.size() == 1) { //  only one trip per product
                    LinearLayout tripNameLayout = (LinearLayout) view.findViewById(R.id.trip_name_layout);
                    tripNameLayout.setVisibility(View.GONE);
                    moreTripText.setVisibility(View.GONE);
                }
                // Each block's more link gets the whole day list plus its own index i, so the
                // listener can tell which trip type was tapped.
                moreTripTimeText.setOnClickListener(new TripMoreClickListener(this, (List)tripDayBeans, i));

                for (int z = 0; z < tripDayBeans.get(i).getTripTimes().size(); z++) {

                    final TripTimeBean tripTimeBean = (TripTimeBean) tripDayBeans.get(i).getTripTimes().get(z);
                    // Both counts arrive as strings; a non-numeric value makes Integer.parseInt
                    // throw a NumberFormatException out of showTrips.
                    int alreadySale = Integer.parseInt(tripTimeBean.getAlreadySale());
                    int canSale = Integer.parseInt(tripTimeBean.getCanSale());
                    // A date is shown only while the sold count does not exceed the saleable
                    // count: 10 sold of 10 is still shown, while 11 of 10 is skipped.
                    if (alreadySale <= canSale) { // can order product
                        View detailView = layoutInflater.inflate(R.layout.item_trip_time, null);
                        // Added before its layout params are read: a view inflated with a null
                        // root has no params until LinearLayout.addView gives it default
                        // LinearLayout.LayoutParams, which the cast on the next line needs.
                        tripTimeLayout.addView(detailView);
                        LinearLayout.LayoutParams inflateParam = (LinearLayout.LayoutParams) detailView.getLayoutParams();
                        inflateParam.height = ScreenUtils.dipToPx(activityContext, 35.0F);
                        inflateParam.setMargins(0,0, ScreenUtils.dipToPx(activityContext, 7.0F),0);
                        detailView.setLayoutParams(inflateParam);

                        final TextView tripTimeText = (TextView) detailView.findViewById(R.id.item_trip_date);
                        final TextView week_textView = (TextView) detailView.findViewById(R.id.item_trip_week);
                        tripTimeText.setText(tripTimeBean.getDate());
                        week_textView.setText(tripTimeBean.getWeek());
                        /**
                         * trip time text detail onclick listening
                         */
                        detailView.setOnClickListener(new TripTimeClickListener(this, tripTimeBean, i));

                    }
                }
                // A trip block is added to the page only if at least one of its dates passed the
                // sale check, so types with no bookable date do not appear.
                if (tripTimeLayout.getChildCount() > 0) {
                    productTimeLayout.addView(view);
                }
            }
            // The more-trip button falls into the same onClick branch as the pay button.
            moreTripText.setOnClickListener(this);
        }

    }
    /**
     * @Summary 读取产品信息及出团日子
     * @param productId
     */
    private void requestProductType(String productId) {
        // The loading dialog is shown before the request is queued, and no network check is done
        // here, unlike requestSummary.
        CommonUtils.showLoadingDialog(activityContext);
        ProductTypeRequest request = new ProductTypeRequest(this,
                Request.Method.POST, "http://api.travelapp.example/api/mproduct/gettype", new ProductTypeResponseListener(this, productId), new ProductTypeErrorListener(this), productId);
        RequestManager.getInstance(activityContext).getRequestQueue().add(request);
    }


    /**
     * @Summary 填充显示孤独星球的文本内容View
     * @param lonelyPlanetString
     * @return
     */
    private View createLonelyPlaneView(String lonelyPlanetString){
        // Inflated with a null root, so the returned view has no layout params until the caller
        // adds it to a parent.
        View inflateView = inflater.inflate(R.layout.text_view_detail_trip_rect,
                null);

        TextView textView = (TextView) inflateView
                .findViewById(R.id.lonelyPlaneTV);
        textView.setText(lonelyPlanetString);
        return inflateView;
    }

    /**
     * 填充行程视图
     */
    private View createReferTripView(ReferTripBean referTrip) {
        View view = inflater.inflate(
                R.layout.refertrip_product_detail, null);

        TextView dayTV = (TextView) view
                .findViewById(R.id.dayTV);
        TextView trafficTV = (TextView) view
                .findViewById(R.id.trafficTV);
        TextView trafficInfo = (TextView)view.findViewById(R.id.trafficInfoTV);
        ImageView image = (ImageView)view.findViewById(R.id.image);

        TextView breakfastTV = (TextView) view
                .findViewById(R.id.breakfastTV);
        TextView lunchTV = (TextView) view
                .findViewById(R.id.lunchTV);
        TextView dinnerTV = (TextView) view
                .findViewById(R.id.dinnerTV);
        TextView hotelTV = (TextView) view
                .findViewById(R.id.hotelTV);
        // The image starts hidden and is shown only when the bean has a non-empty image address,
        // so days without a picture take no space.
        image.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) image.getLayoutParams();

        // Width is the screen width minus 45 dp and height is 5/8 of that width; with a 1080-pixel
        // screen and 45 dp equal to 135 pixels, this gives 945 by 590 (4725/8 truncated).
        layoutParams.width = (int)(ScreenUtils.getScreenWidth(activityContext) - ScreenUtils.dipToPx(activityContext, 45.0F));
        layoutParams.height = layoutParams.width * 5/8;
        image.setLayoutParams(layoutParams);

        // The day label is the referTrip_day_detail string followed by the day number.
        dayTV.setText(getResources().getString(R.string.referTrip_day_detail) + String.valueOf(referTrip.getDay())); // 行程
        trafficTV.setText(referTrip.getTraffic());
        // Traffic info is parsed as HTML, so markup in the bean text is rendered instead of shown
        // raw.
        trafficInfo.setText(Html.fromHtml(referTrip.getTrafficInfo()));// 规划
        if(!referTrip.getImage().equals("")){
            image.setVisibility(View.VISIBLE);
            imageLoader.displayImage(referTrip.getImage(), image, imageOptions);
        }

        breakfastTV.setText(referTrip.getBreakfast());
        lunchTV.setText(referTrip.getLunch());
        dinnerTV.setText(referTrip.getDinner());
        // Hotel name and hotel info are joined with one space.
        hotelTV.setText(referTrip.getHotelName() + " " + referTrip.getHotelInfo());

        return view;
    }

    /**
     * 填充住宿信息
     */
    private View createHotelView(Context context, HotelBean hotel) {
        View view = inflater.inflate(
                R.layout.hotel_product_detail, null);

        TextView hotelnameTV = (TextView) view
                .findViewById(R.id.hotelnameTV);
        // 住宿星级
        LinearLayout hotelStarLayout = (LinearLayout) view.findViewById(R.id.starLine);
        TextView addressTV = (TextView) view
                .findViewById(R.id.addressTV);
        TextView hotelDetail = (TextView) view.findViewById(R.id.hoteldetailTV);
        LinearLayout hotelPicLayout = (LinearLayout)view.findViewById(R.id.imageArrayRe);

        // 住宿名称
        hotelnameTV.setText(hotel.getName());
        // 住宿星级
        for (int i = 0; i < Integer.valueOf(hotel.getStar()); i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams starLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            starLayoutParams.width = (int) context.getResources().getDimension(R.dimen.space_22);
            starLayoutParams.height = (int) context.getResources().getDimension(R.dimen.space_20);
            starLayoutParams.setMargins(2,0, 2,0);
            imageView.setLayoutParams(starLayoutParams);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.details_star_selected));
            hotelStarLayout.addView(imageView);
        }
        // 住宿位置
        addressTV.setText(hotel.getAddress());
        // 住宿介绍
        hotelDetail.setText(hotel.getDetail());
        // 住宿图片
        List<String> imageUrl = hotel.getImageUrls();
        // Each URL is loaded with a fresh ImageView that is not yet attached; the view and the
        // picture row are handed to HotelImageLoadListener, so nothing here adds the photos to the
        // layout.
        for (int i = 0; i < imageUrl.size(); i++) {
            final ImageView imageView = new ImageView(context);
            imageLoader.loadImage(imageUrl.get(i), hotelImageOptions, new HotelImageLoadListener(this , imageView, hotelPicLayout));
        }
        return view;
    }


    /**
     * @Summary show liner information
     * @param linerInfo
     */
    private void showLinerInfo(LinerBean linerInfo) {
        // Expects a non-null bean; it only sets the two texts and does not change the visibility
        // of the leader layouts.
        linerNameText.setText(linerInfo.getName());
        linerDetailText.setText(linerInfo.getDetail());
    }

    /**
     * 填充文本视图
     */
    private View createTextDetailView(String detailInfo) {
        View inflateView = inflater.inflate(R.layout.text_view_product_detial_rect,
                null);

        TextView textView = (TextView) inflateView
                .findViewById(R.id.textveiw);
        textView.setText(detailInfo);
        return inflateView;
    }


    @Override
    public void onClick(View view) {
        // One listener serves every clickable control, and the cases are chosen by view ID.
        switch (view.getId()) {
            case R.id.tv_into_travel_box: // 分享
                // The share tap does not share directly: a new thread only sends message 0 to the
                // handler, and the work triggered by that message runs on the handler's looper.
                EmptyMessageTask emptyMessageTask = new EmptyMessageTask();
                new Thread(emptyMessageTask).start();
                MobclickAgent.b(activityContext, "xiangqingfenxiang");
                break;

            case R.id.image_back: // 返回
                finish();
                break;

            case R.id.image_close: // 直接跳转主页面
                Intent intent = new Intent();
                // CLEAR_TOP together with SINGLE_TOP returns to a running MainActivity and
                // finishes the activities above it, passing the intent to its onNewIntent instead
                // of creating a new instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(activityContext, MainActivity.class);
                startActivity(intent);
                break;

            // The pay text and the more-trip button share this branch through fall-through.
            case R.id.payText:
            case R.id.tv_more_trip:
                MobclickAgent.b(activityContext, "xiangqingorder");
                // Any of the seven fields still being null makes the tap a silent no-op, so a tap
                // made before the product data arrives opens nothing.
                if(productID == null || productTitle == null || productPrice == null || marketPrice == null || productTypes == null || beforeDays == null || wayType == null)
                    return;

                Intent intentPayStart = new Intent();
                intentPayStart.putExtra("image", productImage);
                // The price gets the 起 suffix and the market price a ¥ prefix, so a price "2999"
                // with market "3999" is passed as "2999起" and "¥3999".
                intentPayStart.putExtra("price", productPrice+"起");
                intentPayStart.putExtra("market_price", "¥"+marketPrice);
                intentPayStart.putExtra("ptitle", productTitle);
                intentPayStart.putExtra("beforeDays", beforeDays);
                intentPayStart.putExtra("way_type", wayType);
                intentPayStart.putExtra("productID", productID);
                // More than one type opens the classify screen with the whole list; exactly one
                // type opens the start-date screen with that type's ID and name; an empty list
                // opens nothing.
                if (productTypes.size() > 1) {
                    // The cast requires productTypes to actually be an ArrayList; any other List
                    // implementation would throw a ClassCastException here.
                    intentPayStart.putParcelableArrayListExtra("listTypeBean", (ArrayList<ProductTypeBean>)productTypes);
                    intentPayStart.setClass(activityContext, LineSelectProductClassifyActivity.class);
                    startActivity(intentPayStart);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                }else if(productTypes.size() == 1) {
                    intentPayStart.putExtra("triptypeID", productTypes.get(0).getTypeId());
                    intentPayStart.putExtra("type_name", productTypes.get(0).getTypeName());
                    intentPayStart.setClass(activityContext, LineStartDateActivity.class);
                    startActivity(intentPayStart);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                }
                break;

            // 打开产品服务说明页面
            case R.id.tv_hint:
                // The service-description page opens only for a non-null, non-empty URL, which is
                // passed to the web view under "url".
                if (hintUrl != null && hintUrl.equals("") == false) {
                    Intent intenthint = new Intent();
                    intenthint.putExtra("url", hintUrl);
                    intenthint.setClass(activityContext, WebviewAllActivity.class);
                    startActivity(intenthint);
                }
                break;
            // 点击麻鱼玩家评语或more按钮 展开/收起评语
            case R.id.tv_miyu:
            case R.id.tv_more:
                // The layout and arrow are made visible in both branches, so the first tap also
                // reveals them; collapsing limits the comment to 4 lines and expanding raises the
                // limit to 1000.
                if (expandState == 1) { // 收起麻鱼玩家评语
                    expandState = 0;
                    miyuLayout.setVisibility(View.VISIBLE);
                    moreImage.setVisibility(View.VISIBLE);
                    moreImage.setImageDrawable(getResources().getDrawable(R.drawable.arrows_down));
                    miyuText.setMaxLines(4);
                } else {
                    expandState = 1;
                    miyuText.setMaxLines(1000);
                    miyuLayout.setVisibility(View.VISIBLE);
                    moreImage.setVisibility(View.VISIBLE);
                    moreImage.setImageDrawable(getResources().getDrawable(R.drawable.arrows_top));
                }
                break;
            //拨打电话客服
            case R.id.image_move_phone:
                MobclickAgent.b(activityContext, "vacation_details_button_phone");
                // With canCallService false the tap shows no dialog; the call itself is left to
                // CallConfirmListener.
                if (canCallService) {
                    CommonUtils.showConfirmDialog(activityContext, "确定要拨打途悦客服：" + servicePhone, "提示", "确定", "取消", new CallConfirmListener(this));
                }
                break;
            //刷新行程
            case R.id.image_triprefresh:
                // State 1 rebuilds the list with every day (three days give three rows) and moves
                // to 2; state 2 rebuilds it with only the first day and moves back to 1. Both
                // branches clear the old rows first, so rows never pile up.
                if (tripToggleState == 1) {
                    referTripLayout.setVisibility(View.VISIBLE);
                    tripLayout.setVisibility(View.VISIBLE);
                    tripRefreshImage.setVisibility(View.VISIBLE);
                    tripLayout.removeAllViews();

                    for (int i = 0; i < referTrips.size(); i++) {
                        tripLayout.addView(createReferTripView(referTrips.get(i)));
                    }
                    tripToggleState = 2;
                    tripRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.arrows_top));
                } else if (tripToggleState == 2) {
                    referTripLayout.setVisibility(View.VISIBLE);
                    tripLayout.setVisibility(View.VISIBLE);
                    tripRefreshImage.setVisibility(View.VISIBLE);
                    tripLayout.removeAllViews();
                    tripLayout.addView(createReferTripView(referTrips.get(0)));
                    tripRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.arrows_down));
                    tripToggleState = 1;
                }

                // Runs on every tap, including the -1 state where neither branch ran.
                tripLayout.postInvalidate();
                break;

            case R.id.hotelBarRe: // 住宿刷新逻辑

                // Toggles between 0 and 1; the early return only ends onClick, which break would
                // also do.
                if (hotelToggleState == 0) {

                    hotelLineLayout.setVisibility(View.VISIBLE);
                    hotelClickImage.setImageDrawable(getResources().getDrawable(R.drawable.arrows_top));
                    hotelToggleState = 1;
                } else if (hotelToggleState == 1) {
                    hotelLineLayout.setVisibility(View.GONE);
                    hotelClickImage.setImageDrawable(getResources().getDrawable(R.drawable.arrows_down));
                    hotelToggleState = 0;
                    return;
                }

                break;

            // 专属领队刷新逻辑
            case R.id.linerBarRe:
                // The outer leader section is made visible on every tap, before the inner content
                // is toggled between shown (1) and hidden (0).
                linerLayout.setVisibility(View.VISIBLE);
                Log.i("main", "flag" + linerToggleState);
                if (linerToggleState == 0) {
                    linerLineLayout.setVisibility(View.VISIBLE);
                    linerClickImage.setImageDrawable(getResources().getDrawable(R.drawable.arrows_top));
                    linerToggleState = 1;
                } else if (linerToggleState == 1) {
                    linerLineLayout.setVisibility(View.GONE);
                    linerClickImage.setImageDrawable(getResources().getDrawable(R.drawable.arrows_down));
                    linerToggleState = 0;
                }

                break;

            // 提示说明
            case R.id.tipsRe:
                // While tipsBean is null the tap does nothing; otherwise the dialog body is the
                // title and the content on separate lines, shown with mode 0.
                if(tipsBean != null) {
                    String title = getResources().getString(R.string.tips_detail);
                    String body = tipsBean.getTitle() + "\n" + tipsBean.getContent();
                    CommonUtils.showTextDialog(activityContext, title, body, 0);
                }
                break;

            // 预定必读
            case R.id.agreementRe:
                if(agreementUrl != null && productID != null) {
                    String title = getResources().getString(R.string.agreement_detail);
                    String partnerId = "ANDROID";
                    // The query is built by plain string concatenation: base U, sign S and product
                    // P give U?partnerID=ANDROID&sign=S&productID=P, which is shown with mode 1;
                    // no part of it is URL-encoded.
                    String body = agreementUrl + "?partnerID="+ partnerId + "&sign="+CommonUtils.getSign()+"&productID="+productID;
                    CommonUtils.showTextDialog(activityContext, title , body, 1);
                }

                break;
                default:
                    break;
        }
    }


    /**
     * @param imgUrl    图片url
     * @param imgParam
     * @return
     * @Summary 填充循环ImageView数据
     */
    private ImageView createImageView(String imgUrl, LinearLayout.LayoutParams imgParam) {
        // The local placeholder is set first so something shows before the loader finishes; FIT_XY
        // stretches the image to the given params, and the loader then uses the shared carousel
        // options.
        ImageView imageView = new ImageView(activityContext);
        Drawable drawable = activityContext.getResources().getDrawable(R.drawable.load_ixnotix_rect1);//加载显示的默认图片
        imageView.setImageDrawable(drawable);
        imageView.setLayoutParams(imgParam);
        imageView.getScaleType();
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.displayImage(imgUrl, imageView, imageOptions);

        return imageView;
    }

    /**
     * Runs on a plain worker thread and only sends message 0; Handler.sendEmptyMessage may be
     * called from any thread and queues the message on the handler's looper.
     */
    class EmptyMessageTask implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }
}
