/*
 * Declares one paged query that takes a date string, a page number and a page size.
 */
package com.ralnebex.redpacketsdk.model;

/**
 * 获取指定日期的余额变动列表
 */
public interface MoneyDetailModel {
    void querySigned(String date, int pageNo, int pageSize);
}
