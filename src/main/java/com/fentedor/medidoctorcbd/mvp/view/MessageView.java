/*
 * Single callback that delivers a page of MessageBean items with a hasMore flag.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.MessageBean;

import java.util.List;

public interface MessageView {

    void getMessageList(List<MessageBean> list,boolean hasMore);

}
