/*
 * Shows one user's details and a state-dependent action button for friend handling. The screen
 * opens either with a FriendApplyBean from the application list, which fixes the state at once, or
 * with a phone and user type from a scan. In the scan case the presenter fetches the details and
 * showFriendDetails fills them in. setType maps the bean's id and relationship to one of five
 * states held in type, setTypeView renders the buttons for that state, and onClick dispatches the
 * accept and refuse buttons by it.
 */
package com.fentedor.medidoctorcbd.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.FriendApplyBean;
import com.fentedor.medidoctorcbd.imageloader.ImageLoader;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.contacts.contract.FriendDetailsContract;
import com.fentedor.medidoctorcbd.ui.contacts.presenter.FriendDetailsPresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;
import com.fentedor.medidoctorcbd.widget.view.StateButton;

/**
 * 好友详情展示
 */
@Router("friendDetails")
public class FriendDetailsActivity extends BaseSwileBackActivity implements FriendDetailsContract.view {

    private FriendDetailsContract.presenter mPresenter;

    private CircleImageView ivPortrait;
    private TextView tvName;

    private StateButton btnAccept;
    private StateButton btnRefused;

    private FriendApplyBean friendApplyBean;  //从好友申请列表传过来的bean对象，如果是扫码进入，则不会传过来,需要给他赋值
    private String phone;
    private String userType;
    private String applyWay;

    private final int type_0 = 0;   //添加自己(是自己)
    private final int type_1 = 1;   //添加好友
    private final int type_2 = 2;   //发送信息
    private final int type_3 = 3;   //已申请(等待对方验证)
    private final int type_4 = 4;   //处理对方的好友申请
    /**
     * Current state. It starts as type_1, and setType leaves it unchanged for a relationship it
     * does not recognise, so onClick then acts on the earlier state.
     */
    private int type = 1;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.friend_details_layout;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.detaied_information);

    }

    @Override
    protected void initView() {
        ivPortrait = (CircleImageView) findViewById(R.id.iv_portrait);
        tvName = (TextView) findViewById(R.id.tv_name);

        btnAccept = (StateButton) findViewById(R.id.btn_accept);
        btnRefused = (StateButton) findViewById(R.id.btn_refused);

        btnAccept.setOnClickListener(this);
        btnRefused.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mPresenter = new FriendDetailsPresenter(this,this);
        mPresenter.start();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras is used without a null check, so both entry paths must supply an extras
        // Bundle.
        friendApplyBean = (FriendApplyBean) bundle.getSerializable("friend_apply");
        if(friendApplyBean != null){
            setTypeView(setType(friendApplyBean.getId(),friendApplyBean.getRelationShip()));
            // The list path always records the user type as PATIENT and the apply way as the
            // search-by-phone string. The scan path takes userType from the extras and uses the
            // scan-code string. addFriend later sends both values.
            userType = "PATIENT";
            applyWay = getResources().getString(R.string.add_search_phone);

        }else{  //没有friendApplyBean ，是从扫码过来的
            phone = bundle.getString("phone");
            userType = bundle.getString("userType");
            // On this path the buttons are rendered only when showFriendDetails calls setTypeView
            // with the fetched bean.
            mPresenter.getFriendDetails(phone,userType);
            applyWay = getResources().getString(R.string.add_scan_code);
        }

    }

    /**
     * 设置根据不同类型状态改变UI
     * @param type
     */
    private void setTypeView(int type){
        // Portrait and name always come from the bean's to-side fields, whichever path supplied
        // it.
        ImageLoader.getInstance().loadImage(this,friendApplyBean.getToPortrait(),ivPortrait,R.drawable.ic_default_portrait);
        tvName.setText(friendApplyBean.getToRealname());
        switch (type){
            case type_0:
                btnAccept.setVisibility(View.GONE);
                btnRefused.setVisibility(View.GONE);
                break;
            case type_1:
                btnAccept.setVisibility(View.VISIBLE);
                btnRefused.setVisibility(View.GONE);
                // States 1 and 3 give the button the same add_buddy label; they differ only in
                // onClick, where state 3 just shows the apply_successed toast.
                btnAccept.setText(R.string.add_buddy);
                break;
            case type_2:
                btnAccept.setVisibility(View.VISIBLE);
                btnRefused.setVisibility(View.GONE);
                btnAccept.setText(R.string.send_message);
                break;
            case type_3:
                btnAccept.setVisibility(View.VISIBLE);
                btnRefused.setVisibility(View.GONE);
                btnAccept.setText(R.string.add_buddy);
                break;
            case type_4:
                btnAccept.setVisibility(View.VISIBLE);
                btnRefused.setVisibility(View.VISIBLE);
                btnAccept.setText(R.string.through_verification);
                btnRefused.setText(R.string.refused);
                break;
            default:break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_accept:
                if(type == type_1){  //添加好友
                    mPresenter.addFriend(userType,friendApplyBean.getToId(),applyWay);
                    // Focusability is turned off while the request runs; addFriendSuccess turns it
                    // back on.
                    btnAccept.setFocusable(false);
                }else if(type == type_2){  //发送信息
                    Bundle bundle = new Bundle();
                    bundle.putString("sessionId",friendApplyBean.getSessionId());
                    gotoActivity(ChattingActivity.class,bundle);
                    // The detail screen closes after opening the chat, so back returns past it.
                    finish();
                }else if(type == type_3){
                    ToastUtil.showMessage(R.string.apply_successed);   //申请成功
                }else if(type == type_4){   //同意验证
                    // Accepting sends the relationship value on and refusing sends break;
                    // dealWithApplySuccess reads the same values back from the returned bean.
                    mPresenter.dealWithFriendApply(friendApplyBean.getId(),"on");
                    btnAccept.setFocusable(false);
                }
                break;
            case R.id.btn_refused:  //拒绝
                if(type == type_4){
                    mPresenter.dealWithFriendApply(friendApplyBean.getId(),"break");
                    btnAccept.setFocusable(false);
                }
                break;
            default:break;
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }


    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showFriendDetails(FriendApplyBean applyBean) {
        friendApplyBean = applyBean;
        btnAccept.setFocusable(true);  //获取到数据后，可以开始点击按钮
        setTypeView(setType(friendApplyBean.getId(),friendApplyBean.getRelationShip()));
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
    public void addFriendSuccess() {
        btnAccept.setFocusable(true);
        ToastUtil.showMessage(R.string.apply_success);
    }

    @Override
    public void dealWithApplySuccess(FriendApplyBean friendApplyBean) {
        // First posts refresh_friend_apply_list on the default RxBus for any subscriber, then
        // keeps the returned bean. Relationship on switches the screen to the send_message state
        // in place, break closes the screen, and any other value leaves the view unchanged.
        RxBus.getDefault().post("refresh_friend_apply_list");  //成功后，发送一个通知
        this.friendApplyBean = friendApplyBean;
        if(friendApplyBean.getRelationShip().equals("on")){
            type = type_2;
            btnAccept.setVisibility(View.VISIBLE);
            btnRefused.setVisibility(View.GONE);
            btnAccept.setText(R.string.send_message);
        }else if(friendApplyBean.getRelationShip().equals("break")){
            finish();
        }
    }

    /**
     * 根据 id  and 关系，设置type对象
     * @param id
     * @param relationShip
     * @return
     */
    private int setType(String id,String relationShip){
        // A non-null id marks a bean from the application list, with relationship on, apply,
        // timeout or break. A null id marks scan data, with friends, yourself or apply, and there
        // a null relationship means none yet. Example: id null with friends gives type_2, send
        // message; id set with timeout gives type_4, accept or refuse.
        if(id != null){
            if(relationShip.equals("on")){  //已是好友
                type = type_2;
            }else if (relationShip.equals("apply") || relationShip.equals("timeout")){  //我的好友列表申请的
                type = type_4;
            }else if(relationShip.equals("break")){
                type = type_1;
            }

        }else{  //id == null ，表示扫码获取的数据。
            if(relationShip == null){

               type = type_1;
            }else if(relationShip.equals("friends")){  //发送信息
                type = type_2;
            }else if(relationShip.equals("yourself")){
                type = type_0;
            }else if(relationShip.equals("apply")){
                type = type_1;
            }
        }

        return type;
    }

}
