/*
 * Shows one doctor's profile and that doctor's cooperation teams, and lets the user apply to
 * cooperate with that doctor. initView inflates two profile panels: one is filled for doctor type
 * 1 and the other for every other type. initData reads the user's own id and the fragment
 * arguments, then asks DoctorDetailsPresenter for the details and the team list. The contract
 * callbacks showDoctorDetails and showDoctorTeamList fill a panel, set the apply button, store the
 * team lists and check a tab. The tab listener then loads the chosen list into a horizontal
 * RecyclerView or shows the empty state.
 */
package com.fentedor.medidoctorcbd.ui.doctorinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.CooperationTeamAdapter;
import com.fentedor.medidoctorcbd.adapter.DoctorBeGoodTagAdapter;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseDocTeamBean;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.cooperation.ApplyCooperationActivity;
import com.fentedor.medidoctorcbd.ui.doctorinfo.contract.DoctorDetailsContract;
import com.fentedor.medidoctorcbd.ui.doctorinfo.presenter.DoctorDetailsPresenter;

import common.flowlayout.TagFlowLayout;
import common.wheelview.imageview.CircleImageView;
import common.wheelview.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class NoCooperationDocFragment extends BaseFragment implements DoctorDetailsContract.view, RecyclerViewAdapter.OnItemClickListener {

    /**
     * doctorId is the doctor being shown; ownDoctorId is the user's own id, compared against the
     * shown doctor to hide the apply button on one's own profile.
     */
    private String doctorId, ownDoctorId;
    private DoctorBean doctor;
    /**
     * Holds the fragment arguments after initData, but onClick and onItemClick overwrite it with
     * the bundle they pass to the next screen.
     */
    private Bundle bundle;
    private RecyclerView mRecyclerView;
    private CooperationTeamAdapter mTeamAdapter;
    /**
     * Filled by showDoctorTeamList and null until then; the tab listener treats null the same as
     * an empty list.
     */
    private List<DoctorTeamBean> gplist, splist;

    private DoctorDetailsContract.presenter presenter;
    /**
     * Shared with tagAdapter, so showDoctorDetails clears and refills this same list instead of
     * replacing it.
     */
    private List<SpecialtyBean> tags=new ArrayList<>();
    private TagFlowLayout itFlowlayout;
    private DoctorBeGoodTagAdapter tagAdapter;
    private View mViewGp, mViewSp;
    /**
     * Starting backing list for mTeamAdapter; tab changes swap its contents through replaceAll.
     */
    private List<DoctorTeamBean> mDoctorBeenList = new ArrayList<>();
    /**
     * Backgrounds taken from the views, so changing their colour or stroke recolours the star
     * badge and the two apply buttons directly.
     */
    private GradientDrawable mGradientDrawable, mGpDrawable, mSpDrawable;
    /**
     * The RecyclerView's own layout params; topMargin is set to 60dp for the empty state and back
     * to 0 when a list is shown.
     */
    private LinearLayout.LayoutParams mParams;

    private LinearLayout llDepartment, llGpTitle, llGpHospital;
    private ViewStub mViewStubGp, mViewStubSp;
    private CircleImageView ivGpAvatar, ivSpAvatar;
    private ImageView ivGpStatus, ivSpStatus;
    private TextView tvGpName, tvGpStar, tvGpSignNum, tvSpName, tvSpTitle, tvSpDepartment, tvSpHospital;
    private TextView tvDesc, tvGpTitle, tvGpHospital, tvDepartment;
    private Button btnGpCooperation, btnSpCooperation;
    private SegmentedGroup mGroup;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.no_cooperaation_doc_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        mViewStubGp = (ViewStub) view.findViewById(R.id.viewGp);
        mViewStubSp = (ViewStub) view.findViewById(R.id.viewSp);
        itFlowlayout = (TagFlowLayout) view.findViewById(R.id.itFlowlayout);

        // Both stubs are inflated at once so their child views can be looked up below; each panel
        // stays hidden until showDoctorDetails shows one.
        mViewGp = mViewStubGp.inflate();
        mViewGp.setVisibility(View.GONE);
        mViewSp = mViewStubSp.inflate();
        mViewSp.setVisibility(View.GONE);

        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        ivGpAvatar = (CircleImageView) mViewGp.findViewById(R.id.ivGpAvatar);
        ivGpStatus = (ImageView) mViewGp.findViewById(R.id.ivGpStatus);
        tvGpName = (TextView) mViewGp.findViewById(R.id.tvGpName);
        tvGpStar = (TextView) mViewGp.findViewById(R.id.tvGpStar);
        mGradientDrawable = (GradientDrawable) tvGpStar.getBackground();
        // Gives the star badge's background a 1dp border in the accent colour also used by enabled
        // apply buttons.
        mGradientDrawable.setStroke(AppUtil.dip2px(getActivity(), 1f), ContextCompat.getColor(getActivity(), R.color.color_R2_D43E72));
        tvGpSignNum = (TextView) mViewGp.findViewById(R.id.tvGpSignNum);
        btnGpCooperation = (Button) mViewGp.findViewById(R.id.btnGpCooperation);
        // Looked up from the root view, which after the inflations above also contains the views
        // of both panels.
        tvGpTitle = (TextView) view.findViewById(R.id.tvGpTitle);
        tvGpHospital = (TextView) view.findViewById(R.id.tvGpHospital);
        llGpTitle = (LinearLayout) view.findViewById(R.id.llGpTitle);
        llGpHospital = (LinearLayout) view.findViewById(R.id.llGpHospital);
        mGpDrawable = (GradientDrawable) btnGpCooperation.getBackground();
        btnGpCooperation.setOnClickListener(this);

        llDepartment = (LinearLayout) view.findViewById(R.id.llDepartment);
        tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);

        ivSpAvatar = (CircleImageView) mViewSp.findViewById(R.id.ivSpAvatar);
        ivSpStatus = (ImageView) mViewSp.findViewById(R.id.ivSpStatus);
        tvSpName = (TextView) mViewSp.findViewById(R.id.tvSpName);
        btnSpCooperation = (Button) mViewSp.findViewById(R.id.btnSpCooperation);
        tvSpTitle = (TextView) mViewSp.findViewById(R.id.tvSpTitle);
        tvSpDepartment = (TextView) mViewSp.findViewById(R.id.tvSpDepartment);
        tvSpHospital = (TextView) mViewSp.findViewById(R.id.tvSpHospital);
        mSpDrawable = (GradientDrawable) btnSpCooperation.getBackground();
        btnSpCooperation.setOnClickListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.xRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Team members scroll sideways in a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();

        mGroup = (SegmentedGroup) view.findViewById(R.id.raTabDocType);
        // The listener is attached here, before any tab is checked, so the first selectTab call
        // already loads a list.
        addGroupCheckstener();
    }

    @Override
    protected void initData() {
        // Falls back to "" when no id is stored under "ID".
        ownDoctorId = (String) SharedPrefUtils.readTempData(getActivity(), "ID", "");
        bundle = getArguments();
        if(bundle != null){
            doctorId = bundle.getString("doctorId");
            doctor = bundle.getParcelable("data");
        }
        // The second panel's status icon stays hidden unless showDoctorDetails gets a type 2
        // doctor.
        ivSpStatus.setVisibility(View.INVISIBLE);
        tagAdapter = new DoctorBeGoodTagAdapter(getActivity(), tags);
        itFlowlayout.setAdapter(tagAdapter);
        // The presenter gets this fragment as its view; both requests use doctorId, which stays
        // null when the fragment has no arguments.
        presenter = new DoctorDetailsPresenter(getActivity(),this);
        presenter.start();
        presenter.getDoctorDetails(doctorId);
        presenter.getDoctorTeamList(doctorId);
        // The team adapter reports taps back to onItemClick.
        mTeamAdapter = new CooperationTeamAdapter(getActivity(), mRecyclerView, mDoctorBeenList);
        mTeamAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mTeamAdapter);
    }

    @Override
    protected View getTargetView() {
        // Hands the RecyclerView to the base class as its target view.
        return mRecyclerView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnGpCooperation:
            case R.id.btnSpCooperation:
                // Both apply buttons take the same path; request code 1 is the one
                // onActivityResult checks for.
                bundle = new Bundle();
                bundle.putString("doctorId", doctorId);
                gotoActivityReSult(ApplyCooperationActivity.class, bundle, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful apply reloads the details, so the button is drawn again with the new
        // sign status; the team list is not requested again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    presenter.getDoctorDetails(doctorId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // Tapping a team member opens DoctorDetailsActivity for that member's id; a null item is
        // ignored.
        DoctorTeamBean teamBean = (DoctorTeamBean) data;
        if (teamBean != null) {
            bundle = new Bundle();
            bundle.putString("doctorId", teamBean.getId());
            gotoActivity(DoctorDetailsActivity.class, bundle);
        }
    }

    /**
     * Left empty because initData creates the presenter itself.
     */
    @Override
    public void setPresenter(DoctorDetailsContract.presenter presenter) {

    }

    /**
     * The loading, error and network callbacks below do nothing in this fragment.
     */
    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showDoctorDetails(DoctorBean doctorBean) {
        // Type 1 fills the first panel with its star badge, sign count and department row; any
        // other type fills the second panel.
        if (doctorBean.getDoctorType() == 1) {
            if (doctorBean.isInService()) ivGpStatus.setImageResource(R.drawable.ic_status_work);
            else ivGpStatus.setImageResource(R.drawable.ic_status_rest);

            ImageLoaderHelper.displayImage(doctorBean.getPortrait(), ivGpAvatar, R.drawable.ic_default_doc_avatar);
            // After inflation a ViewStub passes setVisibility on to the view it inflated, so this
            // shows the panel.
            mViewStubGp.setVisibility(View.VISIBLE);
            tvGpName.setText(doctorBean.getRealname());
            tvGpSignNum.setText(doctorBean.getSignNumText());
            tvGpTitle.setText(doctorBean.getTitleType());
            tvGpHospital.setText(doctorBean.getHospitalName());
            llGpTitle.setVisibility(View.VISIBLE);
            llGpHospital.setVisibility(View.VISIBLE);

            llDepartment.setVisibility(View.VISIBLE);
            // A null department leaves the department text as it was.
            if (doctorBean.getDepartment() != null) {
                tvDepartment.setText(doctorBean.getDepartment().getName());
            }

            if (doctorBean.isStar()) {
                tvGpStar.setVisibility(View.VISIBLE);
            }else {
                tvGpStar.setVisibility(View.GONE);
            }

            // Checked in order: own profile hides the button; signStatus 1 greys it out and
            // disables it; blank button text hides it; otherwise it is accent-coloured and
            // enabled. For example, another doctor with signStatus 1 gets a grey, disabled button
            // that still shows the server's text.
            if (ownDoctorId.equals(doctorBean.getId())) {
                btnGpCooperation.setVisibility(View.GONE);
            } else if (doctorBean.getSignStatus() == 1) {
                mGpDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.color_B3_9B9B9B));
                btnGpCooperation.setEnabled(false);
            } else {
                if (StringUtil.isBlank(doctorBean.getButtonText())) {
                    btnGpCooperation.setVisibility(View.GONE);
                } else {
                    mGpDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.color_R2_D43E72));
                    btnGpCooperation.setEnabled(true);
                }
            }
            // The text is set in every branch, including when the button is hidden.
            btnGpCooperation.setText(doctorBean.getButtonText());
        } else {

            // Only type 2 shows the in-service or resting icon; other types other than 1 keep it
            // invisible.
            if (doctorBean.getDoctorType() == 2) {
                ivSpStatus.setVisibility(View.VISIBLE);
                if (doctorBean.isInService()) ivSpStatus.setImageResource(R.drawable.ic_status_work);
                else ivSpStatus.setImageResource(R.drawable.ic_status_rest);
            }

            ImageLoaderHelper.displayImage(doctorBean.getPortrait(), ivSpAvatar, R.drawable.ic_default_doc_avatar);
            mViewStubSp.setVisibility(View.VISIBLE);
            tvSpName.setText(doctorBean.getRealname());
            tvSpTitle.setText(doctorBean.getTitleType());
            if (doctorBean.getDepartment() != null) {
                tvSpDepartment.setText(doctorBean.getDepartment().getName());
            }
            tvSpHospital.setText(doctorBean.getHospitalName());

            // Same button rules as the first panel, applied to the second panel's button and
            // background.
            if (ownDoctorId.equals(doctorBean.getId())) {
                btnSpCooperation.setVisibility(View.GONE);
            } else if (doctorBean.getSignStatus() == 1) {
                mSpDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.color_B3_9B9B9B));
                btnSpCooperation.setEnabled(false);
            } else {
                if (StringUtil.isBlank(doctorBean.getButtonText())) {
                    btnSpCooperation.setVisibility(View.GONE);
                } else {
                    mSpDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.color_R2_D43E72));
                    btnSpCooperation.setEnabled(true);
                }
            }
            btnSpCooperation.setText(doctorBean.getButtonText());
        }
        tvDesc.setText(doctorBean.getDescription());
        // The tags are always cleared, but the adapter is refreshed only when a specialty list is
        // present.
        tags.clear();

        if (doctorBean.getSpecialty() != null) {
            tags.addAll(doctorBean.getSpecialty());
            tagAdapter.notifyDataChanged();
        }

    }

    @Override
    public void showDoctorTeamList(ParseDocTeamBean parseDocTeamBean) {
        // Both lists are stored before selectTab, because the tab listener reads these fields when
        // it runs.
        gplist = parseDocTeamBean.getGplist();
        splist = parseDocTeamBean.getSplist();
        mGroup.setVisibility(View.VISIBLE);
        selectTab(parseDocTeamBean.getShowTab());
    }

    @Override
    public void showTab() {
        mGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty(String msg) {
        // Pushes the empty view 60dp down and shows the base class's empty state with this message
        // and image.
        mParams.topMargin = AppUtil.dip2px(getActivity(), 60f);
        showEmpty(true, msg, R.drawable.ic_img_empty);
    }

    @Override
    public void showNetError() {

    }

    /**
     * For the checked tab, a null or empty list shows the fixed empty-team message; otherwise the
     * margin is reset, the empty state is hidden and the adapter's contents are replaced with that
     * list.
     */
    private void addGroupCheckstener() {
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radBtnGp:
                        if (gplist == null || gplist.isEmpty()) {
                            showEmpty("该医生暂无合作团队");
                        } else {
                            // Undoes the 60dp margin that showEmpty(String) may have set earlier.
                            mParams.topMargin = 0;
                            showEmpty(false, "");
                            mTeamAdapter.replaceAll(gplist);
                        }
                        break;
                    case R.id.radBtnSp:
                        if (splist == null || splist.isEmpty()) {
                            showEmpty("该医生暂无合作团队");
                        } else {
                            mParams.topMargin = 0;
                            showEmpty(false, "");
                            mTeamAdapter.replaceAll(splist);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Index 0 checks nothing, so the list stays as it was; 1 picks the first tab and 2 the second.
     * RadioGroup.check notifies the listener only when the checked id changes, so checking the tab
     * that is already checked does not reload its list.
     */
    private void selectTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                break;
            case 1:
                mGroup.check(R.id.radBtnGp);
                break;
            case 2:
                mGroup.check(R.id.radBtnSp);
                break;
        }
    }

}
