/*
 * Shows the details of one health-education notification record. initData reads the "id" extra and
 * hands it to RecordDetailsPresent, which calls back showRecordData with the result. That callback
 * fills a list header (essay icon, title, description, patient count) and a four-column patient
 * grid. Tapping a patient opens PatientDetailsActivity; tapping the essay block opens
 * NewWebViewActivity with the essay link and title, but only after data has arrived.
 * Pull-to-refresh asks again after 500 ms, and onDestroy drops pending callbacks and cancels HTTP
 * requests under this screen's tag.
 */
package com.fentedor.medidoctorcbd.ui.onekey.education;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.RecordDetailsAdapter;
import com.fentedor.medidoctorcbd.bean.PatientDetailsBean;
import com.fentedor.medidoctorcbd.bean.RecordDetailsBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.patient.PatientDetailsActivity;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:宣教通知记录详情
 */
@Router("educateRecordDetails")
public class RecordDetailsActivity extends BaseSwileBackActivity implements XRecyclerView.LoadingListener,RecordDetailsContract.view{
    private TitleBarView barView;
    private XRecyclerView rvPatientList;
    private TextView tvEsaay;
    private RelativeLayout rlEsaay;
    private LinearLayout llEssayContent;
    private ImageView ivEssayIcon;
    private TextView tvEssayTitle;
    private TextView tvContent;
    private TextView tvEduPatiCount;
    /**
     * Starting list handed to the adapter; it stays empty until the first showRecordData.
     */
    private List<PatientDetailsBean> data = new ArrayList<>();
    private RecordDetailsAdapter adapter;
    private RecordDetailsContract.present present;
    private String id;
    private Bundle bundle;
    /**
     * Null until a response with a non-empty essay id is shown; onClick relies on it to build the
     * essay link.
     */
    private RecordDetailsBean bean;
    /**
     * Kept as a field so onDestroy can remove a refresh runnable that has not run yet.
     */
    private Handler handler = new Handler();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.record_details_activity;
    }

    @Override
    protected void initTitle() {
        barView = (TitleBarView) findViewById(R.id.titleBar);
        barView.setNavLeftVisibility(true);
        barView.setNavTitle(R.string.educationRecord);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        rvPatientList = (XRecyclerView) findViewById(R.id.rvPatientList);

        // The content root is passed only as the layout-params parent; attachToRoot is false
        // because the list adds the view as its header.
        View headView = LayoutInflater.from(this).inflate(R.layout.record_detail_head, (ViewGroup) findViewById(android.R.id.content), false);
        rvPatientList.addHeaderView(headView);

        tvEsaay = (TextView) headView.findViewById(R.id.tvEsaay);
        llEssayContent = (LinearLayout) headView.findViewById(R.id.llEssayContent);
        // Clicks on the essay block go to this activity's onClick, which matches on
        // R.id.llEssayContent.
        llEssayContent.setOnClickListener(this);

        ivEssayIcon = (ImageView) headView.findViewById(R.id.ivEssayIcon);
        tvEssayTitle = (TextView) headView.findViewById(R.id.tvEssayTitle);
        tvContent = (TextView) headView.findViewById(R.id.etContent);
        tvEduPatiCount = (TextView) headView.findViewById(R.id.tvEduPatiCount);

        // Four patients per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rvPatientList.setLayoutManager(manager);
        rvPatientList.setPullRefreshEnabled(true);
        // Load-more is off because one response carries the whole patient list.
        rvPatientList.setLoadingMoreEnabled(false);
        rvPatientList.setRefreshProgressStyle(17);
        rvPatientList.setLoadingListener(this);
    }
    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "id" extra gives ""; with no extras at all, id stays null and is passed on
            // as is.
            id = bundle.getString("id", "");
        }
        // initView must already have run, since the adapter and setAdapter need rvPatientList.
        adapter = new RecordDetailsAdapter(rvPatientList, data);
        adapter.setOnItemClickListener(patientListen);
        rvPatientList.setAdapter(adapter);
        present = new RecordDetailsPresent(this,this);
        // start must come before initData, because start builds the model that initData forwards
        // the id to.
        present.start();
        present.initData(id);
    }

    RecyclerViewAdapter.OnItemClickListener patientListen = new RecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, Object item, int position) {
            PatientDetailsBean bean = (PatientDetailsBean) item;
            Bundle bundle = new Bundle();
            bundle.putString("id",bean.getId());
            bundle.putString("relationType","100");
            bundle.putBoolean("isShow",true);
            gotoActivity(PatientDetailsActivity.class,bundle);
        }
    };

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRecRefresh() {
        // After 500 ms the refresh indicator is closed and the same id is requested again; the new
        // data arrives later through showRecordData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvPatientList.refreshComplete();
                present.initData(id);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.llEssayContent:
                // Before the first successful load there is no link or title, so the tap is
                // ignored.
                if (bean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("url",bean.getBean().getEssayLink());
                bundle.putSerializable("title",bean.getBean().getEssayTitle());
                gotoActivity(NewWebViewActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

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
    public void showRecordData(RecordDetailsBean recordDetailsBean) {
        // A response whose essay id StringUtil.isEmpty reports as empty is dropped whole, leaving
        // the previous header and grid as they were.
        if(!StringUtil.isEmpty(recordDetailsBean.getBean().getEssayId())){
            bean = recordDetailsBean;
            data  = recordDetailsBean.getBean().getPatientList();

            ImageLoaderHelper.displayImage(recordDetailsBean.getBean().getEssayIcon(),ivEssayIcon,R.drawable.me_avatar_default);
            tvEssayTitle.setText(recordDetailsBean.getBean().getEssayTitle());
            tvContent.setText(recordDetailsBean.getBean().getPropagandaEducationDescription());
            // For example, a patient count of 12 shows as "(12人)".
            tvEduPatiCount.setText("("+recordDetailsBean.getBean().getPatientCount()+"人)");
            adapter.replaceAll(recordDetailsBean.getBean().getPatientList());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so a refresh posted just before closing
        // does not reload after destroy.
        handler.removeCallbacksAndMessages(null);
        OkHttpManager.getInstance().cancelTag("edu_record_details_activity");
    }
}
