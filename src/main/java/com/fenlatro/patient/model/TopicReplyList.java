package com.fenlatro.patient.model;

import java.util.List;

public class TopicReplyList {
    private List<TopicRepliesEntity> topicreplies;

    public List<TopicRepliesEntity> getTopicreplies() {
        return topicreplies;
    }

    public static class TopicRepliesEntity {
        private String replyid;
        private String replyuid;
        private String replynickname;
        private String replytime;
        private String content;
        private String usertitle;
        /** "0" = doctor, "1" = user */
        private String usertype;
        private int subreplies;
        private List<TopicRepliesEntity> replies;
        private List<Image> images;
        private List<AttachmentsEntity> attachments;

        public String getReplyid() {
            return replyid;
        }

        public String getReplyuid() {
            return replyuid;
        }

        public String getReplynickname() {
            return replynickname;
        }

        public String getReplytime() {
            return replytime;
        }

        public String getContent() {
            return content;
        }

        public String getUsertitle() {
            return usertitle;
        }

        public String getUsertype() {
            return usertype;
        }

        public int getSubreplies() {
            return subreplies;
        }

        public List<TopicRepliesEntity> getReplies() {
            return replies;
        }

        public List<Image> getImages() {
            return images;
        }

        public List<AttachmentsEntity> getAttachments() {
            return attachments;
        }
    }

    public static class AttachmentsEntity {
        private String attachurl;
        private int width;
        private int height;

        public String getAttachurl() {
            return attachurl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
