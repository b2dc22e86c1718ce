/*
 * Runs a booking step where the user picks adult, child and room counts for one product and
 * watches the price change. Product data and limits arrive as string Intent extras, which
 * readIntentExtras parses into ints. updatePriceDisplay then sets the starting counts and button
 * states. Each plus or minus click in onClick changes the shared counters, corrects them against
 * the limits, re-clamps rooms and recomputes totalPrice. The views must be bound before the extras
 * are read, because reading writes into them. Next packs the selection into a Bundle, including a
 * JSON copy, for OrderConfirmActivity.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyApplication;
import com.ixnotix.util.CommonUtils;
import com.ixnotix.util.DateFormatter;
import com.ixnotix.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room/person selection screen. Controls adult/child/room counts and computes pricing.
 */
public class LineRoomPersonSelectActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImage, productImage;
    private TextView titleText, nextButton;
    /**
     * price and marketPrice are shown only as text. nextStepLabel holds the "type_name" extra,
     * which is shown as the package type and forwarded in the order.
     */
    private String productTitle, price, marketPrice, nextStepLabel;
    private String imageUrl;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView stockText, adultPriceText, childPriceText, roomPriceText;
    private TextView adultNumText, roomNumText, childNumText;
    private Context context;
    /**
     * String forms of the extras. adultPriceText2 and childPriceText2 go into the order unchanged.
     * roomNum is used as the number of people per room when rooms are counted, so it must parse to
     * a positive integer.
     */
    private String productId, tripTypeId, adultPriceText2, childPriceText2, roomNum, roomSendPrice;
    private DisplayImageOptions displayOptions;
    private TextView titleLabel, marketPriceText, realityPriceText, diffPriceText, totalPriceText;
    /**
     * Live selection state read by every price and clamp method. All three are reset in onCreate
     * and then overwritten by updatePriceDisplay.
     */
    private int adultNum, childNum, roomCount;
    private LinearLayout childLayout;
    private ImageView downAdultImage, addAdultImage, addChildImage, downChildImage, addRoomImage, downRoomImage;
    /**
     * Integer forms of the unit prices and the per-room difference. The extras must be whole
     * numbers, because Integer.valueOf throws NumberFormatException on decimals.
     */
    private int adultPriceValue, childPriceValue, roomSendPriceValue;
    private TextView childLineText;
    /**
     * Raw limit strings. They are parsed in readIntentExtras, and availableCount is also shown
     * verbatim in the stock text.
     */
    private String availableCount, maxBuyCount, minBuyCountText;
    private TextView nextStepText;
    private TextView lineView;
    private TextView sfpfText;
    private TextView typeNameText;
    private TextView startDateText;
    private LinearLayout sfpfLayout;
    private String isCruises;

    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
    private int maxBuyCountValue;
    /**
     * Fixed product-type tag, sent as pro_type in both the Bundle and the JSON.
     */
    private String proType = "itinerary";
    /**
     * The value "0" hides the child row and routes all pricing through updateAdultPriceOnly. Any
     * other value enables child counters and child pricing. It must be non-null, because it is
     * compared with equals.
     */
    private String containChildPrice;
    private ImageView roomSwitchImage;
    /**
     * A value of 1 means the room difference is not charged, and 0 means it is added to the total.
     * It starts at 1, is forced to 0 for one way type, and is flipped by the switch.
     */
    private int isFlatshare;
    private MyApplication app;
    /**
     * endDate and days come from the application object at creation. A null endDate blocks the
     * Next button.
     */
    private String endDate;
    private String days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_person_select);
        context = this;
        app = (MyApplication) getApplication();
        // Read once here and passed on unchanged when the order screen is opened.
        days = app.getDays();
        endDate = app.getEnd();
        // These zeroes are placeholders: updatePriceDisplay replaces adultNum and roomCount before
        // the screen is interactive.
        adultNum = 0;
        childNum = 0;
        roomCount = 0;
        isFlatshare = 1;
        // Order matters. readIntentExtras writes into views bound here and uses context for the
        // screen-width check. updatePriceDisplay needs the parsed limits and prices.
        bindViews();

        readIntentExtras();
        updatePriceDisplay();

        // One listener serves every button, and onClick dispatches on the view id.
        nextButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        nextStepText.setOnClickListener(this);
        roomSwitchImage.setOnClickListener(this);

        downAdultImage.setOnClickListener(this);
        addAdultImage.setOnClickListener(this);
        downChildImage.setOnClickListener(this);
        addChildImage.setOnClickListener(this);
        downRoomImage.setOnClickListener(this);
        addRoomImage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.a("LineRoomPersonSelectActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.b("LineRoomPersonSelectActivity");
    }

    /**
     * Applies min/max buy constraints and updates all price/count displays.
     */
    private void updatePriceDisplay() {
        // Starting adults: the stock-clamped minimum, raised to 2 when the cap allows at least 2
        // and the minimum is at most 2. With min 1 and cap 5 this gives 2, with min 3 it gives 3,
        // and with cap 1 and min 1 it gives 1.
        adultNum = minBuyCount;
        if (maxPerPerson >= 2 && minBuyCount <= 2) {
            adultNum = 2;
        }
        adultNumText.setText(adultNum + "");
        // Calculate initial room count
        if (adultNum % Integer.valueOf(roomNum) == 0) {
            roomCount = adultNum / Integer.valueOf(roomNum);
        } else {
            roomCount = adultNum / Integer.valueOf(roomNum) + 1;
        }
        roomNumText.setText(roomCount + "");
        // Provisional values. Both branches below recompute the total and the difference through
        // the price helpers, which also honour isFlatshare.
        diffPriceText.setText("¥0");
        totalPrice = String.valueOf(adultNum * adultPriceValue);
        totalPriceText.setText("¥" + totalPrice);

        // Adult-only pricing: the child row is hidden and only the adult and room buttons are
        // configured.
        if (containChildPrice.equals("0")) {
            updateAdultPriceOnly();
            childLineText.setVisibility(View.GONE);
            childLayout.setVisibility(View.GONE);
            // When the minimum equals the cap, the count can't move, so both adult buttons are
            // disabled.
            if (minEqualsMax) {
                disableDownAdult();
                disableAddAdult();
            } else if (adultNum <= 1) {
                disableDownAdult();
                disableAddAdult();
            } else {
                // A minimum of at least 2 means the start is already the minimum. A minimum of at
                // most 1 with a cap of exactly 2 means the start of 2 is already the cap.
                if (minBuyCount >= 2) {
                    disableDownAdult();
                } else if (minBuyCount <= 1) {
                    if (maxPerPerson == 2) {
                        disableAddAdult();
                    }
                }
            }
            // Rooms equal adults only when each adult needs a room, for example roomNum 1 or a
            // single adult, so more rooms are impossible. Otherwise the start is the minimum room
            // count, so only decrement is blocked.
            if (roomCount == adultNum) {
                disableAddRoom();
                disableDownRoom();
            } else {
                disableDownRoom();
            }
        } else {
            updateAdultChildPrice();
            childNumText.setText(childNum + "");
            // With the minimum equal to the cap, adults plus children is fixed. A total of at most
            // 1 locks everything. Otherwise the start is all adults and no children, so adding an
            // adult or removing a child is impossible.
            if (minEqualsMax) {
                if (minBuyCount <= 1) {
                    disableAddAdult();
                    disableDownAdult();
                    disableAddChild();
                    disableDownChild();
                } else {
                    disableAddAdult();
                    disableDownChild();
                }
            } else {
                // As in the adult-only case, one adult means a cap below 2. A minimum of at least
                // 2 pins the starting total. A cap of 2 is already reached by the starting 2
                // adults.
                if (adultNum <= 1) {
                    disableAddAdult();
                    disableDownAdult();
                    disableAddChild();
                    disableDownChild();
                } else {
                    if (minBuyCount >= 2) {
                        disableDownAdult();
                        disableDownChild();
                    } else if (minBuyCount <= 1) {
                        if (maxPerPerson == 2) {
                            disableAddAdult();
                            disableDownChild();
                            disableAddChild();
                        }
                    }
                }
                // Children always start at 0, so child decrement is disabled in every non-fixed
                // case.
                disableDownChild();
            }
            // The room check here compares against adults plus children, unlike the adult-only
            // branch.
            if (roomCount == adultNum + childNum) {
                disableAddRoom();
                disableDownRoom();
            } else {
                disableDownRoom();
            }
        }
    }

    /** Binds all views from the layout. */
    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.image_back);
        productImage = (ImageView) findViewById(R.id.image);

        downAdultImage = (ImageView) findViewById(R.id.down_adult);
        addAdultImage = (ImageView) findViewById(R.id.add_adult);
        downChildImage = (ImageView) findViewById(R.id.down_child);
        addChildImage = (ImageView) findViewById(R.id.add_child);
        downRoomImage = (ImageView) findViewById(R.id.down_room);
        addRoomImage = (ImageView) findViewById(R.id.add_room);
        roomSwitchImage = (ImageView) findViewById(R.id.whether_room);

        stockText = (TextView) findViewById(R.id.tv_kucun);
        adultPriceText = (TextView) findViewById(R.id.tv_one_price_adult);
        childPriceText = (TextView) findViewById(R.id.tv_one_price_child);
        roomPriceText = (TextView) findViewById(R.id.tv_one_price_room);

        adultNumText = (TextView) findViewById(R.id.adult_num);
        roomNumText = (TextView) findViewById(R.id.room_num);
        childNumText = (TextView) findViewById(R.id.child_num);
        diffPriceText = (TextView) findViewById(R.id.tv_dfcj);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        childLineText = (TextView) findViewById(R.id.line_on_child);
        childLayout = (LinearLayout) findViewById(R.id.layout_child);

        nextStepText = (TextView) findViewById(R.id.tv_into_travel_box);
        // The next-step label starts hidden. Navigation uses the tv_next button handled in
        // onClick.
        nextStepText.setVisibility(View.GONE);
        lineView = (TextView) findViewById(R.id.line);
        sfpfText = (TextView) findViewById(R.id.tv_line_sfpf);
        typeNameText = (TextView) findViewById(R.id.tv_type_name);
        startDateText = (TextView) findViewById(R.id.tv_start_date);
        sfpfLayout = (LinearLayout) findViewById(R.id.layout_sfpf);

        // Indents the divider by 120 dp, converted to pixels so the offset matches across screen
        // densities.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        layoutParams.setMargins(ScreenUtils.dpToPx(context, 120.0F), 0, 0, 0);
        lineView.setLayoutParams(layoutParams);

        titleText = (TextView) findViewById(R.id.tv_title);
        nextButton = (TextView) findViewById(R.id.tv_next);
        titleLabel = (TextView) findViewById(R.id.title);
        realityPriceText = (TextView) findViewById(R.id.reality_price);
        marketPriceText = (TextView) findViewById(R.id.market_price);

        // Image options for the product picture, with R.drawable.load passed to three builder
        // calls. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .a(R.drawable.load)
                .b(R.drawable.load)
                .c(R.drawable.load)
                .b()
                .a(new ProductImageDisplayer(this))
                .c()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d();
    }

    /** Reads all extras from the starting Intent. */
    private void readIntentExtras() {
        Intent intent = getIntent();

        // Every extra is a string. The numeric ones are parsed below, so a missing or non-integer
        // value throws NumberFormatException during onCreate.
        imageUrl = intent.getStringExtra("image");
        productTitle = intent.getStringExtra("ptitle");
        price = intent.getStringExtra("price");
        marketPrice = intent.getStringExtra("market_price");
        productId = intent.getStringExtra("productID");
        tripTypeId = intent.getStringExtra("triptypeID");
        nextStepLabel = intent.getStringExtra("type_name");
        startTime = intent.getStringExtra("takeoffdatetime");
        wayType = intent.getStringExtra("way_type");
        // isCruises is kept as the string "1" or "0" because it is forwarded only as a string
        // value. wayType must be non-null for these equals calls.
        if (wayType.equals("邮轮")) {
            isCruises = "1";
        } else {
            isCruises = "0";
        }
        // For this way type, flat-share is switched off for the whole screen and its row is
        // hidden, so the room difference is always charged.
        if (wayType.equals("自由行")) {
            isFlatshare = 0;
            sfpfText.setVisibility(View.GONE);
            sfpfLayout.setVisibility(View.GONE);
        }

        adultPriceText2 = intent.getStringExtra("adultprice");
        adultPriceText.setText("(单价:¥" + adultPriceText2 + ")");

        containChildPrice = intent.getStringExtra("containchildprice");
        childPriceText2 = intent.getStringExtra("childprice");
        childPriceText.setText("(单价:¥" + childPriceText2 + ")");

        roomNum = intent.getStringExtra("roomnum");
        roomSendPrice = intent.getStringExtra("roomsendprice");
        roomPriceText.setText("(房差:¥" + roomSendPrice + ")");

        availableCount = intent.getStringExtra("availablecount");
        minBuyCountText = intent.getStringExtra("minbuycount");
        maxBuyCount = intent.getStringExtra("maxbuycount");

        // Parsed once here. Later arithmetic uses these ints while the original strings are
        // forwarded unchanged.
        roomNumValue = Integer.valueOf(roomNum);
        roomSendPriceValue = Integer.valueOf(roomSendPrice);

        availableCount2 = Integer.valueOf(availableCount);
        // This parse is replaced two lines below by the stock-clamped minimum.
        minBuyCount = Integer.valueOf(minBuyCountText);
        maxBuyCountValue = Integer.valueOf(maxBuyCount);

        adultPriceValue = Integer.valueOf(adultPriceText2);
        childPriceValue = Integer.valueOf(childPriceText2);

        // The cap is the smaller of stock and max-buy: stock 3 and max 5 give 3. The minimum is
        // clamped the same way, so stock 3 and min 4 give 3, and the starting count never exceeds
        // stock.
        maxPerPerson = Integer.valueOf(availableCount) > Integer.valueOf(maxBuyCount) ? Integer.valueOf(maxBuyCount) : Integer.valueOf(availableCount);
        minBuyCount = Integer.valueOf(availableCount) > Integer.valueOf(minBuyCountText) ? Integer.valueOf(minBuyCountText) : Integer.valueOf(availableCount);

        // Marks a fixed-size purchase. For example, stock 2, min 2 and max 6 clamp to min 2 and
        // cap 2, so the flag is true and the click handlers trade adults for children instead of
        // changing the total.
        if (minBuyCount == maxPerPerson) {
            minEqualsMax = true;
        } else {
            minEqualsMax = false;
        }

        stockText.setVisibility(View.VISIBLE);
        // Shows the raw stock but the clamped cap and minimum, so the last two may differ from the
        // extras.
        stockText.setText("库存:" + availableCount + " | 每人最多购买:" + maxPerPerson + "、至少购买：" + minBuyCount);

        typeNameText.setText("套餐类型：" + nextStepLabel);
        // The package-type row is hidden when the type name equals the literal default label.
        if (nextStepLabel.equals("默认")) {
            typeNameText.setVisibility(View.GONE);
        }
        startDateText.setText("出游日期：" + DateFormatter.format(startTime));

        nextStepText.setText("下一步");
        // setTextSize uses sp by default, so screens narrower than 500 px get 12 sp text.
        if (ScreenUtils.getScreenWidth(context) < 500) {
            nextStepText.setTextSize(12);
        }
        titleText.setText("房间|人数选择");

        titleLabel.setText(productTitle);
        realityPriceText.setText("¥" + price);
        marketPriceText.setText(marketPrice);

        // Loads the product picture with the options built in bindViews, which must already have
        // run.
        imageLoader.displayImage(imageUrl, productImage, displayOptions);
    }

    // -------------------------------------------------------------------------
    // Data model fields
    // -------------------------------------------------------------------------
    private String startTime, totalPrice, wayType;
    /**
     * minBuyCount and maxPerPerson hold the stock-clamped limits that every counter handler checks
     * against.
     */
    private int roomNumValue, availableCount2, minBuyCount, maxPerPerson;
    private boolean minEqualsMax;

    /** Builds a JSONObject with all current booking fields. */
    private JSONObject buildOrderJson() {
        // Uses the same keys and values as the first fourteen Bundle entries on Next, with counts
        // stored as strings. The object is created before any put, so on JSONException the partly
        // filled object is returned rather than null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("pro_id", productId);
            jsonObject.put("pro_type", proType);
            jsonObject.put("trip_id", tripTypeId);
            jsonObject.put("type_name", nextStepLabel);
            jsonObject.put("product_name", productTitle);
            jsonObject.put("start_time", startTime);
            jsonObject.put("adult_num", String.valueOf(adultNum));
            jsonObject.put("adult_price", adultPriceText2);
            jsonObject.put("kid_num", String.valueOf(childNum));
            jsonObject.put("kid_price", childPriceText2);
            jsonObject.put("total_price", totalPrice);
            jsonObject.put("total_room", String.valueOf(roomCount));
            jsonObject.put("is_flatshare", String.valueOf(isFlatshare));
            jsonObject.put("is_cruises", isCruises);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Handles click events for this activity. Responds to back, next, adult/child/room increment/decrement.
     */
    @Override
    public void onClick(View v) {
        // Every counter case changes the field first, shows it, then corrects it against the
        // limits, resets button states, re-clamps rooms and recomputes the price.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.down_adult:
                // The decrement is shown immediately. The branches below may overwrite the field
                // and the text when the new value breaks a limit.
                adultNum--;
                adultNumText.setText(adultNum + "");
                if (containChildPrice.equals("0")) {
                    // Floors adults at the minimum. With min 2 and 3 adults, a press gives 2,
                    // which equals the minimum, so decrement is disabled.
                    if (adultNum <= minBuyCount) {
                        adultNum = minBuyCount;
                        disableDownAdult();
                        enableAddAdult();
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    } else {
                        enableAddAdult();
                        enableDownAdult();
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    }
                    // Rooms are clamped before the price is computed, because the non-flat-share
                    // total reads roomCount.
                    clampRoomCountAdult();
                    updateAdultPriceOnly();
                } else {
                    // Fixed total: removing an adult adds a child so the sum stays at the minimum.
                    // With min 4, going from 3 adults to 2 sets children to 4 - 2 = 2. Adults
                    // never drop below 1.
                    if (minEqualsMax) {
                        if (adultNum <= 1) {
                            adultNum = 1;
                            childNum = minBuyCount - adultNum;
                            disableDownAdult();
                            enableAddAdult();
                            disableAddChild();
                            enableDownChild();
                            adultNumText.setText(adultNum + "");
                            childNumText.setText(childNum + "");
                        } else if (adultNum < minBuyCount && adultNum > 1) {
                            childNum = minBuyCount - adultNum;
                            enableDownAdult();
                            enableAddAdult();
                            enableAddChild();
                            enableDownChild();
                            adultNumText.setText(adultNum + "");
                            childNumText.setText(childNum + "");
                        }
                    } else {
                        // The new sum equals the minimum, so neither adults nor children may go
                        // lower.
                        if (adultNum + childNum == minBuyCount) {
                            disableDownAdult();
                            enableAddAdult();
                            disableDownChild();
                            enableAddChild();
                            adultNumText.setText(adultNum + "");
                            childNumText.setText(childNum + "");
                        } else if (adultNum == 1 && adultNum + childNum > minBuyCount) {
                            adultNum = 1;
                            disableDownAdult();
                            enableAddAdult();
                            enableDownChild();
                            enableAddChild();
                            adultNumText.setText(adultNum + "");
                            childNumText.setText(childNum + "");
                        } else if (adultNum + childNum + 1 == minBuyCount && adultNum > 1) {
                            childNum++;
                            enableDownAdult();
                            enableAddAdult();
                            enableDownChild();
                            enableAddChild();
                            adultNumText.setText(adultNum + "");
                            childNumText.setText(childNum + "");
                        } else if (adultNum + childNum + 1 == minBuyCount && adultNum == 1) {
                            childNum++;
                            disableDownAdult();
                            enableAddAdult();
                            enableDownChild();
                            enableAddChild();
                            adultNumText.setText(adultNum + "");
                            childNumText.setText(childNum + "");
                        } else if (adultNum + childNum > minBuyCount && adultNum + childNum < maxPerPerson && childNum != 0) {
                            enableDownAdult();
                            enableAddAdult();
                            enableDownChild();
                            enableAddChild();
                            adultNumText.setText(adultNum + "");
                            childNumText.setText(childNum + "");
                        } else if (adultNum + childNum > minBuyCount && adultNum + childNum < maxPerPerson && childNum == 0) {
                            enableDownAdult();
                            enableAddAdult();
                            disableDownChild();
                            enableAddChild();
                            adultNumText.setText(adultNum + "");
                            childNumText.setText(childNum + "");
                        }
                    }
                    // Rooms are clamped against adults only, even though children are selected.
                    clampRoomCount();
                    updateAdultChildPrice();
                }
                break;
            case R.id.add_adult:
                //总数量<库存 && 成人数量<最大可买
                adultNum++;
                adultNumText.setText(adultNum + "");
                if (containChildPrice.equals("0")) {
                    // Caps adults at maxPerPerson. With cap 4 and 4 adults, a press gives 5, which
                    // is pulled back to 4 and disables increment.
                    if (adultNum >= maxPerPerson) {
                        adultNum = maxPerPerson;
                        enableDownAdult();
                        disableAddAdult();
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    } else {
                        enableAddAdult();
                        enableDownAdult();
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    }
                    clampRoomCountAdult();
                    updateAdultPriceOnly();
                } else {
                    // Fixed total: adding an adult removes a child. With cap 4, 2 adults and 2
                    // children become 3 adults and 4 - 3 = 1 child. Reaching the cap zeroes
                    // children.
                    if (minEqualsMax) {
                        if (adultNum >= maxPerPerson) {
                            adultNum = maxPerPerson;
                            childNum = 0;
                            enableDownAdult();
                            disableAddAdult();
                            enableAddChild();
                            disableDownChild();
                            adultNumText.setText(adultNum + "");
                            childNumText.setText(childNum + "");
                        } else {
                            childNum = maxPerPerson - adultNum;
                            enableDownAdult();
                            enableAddAdult();
                            enableDownChild();
                            enableAddChild();
                            adultNumText.setText(adultNum + "");
                            childNumText.setText(childNum + "");
                        }
                    } else {
                        // When the sum reaches the cap, adults are pulled back so adults plus
                        // children equals the cap. With cap 5 and 2 children, 3 adults become 4,
                        // then 5 - 2 = 3, and both increments are disabled.
                        if (adultNum + childNum >= maxPerPerson) {
                            adultNum = maxPerPerson - childNum;
                            enableDownAdult();
                            disableAddAdult();
                            disableAddChild();
                            if (childNum == 0) {
                                disableDownChild();
                            } else {
                                enableDownChild();
                            }
                            adultNumText.setText(adultNum + "");
                            childNumText.setText(childNum + "");
                        } else {
                            enableDownAdult();
                            enableAddAdult();
                            enableAddChild();
                            if (childNum == 0) {
                                disableDownChild();
                            } else {
                                enableDownChild();
                            }
                            adultNumText.setText(adultNum + "");
                            childNumText.setText(childNum + "");
                        }
                    }
                    clampRoomCount();
                    updateAdultChildPrice();
                }
                break;
            case R.id.down_child:
                childNum--;
                childNumText.setText(childNum + "");
                // Fixed total: removing a child adds an adult. With min 3, 1 adult and 2 children
                // become 2 adults and 1 child. At 0 children all places are adults, so adding an
                // adult is blocked.
                if (minEqualsMax) {
                    if (childNum <= 0) {
                        childNum = 0;
                        adultNum = minBuyCount - childNum;
                        disableDownChild();
                        enableAddChild();
                        enableDownAdult();
                        disableAddAdult();
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    } else if (childNum < minBuyCount && adultNum > 0) {
                        adultNum = minBuyCount - childNum;
                        enableAddAdult();
                        enableDownAdult();
                        enableAddChild();
                        enableDownChild();
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    }
                } else {
                    // The new sum equals the minimum, so both decrements are blocked.
                    if (adultNum + childNum == minBuyCount) {
                        disableDownChild();
                        enableAddChild();
                        enableAddAdult();
                        disableDownAdult();
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    } else if (childNum == 0 && adultNum + childNum > minBuyCount) {
                        childNum = 0;
                        enableAddChild();
                        disableDownChild();
                        enableAddAdult();
                        if (adultNum == 1) {
                            disableDownAdult();
                        } else {
                            enableDownAdult();
                        }
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    } else if (adultNum + childNum > minBuyCount && childNum > 0) {
                        enableAddChild();
                        enableDownChild();
                        enableAddAdult();
                        if (adultNum == 1) {
                            disableDownAdult();
                        } else {
                            enableDownAdult();
                        }
                    } else if (adultNum + childNum + 1 == minBuyCount && childNum > 0) {
                        adultNum++;
                        enableDownAdult();
                        enableAddAdult();
                        enableDownChild();
                        enableAddChild();
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    } else if (adultNum + childNum + 1 == minBuyCount && childNum == 0) {
                        adultNum++;
                        enableDownAdult();
                        enableAddAdult();
                        disableDownChild();
                        enableAddChild();
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    }
                }
                // Child decrement always uses child-inclusive pricing, since it is only meaningful
                // when child pricing is on.
                clampRoomCount();
                updateAdultChildPrice();
                break;

            case R.id.add_child:
                childNum++;
                childNumText.setText(childNum + "");
                if (minEqualsMax) {
                    // Fixed total: children stop at cap - 1 so at least one adult remains. With
                    // cap 4, children max out at 3 and adults become 4 - 3 = 1.
                    if (childNum >= maxPerPerson - 1) {
                        childNum = maxPerPerson - 1;
                        adultNum = maxPerPerson - childNum;
                        disableAddChild();
                        enableDownChild();
                        enableAddAdult();
                        disableDownAdult();
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    } else {
                        adultNum = maxPerPerson - childNum;
                        enableAddAdult();
                        enableDownAdult();
                        enableAddChild();
                        enableDownChild();
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    }
                } else {
                    // When the sum reaches the cap, children are pulled back. With cap 5 and 3
                    // adults, 2 children become 3, then 5 - 3 = 2, and both increments are
                    // disabled.
                    if (adultNum + childNum >= maxPerPerson) {
                        childNum = maxPerPerson - adultNum;
                        disableAddChild();
                        enableDownChild();
                        disableAddAdult();
                        if (adultNum > 1) {
                            enableDownAdult();
                        } else {
                            disableDownAdult();
                        }
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    } else {
                        enableAddAdult();
                        enableAddChild();
                        enableDownChild();
                        if (adultNum > 1) {
                            enableDownAdult();
                        } else {
                            disableDownAdult();
                        }
                        adultNumText.setText(adultNum + "");
                        childNumText.setText(childNum + "");
                    }
                }
                clampRoomCount();
                updateAdultChildPrice();
                break;
            case R.id.down_room:
                // The floor is the minimum rooms needed for the adults. With 3 adults and roomNum
                // 2 the minimum is 2, so going from 3 rooms to 2 disables decrement.
                roomCount--;
                roomNumText.setText(roomCount + "");
                // With flat-share on, the room count does not affect the price, so only the
                // buttons change. With it off, the room difference is recomputed.
                if (isFlatshare == 1) {
                    if ((roomCount) <= calcRoomCount()) {
                        enableAddRoom();
                        disableDownRoom();
                    } else {
                        enableAddRoom();
                        enableDownRoom();
                    }
                    roomNumText.setText(roomCount + "");
                } else {
                    if (roomCount <= calcRoomCount()) {
                        enableAddRoom();
                        disableDownRoom();
                    } else {
                        enableAddRoom();
                        enableDownRoom();
                    }
                    roomNumText.setText(roomCount + "");
                    if (containChildPrice.equals("0")) {
                        updateAdultPriceOnly();
                    } else {
                        updateAdultChildPrice();
                    }
                }
                break;

            case R.id.add_room:
                roomCount++;
                roomNumText.setText(roomCount + "");
                if (isFlatshare == 1) {
                    // The ceiling is one room per adult. Reaching adultNum rooms disables
                    // increment.
                    if (roomCount < adultNum) {
                        enableAddRoom();
                        enableDownRoom();
                    } else if (roomCount >= adultNum) {
                        disableAddRoom();
                        enableDownRoom();
                    }
                    roomNumText.setText(roomCount + "");
                } else {
                    if (roomCount < adultNum) {
                        enableAddRoom();
                        enableDownRoom();
                    } else {
                        disableAddRoom();
                        enableDownRoom();
                    }
                    roomNumText.setText(roomCount + "");
                    if (containChildPrice.equals("0")) {
                        updateAdultPriceOnly();
                    } else {
                        updateAdultChildPrice();
                    }
                }
                break;
            case R.id.whether_room:
                // Flips flat-share and its switch icon, then recomputes inline with the same
                // formulas as updateAdultPriceOnly and updateAdultChildPrice.
                if (isFlatshare == 1) {
                    isFlatshare = 0;
                    roomSwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_select_off));
                    if (containChildPrice.equals("0")) {
                        // Room difference = (places in booked rooms - adults) × roomSendPrice.
                        // With roomNum 2, 3 rooms, 4 adults and a difference of 300, that is (6 -
                        // 4) × 300 = 600. Only adultNum is subtracted.
                        totalPrice = String.valueOf((adultNum * adultPriceValue) + (roomNumValue * roomCount - adultNum) * roomSendPriceValue);
                        totalPriceText.setText("¥" + totalPrice);
                        diffPriceText.setText("¥" + (roomNumValue * roomCount - adultNum) * roomSendPriceValue);
                    } else {
                        totalPrice = String.valueOf((roomNumValue * roomCount - adultNum) * roomSendPriceValue + (adultNum * adultPriceValue) + childNum * childPriceValue);
                        totalPriceText.setText("¥" + totalPrice);
                        diffPriceText.setText("¥" + (roomNumValue * roomCount - adultNum) * roomSendPriceValue);
                    }
                } else if (isFlatshare == 0) {
                    isFlatshare = 1;
                    roomSwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.switch_select_on));
                    if (containChildPrice.equals("0")) {
                        totalPrice = String.valueOf((adultNum * adultPriceValue));
                        totalPriceText.setText("¥" + totalPrice);
                        diffPriceText.setText("¥0");
                    } else {
                        totalPrice = String.valueOf((adultNum * adultPriceValue + childNum * childPriceValue));
                        totalPriceText.setText("¥" + totalPrice);
                        diffPriceText.setText("¥0");
                    }
                }
                break;
            case R.id.tv_next:
                // Both endDate and productId must be non-null. Otherwise a toast is shown and the
                // screen stays open.
                if (endDate == null) {
                    CommonUtils.showToast(context, "获取目的地失败，请稍后重试");
                    return;
                }
                if (productId == null) {
                    CommonUtils.showToast(context, "获取产品地址失败，请稍后重试");
                    return;
                }
                // Analytics tag and navigation to order confirmation
                MobclickAgent.b(context, "vacation_suitcase");
                Intent intent = new Intent(context, OrderConfirmActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pro_id", productId);
                bundle.putString("pro_type", proType);
                bundle.putString("trip_id", tripTypeId);
                bundle.putString("type_name", nextStepLabel);
                bundle.putString("product_name", productTitle);
                bundle.putString("start_time", startTime);
                bundle.putString("adult_num", String.valueOf(adultNum));
                bundle.putString("adult_price", adultPriceText2);
                bundle.putString("kid_num", String.valueOf(childNum));
                bundle.putString("kid_price", childPriceText2);
                bundle.putString("total_price", totalPrice);
                bundle.putString("total_room", String.valueOf(roomCount));
                bundle.putString("is_flatshare", String.valueOf(isFlatshare));
                bundle.putString("is_cruises", isCruises);
                bundle.putString("end", endDate);
                bundle.putString("days", days);
                bundle.putString("imageUrl", imageUrl);
                // dfcj carries the displayed difference text, including its currency prefix, not a
                // bare number.
                bundle.putString("dfcj", diffPriceText.getText().toString());

                JSONObject jsonObject = buildOrderJson();
                // The same core fields are sent again as one JSON string alongside the individual
                // Bundle entries.
                bundle.putString("json", jsonObject.toString());

                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /** Returns the number of rooms based on adult count. */
    private int calcRoomCount() {
        // Ceiling of adults divided by people per room, for example 5 adults with 2 per room gives
        // 3. roomNum is re-parsed on every call, and "0" would throw ArithmeticException.
        if (adultNum % Integer.valueOf(roomNum) == 0) {
            return adultNum / Integer.valueOf(roomNum);
        } else {
            return adultNum / Integer.valueOf(roomNum) + 1;
        }
    }

    /** Updates total and difference price when only adult price applies. */
    private void updateAdultPriceOnly() {
        // Flat-share total is adults × price. Otherwise the room difference is added: 3 adults ×
        // 1000 with 2 rooms of 2 gives 3000 + (4 - 3) × 200 = 3200.
        if (isFlatshare == 1) {
            totalPrice = String.valueOf((adultNum * adultPriceValue));
            totalPriceText.setText("¥" + totalPrice);
            diffPriceText.setText("¥0");
        } else {
            totalPrice = String.valueOf((adultNum * adultPriceValue) + (roomNumValue * roomCount - adultNum) * roomSendPriceValue);
            totalPriceText.setText("¥" + totalPrice);
            diffPriceText.setText("¥" + (roomNumValue * roomCount - adultNum) * roomSendPriceValue);
        }
    }

    /** Updates total and difference price when both adult and child prices apply. */
    private void updateAdultChildPrice() {
        // Same as updateAdultPriceOnly, plus children × child price in both modes. Children are
        // not subtracted from the places counted for the difference.
        if (isFlatshare == 1) {
            totalPrice = String.valueOf((adultNum * adultPriceValue + childNum * childPriceValue));
            totalPriceText.setText("¥" + totalPrice);
            diffPriceText.setText("¥0");
        } else {
            totalPrice = String.valueOf((roomNumValue * roomCount - adultNum) * roomSendPriceValue + (adultNum * adultPriceValue) + childNum * childPriceValue);
            totalPriceText.setText("¥" + totalPrice);
            diffPriceText.setText("¥" + (roomNumValue * roomCount - adultNum) * roomSendPriceValue);
        }
    }

    /** Adjusts room count so it stays within adult count and calc limits (adult-only pricing). */
    private void clampRoomCountAdult() {
        // Four cases comparing roomCount with adults. Strictly between the minimum and adults, it
        // is kept. At or below the minimum, it is raised to it: 1 room with 3 adults of 2 per room
        // becomes 2. Equal to adults, increment is blocked. Above adults, it is cut to adults: 4
        // rooms with 3 adults becomes 3.
        if (roomCount < adultNum && roomCount > calcRoomCount()) {
            roomNumText.setText(roomCount + "");
            enableAddRoom();
            enableDownRoom();
            roomNumText.setText(roomCount + "");
        } else if (roomCount < adultNum && roomCount <= calcRoomCount()) {
            roomCount = calcRoomCount();
            disableDownRoom();
            enableAddRoom();
            roomNumText.setText(roomCount + "");
        } else if (roomCount == adultNum) {
            roomCount = adultNum;
            if (roomCount == 1) {
                disableAddRoom();
                disableDownRoom();
            } else {
                disableAddRoom();
                enableDownRoom();
            }
            roomNumText.setText(roomCount + "");
        } else if (roomCount > adultNum) {
            roomCount = adultNum;
            if (roomCount == 1) {
                disableDownRoom();
                disableAddRoom();
            } else {
                enableDownRoom();
                disableAddRoom();
            }
            disableAddRoom();
            roomNumText.setText(roomCount + "");
        }
    }

    /** Adjusts room count so it stays within adult count and calc limits. */
    private void clampRoomCount() {
        // Same rules as clampRoomCountAdult, bounded by adults only: the minimum comes from
        // calcRoomCount and the ceiling is one room per adult.
        if (roomCount < adultNum && roomCount > calcRoomCount()) {
            roomNumText.setText(roomCount + "");
            enableAddRoom();
            enableDownRoom();
            roomNumText.setText(roomCount + "");
        } else if (roomCount < adultNum && roomCount <= calcRoomCount()) {
            roomCount = calcRoomCount();
            disableDownRoom();
            enableAddRoom();
            roomNumText.setText(roomCount + "");
        } else if (roomCount == adultNum) {
            roomCount = adultNum;
            if (roomCount == 1) {
                disableAddRoom();
                disableDownRoom();
            } else {
                disableAddRoom();
                enableDownRoom();
            }
            roomNumText.setText(roomCount + "");
        } else if (roomCount > adultNum) {
            roomCount = adultNum;
            if (roomCount == 1) {
                disableDownRoom();
                disableAddRoom();
            } else {
                enableDownRoom();
                disableAddRoom();
            }
            disableAddRoom();
            roomNumText.setText(roomCount + "");
        }
    }

    /** Adjusts room count so it stays within (adult + child) and calc limits. */
    private void clampRoomCountCombined() {
        if (roomCount < adultNum + childNum && roomCount > calcRoomCount()) {
            enableAddRoom();
            enableDownRoom();
            roomNumText.setText(roomCount + "");
        } else if (roomCount < adultNum + childNum && roomCount <= calcRoomCount()) {
            roomCount = calcRoomCount();
            disableDownRoom();
            enableAddRoom();
            roomNumText.setText(roomCount + "");
        } else if (roomCount == adultNum + childNum) {
            roomCount = adultNum + childNum;
            if (roomCount == 1) {
                disableAddRoom();
                disableDownRoom();
            } else {
                disableAddRoom();
                enableDownRoom();
            }
            roomNumText.setText(roomCount + "");
        } else if (roomCount > adultNum + childNum) {
            roomCount = adultNum + childNum;
            if (roomCount == 1) {
                disableDownRoom();
                disableAddRoom();
            } else {
                enableDownRoom();
                disableAddRoom();
            }
            roomNumText.setText(roomCount + "");
        }
    }

    // -------------------------------------------------------------------------
    // UI helpers for enabling/disabling counter buttons
    // -------------------------------------------------------------------------

    private void enableAddAdult() {
        // Each helper pairs an icon swap with setEnabled. A disabled view does not deliver touch
        // clicks to onClick, which keeps counters from passing the limits set above.
        addAdultImage.setImageDrawable(getResources().getDrawable(R.drawable.num_add));
        addAdultImage.setEnabled(true);
    }

    private void disableAddAdult() {
        addAdultImage.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_add_no_enable));
        addAdultImage.setEnabled(false);
    }

    private void enableDownAdult() {
        downAdultImage.setImageDrawable(getResources().getDrawable(R.drawable.num_down));
        downAdultImage.setEnabled(true);
    }

    private void disableDownAdult() {
        downAdultImage.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_des_no_enable));
        downAdultImage.setEnabled(false);
    }

    private void enableAddChild() {
        addChildImage.setImageDrawable(getResources().getDrawable(R.drawable.num_add));
        addChildImage.setEnabled(true);
    }

    private void disableAddChild() {
        addChildImage.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_add_no_enable));
        addChildImage.setEnabled(false);
    }

    private void enableDownChild() {
        downChildImage.setImageDrawable(getResources().getDrawable(R.drawable.num_down));
        downChildImage.setEnabled(true);
    }

    private void disableDownChild() {
        downChildImage.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_des_no_enable));
        downChildImage.setEnabled(false);
    }

    private void enableAddRoom() {
        addRoomImage.setImageDrawable(getResources().getDrawable(R.drawable.num_add));
        addRoomImage.setEnabled(true);
    }

    private void disableAddRoom() {
        addRoomImage.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_add_no_enable));
        addRoomImage.setEnabled(false);
    }

    private void enableDownRoom() {
        downRoomImage.setImageDrawable(getResources().getDrawable(R.drawable.num_down));
        downRoomImage.setEnabled(true);
    }

    private void disableDownRoom() {
        downRoomImage.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_des_no_enable));
        downRoomImage.setEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The slide animation is set right after finish so it applies to this screen's exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        }
        return false;
    }
}
