/*
 * Lets the user pick an essay and a set of patients through web pages, add a description, and send
 * them together in one request. The picks come back as RxBus events tagged "120" and "121". Those
 * events fill the shared requestBean and the header views, and each event or text edit re-checks
 * whether the send button may be enabled. initData builds the presenter, which loads the page URLs
 * into bean, and the essay and patient rows do nothing until that reply arrives. A successful send
 * calls cleanData to reset everything, while isEdit makes the back arrow ask before discarding
 * unsent changes.
 */
package com.fentedor.medidoctorcbd.ui.onekey.education;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.EduPatientAdapter;
import com.fentedor.medidoctorcbd.bean.EduRecordUrlBean;
import com.fentedor.medidoctorcbd.bean.OneKeyEduBean;
import com.fentedor.medidoctorcbd.bean.OneKeyEssayBean;
import com.fentedor.medidoctorcbd.bean.PatientBean;
import com.fentedor.medidoctorcbd.bean.UserListBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.patient.PatientDetailsActivity;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import common.dialog.MaterialDialog;
import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

@Router("oneKeyEducation")
public class OneKeyEducadtionActivity extends BaseSwileBackActivity implements View.OnClickListener, OneKeyEducationContract.view {

    private TitleBarView barView;
    private XRecyclerView rvPatientList;
    /**
     * Patients shown in the grid; unless the screen opened with patients, its last item is a
     * PatientBean(true) placeholder tile that opens patient selection, which is why counts below
     * subtract one.
     */
    private List<PatientBean> datas = new ArrayList<>();
    private RelativeLayout rlEsaay;
    private RelativeLayout rlEduPatient;
    private EduPatientAdapter adapter;
    /**
     * Holds the intent extras in initData, then is reused for the extras of outgoing navigation.
     */
    private Bundle bundle;
    private TextView tvEsaay;
    private LinearLayout llEssayContent;
    private ImageView ivEssayIcon;
    private TextView tvEssayTitle;
    private EditText etContent;
    private Button btnSend;
    private OneKeyEducationContract.present present;
    private TextView tvEducaPatient;
    /**
     * Page URLs delivered by the presenter; stays null until that request succeeds, and the
     * navigation methods check for this.
     */
    private EduRecordUrlBean bean;
    /**
     * Collects essay id, essay link, patient ids and description for the send request; filled by
     * the bus events and emptied by cleanData.
     */
    private OneKeyEduBean requestBean = new OneKeyEduBean();
    private OneKeyEssayBean essayBean = new OneKeyEssayBean();
    /**
     * User string from the last patient selection, handed back to the selection page when it is
     * opened again.
     */
    private String cacheUserList = "";
    private String esaayTitle = "";
    private View line1;
    /**
     * Set by either bus event and by text longer than one character; makes the back arrow show the
     * discard dialog instead of closing.
     */
    private boolean isEdit = false;
    /**
     * True when the caller passed a fixed patient list; the patient row then stays disabled until
     * a send succeeds.
     */
    private boolean isInitWithData = false;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.one_key_educadtion_activity;
    }

    @Override
    protected void initTitle() {
        barView = (TitleBarView) findViewById(R.id.titleBar);
        barView.setNavLeftVisibility(true);
        barView.setNavTitle(R.string.onekeyEducation);
        // The right-side button carries the id R.id.record, which onClick routes to the record
        // list.
        barView.setNavRightText("记录", R.id.record, this);

    }

    @Override
    protected void initView() {
        // Registered here so the onEvent methods receive selections; unregistered in onDestroy.
        RxBus.getDefault().register(this);

        rvPatientList = (XRecyclerView) findViewById(R.id.rvPatientList);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        // Send starts disabled and grey; only the checks in the events and the text watcher enable
        // it.
        btnSend.setEnabled(false);
        btnSend.setBackgroundColor(getResources().getColor(R.color.color_B3_9B9B9B));

        // Inflated against the content view for layout params but not attached, because
        // addHeaderView attaches it to the list.
        View headView = LayoutInflater.from(this).inflate(R.layout.onkey_education_team_header, (ViewGroup) findViewById(android.R.id.content), false);
        rvPatientList.addHeaderView(headView);
        rlEsaay = (RelativeLayout) headView.findViewById(R.id.rlEsaay);
        rlEsaay.setOnClickListener(this);
        tvEsaay = (TextView) headView.findViewById(R.id.tvEsaay);

        llEssayContent = (LinearLayout) headView.findViewById(R.id.llEssayContent);
        llEssayContent.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this must come after it; the essay preview
        // stays inert until an essay arrives.
        llEssayContent.setClickable(false);
        line1 = headView.findViewById(R.id.line1);

        ivEssayIcon = (ImageView) headView.findViewById(R.id.ivEssayIcon);
        tvEssayTitle = (TextView) headView.findViewById(R.id.tvEssayTitle);
        tvEssayTitle.setText(R.string.essayTitle);

        etContent = (EditText) headView.findViewById(R.id.etContent);
        etContent.setOnClickListener(this);

        rlEduPatient = (RelativeLayout) headView.findViewById(R.id.rlEduPatient);
        rlEduPatient.setOnClickListener(this);

        tvEducaPatient = (TextView) headView.findViewById(R.id.tvEducaPatient);

        // Four columns, so patient tiles wrap every four items.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rvPatientList.setLayoutManager(manager);
        rvPatientList.setPullRefreshEnabled(false);
        rvPatientList.setLoadingMoreEnabled(false);
    }

    @Override
    protected void initData() {
        // With isInitWithData, the passed patients become the selection: their ids go into
        // requestBean, and the patient row is disabled with its arrow icon removed.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            isInitWithData = bundle.getBoolean("isInitWithData");
            datas = bundle.getParcelableArrayList("data");
            if (isInitWithData) {
                List<String> list = new ArrayList<>();
                for (PatientBean bean : datas) {
                    list.add(bean.getId());
                }
                requestBean.setPatientList(list);
                rlEduPatient.setEnabled(false);
                tvEducaPatient.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Example: three passed patients give a count of 3, because this list has no
                // placeholder tile.
                tvEducaPatient.setText("已选择" + datas.size() + "位");
            }
        }
        etContent.addTextChangedListener(mTextWatcher);
        adapter = new EduPatientAdapter(rvPatientList, datas);
        adapter.setOnItemClickListener(patientListen);
        rvPatientList.setAdapter(adapter);

        // start() creates the model, so it must run before getUrl, whose reply fills bean.
        present = new OneKeyEducationPresent(this, this);
        present.start();
        present.getUrl();

        // Without passed patients the grid holds only the placeholder tile, and no patient ids are
        // selected yet.
        if (!isInitWithData) {
            datas = new ArrayList<>();
            rlEduPatient.setEnabled(true);
            datas.add(new PatientBean(true));
            adapter.replaceAll(datas);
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
    protected View getTargetView() {
        return null;
    }

    @Override
    public void navLeftOnclick(View v) {
        // Only unsent changes trigger the confirmation dialog.
        if (isEdit) {
            saveDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.record:
                gotoActivity(EducateRecordActivity.class);
                break;
            case R.id.btnSend:
                // The description is read at send time, so it includes edits made after the essay
                // was chosen.
                requestBean.setPropagandaEducationDescription(etContent.getText().toString());
                present.saveEduData(requestBean);
                break;
            case R.id.rlEsaay:
                // the page urls arrive asynchronously and may still be missing
                if (bean != null && bean.getSelectEssayUrl() != null) {
                    bundle = new Bundle();
                    bundle.putSerializable("url", bean.getSelectEssayUrl());
                    bundle.putString("essayId", essayBean.getEssayId());
                    gotoActivity(NewWebViewActivity.class, bundle);
                }
                break;
            case R.id.llEssayContent:
                // Opens the chosen essay's preview using the link and title saved by the essay
                // event; reachable only after that event makes the row clickable.
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", requestBean.getEssayLink());
                bundle.putSerializable("title", esaayTitle);
                gotoActivity(NewWebViewActivity.class, bundle);

                break;
            case R.id.rlEduPatient:
                jumpToSelectPatientH5();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the header row and the placeholder tile; does nothing until the URLs have loaded,
     * and passes the cached user string back to the page.
     */
    private void jumpToSelectPatientH5() {
        if (bean != null && bean.getSelectPatientsUrl() != null) {
            bundle = new Bundle();
            bundle.putSerializable("url", bean.getSelectPatientsUrl());
            bundle.putSerializable("userList", cacheUserList);
            gotoActivity(NewWebViewActivity.class, bundle);
        }
    }

    /**
     * Receives the chosen essay, shows its icon and title, and stores its id and link in
     * requestBean.
     */
    @Subscribe(tags = {@Tag("120")})
    public void onEvent(OneKeyEssayBean bean) {
        if (bean != null) {
            isEdit = true;
            essayBean = bean;
            llEssayContent.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            llEssayContent.setClickable(true);
            ImageLoaderHelper.displayImage(bean.getEssayIcon(), ivEssayIcon, R.drawable.bg_morenpic);
            tvEssayTitle.setText(bean.getEssayTitle());
            requestBean.setEssayId(bean.getEssayId());
            requestBean.setEssayLink(bean.getEssayLink());
            esaayTitle = bean.getEssayTitle();
            // Pre-fills the description with the essay title only when the field is blank, so
            // typed text is kept. This setText also fires the text watcher, but the check below
            // runs afterwards and sets the final button state.
            if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                etContent.setText(bean.getEssayTitle());
                etContent.setSelection(etContent.getText().toString().length());
                etContent.setTextColor(getResources().getColor(R.color.color_B4_4A4A4A));
            }
            // Send needs at least one patient and a non-empty essay id and link; unlike the text
            // watcher, this check does not look at the description.
            if (requestBean.getPatientList().size() > 0 && !StringUtil.isEmpty(requestBean.getEssayId()) && !StringUtil.isEmpty(requestBean.getEssayLink())) {
                btnSend.setEnabled(true);
                Drawable drawable = getResources().getDrawable(R.drawable.btn_bg_common);
                btnSend.setBackgroundDrawable(drawable);

            } else {
                btnSend.setEnabled(false);
                btnSend.setBackgroundColor(getResources().getColor(R.color.color_B3_9B9B9B));
            }
        }

    }


    /**
     * Receives the selected patients and replaces the current grid contents rather than appending
     * to them.
     */
    @Subscribe(tags = {@Tag("121")})
    public void onEvent(UserListBean bean) {
        if (bean != null) {
            isEdit = true;
            cacheUserList = bean.getUserStr();
            datas.clear();
            datas.addAll(bean.getPatientBeanList());
            // Re-adds the placeholder tile at the end so the selection can be opened again.
            datas.add(new PatientBean(true));
            adapter.replaceAll(datas);
            // Example: three selected patients make four items, so the label shows 3.
            tvEducaPatient.setText("已选择" + (datas.size() - 1) + "位");
            List<String> list = new ArrayList<>();
            // Stops before the last item, so the placeholder's id is left out.
            for (int i = 0; i < datas.size() - 1; i++) {
                list.add(datas.get(i).getId());
            }
            requestBean.setPatientList(list);
            if (requestBean.getPatientList().size() > 0 && !StringUtil.isEmpty(requestBean.getEssayId()) && !StringUtil.isEmpty(requestBean.getEssayLink())) {
                btnSend.setEnabled(true);
                Drawable drawable = getResources().getDrawable(R.drawable.btn_bg_common);
                btnSend.setBackgroundDrawable(drawable);

            } else {
                btnSend.setEnabled(false);
                btnSend.setBackgroundColor(getResources().getColor(R.color.color_B3_9B9B9B));
            }

        }
    }

    /**
     * The placeholder tile opens patient selection; any other tile opens that patient's details
     * with fixed extras.
     */
    RecyclerViewAdapter.OnItemClickListener patientListen = new RecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object data, int position) {
            PatientBean eduPatientBean = (PatientBean) data;
            if (eduPatientBean.isMore()) {
                jumpToSelectPatientH5();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("id", eduPatientBean.getId());
                bundle.putString("relationType", "100");
                bundle.putBoolean("isShow", true);
                gotoActivity(PatientDetailsActivity.class, bundle);
            }
        }
    };

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A single character does not mark the screen as edited: typing "a" leaves isEdit
            // unchanged, while "ab" sets it.
            if (s.length() > 1) {
                isEdit = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Requires non-blank text plus the same three conditions as the events; for example, "
            // " keeps send disabled.
            if (!StringUtil.isEmpty(etContent.getText().toString().trim()) && requestBean.getPatientList().size() > 0 && !StringUtil.isEmpty(requestBean.getEssayId()) && !StringUtil.isEmpty(requestBean.getEssayLink())) {
                btnSend.setEnabled(true);
                Drawable drawable = getResources().getDrawable(R.drawable.btn_bg_common);
                btnSend.setBackgroundDrawable(drawable);
            } else {
                btnSend.setEnabled(false);
                btnSend.setBackgroundColor(getResources().getColor(R.color.color_B3_9B9B9B));
            }
        }
    };

    @Override
    public void getOneKeyEduBean(OneKeyEduBean eduBean) {

    }

    /**
     * Called by the presenter once the server accepts the send; returns the screen to its empty
     * state.
     */
    @Override
    public void cleanData() {
        // Gives back the arrow icon and re-enables the patient row when the screen was opened with
        // fixed patients.
        if (isInitWithData) {
            isInitWithData = false;
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_right);
            tvEducaPatient.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            rlEduPatient.setEnabled(true);
        }
        ToastUtil.showMessage(R.string.send_success);
        // Empties the existing list object in place and stores it again.
        List<String> list = requestBean.getPatientList();
        list.clear();
        requestBean.setPatientList(list);

        requestBean.setEssayId("");
        requestBean.setEssayLink("");
        essayBean.setEssayId("");
        essayBean.setEssayIcon("");
        essayBean.setEssayLink("");
        essayBean.setEssayTitle("");


        btnSend.setEnabled(false);
        btnSend.setBackgroundColor(getResources().getColor(R.color.color_B3_9B9B9B));
        datas.clear();
        // The grid returns to the placeholder tile alone.
        datas.add(new PatientBean(true));
        adapter.replaceAll(datas);
        etContent.setTextColor(getResources().getColor(R.color.color_B3_9B9B9B));
        etContent.setHint(R.string.simple_explain);
        // Fires the text watcher, which keeps send disabled because every field is now empty.
        etContent.setText("");
        tvEssayTitle.setText(R.string.essayTitle);
        cacheUserList = "";
        tvEducaPatient.setText("");
        llEssayContent.setClickable(false);
        ImageLoaderHelper.displayImage("", ivEssayIcon, R.drawable.bg_morenpic);
        // Reset last, after the steps above, so the screen ends up unmarked.
        isEdit = false;
    }

    @Override
    public void showRecordData(EduRecordUrlBean eduRecordUrlBean) {
        // Once stored, the essay row and patient selection start navigating.
        this.bean = eduRecordUrlBean;
    }

    /**
     * Asks before discarding edits; the dialog can't be cancelled by back or outside touch, so
     * only its buttons close it, and confirm also closes the screen.
     */
    public void saveDialog() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("放弃本次编辑?");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtil.closeInputMethod(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
        // Both model requests use this tag, so this cancels whichever is still pending.
        OkHttpManager.getInstance().cancelTag("one_key_edu_record");
    }
}
