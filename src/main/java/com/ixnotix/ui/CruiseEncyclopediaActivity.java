/*
 * Shows a screen of three stacked images chosen by the integer "flag" extra. Flags 1 and 2 each
 * pick a set of three JPEG assets and a title. Any other value leaves the images empty and keeps
 * the layout's own title. onCreate reads the flag and finds the views through initViews. It then
 * sizes each image from the screen width and decodes its asset through decodeAsset, keeping the
 * bitmaps in fields so onDestroy can recycle them.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.util.ScreenUtils;

import java.io.IOException;
import java.io.InputStream;

public class CruiseEncyclopediaActivity extends BaseActivity {

	private ImageView backButton;
	private ImageView firstImage, secondImage, thirdImage;
	private TextView travelBoxView;
	private TextView titleView;
	private Context context;
	private int flag;
	/**
	 * Each stays null if its flag branch does not run or decoding fails; onDestroy recycles only
	 * the ones that were set.
	 */
	private Bitmap firstBitmap = null;
	private Bitmap secondBitmap = null;
	private Bitmap thirdBitmap = null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cruise_encyclopedia);

		// Must be read before initViews, which picks the title from it; a missing extra gives 0,
		// which matches neither branch below.
		flag = getIntent().getIntExtra("flag", 0);
		// Set before the ScreenUtils calls below use it.
		context = this;
		initViews();
		backButton.setOnClickListener(new BackClickListener(this));
		// Each image gets a pixel height proportional to the screen width before its bitmap is
		// set. On a 1080 px wide screen the first image here is 1080 * 15 / 8 = 2025 px. The
		// second is 1080 * 65 / 32 = 2193.75, truncated to 2193 by the int cast.
		if (flag == 1) {
			// 邮轮小百科
			LinearLayout.LayoutParams firstLayoutParams = (android.widget.LinearLayout.LayoutParams) firstImage
					.getLayoutParams();
			firstLayoutParams.height = (int) (ScreenUtils.getScreenWidth(context) * 15.0f / 8.0f);
			firstImage.setLayoutParams(firstLayoutParams);
			// A failed open or read is only printed; the field stays null and setImageBitmap(null)
			// leaves the view without an image.
			try {
				firstBitmap = decodeAsset("cruise_encyclopedia1.jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			firstImage.setImageBitmap(firstBitmap);

			LinearLayout.LayoutParams secondLayoutParams = (android.widget.LinearLayout.LayoutParams) secondImage
					.getLayoutParams();
			secondLayoutParams.height = (int) (ScreenUtils.getScreenWidth(context) * 65.0f / 32.0f);
			secondImage.setLayoutParams(secondLayoutParams);
			try {
				secondBitmap = decodeAsset("cruise_encyclopedia2.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			secondImage.setImageBitmap(secondBitmap);

			LinearLayout.LayoutParams thirdLayoutParams = (android.widget.LinearLayout.LayoutParams) thirdImage
					.getLayoutParams();
			thirdLayoutParams.height = (int) (ScreenUtils.getScreenWidth(context) * 67.0f / 32.0f);
			thirdImage.setLayoutParams(thirdLayoutParams);
			try {
				thirdBitmap = decodeAsset("cruise_encyclopedia3.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			thirdImage.setImageBitmap(thirdBitmap);
		} else if (flag == 2) {
			// 海洋量子号
			LinearLayout.LayoutParams firstLayoutParams = (android.widget.LinearLayout.LayoutParams) firstImage
					.getLayoutParams();
			// In this branch the first two images are width * 105 / 32 tall and the third is width
			// * 267 / 80. On a 720 px screen that gives 2362 px and 2403 px.
			firstLayoutParams.height = (int) (ScreenUtils.getScreenWidth(context) * 105.0f / 32.0f);
			firstImage.setLayoutParams(firstLayoutParams);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			try {
				firstBitmap = decodeAsset("quantum1.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			firstImage.setImageBitmap(firstBitmap);

			LinearLayout.LayoutParams secondLayoutParams = (android.widget.LinearLayout.LayoutParams) secondImage
					.getLayoutParams();
			secondLayoutParams.height = (int) (ScreenUtils.getScreenWidth(context) * 105.0f / 32.0f);
			secondImage.setLayoutParams(secondLayoutParams);
			try {
				secondBitmap = decodeAsset("quantum2.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			secondImage.setImageBitmap(secondBitmap);

			LinearLayout.LayoutParams thirdLayoutParams = (android.widget.LinearLayout.LayoutParams) thirdImage
					.getLayoutParams();
			thirdLayoutParams.height = (int) (ScreenUtils.getScreenWidth(context) * 267.0f / 80.0f);
			thirdImage.setLayoutParams(thirdLayoutParams);
			try {
				thirdBitmap = decodeAsset("quantum3.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			thirdImage.setImageBitmap(thirdBitmap);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.a("CruiseEncyclopediaActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.b("CruiseEncyclopediaActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling releases each bitmap's pixel memory once the activity is gone. The null checks
		// cover branches that never decoded and failed decodes, and isRecycled skips bitmaps
		// already released.
		if (firstBitmap != null && !firstBitmap.isRecycled()) {
			firstBitmap.recycle();
		}
		if (secondBitmap != null && !secondBitmap.isRecycled()) {
			secondBitmap.recycle();
		}
		if (thirdBitmap != null && !thirdBitmap.isRecycled()) {
			thirdBitmap.recycle();
		}
	}

	/**
	 * Opens the named file from the app's assets and decodes it. BitmapFactory.decodeStream
	 * returns null rather than throwing when the bytes are not a decodable image, so callers can
	 * get null as well as an IOException. The finally block closes the stream whether decoding
	 * returns or throws.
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
	 * 初始化各控件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.image_back);
		firstImage = (ImageView) findViewById(R.id.image1);
		secondImage = (ImageView) findViewById(R.id.image2);
		thirdImage = (ImageView) findViewById(R.id.image3);

		travelBoxView = (TextView) findViewById(R.id.tv_into_travel_box);
		// The travel-box entry in the title bar is hidden on this screen.
		travelBoxView.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.tv_title);
		// Relies on flag having been set in onCreate; other values keep the layout's title text.
		if (flag == 1) {
			titleView.setText("邮轮小百科");
		} else if (flag == 2) {
			titleView.setText("海洋量子号");
		}
	}
}
