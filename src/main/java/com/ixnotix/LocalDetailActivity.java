/*
 * Shows one local-tour product fetched from the server, lets the user pick a package, share the
 * product, call customer service, and open each itinerary item in a web view. onCreate binds the
 * views, then starts an asynchronous POST. Its success callback fills the text fields, sets the
 * string fields that the click handlers check, starts loading the share bitmap and adds one row
 * per itinerary item. Until that callback has stored the title, prices, share link and bitmap, the
 * package buttons and share icons do nothing. A touch listener lets the phone bubble be dragged
 * and records whether the last gesture was a tap, and onClick reads that record.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.CellsBean;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.LocalDetailResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.ShareUtils;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地游--详情页
 *
 */
public class LocalDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageLoader imageLoader;
    private ImageView imageBack, imageProduct, imageMovePhone, imageFriendsCircle, imageWeixin,
            imageWeibo, imageQQ, imageQQzone, imageEmail;
    /**
     * flag tracks the description state: 0 shows the collapsed text and the read-more label, 1
     * shows the expanded text. screenWidth and screenHeight are the limits used when dragging the
     * phone bubble.
     */
    private int flag = 0, screenHeight, screenWidth;
    private TextView tvAddToBox, tvTitle, tvProductTitle, tvMarketPrice, tvPrice, tvMiYu,
            tvMore, tvTotalPrice;
    private LinearLayout layoutSelect, layoutCell, layoutAll;
    private LayoutInflater inflate;
    private DisplayImageOptions options;
    private String localID;
    /**
     * telephoneIxnotix is the label shown in the call prompt, and telephoneIxnotixNum is the
     * number that is dialed; both come from the server response.
     */
    private String telephoneIxnotix, telephoneIxnotixNum;
    /**
     * Last raw touch position, updated on every move so that each move only shifts the bubble by
     * the change since the previous event.
     */
    private int lastX;
    private int lastY;
    /**
     * Raw position where the current gesture started, compared with lastX and lastY on release to
     * tell a tap from a drag.
     */
    int x;
    int y;
    /**
     * Set on ACTION_UP and read by the click on the phone bubble, which the framework dispatches
     * after the touch listener has seen the same up event.
     */
    private boolean flagPhoneClick;
    private Context mContext;
    /**
     * Kept from the server response so that the package screen can be opened; all are null until a
     * successful load.
     */
    private String imageUrl, titleStr, marketPricesStr, priceStr;
    private UMSocialService mController;
    private String shareImage, shareUrl, shareTitle;
    /**
     * Filled asynchronously after the image loads, or from the app icon, so share taps do nothing
     * until it is set.
     */
    private Bitmap bitmapShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_appr_detail);
        mContext = this;
        imageLoader = ImageLoader.getInstance();
        // The same service instance is used for sharing and for the SSO callback in
        // onActivityResult.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        initView();
        // The drag limit for the bubble's bottom edge is 50 pixels less than the height Utils
        // reports.
        screenHeight = (int) Utils.getScreemHeight(mContext) - 50;
        screenWidth = (int) Utils.getScreemWidth(mContext);
        //获取实例化inflate
        inflate = LayoutInflater.from(mContext);
        localID = getIntent().getStringExtra("localID");
        // Runs after initView, because the success callback writes into the views and options that
        // initView creates.
        getDataFromServer(localID);

        imageBack.setOnClickListener(this);
        tvAddToBox.setOnClickListener(this);
        layoutSelect.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvMiYu.setOnClickListener(this);
        // The touch listener returns false, so the click listener registered next still fires
        // after a short tap.
        imageMovePhone.setOnTouchListener(phoneMove);
        imageMovePhone.setOnClickListener(this);
        imageFriendsCircle.setOnClickListener(this);
        imageWeixin.setOnClickListener(this);
        imageWeibo.setOnClickListener(this);
        imageQQ.setOnClickListener(this);
        imageQQzone.setOnClickListener(this);
        imageEmail.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("LocalDetailActivity");
        MobclickAgent.onEvent(mContext, "local_detail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("LocalDetailActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //使用SSO授权必须添加如下代码
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        layoutAll = (LinearLayout) findViewById(R.id.layout_all);
        imageBack = (ImageView) findViewById(R.id.image_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("本地游详情");
        tvAddToBox = (TextView) findViewById(R.id.tv_into_travel_box);
        imageProduct = (ImageView) findViewById(R.id.image);
        imageMovePhone = (ImageView) findViewById(R.id.image_move_phone);
        tvProductTitle = (TextView) findViewById(R.id.title);
        tvMarketPrice = (TextView) findViewById(R.id.market_price);
        tvPrice = (TextView) findViewById(R.id.reality_price);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvMiYu = (TextView) findViewById(R.id.tv_miyu);
        tvMore = (TextView) findViewById(R.id.tv_more);
        layoutSelect = (LinearLayout) findViewById(R.id.layout_select);
        layoutCell = (LinearLayout) findViewById(R.id.layout_cell);
        imageFriendsCircle = (ImageView) findViewById(R.id.image_friends_circle);
        imageWeixin = (ImageView) findViewById(R.id.image_weixin);
        imageWeibo = (ImageView) findViewById(R.id.image_weibo);
        imageQQ = (ImageView) findViewById(R.id.image_qq);
        imageQQzone = (ImageView) findViewById(R.id.image_qq_space);
        imageEmail = (ImageView) findViewById(R.id.image_email);

        //读取图片
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.load)//设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.load)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.load)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory()//设置下载的图片是否缓存在内存中
                .preProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        // Each downloaded bitmap passes through Utils.makeAquare before it is
                        // cached and shown, so the cache holds the processed version.
                        bitmap = Utils.makeAquare(bitmap);
                        return bitmap;
                    }
                })
                .cacheOnDisc()//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)//bitmap的质量
                .build();

    }

    /**
     * 网络请求数据
     *
     * @param localID
     */
    private void getDataFromServer(String localID) {
        //判断网络，是否连接
        if (!BusinessUtil.isNetworkConnected(mContext)) {
            BusinessUtil.toastShort(mContext, "呀！没网络了");
        } else {
            String pathWay = "http://api.travel.example/api/mlocal/local";
            // RequestParamsUtil builds the POST body from the endpoint and the product id taken
            // from the launching intent.
            RequestParams params = RequestParamsUtil.getRequest(mContext, pathWay, localID);
            AsyncHttpClient client = new AsyncHttpClient();
            //发送post请求
            client.post(pathWay, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    //显示进度条
                    BusinessUtil.showMyDialog(mContext);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("--------本地游详情" + response);
                    // A null body is handled as a failed load, so none of the fields that the
                    // click handlers need are set.
                    if (response == null) {
                        BusinessUtil.toastShort(mContext, "网络不给力，请重新进入");
                    } else {
                        LocalDetailResult result = new LocalDetailResult(mContext);
                        try {
                            // A parse error is only reported; execution continues, and the title
                            // check below decides whether anything is shown.
                            result.fromJsonToStr(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BusinessUtil.toastShort(mContext, e.toString());
                        }
                        // The title acts as the marker for a usable response: if it is missing,
                        // the content layout stays hidden and nothing else is filled.
                        if (result.getTitle() != null) {
                            //客服电话
                            telephoneIxnotix = result.getTel_label();
                            telephoneIxnotixNum = result.getTel_num();

                            layoutAll.setVisibility(View.VISIBLE);
                            //设置图片
                            imageLoader.displayImage(result.getImage(), imageProduct, options);
                            imageUrl = result.getImage();
                            //设置标题
                            tvProductTitle.setText(result.getTitle());
                            titleStr = result.getTitle();
                            //设置电话显示
                            imageMovePhone.setVisibility(View.VISIBLE);
                            //设置市场价
                            marketPricesStr = "¥" + result.getMarket_price();
                            tvMarketPrice.setText(marketPricesStr);
                            //设置价格
                            priceStr = "¥" + result.getPrice();
                            tvPrice.setText(priceStr);
                            //设置总价
                            tvTotalPrice.setText("¥" + result.getPrice() + "起");
                            //设置美誉
                            tvMiYu.setText(result.getSpecial());

                            shareImage = result.getImage();
                            // Without an image URL the app icon is shared instead; with one, the
                            // bitmap arrives later in a listener callback.
                            if (shareImage == null) {
                                bitmapShare = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                            } else {
                                imageLoader.loadImage(shareImage, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        // A failed download still sets a bitmap, so sharing
                                        // becomes available even when the product image cannot be
                                        // loaded.
                                        bitmapShare = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // The shared bitmap gets the same Utils.makeAquare step as
                                        // the displayed image.
                                        bitmapShare = Utils.makeAquare(loadedImage);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                            }
                            //分享链接
                            shareUrl = result.getShare_url();
                            //分享的title
                            shareTitle = result.getPrice() + "元起" + ":" + result.getTitle();
                            //线路安排（行程安排）
                            if (result.getList() != null) {
                                // Rows are appended in list order; calling this method a second
                                // time would add another set after the first.
                                for (int i = 0; i < result.getList().size(); i++) {
                                    layoutCell.addView(getCell(result.getList().get(i), result));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Only the HTTP status code is shown to the user; the response body and
                    // exception are not displayed.
                    BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    BusinessUtil.stopMyDialog();
                }
            });
        }

    }

    /**
     * 线路的一个细节，跳转到单独的webView查看
     *
     * @param bean
     * @return
     */
    private View getCell(final CellsBean bean, final LocalDetailResult result) {
        // Inflated without a parent, so the row uses the layout parameters that layoutCell assigns
        // when it is added.
        View view = inflate.inflate(R.layout.cell_detail, null);
        TextView tvName = (TextView) view.findViewById(R.id.name);
        tvName.setText(bean.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("image", result.getImage());
                intent.putExtra("price", result.getPrice());
                intent.putExtra("market_price", result.getMarket_price());
                intent.putExtra("ptitle", result.getTitle());  //开团地点（产品标题）
                intent.putExtra("title", bean.getName());  //一日游、地接游、目的地 名称
                // Example: a URL "u", sign "s" and id 7 give
                // "u?partnerID=ANDROID&sign=s&productID=7". This assumes the item URL has no query
                // string of its own, since "?" is always appended.
                String urlCell = bean.getUrl() + "?partnerID=" + "ANDROID" +
                        "&sign=" + BusinessUtil.getSign() + "&" + "productID" +
                        "=" + result.getId();
                intent.putExtra("url", urlCell);
                // The logged link leaves out the sign parameter, so it differs from the URL
                // actually sent to the web view.
                System.out.println("-------本地游cell链接：" + bean.getUrl() + "?partnerID=" + "ANDROID" +
                        "&" + "productID" + "=" + result.getId());
                intent.setClass(mContext, WebVeiwActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        //实例化
        ShareUtils shareUtils = null;
        // The share helper is built only when all four share values exist; on any other tap it
        // stays null and every share case skips its action.
        if(titleStr != null && shareUrl != null && bitmapShare != null && shareTitle != null){
            shareUtils = new ShareUtils(shareTitle, titleStr, shareUrl, bitmapShare,
                    mContext, LocalDetailActivity.this, mController);
        }
        
        switch (view.getId()) {
            //返回
            case R.id.image_back:
                finish();
                break;
            //放入旅行箱
            case R.id.tv_into_travel_box:
                // These four strings are set only after a successful load, so tapping before then
                // does nothing; imageUrl is passed even if it is null.
                if (localID != null && titleStr != null && priceStr != null &&
                        marketPricesStr != null) {
                    Intent intent = new Intent();
                    intent.putExtra("localID", localID);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("titleStr", titleStr);
                    intent.putExtra("priceStr", priceStr);
                    intent.putExtra("marketPricesStr", marketPricesStr);
                    intent.setClass(mContext, LocalSelectPackageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                }
                break;
            //选套餐
            case R.id.layout_select:
                // Opens the same package-selection screen with the same extras as the travel-box
                // button.
                if (localID != null && titleStr != null && priceStr != null &&
                        marketPricesStr != null) {
                    Intent intent = new Intent();
                    intent.putExtra("localID", localID);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("titleStr", titleStr);
                    intent.putExtra("priceStr", priceStr);
                    intent.putExtra("marketPricesStr", marketPricesStr);
                    intent.setClass(mContext, LocalSelectPackageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                }
                break;
            //气泡，点击一下电话出现，点击电话，提示
            case R.id.image_move_phone:
                // The bubble only becomes visible after a successful load, and an empty number
                // from the server disables the call prompt.
                if (telephoneIxnotixNum != null && !telephoneIxnotixNum.equals("")) {
                    // Only a tap opens the prompt; dropping the bubble after dragging it five
                    // pixels or more leaves flagPhoneClick false and does nothing.
                    if (flagPhoneClick) {
                        //友盟统计,按钮，电话
                        MobclickAgent.onEvent(mContext, "local_details_button_phone");
                        BusinessUtil.showDialog(mContext, "确定要拨打示例客服：" +
                                telephoneIxnotix, "提示", "确定", "取消",
                                new BusinessUtil.InterDialogPositiveButton() {
                                    @Override
                                    public void positiveButton() {
                                        //友盟统计，外部链接，电话拨出
                                        MobclickAgent.onEvent(mContext, "local_details_phone_out");
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in; the user still has to place the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephoneIxnotixNum));
                                        startActivity(intent);
                                    }
                                });
                    }
                }
                break;
            //朋友圈
            case R.id.image_friends_circle:
                if (shareUtils != null){
                    shareUtils.friendsCircle();
                }
                break;
            //微信
            case R.id.image_weixin:
                if (shareUtils != null){
                    shareUtils.weixin();
                }
                break;
            //微博
            case R.id.image_weibo:
                if (shareUtils != null){
                    shareUtils.weibo();
                }
                break;
            //QQ号
            case R.id.image_qq:
                if (shareUtils != null){
                    shareUtils.QQ();
                }
                break;
            //QQ空间
            case R.id.image_qq_space:
                if (shareUtils != null){
                    shareUtils.QQzone();
                }
                break;
            //Email
            case R.id.image_email:
                if (shareUtils != null){
                    shareUtils.email();
                }
                break;
            //阅读全文和收起
            case R.id.tv_miyu:
                // Tapping the text toggles between the collapsed four-line view and 1000 lines,
                // which in practice shows the whole text; the read-more label is hidden while the
                // text is expanded.
                if (flag == 1) {
                    flag = 0;
                    tvMore.setText("阅读全文");
                    tvMore.setVisibility(View.VISIBLE);
                    tvMiYu.setMaxLines(4);
                } else {
                    flag = 1;
                    tvMiYu.setMaxLines(1000);
                    tvMore.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_more:
                // The read-more label uses the same toggle as tapping the text, so both controls
                // stay in step through the shared flag.
                if (flag == 1) {
                    flag = 0;
                    tvMore.setText("阅读全文");
                    tvMore.setVisibility(View.VISIBLE);
                    tvMiYu.setMaxLines(4);
                } else {
                    flag = 1;
                    tvMiYu.setMaxLines(1000);
                    tvMore.setVisibility(View.GONE);
                }
                break;
        }
    }

    //移动电话的滑动事件
    View.OnTouchListener phoneMove = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {

            // getAction is compared with the single-pointer constants only; any other action falls
            // through to default.
            final int action = event.getAction();

            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    // lastX and lastY start at the touch point, so the first move measures its
                    // offset from the finger-down position.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    x = (int) event.getRawX();
                    y = (int) event.getRawY();

                    break;

                case MotionEvent.ACTION_MOVE:

                    // Raw screen coordinates are used because the view itself moves; coordinates
                    // relative to the view would shift along with it.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    // The new bounds keep the view's current width and height and only shift each
                    // edge by the finger's movement.
                    int l = v.getLeft() + dx;
                    int b = v.getBottom() + dy;
                    int r = v.getRight() + dx;
                    int t = v.getTop() + dy;

                    // 下面判断移动是否超出屏幕
                    if (l < 0) {
                        l = 0;
                        r = l + v.getWidth();
                    }
                    // Example: with screenWidth 1080 and a view 120 wide, a computed right edge of
                    // 1120 is clamped to 1080, and the left edge becomes 960.
                    if (r > screenWidth) {
                        r = screenWidth;
                        l = r - v.getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + v.getHeight();
                    }
                    // The bottom clamp uses the reduced screenHeight, so the bubble stops 50
                    // pixels above the reported bottom.
                    if (b > screenHeight) {
                        b = screenHeight;
                        t = b - v.getHeight();
                    }
                    // layout() moves the view directly without changing its layout parameters.
                    v.layout(l, t, r, b);

                    // Updating the last position after each move keeps the next offset relative to
                    // this event rather than to the gesture start.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:

                    // 移动距离很小时视为点击
                    double distance = Math.sqrt(Math.abs(lastX - x) * Math.abs(lastX - x)
                            + Math.abs(lastY - y) * Math.abs(lastY - y));

                    // The distance runs from the start point to the last move position. Example: a
                    // start at (100,200) and a last move to (103,204) gives sqrt(9+16)=5, which is
                    // not below 5, so the gesture counts as a drag.
                    if (distance < 5) {
                        flagPhoneClick = true;
                    } else {
                        flagPhoneClick = false;
                    }

                    break;
                default:
                    break;
            }

            // Returning false leaves the event unconsumed, so the view's own handling can still
            // produce the click that onClick uses together with flagPhoneClick.
            return false;

        }
    };

}
