/*
 * Shows one of two fixed three-image pages chosen by the "flag" extra (1 or 2). JPEGs are decoded
 * from the app's assets into three image views, each set to a height that is a fixed multiple of
 * the screen width, so the images keep fixed aspect ratios. onCreate reads the flag before
 * initView, which uses it to pick the title. Any other flag leaves the images and title unset. The
 * bitmaps are held in fields so that onDestroy can recycle them.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

/**
 * 邮轮小百科的详情页面
 *
 */
public class CruiseEncyclopediaActivity extends BaseActivity {

	private ImageView imageBack;
	private Context mContext;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private TextView tvRight;
	private TextView tvTitle;
	// 1 邮轮小百科 2 海洋量子号
	private int flag;

	/**
	 * Remains null when decoding fails or the flag is neither 1 nor 2; onDestroy checks for null
	 * before recycling.
	 */
	private Bitmap bitmap1 = null;
	private Bitmap bitmap2 = null;
	private Bitmap bitmap3 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cruise_encyclopedia);

		String filename1 = "cruise_encyclopedia1.jpg";
		String filename2 = "cruise_encyclopedia2.jpg";
		String filename3 = "cruise_encyclopedia3.jpg";
		String filename4 = "quantum1.jpg";
		String filename5 = "quantum2.jpg";
		String filename6 = "quantum3.jpg";
		Intent intent = getIntent();
		// Must be read before initView, which chooses the title from it.
		flag = intent.getIntExtra("flag", 0);
		mContext = this;
		initView();
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (flag == 1) {
			// 设置image1的图片
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) image1.getLayoutParams();
			// The height is computed in floating point and then truncated; a 1080 px screen width
			// gives 1080 × 15 / 8 = 2025 px.
			int height2 = (int) (Utils.getScreemWidth(mContext) * 15f / 8f);
			params2.height = height2;
			image1.setLayoutParams(params2);
			// An IOException is only printed; the bitmap stays null, and setImageBitmap(null)
			// leaves the view empty.
			try {
				bitmap1 = decodeAsset(filename1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			image1.setImageBitmap(bitmap1);

			// 设置image2的图片
			LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) image2.getLayoutParams();
			int height3 = (int) (Utils.getScreemWidth(mContext) * 65f / 32f);
			params3.height = height3;
			image2.setLayoutParams(params3);
			try {
				bitmap2 = decodeAsset(filename2);
			} catch (IOException e) {
				e.printStackTrace();
			}
			image2.setImageBitmap(bitmap2);

			// 设置image3的图片
			LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) image3.getLayoutParams();
			int height4 = (int) (Utils.getScreemWidth(mContext) * 67f / 32f);
			params4.height = height4;
			image3.setLayoutParams(params4);
			try {
				bitmap3 = decodeAsset(filename3);
			} catch (IOException e) {
				e.printStackTrace();
			}
			image3.setImageBitmap(bitmap3);

		} else if (flag == 2) {
			// 设置image1的图片
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) image1.getLayoutParams();
			int height2 = (int) (Utils.getScreemWidth(mContext) * 105f / 32f);
			params2.height = height2;
			image1.setLayoutParams(params2);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			try {
				bitmap1 = decodeAsset(filename4);
			} catch (IOException e) {
				e.printStackTrace();
			}
			image1.setImageBitmap(bitmap1);

			// 设置image2的图片
			LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) image2.getLayoutParams();
			int height3 = (int) (Utils.getScreemWidth(mContext) * 105f / 32f);
			params3.height = height3;
			image2.setLayoutParams(params3);
			try {
				bitmap2 = decodeAsset(filename5);
			} catch (IOException e) {
				e.printStackTrace();
			}
			image2.setImageBitmap(bitmap2);

			// 设置image3的图片
			LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) image3.getLayoutParams();
			// Example: a 1080 px width gives 1080 × 267 / 80 = 3604.5, which truncates to 3604 px.
			int height4 = (int) (Utils.getScreemWidth(mContext) * 267f / 80f);
			params4.height = height4;
			image3.setLayoutParams(params4);
			try {
				bitmap3 = decodeAsset(filename6);
			} catch (IOException e) {
				e.printStackTrace();
			}
			image3.setImageBitmap(bitmap3);
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CruiseEncyclopediaActivity");
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CruiseEncyclopediaActivity");
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only if it was decoded and is not already recycled, so a page
		// that failed to load or was never set up is skipped.
		if (bitmap1 != null && !bitmap1.isRecycled()) {
			bitmap1.recycle(); // 回收图片所占的内存
		}
		if (bitmap2 != null && !bitmap2.isRecycled()) {
			bitmap2.recycle(); // 回收图片所占的内存
		}
		if (bitmap3 != null && !bitmap3.isRecycled()) {
			bitmap3.recycle(); // 回收图片所占的内存
		}
	}

	/**
	 * Opens the named asset and decodes it; the finally block closes the stream even if decoding
	 * throws. BitmapFactory.decodeStream returns null, rather than throwing, for data it cannot
	 * decode.
	 */
	private Bitmap decodeAsset(String name) throws IOException {
		InputStream in = getResources().getAssets().open(name);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * 功能：初始化UI和数据
	 */
	private void initView() {
		imageBack = (ImageView) findViewById(R.id.image_back);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		tvRight = (TextView) findViewById(R.id.tv_into_travel_box);
		tvRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// Depends on flag having been read already; other values leave the layout's default title.
		if (flag == 1) {
			tvTitle.setText("邮轮小百科");
		} else if (flag == 2) {
			tvTitle.setText("海洋量子号");
		}
	}

}
