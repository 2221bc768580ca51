/*
 * Holds the topic bar list; each TopicbarsEntity carries an id, name, slug, topic count and image
 * url, all as strings.
 */
package com.fenlatro.patient.model;

import java.util.List;

/** 话题栏目 (response_params 为 {"topicbars":[...]}) */
public class TopicBarList {
    private List<TopicbarsEntity> topicbars;

    public List<TopicbarsEntity> getTopicbars() {
        return topicbars;
    }

    public static class TopicbarsEntity {
        private String topicbarid;
        private String topicbarname;
        private String slug;
        /**
         * A count kept as a string; parse it before comparing or summing, since Integer.parseInt
         * throws on null or non-digit text.
         */
        private String topics;
        private String imgurl;

        public String getTopicbarid() {
            return topicbarid;
        }

        public String getTopicbarname() {
            return topicbarname;
        }

        public String getSlug() {
            return slug;
        }

        /** 话题数 */
        public String getTopics() {
            return topics;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
