/*
 * Checks that ShowWActivity loads the page given in its "url" extra into its WebView, finishes
 * when the close image is clicked, and loads nothing when started without the extra.
 */
package com.open.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowWActivityTest {

    @Test
    public void showsTheUrlAndTheCloseImageFinishes() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1/page.html");
        ShowWActivity activity = Robolectric.buildActivity(ShowWActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wShow);
        // Robolectric's shadow WebView keeps the last URL passed to it, so this confirms the extra
        // reaches the WebView unchanged.
        assertEquals("http://127.0.0.1/page.html", shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.ivClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAUrlNothingLoads() {
        ActivityController<ShowWActivity> controller = Robolectric.buildActivity(ShowWActivity.class).setup();
        // A plain launch intent carries no url extra, so no URL may have been handed to the
        // WebView.
        assertNull(shadowOf((WebView) controller.get().findViewById(R.id.wShow)).getLastLoadedUrl());
    }
}
