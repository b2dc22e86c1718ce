/*
 * Runs the order-management screen: three tappable tab labels above a ViewPager of three order
 * fragments, with a cursor image under the labels that slides to the selected tab. onCreate first
 * binds the title bar and labels, then sizes the cursor to one third of the screen, then builds
 * the pager and its page listener. That order matters because the listener reads the cursor width
 * when it is constructed. Tab clicks and page swipes both highlight the chosen label in light blue
 * and set the others to black. The fragments push their order counts into the labels through
 * setOrderNum.
 */
package com.ixnotix;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.adapter.FragmentViewPagerAdapter;
import com.ixnotix.base.BaseFragmentActivity;
import com.ixnotix.utils.AllConstants;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.Utils;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class OrderManagerActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private Context mContext;
    private ViewPager mPager;// 页卡内容
    private ImageView imageBack, cursor;
    private TextView tvTitle, tvAdd;
    /**
     * Public so the fragments can reach the tab labels; setOrderNum rewrites their text.
     */
    public TextView t1, t2, t3;

    private ArrayList<Fragment> fragmentList;
    /**
     * Starting x of the cursor. It stays 0 here, so every tab position is a plain multiple of
     * bmpW.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Page the cursor currently sits under; onPageSelected animates from this index and then
     * updates it.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * One third of the screen width in pixels, the same value used as the cursor's width.
     */
    private float bmpW;// 动画图片宽度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        mContext = this;
        // Cursor sizing must run before InitViewPager, because MyOnPageChangeListener computes its
        // step from bmpW when it is created. With the two calls swapped the step would be 0 and
        // the cursor would never move.
        initTextView();
        InitImageView();
        InitViewPager();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A shared static value of 2 asks this screen to open on the third tab. It is then set to
        // 3, so the jump happens once per request rather than on every resume.
        if (AllConstants.flagIfOrderManagerFresh == 2) {
            mPager.setCurrentItem(2);
            t1.setTextColor(getResources().getColor(R.color.black));
            t2.setTextColor(getResources().getColor(R.color.black));
            t3.setTextColor(getResources().getColor(R.color.light_blue_login));
            AllConstants.flagIfOrderManagerFresh = 3;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the shared progress dialog so one opened by a pending request does not stay up
        // after the screen leaves the foreground.
        BusinessUtil.stopMyDialog();
    }

    private void initTextView() {
        imageBack = (ImageView) this.findViewById(R.id.image_back);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText("订单管理");
        tvAdd = (TextView) this.findViewById(R.id.tv_into_travel_box);
        tvAdd.setVisibility(View.GONE);
        t1 = (TextView) findViewById(R.id.text1);
        t2 = (TextView) findViewById(R.id.text2);
        t3 = (TextView) findViewById(R.id.text3);

        t1.setOnClickListener(this);
        t2.setOnClickListener(this);
        t3.setOnClickListener(this);
        imageBack.setOnClickListener(this);
    }

    /**
     * Called by a fragment after a list load. For example, setOrderNum(2, 0, 5) puts 2, 0 and 5 in
     * brackets after the three label texts.
     */
    public void setOrderNum(int num1, int num2, int num3) {
        t1.setText("待确认(" + num1 + ")");
        t2.setText("未付款(" + num2 + ")");
        t3.setText("已完成(" + num3 + ")");

    }

    /**
     * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
     */
    private void InitImageView() {
        float screenW = Utils.getScreemWidth(mContext);
        cursor = (ImageView) findViewById(R.id.cursor);
        LinearLayout.LayoutParams parm = (android.widget.LinearLayout.LayoutParams) cursor
                .getLayoutParams();
        // The cast applies before the division, so this is integer division. A 1080-pixel screen
        // gives a 360-pixel cursor, and a 1000-pixel screen gives 333.
        parm.width = (int) screenW / 3;
        cursor.setLayoutParams(parm);
        bmpW = screenW /3;// 获取图片宽度
        offset = 0;// 初始偏移量
        // Places the cursor image at offset, the left edge under the first tab.
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置

    }

    /**
     * @Description: 初始化Viewpager页面
     */
    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.viewpage);
        fragmentList = new ArrayList<Fragment>();
        // List order fixes the page indexes: these three fragments become pages 0, 1 and 2,
        // matching labels t1, t2 and t3 and the index checks in onClick and onPageSelected.
        Fragment orderManagerDqrFragment = new OrderManagerDqrFragment();
        Fragment orderManagerWfkFragment = new OrderManagerWfkFragment();
        Fragment orderManagerYwcFragment = new OrderManagerYwcFragment();
        fragmentList.add(orderManagerDqrFragment);
        fragmentList.add(orderManagerWfkFragment);
        fragmentList.add(orderManagerYwcFragment);

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), mPager, fragmentList);
        adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {
            }
        });

        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        // Each tab label switches the pager and highlights itself directly; the back arrow closes
        // the screen.
        switch (v.getId()) {
            case R.id.text1:
                mPager.setCurrentItem(0);
                t1.setTextColor(getResources().getColor(R.color.light_blue_login));
                t2.setTextColor(getResources().getColor(R.color.black));
                t3.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.text2:
                mPager.setCurrentItem(1);
                t1.setTextColor(getResources().getColor(R.color.black));
                t2.setTextColor(getResources().getColor(R.color.light_blue_login));
                t3.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.text3:
                mPager.setCurrentItem(2);
                t1.setTextColor(getResources().getColor(R.color.black));
                t2.setTextColor(getResources().getColor(R.color.black));
                t3.setTextColor(getResources().getColor(R.color.light_blue_login));
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        /**
         * Distance between neighbouring tab positions, fixed when the listener is constructed.
         * With offset 0 and bmpW 360 it is 360.
         */
        private int one = (int) (offset * 2 + bmpW);// 页卡1 -> 页卡2 偏移量

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int arg0) {
            // Slides the cursor from the old tab position to the new one. Going from page 0 to
            // page 2 on a 1080-pixel screen moves x from 0 to 720.
            Animation animation = new TranslateAnimation(one * currIndex, one
                    * arg0, 0, 0);
            // Stored so that the next selection's animation starts where this one ends.
            currIndex = arg0;
            if (arg0 == 0) {
                t1.setTextColor(getResources().getColor(R.color.light_blue_login));
                t2.setTextColor(getResources().getColor(R.color.black));
                t3.setTextColor(getResources().getColor(R.color.black));
            } else if (arg0 == 1) {
                t1.setTextColor(getResources().getColor(R.color.black));
                t2.setTextColor(getResources().getColor(R.color.light_blue_login));
                t3.setTextColor(getResources().getColor(R.color.black));

            } else if (arg0 == 2) {
                t1.setTextColor(getResources().getColor(R.color.black));
                t2.setTextColor(getResources().getColor(R.color.black));
                t3.setTextColor(getResources().getColor(R.color.light_blue_login));
            }
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // Duration in milliseconds.
            animation.setDuration(200);
            cursor.startAnimation(animation);
        }
    }

}
