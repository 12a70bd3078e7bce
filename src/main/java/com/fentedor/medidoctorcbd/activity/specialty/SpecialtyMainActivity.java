package com.fentedor.medidoctorcbd.activity.specialty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.MessageActivity;
import com.fentedor.medidoctorcbd.activity.PersonalDataActivity;
import com.fentedor.medidoctorcbd.activity.PurseActivity;
import com.fentedor.medidoctorcbd.activity.SettingActivity;
import com.fentedor.medidoctorcbd.adapter.FragmentSwitcher2;
import com.fentedor.medidoctorcbd.adapter.MenuAdapter;
import com.fentedor.medidoctorcbd.app.AppManager;
import com.fentedor.medidoctorcbd.base.BaseFragmentActivity;
import com.fentedor.medidoctorcbd.bean.MenuNav;
import com.fentedor.medidoctorcbd.bean.UpdateInfo;
import com.fentedor.medidoctorcbd.fragment.specialty.ContactsFragment;
import com.fentedor.medidoctorcbd.fragment.specialty.MessageFragment;
import com.fentedor.medidoctorcbd.fragment.specialty.SpecialtyHomeFragment;
import com.fentedor.medidoctorcbd.listener.ChatUrlListener;
import com.fentedor.medidoctorcbd.mvp.presenter.MainPresenter;
import com.fentedor.medidoctorcbd.mvp.presenter.impl.MainPresenterImpl;
import com.fentedor.medidoctorcbd.mvp.view.MainView;
import com.fentedor.medidoctorcbd.service.MessageService;
import com.fentedor.medidoctorcbd.util.CommonUtils;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.util.LoadingHelper2;
import com.fentedor.medidoctorcbd.util.ScreenUtil;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.readystatesoftware.viewbadger.BadgeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 专科医生主界面<br/>
 * 底部标签 icon 与 TextView 在同一layout 显示<br/>
 */
public class SpecialtyMainActivity extends BaseFragmentActivity implements ChatUrlListener,MainView{

    private DrawerLayout drawerLayout;		//侧边栏菜单
    private ListView menuList;						//列表视图
    private TextView titleText;				    //标题控件
    private ImageButton menuButton;		        //菜单按钮
    private MenuAdapter menuAdapter;		    //列表项适配器
    private LayoutInflater inflater;
    private Intent intent;
    private BadgeView unreadBadge;

    private UnreadReceiver unreadReceiver;
    private IntentFilter unreadFilter;

    private Drawable tabIcon;
    private TextView tabIclinicText;
    private TextView tabMessageText;
    private TextView tabDocteamText;
    private TextView tabMineText;
    private LinearLayout tabIclinicLayout;
    private LinearLayout tabMessageLayout;
    private LinearLayout tabDocteamLayout;
    private LinearLayout tabMineLayout;
    private FragmentSwitcher2 fragmentSwitcher;
    MainPresenter mainPresenter;
    private LoadingHelper2 loadingHelper;

    List<MenuNav> menuItems = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    @Override
    protected void initView() {
        // initData must run first because it assigns titleText, and updateTabs (called from
        // initTabs) writes the title on every tab change.
        initData();
        // The inflater must be set before initMenuList, which uses it to inflate the drawer list
        // header.
        inflater = LayoutInflater.from(this);
        unreadReceiver = new UnreadReceiver();
        unreadFilter = new IntentFilter();
        unreadFilter.addAction("com.fentedor.doctor.zk.msg.unread");
        // This receiver is registered once per instance and unregistered in onDestroy. It is
        // registered before mainPresenter exists, which is why UnreadReceiver checks for null.
        registerReceiver(unreadReceiver, unreadFilter);		//注册广播接收器
        initMenuList();
        initTabs();
        // This must follow initTabs, because the badge is anchored to tabMessageText, which
        // initTabs assigns.
        initUnreadBadge();
        startService(new Intent(this, MessageService.class));	//启动消息未读服务
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // menuList and unreadBadge are created above, so they exist when the presenter reports
        // back through showMenuList and showUnreadCount.
        mainPresenter= new MainPresenterImpl(this,this);
        mainPresenter.loadMenuList();
        mainPresenter.loadUnreadCount();
        loadingHelper = new LoadingHelper2(this);
        loadingHelper.setShowLoading(false);
        // The response comes back through onResult, which stores the chat URL on app.
        loadingHelper.request(this);
    }

    @Override
    protected void initData() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.menu_item_specialty);
        menuButton = (ImageButton) findViewById(R.id.back_ibtn);
        menuButton.setOnClickListener(this);
    }

    /**
     * 初始化底部标签
     */
    private void initTabs() {
        tabIclinicLayout = (LinearLayout) findViewById(R.id.tab_iclinic);
        tabMessageLayout = (LinearLayout) findViewById(R.id.tab_message);
        tabDocteamLayout = (LinearLayout) findViewById(R.id.tab_docteam);
        tabMineLayout = (LinearLayout) findViewById(R.id.tab_mine);
        tabIclinicLayout.setOnClickListener(this);
        tabMessageLayout.setOnClickListener(this);
        tabDocteamLayout.setOnClickListener(this);
        tabMineLayout.setOnClickListener(this);

        tabIclinicText = (TextView) findViewById(R.id.tab_iclinic_title);
        tabMessageText = (TextView) findViewById(R.id.tab_message_title);
        tabDocteamText = (TextView) findViewById(R.id.tab_docteam_title);
        tabMineText = (TextView) findViewById(R.id.tab_mine_title);

        // The list is cleared so that a repeated initTabs does not add the fragments twice.
        // Fragment index order (0 home, 1 message, 2 contacts) must match the indexes passed to
        // switchTab in onClick.
        fragments.clear();
        fragments.add(new SpecialtyHomeFragment());
        fragments.add(new MessageFragment());
        fragments.add(new ContactsFragment());

        // The switcher is created only once, so it keeps the fragments list it was first given.
        if(fragmentSwitcher == null) {
            fragmentSwitcher = new FragmentSwitcher2(this, fragments, R.id.layout_fragment);
        }

        // The screen opens on the first tab.
        updateTabs(0);
    }

    /**
     * 初始化侧边栏列表
     */
    private void initMenuList() {
        menuList = (ListView) findViewById(R.id.menu_list);
        // The header takes list position 0, so real menu rows start at position 1. Row n maps to
        // menuItems.get(n - 1); for example, position 3 maps to menuItems.get(2).
        menuList.addHeaderView(inflater.inflate(R.layout.view_menu_list_top, menuList, false));
        menuList.setOnItemClickListener(menuItemClickListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_ibtn:
                EventTracker.onEvent(this,"clk_sp_msg_i",params);
                drawerLayout.openDrawer(Gravity.START);//点击后打开侧边栏
                break;
            case R.id.tab_iclinic:
                EventTracker.onEvent(this,"clk_sp_iclinic",params);
                switchTab(0);
                break;
            case R.id.tab_message:
                switchTab(1);
                break;
            case R.id.tab_docteam:
                EventTracker.onEvent(this, "clk_sp_tabdocteam",params);
                switchTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * 更新下方各tab状态
     * @param position 选中Tab序号
     */
    private void updateTabs(int position) {
        // Every tab is first reset to gray with its plain icon, and the switch then highlights one
        // tab. A position outside 0 to 3 leaves all tabs unselected and the title unchanged.
        tabIclinicText.setTextColor(ContextCompat.getColor(this, R.color.ui_color_gray));
        tabMessageText.setTextColor(ContextCompat.getColor(this,R.color.ui_color_gray));
        tabDocteamText.setTextColor(ContextCompat.getColor(this,R.color.ui_color_gray));
        tabMineText.setTextColor(ContextCompat.getColor(this,R.color.ui_color_gray));

        tabIcon = this.getResources().getDrawable(R.mipmap.ic_tab_iclinic);
        tabIclinicText.setCompoundDrawablesWithIntrinsicBounds(null, tabIcon, null, null);

        tabIcon = this.getResources().getDrawable(R.mipmap.ic_tab_message);
        tabMessageText.setCompoundDrawablesWithIntrinsicBounds(null, tabIcon, null, null);

        tabIcon = this.getResources().getDrawable(R.mipmap.ic_tab_docteam_other);
        tabDocteamText.setCompoundDrawablesWithIntrinsicBounds(null, tabIcon, null, null);

        tabIcon = this.getResources().getDrawable(R.mipmap.ic_tab_mine);
        tabMineText.setCompoundDrawablesWithIntrinsicBounds(null, tabIcon, null, null);

        switch (position) {
            case 0:
                titleText.setText(R.string.menu_item_specialty);
                tabIclinicText.setTextColor(ContextCompat.getColor(this,R.color.ui_color_red));
                tabIcon = this.getResources().getDrawable(R.mipmap.ic_tab_iclinic_1);
                tabIclinicText.setCompoundDrawablesWithIntrinsicBounds(null, tabIcon, null, null);
                break;
            case 1:
                titleText.setText(R.string.menu_item_docIM);
                tabMessageText.setTextColor(ContextCompat.getColor(this, R.color.ui_color_red));
                tabIcon = this.getResources().getDrawable(R.mipmap.ic_tab_message_1);
                tabMessageText.setCompoundDrawablesWithIntrinsicBounds(null, tabIcon, null, null);
                break;
            case 2:
                titleText.setText(R.string.menu_item_docteam);
                tabDocteamText.setTextColor(ContextCompat.getColor(this, R.color.ui_color_red));
                tabIcon = this.getResources().getDrawable(R.mipmap.ic_tab_docteam_other_1);
                tabDocteamText.setCompoundDrawablesWithIntrinsicBounds(null, tabIcon, null, null);
                break;
            case 3:
                titleText.setText(R.string.mine);
                tabMineText.setTextColor(ContextCompat.getColor(this, R.color.ui_color_red));
                tabIcon = this.getResources().getDrawable(R.mipmap.ic_tab_mine_1);
                tabMineText.setCompoundDrawablesWithIntrinsicBounds(null, tabIcon, null, null);
                break;
        }
    }

    /**
     * 页面切换
     * @param index 切换页面序号
     */
    public void switchTab(int index) {
        // Fragment indexes and tab positions share one numbering, so the index must stay within
        // the fragments list built in initTabs.
        fragmentSwitcher.showFragment(index);
        updateTabs(index);
    }

    public MainPresenter getPresenter() {
        return mainPresenter;
    }

    /**
     * 初始化未读消息提示控件
     */
    private void initUnreadBadge() {
        // The badge sits on the top right of the message tab label.
        unreadBadge = new BadgeView(this, tabMessageText);
        unreadBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        unreadBadge.setBadgeMargin(5);
        unreadBadge.setBackgroundResource(R.drawable.ic_unread_badge);
        unreadBadge.setTextColor(ContextCompat.getColor(this, R.color.ui_color_white));
        // Width and height are both derived from screen density, so the badge stays square on
        // every screen.
        unreadBadge.setWidth(CommonUtils.toPixels(ScreenUtil.getDensity(this)));
        unreadBadge.setHeight(CommonUtils.toPixels(ScreenUtil.getDensity(this)));
    }

    /**
     * 列表项视图点击事件
     */
    private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            openMenuItem(position);
        }
    };

    /**
     * 打开指定菜单项对应Activity
     */
    final void openMenuItem(int position) {
        intent = new Intent();
        switch (position) {
            // Cases start at 1 because position 0 is the header view added in initMenuList.
            case 1:
                EventTracker.onEvent(this,"clk_sp_i_profile",params);
                intent.setClass(this, PersonalDataActivity.class);
                break;
            case 2:
                EventTracker.onEvent(this, "clk_sp_i_order",params);
                intent.setClass(this, SpecialtyOrderOrderListActivity.class);
                break;
            case 3:
                EventTracker.onEvent(this,"clk_sp_order_i_income",params);
                //打开当前点击栏目后，取消‘新’角标
                menuItems.get(2).setIsShow(false);
                intent.setClass(this, PurseActivity.class);
                menuAdapter.notifyDataSetChanged();
                break;
            case 4:
                intent.setClass(this, MessageActivity.class);
                break;
            case 5:
                EventTracker.onEvent(this,"clk_sp_i_set",params);
                intent.setClass(this, SettingActivity.class);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /**
     *  初始化我的界面数据
     * @param list
     */
    @Override
    public void showMenuList(List<MenuNav> list) {
        // Items are copied into menuItems, the list the adapter and openMenuItem read. A new
        // adapter is built on every call.
        menuItems.clear();
        menuItems.addAll(list);
        menuAdapter = new MenuAdapter(this, menuItems);
        menuList.setAdapter(menuAdapter);
    }

    @Override
    public void showUnreadCount(int unReadCount) {
        // Zero or a negative count hides the badge instead of showing a number.
        if(unReadCount > 0){
            unreadBadge.setText(unReadCount + "");
            unreadBadge.show();
        }else{
            unreadBadge.hide();
        }
    }


    /**
     * 未读消息广播接收
     * 接收广播：刷新未读消息数
     */
    private class UnreadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mainPresenter != null) {
                mainPresenter.loadUnreadCount();
            }
        }
    }

    /**
     *  保存沟通链接地址
     * @param strResult
     */
    @Override
    public void onResult(String strResult) {
        UpdateInfo updateInfo = JsonParser.parse(strResult,new UpdateInfo());
        app.setChatUrl(updateInfo.getChatUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
        // The drawer is closed on pause, so returning to this screen shows the content rather than
        // the menu.
        drawerLayout.closeDrawer(menuList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check, followed by clearing the field, ensures unregisterReceiver runs at most
        // once.
        if (unreadReceiver != null) {
            unregisterReceiver(unreadReceiver);
            unreadReceiver = null;
        }
    }

    /**按两次退出程序*/
    boolean exitPending;   //再按一次退出程序标记
    /**
     * The handler is static and holds only a weak reference, so the pending 2000 ms message does
     * not keep a destroyed activity alive.
     */
    private Handler exitHandler = new ExitHandler(this);

    /**
     * 再按一次退出程序 处理逻辑
     */
    private static class ExitHandler extends Handler {
        WeakReference<SpecialtyMainActivity> activityWeakReference;
        private ExitHandler(SpecialtyMainActivity activity){
            activityWeakReference = new WeakReference<SpecialtyMainActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already be gone when the delayed message arrives; in that case
            // there is no flag to clear.
            if(activityWeakReference.get() != null){
                activityWeakReference.get().exitPending = false;
            }
        }
    }

    private void handleBackPress() {
        // The first back press sets exitPending and schedules a reset 2000 ms later. Only a second
        // press within that window exits the app.
        if (!exitPending) {
            //第一次按返回
            exitPending = true;
            ToastUtil.showRes(R.string.double_click_exit);
            //安排2秒后清除标记
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            //再按退出程序
            AppManager.getInstance().exit((Context) this);
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean success = false;
        // Back never reaches super, so the default finish does not run; handleBackPress alone
        // decides whether to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        } else {
            success = super.onKeyDown(keyCode, event);
        }
        return success;
    }
}
