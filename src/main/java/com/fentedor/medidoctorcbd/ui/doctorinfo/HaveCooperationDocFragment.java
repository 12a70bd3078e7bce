/*
 * Detail screen for a doctor with sign status 2, filled from the DoctorBean in its arguments and
 * extended with the doctor's two cooperation team lists. initData renders the bean at once through
 * showDoctorDetails and then asks DoctorDetailsPresenter for the team lists. showDoctorTeamList
 * stores both lists and checks a tab, which fires the segmented group's listener to put the
 * matching list in the horizontal RecyclerView or show an empty state. Call, chat and the status
 * icon start hidden and appear only for doctor types 1 and 2. Tapping a team member opens a new
 * DoctorDetailsActivity for that member's id.
 */
package com.fentedor.medidoctorcbd.ui.doctorinfo;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.CooperationTeamAdapter;
import com.fentedor.medidoctorcbd.adapter.DoctorBeGoodTagAdapter;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseDocTeamBean;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.call.CallPhoneActivity;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.doctorinfo.contract.DoctorDetailsContract;
import com.fentedor.medidoctorcbd.ui.doctorinfo.presenter.DoctorDetailsPresenter;

import common.flowlayout.TagFlowLayout;
import common.wheelview.imageview.CircleImageView;
import common.wheelview.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约过得医生详情页
 */
public class HaveCooperationDocFragment extends BaseFragment implements DoctorDetailsContract.view, RecyclerViewAdapter.OnItemClickListener {

    private ImageButton ivBack;
    private TextView tvName;
    private TextView tvCall;
    private TextView tvChat;
    private CircleImageView ivAvatar;
    private ImageView ivStatus;
    private TextView tvSignNum;
    private TextView tvTitle;
    private TextView tvDepartment;
    private TextView tvHospital;
    private TextView tvStar;
    private TagFlowLayout itFlowlayout;
    private TextView tvDesc;

    private SegmentedGroup mGroup;
    private RecyclerView mXRecyclerView;

    private CooperationTeamAdapter mTeamAdapter;
    /**
     * Layout params of the team RecyclerView, kept so the empty and filled states can change its
     * top margin.
     */
    private LinearLayout.LayoutParams mParams;

    private DoctorBeGoodTagAdapter tagAdapter;

    /**
     * Backing list handed to tagAdapter; it is cleared and refilled in place so the adapter sees
     * the new tags.
     */
    private List<SpecialtyBean> tags = new ArrayList<>();
    /**
     * Backing list handed to mTeamAdapter when it is created; team lists are shown later through
     * replaceAll, not by reassigning this field.
     */
    private List<DoctorTeamBean> mDoctorBeenList = new ArrayList<>();

    private DoctorBean doctor;
    private DoctorDetailsContract.presenter presenter;

    private Bundle bundle;
    private String doctorId;
    private GradientDrawable mGradientDrawable;

    /**
     * Team lists from the last showDoctorTeamList, read by the tab listener; both are null until
     * that callback arrives.
     */
    private List<DoctorTeamBean> gplist, splist;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.have_cooperaation_doc_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mXRecyclerView = (RecyclerView) view.findViewById(R.id.xRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        // The cast requires the RecyclerView's parent to be a LinearLayout; margins are changed
        // later through this same params object.
        mParams = (LinearLayout.LayoutParams) mXRecyclerView.getLayoutParams();

        ivBack = (ImageButton) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        tvName = (TextView) view.findViewById(R.id.tvName);
        tvCall = (TextView) view.findViewById(R.id.tvCall);
        tvCall.setOnClickListener(this);
        ivAvatar = (CircleImageView) view.findViewById(R.id.ivAvatar);
        ivStatus = (ImageView) view.findViewById(R.id.ivStatus);
        tvChat = (TextView) view.findViewById(R.id.tvChat);
        tvChat.setOnClickListener(this);

        tvSignNum = (TextView) view.findViewById(R.id.tvSignNum);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvStar = (TextView) view.findViewById(R.id.tvStar);
        // The cast requires a GradientDrawable background; its stroke becomes 1 dp wide in the
        // color_R2_D43E72 colour.
        mGradientDrawable = (GradientDrawable) tvStar.getBackground();
        mGradientDrawable.setStroke(AppUtil.dip2px(getActivity(), 1), ContextCompat.getColor(getActivity(), R.color.color_R2_D43E72));

        tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);
        tvHospital = (TextView) view.findViewById(R.id.tvHospital);
        itFlowlayout = (TagFlowLayout) view.findViewById(R.id.itFlowlayout);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);

        mGroup = (SegmentedGroup) view.findViewById(R.id.raTabDocType);
        // The listener is attached here, before any tab is checked, so the later check in
        // selectTab fires it.
        addGroupCheckstener();
    }

    @Override
    protected void initData() {
        bundle = getArguments();
        if (bundle != null) {
            doctorId = bundle.getString("doctorId");
            // The arguments must carry a "data" bean, because showDoctorDetails below reads it
            // without a null check.
            doctor = bundle.getParcelable("data");
        }
        // Hidden by default; showDoctorDetails shows them again only for doctor types 1 and 2.
        ivStatus.setVisibility(View.INVISIBLE);
        tvCall.setVisibility(View.INVISIBLE);
        tvChat.setVisibility(View.INVISIBLE);
        mTeamAdapter = new CooperationTeamAdapter(getActivity(), mXRecyclerView, mDoctorBeenList);
        mTeamAdapter.setOnItemClickListener(this);
        mXRecyclerView.setAdapter(mTeamAdapter);

        tagAdapter = new DoctorBeGoodTagAdapter(getActivity(), tags);
        itFlowlayout.setAdapter(tagAdapter);

        presenter = new DoctorDetailsPresenter(getActivity(), this);
        presenter.start();
        // The bean from the arguments is rendered directly, so only the team list is requested
        // from the presenter.
        showDoctorDetails(doctor);
        presenter.getDoctorTeamList(doctorId);
    }

    @Override
    protected View getTargetView() {
        return mXRecyclerView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                getActivity().finish();
                break;
            case R.id.tvChat:
                // Chat needs a member id; without one the tap does nothing. abstractId is always
                // sent as "0".
                if (doctor != null && doctor.getMemberId() != null) {
                    bundle = new Bundle();
                    bundle.putString("abstractId", "0");
                    bundle.putString("memberId", doctor.getMemberId());
                    gotoActivity(ChattingActivity.class, bundle);
                }
                break;
            case R.id.tvCall:
                if (doctor != null) {
                    bundle = new Bundle();
                    // The doctor's username is what is passed as "phone" to CallPhoneActivity.
                    bundle.putString("phone", doctor.getUsername());
                    bundle.putString("username", doctor.getRealname());
                    bundle.putString("url", doctor.getPortrait());
                    gotoActivity(CallPhoneActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * item点击事件
     */
    @Override
    public void onItemClick(View view, Object item, int pos) {
        // The cast relies on the adapter holding DoctorTeamBean items, which it does since it only
        // receives gplist or splist.
        DoctorTeamBean teamBean = (DoctorTeamBean) item;
        if (teamBean != null) {
            bundle = new Bundle();
            bundle.putString("doctorId", teamBean.getId());
            // Opens a new DoctorDetailsActivity, which fetches this member's details and chooses
            // its own fragment by sign status.
            gotoActivity(DoctorDetailsActivity.class, bundle);
        }
    }

    @Override
    public void showDoctorDetails(DoctorBean doctorBean) {
        ImageLoaderHelper.displayImage(doctorBean.getPortrait(), ivAvatar, R.drawable.ic_default_doc_avatar);
        tvName.setText(doctorBean.getRealname());
        tvTitle.setText(doctorBean.getTitleType());

        if (doctorBean.isStar()) {
            tvStar.setVisibility(View.VISIBLE);
        } else {
            tvStar.setVisibility(View.GONE);
        }
        // A blank sign count text leaves whatever the view already shows.
        if (!StringUtil.isBlank(doctorBean.getSignNumText())) {
            tvSignNum.setText(doctorBean.getSignNumText());
        }
        if (doctorBean.getDepartment() != null) {
            tvDepartment.setText(doctorBean.getDepartment().getName());
        }

        tvHospital.setText(doctorBean.getHospitalName());
        // tags is cleared even when the new specialty list is null, but the adapter is notified
        // only when a list is added.
        tags.clear();
        if (doctorBean.getSpecialty() != null) {
            tags.addAll(doctorBean.getSpecialty());
            tagAdapter.notifyDataChanged();
        }
        tvDesc.setText(doctorBean.getDescription());
        // For types other than 1 and 2 the status icon, call and chat keep their earlier
        // visibility, which after initData is hidden.
        if (doctorBean.getDoctorType() == 1 || doctorBean.getDoctorType() == 2) {
            ivStatus.setVisibility(View.VISIBLE);
            tvCall.setVisibility(View.VISIBLE);
            tvChat.setVisibility(View.VISIBLE);
            if (doctorBean.isInService()) {
                ivStatus.setImageResource(R.drawable.ic_status_work);
            } else {
                ivStatus.setImageResource(R.drawable.ic_status_rest);
            }
        }
    }

    /**
     * 显示医生团队数据
     */
    @Override
    public void showDoctorTeamList(ParseDocTeamBean parseDocTeamBean) {
        // Both lists are stored before selectTab, so the listener fired by check can read them.
        gplist = parseDocTeamBean.getGplist();
        splist = parseDocTeamBean.getSplist();
        mGroup.setVisibility(View.VISIBLE);
        // Show tab 1 checks the gp button and 2 the sp button; any other value checks nothing. If
        // that button is already checked, RadioGroup.check does not fire the listener again, so
        // the list stays as it was.
        selectTab(parseDocTeamBean.getShowTab());
    }

    @Override
    public void showTab() {
        mGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(DoctorDetailsContract.presenter presenter) {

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
        // Moves the list 60 dp down from its top before showing the base empty view with the given
        // message.
        mParams.topMargin = AppUtil.dip2px(getActivity(), 60);
        showEmpty(true, msg, R.drawable.ic_img_empty);
    }

    @Override
    public void showNetError() {

    }

    private void addGroupCheckstener() {
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radBtnGp: {
                        // A null or empty list shows the empty message; otherwise the top margin
                        // goes back to 0, the empty view is hidden and the adapter's items are
                        // replaced with the list.
                        if (gplist == null || gplist.isEmpty()) {
                            showEmpty("该医生暂无合作团队");
                        } else {
                            mParams.topMargin = 0;
                            showEmpty(false, "");
                            mTeamAdapter.replaceAll(gplist);
                        }

                    }
                    break;
                    case R.id.radBtnSp: {
                        // Same handling as the gp case, using splist.
                        if (splist == null || splist.isEmpty()) {
                            showEmpty("该医生暂无合作团队");
                        } else {
                            mParams.topMargin = 0;
                            showEmpty(false, "");
                            mTeamAdapter.replaceAll(splist);
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Maps the server's tab value to a button: 1 to radBtnGp, 2 to radBtnSp.
     */
    private void selectTab(int type) {
        switch (type) {
            case 1:
                mGroup.check(R.id.radBtnGp);
                break;
            case 2:
                mGroup.check(R.id.radBtnSp);
                break;
        }
    }
}
