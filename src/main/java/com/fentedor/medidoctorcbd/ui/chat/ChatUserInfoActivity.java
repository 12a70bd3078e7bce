/*
 * Shows a chat member's profile card and offers a text chat and a second action. initData reads
 * "memberId" from the extras and asks the presenter for the member. The presenter answers through
 * showChatUserInfo, which fills the views and stores the routes, ids and assistant flag. onClick
 * reads only those stored values, so what each tap does depends on the last member loaded.
 */
package com.fentedor.medidoctorcbd.ui.chat;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.chat.helper.AVChatHelper;
import com.fentedor.chat.helper.CallParameter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.ChatMemberBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.chat.contract.ChatUserInfoContract;
import com.fentedor.medidoctorcbd.ui.chat.presenter.ChatUserInfoPresenter;
import com.fentedor.medidoctorcbd.ui.order.CompleteOrderActivity;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import common.wheelview.RoundButton;
import common.wheelview.imageview.CircleImageView;

@Router(value = {"memberDetail"})
public class ChatUserInfoActivity extends BaseSwileBackActivity implements ChatUserInfoContract.view{
    private CircleImageView ivAvatar;
    private Button btnDocType;
    private TextView tvName;
    private TextView tvTitle;
    private TextView tvHospatilName;
    private RoundButton btnSendText;
    private RoundButton btnSendVoice;
    private ChatUserInfoContract.presenter mPresenter;
    private String memberId;
    //渐变色
    private int[] colors = new int[]{0,0};
    private GradientDrawable mDrawable;
    // Account passed as the callee when a video call is started; set from getWyyAccid.
    private String wyyId;
    private Bundle mBundle;
    private LinearLayout llBaseInfo;
    // Opened when the base-info row is tapped; ignored while empty.
    private String doctorDetailsRoute;
    private String doctorId;
    // Chooses both the label and the action of btnSendVoice.
    private boolean isAssistantLogin;
    // Opened by the text button; ignored while empty.
    private String routeChat;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat_userinfo;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle("详细资料");
    }

    @Override
    protected void initView() {
        // 基本信息
        ivAvatar = findViewById(R.id.ivIcon);
        btnDocType = findViewById(R.id.btnDocType);
        tvName = findViewById(R.id.tvName);
        tvTitle = findViewById(R.id.tvDocTitle);
        tvHospatilName = findViewById(R.id.tvHospital);
        btnSendText = findViewById(R.id.btnSendText);
        // The activity itself is the listener for all three views; onClick tells them apart by
        // view id.
        btnSendText.setOnClickListener(this);
        btnSendVoice = findViewById(R.id.btnSendVoice);
        btnSendVoice.setOnClickListener(this);
        // 跳转到详细资料页
        llBaseInfo = findViewById(R.id.llBaseInfo);
        llBaseInfo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        if (mBundle != null){
            // Without extras memberId stays null and is still passed to the presenter below.
            memberId = mBundle.getString("memberId");
        }
        mPresenter = new ChatUserInfoPresenter(this, this);
        // start() runs before getChatUserInfo, so the presenter is set up before the request is
        // made.
        mPresenter.start();
        mPresenter.getChatUserInfo(memberId);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.llBaseInfo:
                if (!StringUtil.isEmpty(doctorDetailsRoute)){
                    Routers.open(this,doctorDetailsRoute);
                }
                break;
            case R.id.btnSendText:
                if (!StringUtil.isEmpty(routeChat)){
                    // The "close chatting" event is posted under tag "1035" before the new chat
                    // opens, so subscribers on that tag react first. finish() then takes this
                    // profile off the back stack.
                    RxBus.getDefault().post("1035", "close chatting");
                    Routers.open(this, routeChat);
                    finish();
                }
                break;
            case R.id.btnSendVoice:
                // Assistant sessions open CompleteOrderActivity, with the doctor's id under the
                // "doctorId" key. Other sessions place a call to wyyId.
                if (isAssistantLogin){
                    Bundle bundle = new Bundle();
                    bundle.putString("doctorId",doctorId);
                    gotoActivity(CompleteOrderActivity.class,bundle);
                }else {
                    if (!StringUtil.isEmpty(wyyId)) {
                        CallParameter parameter = new CallParameter();
                        parameter.setContext(this);
                        parameter.setAccount(wyyId);
                        // The call type is video, which matches the "视频通话" label set in
                        // showChatUserInfo.
                        parameter.setCallType(AVChatType.VIDEO.getValue());
                        AVChatHelper.startAudioVideoCall(parameter);
                    }
                }
                break;
        }
    }

    // TargetApi(16) covers View.setBackground, which was added in API level 16.
    @Override
    @TargetApi(16)
    public void showChatUserInfo(ChatMemberBean chatMemberBean) {
         // These fields are stored before the views are filled, because onClick relies on them.
         doctorId = chatMemberBean.getId();
         wyyId = chatMemberBean.getWyyAccid();
         doctorDetailsRoute = chatMemberBean.getDoctorDetailRoute();
         routeChat = chatMemberBean.getRouteChat();
         isAssistantLogin = chatMemberBean.isAssistantLogin();
        // 医生头像
        ImageLoaderHelper.displayImage(chatMemberBean.getPortrait(), ivAvatar, R.drawable.ic_default_doc_avatar);
        // 名字
        tvName.setText(chatMemberBean.getRealname());
        // 头衔
        tvTitle.setText(chatMemberBean.getTitleType());
        // 医院
        tvHospatilName.setText(chatMemberBean.getHospitalName());
        // 医生类型
        btnDocType.setText(chatMemberBean.getDoctorTypeText());
        // 渐变色
        colors[0] = Color.parseColor(chatMemberBean.getPortraitBgColorFrom());
        colors[1] = Color.parseColor(chatMemberBean.getPortraitBgColorTo());
        mDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // The corner radius is in pixels, not dp.
        mDrawable.setCornerRadius(5);
        btnDocType.setBackground(mDrawable);

        //视频
        if (isAssistantLogin){
            btnSendVoice.setText("医生订单详情");
        }else {
            btnSendVoice.setText("视频通话");
        }
    }

    @Override
    public void setPresenter(ChatUserInfoContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        // The message is ignored; only the shared loading view is shown.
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
}
