/*
 * Service offering with display text, a price string, an int status and two boolean flags. The
 * constructor sets the strings empty, status to 0 and both booleans to false.
 */
package com.fentedor.medidoctorcbd.bean;

public class ServiceData {
    public String id;
    public String title;
    public String name;
    public String url;
    public String description;
    public String price;
    public int status;
    public boolean type;
    public String link;
    public boolean enabled;//弹框使用：false为enable状态，true为disable状态
    public String dotConstant;//参数为key+1   key+0

    public ServiceData(){
        id="";
        title="";
        name="";
        url="";
        description="";
        price="";
        status=0;
        type=false;
        link="";
        enabled=false;
        dotConstant="";//参数为key+1   key+0
    }
}
