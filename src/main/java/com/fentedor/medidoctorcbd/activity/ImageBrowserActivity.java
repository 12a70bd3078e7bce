/*
 * Pages through the image paths given in the "path" extra, starting at the one-based "index", and
 * keeps an "n/total" label in step with the pager. initView binds the pager and label and then
 * calls initData2. initData2 builds an AvatarPagerAdapter over the paths and moves to the start
 * page. onPageSelected updates the label as the user swipes.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.adapter.AvatarPagerAdapter;
import com.fentedor.medidoctorcbd.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserActivity extends BaseSwileBackActivity implements
		ViewPager.OnPageChangeListener {
	private ScrollViewPager viewPager;
	private TextView indexText;
	private AvatarPagerAdapter adapter;
	private Bundle extras;
	private int totalCount;
	private int currentPosition;
	private int startIndex;
	private List<String> imagePaths = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_browser);
		initView();

	}

	@Override
	protected void initView() {
		viewPager = (ScrollViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(this);
		indexText = (TextView) findViewById(R.id.avatarindex);
		initData2();
	}

	private void initData2() {
		extras = this.getIntent().getExtras();
		if (extras != null) {
			imagePaths = extras.getStringArrayList("path");
			// The index is one-based and defaults to 1, the first image.
			startIndex = extras.getInt("index", 1);
		}
		// Without extras, imagePaths stays the empty initial list, so the total is 0 and the label
		// reads "1/0".
		totalCount = imagePaths.size();
		adapter = new AvatarPagerAdapter(imagePaths, this);
		viewPager.setAdapter(adapter);
		indexText.setText(startIndex + "/" + totalCount);
		// Pager positions are zero-based, so an index of 3 selects position 2.
		viewPager.setCurrentItem(startIndex - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		// Converts back to one-based: with five images, position 2 shows "3/5".
		indexText.setText((currentPosition + 1) + "/" + totalCount);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onBackPressed() {
		finish();
		closeWithAnimation();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void initData() {
	}
}
