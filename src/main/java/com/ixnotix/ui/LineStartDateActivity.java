/*
 * Shows the chosen product and schedule type and loads the group departure dates for that type.
 * onCreate finds the views and builds the image options, then fills the header from intent extras.
 * It then calls loadGroupDates with the triptypeID extra, which shows a loading indicator and
 * queues a request. The request's success and error listeners receive this activity. The close and
 * back buttons are wired last to listener classes that also take this activity.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.ProductPQDetailBean;
import com.ixnotix.network.RequestManager;
import com.ixnotix.utils.CommonUtils;
import com.ixnotix.utils.ScreenUtils;

import java.util.List;

public class LineStartDateActivity extends BaseActivity {

    private ImageView backButton, productImage;
    private TextView titleView, nameView, realityPriceView, marketPriceView, lineView, closeView, typeNameView;
    String imageUrl, productTitle, price, wayType, productId, marketPrice, typeName;
    private d_2 imageLoader = d_2.a();
    /**
     * Static and shared across instances; initViews rebuilds it on each create.
     */
    private static c_2 imageOptions;// imageLoader的设置参数
    private ProgressBar progressBar;
    Context context;
    ScrollView calendarScroll;
    private String beforeDays;
    private String triptypeId;
    List<ProductPQDetailBean> details;
    /**
     * Parsed from the beforeDays extra in bindIntentData.
     */
    int beforeDaysCount;
    String startDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_date_line);
        context = this;
        initViews();
        bindIntentData();
        // Needs triptypeId, which bindIntentData sets, so these two calls cannot swap order.
        loadGroupDates(triptypeId);

        closeView.setOnClickListener(new StartDateCloseClickListener(this));// 关闭

        backButton.setOnClickListener(new StartDateBackClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.f.a("LineStartDateActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.b("LineStartDateActivity");
    }

    private void bindIntentData() {
        Intent i = getIntent();
        imageUrl = i.getStringExtra("image");
        productTitle = i.getStringExtra("ptitle");
        price = i.getStringExtra("price");
        marketPrice = i.getStringExtra("market_price");
        beforeDays = i.getStringExtra("beforeDays");
        // The extra must be a decimal integer string; for example, "3" gives 3. A missing or
        // non-numeric value makes Integer.valueOf throw, and onCreate fails.
        beforeDaysCount=Integer.valueOf(beforeDays);
        triptypeId = i.getStringExtra("triptypeID");
        productId = i.getStringExtra("productID");
        wayType = i.getStringExtra("way_type");
        typeName = i.getStringExtra("type_name");

        closeView.setText("关闭");
        closeView.setTextColor(getResources().getColor(R.drawable.text_more));
        closeView.setBackgroundResource(R.drawable.item_home_background);
        titleView.setText("选择出发日期");

        nameView.setText(productTitle);
        realityPriceView.setText("¥" + price);
        typeNameView.setText("套餐类型：" + typeName);
        // typeName must be present, since equals is called on it. The exact value 默认 hides the
        // type label; any other value shows as 套餐类型：followed by the name.
        if (typeName.equals("默认")) {
            typeNameView.setVisibility(View.GONE);
        }
        marketPriceView.setText(marketPrice);
        // imageOptions is built at the end of initViews, which runs before this method.
        imageLoader.a(imageUrl, productImage, imageOptions);

    }

    private void initViews() {
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        calendarScroll = (ScrollView) this.findViewById(R.id.scrollviewCalendar);

        backButton = (ImageView) this.findViewById(R.id.image_back);
        backButton.setVisibility(View.VISIBLE);
        productImage = (ImageView) this.findViewById(R.id.image);
        closeView = (TextView) this.findViewById(R.id.tv_into_travel_box);
        closeView.setPadding(ScreenUtils.dipToPx(context, 2), ScreenUtils.dipToPx(context, 2), ScreenUtils.dipToPx(context, 2), ScreenUtils.dipToPx(context, 2));
        // Hidden like the close view on the classification screen, though its text and style are
        // set later.
        closeView.setVisibility(View.GONE);

        lineView = (TextView) findViewById(R.id.line);
        LinearLayout.LayoutParams lineParams = (android.widget.LinearLayout.LayoutParams) lineView.getLayoutParams();
        // Indents the divider 120 dp from the left, converted to pixels for the device.
        lineParams.setMargins(ScreenUtils.dipToPx(context, 120), 0, 0, 0);
        lineView.setLayoutParams(lineParams);

        titleView = (TextView) this.findViewById(R.id.tv_title);
        nameView = (TextView) this.findViewById(R.id.title);
        realityPriceView = (TextView) this.findViewById(R.id.reality_price);
        marketPriceView = (TextView) this.findViewById(R.id.market_price);
        typeNameView = (TextView) this.findViewById(R.id.text_type_name);

        // 初始化imageloader
        imageOptions = new c_2.a_2().a(R.drawable.load).b(R.drawable.load).c(R.drawable.load).b()
                .a(new StartDateImageLoadListener(this)).c().a(Bitmap.Config.RGB_565).d();
    }

    // 加载该套餐类型的团期数据
    private void loadGroupDates(String triptypeId) {
        // The loading indicator is shown before the request is queued on the RequestManager queue.
        CommonUtils.showLoading(context);
        GroupDatesRequest groupDatesRequest = new GroupDatesRequest(this, 1, "http://api.travel-app.example/api/mproduct/gettuanqi", new GroupDatesSuccessListener(this),
                                                                    new GroupDatesErrorListener(this), triptypeId);
        RequestManager.getInstance(context).getRequestQueue().add(groupDatesRequest);
    }
}
