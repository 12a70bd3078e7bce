/*
 * Plain holder for an assistant's profile and links. The constructor sets every field to an empty
 * string, so callers can read or concatenate them without null checks.
 */
package com.fentedor.medidoctorcbd.bean;

public class AssistantData {
    public String id;
    public String url;
    public String name;
    public String gender;
    public String age;
    public String description;
    public String detailLink;
    public String detailTile;
    public String teamApplyLink;
    public String departmentName;

    public AssistantData(){
        id="";
        url="";
        name="";
        gender="";
        age="";
        description="";
        detailLink="";
        detailTile="";
        teamApplyLink="";
        departmentName="";
    }
}
