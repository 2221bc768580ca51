package com.ixdetec.sop.api.models.open.forms;

import java.util.List;

/**
 * Body of the emoticon lookups by code list.
 */
public class BatchQueryRequest {
    private List<String> codes;

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }
}
