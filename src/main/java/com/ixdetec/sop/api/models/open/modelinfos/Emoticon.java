/*
 * Built by JsonUtil.parseEmoticon, which requires guid, emo_text, emo_code and thumbail and treats
 * the other keys as optional; Serializable, like its Tags.
 */
package com.ixdetec.sop.api.models.open.modelinfos;

import java.io.Serializable;
import java.util.List;

/**
 * One emoticon of the store: code, text and image URLs.
 */
public class Emoticon implements Serializable {
    private String guid;
    private String emoText;
    private String emoCode;
    /**
     * Read from the thumbail key; unlike mainImage it is required, so every parsed emoticon has
     * one.
     */
    private String thumbail;
    /**
     * Null when main_image is absent or JSON null.
     */
    private String mainImage;
    private List<Tags> tags;
    private String package_id;
    private boolean emoji;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getEmoText() {
        return emoText;
    }

    public void setEmoText(String emoText) {
        this.emoText = emoText;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public void setEmoCode(String emoCode) {
        this.emoCode = emoCode;
    }

    public String getThumbail() {
        return thumbail;
    }

    public void setThumbail(String thumbail) {
        this.thumbail = thumbail;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    /**
     * Acts as the setter for the emoji flag despite its name; the flag stays false unless is_emoji
     * is present.
     */
    public void isEmoji(boolean emoji) {
        this.emoji = emoji;
    }
}
