package com.yuntongxun.ecsdk.core.setup;

/**
 * SDK settings. The file server URL prefixes the relative paths of voice/file messages; it is a
 * setting (default: this machine) that the host points at its file server.
 */
public final class SetupConfig {
    private static String fileServerUrl = "http://127.0.0.1/";

    private SetupConfig() {
    }

    public static String getFileServerUrl() {
        return fileServerUrl;
    }

    public static void setFileServerUrl(String url) {
        fileServerUrl = url;
    }
}
