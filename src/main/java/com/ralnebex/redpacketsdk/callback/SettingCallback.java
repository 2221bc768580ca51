/*
 * Has a single method, called when setting initialization succeeds; no error callback is declared.
 */
package com.ralnebex.redpacketsdk.callback;

public interface SettingCallback {
    /**
     * 初始化设置成功
     */
    void initSettingSuccess();
}
