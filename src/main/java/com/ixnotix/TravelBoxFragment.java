/*
 * Shows the user's travel box. It posts to a cart-list endpoint and rebuilds one titled list
 * section per product group from the parsed result, keeping a running item count, total price and
 * list of cart ids in fields. Long-pressing a row can delete that item, and the clear control
 * empties the box; both start a fresh load. An entered coupon code is checked against the server,
 * and its amount is subtracted from the shown total. Request callbacks run on the main thread and
 * write the shared view and price fields directly, so each successful load first clears what the
 * previous one built.
 */
package com.ixnotix;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.ixnotix.adapter.TravelBoxInsuranceAdapter;
import com.ixnotix.adapter.TravelBoxLineAdapter;
import com.ixnotix.adapter.TravelBoxLocalAdapter;
import com.ixnotix.adapter.TravelBoxVisaAdapter;
import com.ixnotix.adapter.TravelBoxWifiAdapter;
import com.ixnotix.beans.TravelBoxInsuranceBean;
import com.ixnotix.beans.TravelBoxLineBean;
import com.ixnotix.beans.TravelBoxLocalBean;
import com.ixnotix.beans.TravelBoxVisaBean;
import com.ixnotix.beans.TwoParameterBean;
import com.ixnotix.customViews.MyListView;
import com.ixnotix.net.ParamsUtil;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.results.ClearTravelBoxOneResult;
import com.ixnotix.results.DiscountResult;
import com.ixnotix.results.TravelBoxResult;
import com.ixnotix.utils.AllConstants;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its own view clicks, the fragment is the swipe-to-refresh listener, so a pull gesture
 * comes back through onRefresh. The host activity must be MainActivity, because badge updates and
 * the go-shopping action cast the context to it.
 */
public class TravelBoxFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	private View v;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private RelativeLayout layoutProgressbar;
	public RelativeLayout layoutTimeout;
	private SwipeRefreshLayout swipeLayout;
	private MyListView listviewSonView;
	/**
	 * Title-row views of the section most recently inflated by getSonView. They are overwritten on
	 * every call, so each section must be fully styled before the next one is inflated.
	 */
	private ImageView imageSonViewTitle;//二级模块标题--小图标
	private TextView tvSonViewTitle;//标题--文字
	private TextView tvSonViewLine;//底部线
	/**
	 * Each points at the list view of its group's section from the latest load that had that
	 * group. onitemLister and onitemLongLister skip any that are still null.
	 */
	private MyListView listviewLine,listviewInsurance,listviewVisa,listviewLocal,listviewWifi;
	private TravelBoxLineAdapter adapterLine;
	private TravelBoxInsuranceAdapter adapterInsurance;
	private TravelBoxVisaAdapter adapterVisa;
	private TravelBoxLocalAdapter adapterLocal;
	private TravelBoxWifiAdapter adapterWifi;
	private List<TravelBoxLineBean> listLine;
	private List<TravelBoxInsuranceBean> listInsurance;
	private List<TravelBoxVisaBean> listVisa;
	private List<TravelBoxLocalBean> listLocal,listWifi;
	private TextView tvGoShopping,tvClear,tvClearPrice,tvDiscountName,tvDiscountPrice,tvBoxTotalPrice,tvDiscountNum,tvCompelete,tvTimeout;	
	private ProgressBar progressBar;
	private LinearLayout layoutHaveProduct,layoutNoProduct,layoutButtom,layoutDiscount;
	private EditText etDiscountNum;
	/**
	 * isTimeOut and isnull are only assigned here; no shown code reads them.
	 */
	private boolean isTimeOut=true,isnull=false;
	private String coupon_id,coupon_name;
	/**
	 * 0 means no coupon is applied and the action button submits the typed code. 1 means a coupon
	 * is applied and the button removes it.
	 */
	private int flagDiscount=0;
	/**
	 * Passed to getDataFromServer to pick the loading indicator: progress bar for a normal load,
	 * nothing extra for a swipe, and a blocking dialog after a delete.
	 */
	private final static int flagNormal=1,flagSwap=2,flagClear=3;
	/**
	 * Sum of the sizes of all non-empty groups in the last load, pushed to the host as a badge
	 * number.
	 */
	private int numProduct=0;
	/**
	 * One entry per group type with its item count, sent to checkout. It holds itinerary, visa,
	 * local and wifi entries only; insurance items add to the count and price but get no entry.
	 */
	private ArrayList<TwoParameterBean> listType;
	/**
	 * Kept as a string and parsed with Integer.valueOf wherever the total is shown, so it must
	 * hold a whole number; "0" means no discount.
	 */
	private String coupon_money="0";
	/**
	 * Cart ids of every item from the last load, in section order. Checkout is only allowed when
	 * this list is non-empty.
	 */
	private List<String> listCardId=new ArrayList<String>();
	/**
	 * Sum of all items' total_price values as a float. It is truncated to int only when displayed.
	 */
	private float totalPrice=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so the coupon and price fields
		// survive. onCreateView still inflates a fresh view each time.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root gets no layout params from the container.
		v=inflater.inflate(R.layout.fragment_travel_box, null);
		mContext=getActivity();
		initView();
		// Must be set before any load response arrives, because getSonView inflates each section
		// with it.
		mLayoutInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Starts the first load with the progress bar; the lists are filled later in the response
		// callback.
		getDataFromServer(flagNormal);
		tvGoShopping.setOnClickListener(this);
		tvClear.setOnClickListener(this);
		tvClearPrice.setOnClickListener(this);
		tvCompelete.setOnClickListener(this);
		tvTimeout.setOnClickListener(this);
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Another part of the app raises this shared flag when the box contents change. On return,
		// the coupon is dropped and the box reloaded, and the flag is reset so later resumes do
		// not reload again.
		if(AllConstants.flagIfBoxHave==1){
			deleteDiscount();
			getDataFromServer(flagNormal);
			AllConstants.flagIfBoxHave=0;
		}
		// Page-view tracking for two analytics libraries; onPause ends the same page name.
		MobclickAgent.onPageStart("TravelBoxFragment");
		StatService.onPageStart(mContext, "TravelBoxFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TravelBoxFragment");
	    StatService.onPageEnd(mContext, "TravelBoxFragment");
	}

	// 从服务器取数据
	public void getDataFromServer(final int flag){
		// With no connection the timeout panel is shown and any swipe spinner is stopped; no
		// request is sent.
		if(!BusinessUtil.isNetworkConnected(mContext)){
			layoutTimeout.setVisibility(View.VISIBLE);
			swipeLayout.setRefreshing(false);
		}else{
			// flagSwap takes neither branch because the swipe layout already shows its own
			// spinner.
			if(flag==flagNormal){
				progressBar.setVisibility(View.VISIBLE);
			}else if(flag==flagClear){
				BusinessUtil.showMyDialog(mContext);
			}
			layoutTimeout.setVisibility(View.GONE);
			StringRequest stringRequest = new StringRequest(
					Request.Method.POST,
					"http://api.travel.example/api/mcart/list",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The dialog opened for flagClear is closed first, whatever the
							// response holds.
							BusinessUtil.stopMyDialog();
							TravelBoxResult result = new TravelBoxResult(mContext);
							try {
								// A parse failure is only logged; the code below then works with
								// whatever state the result object was left in.
								result.fromJsonToStr(new JSONObject(response));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							//为空：
							isnull=result.isNull();
							listLine=result.getListLine();
							// A null line list on a box that is not reported empty is treated like
							// a failed load, so the timeout panel is shown.
							if(result.getListLine()==null&&!result.isNull()){
								layoutTimeout.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
								swipeLayout.setRefreshing(false);
							}else{
								layoutTimeout.setVisibility(View.GONE);
								
								// Empty box: drop all sections, show the empty panel, hide the
								// checkout bar and clear controls, and set the host badge to 0.
								if(result.isNull()){
									layoutHaveProduct.removeAllViews();
									layoutNoProduct.setVisibility(View.VISIBLE);
									swipeLayout.setVisibility(View.GONE);
									layoutButtom.setVisibility(View.GONE);
									tvClear.setVisibility(View.GONE);
									tvClearPrice.setVisibility(View.GONE);
									numProduct=0;
									((MainActivity)mContext).setRound(numProduct);
									progressBar.setVisibility(View.GONE);
								}else{
									layoutNoProduct.setVisibility(View.GONE);
									swipeLayout.setVisibility(View.VISIBLE);
									layoutButtom.setVisibility(View.VISIBLE);
									tvClear.setVisibility(View.VISIBLE);
									tvClearPrice.setVisibility(View.VISIBLE);
									if(result.getListLine()==null){
										progressBar.setVisibility(View.GONE);
									}else{
										// Everything derived from the previous load is reset here,
										// before the groups are walked, so counts, prices and cart
										// ids are not added twice on reload.
										layoutHaveProduct.removeAllViews();
										listCardId.clear();
										isTimeOut=false;
										totalPrice=0;
										numProduct=0;
										// Only a swipe-started load is still refreshing at this
										// point, so only that case shows the refresh-complete
										// toast.
										if(swipeLayout.isRefreshing()){
											Toast.makeText(mContext, "刷新完成", Toast.LENGTH_SHORT).show();
										}
										swipeLayout.setRefreshing(false);
										
										listType=new ArrayList<TwoParameterBean>();
										
										// 产品行程数据
										if(result.getListLine().size()>0){
											TwoParameterBean bean=new TwoParameterBean();
											bean.setNum(result.getListLine().size());
											bean.setType("ininerary");
											listType.add(bean);
											
											// For example, 2 line items and 1 visa item leave
											// numProduct at 3.
											numProduct=result.getListLine().size()+numProduct;
											for(int i=0;i<result.getListLine().size();i++){
												// total_price must parse as a float or Float.valueOf
												// throws. For example, "1200.5" plus "300" gives
												// 1500.5.
												totalPrice=totalPrice+Float.valueOf(result.getListLine().get(i).getTotal_price());
												listCardId.add(result.getListLine().get(i).getCart_id());
											}
											// 设置动态布局
											View view=getSonView();
											// 设置标题
											listLine=result.getListLine();
											imageSonViewTitle.setImageDrawable(getResources().getDrawable(R.drawable.item_title_icon1_line));
											tvSonViewTitle.setText(getResources().getString(R.string.line));
											tvSonViewTitle.setTextColor(getResources().getColor(R.color.dest_detail_line));
											tvSonViewLine.setBackgroundColor(getResources().getColor(R.color.dest_detail_line));
											tvSonViewLine.setTextColor(getResources().getColor(R.color.dest_detail_line));
											// 设置listview
											adapterLine=new TravelBoxLineAdapter(mContext, listLine);
											listviewSonView.setAdapter(adapterLine);
											// Keeps a reference to this section's list view so the
											// listener binders can find it after the shared field
											// is overwritten by the next section.
											listviewLine=listviewSonView;
											// 布局显示
											layoutHaveProduct.addView(view);
											// The params only exist after addView, which gives the
											// view default LinearLayout params; the top margin of
											// 5 dp separates the sections.
											LinearLayout.LayoutParams param=(LinearLayout.LayoutParams) view.getLayoutParams();
											param.setMargins(0, Utils.dip2px(mContext, 5), 0, 0);
											view.setLayoutParams(param);
										}
										// 产品保险数据
										if(result.getListInsurance().size()>0){
											numProduct=result.getListInsurance().size()+numProduct;
											for(int i=0;i<result.getListInsurance().size();i++){
												totalPrice=totalPrice+Float.valueOf(result.getListInsurance().get(i).getTotal_price());
												listCardId.add(result.getListInsurance().get(i).getCart_id());
											}
											// 设置listview
											listInsurance=result.getListInsurance();
											View view=getSonView();
											imageSonViewTitle.setImageDrawable(getResources().getDrawable(R.drawable.item_title_icon0_insurance));
											tvSonViewTitle.setText(getResources().getString(R.string.insurance));
											tvSonViewTitle.setTextColor(getResources().getColor(R.color.dest_detail_insurance));
											tvSonViewLine.setBackgroundColor(getResources().getColor(R.color.dest_detail_insurance));
											adapterInsurance=new TravelBoxInsuranceAdapter(mContext, listInsurance);
											listviewSonView.setAdapter(adapterInsurance);
											listviewInsurance=listviewSonView;
											layoutHaveProduct.addView(view);
											LinearLayout.LayoutParams param=(LinearLayout.LayoutParams) view.getLayoutParams();
											param.setMargins(0, Utils.dip2px(mContext, 5), 0, 0);
											view.setLayoutParams(param);
										}
										// 产品签证数据
										if(result.getListVisa().size()>0){
											// Visa section; same steps as the line section, with
											// visa resources.
											TwoParameterBean bean=new TwoParameterBean();
											bean.setNum(result.getListVisa().size());
											bean.setType("visa");
											listType.add(bean);
											
											numProduct=result.getListVisa().size()+numProduct;
											for(int i=0;i<result.getListVisa().size();i++){
												totalPrice=totalPrice+Float.valueOf(result.getListVisa().get(i).getTotal_price());
												listCardId.add(result.getListVisa().get(i).getCart_id());
											}
											// 设置动态布局
											View view=getSonView();
											// 设置listview
											listVisa=result.getListVisa();
											imageSonViewTitle.setImageDrawable(getResources().getDrawable(R.drawable.item_title_icon2_visa));
											tvSonViewTitle.setText(getResources().getString(R.string.visa));
											tvSonViewTitle.setTextColor(getResources().getColor(R.color.dest_detail_visa));
											tvSonViewLine.setBackgroundColor(getResources().getColor(R.color.dest_detail_visa));
											adapterVisa=new TravelBoxVisaAdapter(mContext, listVisa);
											listviewSonView.setAdapter(adapterVisa);
											listviewVisa=listviewSonView;
											layoutHaveProduct.addView(view);
											LinearLayout.LayoutParams param=(LinearLayout.LayoutParams) view.getLayoutParams();
											param.setMargins(0, Utils.dip2px(mContext, 5), 0, 0);
											view.setLayoutParams(param);
										}
										// 产品本地游数据
										if(result.getListLocal().size()>0){
											// Local-trip section; same steps as above, with
											// local-trip resources.
											TwoParameterBean bean=new TwoParameterBean();
											bean.setNum(result.getListLocal().size());
											bean.setType("local");
											listType.add(bean);
											
											numProduct=result.getListLocal().size()+numProduct;
											for(int i=0;i<result.getListLocal().size();i++){
												totalPrice=totalPrice+Float.valueOf(result.getListLocal().get(i).getTotal_price());
												listCardId.add(result.getListLocal().get(i).getCart_id());
											}
											View view=getSonView();
											listLocal=result.getListLocal();
											imageSonViewTitle.setImageDrawable(getResources().getDrawable(R.drawable.item_title_icon3_local_tra));
											tvSonViewTitle.setText(getResources().getString(R.string.location_tra));
											tvSonViewTitle.setTextColor(getResources().getColor(R.color.dest_detail_loca_tra));
											tvSonViewLine.setBackgroundColor(getResources().getColor(R.color.dest_detail_loca_tra));
											adapterLocal=new TravelBoxLocalAdapter(mContext, listLocal);
											listviewSonView.setAdapter(adapterLocal);
											listviewLocal=listviewSonView;
											layoutHaveProduct.addView(view);
											LinearLayout.LayoutParams param=(LinearLayout.LayoutParams) view.getLayoutParams();
											param.setMargins(0, Utils.dip2px(mContext, 5), 0, 0);
											view.setLayoutParams(param);
										}
										// 产品wifi数据
										if(result.getListWifi().size()>0){
											// Wifi section; its adapter is built from a
											// TravelBoxLocalBean list.
											TwoParameterBean bean=new TwoParameterBean();
											bean.setNum(result.getListWifi().size());
											bean.setType("wifi");
											listType.add(bean);
											
											numProduct=result.getListWifi().size()+numProduct;
											for(int i=0;i<result.getListWifi().size();i++){
												totalPrice=totalPrice+Float.valueOf(result.getListWifi().get(i).getTotal_price());
												listCardId.add(result.getListWifi().get(i).getCart_id());
											}
											View view=getSonView();
											listWifi=result.getListWifi();
											imageSonViewTitle.setImageDrawable(getResources().getDrawable(R.drawable.item_title_icon4_wifi));
											tvSonViewTitle.setText(getResources().getString(R.string.wifi));
											tvSonViewTitle.setTextColor(getResources().getColor(R.color.dest_detail_wifi));
											tvSonViewLine.setBackgroundColor(getResources().getColor(R.color.dest_detail_wifi));
											adapterWifi=new TravelBoxWifiAdapter(mContext, listWifi);
											listviewSonView.setAdapter(adapterWifi);
											listviewWifi=listviewSonView;
											layoutHaveProduct.addView(view);
											LinearLayout.LayoutParams param=(LinearLayout.LayoutParams) view.getLayoutParams();
											param.setMargins(0, Utils.dip2px(mContext, 5), 0, 0);
											view.setLayoutParams(param);
										}
										
										((MainActivity)mContext).setRound(numProduct);
										// The float total is truncated, then the coupon is
										// subtracted. For example, 1500.5 with coupon_money "200"
										// shows "¥1300".
										tvBoxTotalPrice.setText("¥"+((int)totalPrice-Integer.valueOf(coupon_money)));
										// Listeners are rebound after every rebuild because the
										// sections and their list views are new objects.
										onitemLister();
										onitemLongLister();
										BusinessUtil.stopMyDialog();
										progressBar.setVisibility(View.GONE);
										layoutTimeout.setVisibility(View.GONE);
									}
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On any request error the indicators are cleared and the timeout
							// panel offers a retry through tv_timeout.
							BusinessUtil.stopMyDialog();
							progressBar.setVisibility(View.GONE);
							layoutTimeout.setVisibility(View.VISIBLE);
							swipeLayout.setRefreshing(false);
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map;
					// Without a stored user id the default parameter map is sent; otherwise the
					// map is built from the endpoint URL and the user id.
					if(SharepreferenceUtil.getUserId(mContext)==null){
						map=ParamsUtil.getDefaultMap(mContext);
					}else{
						map = ParamsUtil.getMap(mContext,
								"http://api.travel.example/api/mcart/list",
								SharepreferenceUtil.getUserId(mContext));
					}
					return map;
				}
			};
			// Requests go through one shared queue, and the response callback runs on the main
			// thread.
			SingletonRequestQueue.getInstance(mContext).getRequestQueue()
					.add(stringRequest);
		}
	}
	
	// 删除一项
	private void deleteOneFromBox(final String cartId){
		// Shows the no-network warning and a blocking dialog, then queues the delete for this cart
		// id.
		BusinessUtil.noNetworkWarn(mContext);
		BusinessUtil.showMyDialog(mContext);
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST,
				"http://api.travel.example/api/mcart/delone",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						BusinessUtil.stopMyDialog();
						ClearTravelBoxOneResult result = new ClearTravelBoxOneResult(mContext);
						try {
							result.fromJsonToStr(new JSONObject(response));
						} catch (JSONException e) {
							e.printStackTrace();
							BusinessUtil.stopMyDialog();
						}
						// A flag of 1 marks a successful delete. The coupon is dropped because it
						// was priced against the old total, and the box is reloaded with the
						// dialog variant.
						if(result.getFlag()==1){
							deleteDiscount();
							getDataFromServer(flagClear);
						}
						BusinessUtil.stopMyDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						BusinessUtil.stopMyDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Unlike the list and clear-all requests, the parameters carry the cart id instead
				// of the user id.
				Map<String, String> map = ParamsUtil.getMap(mContext,
						"http://api.travel.example/api/mcart/delone",
						cartId);
				return map;
			}
		};
		SingletonRequestQueue.getInstance(mContext).getRequestQueue()
				.add(stringRequest);
	}
	
	/**
	 * Clears the whole box; reached only through the confirm dialog of the clear control.
	 */
	private void deleteAllFromBox(){
		BusinessUtil.noNetworkWarn(mContext);
		BusinessUtil.showMyDialog(mContext);
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST,
				"http://api.travel.example/api/mcart/delall",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						BusinessUtil.stopMyDialog();
						ClearTravelBoxOneResult result = new ClearTravelBoxOneResult(mContext);
						try {
							result.fromJsonToStr(new JSONObject(response));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Same success handling as deleting one item: drop the coupon, then
						// reload, which ends in the empty-box panel if nothing is left.
						if(result.getFlag()==1){
							deleteDiscount();
							getDataFromServer(flagClear);
						}
						BusinessUtil.stopMyDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						BusinessUtil.stopMyDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map;
				if(SharepreferenceUtil.getUserId(mContext)==null){
					map=ParamsUtil.getDefaultMap(mContext);
				}else{
					map = ParamsUtil.getMap(mContext,
						"http://api.travel.example/api/mcart/delall",
								SharepreferenceUtil.getUserId(mContext));
				}
				return map;
			}
		};
		SingletonRequestQueue.getInstance(mContext).getRequestQueue()
				.add(stringRequest);
	}
	
	// 优惠券
	private void getDiscount(final String dicount){
		BusinessUtil.noNetworkWarn(mContext);
		BusinessUtil.showMyDialog(mContext);
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST,
				"http://api.travel.example/api/morder/coupon",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						DiscountResult result = new DiscountResult(mContext);
						try {
							result.fromJsonToStr(new JSONObject(response));
						} catch (JSONException e) {
							// On a parse failure the dialog is closed and nothing else changes, so
							// the code stays editable.
							e.printStackTrace();
							BusinessUtil.stopMyDialog();
							return;
						}
						// A non-null cart id in the result is what marks the coupon as accepted;
						// otherwise only the dialog is closed.
						if(result.getCart_id()==null){
							BusinessUtil.stopMyDialog();
						}else{
							coupon_id=result.getCoupon_id();
							coupon_name=result.getCoupon_name();
							coupon_money=result.getCoupon_money();
							tvDiscountName.setText(coupon_name);
							tvDiscountPrice.setText("-¥"+coupon_money);
							layoutDiscount.setVisibility(View.VISIBLE);
							// The edit field is swapped for a read-only label with the accepted
							// code, and the button switches to the modify text so the next tap
							// removes the coupon.
							etDiscountNum.setVisibility(View.GONE);
							tvDiscountNum.setVisibility(View.VISIBLE);
							tvDiscountNum.setText(dicount);
							tvCompelete.setText("修改");
							flagDiscount=1;
							// coupon_money from the server must be an integer string here, or
							// Integer.valueOf throws.
							tvBoxTotalPrice.setText("¥"+((int)totalPrice-Integer.valueOf(coupon_money)));
							BusinessUtil.stopMyDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						BusinessUtil.stopMyDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Sends the user id and the typed code; a null user id is passed on unchanged.
				Map<String, String> map = ParamsUtil.getMap(mContext,
						"http://api.travel.example/api/morder/coupon",
								SharepreferenceUtil.getUserId(mContext),dicount);
				return map;
			}
		};
		SingletonRequestQueue.getInstance(mContext).getRequestQueue().add(stringRequest);
	}
	
	// 绑定listener
	private void onitemLister(){
		if(listviewLine!=null){
			listviewLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView tv=(TextView) view.findViewById(R.id.title);
					TravelBoxLineBean bean=(TravelBoxLineBean) tv.getTag();
					Intent intent=new Intent();
					intent.putExtra("productID", bean.getPro_id());
					intent.setClass(mContext, LineProductDetailActivity.class);
					startActivity(intent);
				}
			});
		}
		
		if(listviewVisa!=null){
			listviewVisa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView tv=(TextView) view.findViewById(R.id.title);
					TravelBoxVisaBean bean=(TravelBoxVisaBean) tv.getTag();
					Intent intent=new Intent();
					intent.putExtra("visaID", bean.getPro_id());
					intent.setClass(mContext, VisaDetailActivity.class);
					startActivity(intent);
				}
			});
		}
		
		if(listviewLocal!=null){
			listviewLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView tv=(TextView) view.findViewById(R.id.title);
					TravelBoxLocalBean bean=(TravelBoxLocalBean) tv.getTag();
					Intent intent=new Intent();
					intent.putExtra("localID", bean.getPro_id());
					intent.setClass(mContext, LocalDetailActivity.class);
					startActivity(intent);
				}
			});
		}
		
		if(listviewWifi!=null){
			listviewWifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView tv=(TextView) view.findViewById(R.id.title);
					// The wifi row's tag is read as a TravelBoxLocalBean, matching the list type
					// the wifi adapter was built with.
					TravelBoxLocalBean bean=(TravelBoxLocalBean) tv.getTag();
					Intent intent=new Intent();
					intent.putExtra("wifiID", bean.getPro_id());
					intent.setClass(mContext, WifiDetailActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * Binds long presses to a delete confirmation. Returning true consumes the long press, so the
	 * row's tap handler does not also fire.
	 */
	private void onitemLongLister(){
		// Line items can always be deleted.
		if(listviewLine!=null){
			listviewLine.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long id) {
					TextView tv=(TextView) view.findViewById(R.id.title);
					final TravelBoxLineBean bean=(TravelBoxLineBean) tv.getTag();
					BusinessUtil.showDialog(mContext, "确定要删除这条产品吗？", "提示", "确定", "取消", new BusinessUtil.InterDialogPositiveButton() {
						@Override
						public void positiveButton() {
							deleteOneFromBox(bean.getCart_id());
						}
					});
					return true;
				}
			});
		}
		
		if(listviewInsurance!=null){
			listviewInsurance.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long id) {
					TextView tv=(TextView) view.findViewById(R.id.title);
					final TravelBoxInsuranceBean bean=(TravelBoxInsuranceBean) tv.getTag();
					// An item with an itinerary id other than null, "" or "0" belongs to an
					// itinerary, so it cannot be removed by itself and only a toast is shown.
					if(bean.getItinerary_id()==null||bean.getItinerary_id().equals("")||bean.getItinerary_id().equals("0")){
						BusinessUtil.showDialog(mContext, "确定要删除这条产品吗？", "提示", "确定", "取消", new BusinessUtil.InterDialogPositiveButton() {
							@Override
							public void positiveButton() {
								deleteOneFromBox(bean.getCart_id());
							}
						});
					}else{
						BusinessUtil.toastLong(mContext, "此产品为必选产品，不可删除");
					}
					return true;
				}
			});
		}
		
		if(listviewVisa!=null){
			listviewVisa.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long id) {
					TextView tv=(TextView) view.findViewById(R.id.title);
					final TravelBoxVisaBean bean=(TravelBoxVisaBean) tv.getTag();
					if(bean.getItinerary_id()==null||bean.getItinerary_id().equals("")||bean.getItinerary_id().equals("0")){
						BusinessUtil.showDialog(mContext, "确定要删除这条产品吗？", "提示", "确定", "取消", new BusinessUtil.InterDialogPositiveButton() {
							@Override
							public void positiveButton() {
								deleteOneFromBox(bean.getCart_id());
							}
						});
					}else{
						BusinessUtil.toastLong(mContext, "此产品为必选产品，不可删除");
					}
					return true;
				}
			});
		}
		
		if(listviewLocal!=null){
			listviewLocal.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long id) {
					TextView tv=(TextView) view.findViewById(R.id.title);
					final TravelBoxLocalBean bean=(TravelBoxLocalBean) tv.getTag();
					if(bean.getItinerary_id()==null||bean.getItinerary_id().equals("")||bean.getItinerary_id().equals("0")){
						BusinessUtil.showDialog(mContext, "确定要删除这条产品吗？", "提示", "确定", "取消", new BusinessUtil.InterDialogPositiveButton() {
							@Override
							public void positiveButton() {
								deleteOneFromBox(bean.getCart_id());
							}
						});
					}else{
						BusinessUtil.toastLong(mContext, "此产品为必选产品，不可删除");
					}
					return true;
				}
			});
		}
		
		if(listviewWifi!=null){
			listviewWifi.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long id) {
					TextView tv=(TextView) view.findViewById(R.id.title);
					final TravelBoxLocalBean bean=(TravelBoxLocalBean) tv.getTag();
					if(bean.getItinerary_id()==null||bean.getItinerary_id().equals("")||bean.getItinerary_id().equals("0")){
						BusinessUtil.showDialog(mContext, "确定要删除这条产品吗？", "提示", "确定", "取消", new BusinessUtil.InterDialogPositiveButton() {
							@Override
							public void positiveButton() {
								deleteOneFromBox(bean.getCart_id());
							}
						});
					}else{
						BusinessUtil.toastLong(mContext, "此产品为必选产品，不可删除");
					}
					return true;
				}
			});
		}
	}
	
	// 组件定义
	private void initView(){
		layoutProgressbar=(RelativeLayout) v.findViewById(R.id.layout_progressbar);
		swipeLayout=(SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.light_blue,
				R.color.white, R.color.light_blue,
				R.color.white);
		FrameLayout.LayoutParams probarParam=(FrameLayout.LayoutParams) layoutProgressbar.getLayoutParams();
		// The loading and timeout panels fill the screen minus a 51 dp bottom area and the main
		// title bar. For example, a 1920 px screen, 153 px for the 51 dp and a 150 px title bar
		// leave 1617 px.
		probarParam.height=(int) (Utils.getScreemHeight(mContext)-Utils.dip2px(mContext, 51)-AllConstants.mainTitleBarHeight);
		layoutProgressbar.setLayoutParams(probarParam);
		progressBar=(ProgressBar) v.findViewById(R.id.progressBar);
		
		layoutTimeout=(RelativeLayout) v.findViewById(R.id.layout_timeout);
		// The timeout panel reuses the same params object, so both panels share that height.
		layoutTimeout.setLayoutParams(probarParam);
		tvTimeout=(TextView) v.findViewById(R.id.tv_timeout);
		
		tvGoShopping=(TextView) v.findViewById(R.id.tv_go_shopping);
		tvClear=(TextView) v.findViewById(R.id.tv_clear);
		tvClear.setText("清空");
		tvClear.setVisibility(View.GONE);
		tvClearPrice=(TextView) v.findViewById(R.id.tv_clear_price);
		tvClearPrice.setVisibility(View.GONE);
		layoutHaveProduct=(LinearLayout) v.findViewById(R.id.layout_have_product);
		layoutNoProduct=(LinearLayout) v.findViewById(R.id.layout_no_product);
		layoutButtom=(LinearLayout) v.findViewById(R.id.layout_buttom);
		layoutDiscount=(LinearLayout) v.findViewById(R.id.layout_discount);
		layoutDiscount.setVisibility(View.GONE);
		etDiscountNum=(EditText) v.findViewById(R.id.et_intput_discount);
		tvDiscountNum=(TextView) v.findViewById(R.id.tv_intput_discount);
		tvCompelete=(TextView) v.findViewById(R.id.tv_complete);
		tvCompelete.setText("使用");
		tvDiscountName=(TextView) v.findViewById(R.id.tv_name_discount);
		tvDiscountPrice=(TextView) v.findViewById(R.id.tv_price_discount);
		tvBoxTotalPrice=(TextView) v.findViewById(R.id.tv_travel_box_price);
	}
	
	/**
	 * Inflates one empty section and repoints the shared title and list fields at its children.
	 * The caller must style it and store its list view before calling again.
	 */
	private View getSonView(){
		View view=mLayoutInflater.inflate(R.layout.layout_order_detail, null);
		imageSonViewTitle=(ImageView) view.findViewById(R.id.image_title);
		tvSonViewTitle=(TextView) view.findViewById(R.id.tv_title);
		tvSonViewLine=(TextView) view.findViewById(R.id.tv_line);
		listviewSonView=(MyListView) view.findViewById(R.id.listview_mine);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_complete:
			// The same button toggles: with no coupon it submits the typed code, which must not be
			// empty; with a coupon it removes it locally without a server call.
			if(flagDiscount==0){
				String dicount=etDiscountNum.getText().toString();
				if(dicount==null||dicount.equals("")){
					BusinessUtil.toastLong(mContext, "优惠券编码不能为空");
				}else{
					getDiscount(dicount);
				}
			}else if(flagDiscount==1){
				// Unlike deleteDiscount, this keeps the typed text in the edit field, so the code
				// can be changed and submitted again.
				flagDiscount=0;
				coupon_money="0";
				tvCompelete.setText("使用");
				etDiscountNum.setVisibility(View.VISIBLE);
				tvDiscountNum.setVisibility(View.GONE);
				layoutDiscount.setVisibility(View.GONE);
				tvBoxTotalPrice.setText("¥"+((int)totalPrice-Integer.valueOf(coupon_money)));
			}
			break;
		case R.id.tv_timeout:
			getDataFromServer(flagNormal);
			break;
		case R.id.tv_go_shopping:
			((MainActivity)mContext).goShopping();
			break;
		case R.id.tv_clear:
			BusinessUtil.showDialog(mContext, "确定要清空旅行箱中所有的产品吗？", "提示", "确定", "取消", new BusinessUtil.InterDialogPositiveButton() {
				@Override
				public void positiveButton() {
					deleteAllFromBox();
				}
			});
			break;
		// Checkout, allowed only when the last load found items.
		case R.id.tv_clear_price:
			if(listCardId.size()>0){
				Intent intent=new Intent();
				// Joins the cart ids into a bracketed, comma-separated list. For example, ids 12
				// and 34 become "[12,34]".
				StringBuffer sb=new StringBuffer();
				sb.append("[");
				for(int i=0;i<listCardId.size();i++){
					if(i==listCardId.size()-1){
						sb.append(listCardId.get(i));
					}else{
						sb.append(listCardId.get(i)+",");
					}
				}
				sb.append("]");
				intent.putExtra("cart_id", sb.toString());
				// Coupon extras are sent only while a coupon is applied. The coupon_name extra
				// carries the code shown in tvDiscountNum, not the coupon_name field.
				if(flagDiscount==1){
					intent.putExtra("coupon_id", coupon_id);
					intent.putExtra("coupon_name", tvDiscountNum.getText().toString());
					intent.putExtra("coupon_money", coupon_money);
				}
				intent.putParcelableArrayListExtra("type", listType);
				intent.setClass(mContext, ContactsMessageActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_from_left);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A swipe reloads with flagSwap, so the spinner of the swipe layout is the only indicator,
		// and the load ends with the refresh-complete toast.
		getDataFromServer(flagSwap);
	}
	
	/**
	 * Resets the coupon state completely, including the typed code, and redraws the total from
	 * totalPrice alone. Callers use it before a reload because any coupon was priced against the
	 * previous contents.
	 */
	private void deleteDiscount(){
		flagDiscount=0;
		coupon_money="0";
		tvCompelete.setText("使用");
		etDiscountNum.setVisibility(View.VISIBLE);
		etDiscountNum.setText("");
		tvDiscountNum.setVisibility(View.GONE);
		layoutDiscount.setVisibility(View.GONE);
		tvBoxTotalPrice.setText("¥"+((int)totalPrice-Integer.valueOf(coupon_money)));
	}
	
}
