/*
 * Shows the user's bank cards as a fixed list, with no pull-to-refresh or load-more. initData
 * creates the presenter, starts it and asks for the card list. The presenter answers through
 * showBankCardList, which shows either the list or the "no bank card" placeholder. Loading calls
 * map to the base class load view.
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.view.View;
import android.widget.LinearLayout;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.BankCardListAdapter;
import com.fentedor.medidoctorcbd.bean.AccountBen;
import com.fentedor.medidoctorcbd.bean.parse.ParseAccountBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.personal.contract.BankCardListContract;
import com.fentedor.medidoctorcbd.ui.personal.presenter.BankCardListPresenter;
import com.fentedor.medidoctorcbd.widget.view.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡管理
 */
public class BankCardListActivity extends BaseSwileBackActivity implements BankCardListContract.view {

    private BankCardListContract.presenter mPresenter;
    private MRecyclerView mRecyclerView;
    /**
     * This list is given to the adapter at construction. showBankCardList later reassigns the
     * field, so new data reaches the adapter through replaceAll, not through this reference.
     */
    private List<AccountBen> accountBens = new ArrayList<>();
    private BankCardListAdapter mAdapter;
    private LinearLayout  linNoBankCard;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bank_card_list_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.bankcard);
    }

    @Override
    protected void initView() {
        linNoBankCard=(LinearLayout)findViewById(R.id.lin_no_bank_card);
        mRecyclerView=(MRecyclerView)findViewById(R.id.rv_bank_card);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mAdapter=new BankCardListAdapter(this,mRecyclerView,accountBens);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        mPresenter=new BankCardListPresenter(this,this);
        mPresenter.start();
        mPresenter.getBankCardList();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void setPresenter(Object presenter) {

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
    public void showBankCardList(ParseAccountBean parseAccountBean) {
        // Empties the list currently held before it is replaced by the response's cards.
        accountBens.clear();
        if (parseAccountBean != null) {
            accountBens=parseAccountBean.getCardInfo();
        }
        // The placeholder is shown when the response is null, has no cards, or its first card has
        // no bank name. For example, a single card with an empty bank name shows the placeholder.
        if(parseAccountBean==null||accountBens.isEmpty()||StringUtil.isEmpty(accountBens.get(0).getBankName())){
            mRecyclerView.setVisibility(View.GONE);
            linNoBankCard.setVisibility(View.VISIBLE);
        }else {
            mRecyclerView.setVisibility(View.VISIBLE);
            linNoBankCard.setVisibility(View.GONE);
            // Hands the new card list to the adapter so the visible rows match the response.
            mAdapter.replaceAll(accountBens);

        }

    }
}
