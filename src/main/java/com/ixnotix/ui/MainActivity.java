/*
 * Hosts the app's bottom-tab shell. onCreate builds one tab per ContinentItemClickListener
 * constant, sends any launch extras to a target screen through PageJump, starts an update check,
 * and queues keyword and holiday requests. onResume queues an orders request when a login cookie
 * is stored, and otherwise hides the message badge on the fourth tab. A back press first closes
 * the home fragment's drop-down. After that, leaving the app takes a second press while
 * exitPending is set, and a running download is cancelled through the bound update service first.
 * updateService arrives through serviceConnection, and callback writes updateRunning.
 */
package com.ixnotix.ui;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.common.ActivityStack;
import com.ixnotix.common.AppPreferences;
import com.ixnotix.customViews.MyFragmentTabHost;
import com.ixnotix.fragment.HomeFragment;
import com.ixnotix.fragment.MineFragment;
import com.ixnotix.network.RequestManager;
import com.ixnotix.service.AppUpdateService.UpdateBinder;
import com.ixnotix.ui.ContinentItemClickListener;
import com.ixnotix.util.CommonUtils;
import com.ixnotix.util.PageJump;
import com.ixnotix.util.ScreenUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements OnClickListener {


    private MyFragmentTabHost tabHost;
    /**
     * Badge view taken from the indicator built for tab position 3. It stays null until initTabs
     * has created at least four tabs, and setMessageVisible dereferences it.
     */
    private TextView messageBadge;
    public AutoCompleteTextView searchInput;

    private ProgressDialog progressDialog;
    /**
     * Static, so the pending-exit state is shared by every MainActivity instance. handleBackPress
     * sets it on the first press and exits on a later press while it is still true.
     */
    static boolean exitPending = false;
    private Intent intent;
    private static final String TAG = "MainActivity-----";


    /**
     * Back handling in onKeyDown runs only while this is not 1, and nothing in this class changes
     * it from 0.
     */
    private int backPressState = 0;
    /**
     * True while callback last reported a running download, in which case handleBackPress stops
     * the download before exiting.
     */
    boolean updateRunning = false;



    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before initTabs, because addTab places fragments into
        // R.id.realtabcontent through the host configured here.
        tabHost.setup(this, j(), R.id.realtabcontent);
        tabHost.getTabWidget().setShowDividers(0);
        initTabs();
        tabHost.setCurrentTab(0);


        // Built before checkUpdate below, which receives this dialog.
        initProgressDialog();

        intent = getIntent();
        handleIntent(intent);


        // serviceConnection is passed in so that a bind made by the update check delivers its
        // binder to updateService.
        ScreenUtils.checkUpdate(context, progressDialog, serviceConnection, false);

        requestKeywords();
        requestHolidays();

        // one-time setup on the first launch
        if (AppPreferences.getFirstLaunchFlag(context) != 1) {
            // The flag is written before the task runs, so this block does not repeat on the next
            // launch even if the task does not finish. The task is still skipped when CommonUtils
            // reports it done.
            AppPreferences.setFirstLaunchFlag(context, 1);
            if (!CommonUtils.isFirstLaunchTaskDone(context)) {
                CommonUtils.runFirstLaunchTask(context);
            }
        }


    }

    //初始化底下的tabs标签栏
    private void initTabs() {

        // Tab positions follow the enum's declaration order, so id equals the tab index passed to
        // createTabIndicator, and the fourth constant (id 3) gets the message badge.
        int id = 0;
        for (ContinentItemClickListener c : ContinentItemClickListener.values()) {
            // Each tab's tag is its localized title string, the same text shown in its indicator.
            TabSpec spec = tabHost.newTabSpec(getString(c.getTitleRes()));
            spec.setIndicator(createTabIndicator(c, id));
            tabHost.addTab(spec, c.getFragmentClass(), null);
            id++;
        }
    }

    private View createTabIndicator(ContinentItemClickListener c, final int id) {

        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_indicator, null);
        // Only the indicator at index 3 keeps its badge view in messageBadge.
        if (id == 3) {
            messageBadge = (TextView) view.findViewById(R.id.tab_mes);
        }
        TextView textView = (TextView) view.findViewById(R.id.tab_title);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(c.getIconRes()), null, null);
        textView.setText(getString(c.getTitleRes()));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the home tab while it is already current does nothing, and any other tap
                // calls setCurrentTab. Example: on tab 2, tapping tab 2 calls setCurrentTab(2)
                // again, while on tab 0 tapping tab 0 falls into the empty branch.
                if (tabHost.getCurrentTab() == id && id == 0) {
                    // the home tab is already shown
                } else
                    tabHost.setCurrentTab(id);
            }
        });

        return view;
    }

    /**
     * Shows or hides the tab-3 badge and gives the same flag to the MineFragment found under the
     * R.string.mine title when that is non-null. Hiding uses GONE, so the badge frees its space.
     */
    final void setMessageVisible(boolean isVistible) {
        MineFragment f = (MineFragment) j().a(getString(R.string.mine));
        if (isVistible) {
            messageBadge.setVisibility(View.VISIBLE);
            if (f != null)
                f.setHasMessage(true);
        } else {
            messageBadge.setVisibility(View.GONE);
            if (f != null)
                f.setHasMessage(false);
        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            Log.v(TAG, "MainActivity-----intent不为空");
            // Extras come from getIntent(), which in onCreate is the same Intent passed in.
            Bundle bundle = getIntent().getExtras();
            // A "type" extra picks one target: "detail" uses "pid", "visaStatus" needs no id,
            // "list" uses "ids", and "theme" uses "themeID" and "image". Any other value opens
            // nothing.
            if (bundle != null && bundle.getString("type") != null) {
                if (bundle.getString("type").equals("detail"))
                    PageJump.toProductDetail(context, bundle.getString("pid"));
                else if (bundle.getString("type").equals("visaStatus")) {
                    PageJump.toVisaStatus(context);
                } else if (bundle.getString("type").equals("list")) {
                    PageJump.toProductList(context, bundle.getString("ids"));
                } else if (bundle.getString("type").equals("theme")) {
                    PageJump.toTheme(bundle.getString("themeID"), bundle.getString("image"), context);
                }
            }
            // Checked separately from the "type" block, so one intent can open two screens. Among
            // these keys only the first one present is used, in the order productID, list, url.
            if (intent.getStringExtra("productID") != null) {
                PageJump.toProductDetail(context, intent.getStringExtra("productID"));
            } else if (intent.getParcelableArrayListExtra("list") != null) {
                PageJump.toProductListFromItems(context, intent.getParcelableArrayListExtra("list"));
            } else if (intent.getStringExtra("url") != null) {
                Log.v(TAG, "MainActivity-----url不为空" + intent.getStringExtra("url"));
                PageJump.toWebPage(context, intent.getStringExtra("url"));
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the activity, so the orders request repeats each time. With no
        // login or no stored cookie, the badge is hidden instead.
        if (AppPreferences.isLoggedIn(context)) {
            if (AppPreferences.getCookie(context) != null) {
                requestOrders(AppPreferences.getCookie(context));
            } else setMessageVisible(false);
        } else setMessageVisible(false);
        
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    private void initProgressDialog() {
        // Horizontal dialog handed to the update check; setCancelable(false) keeps the back key
        // from dismissing it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示信息");
        progressDialog.setMessage("正在下载，请稍等……");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }


    private void requestHolidays() {
        HolidaysRequest userRequest = new HolidaysRequest(this, 1, "http://api.travelapp.example/api/mfilter/holidays",
                new HolidaysResponseListener(this),
                new HolidaysErrorListener(this));
        RequestManager.getInstance(context).getRequestQueue().add(userRequest);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is ignored entirely while backPressState is 1, and onKeyDown returns false on
            // every path.
            if (backPressState != 1) {
                // On the home tab with its drop-down showing, back hides the drop-down with the
                // push_top_out animation instead of starting the exit sequence. The cast requires
                // the fragment fetched under the app_name title to be a HomeFragment.
                if (tabHost.getCurrentTab() == 0 && ((HomeFragment) j().a(getString(R.string.app_name))).getDropDownView().getVisibility() == View.VISIBLE) {
                    ((HomeFragment) j().a(getString(R.string.app_name))).getDropDownView().setVisibility(View.GONE);
                    ((HomeFragment) j().a(getString(R.string.app_name))).getDropDownView().startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_out));
                } else handleBackPress();
            }
        }

        return false;
    }


    private void handleBackPress() {
        // First press: arm the exit, warn with a toast and schedule ExitTask to run after 2000 ms.
        // A later press while exitPending is still true takes the else branch and exits.
        if (!exitPending) {
            exitPending = true;
            CommonUtils.showToast(this, "再按一次退出程序");
            final Timer exitTimer = new Timer();
            final TimerTask exitTask = new ExitTask(this);
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        exitTask.run();
                    } finally {
                        // Cancelling in finally ends the Timer's thread after its single run, even
                        // if ExitTask throws.
                        exitTimer.cancel();
                    }
                }
            }, 2000);
        } else {
            // updateService is dereferenced here, so serviceConnection must have delivered it
            // whenever updateRunning is true. The download is cancelled and its service stopped
            // before exitApp.
            if (updateRunning) {
                updateService.cancelDownload();
                updateService.stopDownloadService();
                ActivityStack.getInstance().exitApp(context);
            } else {
                ActivityStack.getInstance().exitApp(context);
            }
        }
    }


    UpdateBinder updateService;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stores the binder and registers this activity with it; onServiceDisconnected leaves
            // updateService as it was.
            updateService = (UpdateBinder) service;
            updateService.registerActivity(MainActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    Callback callback = new Callback() {
        @Override
        public void onResult(Object result) {
            // result must be a Boolean; true marks a download as running and false clears the
            // flag.
            if ((Boolean) result)
                updateRunning = true;
            else updateRunning = false;
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        com.umeng.a.f.e(context);
        // Runs after the base teardown, so destroying this activity ends the whole process,
        // including static state such as exitPending and hotKeywords.
        System.exit(0);
    }


    private void requestKeywords() {
        KeywordRequest request = new KeywordRequest(this, 1,
                "http://api.travelapp.example/api/mfilter/keyword",
                new KeywordResponseListener(this),
                new KeywordErrorListener(this));
        RequestManager.getInstance(context).getRequestQueue().add(request);
    }

    private void requestOrders(String cookie) {
        // When offline, only a toast is shown and no request is queued. Otherwise the cookie is
        // passed along with the order-list request.
        if (!CommonUtils.isNetworkAvailable(context))
            CommonUtils.showToast(context, "呀！没网络了");
        else {
            OrdersRequest userRequest = new OrdersRequest(this, 1, "http://api.travelapp.example/api/morder/list", new OrdersResponseListener(this), new OrdersErrorListener(this), cookie);
            RequestManager.getInstance(context).getRequestQueue().add(userRequest);
        }
    }

    public interface Callback {
        void onResult(Object result);
    }



    public static List<String> hotKeywords;
    private List<String> searchHistory;


    @Override
    public void onClick(View v) {
        // Only R.id.image_cancel is handled, and it empties searchInput.
        switch (v.getId()) {
            case R.id.image_cancel:

                searchInput.setText("");
        }

    }
}
