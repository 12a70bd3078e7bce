/*
 * Wraps three member-related server calls (member details, member session id and friend
 * application), each as an asynchronous request through the shared HttpUtil instance. Every
 * request shows the listener's loading state from its onBefore hook and hides it from its onAfter
 * hook, and reports success back through the same listener. The tag derived from the constructing
 * Context is passed with every request. Failures never reach the listener; they only raise a
 * toast.
 */
package com.fentedor.medidoctorcbd.ui.chat.model;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.GroupMemberDetailsBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.chat.contract.GroupMemberDetailsContract;
import com.fentedor.medidoctorcbd.utils.JsonUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class GroupMemberDetailsModel {

    /**
     * Simple class name of the Context given to the constructor, computed once and passed as the
     * final argument of every request.
     */
    private String tag;
    private Context mContext;
    private GroupMemberDetailsContract.onGetEditGroupNameListener mListener;

    /**
     * The context must be non-null, because its class name is read here for the tag.
     */
    public GroupMemberDetailsModel(Context context, GroupMemberDetailsContract.onGetEditGroupNameListener listener) {
        mContext = context;
        mListener = listener;
        tag = mContext.getClass().getSimpleName();
    }

    /**
     * Sends memberId as a GET parameter and expects the response to parse into a
     * GroupMemberDetailsBean.
     */
    public void getMemberDetails(final String memberId) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        HttpUtil.getInstance().httGet(Urls.GROUP_MEMBER_DETAILS, params, new ParseCallBack<GroupMemberDetailsBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(GroupMemberDetailsBean groupMemberDetailsBean, ResponseCode responseCode, int id) {
                // A null parsed bean is dropped silently, so the listener gets no details callback
                // and only sees hideLoading.
                if (groupMemberDetailsBean != null) {
                    mListener.onGetMemberDetails(groupMemberDetailsBean);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // The failure toast is a fixed string resource rather than the server message,
                // unlike the other two requests.
                ToastUtil.showMessage(R.string.apply_friend_failure);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, tag);
    }

    /**
     * The callback is untyped, so the parsed object is ignored and the session id is read from the
     * raw response text instead.
     */
    public void getMemberSessionId(final String memberId) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        HttpUtil.getInstance().httGet(Urls.GET_MEMBER_SESSIONID, params, new ParseCallBack() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(Object t, ResponseCode responseCode, int id) {
                // Pulls the "sessionId" key out of the raw JSON; when the key is absent the result
                // is null and the listener is not called.
                String sessionId = JsonUtils.getKeyString(responseCode.getResponseStr(), "sessionId");
                if (sessionId != null) {
                    mListener.onGetMemberSessionId(sessionId);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // Shows the server's own message, so its text depends entirely on the response.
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
     * Posts the friend application, mapping memberId to "to", id to "toId" and applyWay unchanged.
     */
    public void addFriends(String memberId, String id, String applyWay) {
        RequestParams params = new RequestParams();
        params.put("to", memberId);
        params.put("toId", id);
        params.put("applyWay", applyWay);
        HttpUtil.getInstance().httPost(Urls.APPLY_ADD_FRIENDS_INFO, params, new ParseCallBack() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(Object t, ResponseCode responseCode, int id) {
                // Any success response counts as an accepted application; the response body is not
                // inspected.
                mListener.onGeAddFriendSuccess();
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
}
