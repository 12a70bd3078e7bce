package com.fentedor.medidoctorcbd.ui.team.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.util.ActivityUtils;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.team.contract.DoctorTeamContract;
import com.fentedor.medidoctorcbd.ui.team.model.DoctorTeamModel;
import com.fentedor.medidoctorcbd.ui.webview.AddDoctorTeamWebviewActivity;
import com.fentedor.medidoctorcbd.widget.view.CustomBottomView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the doctor team tab. It hands itself to the view when created, keeps the groups it
 * last loaded (the view edits their unread counts in place) and shows the unread count on the
 * bottom tab set with {@link #setBottomTabView(CustomBottomView)}.
 */
public class DoctorTeamPresenter implements DoctorTeamContract.presenter, DoctorTeamContract.OnGetTeamListener {

    private final Context mContext;
    private final DoctorTeamContract.view mView;
    private DoctorTeamModel mModel;
    private CustomBottomView bottomTabView;
    private List<DoctorTeamGroupBean> groups = new ArrayList<>();

    public DoctorTeamPresenter(Context context, DoctorTeamContract.view view) {
        mContext = context;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mModel = new DoctorTeamModel(this);
    }

    @Override
    public void setBottomTabView(CustomBottomView bottomTabView) {
        this.bottomTabView = bottomTabView;
    }

    @Override
    public void getTeamList() {
        if (NetWorkUtil.isAvailable(mContext)) {
            mModel.getTeamList();
        } else {
            mView.showNetError();
        }
    }

    @Override
    public void onClickAddTeamMembers() {
        Bundle bundle = new Bundle();
        bundle.putString("url", Urls.ADD_DOCTOR_TEAM);
        ActivityUtils.startActivity(mContext, AddDoctorTeamWebviewActivity.class, bundle);
    }

    @Override
    public void updateNumber() {
        showUnread(countUnread(groups));
    }

    @Override
    public void getUnreadCount() {
        if (NetWorkUtil.isAvailable(mContext)) {
            mModel.getUnreadCount();
        }
    }

    @Override
    public void onGetTeamList(List<DoctorTeamGroupBean> list) {
        groups = list;
        if (list.isEmpty()) {
            mView.showEmpty("暂无团队成员");
        }
        mView.onShowTeamList(list);
        showUnread(countUnread(list));
    }

    @Override
    public void onGetUnreadCount(int count) {
        showUnread(count);
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

    /**
     * Sum of the unread messages of all doctors in the groups.
     */
    static int countUnread(List<DoctorTeamGroupBean> list) {
        int count = 0;
        if (list != null) {
            for (DoctorTeamGroupBean group : list) {
                if (group.getList() == null) {
                    continue;
                }
                for (DoctorTeamBean doctor : group.getList()) {
                    if (doctor != null && doctor.getUnReadNum() > 0) {
                        count += doctor.getUnReadNum();
                    }
                }
            }
        }
        return count;
    }

    /**
     * Shows count on the tab ("99+" above 99) or hides the tip at 0.
     */
    private void showUnread(int count) {
        if (bottomTabView == null || bottomTabView.getTvTip() == null) {
            return;
        }
        TextView tip = bottomTabView.getTvTip();
        if (count > 0) {
            tip.setText(count > 99 ? "99+" : String.valueOf(count));
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }
    }
}
