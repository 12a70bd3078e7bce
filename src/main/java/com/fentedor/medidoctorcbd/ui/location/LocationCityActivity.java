/*
 * Shows a city picker as a vertical list with sticky section headers and fills it through a
 * LocationPresenter created in initData. initData wires the adapter and header decoration first,
 * then starts the presenter and asks it for the city list and then a location fix. A location
 * result only renames the list's first row. Tapping a usable city stores it under the "location"
 * key and passes it to HybridActionSelectCity. The activity then finishes with RESULT_OK, while
 * the close button finishes without setting a result.
 */
package com.fentedor.medidoctorcbd.ui.location;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.header.StickyRecyclerHeadersDecoration;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.LocationCityAdapter;
import com.fentedor.medidoctorcbd.bean.LocationCityBean;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionSelectCity;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;

import java.util.ArrayList;
import java.util.List;

@Router("locationCity")
public class LocationCityActivity extends BaseSwileBackActivity implements LocationContract.view, RecyclerViewAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private LocationCityAdapter mCityAdapter;
    private List<LocationCityBean> mCityBeanList;
    private StickyRecyclerHeadersDecoration headerDesor;
    private LocationContract.presenter mPresenter;
    private Button btnClose;

    @Override
    protected void initTitle() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.location_city_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.xRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mCityBeanList = new ArrayList<>();
        mCityAdapter = new LocationCityAdapter(this, mRecyclerView,mCityBeanList);
        mCityAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mCityAdapter);
        headerDesor = new StickyRecyclerHeadersDecoration(mCityAdapter);
        mRecyclerView.addItemDecoration(headerDesor);
        // Rebuilds the sticky headers whenever the adapter reports a full change, such as the
        // notifyDataSetChanged in showLoction, so the headers match the rows again.
        mCityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                headerDesor.invalidateHeaders();
            }
        });
        mPresenter = new LocationPresenter(this,this);
        // start creates the presenter's model, which getCityList and getLocation below both use,
        // so this call has to come first.
        mPresenter.start();
        mCityAdapter.setPresenter(mPresenter);
        mPresenter.getCityList();
        mPresenter.getLocation();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnClose:
                finish();
                break;
        }
    }

    @Override
    public void setPresenter(LocationContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        showLoadView(msg);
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
    public void showCityList(List<LocationCityBean> cityBeanList) {
        // Refills the same list object that was given to the adapter's constructor, then hands it
        // to replaceAll so the adapter shows the new rows.
        mCityBeanList.clear();
        mCityBeanList.addAll(cityBeanList);
        mCityAdapter.replaceAll(mCityBeanList);
    }

    @Override
    public void showLoction(String cityName) {
        // Row 0 is the located-city entry that LocationModel puts first, so only its name changes.
        // If the list is still empty when a fix arrives, the name is dropped.
        if(mCityAdapter.getDatas().size() > 0) {
            mCityAdapter.get(0).setCityName(cityName);
            mCityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, Object o, int i) {
        LocationCityBean cityBean = (LocationCityBean) o;
        // Accepts only a non-null row with a non-blank name that is not the "定位失败" failure text
        // the presenter writes when locating fails.
        if(cityBean!=null && !StringUtil.isBlank(cityBean.getCityName()) && !cityBean.getCityName().equals("定位失败")) {
            // Saved under the same "location" key that LocationModel reads, so the next city list
            // opens with this city in the first row.
            SharedPrefUtils.saveTempData(this, "location", cityBean.getCityName());
            HybridActionSelectCity.handleJsCallback(cityBean.getCityName());
            setResult(RESULT_OK);
            finish();
        }
    }
}
