/*
 * Describes one emoticon use; JsonUtil.toJson writes it into the usages array as emoji_id,
 * emoji_text and action.
 */
package com.ixdetec.sop.api.models.open.forms;

/**
 * One use of an emoticon, reported to /callback/emojis.
 */
public class EmoticionUsage {
    private String emojiId;
    private String emojiText;
    private String action;
    /**
     * Sent as package_id only when it is neither null nor empty; otherwise that usage object
     * carries no package key.
     */
    private String package_id;

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }
}
