package com.yuntongxun.ecsdk.core.sqlite;

/** A storage's tables and indexes, created by Database when it opens. */
public interface TableCreator {
    String[] getCreateSql();
}
