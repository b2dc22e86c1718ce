/*
 * Shows a screen of continents and countries in two lists, with a title bar, a back button and a
 * tap-to-retry timeout view. onCreate binds the views first and then calls loadDestinations, which
 * needs those views. loadDestinations shows either the content or the timeout layout depending on
 * connectivity. When online it adds a request to the app-wide request queue, with a response
 * listener and an error listener that both receive this activity. Item clicks in both lists go to
 * listener objects that also get this activity.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.adapter.AllDestContinentAdapter;
import com.ixnotix.adapter.AllDestCountryAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.AllDestContinentBean;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.utils.BusinessUtil;

import java.util.List;

/**
 * 全部目的地页面
 * 
 */
public class AllDestinationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Continent beans for the left list; nothing in this class fills it.
	 */
	List<AllDestContinentBean> continents; // 大洲
	ListView continentList, countryList;

	AllDestContinentAdapter continentAdapter;
	AllDestCountryAdapter countryAdapter;
	Context context;
	/**
	 * Shown instead of contentLayout when there is no network.
	 */
	public RelativeLayout timeoutLayout;
	TextView numberText;
	FrameLayout contentLayout;
	ProgressBar progressBar;
	private LinearLayout destinationLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_dest);
		context = this;
		// Must run before loadDestinations, which switches the visibility of views found here.
		initViews();
		loadDestinations();
	}

	private ImageView backImage;
	private TextView titleText;
	private TextView travelBoxText;
	private RelativeLayout emptyLayout;
	private TextView timeoutText;

	private void initViews() {

		backImage = (ImageView) findViewById(R.id.image_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		travelBoxText = (TextView) findViewById(R.id.tv_into_travel_box);
		titleText.setText("全部目的地");
		travelBoxText.setVisibility(View.GONE);
		backImage.setOnClickListener(this);

		continentList = (ListView) findViewById(R.id.list_continent);
		countryList = (ListView) findViewById(R.id.list_country);
		timeoutLayout = (RelativeLayout) findViewById(R.id.layout_timeout);
		numberText = (TextView) findViewById(R.id.tv_number);
		contentLayout = (FrameLayout) findViewById(R.id.layout_all);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		timeoutText = (TextView) findViewById(R.id.tv_timeout);
		timeoutText.setOnClickListener(this);
		// Any exception while attaching the list listeners is swallowed, so the destination layout
		// below is still made visible.
		try {

			setItemListeners();
		} catch (Exception e) {

		}
		destinationLayout = (LinearLayout) findViewById(R.id.layout_alldest);
		destinationLayout.setVisibility(View.VISIBLE);
	}

	private void setItemListeners() {
		continentList.setOnItemClickListener(new ContinentItemClickListener(
				AllDestinationActivity.this));
		countryList.setOnItemClickListener(new CountryItemClickListener(
				AllDestinationActivity.this));
	}

	/**
	 * 获取全部目的地
	 */
	public void loadDestinations() {
		// Offline, no request is sent and only the timeout layout shows; tapping its text calls
		// this method again.
		if (!BusinessUtil.isNetworkConnected(context)) {
			contentLayout.setVisibility(View.GONE);
			timeoutLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			timeoutLayout.setVisibility(View.GONE);
			// The progress bar is made visible while the request is outstanding.
			progressBar.setVisibility(View.VISIBLE);
			timeoutLayout.setVisibility(View.GONE);
			// /获取全部目的地接口
			AllDestinationRequest allDestinationRequest = new AllDestinationRequest(
					AllDestinationActivity.this, 1,
					"http://api.travel.example/api/mlocal/alldest",
					new AllDestinationResponseListener(
							AllDestinationActivity.this),
					new AllDestinationErrorListener(AllDestinationActivity.this));
			// The request is queued on the single shared queue; its result arrives through the
			// response or error listener built above.
			SingletonRequestQueue.getInstance(context).getRequestQueue().add(allDestinationRequest);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		// The timeout text works as a retry button: it reruns the same connectivity check and
		// request.
		case R.id.tv_timeout:
			loadDestinations();
			break;
		}
	}

}
