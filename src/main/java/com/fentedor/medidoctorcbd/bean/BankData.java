/*
 * Bank card record with empty-string defaults; toString yields only cardTypeId.
 */
package com.fentedor.medidoctorcbd.bean;

public class BankData {
    public String name;
    public String cardTypeId;
    public String cardNo;
    public String cardBankInfo;

    public BankData(){
        name="";
        cardTypeId="";
        cardNo="";
        cardBankInfo="";
    }

    @Override
    public String toString() {
        return cardTypeId.toString();
    }
}
