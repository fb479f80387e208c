/*
 * Shows a splash screen with a staged logo-and-cover animation, asks for location permission,
 * checks the server for resource and app updates, then opens the web page activity after a fixed
 * delay. One main-looper handler carries both the animation steps and the delayed jump.
 * jumpScheduled stops startMain from posting twice, and jumped makes goNext run once and makes
 * later animation steps return early. onCreate runs the animation, the version check and startMain
 * in that order, and the version check's callback may call startMain again later. onDestroy drops
 * every post still pending on the handler.
 */
package com.zendezo.n80;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zendezo.n80.common.utils.AmapLocationUtil;
import com.zendezo.n80.common.utils.HttpUtil;
import com.zendezo.n80.common.utils.MUtil;
import com.zendezo.n80.webview.PageActivity;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;

import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class SplashActivity extends BaseActivity {
    /**
     * Time from startMain to goNext. The cover animation ends its last step at about 2750 ms (see
     * startSplashAnimation), just before this.
     */
    private static final long SPLASH_DELAY_MS = 3000L;
    /**
     * Bound to the main looper so every posted runnable can touch views. onDestroy clears it,
     * which cancels the jump and all animation steps together.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once the delayed jump has been posted, so a second startMain call (from the version
     * check callback) posts nothing.
     */
    private boolean jumpScheduled;
    /**
     * Set when goNext actually leaves. Checked by goNext and by each animation step, and saved
     * across recreation.
     */
    private boolean jumped;

    /**
     * A named runnable rather than an inline one, so goNext can remove this exact post with
     * removeCallbacks.
     */
    private final Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };

    private void startMain() { //延时跳转主页
        // Returns without posting if a jump is already queued, already done, or the activity is
        // closing.
        if (jumpScheduled || jumped || isFinishing()) {
            return;
        }
        jumpScheduled = true;

        handler.postDelayed(jumpRunnable, SPLASH_DELAY_MS);
    }

    private void goNext() {
        // Guards against a second run and against running while the activity is already finishing.
        if (jumped || isFinishing()) {
            return;
        }
        jumped = true;
        // Drops any copy of the jump that is still queued, so it cannot fire again.
        handler.removeCallbacks(jumpRunnable);

        String session_id = MUtil.FileSimple.load("token",getBaseContext());
        Intent intent = new Intent(this, PageActivity.class);
        intent.putExtra("title", "APP");
        intent.putExtra("type", "main");
        // A missing or empty saved token sends the user to the login page; otherwise the main
        // index page opens directly.
        if(MUtil.isEmpty(session_id)){
            intent.putExtra("url", "https://203.0.113.10/app2026/login.php?app_env=android");
        }else{
            intent.putExtra("url", "https://203.0.113.10/app2026/index.php?app_env=android");
        }

        startActivity(intent);
        // Finishes the splash so back does not return to it. The fade transition is set right
        // after startActivity and finish so that it applies to this switch.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, a saved jumped=true means the page activity was already started, so
        // this instance closes instead of replaying the splash.
        if (savedInstanceState != null && savedInstanceState.getBoolean("jumped", false)) {
            // 已跳转过则恢复时直接结束
            finish();
            return;
        }

        //全屏设置
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // requestWindowFeature above has to come before setContentView, or the window feature can
        // no longer be requested.
        setContentView(R.layout.activity_splash);

        // 申请定位权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 11004 must match the check in onRequestPermissionsResult. If permission
            // is already granted, no request is made and that callback never runs.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 11004);
        }

        // 动画设置
        startSplashAnimation();

        // 版本检查
        checkVersion();

        // 延时跳转
        startMain();



    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The client that BaseApplication started before the grant was refused and asks again only minutes later.
        if (requestCode == 11004 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first entry (fine location) is checked. Uses the application context so the
            // location client does not hold this short-lived activity.
            new AmapLocationUtil(getApplicationContext()).initLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate tell, after recreation, that the jump already happened.
        outState.putBoolean("jumped", jumped);
        outState.putBoolean("jumpScheduled", jumpScheduled);
    }

    @Override
    protected void onDestroy() {
        // Removes the jump and every animation step still queued, so none runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 启动页动画
    private void startSplashAnimation() {
        final LinearLayout splashContent = findViewById(R.id.splash_content);
        final View splashGlow = findViewById(R.id.splash_glow);
        ImageView splashLogo = findViewById(R.id.splash_logo);

        // coverIds and floatAnims are parallel arrays read with the same index, so both must keep
        // the same length (six here).
        final int[] coverIds = new int[] { R.id.cover1, R.id.cover2, R.id.cover3, R.id.cover4, R.id.cover5, R.id.cover6 };
        final int[] floatAnims = new int[] {
                R.anim.splash_float_1,
                R.anim.splash_float_2,
                R.anim.splash_float_3,
                R.anim.splash_float_2,
                R.anim.splash_float_1,
                R.anim.splash_float_3
        };

        // LOGO 先缩小
        Animation shrink = AnimationUtils.loadAnimation(this, R.anim.splash_logo_shrink);
        // Timeline: the shrink starts now, glow and content appear at 1250 ms, and cover i is
        // revealed at 1250 + 220*i ms. Its float starts 400 ms after that, so cover 5 floats at
        // 1250 + 1100 + 400 = 2750 ms.
        splashLogo.startAnimation(shrink);

        // 然后露出动画
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every delayed step checks this, because a post may outlive the jump until
                // onDestroy clears the handler.
                if (isFinishing() || jumped) {
                    return;
                }
                splashGlow.setVisibility(View.VISIBLE);
                splashGlow.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_fade_in));

                splashContent.setVisibility(View.VISIBLE);
                splashContent.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_slide_up));

                for (int i = 0; i < coverIds.length; i++) {
                    final ImageView cover = findViewById(coverIds[i]);
                    final int floatAnim = floatAnims[i];
                    // Staggers the reveals 220 ms apart: cover 0 at 0 ms, cover 1 at 220 ms, up to
                    // cover 5 at 1100 ms after the content appears.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing() || jumped) {
                                return;
                            }
                            cover.setVisibility(View.VISIBLE);
                            Animation reveal = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_cover_reveal);
                            cover.startAnimation(reveal);

                            // 露出后短暂延时再开始飘浮
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Same guard again, since the float step runs 400 ms after the
                                    // reveal and the jump may have happened in between.
                                    if (isFinishing() || jumped) {
                                        return;
                                    }
                                    cover.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, floatAnim));
                                }
                            }, 400);
                        }
                    }, 220L * i);
                }
            }
        }, 1250L);
    }

    //版本检查
    private void checkVersion(){
        // Locally saved resource version, compared with the server's html_version below.
        final String appHtmlVersion = MUtil.FileSimple.load("htmlVersion",getBaseContext());

        Log.d("HttpUtil","当前app资源版本"+appHtmlVersion);

        // Passing null params makes getRequestData return an empty buffer, so the POST body is
        // empty. The callback runs on the main thread from onPostExecute, and only when no
        // exception occurred.
        HttpUtil.postAsy(BaseApplication.server + "version-index-app2", null, this, new HttpUtil.httpCallbackListenner() {
            @Override
            public void onFinish(String data) {
                try{
                    JSONObject response_json = HttpUtil.parseJsonObj(HttpUtil.dealResJson(data, SplashActivity.this));

                    //获取远端移动资源是否更新
                    String remote_html_version  = response_json.getString("html_version");
                    // Any difference, not only a newer remote value, counts as an update: the new
                    // version is stored and the web view cache is emptied so pages load afresh.
                    if(!appHtmlVersion.equals(remote_html_version)){
                        Log.d("HttpUtil","资源包已自动更新"+remote_html_version);
                        Toast.makeText(SplashActivity.this, "数据资源已自动更新,版本号"+remote_html_version,Toast.LENGTH_SHORT).show();
                        MUtil.FileSimple.save("htmlVersion",remote_html_version,getBaseContext());//覆盖本地HtmlVersion资源版本信息
                        WebViewCacheInterceptorInst.getInstance().clearCache();//清除WebViewCache
                    };

                    //获取远端应用安装包是否更新
                    String remote_and_version = response_json.getString("and_version");
                    String andUrl = response_json.getString("and_url");
                    String title = response_json.getString("title");
                    String des = response_json.getString("des");


                    float applocal_versionF = Float.parseFloat("1.1");
                    // The local app version is the fixed literal 1.1, compared as a float. For
                    // example, a remote "1.2" gives 1.1 < 1.2 and starts the download dialog,
                    // while a remote "1.1" does not.
                    float remoteand_versionF = Float.parseFloat(remote_and_version);

                    //检测APP更新
                    if(applocal_versionF<remoteand_versionF){
                        // When no update is found, startMain is called here, but the onCreate call
                        // has normally already set jumpScheduled, so it returns without posting a
                        // second jump.
                        AllenVersionChecker
                                .getInstance()
                                .downloadOnly(
                                        UIData.create().setTitle(title).setContent(des).setDownloadUrl(andUrl)
                                )
                                .executeMission(getBaseContext());
                    }else{
                        //正常启动
                        startMain();
                    }


                }
                catch(Exception e){
                    // Any failure here (bad JSON, a missing key, a non-numeric version) is only
                    // printed; the jump already scheduled in onCreate still goes ahead.
                    e.printStackTrace();
                }
            }
        });
    }



}
