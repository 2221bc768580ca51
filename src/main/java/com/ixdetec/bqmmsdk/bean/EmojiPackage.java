/*
 * Serializable bean for one package. EmojiBundle stores guid, name, cover, intro, is_emoji,
 * pathofchatIcon and isDefaultPackage in its packages table and fills the same fields when
 * reading, so tab_type, preload and ishaddown are lost on a round trip through the store.
 */
package com.ixdetec.bqmmsdk.bean;

import java.io.Serializable;

/**
 * A package as the keyboard and the local store know it. isDefaultPackage "0" is the built-in
 * default emoji set, "1" a downloaded package; tab_type "0"/"1" mark the recommend and preload tabs.
 */
public class EmojiPackage implements Serializable {
    /**
     * Primary key of the packages table, and the id that queryPackages looks up in the saved user
     * order.
     */
    private String guid;
    private String name;
    private String cover;
    private String intro;
    private boolean is_emoji;
    /**
     * This class has no setters for tab_type and preload, so an instance built here and filled
     * through setters leaves both null.
     */
    private String tab_type;
    private String preload;
    private String pathofchatIcon;
    /**
     * Starts as "1", so a package saved without a call to setIsDefaultPackage is stored as
     * downloaded.
     */
    private String isDefaultPackage = "1";
    private boolean ishaddown;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public boolean is_emoji() {
        return is_emoji;
    }

    public void setIs_emoji(boolean is_emoji) {
        this.is_emoji = is_emoji;
    }

    public String getTab_type() {
        return tab_type;
    }

    public String getPreload() {
        return preload;
    }

    public String getPathofchatIcon() {
        return pathofchatIcon;
    }

    public void setPathofchatIcon(String pathofchatIcon) {
        this.pathofchatIcon = pathofchatIcon;
    }

    public String getIsDefaultPackage() {
        return isDefaultPackage;
    }

    public void setIsDefaultPackage(String isDefaultPackage) {
        this.isDefaultPackage = isDefaultPackage;
    }

    public void setIshaddown(boolean ishaddown) {
        this.ishaddown = ishaddown;
    }
}
