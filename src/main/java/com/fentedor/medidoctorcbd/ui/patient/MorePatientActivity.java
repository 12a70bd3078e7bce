/*
 * Pages through recommended patients from Urls.GET_RECOMMEND_USER and lets the doctor send a sign
 * invitation from a row's button. getUserList stores the load type in refreshtype, shows the
 * full-screen loader only for type 0 (the first load), and on success either clears the list (type
 * 2) or merges into it before handing it to the adapter. Pull-to-refresh and load-more each wait
 * one second before acting. Load-more moves to the next page only when the previous successful
 * response reported one. A successful invitation reloads page 1 as type 2, which replaces the
 * rows.
 */
package com.fentedor.medidoctorcbd.ui.patient;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.OldPatientListAdapter;
import com.fentedor.medidoctorcbd.bean.OldPatientBean;
import com.fentedor.medidoctorcbd.bean.SignPatientStatusBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:推荐签约患者
 **/
@Router("morePatient")
public class MorePatientActivity extends BaseSwileBackActivity implements
        XRecyclerView.LoadingListener,
        RecyclerViewAdapter.OnItemClickListener,
        OldPatientListAdapter.BtnSignCallBack {
    private XRecyclerView xRecyclerView;
    private OldPatientListAdapter userAdapter;
    /**
     * Set from each successful response; it starts false, so a load-more before any success only
     * shows the no-more footer.
     */
    private boolean hasnextpage;
    private static final int FOOT = 1;//上拉加载
    private static final int HEAD = 2;//下拉刷新
    private List<OldPatientBean> listUser = new ArrayList<>();//信息列表
    private int page = 1;//页码
    /**
     * Load type of the newest request, read by onBefore to decide whether to show the loader; each
     * call to getUserList overwrites it.
     */
    private int refreshtype = 0;
    private Bundle bundle;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.more_patient_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.recommend_sign_user);
    }

    @Override
    protected void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        //线性
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setLoadingListener(this);

    }

    @Override
    protected void initData() {
        userAdapter = new OldPatientListAdapter(this, xRecyclerView, listUser);
        userAdapter.setType(1);
        userAdapter.setOnItemClickListener(this);
        userAdapter.setBtnSignCallBack(this);
        xRecyclerView.setAdapter(userAdapter);
        getUserList(page, 0);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onRecRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                // Refresh completion is signalled as soon as the request is sent, before the
                // response arrives.
                getUserList(page, HEAD);
                xRecyclerView.refreshComplete();
            }
        }, 1000L);
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses hasnextpage from the latest successful response; with no next page, page is
                // left unchanged.
                if (hasnextpage == true) {
                    page++;
                    getUserList(page, FOOT);
                    xRecyclerView.loadMoreComplete();
                } else {
                    xRecyclerView.setNoMore(true);
                }
            }
        }, 1000L);

    }


    @Override
    public void onItemClick(View view, Object data, int position) {
        OldPatientBean bean = (OldPatientBean) data;
        bundle = new Bundle();
        bundle.putString("id",bean.id);
        gotoActivity(PatientDetailsActivity.class,bundle);
    }

    @Override
    public void getSignPosition(int position) {
        // Only rows whose invite status is 0 send an invitation; taps on rows with any other
        // status do nothing.
        if (listUser.get(position).getInviteStatus() == 0) {
            sendAnInvitation(listUser.get(position).id);
        }
    }

    private void getUserList(final int page, final int loadType) {
        refreshtype = loadType;
        RequestParams params = new RequestParams();
        params.put("page", page);
        HttpUtil.getInstance().httGet(Urls.GET_RECOMMEND_USER, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                if (refreshtype == 0) {
                    showLoadView();
                }
            }

            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                hasnextpage = JsonUtils.hasNextpage(s);
                // The callback reads the loadType of this request. Only type 2
                // (HEAD, or a refresh after an invitation) discards the current rows. FOOT pages
                // are merged into the existing list.
                if (loadType == 2) {
                    listUser.clear();
                }
                // getRecommendUserList receives the current list and its return value replaces
                // listUser, so the adapter is always given the whole list.
                listUser = JsonUtils.getRecommendUserList(listUser, s);
                userAdapter.replaceAll(listUser);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
                // Rolls back a failed next page only if page has not moved since. For example, if
                // page 3 fails while the field is still 3, it goes back to 2 and the next
                // load-more asks for 3 again.
                if (loadType == FOOT && MorePatientActivity.this.page == page) {
                    MorePatientActivity.this.page = page - 1;
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The loader is hidden after every request, including the ones where onBefore did
                // not show it.
                hideLoadView();
            }
        }, "more_patient_activity", 90);
    }

    private void sendAnInvitation(String patientId) {
        RequestParams params = new RequestParams();
        params.put("patId", patientId);
        HttpUtil.getInstance().httPost(Urls.DIRECT_SIGN_PATIENT, params, new ParseCallBack<SignPatientStatusBean>() {
                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        showLoadView();
                    }

                    @Override
                    public void onSuccess(SignPatientStatusBean s, ResponseCode responseCode, int id) {
                        // Each known status code shows its own message; any other value shows
                        // nothing, but the list still reloads.
                        switch (s.getSignStatus()){
                            case "1":
                                ToastUtil.showMessage("已发送");
                                break;
                            case "2":
                                ToastUtil.showMessage(" 签约成功");
                                break;
                            case "3":
                                ToastUtil.showMessage("患者已签约，请等待对方接受");
                                break;
                            case "4":
                                ToastUtil.showMessage("已与该患者签约");
                                break;

                        }
                        // Resets to page 1 and reloads as type 2, so the list is fetched again and
                        // its rows are replaced.
                        page = 1;
                        refreshtype = 2;//刷新动画
                        getUserList(page, refreshtype);
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        hideLoadView();
                    }
                }, "more_patient_activity",
                91);
    }
}
