/*
 * Shows the "mine" tab's rows and routes taps depending on whether a user id is stored in shared
 * preferences. onCreateView inflates the layout, initView looks up the rows and hint text, and
 * then the fragment registers itself as their click listener. Each onResume refreshes the hint
 * from the stored nickname or a not-logged-in message, and starts page tracking in two analytics
 * services that onPause ends. Account and order taps go to LoginActivity when no user id is
 * stored; search hands off to the host activity.
 */
package com.ixnotix;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixnotix.utils.SharepreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class MineFragment extends Fragment implements OnClickListener {

	private View v;
	public RelativeLayout layoutAccount,layoutOrder,layoutCollection,layoutSearch;
	private TextView tvHint;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the container plays no part in resolving the root's layout
		// parameters.
		v=inflater.inflate(R.layout.fragment_mine, null);
		// Must run before the listener calls below, because it is what assigns the row fields.
		initView();
		layoutAccount.setOnClickListener(this);
		layoutOrder.setOnClickListener(this);
		layoutCollection.setOnClickListener(this);
		layoutSearch.setOnClickListener(this);
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Read again on every resume so the hint follows login or logout done while another screen
		// was in front.
		if (SharepreferenceUtil.getUserId(getActivity()) != null) {
			tvHint.setVisibility(View.VISIBLE);
			tvHint.setText(SharepreferenceUtil.getUseNickname(getActivity()));
		}else{
			tvHint.setVisibility(View.VISIBLE);
			tvHint.setText("还没有登录");
		}
		 // These page names must match the ones passed to the end calls in onPause so each visit
		 // is paired.
		 MobclickAgent.onPageStart("MineFragment"); //统计页面
		 StatService.onPageStart(getActivity(),"MineFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("MineFragment"); 
		StatService.onPageEnd(getActivity(),"MineFragment");
	}

	private void initView() {
		layoutAccount=(RelativeLayout) v.findViewById(R.id.layout_account);
		layoutOrder=(RelativeLayout) v.findViewById(R.id.layout_order);
		layoutCollection=(RelativeLayout) v.findViewById(R.id.layout_collection);
		layoutSearch=(RelativeLayout) v.findViewById(R.id.layout_search);
		tvHint=(TextView) v.findViewById(R.id.tv_nologin);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_account:
			// With no stored user id the tap opens the login screen instead of the account screen;
			// the order row uses the same check.
			if (SharepreferenceUtil.getUserId(getActivity()) == null) {
				Intent myAccount=new Intent();
				myAccount.setClass(getActivity(), LoginActivity.class);
				startActivity(myAccount);
			}else{
			Intent loginIntent=new Intent();
			loginIntent.setClass(getActivity(), MyAccountActivity.class);
			startActivity(loginIntent);
			}
			break;
		case R.id.layout_order:
			if (SharepreferenceUtil.getUserId(getActivity()) == null) {
				Intent myAccount=new Intent();
				myAccount.setClass(getActivity(), LoginActivity.class);
				startActivity(myAccount);
			}else{
			Intent orderIntent=new Intent();
			orderIntent.setClass(getActivity(), OrderManagerActivity.class);
			startActivity(orderIntent);
			}
			break;
		// Assumes the host activity is MainActivity; any other host would make this cast throw.
		case R.id.layout_search:
			((MainActivity) getActivity()).showSearch();
			break;
		}		
	}
}
