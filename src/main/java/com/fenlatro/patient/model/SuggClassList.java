package com.fenlatro.patient.model;

import java.util.List;

/**
 * Knowledge-base subjects.
 */
public class SuggClassList {
    private List<SuggEntity> data;

    public List<SuggEntity> getData() {
        return data;
    }

    public static class SuggEntity {
        private String code;
        private String name;
        private String imgurl;
        private String horizontal_img_url;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getHorizontal_img_url() {
            return horizontal_img_url;
        }
    }
}
