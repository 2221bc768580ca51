/*
 * Filled by JsonUtil from a data object whose guid, banner_name, emoticion_packages and code keys
 * must all be present, or parsing throws.
 */
package com.ixdetec.sop.api.models.open.modelinfos;

import java.util.Date;
import java.util.List;

/**
 * An ad banner of the store and the packages it shows.
 */
public class AdBannerInfo {
    private String guid;
    private String bannerName;
    /**
     * Each entry is built by parseEmoticonPackage, so the list holds full EmoticonPackage objects
     * with their emoticons and tags.
     */
    private List<EmoticonPackage> emoticionPackages;
    /**
     * codeField, isActive, createtime and updatetime have only setters here; the times come from
     * millisecond epoch values and stay null when absent.
     */
    private String codeField;
    private boolean isActive;
    private Date createtime;
    private Date updatetime;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public List<EmoticonPackage> getEmoticionPackages() {
        return emoticionPackages;
    }

    public void setEmoticionPackages(List<EmoticonPackage> emoticionPackages) {
        this.emoticionPackages = emoticionPackages;
    }

    public void setCodeField(String codeField) {
        this.codeField = codeField;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }
}
