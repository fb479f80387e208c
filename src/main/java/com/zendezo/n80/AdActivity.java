/*
 * Shows a full-screen splash ad for a short countdown and then opens MainActivity. onCreate shows
 * the image cached from a previous launch, asks the server for the current ad in the background
 * and starts the countdown. The countdown's end, a tap on the skip button, or a return from the ad
 * page all lead to startMain, which finishes this screen. Tapping the image opens the ad page in
 * PageActivity and sets hasGotoAd, so onResume moves on once the user comes back. A newer ad is
 * downloaded and its id, title and path saved, to be shown on the next launch.
 */
package com.zendezo.n80;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zendezo.n80.common.utils.HttpUtil;
import com.zendezo.n80.common.utils.MUtil;
import com.zendezo.n80.main.MainActivity;
import com.zendezo.n80.webview.PageActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private ImageView ad_image;
    private Button ad_timer;
    private CountDownTimer textTimer;
    /**
     * Countdown length in seconds and also the number shown on the skip button; each tick lowers
     * it by one.
     */
    private Integer seconds = 2;
    private Context thisContext;
    /**
     * Set when the ad page is opened, so that coming back to this screen goes straight on to the
     * main screen instead of waiting.
     */
    boolean hasGotoAd = false;
    String adImgPath = "";
    String adImgId = "";
    String adImgTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept as the context for the HTTP request and for startMain.
        thisContext = this;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = getWindow().getDecorView();// 全屏
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.activity_ad);

        ad_image = findViewById(R.id.ad_image);
        ad_timer = findViewById(R.id.ad_timer);
        ad_image.setOnClickListener(this);
        ad_timer.setOnClickListener(this);

        adImgPath = MUtil.FileSimple.load("ad_img_path", this);
        adImgId = MUtil.FileSimple.load("ad_img_id", this);
        adImgTitle = MUtil.FileSimple.load("ad_img_title", this);
        // The cached image is shown only when a path was saved and the file still exists;
        // otherwise the image view is left as the layout set it.
        if(MUtil.isEmpty(adImgPath) == false){
            File file = new File(adImgPath);
            if(file.exists()){
                ad_image.setImageURI(Uri.fromFile(file));
            }
        }

        downLoadAdImg();
        adCountDown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasGotoAd) {
            startMain();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from calling startMain after this screen has been destroyed.
        textTimer.cancel(); //退出后不再跳转
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        //判断点击的是哪个控件
        int id = view.getId();
        if (id == R.id.ad_image) {
            // Taps do nothing until an ad title has been cached; cancelling the timer keeps the
            // countdown from opening the main screen on top of the ad page.
            if(MUtil.isEmpty(adImgTitle) == false){
                textTimer.cancel();
                hasGotoAd = true;
                Intent  intent = new Intent(AdActivity.this,PageActivity.class);
                intent.putExtra("title",adImgTitle);
                intent.putExtra("url",BaseApplication.static_url +"ad_app.html?id="+adImgId);
                intent.putExtra("type", "extend");
                startActivity(intent);
            }
        } else if (id == R.id.ad_timer) {
            textTimer.cancel();
            startMain();
        }
    }

    private void startMain(){
        MUtil.FileSimple.load("token",thisContext);
        Intent intent = new Intent(AdActivity.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // finish removes the splash screen, so Back from the main screen does not return to it.
        finish();
    }

    /**
     * 倒计时
     */
    public void adCountDown() {

        // With seconds at 2 this runs for 2000 ms, ticking every 1000 ms; the first tick lowers
        // seconds from 2 to 1 and shows "跳过 1 s >>".
        textTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long l) {
                seconds--;
                ad_timer.setText("跳过 " + seconds + " s >>");
            }

            @Override
            public void onFinish() {
                startMain();
            }
        };
        textTimer.start();
    }

    public void downLoadAdImg(){
        Map<String,String> map = new HashMap<String, String>();
        // Sends the cached ad id, which is empty when no ad has been saved yet.
        map.put("id",adImgId);
        HttpUtil.postAsy(BaseApplication.server + "index-ad-appAdImgDown",
                map, thisContext, new HttpUtil.httpCallbackListenner() {

                    @Override
                    public void onFinish(String data) {
                        try {
                            String serverData = HttpUtil.dealResJson(data,getApplicationContext());
                            if(MUtil.isEmpty(serverData)){
                                return;
                            }
                            JSONObject jsonObj = HttpUtil.parseJsonObj(serverData);
                            String id = jsonObj.getString("id");
                            if(MUtil.isEmpty(id)){
                                return;
                            }
                            // Stops when the server's ad id matches the cached one, so the same
                            // image is not downloaded again.
                            if(id.equals(adImgId)){
                                return;
                            }
                            String title = jsonObj.getString("title");
                            String img = jsonObj.getString("img");
                                if(MUtil.isEmpty(img)){
                                    return;
                                }
                            final String url = BaseApplication.server + img;
                            // Glide's get blocks until the file has been downloaded, so it runs on
                            // its own thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Context appContext = getApplicationContext();
                                        File file = Glide.with(appContext).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                        String path = file.getPath();
                                        Log.d(TAG, "下载完成" + path);
                                        // The id, title and path are saved only after the download
                                        // succeeds, so a failed download keeps the previous ad and
                                        // the id still differs on the next launch, which triggers
                                        // another try.
                                        MUtil.FileSimple.save("ad_img_id", id, appContext);
                                        MUtil.FileSimple.save("ad_img_title", title, appContext);
                                        MUtil.FileSimple.save("ad_img_path", path, appContext);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }catch (Exception e ){
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
}
