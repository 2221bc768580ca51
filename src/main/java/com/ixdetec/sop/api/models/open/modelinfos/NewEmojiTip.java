/*
 * Parsed from data by JsonUtil, where both newEmojiCount and newEmojiCountTimestamp are required;
 * a missing one throws JSONException.
 */
package com.ixdetec.sop.api.models.open.modelinfos;

/**
 * How many new emoticons the store has, and since when.
 */
public class NewEmojiTip {
    private int newEmojiCount;
    /**
     * Kept as the raw string from JSON, with no date conversion.
     */
    private String newEmojiCountTimestamp;

    public int getNewEmojiCount() {
        return newEmojiCount;
    }

    public void setNewEmojiCount(int newEmojiCount) {
        this.newEmojiCount = newEmojiCount;
    }

    public String getNewEmojiCountTimestamp() {
        return newEmojiCountTimestamp;
    }

    public void setNewEmojiCountTimestamp(String newEmojiCountTimestamp) {
        this.newEmojiCountTimestamp = newEmojiCountTimestamp;
    }
}
