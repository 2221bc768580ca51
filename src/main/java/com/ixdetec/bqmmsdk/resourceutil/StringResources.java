/*
 * Fallback display texts as constants, grouped by screen: DownloadButtonStyles holds the download
 * button's states, the no-network notice and the package-deletion text, and Store holds the
 * store's network-error message and reload button.
 */
package com.ixdetec.bqmmsdk.resourceutil;

/**
 * Texts the SDK shows when the app defines no string of that name.
 */
public class StringResources {

    public static class DownloadButtonStyles {
        public static final String downloadText = "下载";
        public static final String downloadingText = "下载中";
        public static final String downloadedText = "已下载";
        public static final String downloadedProgressText = "";
        public static final String noNetworkText = "网络不可用，请检查网络设置";
        public static final String DELETE_PACKAGE_TEXT = "正在删除...";
    }

    public static class Store {
        public static final String networkErrorText = "网络不给力，请稍后重试";
        public static final String reloadButtonText = "重新加载";
    }
}
