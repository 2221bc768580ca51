/*
 * Clickable text span for the bind-card fragment. A tap opens the in-app web view screen with a
 * webview_from value of 1008. Drawing tints the text button blue and removes the underline.
 */
package com.ralnebex.redpacketui.ui.change;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.activity.RPWebViewActivity;

class AgreementSpan extends ClickableSpan {
    final BindCardFragment owner;

    AgreementSpan(BindCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(owner.context, RPWebViewActivity.class);
        intent.putExtra("webview_from", 1008);
        owner.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Calling super first applies the default link styling, so the color and underline
        // settings after it take effect.
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(owner.context,R.color.button_blue));
        ds.setUnderlineText(false);
    }
}
