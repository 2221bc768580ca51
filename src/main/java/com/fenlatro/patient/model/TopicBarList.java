package com.fenlatro.patient.model;

import java.util.List;

public class TopicBarList {
    private List<TopicbarsEntity> topicbars;

    public List<TopicbarsEntity> getTopicbars() {
        return topicbars;
    }

    public static class TopicbarsEntity {
        private String topicbarname;
        private String slug;
        /** number of topics of the bar */
        private int topics;
        private String imgurl;

        public String getTopicbarname() {
            return topicbarname;
        }

        public String getSlug() {
            return slug;
        }

        public int getTopics() {
            return topics;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
