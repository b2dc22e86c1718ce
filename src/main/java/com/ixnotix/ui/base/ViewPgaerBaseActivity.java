package com.ixnotix.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.adapter.FragmentViewPagerAdapter;
import com.ixnotix.base.BaseFragmentActivity;
import com.ixnotix.utils.Utils;

import java.util.ArrayList;

/**
 * A screen of fragment pages under a title bar and a row of tabs, one tab per page reading
 * "title(count)", with a cursor under the tab of the page shown. Tapping a tab or swiping
 * changes the page. A subclass names the pages, their titles and first counts in initFragments
 * and sets up the title bar in initTitleBar; a page updates its count with setPageCount. All
 * pages are created at once, so each can load its count before it is shown.
 */
public abstract class ViewPgaerBaseActivity extends BaseFragmentActivity {
	private ViewPager viewPager;
	private ImageView cursor;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<String> counts = new ArrayList<String>();
	private ArrayList<TextView> tabs = new ArrayList<TextView>();
	private int cursorWidth;
	private int currIndex = 0;// 当前页卡编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_viewpager);
		initTitleBar((ImageView) findViewById(R.id.image_back), (TextView) findViewById(R.id.tv_title),
				(TextView) findViewById(R.id.tv_into_travel_box));
		initFragments(fragments, titles, counts);

		LinearLayout tabLayout = (LinearLayout) findViewById(R.id.layout_title);
		for (int i = 0; i < fragments.size(); i++) {
			TextView tab = new TextView(this);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(14);
			tab.setText(titles.get(i) + "(" + counts.get(i) + ")");
			final int page = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			tabs.add(tab);
		}

		// 下面的横线：宽度为一个页卡
		cursor = (ImageView) findViewById(R.id.cursor);
		cursorWidth = Utils.getScreemWidth(this) / Math.max(1, fragments.size());
		LinearLayout.LayoutParams parm = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		parm.width = cursorWidth;
		cursor.setLayoutParams(parm);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager,
				fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int position) {
				selectTab(position);
			}
		});
		viewPager.setCurrentItem(0);
		selectTab(0);
	}

	/**
	 * Fills the empty lists: page i is fragments[i] under the tab titles[i](counts[i]).
	 */
	protected abstract void initFragments(ArrayList<Fragment> fragments, ArrayList<String> titles,
			ArrayList<String> counts);

	/**
	 * Sets up the title bar: back button, title and the right-hand text.
	 */
	protected abstract void initTitleBar(ImageView imageBack, TextView tvTitle, TextView tvRight);

	/**
	 * The count shown on the tab of the given page; a fragment that is not a page changes nothing.
	 */
	public void setPageCount(Fragment page, int count) {
		int i = fragments.indexOf(page);
		if (i >= 0) {
			counts.set(i, String.valueOf(count));
			tabs.get(i).setText(titles.get(i) + "(" + count + ")");
		}
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTextColor(getResources().getColor(
					i == position ? R.color.light_blue_login : R.color.black));
		}
		Animation animation = new TranslateAnimation(cursorWidth * currIndex, cursorWidth * position, 0, 0);
		currIndex = position;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(200);
		cursor.startAnimation(animation);
	}
}
