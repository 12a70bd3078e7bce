/*
 * Holds a list of ChatUserBean in MemberBaseInfo, which starts empty, so getMemberBaseInfo returns
 * non-null unless setMemberBaseInfo is passed null.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.chat.ChatUserBean;

import java.util.ArrayList;
import java.util.List;

public class ParseChatUserBean {
    private List<ChatUserBean> MemberBaseInfo = new ArrayList<>();

    public List<ChatUserBean> getMemberBaseInfo() {
        return MemberBaseInfo;
    }

    public void setMemberBaseInfo(List<ChatUserBean> memberBaseInfo) {
        MemberBaseInfo = memberBaseInfo;
    }
}
