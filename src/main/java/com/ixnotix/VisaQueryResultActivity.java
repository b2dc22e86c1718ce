/*
 * Shows the visa query results. It takes the raw JSON string sent by VisaQueryActivity in the
 * "response" extra, parses it again into a VisaQueryResultResult and lists its entries through
 * VisaQueryResultAdapter. If parsing fails, a toast appears and the list gets no adapter. The back
 * image closes the screen.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnotix.adapter.VisaQueryResultAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.results.VisaQueryResultResult;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

/**
 * 签证查询结果
 */
public class VisaQueryResultActivity extends BaseActivity {
	private Context mContext;
	// 标题栏
	private TextView tvTitle, tvRight;
	private ImageView imageBack;
	private ListView listview;
	private VisaQueryResultAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visa_query_result);
		mContext = this;
		initView();
		Intent intent = getIntent();
		VisaQueryResultResult result = new VisaQueryResultResult(mContext);
		try {
			// The response arrives as a string, so it is parsed with the string-based method
			// rather than the JSONObject one used on the previous screen.
			String jsonstr = intent.getStringExtra("response");
			result.fromJsonStrToStr(jsonstr);
			adapter = new VisaQueryResultAdapter(mContext,result.getList());
			listview.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("------签证查询结果错误解析："+e.toString());
			// The list stays empty, but the back button is still wired because that call comes
			// after the try block.
			Toast.makeText(mContext, "查询结果解析失败", Toast.LENGTH_SHORT).show();
		}
		
		itemClickListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VisaQueryResultActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VisaQueryResultActivity");
	}
	
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// 查询
		tvTitle.setText("进度查询结果");
		tvRight = (TextView) findViewById(R.id.tv_into_travel_box);
		tvRight.setVisibility(View.GONE);
		imageBack = (ImageView) findViewById(R.id.image_back);
		listview = (ListView)findViewById(R.id.list_visa_query_result);
	}
	
	/**
	 * Sets up only the back image's click; no listener is attached to the list items.
	 */
	private void itemClickListener(){
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
