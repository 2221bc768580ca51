/*
 * Carries one search hit's title, content, publish time and a keyword, all as strings with no
 * parsing.
 */
package com.fenlatro.patient.model;

/**
 * A topic search hit (item_topic_record binding).
 */
public class TopicRecord {
    private String title;
    private String content;
    private String pubtime;
    private String keyword;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getKeyword() {
        return keyword;
    }
}
