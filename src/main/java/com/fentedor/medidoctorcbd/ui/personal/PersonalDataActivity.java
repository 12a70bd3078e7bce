/*
 * Edits a doctor's profile: initData reads the "isCertified" extra, creates the presenter and
 * requests the data, which showPersonalData writes into the fields. The getters expose the chosen
 * gender and the text fields to the presenter through the view contract, and the title bar's save
 * button calls presenter.clickSave; showSaveSuccess returns RESULT_OK and closes. The portrait row
 * opens PersonalAvatarActivity with request 1, and the professional, award and publication rows
 * open DescribeActivity with request 2 and types 2 to 4; onActivityResult routes the returned text
 * by type into its view. Both the title bar back action and the back key call presenter.goBack in
 * the certification flow and finish otherwise.
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.personal.contract.PersonalDataContract;
import com.fentedor.medidoctorcbd.ui.personal.presenter.PersonalDataPresenter;

import common.wheelview.imageview.CircleImageView;

/**
 * Registers this screen under the route name "personalData".
 */
@Router("personalData")
public class PersonalDataActivity extends BaseActivity implements PersonalDataContract.view,
        RadioGroup.OnCheckedChangeListener {

    /**
     * 医生头像
     */
    private CircleImageView ivPortrait;
    /**
     * 头像栏
     */
    private RelativeLayout rlPortrait;
    /**
     * 医生姓名
     */
    private TextView tvName;
    /**
     * 性别布局
     */
    private RadioGroup rgGender;
    /**
     * 男
     */
    private RadioButton rbMale;
    /**
     * 女
     */
    private RadioButton rbFemale;
    /**
     * 我是何种医生
     */
    private TextView tvIam;
    /**
     * 科室
     */
    private TextView tvDepartment;
    /**
     * 职称
     */
    private TextView tvTitle;
    /**
     * 职称栏
     */
    private RelativeLayout rlTitleType;
    /**
     * 医院
     */
    private TextView tvHospital;
    /**
     * 擅长
     */
    private TextView tvGoodAt;
    /**
     * 学校
     */
    private TextView tvSchoolName;
    /**
     * 简介布局
     */
    private RelativeLayout rlDescribe;
    /**
     * 简介
     */
    private TextView tvDescribe;
    //专业
    private RelativeLayout rlProfessional;
    private TextView tvProfessional;
    //奖励
    private RelativeLayout rlAward;
    private TextView tvAward;
    //文献发表
    private RelativeLayout rlArticlePublished;
    private TextView tvArticlePublished;
    /**
     * 性别
     */
    private String gender;
    /**
     * 头像链接
     */
    private String portraitUrl;

    private PersonalDataContract.presenter presenter;
    /**
     * Holds the incoming extras after initData, then is replaced by a new Bundle for each screen
     * started from a click.
     */
    private Bundle bundle;

    //判断是不是认证流程跳转来的
    private boolean isCertified;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.personal_data_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.personal_data);
        // The right-side text uses the id R.id.finish, which onClick maps to presenter.clickSave.
        titleBar.setNavRightText(R.string.save, R.id.finish, this);
    }

    @Override
    protected void initView() {
        rlPortrait = (RelativeLayout) findViewById(R.id.rlPortrait);
        ivPortrait = (CircleImageView) findViewById(R.id.ivPortrait);
        tvName = (TextView) findViewById(R.id.tvName);
        rgGender = (RadioGroup) findViewById(R.id.rgGender);
        rbMale = (RadioButton) findViewById(R.id.rbMale);
        rbFemale = (RadioButton) findViewById(R.id.rbFemale);
        tvIam = (TextView) findViewById(R.id.tvIam);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvHospital = (TextView) findViewById(R.id.tvHospital);
        rlTitleType = (RelativeLayout) findViewById(R.id.rlTitleType);
        tvDepartment = (TextView) findViewById(R.id.tvDepartment);
        tvGoodAt = (TextView) findViewById(R.id.tvGoodAt);
        tvSchoolName = (TextView) findViewById(R.id.tvSchoolName);
        rlDescribe = (RelativeLayout) findViewById(R.id.rlDescribe);
        rlProfessional = (RelativeLayout) findViewById(R.id.rlProfessional);
        tvProfessional = (TextView) findViewById(R.id.tvProfessional);
        rlAward = (RelativeLayout) findViewById(R.id.rlAward);
        tvAward = (TextView) findViewById(R.id.tvAward);
        rlArticlePublished = (RelativeLayout) findViewById(R.id.rlArticlePublished);
        tvArticlePublished = (TextView) findViewById(R.id.tvArticlePublished);
        tvDescribe = (TextView) findViewById(R.id.tvDescribe);

        rlTitleType.setOnClickListener(this);
        rlDescribe.setOnClickListener(this);
        rlPortrait.setOnClickListener(this);
        rgGender.setOnCheckedChangeListener(this);
        rlProfessional.setOnClickListener(this);
        rlAward.setOnClickListener(this);
        rlArticlePublished.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras or a missing key leave isCertified false, which is the normal edit
            // flow.
            isCertified = bundle.getBoolean("isCertified");
        }
        if (isCertified) {
            // Replaces the title when the screen is opened from the certification flow.
            titleBar.setNavTitle(R.string.Improve_personal_information);
        }
        presenter = new PersonalDataPresenter(this, this);
        presenter.start();

        // The loaded data comes back through showPersonalData.
        presenter.getPersonalData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.finish:
                presenter.clickSave();
                break;
            //头像栏
            case R.id.rlPortrait:
                bundle = new Bundle();
                bundle.putString("url", portraitUrl);
                // Passes the current portrait URL as "url"; the result returns under request code
                // 1.
                gotoActivityReSult(PersonalAvatarActivity.class, bundle, 1);
                break;
            //职称
            case R.id.rlTitleType:
                // Hands the title TextView to the presenter; getTitleType later reads its trimmed
                // text.
                presenter.selectTitleType(tvTitle);
                break;
            //简介
            case R.id.rlDescribe:
                // A DescribeActivity result with type 1 updates tvDescribe and the presenter in
                // onActivityResult.
                presenter.clickDescribe();
                break;
            //专业
            case R.id.rlProfessional:
                bundle = new Bundle();
                bundle.putString("description", tvProfessional.getText().toString());
                // The type tells DescribeActivity which field is being edited and comes back in
                // the result, which is how onActivityResult tells the three rows apart, since all
                // of them use request code 2.
                bundle.putInt("type", 2);
                gotoActivityReSult(DescribeActivity.class, bundle, 2);
                break;
            //奖励
            case R.id.rlAward:
                bundle = new Bundle();
                bundle.putString("description", tvAward.getText().toString());
                bundle.putInt("type", 3);
                gotoActivityReSult(DescribeActivity.class, bundle, 2);
                break;
            //文献
            case R.id.rlArticlePublished:
                bundle = new Bundle();
                bundle.putString("description", tvArticlePublished.getText().toString());
                bundle.putInt("type", 4);
                gotoActivityReSult(DescribeActivity.class, bundle, 2);
                break;

            default:
                break;
        }
    }

    @Override
    public void navLeftOnclick(View v) {
        super.navLeftOnclick(v);
        // Same choice as onKeyDown makes for the back key, so both ways out behave alike.
        if (isCertified) {
            presenter.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // As in PersonalCenterActivity, the new URL is read from "MemberUrl". Setting
                    // OK here lets the caller refresh its portrait even if the profile is never
                    // saved.
                    portraitUrl = (String) SharedPrefUtils.readTempData(this, "MemberUrl", "");
                    ImageLoaderHelper.displayImage(portraitUrl, ivPortrait, R.drawable.ic_default_doc_avatar);
                    setResult(Activity.RESULT_OK);
                    break;
                case 2:
                    // Results without extras are ignored; a missing "type" reads as 0, falls to
                    // default, and changes nothing.
                    if(data != null && data.getExtras() != null){
                        String description = data.getExtras().getString("description");
                        switch (data.getExtras().getInt("type")){
                            case 1:
                                tvDescribe.setText(description);
                                // Only the describe text is also pushed to the presenter; the
                                // other three are read back through their getters.
                                presenter.setDescription(description);
                                break;
                            case 2:
                                tvProfessional.setText(description);
                                break;
                            case 3:
                                tvAward.setText(description);
                                break;
                            case 4:
                                tvArticlePublished.setText(description);
                                break;
                            default:
                                break;
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }


    /**
     * RadioGroup事件监听
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Keeps gender in step with the radio buttons, using the same labels that showPersonalData
        // compares against.
        switch (checkedId) {
            // 男
            case R.id.rbMale:
                gender = "男";
                break;
            // 女
            case R.id.rbFemale:
                gender = "女";
                break;
            default:
                break;
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public String getGender() {
        // Null until the loaded data or a radio choice sets it.
        return gender;
    }

    @Override
    public String getTitleType() {
        // Title and describe are trimmed; the other three text getters return the raw text.
        return tvTitle.getText().toString().trim();
    }

    @Override
    public String getDescribe() {
        return tvDescribe.getText().toString().trim();
    }

    @Override
    public String getArticlePublished() {
        return tvArticlePublished.getText().toString();
    }

    @Override
    public String getAward() {
        return tvAward.getText().toString();
    }

    @Override
    public String getProfessional() {
        return tvProfessional.getText().toString();
    }

    @Override
    public void showPersonalData(OldDoctorBean doctorBean) {
        if (doctorBean != null) {
            //头像
            portraitUrl = doctorBean.getPortrait();
            ImageLoaderHelper.displayImage(portraitUrl, ivPortrait, R.drawable.ic_default_doc_avatar);
            //姓名
            tvName.setText(doctorBean.getRealname());
            //性别
            gender = doctorBean.getGender();
            // Any other gender value leaves both buttons unchecked. setChecked also fires
            // onCheckedChanged, which assigns the same label again.
            if ("男".equals(gender)) {
                rbMale.setChecked(true);
            } else if ("女".equals(gender)) {
                rbFemale.setChecked(true);
            }
            //我是XX医生
            tvIam.setText(doctorBean.getDoctorType());
            //科室
            if (doctorBean.getDepartment() != null) {
                // Department is optional; when it is missing, the text keeps its layout value.
                tvDepartment.setText(doctorBean.getDepartment().getName());
            }
            //职称
            tvTitle.setText(doctorBean.getTitleType());
            //医院
            tvHospital.setText(doctorBean.getHospitalName());
            //学校
            if (doctorBean.getSchoolName() != null) {
                tvSchoolName.setText(doctorBean.getSchoolName());
            }
            //擅长
            if (doctorBean.getSpecialty() != null) {
                // Joins specialty names with a comma between them and none after the last: names
                // A, B, C give "A,B,C", and an empty list gives empty text.
                StringBuilder skill = new StringBuilder();
                int size = doctorBean.getSpecialty().size();
                for (int i = 0; i < size; i++) {
                    skill.append(((SpecialtyBean) doctorBean.getSpecialty().get(i)).getName());
                    if (i < size - 1) {
                        skill.append(",");
                    }
                }
                tvGoodAt.setText(skill.toString());
            }
            //简介
            tvDescribe.setText(doctorBean.getDescription());
            //专业
            tvProfessional.setText(doctorBean.getProfessional());
            //奖励
            tvAward.setText(doctorBean.getAward());
            //文献发表
            tvArticlePublished.setText(doctorBean.getArticlePublished());
        }
    }

    @Override
    public void showSaveSuccess() {
        // The OK result lets PersonalCenterActivity, which opens this screen with request code 1,
        // reload the portrait.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void setPresenter(PersonalDataContract.presenter presenter) {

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the presenter in the certification flow and finishes otherwise.
        // super.onKeyDown runs for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCertified) {
                presenter.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
