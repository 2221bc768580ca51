package com.yuntongxun.ecsdk.core.storage;

/** Base of the SDK's storages (each wraps one table of the SDK's Database). */
public abstract class BaseStorage {
}
