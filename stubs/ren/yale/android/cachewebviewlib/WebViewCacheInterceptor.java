package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * Stand-in (stubs/) for the web resource cache library, which no registry serves, written from the
 * app's calls. A resource whose extension CacheExtensionConfig allows is answered by a matching
 * file under the assets folder when there is one, else fetched once through okhttp and then
 * answered from okhttp's disk cache at the cache path, within its size. Anything else returns
 * null, so the WebView loads it itself.
 */
public class WebViewCacheInterceptor {
    private final Context context;
    private final CacheExtensionConfig extensionConfig;
    private final String assetsDir;
    private final boolean assetsSuffixMod;
    private final OkHttpClient client;
    private final List<String> assetsFiles = new ArrayList<>();

    WebViewCacheInterceptor(Builder builder) {
        context = builder.context;
        extensionConfig = builder.extensionConfig;
        assetsDir = builder.assetsDir;
        assetsSuffixMod = builder.assetsSuffixMod;
        // Static resources are kept whatever the server's cache headers say.
        client = new OkHttpClient.Builder()
                .cache(new Cache(builder.cachePath, builder.cacheSize))
                .connectTimeout(builder.connectTimeoutSecond, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeoutSecond, TimeUnit.SECONDS)
                .addNetworkInterceptor(chain -> chain.proceed(chain.request()).newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "max-age=31536000")
                        .build())
                .build();
    }

    /**
     * Lists the files under the assets folder, as paths relative to it.
     */
    void initAssetsData() {
        assetsFiles.clear();
        listAssets("");
    }

    private void listAssets(String path) {
        try {
            String[] names = context.getAssets().list(path.isEmpty() ? assetsDir : assetsDir + "/" + path);
            if (names == null || names.length == 0) {
                if (!path.isEmpty()) {
                    assetsFiles.add(path);
                }
                return;
            }
            for (String name : names) {
                listAssets(path.isEmpty() ? name : path + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString());
    }

    public WebResourceResponse interceptRequest(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!extensionConfig.canCache(extension)) {
            return null;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            String asset = findAsset(uri.getPath());
            if (asset != null) {
                return new WebResourceResponse(mimeType, null, context.getAssets().open(asset));
            }
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            return new WebResourceResponse(mimeType, null, response.body().byteStream());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The asset that answers a url path: in suffix mode, one whose relative path ends the url
     * path; otherwise one whose relative path is the url path.
     */
    private String findAsset(String path) {
        for (String file : assetsFiles) {
            if (assetsSuffixMod ? path.endsWith("/" + file) : path.equals("/" + file)) {
                return assetsDir + "/" + file;
            }
        }
        return null;
    }

    public void clearCache() {
        try {
            client.cache().evictAll();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private final Context context;
        private File cachePath;
        private long cacheSize;
        private long connectTimeoutSecond;
        private long readTimeoutSecond;
        private CacheExtensionConfig extensionConfig;
        private String assetsDir;
        private boolean assetsSuffixMod;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCachePath(File file) {
            cachePath = file;
            return this;
        }

        /**
         * Dynamic pages are left to the WebView by this stand-in, so the path is not used.
         */
        public Builder setDynamicCachePath(File file) {
            return this;
        }

        public Builder setCacheSize(long size) {
            cacheSize = size;
            return this;
        }

        public Builder setConnectTimeoutSecond(long seconds) {
            connectTimeoutSecond = seconds;
            return this;
        }

        public Builder setReadTimeoutSecond(long seconds) {
            readTimeoutSecond = seconds;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            extensionConfig = config;
            return this;
        }

        public Builder setAssetsDir(String dir) {
            assetsDir = dir;
            return this;
        }

        public Builder isAssetsSuffixMod(boolean suffixMod) {
            assetsSuffixMod = suffixMod;
            return this;
        }
    }
}
