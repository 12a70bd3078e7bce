/*
 * Collects a doctor's identity profile and posts it to the server: real name, gender, doctor type,
 * title, hospital, department, skills, description and certificate photos. Hospital, department,
 * skill and description pickers run as child activities, and their results return through
 * onActivityResult keyed by request code. Doctor and title types come from one GET request and are
 * chosen in a shared select dialog that reports back through getSelectItem. Picked values gather
 * in mUserData, with mDoctorBean carrying hospital and department, and submitProfile reads them
 * all at once. Every HTTP reply arrives in onResponse, which tells requests apart by the ids the
 * HttpManager calls returned.
 */
package com.fentedor.medidoctorcbd.activity;

import com.fentedor.medidoctorcbd.ui.login.DepartmentActivity;

import com.fentedor.medidoctorcbd.ui.login.BegoodAtActivity;

import com.fentedor.medidoctorcbd.ui.login.SelectHospatilActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.main.SpecialtyMainActivity;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.DoctorData;
import com.fentedor.medidoctorcbd.bean.Indentity;
import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.bean.SelectItemData;
import com.fentedor.medidoctorcbd.adapter.CertificateAdapter;
import com.fentedor.medidoctorcbd.adapter.ImageAdapter;
import com.fentedor.medidoctorcbd.config.AppPaths;
import com.fentedor.medidoctorcbd.popupwindow.PopupPhotoWindow;
import com.fentedor.medidoctorcbd.popupwindow.PopupSelectItemDialog;
import com.fentedor.medidoctorcbd.util.CameraHelper;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.maxim.util.CameraUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentityConfirmActivity extends BaseSwileBackActivity implements RequestCallback, PopupSelectItemDialog.SelectItemCallBack {
    private ImageButton mBackButton;
    private TextView mTitleText;
    private Button mActionButton;
    private Bundle mExtras;
    /**
     * Both type lists are filled from the same constant-type response. An empty list means that
     * reply has not arrived, and the click handlers use this to decide whether to request again.
     */
    private List<SelectItemData> mTitleTypes = new ArrayList<>();
    private List<SelectItemData> mDoctorTypes = new ArrayList<>();
    /**
     * Chosen skills grouped by parent id. The map is handed back to the skill picker as-is and
     * flattened into text and ids by updateSkillText.
     */
    private HashMap<String, List<SpecialtyBean>> mSkillDatas = new HashMap<String, List<SpecialtyBean>>();
    /**
     * Form values that submitProfile sends; each picker result or dialog choice writes its own
     * field here.
     */
    DoctorData mUserData = new DoctorData();
    /**
     * Passed to the hospital and department pickers and replaced by whatever bean they return.
     */
    private OldDoctorBean mDoctorBean = new OldDoctorBean();
    private GridView mUploadImageGridView;
    private ImageAdapter mImageAdapter;
    private CertificateAdapter certAdapter;
    private EditText mNameEdit;
    private RadioGroup mGenderGroup;
    private RadioButton maleRadio, femaleRadio;
    private PopupSelectItemDialog mTitlePicker;
    private Button mConfirmButton;
    private TextView skillText, descriptionText, hospatilText, departmentText, doctorTypeText, titleTypeText;
    private TextView mSampleText;
    private GridView mSampleGridView;
    PopupPhotoWindow mAvatarPresenter;
    private CameraHelper mImageHelper;
    /**
     * Backing list of the upload grid: type 1 entries are the add placeholder, type 2 entries are
     * uploaded images carrying a server url.
     */
    private List<Indentity> mImageList = new ArrayList<>();
    private List<Indentity> mCertList = new ArrayList<>();
    /**
     * Scratch entry reused while building the sample and upload lists and when inserting an
     * uploaded image.
     */
    private Indentity item;
    /**
     * Ids returned by HttpManager, compared against the flag in onResponse to route each reply.
     */
    private int mUploadPhotoRequestId;
    private int mSubmitRequestId;
    private String mImagePath;
    private LinearLayout doctorTypeLayout, titleTypeLayout, hospatilLayout, descriptionLayout, departmentLayout, skillLayout;
    /**
     * Position in mImageList that the next successful upload is written to; onResponse reads it.
     */
    int index;
    /**
     * True only while a doctor-type tap is waiting for the type list, so that reply opens the
     * picker itself.
     */
    private boolean isDoctorType;
    private int requestDoctorTypesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view lookup happens in initView, which also calls initData.
        setContentView(2130968626);
        initView();
    }


    @Override
    protected void initView() {
        // Binds the title bar first; the remaining lookups do not depend on it.
        initData();
        mSampleText = (TextView) findViewById(R.id.sampleText);
        mSampleText.setOnClickListener(this);


        // The popup takes this activity as click listener, so its album and camera buttons arrive
        // in onClick as btnAlbum and btnCamera.
        mAvatarPresenter = new PopupPhotoWindow(this, this);
        mImageHelper = new CameraHelper(this);
        initSampleGridView();
        initUploadGridView();
        mNameEdit = (EditText) findViewById(R.id.nameEdit);
        mTitlePicker = new PopupSelectItemDialog(this);
        mGenderGroup = (RadioGroup) findViewById(R.id.genderGroup);
        maleRadio = (RadioButton) findViewById(R.id.maleRadio);
        femaleRadio = (RadioButton) findViewById(R.id.femaleRadio);
        initListener();
        doctorTypeText = (TextView) findViewById(R.id.doctorTypeText);
        doctorTypeLayout = (LinearLayout) findViewById(R.id.doctorTypeLayout);

        doctorTypeLayout.setOnClickListener(this);
        titleTypeText = (TextView) findViewById(R.id.titleTypeText);
        titleTypeLayout = (LinearLayout) findViewById(R.id.titleTypeLayout);
        titleTypeLayout.setOnClickListener(this);
        hospatilText = (TextView) findViewById(R.id.hospatilText);
        hospatilLayout = (LinearLayout) findViewById(R.id.hospatilLayout);
        hospatilLayout.setOnClickListener(this);
        departmentLayout = (LinearLayout) findViewById(R.id.departmentLayout);
        departmentLayout.setOnClickListener(this);
        dverticalLine = findViewById(R.id.dverticalLine);
        departmentText = (TextView) findViewById(R.id.departmentText);
        skillText = (TextView) findViewById(R.id.skillText);
        skillLayout = (LinearLayout) findViewById(R.id.skillLayout);
        skillLayout.setOnClickListener(this);
        descriptionText = (TextView) findViewById(R.id.descriptionText);
        descriptionLayout = (LinearLayout) findViewById(R.id.descriptionLayout);
        descriptionLayout.setOnClickListener(this);
        mConfirmButton = (Button) findViewById(R.id.confirmButton);
        mConfirmButton.setOnClickListener(this);
        EventTracker.onEvent(this, "dis_d_Member_reg_cert", params);
        // Prefetches the type lists without a loading bar. isDoctorType is still false here, so
        // the reply only fills the lists and opens no dialog.
        requestDoctorTypes(false);
    }

    @Override
    protected void initData() {
        mTitleText = (TextView) findViewById(R.id.activityName);
        mTitleText.setText(2131099739);

        mBackButton = (ImageButton) findViewById(R.id.backButton);
        mBackButton.setVisibility(View.INVISIBLE);
        mActionButton = (Button) findViewById(R.id.actionButton);
        mActionButton.setText(2131100067);
        mActionButton.setOnClickListener(this);
    }

    /**
     * Fills the sample grid with two certificate sample pages (titled "first page sample" and
     * "second page sample"). Clearing first keeps repeated calls from duplicating them.
     */
    private void initSampleGridView() {
        mCertList.clear();
        item = new Indentity();
        item.title = "第一页样张";
        item.imageId = 2130903125;
        mCertList.add(item);
        item = new Indentity();
        item.title = "第二页样张";
        item.imageId = 2130903126;
        mCertList.add(item);
        mSampleGridView = (GridView) findViewById(R.id.sampleGridView);
        certAdapter = new CertificateAdapter(this, 1);
        certAdapter.setData(mCertList);
        mSampleGridView.setAdapter(certAdapter);
    }

    /**
     * The upload grid starts with a single type 1 placeholder. Uploaded images are later inserted
     * before it, so the placeholder stays the last cell.
     */
    private void initUploadGridView() {
        mImageList.clear();
        item = new Indentity();
        item.type = 1;
        mImageList.add(item);
        mUploadImageGridView = (GridView) findViewById(R.id.uploadGridView);
        mImageAdapter = new ImageAdapter(this);
        mImageAdapter.setData(mImageList);
        mUploadImageGridView.setAdapter(mImageAdapter);
        mImageAdapter.notifyDataSetChanged();
        mUploadImageGridView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new SampleItemClickListener(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionButton:
                openActivity(MainActivity.class);
                finish();
                break;
            case R.id.sampleText:
                // Toggles the sample grid and swaps the label text to match the new visibility.
                if (mSampleGridView.getVisibility() == View.GONE) {
                    mSampleGridView.setVisibility(View.VISIBLE);
                    mSampleText.setText(2131099754);
                } else {
                    mSampleGridView.setVisibility(View.GONE);
                    mSampleText.setText(2131099937);
                }
                break;
            case R.id.btnAlbum: {
                mAvatarPresenter.dismiss();
                mImageHelper.openGallery(this);
                break;
            }
            case R.id.btnCamera: {
                mAvatarPresenter.dismiss();
                mImageHelper.openCamera(this);
                break;
            }

            case R.id.confirmButton:
                submitProfile();
                break;
            case R.id.departmentLayout:
                // A department can only be picked once a hospital id exists; otherwise a toast is
                // shown and nothing opens.
                if (!StringUtils.isEmpty(mUserData.hospatilId)) {
                    mExtras = new Bundle();
                    mExtras.putParcelable("data", mDoctorBean);
                    openActivityForResult(DepartmentActivity.class, mExtras, 4);
                } else {
                    ToastUtil.showMessage(2131099967);
                }
                break;
            case R.id.doctorTypeLayout:
                // With no cached list, the tap sets isDoctorType and fetches with a loading bar,
                // and onResponse opens the picker if the list is non-empty. With a cached list the
                // picker opens at once with callback type 1.
                if (mDoctorTypes.size() == 0) {
                    isDoctorType = true;
                    requestDoctorTypes(true);
                } else {
                    isDoctorType = false;
                    mTitlePicker.setLists(mDoctorTypes);
                    mTitlePicker.setSelectItemCallBack(this, 1);
                    mTitlePicker.show();
                }
                break;
            case R.id.titleTypeLayout:
                // A fetch is started if the title list is empty, but the dialog still opens right
                // away on whatever the list holds now, with callback type 2.
                if (mTitleTypes.size() == 0) {
                    requestDoctorTypes(true);
                }
                mTitlePicker.setSelectItemCallBack(this, 2);
                mTitlePicker.setLists(mTitleTypes);
                mTitlePicker.show();
                break;
            case R.id.skillLayout:
                mExtras = new Bundle();
                // The current grouped map goes to the skill picker; its answer returns under
                // request code 2.
                mExtras.putSerializable("data", mSkillDatas);
                openActivityForResult(BegoodAtActivity.class, mExtras, 2);
                break;

            case R.id.hospatilLayout:
                mExtras = new Bundle();
                // The bean carries the chosen doctor type into the hospital picker. The type extra
                // is 5 for a general practitioner ("全科医生") and 4 for any other doctor type.
                mDoctorBean.setDoctorType(mUserData.doctorType);
                mExtras.putParcelable("data", mDoctorBean);
                if (mUserData.doctorType.equals("全科医生")) {
                    mExtras.putInt("type", 5);
                } else {
                    mExtras.putInt("type", 4);
                }
                openActivityForResult(SelectHospatilActivity.class, mExtras, 1);
                break;
            case R.id.descriptionLayout:
                mExtras = new Bundle();
                mExtras.putString("data", mUserData.description);
                // The current description is passed for editing; the answer returns under request
                // code 3.
                openActivityForResult(DescriptionActivity.class, mExtras, 3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: the photo is read from the fixed temp file, compressed, and the
                // compressed path is uploaded.
                case 1006: {
                    File path = new File(AppPaths.IMAGE_DIR, CameraHelper.TEMP_PHOTO_NAME);
                    mImagePath = path.getAbsolutePath();
                    mImagePath = Utils.compressionImage(this, mImagePath);
                    uploadImage(mImagePath);
                    break;
                }
                case 1005: {
                    // A gallery URI with an authority is resolved to a file path through
                    // CameraUtil; a URI without one has its path used directly.
                    Uri uri = data.getData();
                    String path = "";
                    if (!StringUtils.isEmpty(uri.getAuthority())) {
                        path = CameraUtil.getSelectPicPath(this, uri);
                    } else {
                        path = uri.getPath();
                    }
                    mImagePath = path;
                    mImagePath = Utils.compressionImage(this, mImagePath);
                    uploadImage(mImagePath);
                    break;
                }
                case 1:
                    mExtras = data.getExtras();
                    if (mExtras != null) {
                        // Hospital result replaces mDoctorBean and copies its id and name into
                        // mUserData. The label changes only for a non-empty name.
                        mDoctorBean = mExtras.getParcelable("data");
                        mUserData.hospatilId = mDoctorBean.getHospitalId();
                        mUserData.hospatilName = mDoctorBean.getHospitalName();
                        if (!StringUtils.isEmpty(mUserData.hospatilName)) {
                            hospatilText.setText(mUserData.hospatilName);
                        }
                    }
                    break;
                case 2:
                    mExtras = data.getExtras();
                    if (mExtras != null) {
                        // the picker answers its picks as one list; they are grouped by parent as it reads them
                        mSkillDatas = new HashMap<String, List<SpecialtyBean>>();
                        // The map is rebuilt, not merged. For example, picks a and b under parent
                        // p1 and c under p2 give {p1: [a, b], p2: [c]}.
                        for (SpecialtyBean s : (List<SpecialtyBean>) mExtras.getSerializable("data")) {
                            if (!mSkillDatas.containsKey(s.getParentId())) {
                                mSkillDatas.put(s.getParentId(), new ArrayList<SpecialtyBean>());
                            }
                            mSkillDatas.get(s.getParentId()).add(s);
                        }
                        updateSkillText();
                    }
                    break;
                case 3:
                    mExtras = data.getExtras();
                    if (mExtras != null) {
                        // An empty description is ignored, so the previous text and value stay.
                        String des = mExtras.getString("data", "");
                        if (!StringUtils.isEmpty(des)) {
                            descriptionText.setText(des);
                            mUserData.description = des;
                        }
                    }
                    break;
                case 4:
                    mExtras = data.getExtras();
                    if (mExtras != null) {
                        // Department result replaces mDoctorBean. The label is set from its
                        // department only once a hospital name is known.
                        mDoctorBean = mExtras.getParcelable("data");
                        if (!StringUtils.isEmpty(mUserData.hospatilName)) {
                            departmentText.setText(mDoctorBean.getDepartment().getName());
                        }
                    }
                    break;
                case 1008:
                    if (data != null) {
                        // This result carries a ready path in its "path" extra, and it is uploaded
                        // without compression.
                        mImagePath = data.getStringExtra("path");
                        uploadImage(mImagePath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private View dverticalLine;

    private void initListener() {
        mGenderGroup
                .setOnCheckedChangeListener(new GenderCheckListener(this));
    }

    /**
     * Flattens the grouped skills and joins names and ids with commas, in HashMap iteration order.
     * For example, skills A (id 3) and B (id 7) give text "A,B" and ids "3,7". An empty map clears
     * the label but leaves mUserData.skill and skillId unchanged.
     */
    private void updateSkillText() {
        if (mSkillDatas.size() > 0) {
            List<SpecialtyBean> skills = new ArrayList<>();
            for (Map.Entry<String, List<SpecialtyBean>> entry : mSkillDatas.entrySet()) {
                skills.addAll(entry.getValue());
            }
            String text = "";
            String id = "";
            for (int i = 0; i < skills.size(); i++) {
                text += skills.get(i).getName();
                id += skills.get(i).getId();
                if (i < skills.size() - 1) {
                    text += ",";
                    id += ",";
                }
            }
            if (!StringUtils.isEmpty(text)) {
                skillText.setText(text);
                mUserData.skill = text;
                mUserData.skillId = id;
            }
        } else {
            skillText.setText("");
        }
    }

    /**
     * Uploads one image as jpg with type "identity verification". The returned id lets onResponse
     * recognise the reply and place its url in the grid.
     */
    private void uploadImage(String path) {
        StringBuilder sb = new StringBuilder();
        RequestParams params = new RequestParams();
        params.put("suffix", "jpg");
        params.put("type", "身份认证");
        File file = new File(path);
        sb.append("https://m2.clinicapp.example").append("/upload/img/");
        String url = sb.toString();
        mUploadPhotoRequestId = HttpManager.getInstance().upload(this, file, params, url, true, this);
    }

    /**
     * Trims the typed name into mUserData, then posts every profile field together with up to two
     * uploaded image urls.
     */
    private void submitProfile() {
        EventTracker.onEvent(this, "clk_d_Member_reg_cert_submit", params);
        mUserData.name = mNameEdit.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("realname", mUserData.name);
        params.put("gender", mUserData.gender);
        params.put("doctorType", mUserData.doctorType);
        params.put("titleType", mUserData.titleType);
        params.put("hospitalId", mUserData.hospatilId);
        params.put("skill", mUserData.skillId);
        params.put("description", mUserData.description);
        // Only uploaded entries (type 2) at positions 0 and 1 become firstImage and secondImage.
        // The placeholder and any later entries are not sent.
        for (int i = 0; i < mImageList.size(); i++) {
            if (mImageList.get(i).type == 2) {
                switch (i) {
                    case 0:
                        mUserData.firstImage = mImageList.get(0).url;
                        params.put("firstImage", mUserData.firstImage);
                        break;
                    case 1:
                        mUserData.secondImage = mImageList.get(1).url;
                        params.put("secondImage", mUserData.secondImage);
                        break;
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("https://m2.clinicapp.example").append("/doctor/doctorPerfect/");
        String url = sb.toString();
        mSubmitRequestId = HttpManager.getInstance().post(this, url, params, 2131100013, this);
    }

    /**
     * Fetches both the doctor-type and title-type lists in one GET. The flag only controls whether
     * a loading bar is shown.
     */
    private void requestDoctorTypes(boolean isShowLoadingBar) {
        RequestParams params = new RequestParams();
        StringBuilder sb = new StringBuilder();
        sb.append("http://m2.clinicapp.example").append("/doctor/constantTypeList/");
        String url = sb.toString();
        requestDoctorTypesId = HttpManager.getInstance().get(this, url, params, isShowLoadingBar, this);
    }

    @Override
    public void onResponse(boolean isOK, String text, int flag) {
        if (isOK) {
            // After a successful submit, a general practitioner goes to MainActivity and any other
            // doctor type to SpecialtyMainActivity, and this screen closes.
            if (flag == mSubmitRequestId) {
                ToastUtil.showMessage(2131100012);
                if (mUserData.doctorType.equals("全科医生")) {
                    openActivity(MainActivity.class);
                } else {
                    openActivity(SpecialtyMainActivity.class);
                }
                finish();
            }
            if (flag == mUploadPhotoRequestId) {
                // The upload reply is reduced to the stored image url before being placed in the
                // grid.
                String path = JsonUtils.getUploadRecording(text);
                if (mImageList.size() > 0) {
                    // the add placeholder (type 1) stays last; an uploaded image is inserted before it
                    if (mImageList.get(index).type == 1) {
                        item = new Indentity();
                        item.type = 2;
                        item.url = path;
                        mImageList.add(mImageList.size() - 1, item);
                    } else {
                        mImageList.get(index).url = path;
                        mImageList.get(index).type = 2;
                    }
                    mImageAdapter.notifyDataSetChanged();
                }
            }

            if (flag == requestDoctorTypesId) {
                // Both lists are refilled from the same reply under the keys titleTypeList and
                // doctorTypeList, and each field takes the list parseSelectItems returns.
                mTitleTypes.clear();
                mTitleTypes = JsonParser.parseSelectItems(mTitleTypes, text, "titleTypeList");
                mDoctorTypes.clear();
                mDoctorTypes = JsonParser.parseSelectItems(mDoctorTypes, text, "doctorTypeList");
                // The picker opens only when a doctor-type tap caused this fetch, and never on an
                // empty list.
                if (isDoctorType) {
                    mTitlePicker.setLists(mDoctorTypes);
                    mTitlePicker.setSelectItemCallBack(this, 1);
                    if (!mDoctorTypes.isEmpty()) {
                        mTitlePicker.show();
                    }
                }
            }
        } else {
            // Any failed request, whichever it was, shows the server's error message as a toast.
            ToastUtil.showMessage(JsonParser.getErrorMessage(text));
        }
    }

    @Override
    public void getSelectItem(SelectItemData data, int type) {
        switch (type) {
            case 1:
                doctorTypeText.setText(data.name);
                mUserData.doctorType = data.name;
                if (data.name.equals("专科医生")) {
                    departmentLayout.setVisibility(View.VISIBLE);
                    dverticalLine.setVisibility(View.VISIBLE);
                } else {
                    departmentLayout.setVisibility(View.GONE);
                    dverticalLine.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (!StringUtils.isEmpty(data.name)) {
                    titleTypeText.setText(data.name);
                    mUserData.titleType = data.name;
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // Ends analytics page timing for this screen, paired with the start in onResume.
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(this.tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(this.tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity and finishes instead of the default back action,
        // returning false. Other keys go to the superclass.
        boolean isBack = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            openActivity(MainActivity.class);
            finish();
            isBack = false;
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }
}
