/*
 * Shows visa query results that arrive as a JSON string. onCreate binds the views, hands the
 * intent's "response" extra to VisaQueryResultParser, and fills the list through
 * VisaQueryResultAdapter with the parsed results. If parsing throws JSONException, the list gets
 * no adapter and a toast reports the failure. The back listener is attached in both cases.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnotix.R;
import com.ixnotix.adapter.VisaQueryResultAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.order.VisaQueryResultParser;

import org.json.JSONException;

/**
 * 签证查询结果页
 *
 */
public class VisaQueryResultActivity extends BaseActivity{
	/**
	 * 查询结果
	 */
	private String response = null;
	/**
	 * 页面上下文
	 */
	private Context context;
	
	// 顶部start
	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 隐藏按钮
	 */
	private TextView travelBoxText;
	/**
	 * 返回按钮
	 */
	private ImageView backImage;
	// 顶部end
	
	// 中部start
	/**
	 * 结果adapter
	 */
	private VisaQueryResultAdapter resultAdapter;
	/**
	 * 结果list
	 */
	private ListView resultList;
	// 中部end
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visa_query_result);
		context = this;
		initViews();
		// 获取intent内的信息
		Intent intent = getIntent();
		// 获取JSON解析器
		VisaQueryResultParser parser = new VisaQueryResultParser(context);
		try {
			// Only JSONException is caught here. The adapter is built only after parse returns, so
			// on failure the list stays empty.
			parser.parse(intent.getStringExtra("response"));
			resultAdapter = new VisaQueryResultAdapter(context, parser.getResults());
			resultList.setAdapter(resultAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("------签证查询结果错误解析：" + e.toString());
			Toast.makeText(context, "查询结果解析失败", Toast.LENGTH_SHORT).show();
		}
		// Runs after the try/catch, so the back button works even when parsing failed.
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.a("VisaQueryResultActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.b("VisaQueryResultActivity");
	}
	
	/**
	 * 初始化布局文件
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("进度查询结果");
		travelBoxText = (TextView) findViewById(R.id.tv_into_travel_box);
		// The header's travel-box link is hidden on this screen.
		travelBoxText.setVisibility(View.GONE);
		backImage = (ImageView) findViewById(R.id.image_back);
		resultList = (ListView) findViewById(R.id.list_visa_query_result);
	}
	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		backImage.setOnClickListener(new ResultBackClickListener(this));
	}
}
