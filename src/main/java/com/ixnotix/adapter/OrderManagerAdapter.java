/*
 * Binds a list of orders to rows of item_order_manager, and the constructor's flag picks one row
 * behaviour that every row shares. With dqr the pay text dials the order's number after a confirm
 * dialog. With wfk it opens PayActivity, carrying the order ID, the order number, the joined
 * product names and a count of products per type. With ywc the button bar and its divider are
 * hidden. Cancel taps only hand the order ID to the CancelOrder callback given at construction.
 */
package com.ixnotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotix.ui.PayActivity;
import com.ixnotix.R;
import com.ixnotix.beans.OrderManagerBean;
import com.ixnotix.beans.OrderManagerProduct;
import com.ixnotix.beans.TwoParameterBean;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理
 * 
 */
public class OrderManagerAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<OrderManagerBean> mList;
	/**
	 * Set once by the caller and compared against dqr, wfk and ywc in getView; any other value
	 * leaves the buttons exactly as the inflated or recycled layout has them.
	 */
	private int flag;
	private static final int dqr = 1;
	private static final int wfk = 2;// 待付款
	private static final int ywc = 4;// 已完成
	/**
	 * Implemented by the caller; the adapter only passes it the order ID and never removes the
	 * order from mList itself.
	 */
	public interface CancelOrder {
		public void cancelOrder(String orderID);
	};

	public CancelOrder interCancerOrder;

	public OrderManagerAdapter(Context context, List<OrderManagerBean> list,
			int flag, CancelOrder interCancerOrder) {
		mContext = context;
		mList = list;
		this.flag = flag;
		this.interCancerOrder = interCancerOrder;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than the bean; the bean bound to a row can be read from the tag of
		// tvOrderNum.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its views are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_order_manager,
					null);
			listItemView = new ListItemView();
			listItemView.tvOrderNum = (TextView) convertView
					.findViewById(R.id.tv_order_num);
			listItemView.tvOrderPrice = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			listItemView.tvOrderAlreadyPay = (TextView) convertView
					.findViewById(R.id.tv_order_already_pay);
			listItemView.tvOrderCreateTime = (TextView) convertView
					.findViewById(R.id.tv_order_create_time);
			listItemView.tvOrderState = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			listItemView.layoutProduct = (LinearLayout) convertView
					.findViewById(R.id.layout_product);
			listItemView.tvOrderCancel = (TextView) convertView
					.findViewById(R.id.tv_cancel_order);
			listItemView.tvOrderPay = (TextView) convertView
					.findViewById(R.id.tv_pay_order);
			listItemView.layout = (RelativeLayout) convertView
					.findViewById(R.id.layout_last);
			listItemView.tvLine = (ImageView) convertView
					.findViewById(R.id.tv_line);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Final so that the click listeners below can capture this position's order; rebinding a
		// recycled row replaces its listeners, so taps act on the order most recently bound to
		// that row.
		final OrderManagerBean bean = mList.get(position);
		listItemView.tvOrderNum.setText(bean.getOrder_num());
		listItemView.tvOrderNum.setTag(bean);
		// Amounts are concatenated after a ¥ sign exactly as the bean returns them, with no
		// formatting.
		listItemView.tvOrderPrice.setText("¥" + bean.getOrder_price());
		listItemView.tvOrderAlreadyPay.setText("¥" + bean.getPay_money());
		listItemView.tvOrderCreateTime.setText(StringUtil.TimeToDataYMDSFM(bean
				.getCreate_time()));
		listItemView.tvOrderState.setText(bean.getOrder_state_label());
		// Cleared first because a recycled row still holds the product lines of its previous
		// order; without this, lines would pile up on each rebind.
		listItemView.layoutProduct.removeAllViews();
		// Adds one inflated text line per product; each element of getProduct() is cast to
		// OrderManagerProduct, so the list must hold only that type.
		for (int i = 0; i < bean.getProduct().size(); i++) {
			TextView tvview = (TextView) mLayoutInflater.inflate(
					R.layout.tv_order_manager, null);
			tvview.setText(((OrderManagerProduct) bean.getProduct().get(i)).getProduct_name());
			listItemView.layoutProduct.addView(tvview);
		}
		// In this branch the pay text becomes a call action and the cancel text reports the order
		// to the callback.
		if (flag == dqr) {
			listItemView.tvOrderPay.setText("联系客服");
			listItemView.tvOrderCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					interCancerOrder.cancelOrder(bean.getOrder_id());
				}
			});
			listItemView.tvOrderPay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dialing happens only after the positive button; ACTION_DIAL opens the dialer
					// with the number filled in and does not place the call by itself.
					BusinessUtil.showDialog(mContext,
							"确定要拨打悦途客服：" + bean.getTel_label(),
							"提示", "确定", "取消",
							new BusinessUtil.InterDialogPositiveButton() {

								@Override
								public void positiveButton() {
									Intent intent = new Intent(
											Intent.ACTION_DIAL, Uri
													.parse("tel:"
															+ bean.getTel()));
									mContext.startActivity(intent);
								}
							});
				}
			});
		} else if (flag == wfk) {//待付款
			// Created on each bind and captured by the pay listener; each tap clears it before
			// tallying, so repeated taps do not add duplicate type entries.
			final ArrayList<TwoParameterBean> listType = new ArrayList<TwoParameterBean>();
			listItemView.tvOrderPay.setText("确认付款");

			// Compared with the string "1": when equal, the cancel text is hidden and only payment
			// is offered. Otherwise cancel is made visible again, which a recycled row needs after
			// an earlier hide. getPay_status() must be non-null here.
			if (bean.getPay_status().equals("1")) {
				listItemView.tvOrderCancel.setVisibility(View.GONE);
				listItemView.tvOrderPay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();

						intent.putExtra("orderID", bean.getOrder_id());
						intent.putExtra("orderNum", bean.getOrder_num());
						int itineraryNum = 0;
						int visaNum = 0;
						int localNum = 0;
						int wifiNum = 0;

						StringBuffer sb = new StringBuffer();
						// Counts products per pro_type and builds the name string in one pass; a
						// type outside the four strings is not counted, but its name is still
						// added.
						for (int j = 0; j < bean.getProduct().size(); j++) {
							if (((OrderManagerProduct) bean.getProduct().get(j)).getPro_type()
									.equals("ininerary")) {
								itineraryNum++;
							} else if (((OrderManagerProduct) bean.getProduct().get(j)).getPro_type()
									.equals("visa")) {
								visaNum++;
							} else if (((OrderManagerProduct) bean.getProduct().get(j)).getPro_type()
									.equals("local")) {
								localNum++;
							} else if (((OrderManagerProduct) bean.getProduct().get(j)).getPro_type()
									.equals("wifi")) {
								wifiNum++;
							}

							// Names are joined with 。 and none follows the last, e.g. A, B, C
							// gives A。B。C. A null name is skipped together with its separator, so
							// with a null last name A, B, null gives A。B。
							if (j == bean.getProduct().size() - 1) {
								if (((OrderManagerProduct) bean.getProduct().get(j)).getProduct_name() != null) {
									sb.append(((OrderManagerProduct) bean.getProduct().get(j))
											.getProduct_name());
								}
							} else {
								if (((OrderManagerProduct) bean.getProduct().get(j)).getProduct_name() != null) {
									sb.append(((OrderManagerProduct) bean.getProduct().get(j))
											.getProduct_name() + "。");
								}
							}
						}
						listType.clear();
						// Only nonzero counts become entries, always in the order ininerary, visa,
						// local, wifi; e.g. products typed visa, wifi, visa give [visa 2, wifi 1].
						if (itineraryNum != 0) {
							TwoParameterBean beanType = new TwoParameterBean();
							beanType.setNum(itineraryNum);
							beanType.setType("ininerary");
							listType.add(beanType);
						}
						if (visaNum != 0) {
							TwoParameterBean beanType = new TwoParameterBean();
							beanType.setNum(visaNum);
							beanType.setType("visa");
							listType.add(beanType);
						}
						if (localNum != 0) {
							TwoParameterBean beanType = new TwoParameterBean();
							beanType.setNum(localNum);
							beanType.setType("local");
							listType.add(beanType);
						}
						if (wifiNum != 0) {
							TwoParameterBean beanType = new TwoParameterBean();
							beanType.setNum(wifiNum);
							beanType.setType("wifi");
							listType.add(beanType);
						}

						intent.putExtra("orderName", sb.toString());

						// putParcelableArrayListExtra requires TwoParameterBean to be Parcelable;
						// the extras are stored under the keys orderID, orderNum, orderName and
						// type, which the receiving activity has to use.
						intent.putParcelableArrayListExtra("type", listType);
						intent.setClass(mContext, PayActivity.class);
						mContext.startActivity(intent);
					}
				});
			} else {
				listItemView.tvOrderCancel.setVisibility(View.VISIBLE);
				// Performs the same tally and launch as the listener above; only the cancel
				// handling around it differs.
				listItemView.tvOrderPay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();

						intent.putExtra("orderID", bean.getOrder_id());
						intent.putExtra("orderNum", bean.getOrder_num());
						int itineraryNum = 0;
						int visaNum = 0;
						int localNum = 0;
						int wifiNum = 0;
						StringBuffer sb = new StringBuffer();
						for (int j = 0; j < bean.getProduct().size(); j++) {
							if (((OrderManagerProduct) bean.getProduct().get(j)).getPro_type()
									.equals("ininerary")) {
								itineraryNum++;
							} else if (((OrderManagerProduct) bean.getProduct().get(j)).getPro_type()
									.equals("visa")) {
								visaNum++;
							} else if (((OrderManagerProduct) bean.getProduct().get(j)).getPro_type()
									.equals("local")) {
								localNum++;
							} else if (((OrderManagerProduct) bean.getProduct().get(j)).getPro_type()
									.equals("wifi")) {
								wifiNum++;
							}

							if (j == bean.getProduct().size() - 1) {
								if (((OrderManagerProduct) bean.getProduct().get(j)).getProduct_name() != null) {
									sb.append(((OrderManagerProduct) bean.getProduct().get(j))
											.getProduct_name());
								}
							} else {
								if (((OrderManagerProduct) bean.getProduct().get(j)).getProduct_name() != null) {
									sb.append(((OrderManagerProduct) bean.getProduct().get(j))
											.getProduct_name() + "。");
								}
							}
						}
						listType.clear();
						if (itineraryNum != 0) {
							TwoParameterBean beanType = new TwoParameterBean();
							beanType.setNum(itineraryNum);
							beanType.setType("ininerary");
							listType.add(beanType);
						}
						if (visaNum != 0) {
							TwoParameterBean beanType = new TwoParameterBean();
							beanType.setNum(visaNum);
							beanType.setType("visa");
							listType.add(beanType);
						}
						if (localNum != 0) {
							TwoParameterBean beanType = new TwoParameterBean();
							beanType.setNum(localNum);
							beanType.setType("local");
							listType.add(beanType);
						}
						if (wifiNum != 0) {
							TwoParameterBean beanType = new TwoParameterBean();
							beanType.setNum(wifiNum);
							beanType.setType("wifi");
							listType.add(beanType);
						}

						intent.putExtra("orderName", sb.toString());

						intent.putParcelableArrayListExtra("type", listType);
						intent.setClass(mContext, PayActivity.class);
						mContext.startActivity(intent);

					}
				});

				// Only this unpaid branch wires cancel to the callback; in the pay_status "1"
				// branch the cancel text is hidden instead.
				listItemView.tvOrderCancel
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								interCancerOrder.cancelOrder(bean.getOrder_id());
							}
						});
			}
		}

		else if (flag == ywc) {//已完成
			// Nothing in this adapter makes these visible again; that is consistent because flag
			// is the same for every row.
			listItemView.layout.setVisibility(View.GONE);
			listItemView.tvLine.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holder kept in each row's tag so that getView can rebind a row without calling findViewById
	 * again.
	 */
	public class ListItemView {
		TextView tvOrderNum;
		TextView tvOrderPrice;
		TextView tvOrderAlreadyPay;
		TextView tvOrderCreateTime;
		TextView tvOrderState;
		LinearLayout layoutProduct;// 订单商品
		ImageView tvLine;
		TextView tvOrderCancel;// 取消订单
		TextView tvOrderPay;// 付款/联系客服
		RelativeLayout layout;// 显示隐藏取消订单
	}
}
