package com.yuntongxun.ecsdk.im;

/** Search for groups whose id equals, or whose name contains, the keywords. */
public class ECGroupMatch {
    public String keywords;

    public ECGroupMatch(String keywords) {
        this.keywords = keywords;
    }
}
