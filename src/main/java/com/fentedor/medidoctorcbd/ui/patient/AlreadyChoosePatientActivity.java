/*
 * Shows a paged list of patients that match the tag filters passed in the launch extras, with row
 * selection and a bottom bar of three actions plus a select-all toggle. initData parses the "data"
 * extra into tagList and asks the presenter for page 1. The presenter answers through showPatient,
 * which appends rows (clearing them first when isRefresh is set) and then runs updateFunction.
 * Selection changes reach check(), which also runs updateFunction, so isSelectAll and the buttons'
 * enabled state follow the adapter. A bus event tagged "1005" reloads from page 1; the activity
 * registers on the bus in initView and unregisters in onDestroy.
 */
package com.fentedor.medidoctorcbd.ui.patient;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.PatientListAdapter;
import com.fentedor.medidoctorcbd.bean.PatientBean;
import com.fentedor.medidoctorcbd.bean.PatientTagBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.onekey.education.OneKeyEducadtionActivity;
import com.fentedor.medidoctorcbd.ui.onekey.notification.OneKeyNotificationActivity;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientListContract;
import com.fentedor.medidoctorcbd.ui.patient.presenter.PatientListPresenter;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;

import common.wheelview.RoundButton;
import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：已选患者列表activity
 */
@Router(value = "alreadyChoosePatient")
public class AlreadyChoosePatientActivity extends BaseSwileBackActivity implements
        PatientListAdapter.OnCheckedListener,
        PatientListContract.view, XRecyclerView.LoadingListener, RecyclerViewAdapter.OnItemClickListener {

    private XRecyclerView mXRecyclerView;
    private PatientListContract.presenter mPresenter;
    private PatientListAdapter mListAdapter;
    private List<PatientBean> mPatientList = new ArrayList<>();
    /**
     * Page last requested: starts at 1, goes up by one in onLoadMore, and goes back to 1 in
     * refreshPatientDetails.
     */
    private int indexPage = 1;
    /**
     * When true, the next showPatient empties the current rows before appending the new page; it
     * is cleared after one use.
     */
    private Boolean isRefresh = true;
    private LinearLayout llFunction;
    private TextView tvSelectAll;
    private RoundButton btnMission, btnNotice, btnAddLabel;
    private GradientDrawable mDrawableMission, mDrawableNotice, mDrawableLabel;
    /**
     * Cached copy of the adapter's select-all state, refreshed only in updateFunction; the
     * select-all click reads it to choose the opposite state.
     */
    private boolean isSelectAll;
    /**
     * Stays null when the "data" extra is missing or empty, and is passed to the presenter as it
     * is.
     */
    private List<PatientTagBean> tagList;
    /**
     * Base address of the tag page, set by the presenter through setAddTagUrl and read when the
     * label button builds its query string.
     */
    private String url;
    /**
     * Whether the last page reported by showPatient has a following page; onLoadMore reads it
     * after its delay.
     */
    private boolean isLoadMore;
    private Bundle mBundle;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.already_choose_patient_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle("目标患者");
    }

    @Override
    protected void initView() {
        RxBus.getDefault().register(this);
        llFunction = (LinearLayout) findViewById(R.id.llFunction);
        tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);
        btnMission = (RoundButton) findViewById(R.id.btnMission);
        btnNotice = (RoundButton) findViewById(R.id.btnNotice);
        btnAddLabel = (RoundButton) findViewById(R.id.btnAddLabel);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        //线性
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setLoadingListener(this);
        // Pull-to-refresh is off, so a reload from page 1 comes through the bus handler rather
        // than through onRecRefresh.
        mXRecyclerView.setPullRefreshEnabled(false);
        //设置自定义的转圈动画
        mXRecyclerView.setLoadingMoreProgressStyle(17);

        // The activity is the click listener for all four views; onClick passes each click to
        // super before switching on the id.
        tvSelectAll.setOnClickListener(this);
        btnMission.setOnClickListener(this);
        btnNotice.setOnClickListener(this);
        btnAddLabel.setOnClickListener(this);

        // The backgrounds are cast to GradientDrawable so updateFunction can recolor them in
        // place; a layout with another background type would throw ClassCastException here.
        mDrawableMission = (GradientDrawable) btnMission.getBackground();
        mDrawableNotice = (GradientDrawable) btnNotice.getBackground();
        mDrawableLabel = (GradientDrawable) btnAddLabel.getBackground();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The "" default makes a missing key act like an empty string, so tagList stays null.
            String tagData = bundle.getString("data", "");
            if (!StringUtil.isEmpty(tagData)) {
                tagList = JsonUtil.parseArrList(tagData, PatientTagBean.class);
            }
        }
        mListAdapter = new PatientListAdapter(this, mXRecyclerView, mPatientList);
        mListAdapter.setOnItemClickListener(this);
        mListAdapter.setEditMode(true);
        // Selection changes call back into check(), which keeps the action bar in step with the
        // selection.
        mListAdapter.setListener(this);
        mXRecyclerView.setAdapter(mListAdapter);
        mPresenter = new PatientListPresenter(this, this);
        // start() runs before the first request for page 1, using the indexPage default of 1.
        mPresenter.start();
        mPresenter.getAlreadySelectPatientList(indexPage, tagList);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnMission://布置教育任务
                mBundle = new Bundle();
                // The raw cast requires getSelectList to return an ArrayList; the selected
                // patients travel under "data", with isInitWithData set to true.
                mBundle.putParcelableArrayList("data", (ArrayList) mListAdapter.getSelectList());
                mBundle.putBoolean("isInitWithData",true);
                gotoActivity(OneKeyEducadtionActivity.class, mBundle);
                break;
            case R.id.btnNotice://医生告知
                mBundle = new Bundle();
                mBundle.putParcelableArrayList("data", (ArrayList) mListAdapter.getSelectList());
                mBundle.putBoolean("isInitWithData", true);
                gotoActivity(OneKeyNotificationActivity.class, mBundle);
                break;
            case R.id.btnAddLabel://打标签
                String patientIdList = getPatientIdList();
                StringBuffer urls = new StringBuffer();
                // For selected ids 12 and 34 this builds url +
                // "?patientIds=12,34&isEnterFromPatientDetail=false"; the web page is then opened
                // for a result with request code 1.
                urls.append(url).append("?patientIds=")
                        .append(patientIdList)
                        .append("&isEnterFromPatientDetail=")
                        .append(false);
                mBundle = new Bundle();
                mBundle.putSerializable("url", urls.toString());
                gotoActivityReSult(NewWebViewActivity.class, mBundle, 1);
                break;
            case R.id.tvSelectAll://全选
                // Sets the adapter to the opposite of the cached isSelectAll value.
                if (!isSelectAll) {
                    mListAdapter.setSelectAll(true);
                } else {
                    mListAdapter.setSelectAll(false);
                }
                break;
        }
    }

    /**
     * 拼接id以","号分隔
     * @return
     */
    private String getPatientIdList() {
        String s;
        // With no selection it returns "" before the builder is touched, because deleteCharAt(-1)
        // on an empty builder would throw StringIndexOutOfBoundsException.
        if (mListAdapter.getSelectList().size() == 0) {
            s = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (PatientBean bean : mListAdapter.getSelectList()) {
                sb.append(bean.getId()).append(",");
            }
            // Drops the trailing separator, so "12,34," becomes "12,34".
            sb.deleteCharAt(sb.length() - 1);
            s = sb.toString();
        }
        return s;
    }

    @Override
    protected View getTargetView() {
        return mXRecyclerView;
    }

    @Override
    public void showPatient(List<PatientBean> patientList, boolean isloadMore) {
        // The action bar becomes visible once the first result arrives.
        llFunction.setVisibility(View.VISIBLE);
        isLoadMore = isloadMore;
        // On a refresh the old rows are cleared and pushed to the adapter first, so page 1
        // replaces the earlier rows instead of being appended to them.
        if (isRefresh) {
            isRefresh = false;
            mPatientList.clear();
            mListAdapter.replaceAll(mPatientList);
        }
        mListAdapter.addAll(patientList);
        updateFunction();
    }

    @Override
    public void setAddTagUrl(String url) {
        this.url = url;
    }

    @Override
    public void setPresenter(PatientListContract.presenter presenter) {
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
        showEmpty(true, msg, R.drawable.ic_img_empty);
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void onRecRefresh() {

    }

    @Override
    public void onLoadMore() {
        // 加载更多
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the last page said there is no next page, the footer switches to no-more
                // and indexPage stays the same.
                if (isLoadMore) {
                    indexPage++;
                    mPresenter.getAlreadySelectPatientList(indexPage, tagList);
                    // Completion is signalled straight after the request is issued, not when its
                    // rows arrive.
                    mXRecyclerView.loadMoreComplete();
                } else {
                    mXRecyclerView.setNoMore(true);
                }
            }
        }, 1000L);
    }

    @Override
    public void check() {
        updateFunction();
    }

    private void updateFunction() {
        // For example, after every row has been checked the adapter reports true, so the label
        // becomes "取消全选" and shows the filled icon.
        isSelectAll = mListAdapter.isSelectAll();
        if (isSelectAll) {
            tvSelectAll.setText("取消全选");
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_choice1, 0);
        } else {
            tvSelectAll.setText("全选");
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_choice_hollow, 0);
        }
        // One or more selected rows enable all three buttons and color them; none selected
        // disables them and turns them grey.
        int size = mListAdapter.getSelectList().size();
        if (size > 0) {
            mDrawableMission.setColor(ContextCompat.getColor(this, R.color.color_R3_BE3468));
            mDrawableNotice.setColor(ContextCompat.getColor(this, R.color.color_R3_BE3468));
            mDrawableLabel.setColor(ContextCompat.getColor(this, R.color.color_R3_BE3468));
            btnMission.setEnabled(true);
            btnNotice.setEnabled(true);
            btnAddLabel.setEnabled(true);
        } else {
            mDrawableMission.setColor(ContextCompat.getColor(this, R.color.color_B3_9B9B9B));
            mDrawableNotice.setColor(ContextCompat.getColor(this, R.color.color_B3_9B9B9B));
            mDrawableLabel.setColor(ContextCompat.getColor(this, R.color.color_B3_9B9B9B));
            btnMission.setEnabled(false);
            btnNotice.setEnabled(false);
            btnAddLabel.setEnabled(false);
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        PatientBean bean = (PatientBean) data;
        mBundle = new Bundle();
        // Opens the detail screen for the tapped patient's id, with the fixed extras relationType
        // "100" and isShow true.
        mBundle.putString("id", bean.getId());
        mBundle.putString("relationType", "100");
        mBundle.putBoolean("isShow", true);
        gotoActivity(PatientDetailsActivity.class, mBundle);
    }

    /**
     * The message string is ignored. A reload happens only when the presenter exists and tags are
     * present. It resets indexPage to 1, sets isRefresh so showPatient replaces the rows, and
     * clears the footer's no-more state.
     */
    @Subscribe(tags = {@Tag("1005")})
    public void refreshPatientDetails(String message) {
        if (mPresenter != null && tagList != null && tagList.size() > 0) {
            isRefresh = true;
            indexPage = 1;
            mXRecyclerView.setNoMore(false);
            mPresenter.getAlreadySelectPatientList(indexPage, tagList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus so events tagged "1005" stop reaching this activity once it is
        // destroyed.
        RxBus.getDefault().unRegister(this);
    }
}
