package com.yuntongxun.ecsdk.core.setup;

/** SDK settings. The file server URL (this machine) prefixes the relative paths of voice/file messages. */
public final class SetupConfig {
    private static final String FILE_SERVER_URL = "http://127.0.0.1/";

    private SetupConfig() {
    }

    public static String getFileServerUrl() {
        return FILE_SERVER_URL;
    }
}
