/*
 * Drives the group settings screen: it loads the group's members through ChatGroupSettingModel and
 * turns the reply into the header (name, QR, remark) and a member grid. The model is created only
 * in start(), so every later call depends on start() having run first. getChatTeamMember records
 * the group type, and the reply callback reads it later to decide whether add and delete tiles are
 * appended. The add and delete routes from the last reply are kept so that addOrDeleteMember can
 * open them.
 */
package com.fentedor.medidoctorcbd.ui.chat.presenter;

import android.content.Context;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.chat.ChatMemberBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseChatMemberBean;
import com.fentedor.medidoctorcbd.ui.chat.contract.ChatGroupSettingContract;
import com.fentedor.medidoctorcbd.ui.chat.model.ChatGroupSettingModel;

import java.util.List;

public class ChatGroupSettingPresenter implements ChatGroupSettingContract.presenter,
        ChatGroupSettingContract.onGetTeamMemberListener {
    private Context mContext;
    private ChatGroupSettingContract.view mView;
    private ChatGroupSettingModel mModel;
    /**
     * Route for the delete-member screen taken from the latest member reply; null until a reply
     * arrives.
     */
    private String delMemberRouter;
    private String addMemberRouter;
    /**
     * Group type from the most recent getChatTeamMember call; onGetTeamMember reads it through
     * isAssistant.
     */
    private String groupType;

    public ChatGroupSettingPresenter(Context mContext, ChatGroupSettingContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void start() {
        // The model tags its requests with the hosting Context's class name.
        mModel = new ChatGroupSettingModel(mContext.getClass().getSimpleName(), this);
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

    @Override
    public void getChatTeamMember(final String roomId, final String groupType) {
        // Stored before the request so that the asynchronous reply is classified with this type.
        this.groupType = groupType;
        if (mModel != null) {
            mModel.getChatTeamMember(roomId);
        }
    }

    @Override
    public void addOrDeleteMember(final String roomId, int reqCode) {
        if (reqCode == 2) {
            if (!StringUtil.isEmpty(addMemberRouter)) {
                Routers.open(mContext, addMemberRouter, 2, null);
            }
        }
        if (reqCode == 3) {
            if (!StringUtil.isEmpty(delMemberRouter)) {
                Routers.open(mContext, delMemberRouter, 2, null);
            }
        }
    }

    @Override
    public void exitChatGroup(String phoneNum) {
        if (!StringUtil.isEmpty(phoneNum)) {
            // Unlike the other entry points there is no null check on mModel here, so start() must
            // have been called first.
            mModel.exitGroup(phoneNum);
        }
    }

    @Override
    public void onGetTeamMember(ParseChatMemberBean parseChatMemberBean) {
        if (parseChatMemberBean != null) {
            delMemberRouter = parseChatMemberBean.getDelMemberRouter();
            addMemberRouter = parseChatMemberBean.getAddMemberRouter();
            mView.showGroupName(parseChatMemberBean.getGroupName(), parseChatMemberBean.getGroupQr(),
                   parseChatMemberBean.getRemark());
        }
        List<ChatMemberBean> dataList = parseChatMemberBean != null ? parseChatMemberBean.getMemberList() : null;
        if (dataList != null) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                dataList.get(i).setType(1);
            }
            // Groups of type SYSMANY get no action tiles at all. Every other group gets an add
            // tile, and the delete tile is added only for an admin when the list already holds at
            // least two members. For example, an admin with 1 member sees [member, add], while an
            // admin with 3 members sees 3 members followed by add and delete.
            if (!isAssistant()) {
                ChatMemberBean addMemberBean = new ChatMemberBean();
                addMemberBean.setType(2);
                ChatMemberBean deleteMemberBean = new ChatMemberBean();
                deleteMemberBean.setType(3);
                if (parseChatMemberBean.isAdmin()) {
                    if (dataList.size() >= 2) {
                        dataList.add(addMemberBean);
                        dataList.add(deleteMemberBean);
                    } else {
                        dataList.add(addMemberBean);
                    }
                } else {
                    dataList.add(addMemberBean);
                }
            }
            mView.showTeamMember(dataList);
        }
    }

    @Override
    public void onGetExitGroup() {
        mView.showExitGroupSuccess();
    }

    /**
     * 是否是小助手
     */
    private boolean isAssistant() {
        // True only when the stored type equals ChatPresenter.SYSMANY; a null or empty type counts
        // as not an assistant group.
        return !StringUtil.isEmpty(groupType) && groupType.equals(ChatPresenter.SYSMANY);
    }
}
