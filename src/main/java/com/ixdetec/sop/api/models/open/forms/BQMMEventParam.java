/*
 * Carries the optional parameters of an analytics event, with index and promotion starting at -1
 * and every string field starting as null.
 */
package com.ixdetec.sop.api.models.open.forms;

/**
 * Parameters of an analytics event; -1 marks an unset index or promotion.
 */
public class BQMMEventParam {
    /**
     * Stays -1 until setIndex is called, so 0 remains usable as a real position.
     */
    private int index = -1;
    private String duration;
    private String emojiCode;
    private String emojiId;
    private String isNew;
    private String packageId;
    /**
     * Same -1 default as index, unlike the int promotion on EmoticonPackage, which starts at 0.
     */
    private int promotion = -1;
    private String categoryId;
    private String unicodeString;
    private String keyword;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * emojiCode, isNew, unicodeString and keyword have only getters in this class; on a plain new
     * instance they return null.
     */
    public String getEmojiCode() {
        return emojiCode;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getUnicodeString() {
        return unicodeString;
    }

    public String getKeyword() {
        return keyword;
    }
}
