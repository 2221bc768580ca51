package com.ixdetec.bqmmsdk.utils;

import android.content.Context;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;

import java.io.File;

/**
 * Between the server's package model and the local one.
 */
public class EmojiPackageConverter {

    /** The server model of a local package, with the given download state ("1" downloaded). */
    public static EmoticonPackage toEmoticonPackage(EmojiPackage emojiPackage, String downstate) {
        EmoticonPackage pkg = new EmoticonPackage();
        pkg.setGuid(emojiPackage.getGuid());
        pkg.setName(emojiPackage.getName());
        pkg.setCover(emojiPackage.getCover());
        pkg.setIntro(emojiPackage.getIntro());
        pkg.setIs_emoji(emojiPackage.is_emoji());
        pkg.setDownstate(downstate);
        return pkg;
    }

    /** The local package of a server one; downloaded: its tab icon is the file in its folder. */
    public static EmojiPackage convert(Context context, EmoticonPackage pkg, String isDefaultEmoji, boolean downloaded) {
        EmojiPackage emojiPackage = new EmojiPackage();
        emojiPackage.setGuid(pkg.getGuid());
        emojiPackage.setName(pkg.getName());
        emojiPackage.setCover(pkg.getCover());
        emojiPackage.setIntro(pkg.getIntro());
        emojiPackage.setIs_emoji(pkg.getIs_emoji());
        emojiPackage.setIsDefaultPackage(isDefaultEmoji);
        if (downloaded) {
            File dir = FastClickChecker.getCacheDirectory(context, "mmemoji_cache" + File.separator + pkg.getGuid());
            emojiPackage.setPathofchatIcon(new File(dir, "title_keyboard_icon.png").getAbsolutePath());
        }
        return emojiPackage;
    }
}
