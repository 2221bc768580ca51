package com.fenlatro.patient.model;

import java.util.List;

public class TopicList {

    public static class TopicEntity {
        private String title;
        private String content;
        private String createtime;
        private String createnickname;
        private String createuid;
        private String usertitle;
        /** 0 = doctor, 1 = user */
        private int usertype;
        private int replies;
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

        public int getUsertype() {
            return usertype;
        }

        public int getReplies() {
            return replies;
        }

        public List<Image> getImages() {
            return images;
        }
    }
}
