/*
 * Opens the detail screen for a package when its row is clicked. It converts the EmojiPackage into
 * an EmoticonPackage, passes it in the intent under "EmoticionPackages", records an analytics
 * event with the package's guid, and starts the EmojiPackageDetail activity from the adapter's
 * context.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.sdk.analytics.EventTracker;
import com.ixdetec.bqmmsdk.ui.store.EmojiPackageDetail;
import com.ixdetec.bqmmsdk.utils.EmojiPackageConverter;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;

class DetailClickListener implements View.OnClickListener {
    final PackageListAdapter adapter;
    final EmojiPackage emojiPackage;

    DetailClickListener(PackageListAdapter adapter, EmojiPackage emojiPackage) {
        this.adapter = adapter;
        this.emojiPackage = emojiPackage;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, EmojiPackageDetail.class);
        Bundle bundle = new Bundle();
        EmoticonPackage ep = new EmoticonPackage();

        ep = EmojiPackageConverter.toEmoticonPackage(emojiPackage, "1");

        // The key "EmoticionPackages" is used exactly as written here, so the detail activity must
        // read it with the same spelling.
        bundle.putSerializable("EmoticionPackages", ep);
        intent.putExtras(bundle);

        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(ep.getGuid());
        EventTracker.recordEvent(adapter.context, EventTracker.EventType.clickPackageItemOnEmojisPage.toString(), param);
        // The activity is started from the adapter's context.
        adapter.context.startActivity(intent);
    }
}
