/*
 * Wallet screen: a header with balance, total income, potential income and a withdraw button,
 * above a paged list of earnings records. initData builds the adapter and presenter and asks for
 * the first page. The presenter answers through showBalance and showEarningsList. Two flags link
 * the list callbacks to the data: isRefresh makes the next showEarningsList clear the rows, and
 * isloadMore, stored from the last response, decides whether onLoadMore asks for another page.
 * Coming back from the withdraw screen with RESULT_OK reloads from page 1.
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.EarningsAdapter;
import com.fentedor.medidoctorcbd.bean.PurseBean;
import com.fentedor.medidoctorcbd.bean.PurseListBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.personal.contract.EarningsContract;
import com.fentedor.medidoctorcbd.ui.personal.presenter.EarningsPresenter;
import com.fentedor.medidoctorcbd.ui.webview.CommonWebViewActivity;
import com.fentedor.medidoctorcbd.utils.StringUtils;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;

/**
 * 我的钱包
 */
@Router("earnings")
public class EarningsActivity extends BaseSwileBackActivity implements EarningsContract.view, View.OnClickListener, XRecyclerView.LoadingListener {

    /**
     * Starts at 1, goes back to 1 on every refresh, and is increased before each loadMore. After
     * two load-mores, page 3 is requested.
     */
    private int indexPage = 1;
    private EarningsAdapter earningsAdapter;
    private ArrayList<PurseBean> list;
    private XRecyclerView lvEarnings;
    private EarningsPresenter presenter;
    /**
     * Set just before presenter.refresh. It is used once by showEarningsList to clear the rows,
     * then reset. The first load in initData leaves it false because the list is still empty.
     */
    private boolean isRefresh;
    /**
     * Taken from each showEarningsList call; false makes onLoadMore show the no-more footer
     * instead of fetching.
     */
    private boolean isloadMore;
    private LinearLayout linIncome;
    private TextView tvCurrent;
    private TextView tvAll;
    private TextView tvTotalCount;
    private TextView tvPotent;
    private AppCompatTextView tvWithdrawa;
    private TextView tvCumulative;
    private TextView tvPotential;
    private LinearLayout linBackCard;
    private LinearLayout linLHP;
    /**
     * Filled by showBalance; until then a tap on tvPotent opens the web view with a null url.
     */
    private String potentialIncomeLink;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.earnings_list_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.wallet);
        titleBar.setNavRightText(R.string.account, R.id.add, this);
    }

    @Override
    public void gotoActivityReSult(Class<?> cls, Bundle bundle, int requestCode) {
        super.gotoActivityReSult(cls, bundle, requestCode);
    }

    @Override
    protected void initView() {
        lvEarnings =(XRecyclerView) findViewById(R.id.lvEarnings);
        // The content view is passed only as the layout parent, and the header is not attached to
        // it (false). It is then added as the list header, so every header view below is found
        // through headView.
        View headView =LayoutInflater.from(this).inflate(R.layout.earnings_head, (ViewGroup) findViewById(android.R.id.content), false);
        lvEarnings.addHeaderView(headView);
        linIncome =(LinearLayout) headView.findViewById(R.id.lin_income);
        tvCurrent = (TextView) headView.findViewById(R.id.tvCurrent);
        tvAll = (TextView) headView.findViewById(R.id.tvAll);
        tvPotent=(TextView) headView.findViewById(R.id.tvPotent);
        tvPotent.setOnClickListener(this);
        tvTotalCount = (TextView) headView.findViewById(R.id.tvTotalCount);
        tvWithdrawa=(AppCompatTextView)headView.findViewById(R.id.tvWithdrawa);
        tvWithdrawa.setOnClickListener(this);
        tvCumulative = (TextView) headView.findViewById(R.id.tvCumulative);
        tvPotential = (TextView) headView.findViewById(R.id.tvPotential);
        linBackCard = (LinearLayout) headView.findViewById(R.id.lin_bank_card);
        linLHP = (LinearLayout) headView.findViewById(R.id.lin_lhp);
        linBackCard.setOnClickListener(this);
        linLHP.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvEarnings.setLayoutManager(layoutManager);
        lvEarnings.setPullRefreshEnabled(true);
        lvEarnings.setRefreshProgressStyle(17);
        lvEarnings.setLoadingMoreProgressStyle(17);
        lvEarnings.setLoadingListener(this);
    }

    @Override
    protected void initData() {
        // This list is shared with the adapter; showEarningsList clears it on refresh.
        list = new ArrayList<>();
        earningsAdapter = new EarningsAdapter(this, lvEarnings, list);
        lvEarnings.setAdapter(earningsAdapter);
        presenter = new EarningsPresenter(this, this);
        presenter.start();
        presenter.refresh();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add:
                gotoActivity(PaymentAccountActivity.class);
                break;
            case R.id.lin_bank_card:
                gotoActivity(BankCardListActivity.class);
                break;
            case R.id.tvWithdrawa:
            case R.id.ivArrow:
                // Request code 100 matches the case in onActivityResult, so a successful
                // withdrawal reloads the wallet.
                gotoActivityReSult(ReflectActivity.class, null, 100);
                break;
            case R.id.tvPotent:
                Bundle bundle = new Bundle();
                // Uses the link from the most recent showBalance.
                bundle.putString("url", potentialIncomeLink);
                gotoActivity(CommonWebViewActivity.class, bundle);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 100 reloads; any other result goes straight to the base
        // class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    indexPage = 1;
                    isRefresh = true;
                    presenter.refresh();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(EarningsContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showBalance(PurseBean purseBean) {
        linIncome.setVisibility(View.VISIBLE);
        tvCurrent.setText(purseBean.getBalanceText());
        tvAll.setText(purseBean.getAmountText());
        tvPotent.setText(purseBean.getPotentialIncomeText());
        tvPotent.setCompoundDrawablePadding(AppUtil.dip2px(this,6));
        tvPotent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_moreinfo, 0);
        // The number is turned into a string with "" + before StringUtils.addZeroToIncome formats
        // it; the same applies to the two amounts below.
        tvTotalCount.setText(StringUtils.addZeroToIncome(""+purseBean.getBalance()));
        tvWithdrawa.setText(purseBean.getCashStatus());
        tvCumulative.setText(StringUtils.addZeroToIncome(""+purseBean.getAmount()));
        tvPotential.setText(StringUtils.addZeroToIncome(""+purseBean.getPotentialIncome()));
        potentialIncomeLink = purseBean.getPotentialIncomeLink();
        // The withdraw button is enabled only while the wallet data reports isClick as true.
        if (purseBean.isClick()) {
            tvWithdrawa.setEnabled(true);
        } else {
            tvWithdrawa.setEnabled(false);
        }
    }

    @Override
    public void showEarningsList(PurseListBean purseListBean, boolean isLoadMore) {
        this.isloadMore = isLoadMore;
        // On refresh, the shared list is cleared and pushed to the adapter before the new page is
        // added, so old rows vanish. Load-more responses skip this and append.
        if (isRefresh) {
            isRefresh = false;
            list.clear();
            earningsAdapter.replaceAll(list);
        }
        // A null response adds nothing; after a refresh this leaves the list empty.
        if (purseListBean != null) {
            earningsAdapter.addAll(purseListBean.getList());
        }
    }

    @Override
    public void onRecRefresh() {
        // Waits one second before reloading page 1. refreshComplete is called right after the
        // request is made, without waiting for showEarningsList.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                indexPage = 1;
                isRefresh = true;
                presenter.refresh();
                lvEarnings.refreshComplete();
            }

        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // When the last response reported no more data, indexPage is not advanced and the
                // footer switches to no-more.
                if (isloadMore) {
                    indexPage++;
                    presenter.loadMore(indexPage);
                    lvEarnings.loadMoreComplete();
                } else {
                    lvEarnings.setNoMore(true);
                }

            }

        }, 1000);
    }
}
