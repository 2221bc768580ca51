/*
 * Holds the article list response: suggests carries one SuggestsEntity per article with its id,
 * title, unique code and publish time.
 */
package com.fenlatro.patient.model;

import java.io.Serializable;
import java.util.List;

/** 文章列表 (response_params 为 {"suggests":[...]}) */
public class ArticleList {
    private List<SuggestsEntity> suggests;

    public List<SuggestsEntity> getSuggests() {
        return suggests;
    }

    /**
     * Serializable, so an entry can be put into an Intent or Bundle as a whole.
     */
    public static class SuggestsEntity implements Serializable {
        private int suggid;
        private String title;
        private String uniquecode;
        private String pubtime;

        public void setSuggid(int suggid) {
            this.suggid = suggid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUniquecode() {
            return uniquecode;
        }

        public void setUniquecode(String uniquecode) {
            this.uniquecode = uniquecode;
        }

        public String getPubtime() {
            return pubtime;
        }
    }
}
