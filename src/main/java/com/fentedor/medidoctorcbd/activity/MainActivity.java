/*
 * Hosts the doctor's home screen: four tab fragments switched by a RadioGroup, a title bar whose
 * right button changes with the tab, and a side drawer menu of account pages. initView wires the
 * title bar, starts MessageService, builds the drawer menu and fragments, and follows any push
 * payload in the launch Intent. It then starts an update check with its tip off; onUpdateInfo,
 * when called, sets the chat URL and badge flags on menu entries. A weak static reference to the
 * live instance lets toggleRefresh lock or unlock the drawer. Back must be pressed twice within
 * two seconds to exit.
 */
package com.fentedor.medidoctorcbd.activity;

import com.fentedor.medidoctorcbd.ui.setting.SettingActivity;

import com.fentedor.medidoctorcbd.ui.personal.PersonalDataActivity;

import com.fentedor.medidoctorcbd.ui.login.LoginActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.webview.WebViewActivity;
import com.fentedor.medidoctorcbd.adapter.FragmentSwitcher;
import com.fentedor.medidoctorcbd.adapter.MenuAdapter;
import com.fentedor.medidoctorcbd.base.BaseFragmentActivity;
import com.fentedor.medidoctorcbd.bean.JumpData;
import com.fentedor.medidoctorcbd.bean.MenuNav;
import com.fentedor.medidoctorcbd.bean.UpdateInfo;
import com.fentedor.medidoctorcbd.dialog.QrCodeDialog;
import com.fentedor.medidoctorcbd.fragment.DoctorTeamFragment;
import com.fentedor.medidoctorcbd.fragment.HomeFragment;
import com.fentedor.medidoctorcbd.fragment.PatientFragment;
import com.fentedor.medidoctorcbd.fragment.RoomFragment;
import com.fentedor.medidoctorcbd.listener.ChatUrlListener;
import com.fentedor.medidoctorcbd.config.AppActivityManager;
import com.fentedor.medidoctorcbd.service.MessageService;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.utils.AppPageJump;
import com.fentedor.medidoctorcbd.util.LoadingHelper2;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class MainActivity extends BaseFragmentActivity implements ChatUrlListener {

    private DrawerLayout drawerLayout;
    ImageButton searchButton;
    ImageButton addButton;
    private ImageButton leftButton;
    private ListView menuList;
    private MenuAdapter menuAdapter;
    private LayoutInflater inflater;
    private MenuNav menuItem;
    /**
     * Drawer entries in display order; onUpdateInfo and onMenuSelected address income and messages
     * by index 2 and 3, so the add order in initMenu must stay as it is.
     */
    List<MenuNav> menuItems = new ArrayList<>();
    private RadioGroup tabGroup;
    /**
     * A fragment's index here is the tab position passed to onCheckedChanged: 0 HomeFragment, 1
     * RoomFragment, 2 DoctorTeamFragment, 3 PatientFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentSwitcher fragmentSwitcher;
    TextView titleView;
    /**
     * onMenuSelected assigns a fresh Intent on every call.
     */
    private Intent intent = null;

    Button rightButton;
    private LoadingHelper2 updateChecker;
    private QrCodeDialog qrCodeDialog;

    /**
     * The shown home screen; its side menu is locked while a tab's list is being dragged.
     */
    private static java.lang.ref.WeakReference<MainActivity> current;

    /**
     * With enabled false the side menu cannot be dragged open (e.g. while the order list is
     * touched); true unlocks it again.
     */
    public static void toggleRefresh(boolean enabled) {
        // Does nothing before the first onCreate, after the instance has been collected, or while
        // drawerLayout is still null; the most recently created instance is the one affected.
        MainActivity activity = current == null ? null : current.get();
        if (activity != null && activity.drawerLayout != null) {
            // LOCK_MODE_LOCKED_CLOSED closes the drawer and blocks user swipes, but openDrawer
            // from code, as the title button uses, still works.
            activity.drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED
                    : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public RadioGroup getTabGroup() {
        return tabGroup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before initView; until initView assigns drawerLayout, toggleRefresh has no effect.
        current = new java.lang.ref.WeakReference<>(this);
        initView();

    }

    /**
     * Holds the launch Intent's extras until handlePushData reads them; onClick and onMenuSelected
     * later overwrite the field with WebViewActivity arguments.
     */
    private Bundle extras;

    @Override
    protected void initView() {
        // Title bar views, including rightButton, are bound first because the tab listener below
        // changes rightButton.
        initData();

        extras = getIntent().getExtras();
        qrCodeDialog = new QrCodeDialog(this);
        Intent pushService = new Intent(this, MessageService.class);
        // MessageService is started on each initView call.
        startService(pushService);
        updateChecker = new LoadingHelper2(this);
        // inflater must be set before initMenu, which inflates the list header with it.
        inflater = LayoutInflater.from(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        initMenu();
        // Cleared first so the four tabs are not added twice if initView runs again; an existing
        // switcher is kept.
        fragments.clear();
        fragments.add(new HomeFragment());
        fragments.add(new RoomFragment());
        fragments.add(new DoctorTeamFragment());
        fragments.add(new PatientFragment());
        tabGroup = (RadioGroup) findViewById(R.id.mainTabs);
        if (fragmentSwitcher == null) {
            fragmentSwitcher = new FragmentSwitcher(this, fragments, R.id.mainContent, tabGroup);
        }
        fragmentSwitcher.setOnCheckedChangeListener(new FragmentSwitcher.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(int position) {
                // Tab 3 shows the search and add buttons with the add-patient icon, and every
                // other tab hides them. Tab 2 swaps the icon for a text label; onClick later
                // compares the button text with R.string.docteam_way to choose between the team
                // notice page and the QR dialog.
                if (position == 3) {
                    rightButton.setText("");
                    rightButton.setBackgroundResource(R.drawable.add_new_patient);
                    searchButton.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.VISIBLE);
                    EventTracker.onEvent(MainActivity.this, "dis_gp_Member_pager", params);
                } else {
                    searchButton.setVisibility(View.GONE);
                    addButton.setVisibility(View.GONE);
                    if (position == 0) {
                        EventTracker.onEvent(MainActivity.this, "dis_gp_home_pager", params);
                        rightButton.setText("");
                        rightButton.setBackgroundResource(R.drawable.code);
                    } else if (position == 2) {
                        EventTracker.onEvent(MainActivity.this, "dis_gp_docteam_pager", params);
                        // Resource 0 clears the background so only the text shows.
                        rightButton.setBackgroundResource(0);
                        rightButton.setText("团队须知");
                    } else if (position == 1) {
                        EventTracker.onEvent(MainActivity.this, "dis_gp_room_pager", params);
                        rightButton.setText("");
                        rightButton.setBackgroundResource(R.drawable.add_new_patient);
                    }
                }
            }
        });
        // 处理推送信息
        handlePushData();
        updateChecker.setShowTip(false);
        updateChecker.checkUpdate(this);
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.main_home);
        leftButton = (ImageButton) findViewById(R.id.title_back_button);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setText(R.string.qr_code);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        searchButton = (ImageButton) findViewById(R.id.home_search_button);
        searchButton.setOnClickListener(this);
        // The search button starts hidden; addButton gets no initial visibility here, so it shows
        // whatever the layout declares until the first tab change.
        searchButton.setVisibility(View.GONE);
        addButton = (ImageButton) findViewById(R.id.home_add_button);
        addButton.setOnClickListener(this);
    }

    private String pushData;

    /**
     * A non-empty "data" extra is parsed into JumpData, and AppPageJump navigates from it right
     * after the home screen is built; with no extras or an empty string nothing happens.
     */
    private void handlePushData() {
        if (extras != null) {
            pushData = extras.getString("data");
            if (!StringUtils.isEmpty(pushData)) {
                JumpData data = com.fentedor.medidoctorcbd.util.JsonParser.parseJumpData(pushData);
                AppPageJump handler = new AppPageJump(this);
                handler.jumpPage(data);
            }
        }
    }

    private void initMenu() {
        menuList = (ListView) findViewById(R.id.main_tab);
        // The header is added before setAdapter, which older ListView versions require; it takes
        // list position 0, shifting every menu entry down by one.
        menuList.addHeaderView(inflater.inflate(R.layout.item_menu_first, menuList, false));
        // 点击事件监听
        menuList.setOnItemClickListener(menuClickListener);
        //个人资料
        menuItem = new MenuNav();
        // Each entry's type (1 to 5) is the case label onMenuSelected switches on, separate from
        // its list position.
        menuItem.setIcon(R.drawable.person_ziliao);
        menuItem.setName("个人资料");
        menuItem.setType(1);
        menuItems.add(menuItem);
        //我的保险
        menuItem = new MenuNav();
        menuItem.setIcon(R.drawable.my_insurance);
        menuItem.setName("我的保险");
        menuItem.setType(2);
        menuItems.add(menuItem);
        //收益
        menuItem = new MenuNav();
        menuItem.setIcon(R.drawable.my_income);
        menuItem.setName("收益");
        menuItem.setType(3);
        menuItems.add(menuItem);
        //消息
        menuItem = new MenuNav();
        menuItem.setIcon(R.drawable.my_qa);
        menuItem.setName("消息");
        menuItem.setType(4);
        menuItems.add(menuItem);
        //设置
        menuItem = new MenuNav();
        menuItem.setIcon(R.drawable.setup);
        menuItem.setName("设置");
        menuItem.setType(5);
        menuItems.add(menuItem);
        // 创建适配器对象
        menuAdapter = new MenuAdapter(this, menuItems);
        // 设置适配器
        menuList.setAdapter(menuAdapter);
    }

    /**
     * 点击事件监听
     */
    private AdapterView.OnItemClickListener menuClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 第 0 项是列表头
            if (position > 0) {
                // Example: the row under the header has position 1, read as menuItems.get(0), type
                // 1, personal data.
                menuItem = menuItems.get(position - 1);
                onMenuSelected(menuItem.getType());
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_button: // 我的
                EventTracker.onEvent(this, "clk_gp_home_i", params);
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.title_right_button: // 二维码
                // A text match opens the team-notice web page without sharing; any other text
                // shows the QR dialog.
                if (rightButton.getText().toString().equals(getString(R.string.docteam_way))) {
                    // Replacing extras here drops the launch extras, which handlePushData has
                    // already used.
                    extras = new Bundle();
                    extras.putString("title","组队须知");
                    extras.putBoolean("isShare",false);
                    extras.putString("url","http://m2.clinic.example/h5/ptm/teamwork.html");
                    EventTracker.onEvent(this, "clk_gp_docteam_introduce", params);
                    openActivity(WebViewActivity.class,extras);
                } else {
                    EventTracker.onEvent(this, "clk_gp_home_QRcode", params);
                    qrCodeDialog.show();
                }
                break;
            case R.id.home_search_button: // 搜索按钮
                EventTracker.onEvent(this, "clk_gp_member_Patient_search", params);
                openActivity(SearchActivity.class);
                break;
            case R.id.home_add_button: // 添加按钮
                EventTracker.onEvent(this, "clk_gp_member_Patient_addFriends", params);
                openActivity(AddSignActivity.class);
                break;
        }
    }

    @Override
    public void onUpdateInfo(String updateInfo) {
        // Badges are only switched on here. Index 2 (income) is switched off when its entry is
        // tapped, while index 3 (messages) is not switched off in this file.
        UpdateInfo info = com.fentedor.medidoctorcbd.util.JsonParser.parseUpdateInfo(updateInfo, new UpdateInfo());
        presenter.setChatUrl(info.getChatUrl());
        if (info.getHasIncoming() == 1) {
            menuItems.get(2).setIsShow(true);
        }
        if (info.getHasMessage() == 1) {
            menuItems.get(3).setIsShow(true);
        }
        menuAdapter.notifyDataSetChanged();
    }

    private void onMenuSelected(int pos) {
        intent = new Intent();
        switch (pos) {
            case 1: //个人资料
                EventTracker.onEvent(this, "clk_gp_i_Member_myprofile", params);
                intent.setClass(this, PersonalDataActivity.class);
                startActivity(intent);
                break;
            case 2: //我的保险
                // Insurance opens in WebViewActivity only when presenter reports a login;
                // otherwise the LoginActivity imported from the ui.login package opens.
                if (presenter.isLoggedIn()) {
                    extras = new Bundle();
                    extras.putString("url", "http://m2.clinic.example/html/insurance/");
                    openActivity(WebViewActivity.class, extras);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case 3: // 收益
                EventTracker.onEvent(this, "clk_gp_i_pay_income", params);
                // The income badge is cleared before its page opens, and notifyDataSetChanged
                // redraws the row.
                menuItems.get(2).setIsShow(false);
                intent.setClass(this, PurseActivity.class);
                menuAdapter.notifyDataSetChanged();
                startActivity(intent);
                break;
            case 4: // 消息
                EventTracker.onEvent(this, "clk_gp_i_msg", params);
                intent.setClass(this, MessageActivity.class);
                startActivity(intent);
                break;
            case 5: // 设置
                EventTracker.onEvent(this, "clk_gp_i_setting", params);
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(this.tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(this.tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
        // Closing the drawer on pause means the screen comes back with the menu shut.
        drawerLayout.closeDrawer(menuList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set by the first back press and cleared 2000 ms later by exitHandler; a second press while
     * it is set exits the app.
     */
    boolean exitPending;
    private Handler exitHandler = new Handler() {

        public void handleMessage(Message msg) {
            exitPending = false;
        }
    };

    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            ToastUtil.showMessage(R.string.on_back_pressed);
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Exits through AppActivityManager rather than finishing only this activity, then
            // applies the slide-out transition.
            AppActivityManager.getInstance().AppExit(this);
            this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.trans_right_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back returns false after handleBackPress, without calling super for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.handleBackPress();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
