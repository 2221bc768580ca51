/*
 * Opens the EmojiPackageDetail screen for the tapped store row. The package at the stored group
 * and child positions is passed as a Serializable extra under the key "EmoticionPackages", and a
 * clickPackageItemOnShopPage event is then logged with the category and package guids.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdetec.bqmmsdk.sdk.analytics.EventTracker;
import com.ixdetec.bqmmsdk.ui.store.EmojiPackageDetail;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.io.Serializable;

class PackageDetailClickListener implements View.OnClickListener {

    final ExpandableEmojiPackageAdapter adapter;
    final int groupPosition;
    final int childPosition;

    PackageDetailClickListener(ExpandableEmojiPackageAdapter a, int gp, int cp) {
        this.adapter = a;
        this.groupPosition = gp;
        this.childPosition = cp;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, EmojiPackageDetail.class);
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException if the package object is not Serializable.
        bundle.putSerializable("EmoticionPackages", (Serializable) adapter.categories.get(groupPosition).getEmoticonPackages().get(childPosition));
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);

        BQMMEventParam param = new BQMMEventParam();
        param.setCategoryId(adapter.categories.get(groupPosition).getGuid());
        param.setPackageId(adapter.categories.get(groupPosition).getEmoticonPackages().get(childPosition).getGuid());
        // Logged as one-based, so the first package in a category reports index 1.
        param.setIndex(childPosition + 1);
        param.setPromotion(adapter.categories.get(groupPosition).getEmoticonPackages().get(childPosition).getPromotion());
        EventTracker.recordEvent(adapter.context, EventTracker.EventType.clickPackageItemOnShopPage.toString(), param);
    }
}
