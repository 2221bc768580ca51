package com.ixdetec.sop.api.models.open.modelinfos;

import java.io.Serializable;

/**
 * A label of a package or an emoticon.
 */
public class Tags implements Serializable {
    private String guid;
    private String label;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
