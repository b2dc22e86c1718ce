/*
 * Lets the user pick departure and return dates and a traveller count for one visa package, then
 * passes the order to OrderConfirmActivity. onCreate reads the product fields and the package bean
 * from the intent, derives the per-person cap, and shows the starting count and price. It
 * registers the activity itself as click listener for seven views, which onClick tells apart by
 * view ID. The plus and minus buttons move adultCount between minAdult and maxPerPerson and
 * recompute the total. The next button checks both dates, converts them to epoch seconds, and
 * sends everything as bundle extras plus a JSON copy of the order.
 */
package com.ixnotix.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.VisaSelectPackBean;
import com.ixnotix.util.CommonUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签证选择出行时间 & 人数 Activity
 */

public class VisaSelectPersonActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Formats totals as currency in the China locale; with a unit price of 99.5 and 3 people,
     * 298.5 is shown with the yuan symbol and two decimals.
     */
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
    private d_2 imageLoader = d_2.a();
    /**
     * Static, so it is shared by every instance; initViews rebuilds it each time before initData
     * uses it.
     */
    private static c_2 imageOptions;


    // 控件start
    private ImageView backImage;
    private ImageView packageImage;
    private TextView nextText;
    private TextView nameText;
    private TextView realityPriceText;
    private TextView marketPriceText;
    private TextView titleText;
    private TextView travelBoxText;
    private TextView totalPriceView;
    private TextView adultNumText;
    private TextView stockText;
    private ImageView addAdultButton;
    private ImageView downAdultButton;
    // 控件end

    // 传递数据start
    private VisaSelectPackBean packBean;

    /**
     * 图片地址
     */
    private String imageUrl;
    /**
     * 产品名
     */
    private String productName;

    /**
     * 价格
     */
    private String priceStr;

    /**
     * 市场（原）价格
     */
    private String marketPriceStr;

    /**
     * 签证ID
     */
    private String visaId;
    /**
     * 套餐ID
     */
    private String packageId;

    /**
     * 产品类型
     */
    private String proType = "visa";

    /**
     * 是否限制库存
     */
    private String useTotalNum;

    /**
     * 用户填写的开始、结束时间
     */
    String startDate, backDate;

    /**
     * 订单开始、结束时间（秒）
     */
    private String startTime;
    /**
     * startTime and endTime hold whole seconds since the epoch as decimal strings, set when the
     * next button is tapped.
     */
    private String endTime;
    // 传递数据end

    private String adultPrice;
    /**
     * Current traveller count; it starts at 1, matching minAdult, and is moved by the plus and
     * minus buttons.
     */
    private int adultCount = 1;
    private float unitPrice;
    /**
     * totalPrice is adultCount times unitPrice. totalPriceText is its currency-formatted form for
     * display, and totalPriceStr its plain String.valueOf form sent with the order; for example 3
     * × 99.5 gives "298.5".
     */
    private float totalPrice;
    private String totalPriceText;
    private String totalPriceStr;
    /**
     * Upper bound for adultCount: the stock figure when useTotalNum is "1", otherwise
     * Integer.MAX_VALUE.
     */
    private int maxPerPerson;
    private int minAdult = 1;
    private String stock;

    TextView startTimeText, backTimeText;


    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visa_select_person);
        context = this;
        initViews();
        initData();
        // Must follow initData, which sets the unitPrice and maxPerPerson this method reads.
        refreshPriceAndCount();
        nextText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        travelBoxText.setOnClickListener(this);
        downAdultButton.setOnClickListener(this);
        addAdultButton.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        backTimeText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.f.a("VisaSelectPersonActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.b("VisaSelectPersonActivity");
    }

    private void refreshPriceAndCount() {
        // 显示人数
        adultNumText.setText("人数：" + minAdult);
        // 计算总价
        totalPriceStr = String.valueOf(minAdult * unitPrice);
        // The price here is computed from minAdult, which equals the starting adultCount of 1, so
        // the first total shown is one unit price.
        totalPriceText = currencyFormat.format(minAdult * unitPrice);
        totalPriceView.setText(totalPriceText);
        // The count starts at the minimum, so minus is disabled in both branches. Plus is disabled
        // too when the cap is 1 or less (for example a stock of "1"), since no increase is
        // allowed; otherwise plus is left as it is.
        if (maxPerPerson <= 1) {
            disableAddButton();
            disableDownButton();
        } else {
            disableDownButton();
        }
    }

    /**
     * 计算人数上限
     */
    private void computeMaxPerPerson() {
        // Requires useTotalNum to be non-null. When it is "1", stock must be integer text: stock
        // "5" gives a cap of 5, while non-numeric stock throws NumberFormatException. Any other
        // value leaves the count effectively unbounded.
        if(useTotalNum.equals("1")) {
            maxPerPerson = Integer.valueOf(stock);
        } else {
            maxPerPerson = Integer.MAX_VALUE;
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        stockText = (TextView) findViewById(R.id.tv_kucun);
        backImage = (ImageView) findViewById(R.id.image_back);
        packageImage = (ImageView) findViewById(R.id.image);
        downAdultButton = (ImageView) findViewById(R.id.down_adult);
        addAdultButton = (ImageView) findViewById(R.id.add_adult);
        adultNumText = (TextView) findViewById(R.id.adult_num);
        totalPriceView = (TextView) findViewById(R.id.tv_totoal_price);
        startTimeText = (TextView) findViewById(R.id.tv_select_start_time);
        backTimeText = (TextView) findViewById(R.id.tv_select_back_time);
        travelBoxText = (TextView) findViewById(R.id.tv_into_travel_box);
        travelBoxText.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.tv_title);
        nextText = (TextView) findViewById(R.id.tv_next);
        nameText = (TextView) findViewById(R.id.title);
        realityPriceText = (TextView) findViewById(R.id.reality_price);
        marketPriceText = (TextView) findViewById(R.id.market_price);
        imageOptions = new c_2.a_2()
                .a(R.drawable.load).b(R.drawable.load)
                .c(R.drawable.load).b().a(new PersonImageLoadListener(VisaSelectPersonActivity.this))
                .c()
                .a(Bitmap.Config.RGB_565).d();
    }

    /**
     * 初始化数据，包括传过来的数据
     */
    private void initData() {
        /* 获取intent传来的信息，并存入各变量 */
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("imageUrl");
        productName = intent.getStringExtra("titleStr");
        priceStr = intent.getStringExtra("priceStr");
        marketPriceStr = intent.getStringExtra("marketPricesStr");
        useTotalNum = intent.getStringExtra("useTotalNum");
        visaId = intent.getStringExtra("visaID");
        // The package bean is required, since packageId, the adult price and the stock all come
        // from it. adultPrice must be float text; for example "99.5" becomes 99.5f as unitPrice.
        packBean = (VisaSelectPackBean) intent.getParcelableExtra("bean");
        packageId = packBean.getPackageId();
        adultPrice = packBean.getPrice();
        unitPrice = Float.valueOf(adultPrice);
        stock = packBean.getStock();
        travelBoxText.setText("下一步");
        titleText.setText("选择人数");
        nameText.setText(productName);
        realityPriceText.setText(priceStr);
        marketPriceText.setText(marketPriceStr);
        imageLoader.a(imageUrl, packageImage, imageOptions);
        // 计算人数上限
        computeMaxPerPerson();
        // computeMaxPerPerson has already run, so the stock line can show maxPerPerson, which
        // equals stock when the stock limit applies.
        if(useTotalNum.equals("1")) {
            stockText.setVisibility(View.VISIBLE);
            stockText.setText("库存：" + stock + " | 每人最多购买:" + maxPerPerson + "、至少购买："
                    + minAdult);
        }
    }

    /**
     * 构建发送服务器的订单json
     *
     * @return 构建好的json
     */
    private JSONObject buildOrderJson() {
        // Keys mirror the bundle extras sent in onClick; total_num comes from adultCount and
        // total_price from totalPriceStr, both as strings. On JSONException the object is returned
        // holding whatever was put before the failure.
        JSONObject json = new JSONObject();
        try {
            json.put("pro_id", visaId);
            json.put("pro_type", proType);
            json.put("package_id", packageId);
            json.put("product_name", productName);
            json.put("price", adultPrice);
            json.put("total_num", String.valueOf(adultCount));
            json.put("total_price", totalPriceStr);
            json.put("start_time", startTime);
            json.put("end_time", endTime);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Enable增加人数按钮的操作.
     */
    private void enableAddButton() {
        addAdultButton.setImageDrawable(getResources().getDrawable(
                R.drawable.num_add));
        addAdultButton.setEnabled(true);
    }

    /**
     * Disable增加人数按钮的操作.
     */
    private void disableAddButton() {
        addAdultButton.setImageDrawable(getResources().getDrawable(
                R.drawable.edit_product_num_add_no_enable));
        addAdultButton.setEnabled(false);
    }

    /**
     * Enable减少人数按钮的事件.
     */
    private void enableDownButton() {
        downAdultButton.setImageDrawable(getResources().getDrawable(
                R.drawable.num_down));
        downAdultButton.setEnabled(true);
    }

    /**
     * Disable减少人数按钮操作.
     */
    private void disableDownButton() {
        downAdultButton.setImageDrawable(getResources().getDrawable(
                R.drawable.edit_product_num_des_no_enable));
        downAdultButton.setEnabled(false);
    }

    /**
     * 更新总价
     */
    private void updateTotalPrice() {
        // Recomputes all three price fields from adultCount, so it must run after every count
        // change; for example 2 × 99.5 = 199.0, and totalPriceStr becomes "199.0".
        totalPrice = adultCount * unitPrice;
        totalPriceText = currencyFormat.format(totalPrice);
        totalPriceStr = String.valueOf(totalPrice);
        totalPriceView.setText(totalPriceText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:// 下一步
                // Both dates must be chosen before continuing; each missing one stops with a toast
                // and leaves startTime and endTime unchanged.
                if (startDate == null) {
                    CommonUtils.showToast(context, "请选择出发时间");
                    break;
                }
                if (backDate == null) {
                    CommonUtils.showToast(context, "请选择返回时间");
                    break;
                }
                // 验证时间合法性
                Date startDay = null, backDay = null;
                // Each date is parsed as midnight in the device's default time zone, and the
                // milliseconds are then divided by 1000, so 1,500,000,000,000 ms becomes
                // 1500000000 seconds.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd");
                try {
                    startDay = simpleDateFormat.parse(startDate);
                    backDay = simpleDateFormat.parse(backDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long startSecond = startDay.getTime() / 1000;
                long endSecond = backDay.getTime() / 1000;
                // The strings are stored before the order check below, so a rejected pair still
                // overwrites them. Only a return strictly before departure is rejected; a same-day
                // trip passes because equal seconds are allowed.
                startTime = String.valueOf(startSecond);
                endTime = String.valueOf(endSecond);
                // 比较结束时间和开始时间
                if (endSecond < startSecond) {
                    CommonUtils.showToast(context, "返回时间需在出发时间后");
                    break;
                }

                // 友盟事件统计
                com.umeng.a.f.b(context, "visa_suitcase");
                // The order reaches the next screen twice: as separate bundle strings and as the
                // JSON string from buildOrderJson under "json".
                Intent intentNext = new Intent(context,
                        OrderConfirmActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pro_id", visaId);
                bundle.putString("pro_type", proType);
                bundle.putString("start_time", startTime);
                bundle.putString("end_time", endTime);
                bundle.putString("package_id", packageId);
                bundle.putString("product_name", productName);
                bundle.putString("adult_price", adultPrice);
                bundle.putString("adult_num", String.valueOf(adultCount));
                bundle.putString("total_price", totalPriceStr);
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("json", buildOrderJson().toString());
                intentNext.putExtras(bundle);
                startActivity(intentNext);
                break;
            case R.id.down_adult:// 减少成人数量
                // After the decrement, reaching minAdult disables minus; going from 3 down to 2
                // with minAdult 1 leaves both buttons enabled. Plus is re-enabled in both branches
                // because the count is now below the cap.
                adultCount--;
                adultNumText.setText("人数：" + adultCount);
                if (adultCount == minAdult) {
                    disableDownButton();
                    enableAddButton();
                    adultNumText.setText("人数：" + adultCount);
                } else {
                    enableDownButton();
                    enableAddButton();
                    adultNumText.setText("人数：" + adultCount);
                }
                updateTotalPrice();
                break;
            case R.id.add_adult:// 增加成人数量
                // Reaching or passing maxPerPerson clamps the count to the cap and disables plus;
                // with a cap of 3, going from 2 to 3 disables plus and leaves minus enabled.
                adultCount++;
                adultNumText.setText("人数：" + adultCount);
                if (adultCount >= maxPerPerson) {
                    adultCount = maxPerPerson;
                    enableDownButton();
                    disableAddButton();
                    adultNumText.setText("人数：" + adultCount);
                } else {
                    enableDownButton();
                    enableAddButton();
                    adultNumText.setText("人数：" + adultCount);
                }
                updateTotalPrice();
                break;
            case R.id.image_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
                break;
            case R.id.tv_select_start_time:
                // 初始化出发时间为当天
                Calendar startCalendar = Calendar.getInstance(Locale.CHINA);
                Date nowTime = new Date();
                startCalendar.setTime(nowTime);
                int syear = startCalendar.get(Calendar.YEAR);
                int smonthOfYear = startCalendar.get(Calendar.MONTH);
                int sdayOfMonth = startCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog startDialog = new DatePickerDialog(context, new StartDateSetListener(this),
                        syear, smonthOfYear, sdayOfMonth);
                startDialog.setTitle("选择您的出发日期");
                startDialog.show();
                break;
            case R.id.tv_select_back_time:
                // Works like the departure picker, but the result goes to BackDateSetListener, and
                // it also opens on today rather than on the chosen departure date.
                Calendar backCalendar = Calendar.getInstance(Locale.CHINA);
                Date nowTime11 = new Date();
                backCalendar.setTime(nowTime11);
                int year = backCalendar.get(Calendar.YEAR);
                int monthOfYear = backCalendar.get(Calendar.MONTH);
                int dayOfMonth = backCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog backDialog = new DatePickerDialog(context, new BackDateSetListener(this),
                        year, monthOfYear, dayOfMonth);
                backDialog.setTitle("选择您的返回日期");
                backDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the same slide animation as the back icon in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        }
        return false;
    }
}
