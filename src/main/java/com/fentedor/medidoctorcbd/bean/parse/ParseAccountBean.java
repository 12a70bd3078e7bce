/*
 * Holds a list of AccountBen records in CardInfo, which stays null until setCardInfo is called.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.AccountBen;

import java.util.List;

public class ParseAccountBean {
    private List<AccountBen> CardInfo;

    public List<AccountBen> getCardInfo() {
        return CardInfo;
    }

    public void setCardInfo(List<AccountBen> cardInfo) {
        CardInfo = cardInfo;
    }
}
