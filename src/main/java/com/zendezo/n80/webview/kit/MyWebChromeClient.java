/*
 * Routes a page's file-input request to the system picker and returns the picked URIs to the page.
 * onShowFileChooser stores the page's callback and starts the picker for a result. The hosting
 * Activity must forward onActivityResult to onChooseFileActivityResultAboveL. That method answers
 * the stored callback once and then clears it.
 */
package com.zendezo.n80.webview.kit;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页 <input type=file> 选择文件：打开系统文件选择，结果由 Activity 的 onActivityResult 交回
 */
public class MyWebChromeClient extends WebChromeClient {
    /**
     * The request code the picker is started with; the result handler ignores any other code.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * The page's pending callback; set when the picker opens and set back to null once answered.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;

    private Activity activity;

    public MyWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Replaces any earlier callback that was not answered.
        uploadMessageAboveL = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Accepts files of any MIME type.
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_RESULT_CODE);
        // Returning true tells WebView the app will call filePathCallback itself.
        return true;
    }

    /**
     * Hands the chosen file(s) to the page, or null when the pick was cancelled, so the page can
     * ask again.
     */
    public void onChooseFileActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ClipData clipData = intent.getClipData();
            // A multi-file pick arrives in ClipData, while a single pick may only set getData();
            // both shapes give the page a Uri[].
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            } else if (intent.getData() != null) {
                results = new Uri[]{intent.getData()};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        // Clearing the callback means a second result with the same code returns early instead of
        // calling the page twice.
        uploadMessageAboveL = null;
    }
}
