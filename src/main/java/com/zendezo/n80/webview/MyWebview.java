/*
 * Contract for hosts of a WebView, giving shared helpers their context, activity, WebView, refresh
 * control and screenshot.
 */
package com.zendezo.n80.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public interface MyWebview {
    Context getContext();
    Activity getActivity();
    WebView getWebview();
    void refresh();
    void setRefresh(boolean enabled);
    void webviewCutShotImg();
}
