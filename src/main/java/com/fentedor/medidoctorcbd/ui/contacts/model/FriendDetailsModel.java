/*
 * Issues the three friend-detail requests and hands their results to the ActionListener passed in
 * the constructor. A search by GET sends phone and userType and receives a parsed FriendApplyBean.
 * Adding a friend sends to, toId and applyWay by POST. Handling an application sends id and
 * relationShip by GET to the same approval endpoint that FriendApplyModel.acceptApply uses, but
 * expects a whole FriendApplyBean back instead of a single field. Every request calls showLoading
 * from onBefore and hideLoading from onAfter, and is tagged with the context's simple class name.
 */
package com.fentedor.medidoctorcbd.ui.contacts.model;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.FriendApplyBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.contacts.contract.FriendDetailsContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * 好友详情处理的业务Model
 */
public class FriendDetailsModel {

    private Context mContext;
    private FriendDetailsContract.ActionListener mListener;
    private String tag;

    public FriendDetailsModel(Context context, FriendDetailsContract.ActionListener listener) {
        this.mContext = context;
        this.mListener = listener;
        tag = mContext.getClass().getSimpleName();
    }

    /**
     * The userType value comes from the presenter's typeCode argument. The parsed bean is
     * forwarded as it is, without the null check that dealWithFriendApply applies.
     */
    public void getFriendDetails(String phone, String userType) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("userType", userType);
        HttpUtil.getInstance().httGet(Urls.SEARCH_FRIEND_INFO, params,
                new ParseCallBack<FriendApplyBean>() {
                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(FriendApplyBean friendApplyBean, ResponseCode responseCode, int id) {
                        mListener.onGerFriendDetails(friendApplyBean);
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mListener.hideLoading();
                    }
                }, tag);
    }

    /**
     * 添加朋友
     * @param to
     * @param toId
     * @param applyWay
     */
    public void addFriends(String to, String toId, String applyWay) {
        // The callback is raw-typed and the success body is ignored, so any success counts as an
        // added friend. This is the only request in this class that reports failure, by showing
        // the server's message in a toast.
        RequestParams params = new RequestParams();
        params.put("to", to);
        params.put("toId", toId);
        params.put("applyWay", applyWay);
        // Sent as POST, while the two lookups use GET.
        HttpUtil.getInstance().httPost(Urls.APPLY_ADD_FRIENDS_INFO, params,
                new ParseCallBack() {
                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(Object o, ResponseCode responseCode, int id) {
                        mListener.onGetAddFriendSuccess();
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mListener.hideLoading();
                    }
                }, tag);
    }


    /**
     * 处理好友申请
     *
     * @param id
     * @param relationShip
     */
    public void dealWithFriendApply(String id, String relationShip) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("relationShip", relationShip);
        HttpUtil.getInstance().httGet(Urls.APPLY_APPROVAL_INFO, params,
                new ParseCallBack<FriendApplyBean>() {
                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(FriendApplyBean friendApplyBean, ResponseCode responseCode, int id) {
                        // Unlike getFriendDetails, a null bean produces no success call, so the
                        // view is told only when the server returns the new relationship.
                        if (friendApplyBean != null) {
                            mListener.onGetAcceptApplySuccess(friendApplyBean);
                        }

                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mListener.hideLoading();
                    }
                }, tag);
    }
}
