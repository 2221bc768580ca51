/*
 * Defines TopicEntity, one topic post with its text and creation time, its author's nickname, uid,
 * title and type, its reply count and attached images; TopicList itself holds no list field.
 */
package com.fenlatro.patient.model;

import java.util.List;

/** 话题 */
public class TopicList {

    public static class TopicEntity {
        private String title;
        private String content;
        private String createtime;
        private String createnickname;
        private String createuid;
        private String usertitle;
        /**
         * usertype and replies are ints, so an unset value is 0, which getUsertype's scheme reads
         * as doctor.
         */
        private int usertype;
        private int replies;
        /**
         * No initializer and no setter, so this is null until filled; check before iterating.
         */
        private List<Image> images;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCreatenickname() {
            return createnickname;
        }

        public String getCreateuid() {
            return createuid;
        }

        public String getUsertitle() {
            return usertitle;
        }

        /** 0 医生, 1 用户 */
        public int getUsertype() {
            return usertype;
        }

        /** 回复数 */
        public int getReplies() {
            return replies;
        }

        public List<Image> getImages() {
            return images;
        }
    }
}
