/*
 * Built by JsonUtil.parseEmoticonPackage, which treats every key as optional, so any field may
 * keep its default; nested emoticons and tags come from parseEmoticons and parseTags.
 */
package com.ixdetec.sop.api.models.open.modelinfos;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * An emoticon package of the store; downstate and downloadpro hold the local download state.
 */
public class EmoticonPackage implements Serializable {
    private String guid;
    private String name;
    private String banner;
    private String intro;
    private String copyright;
    private String author;
    /**
     * createtime and updatetime come from millisecond epoch values; for example 86400000 gives one
     * day past the epoch.
     */
    private Date createtime;
    private Date updatetime;
    /**
     * Parsed from display_order; 0 when absent.
     */
    private int displayOrder;
    /**
     * When parsed, an ArrayList in JSON array order; null when the emoticions key is absent, so
     * callers must check before iterating.
     */
    private List<Emoticon> emoticions;
    private List<Tags> tags;
    private String type;
    private String chatIcon;
    private String cover;
    /**
     * Read from JSON when present; downloadpro arrives as a double and is narrowed to float, so
     * 0.1 is stored as the nearest float.
     */
    private String downstate;
    private float downloadpro;
    /**
     * 0 when the promotion key is absent, unlike BQMMEventParam, which starts at -1.
     */
    private int promotion;
    /**
     * Defaults to false; getIs_emoji reads it back.
     */
    private boolean is_emoji;
    private String recommend_pic;
    /**
     * Filled from the md5_code key, not md5.
     */
    private String md5;
    private String preload;
    /**
     * preload and restrict_region are stored as strings and have only setters here.
     */
    private String restrict_region;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Returns the stored list itself, so changes made through it change this package.
     */
    public List<Emoticon> getEmoticions() {
        return emoticions;
    }

    public void setEmoticions(List<Emoticon> emoticions) {
        this.emoticions = emoticions;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChatIcon() {
        return chatIcon;
    }

    public void setChatIcon(String chatIcon) {
        this.chatIcon = chatIcon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDownstate() {
        return downstate;
    }

    public void setDownstate(String downstate) {
        this.downstate = downstate;
    }

    public float getDownloadpro() {
        return downloadpro;
    }

    public void setDownloadpro(float downloadpro) {
        this.downloadpro = downloadpro;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public boolean getIs_emoji() {
        return is_emoji;
    }

    public void setIs_emoji(boolean is_emoji) {
        this.is_emoji = is_emoji;
    }

    public void setRecommend_pic(String recommend_pic) {
        this.recommend_pic = recommend_pic;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public void setRestrict_region(String restrict_region) {
        this.restrict_region = restrict_region;
    }
}
