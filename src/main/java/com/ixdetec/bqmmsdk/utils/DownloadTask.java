package com.ixdetec.bqmmsdk.utils;

import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;

/**
 * The state of one package download: the package, files done out of the total, and whether it
 * comes as one zip.
 */
public class DownloadTask {
    public DownloadState state = DownloadState.DOWNLOADING;
    private EmoticonPackage emoticonPackage;
    private int progress;
    private int total;
    private String isDefaultEmoji;
    private boolean zip;

    public enum DownloadState {
        DOWNLOADING, DONE, FAIL
    }

    public EmoticonPackage getPackage() {
        return emoticonPackage;
    }

    public void setEmoticonPackage(EmoticonPackage emoticonPackage) {
        this.emoticonPackage = emoticonPackage;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getIsDefaultEmoji() {
        return isDefaultEmoji;
    }

    public void setIsDefaultEmoji(String isDefaultEmoji) {
        this.isDefaultEmoji = isDefaultEmoji;
    }

    public boolean isZip() {
        return zip;
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }
}
