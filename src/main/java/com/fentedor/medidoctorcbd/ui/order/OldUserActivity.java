/*
 * Shows a vertical list of previous users that OldUserPresenter fetches, and hands the tapped user
 * back to the calling screen as a result. initView has to run before initData, because the adapter
 * is bound to the RecyclerView created there. The presenter delivers rows through showOldUserList,
 * which passes them to the adapter backed by familyInforList. Tapping a row puts its id and phone
 * into the result Intent under "oldUserId" and "oldUserName", sets RESULT_OK and closes the
 * screen.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.OldUserAdapter;
import com.fentedor.medidoctorcbd.bean.OldUserBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.OldUserContract;
import com.fentedor.medidoctorcbd.ui.order.presenter.OldUserPresenter;

import java.util.ArrayList;

@Router("proOldUser")
public class OldUserActivity extends BaseSwileBackActivity implements OldUserContract.view, View.OnClickListener {

    private OldUserPresenter mPresenter;

    private RecyclerView rlOldUser;

    private OldUserAdapter oldUserAdapter;

    /**
     * Backing list given to OldUserAdapter at construction; rows reach it through the adapter's
     * addAll in showOldUserList.
     */
    private ArrayList<OldUserBean> familyInforList = new ArrayList<>();

    @Override protected int getContentViewLayoutID() {
        return R.layout.old_users_activity;
    }

    @Override protected void initTitle() {
        titleBar.setNavTitle(R.string.old_user);

    }

    @Override protected void initView() {
        rlOldUser = (RecyclerView) findViewById(R.id.rlOldUser);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlOldUser.setLayoutManager(linearLayoutManager);
    }

    @Override protected void initData() {
        oldUserAdapter = new OldUserAdapter(this,rlOldUser,familyInforList);
        // The adapter is attached before the presenter is asked for data, so rows returned by
        // getOldUserList always have a target.
        rlOldUser.setAdapter(oldUserAdapter);
        mPresenter = new OldUserPresenter(this);
        mPresenter.start();
        mPresenter.getOldUserList();
        oldUserAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                OldUserBean userBean = (OldUserBean) data;
                // A null row does nothing, so the screen stays open with no result set.
                if(userBean != null){
                    Intent intent = new Intent();
                    // Both values are turned into strings by concatenation, so a null id or phone
                    // arrives as the text "null".
                    intent.putExtra("oldUserId",userBean.getId()+"");
                    intent.putExtra("oldUserName", userBean.getPhone()+"");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override protected View getTargetView() {
        return rlOldUser;
    }

    @Override
    public void showOldUserList(ArrayList<OldUserBean> OldUserList) {
        oldUserAdapter.addAll(OldUserList);
    }

    @Override public void setPresenter(OldUserContract.presenter presenter) {

    }

    @Override public void showLoading(String msg) {

    }

    @Override public void hideLoading() {

    }

    @Override public void showError(String msg) {

    }

    @Override public void showEmpty(String msg) {

    }

    @Override public void showNetError() {

    }

}
