/*
 * Static helpers used across the app: a string store kept in SharedPreferences, a null-or-empty
 * check, a one-button dialog and a millisecond-to-text formatter.
 */
package com.zendezo.n80.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具：本地键值存储、空字符串判断、提示框、时间格式化
 */
public class MUtil {

    /**
     * The app's small key-value store, kept in SharedPreferences so values outlive a restart.
     * A key never saved loads as "".
     */
    public static class FileSimple {
        /**
         * save and load both open the preferences file by this name, so renaming it leaves earlier
         * values unreadable.
         */
        private static final String NAME = "FileSimple";

        public static void save(String key, String value, Context context) {
            SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // a load right after sees the new value.
            sp.edit().putString(key, value).apply();
        }

        public static String load(String key, Context context) {
            SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            return sp.getString(key, "");
        }
    }

    public static boolean isEmpty(String str) {
        // null and "" count as empty; a string of spaces does not.
        return str == null || str.isEmpty();
    }

    public static void alert(Context context, String title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    public static class DateFormat {
        public static String formatUTC(long millis, String pattern) {
            // A new formatter on each call, so no SimpleDateFormat instance is shared between
            // threads.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            return format.format(new Date(millis));
        }
    }
}
