package com.allenliu.versionchecklib.v2.builder;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Stand-in (stubs/) for the app update library's download mission, which no registry serves:
 * executeMission downloads the package at the download url, with that title and content, through
 * Android's DownloadManager.
 */
public class DownloadBuilder {
    private final UIData uiData;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public void executeMission(Context context) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uiData.downloadUrl))
                .setTitle(uiData.title)
                .setDescription(uiData.content)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
