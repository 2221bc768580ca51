package com.ralnebex.redpacketui.utils;

/**
 * Pages of a paged list of 12 items a page: 25 items give 3 pages.
 */
public final class PageCountUtils {
    private static final int PAGE_SIZE = 12;
    private static final PageCountUtils INSTANCE = new PageCountUtils();

    public static PageCountUtils getInstance() {
        return INSTANCE;
    }

    public int getPageCount(int totalCount) {
        return (totalCount + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}
