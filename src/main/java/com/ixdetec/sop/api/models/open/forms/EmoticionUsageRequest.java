/*
 * Groups usages under an optional package id; toJson drops a null or empty packageId and writes
 * null or empty usages as an empty array.
 */
package com.ixdetec.sop.api.models.open.forms;

import java.util.List;

/**
 * Body of /callback/emojis.
 */
public class EmoticionUsageRequest {
    private String packageId;
    private List<EmoticionUsage> usages;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public List<EmoticionUsage> getUsages() {
        return usages;
    }

    public void setUsages(List<EmoticionUsage> usages) {
        this.usages = usages;
    }
}
