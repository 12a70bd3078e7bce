/*
 * Holds a list of ChatMessageBean in msgs, which starts as an empty ArrayList, so getMsgs returns
 * non-null unless setMsgs is given null.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;

import java.util.ArrayList;
import java.util.List;

public class ParseChatMessage {
    private List<ChatMessageBean> msgs = new ArrayList<>();

    public List<ChatMessageBean> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<ChatMessageBean> msgs) {
        this.msgs = msgs;
    }
}
