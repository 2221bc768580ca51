package com.ixdetec.bqmmsdk.resourceutil;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.List;

public class BQMMConstant {
    /** Packages shown in the keyboard before they are downloaded; null while there are none. */
    public static List<EmojiPackage> preloadPackage;

    public static final String IMAGEDOWNLOADER_LOG = "ImageDownloader: ";
}
