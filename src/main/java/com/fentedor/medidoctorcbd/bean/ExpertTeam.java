/*
 * Expert team entry with name, title, department, hospital and a detail link; every field starts
 * as an empty string.
 */
package com.fentedor.medidoctorcbd.bean;

public class ExpertTeam {
    public String id;
    public String url;
    public String name;
    public String title;
    public String department;
    public String hospatil;
    public String detailLink;
    public String detailTitle;
    public ExpertTeam(){
        id="";
        url="";
        name="";
        title="";
        department="";
        hospatil="";
        detailLink="";
        detailTitle="";
    }
}
