/*
 * Drives the urgent-referral screen, which is largely a web page in a SafeWebView. User actions on
 * native popups and dialogs become either model requests or calls to named JavaScript functions in
 * that page through JsCallback. Model results return through the listener methods and update the
 * popups, the view or the page. start must run before anything else, because it creates the model
 * and every popup. templateView, purposeView and methodName hold what a click leaves behind for
 * the later asynchronous reply, and mContext is cast to Activity in several places, so it must be
 * one.
 */
package com.fentedor.medidoctorcbd.ui.referral.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.hybridsdk.utils.HybridUtil;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.ActivityUtils;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.CasesBean;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.bean.ImmediatelyReferralBean;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.jsbridge.JsCallback;
import com.fentedor.medidoctorcbd.popupwindow.PopupCommonWindow;
import com.fentedor.medidoctorcbd.popupwindow.PopupPhotoWindow;
import com.fentedor.medidoctorcbd.popupwindow.ReferralTipPopupWindow;
import com.fentedor.medidoctorcbd.ui.referral.contract.ImmediatelyReferralContract;
import com.fentedor.medidoctorcbd.ui.referral.model.ImmediatelyReferralModel;
import com.fentedor.medidoctorcbd.ui.webview.WebViewJsActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.utils.Utils;

import common.dialog.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 紧急转诊的Presenter
 */
public class ImmediatelyReferralPresenter implements
        ImmediatelyReferralContract.presenter,
        ImmediatelyReferralContract.onGetImmediatelyReferralListener,
        PopupCommonWindow.GetSelectCommonCallBack {

    private Context mContext;
    private ImmediatelyReferralContract.view mView;
    private ReferralTipPopupWindow tipPopupWindow;
    private PopupPhotoWindow popupPhotoWindow;
    private PopupCommonWindow purposeWindow;
    /**
     * Templates already fetched; once this list is filled, the template popup opens without
     * another request.
     */
    private ArrayList<String> templateList;
    private ArrayList<String> purposeList;
    private ImmediatelyReferralModel model;
    /**
     * Shared by the confirm, cancel-order and save-order dialogs. Their button listeners read this
     * field when clicked, so they act on whichever dialog was created last.
     */
    private MaterialDialog dialog;
    private View.OnClickListener onClickListener;
    /**
     * Anchor saved by clickShowLookWindow so that onGetTemplate can place the popup when the reply
     * arrives later.
     */
    private View templateView;
    private View purposeView;
    private Bundle bundle;
    /**
     * Name of the page function that receives the chosen purpose; clickShowPurposeWindow stores it
     * and getSelectContent calls it.
     */
    private String methodName;
    private SafeWebView webView;

    public ImmediatelyReferralPresenter(Context context,
                                        ImmediatelyReferralContract.view view,
                                        View.OnClickListener lister,
                                        SafeWebView webView) {
        mContext = context;
        mView = view;
        onClickListener = lister;
        this.webView = webView;
    }

    @Override
    public void start() {
        // The model and popups are created here, not in the constructor, so the other methods only
        // work after start.
        model = new ImmediatelyReferralModel(this);
        initPop();
    }


    private void initPop() {
        templateList = new ArrayList<>();
        tipPopupWindow = new ReferralTipPopupWindow(mContext);
        // The photo popup's button clicks go to the listener supplied by the screen, not to this
        // class.
        popupPhotoWindow = new PopupPhotoWindow(mContext, onClickListener);
        purposeWindow = new PopupCommonWindow(mContext);
        // Confirming a purpose in this popup calls back getSelectContent on this presenter.
        purposeWindow.setSelectCommonCallBack(this);
        purposeList = new ArrayList<>();
    }

    @Override
    public void clickshowPhotoWindow() {
        popupPhotoWindow.show();
    }

    @Override
    public void clickTakeCamera() {
        popupPhotoWindow.dismiss();
        // This method only requests camera and file permissions; it opens no camera itself.
        HybridUtil.applyCameraAndFilePermissions(mContext);
    }

    @Override
    public void clickAlbum() {
        popupPhotoWindow.dismiss();
        // This cast requires mContext to be an Activity.
        CameraUtil.getInstance().goAlbumViewActivity((Activity) mContext);
    }


    /**
     * 点击显示模板图
     */
    @Override
    public void clickShowLookWindow(View view) {
        templateView = view;
        // The first click fetches templates, and onGetTemplate shows them. Later clicks reuse
        // templateList without a request.
        if (templateList.isEmpty()) {
            getTemplate();
        } else {
            tipPopupWindow.showAsDropDown(templateView, 1, 1);
            tipPopupWindow.initData(templateList);
        }
    }


    /**
     * 点击选择转诊目的
     */
    @Override
    public void clickShowPurposeWindow(View view, String id, String methodName) {
        // A blank doctor id stops here with a toast before any state is touched, so purposeView
        // and methodName keep their earlier values.
        if (StringUtil.isBlank(id)) {
            ToastUtil.showMessage("请选择目标医生");
            return;
        }

        purposeView = view;
        this.methodName = methodName;
        if (NetWorkUtil.isAvailable(mContext)) {
            // If purposeList already holds entries, the popup opens at once; otherwise the model
            // fetches purposes for this doctor, and onGetPurposeList opens the popup.
            if (purposeList.isEmpty()) {
                model.getPurposeList(id);
            } else {
                purposeWindow.initData(purposeList);
                purposeWindow.show();
            }
        } else {
            mView.showNetError();
        }
    }


    /**
     * 上传照片
     *
     * @param path
     */
    @Override
    public void uploadImage(String path) {
        if (NetWorkUtil.isAvailable(mContext)) {
            // The image is compressed first, and only the compressed file is uploaded. If the
            // returned path names no existing file, a toast is shown instead.
            File file = new File(Utils.compressionImage(mContext, path));
            if (file.exists()) {
                model.uploadImage(file);
            } else {
                ToastUtil.showMessage(R.string.file_exits);
            }
        } else {
            mView.showNetError();
        }
    }


    /**
     * 点击确认转诊按钮
     */
    @Override
    public void clickConfirmReferral() {
        dialog = new MaterialDialog(mContext);
        dialog.setTitle("提示");
        dialog.setMessage("确认转诊?");
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mView.showLoading("");
                // Only an empty JSON object is passed to the page's HTML_TANSFERDATA function; no
                // referral data is read on this side. Loading stays visible after a successful
                // call and is hidden here only if the call throws.
                JSONObject obg = new JSONObject();
                try {
                    JsCallback.newInstance(webView, null, "HTML_TANSFERDATA").call(true, obg, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("提交错误");
                    mView.hideLoading();
                }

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


    /**
     * 更新目标医生
     *
     * @param id
     * @param doctorName
     */
    @Override
    public void updateObjectiveDoctor(String id, String doctorName) {
        // Pushes the selected doctor into the page under the keys doctorId and name; any error is
        // only printed.
        JSONObject obg = new JSONObject();
        try {
            obg.put("doctorId", id);
            obg.put("name", doctorName);
            JsCallback.newInstance(webView, null, "HTML_SETTARGETDOCTOR").call(true, obg, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 提交转诊
     *
     * @param bean
     */
    @Override
    public void submitRefrerral(ImmediatelyReferralBean bean) {
        // The loading shown by the confirm or save dialog is hidden first, then the bean goes to
        // the model.
        mView.hideLoading();
        model.submitRefrerral(bean);
    }

    /**
     * 取消订单
     *
     * @param abstractId
     */
    @Override
    public void calcelOrder(String abstractId) {
        dialog = new MaterialDialog(mContext);
        dialog.setTitle("提示");
        dialog.setMessage("是否取消订单");
        dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The network is checked only after the user confirms, so answering no never
                // reaches the check or the model.
                if (NetWorkUtil.isAvailable(mContext)) {
                    model.calcelOrder(abstractId);
                } else {
                    mView.showNetError();
                }
            }
        });
        dialog.setNegativeButton(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 转诊模板列表
     */
    @Override
    public void getTemplate() {
        model.getTemplate();
    }


    /**
     * 转诊订单
     *
     * @param type
     * @param abstractId
     */
    @Override
    public void getRefrerralOrder(String type, String abstractId) {
        model.getRefrerralOrder(abstractId);
    }


    @Override
    public void showSaveOrderDialog() {
        // Yes asks the page for its data, the same way the confirm dialog does. No closes the
        // Activity without saving.
        dialog = new MaterialDialog(mContext);
        dialog.setTitle("提示");
        dialog.setMessage("订单已创建,是否保存已填信息?");
        dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mView.showLoading("");
                JSONObject obg = new JSONObject();
                try {
                    JsCallback.newInstance(webView, null, "HTML_TANSFERDATA").call(true, obg, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.hideLoading();
                }
            }
        });
        dialog.setNegativeButton(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity) mContext).finish();
            }
        });
        dialog.show();
    }

    /**
     * 保存订单
     *
     * @param bean
     */
    @Override
    public void saveOrder(ImmediatelyReferralBean bean) {
        model.saveRefrerral(bean);
    }


    /**
     * 获取转诊目的列表成功
     *
     * @param beansList
     */
    @Override
    public void onGetPurposeList(ArrayList<String> beansList) {
        // Fills the purpose popup with the fetched list and opens it.
        purposeWindow.initData(beansList);
        purposeWindow.show();
    }


    /**
     * 获取上传照片的URL路径成功
     *
     * @param path
     */
    @Override
    public void onGetUploadImage(String path, boolean status) {
        if (status) {
            // On success the label web page opens for a result with the server path appended; for
            // example, path img/1.jpg gives Urls.SELECT_LABEL + img/1.jpg. The view also receives
            // the path.
            bundle = new Bundle();
            bundle.putString("url", Urls.SELECT_LABEL + path);
            ActivityUtils.startActivityReSult(mContext, WebViewJsActivity.class, bundle
                    , 11);
            mView.showuploadImage(path, status);
        } else {
            ToastUtil.showMessage("");
        }
    }


    /**
     * 转诊成功
     */
    @Override
    public void onGetRefrerralSuccess() {
        mView.showRefrerralSuccess();
    }


    /**
     * 取消订单成功
     */
    @Override
    public void onGetCancelRefrerralSuccess() {
        //更新订单状态
        ChangedEvent event = new ChangedEvent();
        // Subscribers on the RxBus tag 102 get this event with change set to true before the view
        // reports the cancellation.
        event.setChange(true);
        RxBus.getDefault().post("102", event);
        mView.showCancelRefrerralSuccess();
    }


    /**
     * 获取转诊模板列表成功
     *
     * @param beansList
     */
    @Override
    public void onGetTemplate(ArrayList<String> beansList) {
        // clear and then addAll replace any earlier templates, so later clicks reuse this list.
        // The popup is anchored to templateView, which only clickShowLookWindow sets, so that
        // method must have run first.
        templateList.clear();
        templateList.addAll(beansList);
        tipPopupWindow.showAsDropDown(templateView, 1, 1);
        tipPopupWindow.initData(beansList);
    }

    /**
     * 获取转诊订单成功
     */
    @Override
    public void onGetRefrerralOrder(String url, List<RecordBean> record, List<CasesBean> image
            , String refrrralAbstractId) {
        mView.showRefrerralOrder(url, record, image, refrrralAbstractId);
    }


    /**
     * 点击转诊目的确认按钮监听
     */
    @Override
    public void getSelectContent(String executor) {
        JSONObject obg = new JSONObject();
        try {
            obg.put("purpose", executor);
            // Sends the chosen purpose under the key purpose to whichever page function methodName
            // names, which clickShowPurposeWindow must have stored beforehand.
            JsCallback.newInstance(webView, null, methodName).call(true, obg, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }


}
