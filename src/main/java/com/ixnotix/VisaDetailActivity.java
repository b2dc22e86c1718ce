/*
 * Shows one visa product fetched from the server by the "visaID" intent extra, and lets the user
 * open package selection, share it, expand its description or call a hotline from a draggable
 * button. onCreate binds the views, stores the screen bounds and starts one asynchronous POST. The
 * success callback fills the views and the fields that the click handler later reads. Until those
 * fields are set, the package, travel-box and share buttons do nothing. A touch listener moves the
 * phone button and records whether the gesture was a tap; onClick reads that flag before it dials.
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
import com.ixnotix.results.VisaDetailResult;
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

public class VisaDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * Description state for the two toggle views: 0 means collapsed to 4 lines, 1 means expanded.
     */
    private int flag = 0;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater inflate;
    private LinearLayout layoutAll;

    private TextView tvAddToBox;
    private ImageView imageMovePhone;
    /**
     * Set on each ACTION_UP by phoneMove. The phone button's onClick reads it to tell a tap from
     * the end of a drag.
     */
    private boolean flagPhoneClick;
    /**
     * Label shown in the call confirmation dialog. The number actually dialed is
     * telephoneIxnotixNum.
     */
    private String telephoneIxnotix;
    private String telephoneIxnotixNum;
    private ImageView imageBack;
    private TextView tvTitle;
    private ImageView imageProduct;
    private TextView tvProductTitle;
    private TextView tvMarketPrice;
    private TextView tvPrice;
    private TextView tvTotalPrice;
    /**
     * Prices are stored with the "¥" prefix already added, so they are passed on in that form to
     * VisaSelectPackageActivity.
     */
    private String priceStr;
    private String marketPricesStr;
    private String useTotalNum;
    private TextView tvDistrict;
    private TextView tvMiYu;
    private TextView tvMore;
    private String titleStr;

    private LinearLayout layoutSelect;

    private String visaID;
    private LinearLayout layoutCell;

    //屏幕的高度
    private int screenHeight;
    private int screenWidth;

    /**
     * Raw screen position of the most recent touch event, updated on down and on each move. Each
     * move step is measured from it.
     */
    private int lastX;
    private int lastY;
    private DisplayImageOptions options;

    private ImageView imageFriendsCircle;
    private ImageView imageWeixin;
    private ImageView imageWeibo;
    private ImageView imageQQ;
    private ImageView imageQQzone;
    private ImageView imageEmail;
    /**
     * Filled by the success callback and read later by onClick. A null value in any of these
     * blocks the actions that need it.
     */
    private String imageUrl;
    private String shareUrl;
    /**
     * Filled asynchronously: from the app icon, or when the product image finishes or fails to
     * load. Sharing stays disabled until it is set.
     */
    private Bitmap bitmapShare;
    private String shareTitle;
    private String shareImage;

    /**
     * Created before anything else in onCreate, because onActivityResult and every share action go
     * through it.
     */
    private UMSocialService mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_appr_detail);
        mContext = this;
        // initView must run first, because the server callback and the listeners below write to
        // the views it looks up.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        initView();

        screenHeight = (int) Utils.getScreemHeight(mContext) - 50;
        screenWidth = (int) Utils.getScreemWidth(mContext);

        inflate = LayoutInflater.from(mContext);

        visaID = getIntent().getStringExtra("visaID");
        // The request is asynchronous, so the views stay unfilled until the callback runs. A
        // missing extra is passed on as null.
        getDataFromServer(visaID);
        imageBack.setOnClickListener(this);
        tvAddToBox.setOnClickListener(this);
        layoutSelect.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvMiYu.setOnClickListener(this);

        // Both listeners are set. phoneMove returns false, so a tap still reaches onClick after
        // ACTION_UP has set flagPhoneClick.
        imageMovePhone.setOnTouchListener(phoneMove);
        imageMovePhone.setOnClickListener(this);

        imageFriendsCircle.setOnClickListener(this);
        imageWeixin.setOnClickListener(this);
        imageWeibo.setOnClickListener(this);
        imageQQ.setOnClickListener(this);
        imageQQzone.setOnClickListener(this);
        imageEmail.setOnClickListener(this);

    }

    /**
     * 集成友盟统计方法
     */
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, so the analytics time on page
        // covers only the periods when the screen is in front.
        MobclickAgent.onPageStart("VisaDetailActivity");
        MobclickAgent.onEvent(mContext, "visa_detail");
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VisaDetailActivity");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void initView() {
        layoutAll = (LinearLayout) findViewById(R.id.layout_all);

        imageBack = (ImageView) findViewById(R.id.image_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("签证详情");
        tvAddToBox = (TextView) findViewById(R.id.tv_into_travel_box);

        imageProduct = (ImageView) findViewById(R.id.image);
        imageMovePhone = (ImageView) findViewById(R.id.image_move_phone);
        tvProductTitle = (TextView) findViewById(R.id.title);
        tvMarketPrice = (TextView) findViewById(R.id.market_price);
        tvPrice = (TextView) findViewById(R.id.reality_price);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);

        tvDistrict = (TextView) findViewById(R.id.tv_lingqu);
        // The district line is hidden by default in this shared layout, so the visa screen turns
        // it on explicitly.
        tvDistrict.setVisibility(View.VISIBLE);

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


        // Every image shown with these options is cut square by Utils.makeAquare before it is
        // cached. The load drawable covers the pending, empty-URL and failed cases, and RGB_565
        // keeps memory use low.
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

    /**
     * Without a network it only shows a toast, and no request is made. Otherwise a progress dialog
     * is shown from onStart until onFinish, which covers both success and failure.
     */
    private void getDataFromServer(String visaID) {
        if (!BusinessUtil.isNetworkConnected(mContext)) {
            BusinessUtil.toastShort(mContext, "呀！没网络了");
        } else {
            RequestParams params = RequestParamsUtil.getRequest(mContext, "http://api.travel.example/api/mvisa/detail", visaID);

            AsyncHttpClient client = new AsyncHttpClient();
            client.post("http://api.travel.example/api/mvisa/detail", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    BusinessUtil.showMyDialog(mContext);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                    super.onSuccess(statusCode, headers, jsonObject);

                    System.out.println("--------签证详情" + jsonObject);
                    // A null body is treated as a failed load: the screen stays unfilled, and the
                    // user is asked to reopen it.
                    if (jsonObject == null) {
                        BusinessUtil.toastShort(mContext, "网络不给力，请重新进入");
                    } else {
                        VisaDetailResult result = new VisaDetailResult(mContext);
                        // A JSONException only shows its text. The code still goes on to check the
                        // title, so a partly parsed result can still be shown.
                        try {
                            result.fromJsonToStr(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BusinessUtil.toastShort(mContext, e.toString());
                        }
                        // A null title means the server returned no usable product. In that case
                        // none of the views or fields are filled.
                        if (result.getTitle() != null) {

                            telephoneIxnotix = result.getTel_label();
                            telephoneIxnotixNum = result.getTel_num();

                            layoutAll.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(result.getImage(), imageProduct, options);
                            imageUrl = result.getImage();
                            tvProductTitle.setText(result.getTitle());
                            titleStr = result.getTitle();
                            imageMovePhone.setVisibility(View.VISIBLE);
                            tvDistrict.setText("领区：" + result.getDistrict());
                            useTotalNum = result.getUse_total_num();

                            marketPricesStr = "¥" + result.getMarket_price();
                            tvMarketPrice.setText(marketPricesStr);
                            priceStr = "¥" + result.getPrice();
                            tvPrice.setText(priceStr);
                            // For example, price 199 gives "¥199起" here, and shareTitle below
                            // becomes "199元起:X" for the title X.
                            tvTotalPrice.setText("¥" + result.getPrice() + "起");
                            tvMiYu.setText(result.getSpecial());

                            shareImage = result.getImage();
                            // Each branch ends with bitmapShare set, which is one of the four
                            // values onClick needs before it builds ShareUtils. When no image URL
                            // is given, the app icon is used at once.
                            if (shareImage == null) {
                                bitmapShare = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                            } else {
                                imageLoader.loadImage(shareImage, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                        // If the image fails to load, the app icon is used, so
                                        // sharing is still possible.
                                        bitmapShare = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        // Squared the same way as the displayed image, so the
                                        // shared thumbnail matches it.
                                        bitmapShare = Utils.makeAquare(bitmap);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            }

                            shareUrl = result.getShare_url();
                            shareTitle = result.getPrice() + "元起" + ":" + result.getTitle();


                            // Each entry adds one row in server order. Rows are appended to
                            // layoutCell and never cleared, so the list is built once per request.
                            if (result.getList() != null) {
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
     * Builds one inflated row labeled with the cell name. Tapping the row opens WebVeiwActivity
     * with the product's image, prices and titles, plus a URL built from the cell URL and query
     * parameters.
     */
    private View getCell(final CellsBean bean, final VisaDetailResult result) {
        View view = inflate.inflate(R.layout.cell_detail, null);
        TextView tvName = (TextView) view.findViewById(R.id.name);
        tvName.setText(bean.getName());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("image", result.getImage());
                intent.putExtra("price", result.getPrice());
                intent.putExtra("market_price", result.getMarket_price());
                intent.putExtra("ptitle", result.getTitle());
                intent.putExtra("title", bean.getName());
                // For example, cell URL "u" and product id 7 give
                // "u?partnerID=ANDROID&sign=<sign>&productID=7". A new sign is computed on each
                // tap.
                intent.putExtra("url", bean.getUrl() + "?partnerID=ANDROID" + "&sign=" + BusinessUtil.getSign() + "&productID=" + result.getId());
                intent.setClass(mContext, WebVeiwActivity.class);
                startActivity(intent);
            }
        });


        return view;
    }

    @Override
    public void onClick(View v) {

        // Built on every click, but only once all four share values exist. Before the data and the
        // share bitmap arrive, the six share cases below do nothing.
        ShareUtils shareUtils = null;
        if (titleStr != null && shareUrl != null && bitmapShare != null && shareTitle != null) {
            shareUtils = new ShareUtils(shareTitle, titleStr, shareUrl, bitmapShare, mContext, this, mController);
        }

        switch (v.getId()) {

            case R.id.layout_select:
                // Requires the loaded product data. A tap made before the server reply is ignored.
                // The travel-box case below starts the same activity with the same extras.
                if (visaID != null && titleStr != null && priceStr != null && marketPricesStr != null) {
                    Intent intent = new Intent();
                    intent.putExtra("visaID", visaID);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("titleStr", titleStr);
                    intent.putExtra("priceStr", priceStr);
                    intent.putExtra("useTotalNum", useTotalNum);
                    intent.putExtra("marketPricesStr", marketPricesStr);
                    intent.setClass(mContext, VisaSelectPackageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                }
                break;

            // Tapping the description or "阅读全文" toggles between 4 lines and 1000 lines. The "more"
            // label is hidden while the text is expanded.
            case R.id.tv_miyu:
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

            case R.id.image_move_phone:
                // The dialog only opens when a number was loaded and the last gesture was a tap
                // rather than a drag.
                if (telephoneIxnotixNum != null && !telephoneIxnotixNum.equals("") && flagPhoneClick) {
                    MobclickAgent.onEvent(mContext, "visa_details_button_phone");

                    BusinessUtil.showDialog(mContext, "确定要拨打悦途客服：" + telephoneIxnotix, "提示", "确定", "取消",
                            new BusinessUtil.InterDialogPositiveButton() {
                                @Override
                                public void positiveButton() {
                                    MobclickAgent.onEvent(mContext, "visa_details_phone_out");

                                    // ACTION_DIAL only opens the dialer with the number filled in,
                                    // so the user still confirms the call there.
                                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telephoneIxnotixNum));
                                    startActivity(intent);
                                }
                            });
                }
                break;

            case R.id.image_back:
                finish();
                break;

            case R.id.image_friends_circle:
                if (shareUtils != null) {
                    shareUtils.friendsCircle();
                }
                break;

            case R.id.image_weixin:
                if (shareUtils != null) {
                    shareUtils.weixin();
                }
                break;

            case R.id.image_weibo:
                if (shareUtils != null) {
                    shareUtils.weibo();
                }
                break;

            case R.id.image_qq:
                if (shareUtils != null) {
                    shareUtils.QQ();
                }
                break;

            case R.id.image_qq_space:
                if (shareUtils != null) {
                    shareUtils.QQzone();
                }
                break;

            case R.id.image_email:
                if (shareUtils != null) {
                    shareUtils.email();
                }
                break;

            case R.id.tv_into_travel_box:
                if (visaID != null && titleStr != null && priceStr != null && marketPricesStr != null) {
                    Intent intent = new Intent();
                    intent.putExtra("visaID", visaID);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("titleStr", titleStr);
                    intent.putExtra("priceStr", priceStr);
                    intent.putExtra("useTotalNum", useTotalNum);
                    intent.putExtra("marketPricesStr", marketPricesStr);
                    intent.setClass(mContext, VisaSelectPackageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                }
                break;

        }
    }

    /**
     * 可移动的电话拨号按钮
     */
    int x, y;
    View.OnTouchListener phoneMove = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();

                    break;
                case MotionEvent.ACTION_UP:
                    // Compares the last recorded position with the press point. For example, down
                    // at (100,200) and last move at (103,204) gives a distance of 5, which is not
                    // under 5, so the release counts as a drag and no dial dialog appears.
                    double deltaX = Math.abs(lastX - x);
                    double deltaY = Math.abs(lastY - y);
                    double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    if (delta < 5) {
                        flagPhoneClick = true;
                    } else {
                        flagPhoneClick = false;
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves the view by the finger's change since the last event, then clamps it
                    // on each side. For example, with screenWidth 720 and a 100-wide view, left
                    // 650 gives right 750, which is clamped to right 720 and left 620.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }
                    // Places the view directly, without changing its layout params, so a later
                    // layout pass of the parent can put it back.
                    v.layout(left, top, right, bottom);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    break;
            }
            // Returning false leaves the event to the view's own handling, which is what fires
            // onClick after a tap.
            return false;
        }
    };

}
