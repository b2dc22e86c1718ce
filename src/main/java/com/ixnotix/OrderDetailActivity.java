/*
 * Shows the details of one order, fetched from the server by the "orderID" extra, and offers a
 * payment or customer-service action depending on the order state. onCreate binds the views and
 * starts the first request, and onResume requests again when the shared refresh flag in
 * AllConstants is 1 or 2. The response handler fills the summary text views, then rebuilds
 * layoutAll with one inflated section per non-empty product list, each with its own adapter and,
 * for most kinds, a click-through to a detail screen. While it builds those sections it also
 * collects product titles and type counts, which onClick later hands to PayActivity.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.adapter.OrderDetailInsuranceAdapter;
import com.ixnotix.adapter.OrderDetailLineAdapter;
import com.ixnotix.adapter.OrderDetailLocalAdapter;
import com.ixnotix.adapter.OrderDetailVisaAdapter;
import com.ixnotix.adapter.OrderDetailWifiAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.OrderDetailInsurancevBean;
import com.ixnotix.beans.OrderDetailLineBean;
import com.ixnotix.beans.OrderDetailLocalBean;
import com.ixnotix.beans.OrderDetailVisaBean;
import com.ixnotix.beans.TwoParameterBean;
import com.ixnotix.customViews.MyListView;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.OrderDetailRsult;
import com.ixnotix.ui.PayActivity;
import com.ixnotix.utils.AllConstants;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.StringUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks itself; onClick tells the back image and the payment button apart by view id.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageView imageBack;
	private TextView tvTitle;
	
	private TextView tvPayment;
	
	private TextView	tvOrderNum;
	private TextView	tvOrderPrice;
	private TextView	tvOrderAlreadyPay;
	private TextView	tvOrderCreateTime;
	private TextView	tvOrderState;
	
	private TextView	tvContactName;
	private TextView	tvContactEmail;
	private TextView	tvContactPhone;
	private LinearLayout layoutAll;
	
	private ProgressBar progressBar;
	
	private ImageView imageSonViewTitle;
	private TextView tvSonViewTitle;
	private TextView tvSonViewLine;
	private MyListView listviewSonView;
	
	/**
	 * Read once in onCreate and reused by every later reload and by the payment intent.
	 */
	private String orderID;
	/**
	 * Holds the server's order_state after a successful load and decides what onClick does; it
	 * stays null until the first response with an order number arrives.
	 */
	private String orderTypy;
	private String orderNum;
	
	/**
	 * Support phone number from the response, dialled when the state is "1".
	 */
	private String phoneNum;
	
	/**
	 * One entry per product kind shown, each with that kind's item count; it is cleared and
	 * refilled on every successful load and passed to PayActivity as a parcelable list.
	 */
	private ArrayList<TwoParameterBean> listType = new ArrayList<TwoParameterBean>();
	/**
	 * The view bindings in initView must happen before the listeners are attached, and the first
	 * request goes out only after the order id has been read from the intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		mContext = OrderDetailActivity.this;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		imageBack.setOnClickListener(this);
		
		tvPayment.setOnClickListener(this);

		orderID = getIntent().getStringExtra("orderID");
		getDataFromServer(orderID);
		
	}

	/**
	 * Reloads when another screen has set the shared refresh flag to 1 or 2, then resets it to 0
	 * so later resumes do not reload again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(AllConstants.flagIfOrderManagerFresh == 1 || AllConstants.flagIfOrderManagerFresh == 2){
			getDataFromServer(orderID);
			AllConstants.flagIfOrderManagerFresh = 0;
		}
		// Paired with onPageEnd in onPause so the analytics page time covers only the span the
		// screen is in the foreground.
		MobclickAgent.onPageStart("OrderDetailActivity"); // 统计页面
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderDetailActivity");
	}
	
	/**
	 * Looks up every fixed view of activity_order_detail; the product sections are not looked up
	 * here because they are inflated per response.
	 */
	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		imageBack = (ImageView) findViewById(R.id.image_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("订单详情");
		
		// The layout's right-hand header text view is reused as the payment button, widened to 90
		// dp and hidden until a response shows a payable or contactable state.
		tvPayment = (TextView) findViewById(R.id.tv_into_travel_box);
		tvPayment.setText("付款");
		tvPayment.setWidth(Utils.dip2px(mContext, 90));
		tvPayment.setVisibility(View.GONE);
		
		tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
		tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
		tvOrderAlreadyPay = (TextView) findViewById(R.id.tv_order_already_pay);
		tvOrderCreateTime = (TextView) findViewById(R.id.tv_order_create_time);
		tvOrderState = (TextView) findViewById(R.id.tv_order_state);
		
		tvContactName = (TextView) findViewById(R.id.tv_contact_name);
		tvContactEmail = (TextView) findViewById(R.id.tv_contact_email);
		tvContactPhone = (TextView) findViewById(R.id.tv_contact_phone);
		layoutAll = (LinearLayout) findViewById(R.id.layout_all);
	}

	/**
	 * 请求订单详情
	 * @param orderID
	 */
	private void getDataFromServer(String orderID) {
		// Without a connection only a short toast is shown and no request is sent, so the current
		// screen content stays as it was.
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
		} else {
			RequestParams requestParams;
			String address = "http://api.travel.example/api/morder/detail";
			// RequestParamsUtil builds the POST parameters from the context, the address and the
			// order id; the same object is printed and then sent.
			requestParams = RequestParamsUtil.getRequest(mContext, address, orderID);
			AsyncHttpClient client = new AsyncHttpClient();
			System.out.println("------订单详情提交："+address+"?"+requestParams);
			client.post(address, requestParams,
					new JsonHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							// The progress dialog opened here is closed in onFinish, which the
							// handler calls after both success and failure.
							BusinessUtil.showMyDialog(mContext);
						}
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							System.out.println("------订单详情"+response);
							// A parse error logs the stack trace and returns early; the screen
							// keeps its previous content, and the dialog is still closed by
							// onFinish.
							OrderDetailRsult result = new OrderDetailRsult(mContext);
							try {
								result.fromJsonToStr(response);
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
							
							// An order number in the response marks a usable order; without one
							// nothing on screen is updated.
							if(result.getOrder_num() != null){
								// Shows the button only for states "1" and "2". The branch below
								// then sets its text, so for example state "2" shows the pay label
								// and any other state hides it again.
								if(result.getOrder_state().equals("1") || result.getOrder_state().equals("2")){
									tvPayment.setVisibility(View.VISIBLE);
								} 
								orderTypy = result.getOrder_state();
								if(orderTypy.equals("1")){
									tvPayment.setText("联系客服");
								}else if(orderTypy.equals("2")){
									tvPayment.setText("付款");
								}else{
									tvPayment.setVisibility(View.GONE);
								}
								tvOrderNum.setText(result.getOrder_num());
								// Prices are shown as returned, with a yuan sign in front;
								// create_time is formatted by StringUtil into a date-time string.
								tvOrderPrice.setText("¥"+result.getOrder_price());
								tvOrderAlreadyPay.setText("¥"+result.getPay_money());
								tvOrderCreateTime.setText(StringUtil.TimeToDataYMDSFM(result.getCreate_time()));
								tvOrderState.setText(result.getOrder_state_label());
								tvContactName.setText(result.getContact_name());
								tvContactEmail.setText(result.getContact_email());
								tvContactPhone.setText(result.getContact_phone());
								phoneNum = result.getTel();
								orderNum = result.getOrder_num();
								
								// Removing old sections and resetting the title and type lists
								// first keeps a reload from adding duplicate sections or stale
								// titles.
								layoutAll.removeAllViews();
								listTitle = new ArrayList<String>();
								listType.clear();
								//展示所有产品
								if(result.getListLine().size() > 0){
									
									// The type string recorded here, and in the later blocks,
									// travels to PayActivity together with the count of items of
									// that kind.
									TwoParameterBean bean = new TwoParameterBean();
									bean.setNum(result.getListLine().size());
									bean.setType("ininerary");
									listType.add(bean);
									// getSonView repoints the shared header and list fields at the
									// new section, so the styling calls must follow it
									// immediately, before the next section is inflated.
									View view = getSonView();
									imageSonViewTitle.setImageDrawable(getResources().getDrawable(R.drawable.item_title_icon1_line));
									tvSonViewTitle.setText(getResources().getString(R.string.line));
									tvSonViewTitle.setTextColor(getResources().getColor(R.color.dest_detail_line));
									tvSonViewLine.setTextColor(getResources().getColor(R.color.dest_detail_line));
									OrderDetailLineAdapter adapter = new OrderDetailLineAdapter(mContext,result.getListLine());
									listviewSonView.setAdapter(adapter);
									// Titles are appended in section order: line, insurance, visa,
									// local, then wifi. That order becomes the order of names in
									// the payment description.
									for(int i = 0;i < result.getListLine().size();i++){
										listTitle.add(((OrderDetailLineBean) result.getListLine().get(i)).getProduct_name());
									}
									// Keeps a reference to this section's list, because
									// listviewSonView will point at a different list once the next
									// section is inflated.
									listviewLine = listviewSonView;
									layoutAll.addView(view);
									listviewLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											// The clicked row's bean is read from the tag of its
											// title text view, so this depends on the adapter
											// storing the bean there; its product id opens the
											// matching detail screen.
											TextView tv = (TextView) view.findViewById(R.id.title);
											OrderDetailLineBean bean = (OrderDetailLineBean) tv.getTag();
											Intent intent = new Intent();
											intent.putExtra("productID", bean.getPro_id());
											intent.setClass(mContext, LineProductDetailActivity.class);
											startActivity(intent);
										}
									});
								}
								
								// Insurance rows are listed and their titles collected like the
								// others, but no click listener is attached to this section.
								if(result.getListInsurance().size() > 0){
									View view = getSonView();
									imageSonViewTitle.setImageDrawable(getResources().getDrawable(R.drawable.item_title_icon0_insurance));
									tvSonViewTitle.setText(getResources().getString(R.string.insurance));
									tvSonViewTitle.setTextColor(getResources().getColor(R.color.dest_detail_insurance));
									tvSonViewLine.setTextColor(getResources().getColor(R.color.dest_detail_insurance));
									OrderDetailInsuranceAdapter adapter = new OrderDetailInsuranceAdapter(mContext,result.getListInsurance());
									listviewSonView.setAdapter(adapter);
									for(int i = 0;i < result.getListInsurance().size();i++){
										listTitle.add(((OrderDetailInsurancevBean) result.getListInsurance().get(i)).getProduct_name());
									}
									listviewInsurance = listviewSonView;
									layoutAll.addView(view);
								}
								// Visa rows open VisaDetailActivity with the tapped row's product
								// id under the "visa" type entry.
								if(result.getListVisa().size() > 0){
									
									TwoParameterBean bean = new TwoParameterBean();
									bean.setNum(result.getListVisa().size());
									bean.setType("visa");
									listType.add(bean);
									
									View view = getSonView();
									imageSonViewTitle.setImageDrawable(getResources().getDrawable(R.drawable.item_title_icon2_visa));
									tvSonViewTitle.setText(getResources().getString(R.string.visa));
									tvSonViewTitle.setTextColor(getResources().getColor(R.color.dest_detail_visa));
									tvSonViewLine.setTextColor(getResources().getColor(R.color.dest_detail_visa));
									OrderDetailVisaAdapter adapter = new OrderDetailVisaAdapter(mContext,result.getListVisa());
									listviewSonView.setAdapter(adapter);
									for(int i = 0;i < result.getListVisa().size();i++){
										listTitle.add(((OrderDetailVisaBean) result.getListVisa().get(i)).getProduct_name());
									}
									listviewVisa = listviewSonView;
									layoutAll.addView(view);
									
									listviewVisa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											TextView tv = (TextView) view.findViewById(R.id.title);
											OrderDetailVisaBean bean = (OrderDetailVisaBean) tv.getTag();
											Intent intent = new Intent();
											intent.putExtra("visaID", bean.getPro_id());
											intent.setClass(mContext, VisaDetailActivity.class);
											startActivity(intent);
										}
									});
								}
								// Local-travel rows open LocalDetailActivity with the product id
								// under "localID".
								if(result.getListLocal().size() > 0){
									
									TwoParameterBean bean = new TwoParameterBean();
									bean.setNum(result.getListLocal().size());
									bean.setType("local");
									listType.add(bean);
									
									View view = getSonView();
									imageSonViewTitle.setImageDrawable(getResources().getDrawable(R.drawable.item_title_icon3_local_tra));
									tvSonViewTitle.setText(getResources().getString(R.string.location_tra));
									tvSonViewTitle.setTextColor(getResources().getColor(R.color.dest_detail_loca_tra));
									tvSonViewLine.setTextColor(getResources().getColor(R.color.dest_detail_loca_tra));
									OrderDetailLocalAdapter adapter = new OrderDetailLocalAdapter(mContext,result.getListLocal());
									listviewSonView.setAdapter(adapter);
									for(int i = 0;i < result.getListLocal().size();i++){
										listTitle.add(((OrderDetailLocalBean) result.getListLocal().get(i)).getProduct_name());
									}
									listviewLocal = listviewSonView;
									layoutAll.addView(view);
									
									listviewLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											TextView tv = (TextView) view.findViewById(R.id.title);
											OrderDetailLocalBean bean = (OrderDetailLocalBean) tv.getTag();
											Intent intent = new Intent();
											intent.putExtra("localID", bean.getPro_id());
											intent.setClass(mContext, LocalDetailActivity.class);
											startActivity(intent);
										}
									});
								}
								// Wifi rows are handled the same way, opening WifiDetailActivity
								// with the product id under "wifiID".
								if(result.getListWifi().size() > 0){
									
									TwoParameterBean bean = new TwoParameterBean();
									bean.setNum(result.getListWifi().size());
									bean.setType("wifi");
									listType.add(bean);
									
									View view = getSonView();
									imageSonViewTitle.setImageDrawable(getResources().getDrawable(R.drawable.item_title_icon4_wifi));
									tvSonViewTitle.setText(getResources().getString(R.string.wifi));
									tvSonViewTitle.setTextColor(getResources().getColor(R.color.dest_detail_wifi));
									tvSonViewLine.setTextColor(getResources().getColor(R.color.dest_detail_wifi));
									OrderDetailWifiAdapter adapter = new OrderDetailWifiAdapter(mContext,result.getListWifi());
									listviewSonView.setAdapter(adapter);
									for(int i = 0;i < result.getListWifi().size();i++){
										listTitle.add(((OrderDetailLocalBean) result.getListWifi().get(i)).getProduct_name());
									}
									listviewWifi = listviewSonView;
									layoutAll.addView(view);
									
									 listviewWifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											TextView tv = (TextView) view.findViewById(R.id.title);
											OrderDetailLocalBean bean = (OrderDetailLocalBean) tv.getTag();
											Intent intent = new Intent();
											intent.putExtra("wifiID", bean.getPro_id());
											intent.setClass(mContext, WifiDetailActivity.class);
											startActivity(intent);
										}
									});
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							// On an HTTP failure the status code is shown in a short toast and the
							// current content is left in place.
							BusinessUtil.toastShort(mContext, "错误："+String.valueOf(statusCode));
						}
						@Override
						public void onFinish() {
							super.onFinish();
							// Runs after both success and failure, so the dialog from onStart is
							// always dismissed.
							BusinessUtil.stopMyDialog();
						}
					});
		}
	}
	
	//产品名称listview
	private StringBuffer sb ;
	/**
	 * Each of these fields holds the list of the most recent section of its kind; they are
	 * replaced on every reload.
	 */
	private MyListView listviewLine;
	private MyListView listviewInsurance;
	private MyListView listviewLocal;
	private MyListView listviewVisa;
	private MyListView listviewWifi;
	/**
	 * Product names from all sections, in display order; null until the first successful load.
	 */
	private List<String> listTitle;
	
	/**
	 * Inflates one section without a parent, so the caller must add the returned view to layoutAll
	 * itself. It stores the section's header icon, title, divider text and list in the shared
	 * fields for the caller to configure.
	 */
	private View getSonView() {
		View view = mLayoutInflater.inflate(R.layout.layout_order_detail, null);
		imageSonViewTitle = (ImageView) view.findViewById(R.id.image_title);
		tvSonViewTitle = (TextView) view.findViewById(R.id.tv_title);
		tvSonViewLine = (TextView) view.findViewById(R.id.tv_line);
		listviewSonView = (MyListView) view.findViewById(R.id.listview_mine);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Both ids belong to views bound in initView; any other view that shares this listener
		// falls through to default and is ignored.
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.tv_into_travel_box:
			// State "1" asks for confirmation before dialling. The action only opens the dialer
			// with the number filled in and does not place the call.
			if(orderTypy.equals("1")){
				BusinessUtil.showDialog(mContext, "确定要拨打游趣客服："+phoneNum, "提示", "确定", "取消", new BusinessUtil.InterDialogPositiveButton() {
					@Override
					public void positiveButton() {
						Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+phoneNum));
						mContext.startActivity(intent);
					}
				});
			}else if(orderTypy.equals("2")){
				Intent intent = new Intent();
				// With no collected titles the click does nothing, so PayActivity is never opened
				// for an order without products.
				if(listTitle == null || listTitle.size() == 0){
				}else{
					sb = new StringBuffer();
					// Joins the titles with "。" and puts no separator after the last one. For
					// example, the titles A, B and C become "A。B。C".
					for(int i = 0;i<listTitle.size();i++){
						if(i == listTitle.size() - 1){
							sb.append(listTitle.get(i));
						}else{
							sb.append(listTitle.get(i) +"。");
						}
					}
					// PayActivity receives the type counts, the order id and number, and the
					// joined names as "orderName".
					intent.putParcelableArrayListExtra("type", listType);
					intent.putExtra("orderID", orderID);
					intent.putExtra("orderNum", orderNum);
					intent.putExtra("orderName", sb.toString());
					intent.setClass(mContext, PayActivity.class);
					startActivity(intent);
				}
			}
			break;
			default:break;
		}
	}

}
