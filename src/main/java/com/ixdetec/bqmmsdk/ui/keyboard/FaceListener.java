package com.ixdetec.bqmmsdk.ui.keyboard;

import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;

/**
 * Told which package of the recommend tab was tapped.
 */
public interface FaceListener {
    void onPackageClick(EmoticonPackage emoticonPackage);
}
