/*
 * Sets up a tabbed order screen over three fragments, PayFragment, EvaluateFragment and
 * AllFragment, each with a title and a count that starts at "0". initPages fills the lists it is
 * given and also registers a receiver for the pay-complete broadcast, which onDestroy unregisters.
 * On resume, a set needRefresh flag on the application makes all three fragments reload and is
 * then cleared. setOrderNums replaces the three tab counts.
 */
package com.ixnotix.ui;

import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.base.MyApplication;
import com.ixnotix.fragment.AllFragment;
import com.ixnotix.fragment.EvaluateFragment;
import com.ixnotix.fragment.PayFragment;
import com.ixnotix.receiver.PayCompleteReceiver;
import com.ixnotix.ui.base.ViewPgaerBaseActivity;
import com.ixnotix.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerActivity extends ViewPgaerBaseActivity  implements View.OnClickListener{

    private PayCompleteReceiver payCompleteReceiver;//支付完成广播接受者
    private EvaluateFragment evaluateFragment;
    private PayFragment payFragment;
    private AllFragment allFragment;

    @Override
    protected void initPages(ArrayList<Fragment> pages, ArrayList<String> titles, ArrayList<String> counts) {
        registerPayReceiver();
        evaluateFragment = new EvaluateFragment();
        payFragment = new PayFragment();
        allFragment = new AllFragment();

        pages.add(payFragment);
        pages.add(evaluateFragment);
        pages.add(allFragment);

        titles.add(getString(R.string.order_state_dfk));
        titles.add(getString(R.string.order_state_dpj));
        titles.add(getString(R.string.order_state_qbdj));

        counts.add("0");
        counts.add("0");
        counts.add("0");
    }

    //注册支付结果广播接受者
    private void registerPayReceiver(){
        // The receiver is given a PayCompleteListener bound to this screen. SYSTEM_HIGH_PRIORITY
        // places it ahead of lower-priority receivers when this action is sent as an ordered
        // broadcast.
        payCompleteReceiver = new PayCompleteReceiver(new PayCompleteListener(this));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixnotix.android.PAY_COMPLETE");
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        context.registerReceiver(payCompleteReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Relies on initPages having set the three fragment fields. The flag is cleared only after
        // all three refreshes, so one setting triggers one reload.
        MyApplication application = (MyApplication)getApplication();
        if(application.needRefresh()) {
            evaluateFragment.refreshData();
            payFragment.refreshData();
            allFragment.refreshData();
            application.setNeedRefresh(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered through the same context it was registered with in
        // registerPayReceiver.
        super.onDestroy();
        //注销支付完成事件接受者
        context.unregisterReceiver(payCompleteReceiver);
    }

    @Override
    protected void initTitleBar(ImageView backBtn, TextView titleText, TextView rightText) {
        // rightText and backBtn send clicks to onClick, which tells them apart by the ids
        // image_back and tv_into_travel_box.
        titleText.setText(getString(R.string.my_order));
        rightText.setText(getString(R.string.order_contact_server));
        rightText.setBackgroundColor(getResources().getColor(R.color.white));
        rightText.setTextColor(getResources().getColor(R.color.title_color));
        backBtn.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * p, s and pc become the count strings in that order, matching the tab order from initPages;
     * e.g. (2, 5, 9) gives "2", "5", "9".
     */
    public void setOrderNums(int p, int s, int pc){
        Log.i("OrderManagerDqrFragment------", "setOrderNums" + s);
        List<String> counts = new ArrayList<String>();
        counts.add(String.valueOf(p));
        counts.add(String.valueOf(s));
        counts.add(String.valueOf(pc));

        setTabCounts(counts);
    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_into_travel_box:
                // Asks for confirmation first; CallServiceListener, given this screen, handles the
                // choice.
                CommonUtils.showConfirmDialog(context,"确定要拨打悦途网客服：1010-0000","提示","确定","取消",new CallServiceListener(this));
                break;
        }
    }
}
