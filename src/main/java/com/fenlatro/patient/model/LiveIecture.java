/*
 * Carries one live lecture's title, content, icon link, start date and lecture time, all as plain
 * strings with no parsing or validation.
 */
package com.fenlatro.patient.model;

/**
 * A live lecture (item_liveiecture binding).
 */
public class LiveIecture {
    private String title;
    private String content;
    private String linkicon;
    private String startdate;
    private String iecturetime;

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
}
