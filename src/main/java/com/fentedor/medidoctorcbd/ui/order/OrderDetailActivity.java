/*
 * Shows one order's details for the id passed in the "abstractId" extra, sends the order's actions
 * to OrderDetailPresenter, and lays out service cards from one of three templates. initData wires
 * the adapters and then requests the detail, and the presenter answers through showOrderDetail.
 * That method fills in the patient info, disease images, voice notes, the template area and a
 * one-row grid of operate-service items. Taps on cards, service items and the complete button go
 * back to the presenter, which may call showSuccessDialog to confirm. A RESULT_OK return from
 * another screen reloads the detail or reports a finished call, and a MaryPopup previewing disease
 * images is closed by an image tap or Back.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.DynamicCasesAdapter;
import com.fentedor.medidoctorcbd.adapter.DynmicCasesImageAdapter;
import com.fentedor.medidoctorcbd.adapter.OperateServiceAdapter;
import com.fentedor.medidoctorcbd.adapter.OrderVoiceListAdapter;
import com.fentedor.medidoctorcbd.bean.OperateServiceBean;
import com.fentedor.medidoctorcbd.bean.OrderDetailBean;
import com.fentedor.medidoctorcbd.bean.ShowServiceBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.OrderDetailContract;
import com.fentedor.medidoctorcbd.ui.order.presenter.OrderDetailPresenter;
import com.fentedor.medidoctorcbd.ui.webview.NativeWebViewActivity;
import com.fentedor.medidoctorcbd.widget.view.CustomViewPager;
import com.fentedor.medidoctorcbd.widget.view.NoScrollGridView;

import common.audio.MediaPlayTools;
import common.dialog.MaterialDialog;
import common.marypopup.MaryPopup;
import common.wheelview.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@Router(value = {"doctorOrderDetail"})
public class OrderDetailActivity extends BaseSwileBackActivity implements OrderDetailContract.view,
                DynmicCasesImageAdapter.onImageClickListener, View.OnClickListener {
    private OrderDetailContract.presenter mPresenter;
    private CircleImageView ivUser;
    private TextView tvUserName;
    private TextView tvUserPhone;
    private TextView tvUserAddress;
    private TextView tvDescribe;
    private NoScrollGridView gvDescribe;
    private NoScrollGridView gvVoice;
    private OrderVoiceListAdapter mVoiceListAdapter;
    private TextView tvMore;
    private View viewHeight;
    private TextView tvServicePhone;
    private Button btnServiceComplete;
    private DynamicCasesAdapter casesAdapter;
    private DynmicCasesImageAdapter chatImagePreViewAdapter;
    private LinearLayout llDescribe;
    private MaryPopup popup;
    private LinearLayout rlUserInfor;
    private List<String> mVoiceList = new ArrayList<>();
    // Own copy of the last detail's disease image URLs, used as the pager source when a grid image
    // is tapped, so grid and pager positions line up.
    private ArrayList<String> diseaseImgList = new ArrayList<>();
    private String orderId;
    // Stays true until the first detail arrives, so the title bar's right-hand text is set once
    // and later reloads don't touch it.
    private boolean isFirstRequest = true;
    // Refreshed on every detail, so the title-bar action (id R.id.submit) always opens the latest
    // URL in NativeWebViewActivity.
    private String serviceInforUrl;
    // Template code from the last detail; it is also forwarded to OrderMoreDetailActivity when
    // "more" is tapped.
    private String model;
    private LinearLayout llShowServiceContent;
    private NoScrollGridView gvOperateService;
    // Holds the same items given to operateServiceAdapter, so a grid position indexes directly
    // into it in OperateServiceOnItemClick.
    private ArrayList<OperateServiceBean> mPackageList = new ArrayList<>();
    private OperateServiceAdapter operateServiceAdapter;

    // Request codes checked in onActivityResult; only results carrying RESULT_OK act on them.
    public static final int ORDER_DETAIL_ACTIVITY_CODE = 2001;
    public static final int CALL_ACTIVITY_CODE = 2002;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.order_details_activity;
    }

    @Override
    protected void initTitle() {
        // RxBus registration lasts for the activity's life and is undone in onDestroy.
        RxBus.getDefault().register(this);
        titleBar.setNavTitle(R.string.order_details);
    }

    @Override
    protected void initView() {
        llShowServiceContent = (LinearLayout) findViewById(R.id.llShowServiceContent);
        gvOperateService = (NoScrollGridView) findViewById(R.id.gvOperateService);
        viewHeight = findViewById(R.id.viewHeight);
        rlUserInfor = (LinearLayout) findViewById(R.id.rlUserInfor);
        ivUser = (CircleImageView) findViewById(R.id.ivUser);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvUserPhone = (TextView) findViewById(R.id.tvUserPhone);
        tvUserAddress = (TextView) findViewById(R.id.tvUserAddress);
        llDescribe = (LinearLayout) findViewById(R.id.llDescribe);
        tvDescribe = (TextView) findViewById(R.id.tvDescribe);
        gvDescribe = (NoScrollGridView) findViewById(R.id.gvDescribe);
        tvMore = (TextView) findViewById(R.id.tvMore);
        tvServicePhone = (TextView) findViewById(R.id.tvServicePhone);
        btnServiceComplete = (Button) findViewById(R.id.btnServiceComplete);
        gvVoice = (NoScrollGridView) findViewById(R.id.gvVoice);

        tvMore.setOnClickListener(this);
        tvServicePhone.setOnClickListener(this);
        btnServiceComplete.setOnClickListener(this);
        // The popup is built once here and reused for every image preview.
        initPopup();
    }

    @Override
    protected void initData() {
        // With no extras orderId stays null, and that null is still passed to getOrderDetail.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("abstractId");
        }
        operateServiceAdapter = new OperateServiceAdapter(this);
        gvOperateService.setAdapter(operateServiceAdapter);
        // OperateServiceOnItemClick is a field initializer, so it already exists when initData
        // runs.
        gvOperateService.setOnItemClickListener(OperateServiceOnItemClick);
        mVoiceListAdapter = new OrderVoiceListAdapter(this, mVoiceList);
        gvVoice.setAdapter(mVoiceListAdapter);
        // dataManager comes from the base activity; the same instance is shared with the presenter
        // below.
        casesAdapter = new DynamicCasesAdapter(this, dataManager);
        gvDescribe.setAdapter(casesAdapter);
        mPresenter = new OrderDetailPresenter(this, this, dataManager);
        mPresenter.start();
        // Every adapter is attached before this request, so the presenter's reply through
        // showOrderDetail can fill them all.
        mPresenter.getOrderDetail(orderId);
        gvDescribe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initOnClickImage(view, position);
            }
        });
    }

    private AdapterView.OnItemClickListener OperateServiceOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Item click forwards the tapped package to the presenter; null entries are ignored.
            OperateServiceBean operateServiceBean = mPackageList.get(position);
            if(operateServiceBean != null){
                mPresenter.serviceClick(operateServiceBean);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice-note playback when the screen leaves the foreground, so audio does not keep
        // playing behind other screens.
        if (MediaPlayTools.getInstance().isPlaying()) {
            MediaPlayTools.getInstance().stop();
        }
    }

    @Override
    protected View getTargetView() {
        // Returns null, so the base class gets no target view from this screen.
        return null;
    }

    private void initPopup() {
        // Preview popup: can be cancelled, is centered, opens in 200 ms, closes in 300 ms and
        // shrinks while dragged to close. It sits on a black background under a black overlay
        // whose ARGB alpha is 0x33, about 20% opacity.
        popup = MaryPopup.with(this)
                        .cancellable(true)
                        .center(true)
                        .inlineMove(false)
                        .shadow(false)
                        .scaleDownCloseOnDrag(true)
                        .openDuration(200)
                        .closeDuration(300)
                        .blackOverlayColor(Color.parseColor("#33000000"))
                        .backgroundColor(Color.parseColor("#000000"));
    }

    @Override
    public void showOrderDetail(OrderDetailBean detailBean) {
        if (detailBean != null) {
            model = detailBean.getModel();
            // Model codes "0" and "4" hide the description block; any other code shows it.
            if (model.equals("0") || model.equals("4")) {
                llDescribe.setVisibility(View.GONE);
            } else {
                llDescribe.setVisibility(View.VISIBLE);
            }
            // The title text is set on the first response only; reloads triggered from
            // onActivityResult leave it as it was.
            if (isFirstRequest) {
                isFirstRequest = false;
                if (!StringUtil.isEmpty(detailBean.getIntroduce())) {
                    titleBar.setNavRightText(detailBean.getIntroduce(), R.id.submit, this);
                }
            }
            serviceInforUrl = detailBean.getIntroduceUrl();
            // Text is built as HTML, so the grey label prefix and the value that follows render in
            // one TextView.
            tvServicePhone.setText(Html.fromHtml("<span><font color='#9B9B9B'>客服电话   </span>" + getResources().getString(R.string.call_number)));
            rlUserInfor.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(detailBean.getPatientImg(), ivUser, R.drawable.ic_default_doc_avatar);
            tvUserName.setText(detailBean.getPatientName());
            tvUserPhone.setText(Html.fromHtml("<span><font color='#9B9B9B'>电话 ：</span>" + detailBean.getPatientTel()));
            tvUserAddress.setText(detailBean.getPatientAddress());
            tvDescribe.setText(Html.fromHtml("<span><font color='#9B9B9B'>病情描述 ：</span>" + detailBean.getDescription()));
            // The image grid is shown and refilled only when images exist; a missing or empty list
            // leaves the grid, its adapter and diseaseImgList as they were.
            if (detailBean.getDiseaseImgUrl() != null && detailBean.getDiseaseImgUrl().size() > 0) {
                gvDescribe.setVisibility(View.VISIBLE);
                diseaseImgList.clear();
                diseaseImgList.addAll(detailBean.getDiseaseImgUrl());
                // diseaseImgList is refilled in the same order as the grid adapter, so a tapped
                // grid position opens the same image in the pager.
                casesAdapter.replaceAll(detailBean.getDiseaseImgUrl());
            }
            // Voice notes follow the same rule: they are refilled only when the list is non-empty,
            // otherwise the previous state stays.
            if (detailBean.getDescVoiceList() != null && !detailBean.getDescVoiceList().isEmpty()) {
                gvVoice.setVisibility(View.VISIBLE);
                mVoiceList.clear();
                mVoiceList.addAll(detailBean.getDescVoiceList());
                mVoiceListAdapter.replaceAll(mVoiceList);
            }
            if (detailBean.isShowOrderComplete()) {
                btnServiceComplete.setVisibility(View.VISIBLE);
            } else {
                btnServiceComplete.setVisibility(View.GONE);
            }
            // Both the template area and the operate grid are rebuilt on every detail, including
            // reloads.
            setShowServiceContent(detailBean.getModel(),detailBean.getOrderDetail());
            addOperateService(detailBean.getPackageDetail());
        }
    }

    /**
     *选择哪个模板添加
     */
    private void setShowServiceContent(String model,ArrayList<ShowServiceBean> serviceContent) {
        // Old cards are removed first, so a reload replaces the template instead of stacking a
        // second one.
        llShowServiceContent.removeAllViews();
        // An empty list hides the container; the other branch leaves its visibility unchanged.
        if(serviceContent.size() <= 0){
            llShowServiceContent.setVisibility(View.GONE);
        }else {
            View view = null;
            // "1" shows one card with two name/count pairs, "2" one card with optional button
            // text, and "3" two half-width cards built from entries 0 and 1, so model 3 expects at
            // least two entries. Any other code adds no view.
            if("1".equals(model)){
                view = getLayoutInflater().inflate(R.layout.order_show_template_one, null, false);
                showModelOne(view,serviceContent.get(0));
            }else if("2".equals(model)){
                view = getLayoutInflater().inflate(R.layout.order_show_template_two, null, false);
                showModeTwo(model,view,serviceContent.get(0));
            }else if("3".equals(model)){
                view = getLayoutInflater().inflate(R.layout.order_show_template_three, null, false);
                showModelThree(view,serviceContent.get(0),serviceContent.get(1));
            }
            if (view != null) {
                llShowServiceContent.addView(view);
            }
        }
    }

    /**
     *显示第一个模板的
     */
    private void showModelOne(View view, ShowServiceBean serviceBean) {
        // The shared background, title, hint and tap handler are filled first; the fields specific
        // to template one follow.
        showPublicContent(view,serviceBean);
        TextView tvServiceName = (TextView) view.findViewById(R.id.tvServiceName);
        TextView tvComeNum = (TextView) view.findViewById(R.id.tvComeNum);
        TextView tvServicePhone = (TextView) view.findViewById(R.id.tvServicePhone);
        TextView tvPhoneNum = (TextView) view.findViewById(R.id.tvPhoneNum);
        if(serviceBean != null){
            tvServiceName.setText(serviceBean.getServiceA());
            tvComeNum.setText(serviceBean.getServiceAcount());
            tvServicePhone.setText(serviceBean.getServiceB());
            tvPhoneNum.setText(serviceBean.getServiceBcount());
        }
    }

    /**
     *显示第2个模板的
     */
    private void showModeTwo(String model, View view, ShowServiceBean serviceBean) {
        TextView tvEdit = (TextView) view.findViewById(R.id.tvEdit);
        // Template two hides the button text with GONE when it is empty, while template three uses
        // INVISIBLE and keeps its space.
        if(!StringUtil.isEmpty(serviceBean.getButtonMessage())){
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setText(serviceBean.getButtonMessage());
        } else {
            tvEdit.setVisibility(View.GONE);
        }
        showPublicContent(view,serviceBean);
    }

    /**
     *显示第3个模板的
     */
    private void showModelThree(View view, ShowServiceBean serviceBean,ShowServiceBean serviceBeanRight) {
        showPublicContent(view,serviceBean);
        LinearLayout llShowBg = (LinearLayout) view.findViewById(R.id.llShowBg);
        LinearLayout llServiceRight = (LinearLayout) view.findViewById(R.id.llServiceRight);
            TextView tvServiceTimeRight = (TextView) view.findViewById(R.id.tvServiceTimeRight);
            TextView tvServiceHintRight = (TextView) view.findViewById(R.id.tvServiceHintRight);
        TextView tvEdit = (TextView) view.findViewById(R.id.tvEdit);
        if(!StringUtil.isEmpty(serviceBean.getButtonMessage())){
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setText(serviceBean.getButtonMessage());
        } else {
            tvEdit.setVisibility(View.INVISIBLE);
        }
        // Both halves are resized before the right card is filled, so each takes half the screen
        // width.
        setShowServiceWidth(llShowBg,llServiceRight);
        if(serviceBeanRight != null){
            setShowBg(llServiceRight,serviceBeanRight.getBackGround());
            tvServiceTimeRight.setText(serviceBeanRight.getServiceName());
            tvServiceHintRight.setText(serviceBeanRight.getServiceMessage());
        }
        llServiceRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showClick(llShowBg,serviceBean);
            }
        });
        // Tapping the right card sends that view and its bean to the presenter; the left card's
        // tap is set in showPublicContent.
        llServiceRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showClick(llServiceRight,serviceBeanRight);
            }
        });
    }

    /**设置服务详情的宽度
     *
     */
    private void setShowServiceWidth(LinearLayout llShowBg, LinearLayout llServiceRight) {
        // Each card is half the screen minus 18 dp. The left card has 12 dp margins on both sides,
        // and the right card only on its right, so the row fills the width. Example: on a 1080 px
        // screen where dip2px gives 3 px per dp, each card is 540 − 54 = 486 px. The left card
        // takes 486 + 36 + 36 = 558 px and the right card 486 + 36 = 522 px, for a total of 1080.
        int width = AppUtil.getDeviceWidth(this);
        LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramsService =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width/2 - AppUtil.dip2px(this,18);
        params.setMargins(AppUtil.dip2px(this,12),AppUtil.dip2px(this,15),AppUtil.dip2px(this,12),AppUtil.dip2px(this,15));
        llShowBg.setLayoutParams(params);
        paramsService.width = width/2 - AppUtil.dip2px(this,18);
        paramsService.setMargins(0,AppUtil.dip2px(this,15),AppUtil.dip2px(this,12),AppUtil.dip2px(this,15));
        llServiceRight.setLayoutParams(paramsService);
    }

    /**
     *服务详情公共内容显示方法
     */
    private void showPublicContent(View view, ShowServiceBean serviceBean) {
        // Shared by all three templates, so each template layout must contain llShowBg,
        // tvServiceTime and tvServiceHint.
        LinearLayout llShowBg = (LinearLayout) view.findViewById(R.id.llShowBg);
        TextView tvServiceTime = (TextView) view.findViewById(R.id.tvServiceTime);
        TextView tvServiceHint = (TextView) view.findViewById(R.id.tvServiceHint);
        if(serviceBean != null){
            setShowBg(llShowBg,serviceBean.getBackGround());
            tvServiceTime.setText(serviceBean.getServiceName());
            tvServiceHint.setText(serviceBean.getServiceMessage());
        }
        // The tap handler is attached even when serviceBean is null, in which case the presenter
        // receives a null bean.
        llShowBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showClick(llShowBg,serviceBean);
            }
        });
    }

    private void setShowBg(LinearLayout llShowBg, String bgTag) {
        // Maps the server's background tag to a drawable; an unknown tag leaves the layout's own
        // background.
        switch (bgTag){
            case "bg_long_blue":
                llShowBg.setBackgroundResource(R.drawable.bg_order_show_template_two);
                break;
            case "bg_long_white":
                llShowBg.setBackgroundResource(R.drawable.bg_order_show_template_one);
                break;
            case "bg_short_left_blue":
                llShowBg.setBackgroundResource(R.drawable.bg_order_show_template_three_left);
                break;
            case "bg_short_left_white":
                llShowBg.setBackgroundResource(R.drawable.bg_order_show_template_three_left_while);
                break;
            case "bg_short_right_white":
                llShowBg.setBackgroundResource(R.drawable.bg_order_show_template_three_right);
                break;
            case "bg_short_right_blue":
                llShowBg.setBackgroundResource(R.drawable.bg_order_show_template_three_blue);
                break;
            default:
                break;
        }
    }

    /**
     *添加操作服务
     */
    private void addOperateService(ArrayList<OperateServiceBean> packageList) {
        // With no packages the viewHeight spacer shows in place of the grid. Otherwise the column
        // count equals the item count, so all items sit in one row; three packages, for example,
        // give three equal columns.
        if(packageList == null || packageList.size() == 0){
            viewHeight.setVisibility(View.VISIBLE);
        } else {
            viewHeight.setVisibility(View.GONE);
            gvOperateService.setNumColumns(packageList.size());
            mPackageList.clear();
            mPackageList.addAll(packageList);
            operateServiceAdapter.replaceAll(packageList);
        }
    }

    private void initOnClickImage(View view, int position) {
        // Each tap inflates a fresh preview and anchors the popup's opening to the tapped cell. It
        // builds a new pager adapter over diseaseImgList and jumps to the tapped position.
        View popupImage = LayoutInflater.from(this).inflate(R.layout.popup_image, null, false);
        final CustomViewPager ivViewPager = (CustomViewPager) popupImage.findViewById(R.id.ivViewPager);
        popup.content(popupImage).from(view).show();
        chatImagePreViewAdapter = new DynmicCasesImageAdapter(OrderDetailActivity.this, diseaseImgList);
        ivViewPager.setAdapter(chatImagePreViewAdapter);
        ivViewPager.setCurrentItem(position, true);
        // An image tap inside the pager reaches onImageClick, which closes the popup.
        chatImagePreViewAdapter.setOnImageClickListener(this);
        chatImagePreViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSuccessDialog(final int showFrameType) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage(R.string.success_phone);
        dialog.setPositiveButton(R.string.success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing first ensures the dialog is gone before the presenter acts.
                if (showFrameType == 2) {
                    mPresenter.finishPhoneService(orderId);
                } else {
                    mPresenter.finishOrder(orderId, true);
                }
            }
        });
        dialog.setNegativeButton(R.string.no_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                // Request code 4 and ORDER_DETAIL_ACTIVITY_CODE both reload the detail;
                // CALL_ACTIVITY_CODE reports the finished call for this order.
                case 4:
                    mPresenter.getOrderDetail(orderId);
                    break;
                case ORDER_DETAIL_ACTIVITY_CODE:
                    mPresenter.getOrderDetail(orderId);
                    break;
                case CALL_ACTIVITY_CODE:
                    mPresenter.callPhoneCallBack(true,orderId);
                    break;
                default:
                    break;
            }
        }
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
    public void setPresenter(OrderDetailContract.presenter presenter) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
        // Cancels any OkHttp requests still pending under the "order_detail_activity" tag, so none
        // complete after the screen is gone.
        OkHttpManager.getInstance().cancelTag("order_detail_activity");
    }

    @Override
    public void onImageClick(View view) {
        if (popup.isOpened()) {
            popup.close(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, then this switch routes the ids registered
        // in initView and the title bar.
        super.onClick(v);
        switch (v.getId()) {
            // R.id.submit is the id given to the title bar's right-hand text in showOrderDetail.
            case R.id.submit:
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", serviceInforUrl);
                gotoActivity(NativeWebViewActivity.class, bundle1);
                break;
            case R.id.tvMore:
                Bundle bundle = new Bundle();
                bundle.putString("abstractId", orderId);
                bundle.putString("model", model);
                gotoActivity(OrderMoreDetailActivity.class, bundle);
                break;
            case R.id.tvServicePhone:
                // ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than
                // placing the call directly.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:555-0100-00"));
                startActivity(intent);
                break;
            case R.id.btnServiceComplete:
                mPresenter.finishOrder(orderId, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open image preview first; only a second press leaves the screen.
        if (popup.isOpened()) {
            popup.close(true);
        } else {
            super.onBackPressed();
        }
    }
}
