/*
 * Checks that WebActivity.startAty passes a URL and a title through its intent, so that the built
 * screen loads that URL in its WebView and shows the title in the support action bar.
 */
package com.fenlatro.patient.ui.common;

import android.app.Activity;
import android.webkit.WebView;

import com.fenlatro.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void opensTheUrlUnderItsTitle() {
        Activity host = Robolectric.setupActivity(Activity.class);
        WebActivity.startAty(host, "山西挂号", "http://127.0.0.1:18080/web/yygh");
        WebActivity aty = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = (WebView) aty.findViewById(R.id.webview);
        // The WebView shadow records the last URL passed to it, so the check needs no network
        // access.
        assertEquals("http://127.0.0.1:18080/web/yygh", shadowOf(web).getLastLoadedUrl());
        assertEquals("山西挂号", aty.getSupportActionBar().getTitle().toString());
    }
}
