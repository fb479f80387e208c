/*
 * Common base for the app's activities: each one is registered with ActivityManager on creation
 * and removed on destruction, and gets a fixed font scale and, on Android 9 and later, layout into
 * the display cutout.
 */
package com.zendezo.n80;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zendezo.n80.common.base.ActivityManager;

/**
 * 基类Activity（所有Activity都实现了它）
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * 打印日志的TAG
     */
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);

        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // Forcing fontScale to 1.0 makes text ignore the system font size setting.
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets the window draw into the cutout area along the short screen edges.
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    protected int getColorCompat(int color) {
        return ContextCompat.getColor(this, color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }
}
