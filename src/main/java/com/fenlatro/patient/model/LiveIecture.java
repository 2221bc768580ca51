package com.fenlatro.patient.model;

/** 直播讲座 */
public class LiveIecture {
    private String title;
    private String content;
    private String linkicon;
    private String startdate;
    private String iecturetime;
    private String linkurl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLinkicon() {
        return linkicon;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getIecturetime() {
        return iecturetime;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
