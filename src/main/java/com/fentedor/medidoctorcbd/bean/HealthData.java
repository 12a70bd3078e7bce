/*
 * Serializable health plan record. Start and end times are plain strings, and every field starts
 * empty.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * 健康计划
 */
public class HealthData implements Serializable{
    public String name;
    public String id;
    public String description;
    public String startTime;
    public String endTime;

    public HealthData(){
        name="";
        id="";
        description="";
        startTime="";
        endTime="";
    }
}
