/*
 * Builds a list of travel tools from static arrays that share one index per tool, inflating one
 * cell per entry into a vertical container in initViews. Each cell gets a CellClickListener that
 * carries its index, so that listener decides what a tap does, and the back image gets a
 * BackClickListener4.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;

public class TravelToolsActivity extends BaseActivity {

	private static final String TAG = "TravelToolsActivity";
	Context context;

	private TextView titleView;
	private TextView boxView;
	private ImageView backImage;

	private static String WEIXIN_ARTICLE_URL = "http://mp.weixin.qq.com/s?__biz=MzA3NzA4MDQzNw==&mid=206468043&idx=1&sn=c6fd7d891a5b00785bec0ebb2eaf623e&scene=5#rd";
	
	private static String EXCHANGE_RATE_URL = "http://dp.sina.cn/dpool/tools/forex/index.php?vt=4&pos=95&cid=768";
	
	private static String TRANSLATE_URL = "http://fanyi.baidu.com/#zh/en/";
	
	private static String WEATHER_URL = "http://weather1.sina.cn/?vt=4";
	
	private static String ARTICLE_URL_2 = "http://mp.weixin.qq.com/s?__biz=MjM5NTcyODkyMA==&mid=206963773&idx=5&sn=88a8f687e60f7670e4673d7bb9b891a6&scene=5#rd";
	
	private static String ARTICLE_URL_3 = "http://mp.weixin.qq.com/s?__biz=MjM5NTcyODkyMA==&mid=207486783&idx=4&sn=e780fe48639f3bbac2dfe0371ab19ee6&scene=5#rd";
	
	private LinearLayout cellLayout;
	private LayoutInflater inflater;

	/**
	 * createToolCell reads toolTitles and toolIcons by the same index, and toolUrls lists its
	 * entries in the same order. Adding, removing or reordering one entry without changing the
	 * other arrays mismatches labels and icons. Because the loop in initViews runs to
	 * toolTitles.length, a shorter toolIcons array would throw ArrayIndexOutOfBoundsException.
	 */
	static final String[] toolTitles = { "旅行清单", "货币换算", "天气", "翻译大使", "常用语", "化妆品英文", };
	
	static final String[] toolUrls = { WEIXIN_ARTICLE_URL, EXCHANGE_RATE_URL, WEATHER_URL, TRANSLATE_URL, ARTICLE_URL_2, ARTICLE_URL_3, };
	
	private static final int[] toolIcons = { R.drawable.travelmanifest,R.drawable.forex,
		R.drawable.weather,R.drawable.fanyi,R.drawable.constants, R.drawable.cosmetic,};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_tools);

		context = this;
		// inflater has to be set before initViews, because createToolCell uses it for every cell
		// and would throw NullPointerException if it were still null.
		inflater = LayoutInflater.from(context);

		initViews();

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		boxView = (TextView) findViewById(R.id.tv_into_travel_box);
		backImage = (ImageView) findViewById(R.id.image_back);

		// The shared title bar's right-hand text is hidden, because this screen puts no action
		// there.
		boxView.setVisibility(View.GONE);

		titleView.setText("旅行工具箱");
		cellLayout = (LinearLayout) findViewById(R.id.layout_cell);

		for (int index = 0; index < toolTitles.length; index++) {
			View view = createToolCell(index);
			cellLayout.addView(view);
		}

		backImage.setOnClickListener(new BackClickListener4(this));
		
	}

	private View createToolCell(int index) {
		// With a null parent, the layout attributes on the cell's root are not turned into
		// LayoutParams. addView then gives the cell the container's default params.
		View view = inflater.inflate(R.layout.cell, null);

		TextView titleView = (TextView) view.findViewById(R.id.textview);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);

		titleView.setText(toolTitles[index]);
		imageView.setImageResource(toolIcons[index]);

		view.setOnClickListener(new CellClickListener(this, index));

		return view;

	}

}
