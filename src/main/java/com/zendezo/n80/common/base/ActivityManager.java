/*
 * Keeps a static list of live activities so callers can close all of them, or all but one. It also
 * debounces activity launches with a one-second window shared by every caller, and sets up a
 * transparent status bar with light or dark icons. Activities must call addActivity and
 * removeActivity themselves; nothing here registers them.
 */
package com.zendezo.n80.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

//控制状态栏颜色
//控制移除Activity生命周期
public class ActivityManager {
    /**
     * Shared by all callers. An activity stays listed until removeActivity, finishAll or
     * finishHistory takes it out.
     */
    private static List<Activity> actArr = new ArrayList<Activity>();
    
    public static void addActivity(Activity activity) {
        actArr.add(activity);
    }
    
    public static void removeActivity(Activity activity) {
        actArr.remove(activity);
    }

    /**
     * Calls finish only on activities not already finishing, then empties the list in one step.
     */
    public static void finishAll() {
        for (Activity activity : actArr) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        actArr.clear();
    }

    public static void finishHistory(Activity keepActivity) {
        Iterator<Activity> iterator = actArr.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Skips the kept activity and any that are already finishing. Skipped ones stay in the
            // list; removal goes through the iterator so the loop does not fail on a changed list.
            if (activity == keepActivity || activity.isFinishing()) {
                continue;
            }
            activity.finish();
            iterator.remove();
        }
    }
    
    
    /**
     * 防止多次点击重复启动Activity
     */
    private static  long time = 0;
    /**
     * A call less than 1000 ms after the last accepted one is dropped. With calls at 5000 and 5600
     * ms, the second is dropped; a call at 6000 ms passes, since the gap is not below 1000. time
     * starts at 0, so the first call always passes.
     */
    public static void startActivity(Context context, Intent intent){
        long currentTime = new Date().getTime();
        
        if((currentTime - time)<1000){//设置1秒的时间间隔
            Log.d("HttpUtil_test","我没有启动");
            return;
        }
        
        time = currentTime;
        Log.d("HttpUtil_test","我启动");
        
        context.startActivity(intent);
        
    }
    
    public static void setTransparentStatusBar(String statusColor,Window mWindow){
        // 设置状态栏透明
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flag =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        // statusColor must not be null, since equals is called on it. The value "black" adds the
        // light-status-bar flag, which gives dark icons; any other value keeps light icons.
        if(statusColor.equals("black")){
            flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE  | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        // 设置状态栏字体颜色
        mWindow.getDecorView().setSystemUiVisibility(flag);
        // 设置透明
        mWindow.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Unlike setTransparentStatusBar, omits LAYOUT_FULLSCREEN, so content is laid out below the
     * status bar rather than behind it, and the icons are always dark.
     */
    public static void setBlackStatusBar(String statusColor,Window mWindow){
        // 设置状态栏透明
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 设置状态栏字体颜色深色
        mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE  | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
        // 设置透明
        mWindow.setStatusBarColor(Color.TRANSPARENT);
    }
    
    
    
    
}
