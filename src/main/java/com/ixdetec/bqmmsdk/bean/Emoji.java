/*
 * Serializable bean whose fields map one to one onto the columns of EmojiBundle's emojis table:
 * addEmoji writes each getter, and EmojiBundle's cursor reader fills each setter. isEmoji
 * separates small inline emojis, which BQMM indexes by code, from stickers, which BQMM.showMessage
 * draws large when one is a message alone.
 */
package com.ixdetec.bqmmsdk.bean;

import java.io.Serializable;

/**
 * An emoji of a downloaded (or the default) package: its code as written in messages ([code]),
 * its image URLs and local files.
 */
public class Emoji implements Serializable {
    /**
     * Key of BQMM's quick-emoji map, so when two downloaded inline emojis share a code, the one
     * put last wins.
     */
    private String emoCode;
    private String emoText;
    /**
     * Primary key of the emojis table; adding an emoji with an existing guid replaces that row.
     */
    private String guid;
    private String mainImage;
    private String thumbail;
    private String packageId;
    /**
     * showMessage decodes pathofThumb for inline emojis and pathofImage for stickers; a null or
     * empty pathofThumb makes the package detail grid load the thumbail URL instead.
     */
    private String pathofThumb;
    private String pathofImage;
    private String isDefaultEmoji;
    private boolean isEmoji;

    public String getEmoCode() {
        return emoCode;
    }

    public void setEmoCode(String emoCode) {
        this.emoCode = emoCode;
    }

    public String getEmoText() {
        return emoText;
    }

    public void setEmoText(String emoText) {
        this.emoText = emoText;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getThumbail() {
        return thumbail;
    }

    public void setThumbail(String thumbail) {
        this.thumbail = thumbail;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPathofThumb() {
        return pathofThumb;
    }

    public void setPathofThumb(String pathofThumb) {
        this.pathofThumb = pathofThumb;
    }

    public String getPathofImage() {
        return pathofImage;
    }

    public void setPathofImage(String pathofImage) {
        this.pathofImage = pathofImage;
    }

    public String getIsDefaultEmoji() {
        return isDefaultEmoji;
    }

    public void setIsDefaultEmoji(String isDefaultEmoji) {
        this.isDefaultEmoji = isDefaultEmoji;
    }

    /** True for a small (inline) emoji, false for a sticker. */
    public boolean isEmoji() {
        return isEmoji;
    }

    public void setIsEmoji(boolean isEmoji) {
        this.isEmoji = isEmoji;
    }
}
