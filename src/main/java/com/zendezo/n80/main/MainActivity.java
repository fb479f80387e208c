/*
 * Hosts a menu fragment and a set of web page fragments, one per key, inside one activity. The
 * menu calls initPageFragment to switch pages: every known page fragment is hidden, then the
 * chosen one is shown or created, so pages keep their state while hidden. A static reference to
 * the latest created instance lets other classes reach it. A double back press exits through
 * ActivityManager.
 */
package com.zendezo.n80.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zendezo.n80.BaseActivity;
import com.zendezo.n80.R;
import com.zendezo.n80.common.base.ActivityManager;
import com.zendezo.n80.webview.MenuFragment;
import com.zendezo.n80.webview.WebviewFragment;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {

    public interface MainPage {
        void onFragmentResult(int requestCode, int resultCode, Intent data);

        Fragment getFragment();

        void refresh();
    }

    /**
     * Maps fragment tag to page fragment. The tag given when a fragment is added is the same key,
     * which lets onCreate rebuild this map from the fragment manager after recreation.
     */
    private Map<String, WebviewFragment> map = new HashMap<>();
    private static MainActivity mainActivity;
    /**
     * Holds the time of the last back press in whole seconds, and back_num counts presses inside
     * the window. Both are static, so they are shared across instances.
     */
    private static int back_time = 0;
    private static int back_num = 0;
    Fragment nowShowFrag = null;

    public static MainActivity getInstance() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setStatusBarColor(Color.parseColor("#242321"));
        this.getWindow().setNavigationBarColor(Color.parseColor("#242321"));

        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the menu fragment itself, so the menu is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            initMenuFragment();
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) { //恢复时找回各页
            if (fragment instanceof WebviewFragment) {
                map.put(fragment.getTag(), (WebviewFragment) fragment);
            }
        }
        mainActivity = this;
    }

    private void initMenuFragment() {
        MenuFragment menuFragment = new MenuFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.menu_frame, menuFragment);
        transaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initPageFragment(String key, String url) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String key2 : map.keySet()) {
            transaction.hide(map.get(key2));
        }
        WebviewFragment tmpFrag;
        // Choosing the page already on screen reloads it: picking key "home" twice in a row calls
        // refresh on the second pick. nowShowFrag starts null after recreation, so the first
        // reselection there only shows the page.
        if (map.get(key) != null) {
            tmpFrag = map.get(key);
            if (nowShowFrag == tmpFrag) {
                tmpFrag.refresh();
            }
            transaction.show(tmpFrag);
        } else {
            tmpFrag = new WebviewFragment(url);
            map.put(key, tmpFrag);
            transaction.add(R.id.web_frame, tmpFrag, key);
        }
        nowShowFrag = tmpFrag;
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int time = (int) (System.currentTimeMillis() / 1000);
            // Example: presses at second 100 and 102 differ by 2, so back_num reaches 2 and the
            // app closes. A second press at 104 differs by 4, resets the count to 1 and shows the
            // prompt again.
            if (time - back_time < 3) {
                back_num++;
            } else {
                back_num = 1;
            }
            back_time = time;
            if (back_num > 1) {
                ActivityManager.finishAll();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and each page fragment receives them, hidden ones
        // included.
        if (resultCode == RESULT_OK) {
            for (String key : map.keySet()) {
                map.get(key).onFragmentResult(requestCode, resultCode, data);
            }
        }
    }
}
