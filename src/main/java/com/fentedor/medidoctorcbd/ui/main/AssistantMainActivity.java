/*
 * Shows the assistant's message list in a pull-to-refresh, load-more list and opens a chat when a
 * row is tapped. initData builds SPMessageAdapter over the shared list and asks
 * AssistantMessagePresenter for the first page. The presenter answers through showMessageList,
 * which appends each page, and first empties the list when a pull-refresh is pending. indexPage,
 * isloadMore and isRefresh carry paging state between the refresh and load-more callbacks and
 * showMessageList. A second back press within two seconds exits the app.
 */
package com.fentedor.medidoctorcbd.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.SPMessageAdapter;
import com.fentedor.medidoctorcbd.bean.AssistantMessageBean;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.main.contract.AssistantMessageContract;
import com.fentedor.medidoctorcbd.ui.main.presenter.AssistantMessagePresenter;
import com.fentedor.medidoctorcbd.update.UpdateManager;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;

@Router("assistant")
public class AssistantMainActivity extends BaseActivity implements AssistantMessageContract.view,
        XRecyclerView.LoadingListener, RecyclerViewAdapter.OnItemClickListener{
    private Bundle bundle;
    private XRecyclerView lvMessage;
    private ArrayList<AssistantMessageBean> list;
    private SPMessageAdapter adapter;
    private AssistantMessageContract.presenter presenter;
    /**
     * Page number passed to loadMore. It starts at 1, is reset to 1 on pull-refresh, and rises by
     * one each time a reply arrives flagged as having more pages.
     */
    private int indexPage = 1;
    /**
     * Time of the last back press that showed the exit hint; static, so every instance of this
     * class shares one value.
     */
    private static long DOUBLE_CLICK_TIME;
    private boolean isRefresh;
    /**
     * Last flag from the presenter saying whether another page exists; onLoadMore reads it to
     * choose between requesting a page and showing the no-more footer.
     */
    private boolean isloadMore;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.assistang_main_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavLeft(R.drawable.ic_personal_svg);
        titleBar.setNavTitle("消息");
    }

    @Override
    protected void initView() {
        lvMessage = (XRecyclerView) findViewById(R.id.xRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvMessage.setLayoutManager(layoutManager);
        lvMessage.setPullRefreshEnabled(true);
        lvMessage.setRefreshProgressStyle(17);
        lvMessage.setLoadingMoreProgressStyle(17);
        lvMessage.setLoadingListener(this);
    }

    @Override
    protected void initData() {
        UpdateManager.getInstance().checkUpdate(this);
        list = new ArrayList<>();
        // Created before the presenter starts, because showMessageList writes into adapter.
        adapter = new SPMessageAdapter(lvMessage, list, R.layout.sp_message_list_item);
        lvMessage.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        presenter = new AssistantMessagePresenter(this,this);
        presenter.start();
        // isRefresh is still false here, so the first page is appended to the empty list without a
        // clear.
        presenter.refresh();
    }

    @Override
    public void navLeftOnclick(View view) {
        super.navLeftOnclick(view);
        Routers.open(this, "router://doctorHybridWebView?url="
                + Urls.H5_PERSONAL_HOMEPAGE);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onItemClick(View itemView, Object item, int position) {
        AssistantMessageBean bean = list.get(position);
        // Zeroes the unread count on the tapped row and redraws before leaving, so the badge is
        // gone on return.
        list.get(position).setUnReadNum(0);
        adapter.notifyDataSetChanged();
        if(bean != null){
            bundle = new Bundle();
            bundle.putString("memberId",bean.getToUser());
            bundle.putString("abstractId","0");
            gotoActivity(ChattingActivity.class,bundle);
        }
    }

    @Override
    public void setPresenter(AssistantMessageContract.presenter presenter) {

    }

    @Override
    public void showMessageList(ArrayList<AssistantMessageBean> msglist, boolean isloadMore) {
        this.isloadMore = isloadMore;
        // For example, a first reply with isloadMore true raises indexPage from 1 to 2, so the
        // next onLoadMore requests page 2.
        if (isloadMore){
            indexPage += 1;
        }
        // replaceAll receives the just-cleared list, emptying the adapter before the refreshed
        // page is added.
        if (isRefresh){
            isRefresh = false;
            list.clear();
            adapter.replaceAll(list);
        }
        // The adapter keeps list as its data, so this adds the page to list as well, keeping
        // onItemClick positions valid.
        adapter.addAll(msglist);
    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String tag) {

    }

    @Override
    public void showEmpty(String tag) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void onRecRefresh() {
        // After one second, restarts paging at page 1 and marks the refresh so the reply replaces
        // the list; refreshComplete runs once the request is issued, not when the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                indexPage = 1;
                isRefresh = true;
                presenter.refresh();
                lvMessage.refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isloadMore){
                    presenter.loadMore(indexPage);
                    lvMessage.loadMoreComplete();
                }else {
                    lvMessage.setNoMore(true);
                }
            }
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed. Presses at 0 ms and 1500 ms exit through
        // DoctorApplication.exitApp(); presses at 0 ms and 2500 ms only show the hint twice.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(System.currentTimeMillis() - DOUBLE_CLICK_TIME > 2000){
                ToastUtil.showMessage(R.string.exit_app);
                DOUBLE_CLICK_TIME = System.currentTimeMillis();
            }else {
                DoctorApplication.exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
