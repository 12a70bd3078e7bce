/*
 * Edits or views the visit feedback for one order, identified by its abstractId. On start it
 * fetches the saved feedback and, in edit mode, fills the form and an image grid whose last item
 * is a type-1 add button. In the read-only mode chosen by the "completed" extra, the form is
 * locked and the grid shows history images. Each photo taken with the camera or picked from the
 * album is compressed and uploaded, then inserted before the add button, and the form is saved as
 * a draft. The accept button saves with completed true, then finishes the order, posts change
 * events and closes the screen with RESULT_OK.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.utils.HybridUtil;
import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.HistoryFeedBackAdapter;
import com.fentedor.medidoctorcbd.adapter.MyGridAdapter;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.bean.FeedBackBean;
import com.fentedor.medidoctorcbd.bean.ImageBean;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseFeedBackBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.popupwindow.PopupPhotoWindow;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.preview.ImageBrowserActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Router("doorFeedback")
public class DoorFeedbackActivity extends BaseSwileBackActivity implements
        MyGridAdapter.getonItemListener, GridView.OnItemClickListener {
    private EditText etContact, etContactTel, et_Medical, et_Supplement, et_Diagnosis;
    private GridView gridView;
    private PopupPhotoWindow photoWindow;
    private MyGridAdapter adapter;
    private HistoryFeedBackAdapter feedBackAdapter;  //上门反馈查看
    private ScrollView scrollView;
    private TextView button_accept, tv_tip;
    /**
     * Editable grid data; initData puts a type-1 add button at the end, and uploads and loaded
     * images are inserted at size()-1 so it stays last.
     */
    private List<ImageBean> imageDatas = new ArrayList<>();
    /**
     * Read-only grid data for completed feedback; it has no add button, so grid positions match
     * the images.
     */
    private List<ImageBean> imageDatasHis = new ArrayList<>();
    /**
     * Scratch list rebuilt on each click and sent to ImageBrowserActivity as "path".
     */
    private List<String> imageList = new ArrayList<>();

    private String path, medical, diagnosis, supplement, imgs;
    private ImageBean imagedata;
    private Bundle bundle;
    private OrderBean order;
    private TextView tvRight;
    /**
     * Starts empty and is replaced by the first feedback the server returns.
     */
    private FeedBackBean data = new FeedBackBean();
    /**
     * Holds the flag of the latest saveFeedBack call, while isCompleted is the screen mode read
     * once from the extras.
     */
    private boolean completed;
    private boolean isCompleted;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.door_feedback_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.door_feedback);
        tvRight = (TextView) titleBar.setNavRightText("", R.id.submit, this);
    }

    @Override
    protected void initView() {
        etContact = (EditText) findViewById(R.id.et_contact);
        tv_tip = (TextView) findViewById(R.id.tv_tips);
        etContactTel = (EditText) findViewById(R.id.et_contact_tele);
        et_Medical = (EditText) findViewById(R.id.et_medical_history_collection);
        et_Supplement = (EditText) findViewById(R.id.et_supplementary_information);
        et_Diagnosis = (EditText) findViewById(R.id.et_diagnosis_and_conclusion);
        scrollView = (ScrollView) findViewById(R.id.my_scrollview);
        onScrollViewOnthouListener();
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new MyGridAdapter(this);
        adapter.setonItemListener(this);
        gridView.setOnItemClickListener(this);
        feedBackAdapter = new HistoryFeedBackAdapter(this);
        button_accept = (TextView) findViewById(R.id.button_accept);
        button_accept.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // A full OrderBean under "data" takes priority; only its abstractId is used by the
            // requests below.
            order = (OrderBean) bundle.getSerializable("data");
            if (order == null) {
                // the order detail screen and the route pass the order's id as "abstractId"
                order = new OrderBean();
                order.setAbstractId(bundle.getString("abstractId"));
            }
            // Defaults to edit mode when the extra is absent.
            isCompleted = bundle.getBoolean("completed", false);
        }
        photoWindow = new PopupPhotoWindow(this, this);
        // The type-1 item is the add button; clicking it opens the photo popup.
        imagedata = new ImageBean();
        imagedata.setType(1);
        imageDatas.add(imagedata);

        // Each mode binds its own adapter and list, and updateFeedTxt notifies the same one later.
        if (isCompleted) {
            feedBackAdapter.setDatas(imageDatasHis);
            gridView.setAdapter(feedBackAdapter);
        } else {
            adapter.setDatas(imageDatas);
            gridView.setAdapter(adapter);
        }

        // Runs after the adapters are bound, so loaded images can be added to the grid right away.
        getFeedBack();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_accept:
                saveFeedBack(true);
                break;
            // btnCamera and btnAlbum belong to photoWindow, which was given this activity as its
            // click listener; the popup is dismissed before the camera or album opens.
            case R.id.btnCamera:
                photoWindow.dismiss();
                applyPermission();
                break;
            case R.id.btnAlbum:
                photoWindow.dismiss();
                CameraUtil.getInstance().goAlbumViewActivity(this);
                break;
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }


    private void onScrollViewOnthouListener() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the form hides the keyboard; returning false still lets the
                // ScrollView scroll.
                AppUtil.hideInputKeyboard(DoorFeedbackActivity.this);
                return false;
            }
        });

    }

    private void applyPermission() {
        HybridUtil.applyCameraAndFilePermissions(this);
    }

    @Override
    public void getIndex(int position) {
        // Called by MyGridAdapter to remove an image; the draft is saved again at once so the
        // server's image list follows the grid.
        if (!isCompleted && imageDatas.size() > 0) {
            imageDatas.remove(position);
            adapter.notifyDataSetChanged();
            saveFeedBack(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In read-only mode every item is an image, so all history URLs are gathered for the
        // browser.
        if (isCompleted) {
            imageList.clear();
            if (imageDatasHis.size() > 0) {
                for (int i = 0; i < imageDatasHis.size(); i++) {
                    imageList.add(imageDatasHis.get(i).getUrl());
                }
                bundle = new Bundle();
                bundle.putStringArrayList("path", (ArrayList<String>) imageList);
                bundle.putInt("index", position + 1);
                gotoActivity(ImageBrowserActivity.class, bundle);
            }
        } else {
            // In edit mode the item's type decides the action: type 1 opens the photo popup, type
            // 2 opens the browser over the uploaded images only.
            imagedata = imageDatas.get(position);
            if (imagedata != null) {
                if (imagedata.getType() == 1) {
                    photoWindow.show();
                } else if (imagedata.getType() == 2) {
                    imageList.clear();
                    for (int i = 0; i < imageDatas.size(); i++) {
                        if (imageDatas.get(i).getType() == 2) {
                            imageList.add(imageDatas.get(i).getPath());
                        }
                    }
                    bundle = new Bundle();
                    bundle.putStringArrayList("path", (ArrayList<String>) imageList);
                    bundle.putInt("index", position + 1);
                    gotoActivity(ImageBrowserActivity.class, bundle);
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. Case 10023 reads the image through the URI
        // CameraUtil holds, not through the returned intent. Case 10024 needs data.getData(), so
        // it checks data for null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10023:
                    String path = CameraUtil.getSelectPicPath(this, CameraUtil.getInstance().getOutImageUri());
                    uploadPath(path);
                    break;
                case 10024:
                    if (data != null) {
                        String path2 = CameraUtil.getSelectPicPath(this, data.getData());
                        uploadPath(path2);
                    }
                    break;
            }
        }
    }


    private void getFeedBack() {
        showLoadView();
        RequestParams params = new RequestParams();
        // The order's abstractId is the only key for loading the feedback.
        params.put("abstractId", order.getAbstractId());
        HttpUtil.getInstance().httGet(Urls.GET_DOCTOR_FEEDBACK, params, new ParseCallBack<ParseFeedBackBean>() {
            @Override
            public void onSuccess(ParseFeedBackBean parseFeedBackBean, ResponseCode responseCode, int id) {
                // Only the first feedback is used; with an empty list the form keeps its layout
                // defaults and updateFeedTxt is not called.
                if (parseFeedBackBean.getFeedbacks().size() > 0) {
                    data = parseFeedBackBean.getFeedbacks().get(0);
                    updateFeedTxt();
                }
                hideLoadView();

            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
                hideLoadView();
            }
        }, "door_feedback_activity", 69);
    }

    private void saveFeedBack(final boolean completed) {
        showLoadView();
        // This same method saves drafts (after uploads and removals) and the final submission;
        // only the flag differs.
        this.completed = completed;
        // The three text fields are trimmed before sending, while contact and phone are sent as
        // typed.
        medical = et_Medical.getText().toString().trim();
        supplement = et_Supplement.getText().toString().trim();
        diagnosis = et_Diagnosis.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("abstractId", order.getAbstractId());
        params.put("symptom", medical);
        params.put("extinfo", supplement);
        params.put("diagnose", diagnosis);
        params.put("contact", etContact.getText().toString());
        params.put("phone", etContactTel.getText().toString());
        imgs = "";
        // Only uploaded images (type 2) add their server paths to imgs; the add-button item is
        // skipped.
        for (int i = 0; i < imageDatas.size(); i++) {
            imagedata = new ImageBean();
            imagedata = imageDatas.get(i);
            if (imagedata.getType() == 2) {
                imgs = imgs + imagedata.getPath();
                if (i < imageDatas.size() - 2) {
                    imgs = imgs + ";";
                }
            }
        }
        params.put("imgs", imgs);
        // Sent as the string "true" or "false".
        params.put("completed", completed + "");
        HttpUtil.getInstance().httPost(Urls.SAVE_DORCOTR_FEEDBACK, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                hideLoadView();
                // A draft save stays on the screen; only the final save goes on to finishOrder.
                if (completed) {
                    finishOrder();
                }

            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                hideLoadView();
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "door_feedback_activity", 69);
    }

    private void uploadPath(String path) {
        RequestParams params = new RequestParams();
        params.put("suffix", "jpg");
        params.put("type", "上门反馈");
        // The image is compressed first, and the file at the returned path is the one uploaded.
        File file = new File(Utils.compressionImage(this, path));
        params.put("file", file);
        HttpUtil.getInstance().httPost(Urls.UPLOAD_IMAGE_FILE, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                hideLoadView();
                // The server's URL, taken from the response, becomes both path and url, so the
                // browser and the next save use it.
                String url2 = JsonUtils.getUploadFile(o);
                imagedata = new ImageBean();
                imagedata.setPath(url2);
                imagedata.setUrl(url2);
                imagedata.setType(2);
                if (imageDatas.size() > 0) {
                    // Inserting at size()-1 keeps the add button last: [A, +] becomes [A, B, +].
                    imageDatas.add(imageDatas.size() - 1, imagedata);
                    adapter.notifyDataSetChanged();
                }
                // Each successful upload saves a draft at once, so the image is stored with the
                // feedback.
                saveFeedBack(false);

            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                hideLoadView();
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "door_feedback_activity", 70);
    }

    /**
     * 订单完成
     */
    private void finishOrder() {
        RequestParams params = new RequestParams();
        params.put("abstractId", order.getAbstractId());
        HttpUtil.getInstance().httPost(Urls.FINISH_ORDER, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                // Hides the loading view shown by saveFeedBack for the final submission.
                hideLoadView();
                orderChange();
                ToastUtil.showMessage(R.string.submit_success);
                // RESULT_OK tells the caller the order was completed.
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "door_feedback_activity", 71);
    }

    private void orderChange() {
        ChangedEvent writeBean = new ChangedEvent();
        writeBean.setChange(true);
        // The same change event is posted under both tags "102" and "103", for whatever screens
        // subscribe to them.
        RxBus.getDefault().post("102", writeBean);
        RxBus.getDefault().post("103", writeBean);
    }

    private void updateFeedTxt() {
        if (isCompleted) {
            // Read-only mode removes focus from every field so it cannot be edited, and hides the
            // accept button, the right title text and the tip.
            etContactTel.setFocusable(false);
            etContact.setFocusable(false);
            et_Medical.setFocusable(false);
            et_Supplement.setFocusable(false);
            et_Diagnosis.setFocusable(false);
            button_accept.setVisibility(View.GONE);
            tvRight.setVisibility(View.INVISIBLE);
            tv_tip.setVisibility(View.INVISIBLE);
        } else {
            button_accept.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
        }
        // Only non-blank server values overwrite a field, and the cursor is moved to the end of
        // the text.
        if (!StringUtil.isBlank(data.getName())) {
            etContact.setText(data.getName());
            etContact.setSelection(data.getName().length());
        }
        if (!StringUtil.isBlank(data.getPhone())) {
            etContactTel.setText(data.getPhone());
            etContactTel.setSelection(data.getPhone().length());
        }
        if (!StringUtil.isBlank(data.getSymptom())) {
            et_Medical.setText(data.getSymptom());
            et_Medical.setSelection(data.getSymptom().length());
        }
        if (!StringUtil.isBlank(data.getExtInfo())) {
            et_Supplement.setText(data.getExtInfo());
            et_Supplement.setSelection(data.getExtInfo().length());
        }
        if (!StringUtil.isBlank(data.getDiagnose())) {
            et_Diagnosis.setText(data.getDiagnose());
            et_Diagnosis.setSelection(data.getDiagnose().length());
        }
        // Each server image becomes a type-2 item, added to the history list in read-only mode or
        // before the add button when editing.
        if (data.getImgs() != null && data.getImgs().length > 0) {
            for (int i = 0; i < data.getImgs().length; i++) {
                imagedata = new ImageBean();
                imagedata.setPath(data.getImgs()[i]);
                imagedata.setUrl(data.getImgs()[i]);
                imagedata.setType(2);
                if (isCompleted) {
                    imageDatasHis.add(imagedata);
                } else {
                    if (imageDatas.size() > 0) {
                        imageDatas.add(imageDatas.size() - 1, imagedata);
                    }
                }
            }
        }


        // Notifies whichever adapter initData attached for this mode.
        if (isCompleted) {
            feedBackAdapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }

    }


}
