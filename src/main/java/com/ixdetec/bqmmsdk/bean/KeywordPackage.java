package com.ixdetec.bqmmsdk.bean;

/**
 * Reply of the keyword search: the image base URL, the update stamp and the matches as JSON text.
 */
public class KeywordPackage {
    private String baseUrl;
    private String update;
    private String dataList;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getDataList() {
        return dataList;
    }

    public void setDataList(String dataList) {
        this.dataList = dataList;
    }
}
