/*
 * Coupon screen with three pages (unused, used and expired), supplied to ViewPgaerBaseActivity
 * through its initFragments and initTitleBar hooks. The title bar hides its right-hand text and
 * sends back-arrow taps to onClick, which finishes the screen.
 */
package com.ixnotix.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.fragment.ExpiredCouponFragment;
import com.ixnotix.fragment.UnusedCouponFragment;
import com.ixnotix.fragment.UsedCouponFragment;
import com.ixnotix.ui.base.ViewPgaerBaseActivity;

import java.util.ArrayList;

public class MyCouponActivity extends ViewPgaerBaseActivity implements OnClickListener {

    UnusedCouponFragment unusedFragment = new UnusedCouponFragment();
    UsedCouponFragment usedFragment = new UsedCouponFragment();
    ExpiredCouponFragment expiredFragment = new ExpiredCouponFragment();
    
    @Override
    protected void initFragments(ArrayList<Fragment> f, ArrayList<String> titles, ArrayList<String> counts) {
        // The three lists are filled in parallel: positions 0, 1 and 2 of fragments, titles and
        // counts describe the same page, and each count starts at "0".
        f.add(unusedFragment);
        f.add(usedFragment);
        f.add(expiredFragment);
        titles.add(getString(R.string.my_coupon_wsy));
        titles.add(getString(R.string.my_coupon_ysy));
        titles.add(getString(R.string.my_coupon_ygq));
        counts.add("0");
        counts.add("0");
        counts.add("0");
    }

    @Override
    protected void initTitleBar(ImageView imageBack, TextView tvTitle, TextView tvRight) {
        tvTitle.setText("我的优惠券");
        tvRight.setVisibility(View.GONE);
        imageBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:

                finish();
                break;
        }
    }



}
