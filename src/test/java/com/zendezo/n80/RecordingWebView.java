package com.zendezo.n80;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow: Robolectric's WebView that also keeps every url it was asked to load, in order.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public final List<String> urls = new ArrayList<>();

    @Implementation
    protected void loadUrl(String url) {
        urls.add(url);
        super.loadUrl(url);
    }

    public static List<String> urlsOf(WebView webView) {
        return ((RecordingWebView) Shadow.extract(webView)).urls;
    }
}
