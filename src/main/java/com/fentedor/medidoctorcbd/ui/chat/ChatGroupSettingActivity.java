/*
 * Shows a chat group's settings screen. It reads groupId and groupType from the launching intent
 * and a stored doctor type, decides which rows are visible, and asks ChatGroupSettingPresenter for
 * the member grid and group details. Those come back through showTeamMember and showGroupName.
 * Group details are cached in fields so the editors opened from onClick receive the current name,
 * remark or QR value. Editor results update the rows, and a name change also becomes this screen's
 * own result and triggers a reload. Leaving the group posts RxBus tag 1035 and closes the screen.
 */
package com.fentedor.medidoctorcbd.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.ChatMemberBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.chat.adapter.ChatGroupSettingMemberAdapter;
import com.fentedor.medidoctorcbd.ui.chat.contract.ChatGroupSettingContract;
import com.fentedor.medidoctorcbd.ui.chat.presenter.ChatGroupSettingPresenter;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.fentedor.medidoctorcbd.widget.view.CustomDirMenuView;
import com.fentedor.medidoctorcbd.widget.view.CustomGridView;

import common.wheelview.RoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 群组设置页面
 */

public class ChatGroupSettingActivity extends BaseSwileBackActivity implements ChatGroupSettingContract.view, AdapterView.OnItemClickListener {

    private CustomGridView mGridView;
    private CustomDirMenuView vGroupName;
    private CustomDirMenuView  vGroupErCode;
    private CustomDirMenuView  vRemark;
    private RoundButton btnDeleteExit;
    private ChatGroupSettingContract.presenter mPresenter;
    /**
     * Reused both for the incoming extras and for every outgoing bundle, so after a click it no
     * longer holds the launch extras; groupId and groupType are therefore copied into their own
     * fields.
     */
    private Bundle mBundle;
    private String groupId;
    private String groupType;
    private String groupName;
    /**
     * groupName, groupQr and remark stay null until showGroupName fills them, so an editor opened
     * before that receives null.
     */
    private String groupQr;
    private String remark;
    private List<ChatMemberBean> dataList = new ArrayList<>();
    /**
     * Read once in initData: 98 reveals the remark row, and 99 makes onItemClick ignore member
     * taps.
     */
    private int doctorType;
    private ChatGroupSettingMemberAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat_group_setting;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle("聊天信息");
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so EventClose receives tag 1035 events
        // only while the activity exists.
        RxBus.getDefault().register(this);
        mGridView=(CustomGridView) findViewById(R.id.gvTeamMember);
        mGridView.setOnItemClickListener(this);

        vGroupName=(CustomDirMenuView) findViewById(R.id.vGroupName);
        vRemark=(CustomDirMenuView) findViewById(R.id.vRemark);
        vGroupErCode=(CustomDirMenuView) findViewById(R.id.vGroupErCode);
        btnDeleteExit=(RoundButton) findViewById(R.id.btnDeleteExit);

        vGroupName.setOnClickListener(this);
        vRemark.setOnClickListener(this);
        vGroupErCode.setOnClickListener(this);
        btnDeleteExit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Stored under the key DoctorType, and 1 is used when nothing is stored.
        doctorType = (int) SharedPrefUtils.readTempData(ChatGroupSettingActivity.this, "DoctorType", 1);

        mBundle=getIntent().getExtras();
        // With no extras, groupId and groupType stay null, no optional rows are revealed and the
        // presenter is queried with nulls.
        if (mBundle!=null){
            groupId=mBundle.getString("groupId");
            groupType=mBundle.getString("groupType");
        }

        if (!StringUtil.isEmpty(groupType)){
            // Trace: many or hideMany shows the name, QR and exit rows. sysMany shows only the
            // name, without its arrow and disabled, so tapping it does not open the editor. Any
            // other value leaves the layout's defaults.
            if (groupType.equals("sysMany")){
                //群聊名称只显示，不可修改
                vGroupName.setVisibility(View.VISIBLE);
                vGroupName.hideRightImg();
                vGroupName.setEnabled(false);

            }else if (groupType.equals("hideMany") || groupType.equals("many")) {
                vGroupName.setVisibility(View.VISIBLE);
                vGroupErCode.setVisibility(View.VISIBLE);
                btnDeleteExit.setVisibility(View.VISIBLE);
            }

            // Nested under the groupType check, so the remark row appears only when groupType is
            // non-empty and the doctor type is 98.
            if (doctorType == 98){

                vRemark.setVisibility(View.VISIBLE);
                vRemark.setEnabled(true);
            }
        }

        // The adapter starts on the empty dataList, and showTeamMember later replaces its
        // contents.
        mAdapter = new ChatGroupSettingMemberAdapter(ChatGroupSettingActivity.this, dataList);
        mGridView.setAdapter(mAdapter);

        mPresenter = new ChatGroupSettingPresenter(ChatGroupSettingActivity.this, this);
        mPresenter.start();
        // Members and group details arrive later through showTeamMember and showGroupName.
        mPresenter.getChatTeamMember(groupId, groupType);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this switch handles only the four views
        // registered in initView.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.vGroupName:
                mBundle=new Bundle();
                mBundle.putString("groupName",groupName);
                mBundle.putString("groupId",groupId);
                // Request code 1 is for name editing and 3 for remark editing; onActivityResult
                // switches on these codes.
                gotoActivityReSult(EditGroupNameActivity.class,mBundle,1);
                break;

            case R.id.vRemark:
                mBundle=new Bundle();
                mBundle.putString("remark",remark);
                mBundle.putString("groupId",groupId);
                gotoActivityReSult(EditRemarkActivity.class,mBundle,3);
                break;
            case R.id.vGroupErCode:
                mBundle= new Bundle();
                mBundle.putString("groupQr",groupQr);
                mBundle.putString("groupName",groupName);
                gotoActivity(GroupErCodeActivity.class,mBundle);
                break;
            case R.id.btnDeleteExit:
                // On success the presenter calls showExitGroupSuccess.
                mPresenter.exitChatGroup(groupId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored entirely.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 1:
                    if (data!=null){
                        // The new name is also set as this activity's result, so the screen that
                        // opened it can show the change.
                        groupName=data.getExtras().getString("groupName");
                        vGroupName.setRightText(groupName);
                        Intent intent=new Intent();
                        mBundle=new Bundle();
                        mBundle.putString("groupName",groupName);
                        intent.putExtras(mBundle);
                        setResult(RESULT_OK,intent);
                    }
                    break;
                // Codes 1 and 2 break out of the switch and reach the reload below. Code 3 and
                // unknown codes return first, so a remark change refreshes only the row text.
                case 2:
                    break;
                case 3:
                    if (data!=null){
                        remark=data.getExtras().getString("remark");
                        if (!StringUtil.isEmpty(remark)){
                            vRemark.setRightText(Utils.showNumText(remark,10));
                        }else {
                            vRemark.setRightText("设置备注");
                        }
                    }
                    return;
                default:
                    return;
            }
            // Reloads members and group details, so showGroupName then replaces the cached name
            // with the value the presenter returns.
            mPresenter.getChatTeamMember(groupId, groupType);
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void setPresenter(ChatGroupSettingContract.presenter presenter) {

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
    public void showTeamMember(List<ChatMemberBean> dataList) {
        // The adapter's contents are replaced with the new list rather than appended to.
        mAdapter.replaceAll(dataList);

    }

    @Override
    public void showGroupName(String groupName, String groupQr, String remark) {
        // An empty name leaves the row's current text, but the cached groupName below is still
        // overwritten with it.
        if (!StringUtil.isEmpty(groupName)){
            vGroupName.setRightText(groupName);
        }
        if (!StringUtil.isEmpty(remark)){
            // The remark goes through Utils.showNumText with 10; an empty remark shows the 设置备注
            // placeholder instead.
            vRemark.setRightText(Utils.showNumText(remark,10));
        }else {
            vRemark.setRightText("设置备注");
        }
        this.groupName=groupName;
        this.groupQr=groupQr;
        this.remark=remark;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing when the doctor type is 99. A member of type 1 opens its router link
        // when it has one; any other type is passed to addOrDeleteMember with that type value.
        if (doctorType != 99){
            ChatMemberBean bean=mAdapter.getItem(position);
            if (bean!=null){
                if (bean.getType()==1){
                    if (!StringUtil.isEmpty(bean.getRouter())){
                        Routers.open(ChatGroupSettingActivity.this,bean.getRouter());
                    }
                }else {
                    mPresenter.addOrDeleteMember(groupId,bean.getType());
                }
            }
        }
    }

    /**
     * 关闭聊天页面
     */
    @Subscribe(tags = {@Tag("1035")})
    public void EventClose(String event){
        // Any tag 1035 post, such as the one in showExitGroupSuccess, closes this screen.
        MaxLog.d(event);
        finish();
    }

    @Override
    public void showExitGroupSuccess() {
        // Posted before finish so that other screens registered for tag 1035 close too.
        RxBus.getDefault().post("1035", "close chatting");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no event is delivered to a destroyed
        // activity.
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }

}
