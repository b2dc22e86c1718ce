/*
 * Lets the user pick photos from the device albums in a grid. onCreate clears the static selection
 * in BitmapLoader and gathers every album bucket from AlbumHelper into one item list with all
 * checks reset. It then builds the grid adapter over that list and wires the finish, grid-item and
 * cancel listeners, each handed this activity.
 */
package com.ixnotix.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.adapter.ImageGridAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.picturecache.AlbumHelper;
import com.ixnotix.picturecache.BitmapLoader;
import com.ixnotix.picturecache.ImageBucket;
import com.ixnotix.picturecache.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageChooseActivity extends BaseActivity {

	Button finishButton;
	private GridView gridView;
	ImageGridAdapter imageAdapter;
	private AlbumHelper imageManager;
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	List<ImageItem> imageItems = new ArrayList<ImageItem>();
	private ImageView backButton;
	private TextView titleView, cancelView, headerTextView;
	int maxImageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_choose);
		// Cleared first so the counter on the finish button starts at zero for this session.
		BitmapLoader.selectedImages.clear();
		imageManager = AlbumHelper.getHelper(getApplicationContext());
		loadImages();
		initViews();
		bindListeners();

	}

	/**
	 * Must run before initViews, which reads both imageItems and maxImageCount. A null bucket list
	 * leaves the grid empty.
	 */
	private void loadImages() {
		buckets = imageManager.getImagesBucketList(false);
		Intent i = getIntent();
		// Defaults to 9 when the caller passes no limit.
		maxImageCount = i.getIntExtra("can_add_image_size", 9);
		if (null != buckets) {
			for (int j = 0; j < buckets.size(); j++) {
				List<ImageItem> lib = buckets.get(j).imageList;
				for (int k = 0; k < lib.size(); k++) {
					ImageItem imageItem = lib.get(k);
					// Resets the flag on the shared item objects so earlier selections do not show
					// as checked.
					imageItem.checked = false;
					imageItems.add(imageItem);
				}
			}
		}
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉GridView点击时的选中背景
		imageAdapter = new ImageGridAdapter(ImageChooseActivity.this, imageItems);
		gridView.setAdapter(imageAdapter);
		finishButton = (Button) findViewById(R.id.finish_btn);
		backButton = (ImageView) this.findViewById(R.id.image_back);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		backButton.setVisibility(View.GONE);
		titleView.setText("");
		cancelView = (TextView) this.findViewById(R.id.tv_into_travel_box);
		cancelView.setText("取消");
		// Just after the clear above, this reads "完成(0/9)", or "完成(0/3)" when the caller passed 3.
		finishButton.setText("完成(" + BitmapLoader.selectedImages.size() + "/" + maxImageCount + ")");
		imageAdapter.notifyDataSetChanged();
	}

	private void bindListeners() {
		finishButton.setOnClickListener(new FinishButtonClickListener(this));
		gridView.setOnItemClickListener(new GridItemClickListener2(this));
		cancelView.setOnClickListener(new CancelButtonClickListener(this));
	}
}
