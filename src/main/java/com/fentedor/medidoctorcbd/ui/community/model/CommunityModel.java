/*
 * Sends the three network requests of the community screen: fetching a page of topics, applying to
 * join a topic and topping one up. Each outcome goes to an onGetCommunityListener, and
 * CommunityPresenter passes itself as that listener. Every request calls showLoading in onBefore
 * and hideLoading in onAfter. On failure the server message is shown as a toast and the listener
 * gets no result callback.
 */
package com.fentedor.medidoctorcbd.ui.community.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.CommunityBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.community.contract.CommunityContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.List;

public class CommunityModel {

    private CommunityContract.onGetCommunityListener mListener;

    public CommunityModel(CommunityContract.onGetCommunityListener listener) {
        this.mListener = listener;
    }

    public void getCommunityList(int type,int page){
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("type",type);
        // Page size is fixed at 10 items, while page and type come straight from the caller with
        // no range check.
        params.put("pagesize", 10);
        HttpUtil.getInstance().httGet(Urls.GET_COMMUNITY_LIST, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String data, ResponseCode responseCode, int requestId) {
                // The presenter passes a null list on as an empty one, so the view hears of every
                // page, an empty one included.
                List<CommunityBean> communityBeanList = JsonUtil.parseArrList(responseCode.getResponseStr(), CommunityBean.class);
                // hasNext defaults to false when the response carries no pager data, so a reply
                // without paging information ends the list rather than inviting another load.
                boolean hasNext = false;
                if(responseCode.getPagerBean() != null){
                    hasNext = responseCode.getPagerBean().isHasNext();
                }
                mListener.onGetCommunityList(communityBeanList,hasNext);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int requestId) {
                // Errors go straight to a toast, so the presenter's list callback is not invoked
                // and the view keeps what it already shows.
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "communtiy_fragment", 110);
    }

    public void applyJoin(String topicId){
        RequestParams params = new RequestParams();
        params.put("topicid",topicId);
        // Join requests are always sent with status 0 alongside the topic id.
        params.put("status",0);
        HttpUtil.getInstance().httPost(Urls.APPLY_JOIN_PROJECT, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String data, ResponseCode responseCode, int requestId) {
               // The response body is ignored; reaching onSuccess is enough to report the join.
               mListener.onGetApplyJoin();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int requestId) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "communtiy_fragment", 113);
    }

    public void topUp(String topicId){
        RequestParams params = new RequestParams();
        params.put("topicid",topicId);

        // Posts only the topic id. As with applyJoin, success carries no data and just triggers
        // onGetTopUp.
        HttpUtil.getInstance().httPost(Urls.TOPIC_TOP, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String data, ResponseCode responseCode, int requestId) {
                mListener.onGetTopUp();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int requestId) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "communtiy_fragment", 114);
    }
}
