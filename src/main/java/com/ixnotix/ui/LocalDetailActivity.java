/*
 * Shows the detail page of one local tour. onCreate finds the views, reads the "localID" extra
 * and, if the network is up, queues a detail request whose response and error listeners receive
 * this activity. One click handler drives everything else. Back closes the screen, and the pay
 * text and the select row open LocalSelectPackageActivity with the tour's id, image URL, title and
 * prices. Two views toggle the description between collapsed and expanded, and the phone image
 * asks for confirmation first. The share fields, the prices and the phone fields are only read in
 * this class, so actions that depend on them stay inert while those fields are null or unset.
 */
package com.ixnotix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.ItemBean;
import com.ixnotix.network.RequestManager;
import com.ixnotix.order.ItemClickListener;
import com.ixnotix.util.CommonUtils;
import com.ixnotix.util.ScreenUtils;
import com.ixnotix.util.ShareHelper;
import com.umeng.socialize.controller.UMSocialService;

public class LocalDetailActivity extends BaseActivity implements View.OnClickListener {

    TextView payTextView;
    ImageView imageView;
    TextView titleView;
    TextView marketPriceView;
    TextView realityPriceView;
    TextView totalPriceView;
    private LinearLayout selectLayout;
    LinearLayout cellLayout;
    TextView descriptionView;
    private TextView moreView;
    Context context;
    private LayoutInflater inflater;
    private String localId;
    String imageUrl;
    c_2 imageOptions;
    String title;
    String price;
    String marketPrice;
    ImageView phoneImageView;
    int screenWidth;
    int screenHeight;
    int count;
    int index;
    boolean canCallPhone;
    String shareContent;
    String shareSubtitle;
    String shareUrl;
    Bitmap shareImage;
    UMSocialService umSocialService;
    int leftOffset;
    int topOffset;
    protected Dialog dialog;
    LinearLayout rootLayout;
    String phone;
    String phoneNumber;

    private ImageView backButton;
    private TextView headerTitleView;
    private TextView shareButton;
    d_2 imageLoader = d_2.a();
    /**
     * 0 means the description is collapsed to four lines and 1 means it is expanded; the value
     * flips on each tap of the description or the "more" view.
     */
    private int descExpanded = 0;

    /**
     * Stays null until the end of onCreate, where MessageHandler is created; MessageRunnable
     * depends on it being set.
     */
    private Handler handler = null;

    /**
     * Built when the activity object is constructed, before any view exists; onCreate attaches it
     * to the phone image.
     */
    View.OnTouchListener touchListener = new ImageTouchListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_appr_detail);

        context = this;
        umSocialService = com.umeng.socialize.controller.d.a("com.umeng.share");
        // initViews has to run before the listener registrations below, because it assigns every
        // view they use.
        initViews();
        // The width is the ScreenUtils value minus 50, and the int cast drops any fraction.
        screenWidth = (int) ScreenUtils.getScreenWidth(context) - 50;
        screenHeight = (int) ScreenUtils.getScreenHeight(context);
        inflater = LayoutInflater.from(context);
        // Read before loadDetail so the request carries it. If the extra is missing it stays null,
        // and the pay and select clicks then do nothing.
        localId = getIntent().getStringExtra("localID");
        loadDetail(localId);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        payTextView.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        moreView.setOnClickListener(this);
        descriptionView.setOnClickListener(this);
        phoneImageView.setOnTouchListener(touchListener);
        phoneImageView.setOnClickListener(this);
        handler = new MessageHandler(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.f.a("LocalDetailActivity");
        com.umeng.a.f.b(context, "local_detail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.b("LocalDetailActivity");
    }

    /**
     * Started on a new thread by the share-button click. It sends an empty message with what 0 to
     * handler, so the handling runs on the handler's own thread rather than on the background
     * thread.
     */
    class MessageRunnable implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up an object for this requestCode. When one exists it receives the full result;
        // otherwise the result only reaches the superclass.
        com.umeng.socialize.sso.ac ssoHandler = umSocialService.c().a(requestCode);
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.layout_all);
        backButton = (ImageView) findViewById(R.id.image_back);
        shareButton = (TextView) findViewById(R.id.tv_into_travel_box);
        // The header's right text view is reused as the share button: its text is cleared, and a
        // share drawable becomes its background at a fixed square size from space_25.
        shareButton.setText("");
        shareButton.setBackgroundResource(R.drawable.shareimage);
        shareButton.setWidth((int) getResources().getDimension(R.dimen.space_25));
        shareButton.setHeight((int) getResources().getDimension(R.dimen.space_25));
        payTextView = (TextView) findViewById(R.id.payText);
        headerTitleView = (TextView) findViewById(R.id.tv_title);
        headerTitleView.setText("本地游详情");
        imageView = (ImageView) findViewById(R.id.image);
        phoneImageView = (ImageView) findViewById(R.id.image_move_phone);
        titleView = (TextView) findViewById(R.id.title);
        marketPriceView = (TextView) findViewById(R.id.market_price);
        realityPriceView = (TextView) findViewById(R.id.reality_price);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        descriptionView = (TextView) findViewById(R.id.tv_miyu);
        moreView = (TextView) findViewById(R.id.tv_more);
        selectLayout = (LinearLayout) findViewById(R.id.layout_select);
        cellLayout = (LinearLayout) findViewById(R.id.layout_cell);

        imageOptions = new c_2.a_2()
                .a(R.drawable.load)
                .b(R.drawable.load)
                .c(R.drawable.load)
                .b()
                .a(new ImageDisplayListener(this))
                .c()
                .a(Bitmap.Config.RGB_565)
                .d();
    }

    private void loadDetail(String localID) {
        // Without a connection only a toast appears. No progress dialog is shown and no request is
        // queued, and nothing in this activity retries the load.
        if (!CommonUtils.isNetworkConnected(context)) {
            CommonUtils.showToast(context, "呀！没网络了");
            return;
        }
        CommonUtils.showProgressDialog(context);
        LocalDetailRequest localDetailRequest = new LocalDetailRequest(
                this, 1, "http://api.travelapp.example/api/mlocal/local",
                new LocalDetailResponseListener(this),
                new LocalDetailErrorListener(this), localID);
        RequestManager.getInstance(context).getRequestQueue().add(localDetailRequest);
    }

    /**
     * Inflates one cell_detail row, sets its name label from item and attaches a CellClickListener
     * that holds this activity, the given listener and the item. With a null parent, the root's
     * layout_ attributes from the XML are not applied, so the container the row is added to
     * decides its layout.
     */
    private View createCellView(ItemBean item, ItemClickListener clickListener) {
        View cellView = inflater.inflate(R.layout.cell_detail, null);
        TextView cellTextView = (TextView) cellView.findViewById(R.id.name);
        cellTextView.setText(item.getName());
        cellView.setOnClickListener(new CellClickListener(this, clickListener, item));
        return cellView;
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch on every click of any registered view, whenever all four share
        // fields are non-null.
        if (title != null && shareContent != null && shareImage != null && shareUrl != null) {
            new ShareHelper(shareUrl, title, shareContent, shareImage,
                    context, this, umSocialService, null);
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.payText:
                // title, price and marketPrice start null, so taps do nothing until they are set.
                // imageUrl is not checked and may be passed as null. The extra keys match the ones
                // LocalSelectPackageActivity reads.
                if (localId != null && title != null && price != null && marketPrice != null) {
                    intent = new Intent();
                    intent.putExtra("localID", localId);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("titleStr", title);
                    intent.putExtra("priceStr", price);
                    intent.putExtra("marketPricesStr", marketPrice);
                    intent.setClass(context, LocalSelectPackageActivity.class);
                    startActivity(intent);
                    // LocalSelectPackageActivity plays the reverse pair, in_from_left and
                    // out_from_right, when it is left with the back key.
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                }
                break;
            // Identical launch to the pay text, so either view leads to the package screen with
            // the same data.
            case R.id.layout_select:
                if (localId != null && title != null && price != null && marketPrice != null) {
                    intent = new Intent();
                    intent.putExtra("localID", localId);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("titleStr", title);
                    intent.putExtra("priceStr", price);
                    intent.putExtra("marketPricesStr", marketPrice);
                    intent.setClass(context, LocalSelectPackageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                }
                break;
            case R.id.tv_miyu:
                // Collapsing restores the four-line limit and shows the "more" view again with its
                // label. Expanding raises the limit to 1000 lines and hides the "more" view.
                if (descExpanded == 1) {
                    descExpanded = 0;
                    moreView.setText("阅读全文");
                    moreView.setVisibility(View.VISIBLE);
                    descriptionView.setMaxLines(4);
                } else {
                    descExpanded = 1;
                    descriptionView.setMaxLines(1000);
                    moreView.setVisibility(View.GONE);
                }
                break;
            // Same toggle as tapping the description itself, so both views keep descExpanded and
            // the visible state in step.
            case R.id.tv_more:
                if (descExpanded == 1) {
                    descExpanded = 0;
                    moreView.setText("阅读全文");
                    moreView.setVisibility(View.VISIBLE);
                    descriptionView.setMaxLines(4);
                } else {
                    descExpanded = 1;
                    descriptionView.setMaxLines(1000);
                    moreView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_into_travel_box:
                // Only posts a message from a background thread; what follows the share-button tap
                // is decided by MessageHandler.
                MessageRunnable messageRunnable = new MessageRunnable();
                new Thread(messageRunnable).start();
                break;
            case R.id.image_move_phone:
                // All three conditions must hold: phoneNumber is non-null, phoneNumber is not
                // empty and canCallPhone is true. The prompt text shows phone, which is a separate
                // field from the checked phoneNumber.
                if (phoneNumber != null && !phoneNumber.equals("") && canCallPhone) {
                    com.umeng.a.f.b(context, "local_details_button_phone");
                    CommonUtils.showConfirmDialog(context,
                            "确定要拨打示例公司客服：" + phone, "提示",
                            "确定", "取消", new CallConfirmListener(this));
                }
                break;
        }
    }

}
