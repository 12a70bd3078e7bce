/*
 * Four experience values kept as strings, each starting empty.
 */
package com.fentedor.medidoctorcbd.bean;

public class ProfessionData {
    public String zkExp;// 专科经验
    public String qkExp;// 全科经验
    public String zyNum;// 中医药经验
    public String mzNum;// 名医堂经验

    public ProfessionData(){
        zkExp="";
        qkExp="";
        zyNum="";
        mzNum="";
    }
}
