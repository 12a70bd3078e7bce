/*
 * Shows a two-page contacts screen. The lists of app users and non-users arrive in the launching
 * intent's extras, and each list goes to its own fragment inside a ViewPager with two tabs. Tab
 * clicks and page changes both end in selectTab, which recolors the tab labels and sets the pager
 * page. The adapter's page-selected callback also slides an indicator bar under the active tab.
 * The title back button and the hardware back key both close the screen through
 * closeWithAnimation.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.ContactsBean;
import com.fentedor.medidoctorcbd.adapter.FragmentViewPagerAdapter;
import com.fentedor.medidoctorcbd.fragment.NonUsersFragment;
import com.fentedor.medidoctorcbd.fragment.UserFragment;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部联系人
 */
public class ContactsActivity extends BaseSwileBackActivity {

	private Bundle extras;
	private TextView titleView;
	private ImageButton backButton;
	private ViewPager viewPager;
	private LinearLayout userTab;
	private LinearLayout nonUserTab;
	private TextView userTabText;
	private TextView nonUserTabText;
	private FragmentViewPagerAdapter pagerAdapter;
	View indicator;
	LinearLayout.LayoutParams indicatorParams;
	int tabWidth = 0;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private UserFragment userFragment;
	private NonUsersFragment nonUsersFragment;
	/**
	 * These start empty so both fragments still get a list when the intent carries no extras at
	 * all; onCreate replaces them with the lists passed under "userList" and "nonUserList".
	 */
	private List<ContactsBean> userList = new ArrayList<ContactsBean>();
	private List<ContactsBean> nonUserList = new ArrayList<ContactsBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_contacts);
		extras = getIntent().getExtras();
		if (null != extras) {
			userList = (List<ContactsBean>) extras.get("userList");
			nonUserList = (List<ContactsBean>) extras.get("nonUserList");
		}
		initView();
		// Logs the contacts-page event once per creation, after the views have been built.
		EventTracker.onEvent(this, "dis_gp_addFriends_maillist", params);
	}

	@Override
	protected void initView() {
		initData();
		userFragment = new UserFragment();
		// Each fragment gets its own new Bundle, so the second putSerializable cannot land in the
		// user fragment's arguments.
		extras = new Bundle();
		extras.putSerializable("userList", (Serializable) userList);
		userFragment.setArguments(extras);
		fragments.add(userFragment);

		nonUsersFragment = new NonUsersFragment();
		extras = new Bundle();
		extras.putSerializable("nonUserList", (Serializable) nonUserList);
		nonUsersFragment.setArguments(extras);
		fragments.add(nonUsersFragment);

		viewPager = (ViewPager) findViewById(R.id.contacts_view_pager);
		// The adapter is built only once. The order of the fragments list makes page 0 the users
		// and page 1 the non-users, and selectTab and onClick rely on that.
		if (pagerAdapter == null) {
			pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments, null);
		}
		viewPager.setAdapter(pagerAdapter);

		userTab = (LinearLayout) findViewById(R.id.tab_user);
		nonUserTab = (LinearLayout) findViewById(R.id.tab_invite_user);
		userTab.setOnClickListener(this);
		nonUserTab.setOnClickListener(this);
		userTabText = (TextView) findViewById(R.id.txt_user);
		nonUserTabText = (TextView) findViewById(R.id.txt_invite_user);

		indicator = findViewById(R.id.tab_indicator);
		// Each tab gets an equal share of the screen width. With two fragments on a
		// 1080-pixel-wide screen, tabWidth is 540 and the indicator is 540 by 8 pixels.
		tabWidth = ScreenUtils.getScreenWidth(this) / fragments.size();
		indicatorParams = new LinearLayout.LayoutParams(tabWidth, 8);
		indicatorParams.setMargins(0, 0, 0, 0);
		indicator.setLayoutParams(indicatorParams);
		pagerAdapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int position) {
				// 移动Tab指示条并切换选中的Tab
				indicatorParams.setMargins(position * tabWidth, 0, 0, 0);
				// Reapplying the params makes the view use the margin just set. Page 1 with a
				// tabWidth of 540 gives a 540-pixel left offset.
				indicator.setLayoutParams(indicatorParams);
				selectTab(position);
			}
		});
		// Highlights the user tab on open, while the indicator already sits at margin 0.
		selectTab(0);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.contacts);
		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			closeWithAnimation();
			break;
		case R.id.tab_user:
			selectTab(0);
			break;
		case R.id.tab_invite_user:
			selectTab(1);
			break;
		}
	}

	/**
	 * 切换底部菜单
	 *
	 * @param position
	 *            the position
	 */
	private void selectTab(int position) {
		// Both labels are reset first so that only one is highlighted. Positions other than 0 and
		// 1 leave both labels dark but are still passed to the pager.
		resetTabColors();
		switch (position) {
		case 0:
			userTabText.setTextColor(ContextCompat.getColor(this, R.color.blue));
			break;
		case 1:
			nonUserTabText.setTextColor(ContextCompat.getColor(this, R.color.blue));
			break;
		}
		// The indicator is moved only by the adapter's page callback, not here.
		viewPager.setCurrentItem(position);
	}

	private void resetTabColors() {
		userTabText.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
		nonUserTabText.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause are reported here and paired with the start calls in onResume, keyed
		// by the inherited tag.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the default handling does not run and the screen closes through
		// closeWithAnimation instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
