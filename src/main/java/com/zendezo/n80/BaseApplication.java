/*
 * Holds app-wide static settings and starts shared services when the process starts. onCreate
 * fixes the font scale, stores the instance and application context for the static getters, and
 * suppresses the hidden-API warning dialog through reflection. It then configures the WebView
 * cache interceptor with an offline assets folder, registers the WeChat API and starts location.
 */
package com.zendezo.n80;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.zendezo.n80.common.utils.AmapLocationUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * BaseApplication (Application句柄，用于获取application context)
 */
public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    private static BaseApplication instance;
    private static Context mContext;
    public static String app_name = "商城";
    public static String app_color = "#772020";
    public static String app_welcome_img = "";
    public static String pushToken;
        public static String server = "https://shop.example/";
    public static String static_url = server + "ceshi/";
    public static String token = "";

    //wx接口
    public static final String wexinAppid = "YOUR_WECHAT_APP_ID";
    /**
     * Set by wxopen during onCreate and null before that.
     */
    public static IWXAPI wxApi;


    private void wxopen() {
        wxApi = WXAPIFactory.createWXAPI(this, wexinAppid, false);
        wxApi.registerApp(wexinAppid);
    }

    /**
     * Returns null until onCreate has run; getContext behaves the same way.
     */
    public static BaseApplication instance() {
        return instance;
    }


    @Override
    public void onCreate() {
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());


        instance = this;
        mContext = getApplicationContext();//初始化mContext

        //补齐 android 9.0 反射dialog
        closeAndroidPDialog();

        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        // The cache size is 1024 * 1024 * 500 = 524,288,000 bytes, that is 500 MB.
        builder.setCachePath(new File(getCacheDir(), "cache_path_name"))
                .setDynamicCachePath(new File(getCacheDir(),"dynamic_webview_cache"))
                .setCacheSize(1024 * 1024 * 500) //设置本地缓存大小
                .setConnectTimeoutSecond(20) // 网络超时
                .setReadTimeoutSecond(20);
        CacheExtensionConfig cacheConfig = new CacheExtensionConfig(); // 设置可以缓存的拓展名
        // Adds these extensions to the set of file types the interceptor may cache.
        cacheConfig.addExtension("ttf")
                .addExtension("json")
                .addExtension("mp4")
                .addExtension("mp3")
                .addExtension("wmv");
        builder.setCacheExtensionConfig(cacheConfig);
        // When the network is unavailable, the interceptor serves files from the assets folder
        // "m".
        builder.setAssetsDir("m"); // 无网络的时候使用的assets数据文件夹
        builder.isAssetsSuffixMod(true); // assets 访问url是否是相对路径
        WebViewCacheInterceptorInst.getInstance().init(builder); //初始化拦截器
        // Runs after init so the interceptor is configured before the assets data is prepared.
        WebViewCacheInterceptorInst.getInstance().initAssetsData(); // 首次使用开始解压安装文件
        super.onCreate();
        wxopen();
        new AmapLocationUtil(this).initLocation(); //启动定位
        load3dModel();
    }

    public static Context getContext() {
        return mContext;
    }


    public void load3dModel(){
    }


    /**
     * 补齐 android 9.0 反射dialog
     */
    private void closeAndroidPDialog(){
        try {
            // Makes the PackageParser$Package constructor accessible; any failure, such as the
            // class being absent, is printed and ignored so startup continues.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Sets mHiddenApiWarningShown to true on the current ActivityThread, so the system
            // treats its hidden-API warning dialog as already shown; any failure is only printed.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
