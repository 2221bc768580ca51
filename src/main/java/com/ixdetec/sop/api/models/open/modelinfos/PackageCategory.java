/*
 * Built by JsonUtil.parsePackageCategory from data or from each entry of data_list, requiring
 * guid, category_name, emoticion_packages and code.
 */
package com.ixdetec.sop.api.models.open.modelinfos;

import java.util.List;

/**
 * A store category and its packages.
 */
public class PackageCategory {
    private String guid;
    private String categoryName;
    /**
     * Holds fully parsed packages in JSON order; an empty emoticion_packages array gives an empty
     * list.
     */
    private List<EmoticonPackage> emoticonPackages;
    /**
     * codeField (from code), isActive and region have setters only; isActive is false and region
     * null when their keys are absent.
     */
    private String codeField;
    private boolean isActive;
    private String region;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<EmoticonPackage> getEmoticonPackages() {
        return emoticonPackages;
    }

    public void setEmoticonPackages(List<EmoticonPackage> emoticonPackages) {
        this.emoticonPackages = emoticonPackages;
    }

    public void setCodeField(String codeField) {
        this.codeField = codeField;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
