package com.fenlatro.patient.model;

/** 话题搜索结果 */
public class TopicRecord {
    private String topicid;
    private String title;
    private String content;
    private String pubtime;
    private String keyword;

    public String getTopicid() {
        return topicid;
    }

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
