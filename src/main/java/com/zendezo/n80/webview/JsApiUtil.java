/*
 * Exposes native actions to page scripts through a WebView bridge. Each @JavascriptInterface
 * method can be called from JavaScript and runs off the UI thread, so methods that touch views
 * post their work with runOnUiThread or through the main-looper handler. Results go back to the
 * page by loading a javascript: URL that calls a page-side function, with arguments escaped by
 * JSONObject.quote. Navigation, opening pages for a result, finishing with returned data, storage,
 * location, audio, QR scanning and payment all use the activity, context and WebView taken from
 * the MyWebview owner at construction.
 */
package com.zendezo.n80.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zendezo.n80.BaseApplication;
import com.zendezo.n80.R;
import com.zendezo.n80.common.utils.AmapLocationUtil;
import com.zendezo.n80.common.utils.HttpUtil;
import com.zendezo.n80.common.utils.MUtil;
import com.zendezo.n80.main.MainActivity;
import com.google.zxing.activity.CaptureActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class JsApiUtil {

    /**
     * These are message and request codes. LOCATION is the what value the handler acts on, and
     * PAGE_RETURN is the request code used when openUrl starts a page.
     */
    public static final int LOGIN = 9901;
    public static final int LOCATION = 1;
    public static final int RIGHTBTN = 3;
    public static final int PAGE_RETURN = 1901;
    public static final int REFRESH_PAGE = 31;


    public static final int LOADING_SHOW = 2001;
    public static final int LOADING_HIDE = 2002;
    public static final int ALIPAY_SDK_PAY_FLAG = 91;
    public static final int GET_LOCATION_INFO = 15;
    public static final int SCREEN_CAPTURE_REQUEST = 9001;

    private Activity activity;
    private Context context;
    private WebView webView;
    private Handler handler;
    private Dialog loadingDialog;

    public String take_photo_flag;

    private int face_check_uid;
    private String face_check_ticket;
    private String face_check_sucurl;

    private MyWebview myWebview;

    /**
     * Captures the context, activity and WebView once from the owner, so every later bridge call
     * works against that same owner.
     */
    public JsApiUtil(MyWebview webview) {
        myWebview = webview;
        context = myWebview.getContext();
        activity = myWebview.getActivity();
        webView = myWebview.getWebview();
        // Bound to the main looper so that navigation requested from the bridge thread runs on the
        // UI thread, where WebView and activity calls must happen.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == LOCATION) { //在当前页打开地址
                    WebObj webObj = (WebObj) msg.obj;
                    // There are three outcomes. A PageActivity owner reloads itself with the new
                    // title and URL. Any other owner loads app-site URLs in its own WebView. Any
                    // remaining URL opens a new PageActivity carrying only the url extra.
                    if (myWebview instanceof PageActivity) {
                        ((PageActivity) myWebview).reloadWebview(webObj.getTitle(), webObj.getUrl());
                    } else if (PageActivity.isAppSite(webObj.getUrl())) {
                        myWebview.getWebview().loadUrl(webObj.getUrl());
                    } else { // 外站地址另开不带 jt_link 的页面
                        activity.startActivity(new Intent(context, PageActivity.class).putExtra("url", webObj.getUrl()));
                    }
                }
            }
        };
    }

    @JavascriptInterface
    public void changeMenu(int menu_id) {
        // Switching menus touches fragments, so the click is moved onto the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MenuFragment.getInstance().clickMenu(menu_id);
            }
        });
    }

    @JavascriptInterface
    public String isAppEnv() {
        // Fixed marker that lets the page tell it is running inside the Android app.
        return "android";
    }

    @JavascriptInterface
    public void clearCache() {
        WebViewCacheInterceptorInst.getInstance().clearCache();
        Toast.makeText(context, "缓存已清除", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void alert(String title, String msg) {
        MUtil.alert(context, title, msg);
    }

    @JavascriptInterface
    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void storage_set(String key, String value) {
        MUtil.FileSimple.save(key, value, context);
    }

    @JavascriptInterface
    public void storage_get(String key) {
        // The file read happens on the bridge thread, and only the page callback is posted to the
        // UI thread. A null key or value reaches the page as the text null via String.valueOf.
        final String res = MUtil.FileSimple.load(key, context);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 转义后作为 JS 字符串字面量传入
                webView.loadUrl("javascript:jt_callback.storage_get(" + JSONObject.quote(String.valueOf(key)) + ", "
                        + JSONObject.quote(String.valueOf(res)) + ")");
            }
        });
    }

    @JavascriptInterface
    public void hideLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.hideLoding();
            }
        });
    }

    @JavascriptInterface
    public void showLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.showLoding(context);
            }
        });
    }

    @JavascriptInterface
    public void loginOut() {
        // Logging out only overwrites the stored token; nothing else is cleared here.
        MUtil.FileSimple.save("token", "", context);
    }

    @JavascriptInterface
    public void openMain() {
        Intent intent = new Intent(context, MainActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void getLocation() {
        // Reads the last fix cached in AmapLocationUtil's static fields rather than requesting a
        // new one, so the values may be stale or null.
        String last_time = AmapLocationUtil.last_time;
        String last_addr = String.valueOf(AmapLocationUtil.last_addr).replace("'", "\\'"); //转义单引号
        Double x = AmapLocationUtil.x;
        Double y = AmapLocationUtil.y;
        Double z = AmapLocationUtil.z;
        String province = String.valueOf(AmapLocationUtil.province).replace("'", "\\'");
        String city = String.valueOf(AmapLocationUtil.city).replace("'", "\\'");
        // Builds an object literal with single-quoted keys and values, which is why single quotes
        // in the text fields are escaped above; null coordinates appear as 'null'. The whole text
        // is quoted again at the call below, so the page receives one string, not an object.
        final String retStr = "{" +
                "'last_time':'" + last_time + "'," +
                "'last_addr':'" + last_addr + "'," +
                "'x':'" + x + "'," +
                "'y':'" + y + "'," +
                "'z':'" + z + "'," +
                "'province':'" + province + "'," +
                "'city':'" + city + "'" +
                "}";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:jsapi_location(" + JSONObject.quote(retStr) + ")");
            }
        });
    }

    @JavascriptInterface
    public void playAudio(String data) {
        // Each call creates its own player. The player starts once asynchronous preparation ends
        // and is released on completion or error, so players are not reused across calls.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(data);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    mediaPlayer.release();
                    return true;
                }
            });
        } catch (IOException e) {
            // If the data source cannot be set, the listeners were never attached, so the player
            // is released here.
            mediaPlayer.release();
            e.printStackTrace();
        }
    }

    /**
     * Title and URL pair carried as Message.obj from locationUrl to the handler.
     */
    public static class WebObj {
        private String title;
        private String url;

        public WebObj(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    @JavascriptInterface
    public void locationUrl(String title, String url) {
        // Navigation is handed to the main-looper handler, since WebView calls must run on the UI
        // thread.
        Message msg = new Message();
        msg.what = LOCATION;
        msg.obj = new WebObj(title, url);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openUrl(final String title, final String url, final String type) {
        // Opens a PageActivity for a result under PAGE_RETURN. A type of "main" adds
        // FLAG_ACTIVITY_NO_ANIMATION, and a null type throws at equals before anything starts.
        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        if (type.equals("main")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivityForResult(intent, PAGE_RETURN);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @JavascriptInterface
    public void openUrl(final String title, final String url, final String type, final String rightBtn) {
        // Same as the three-argument overload, plus a rightBtnText extra for the opened page.
        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("rightBtnText", rightBtn);
        intent.putExtra("type", type);
        if (type.equals("main")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivityForResult(intent, PAGE_RETURN);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @JavascriptInterface
    public void openWeb(String url) {
        // Hands the URL to whatever app handles ACTION_VIEW, outside this app's WebView.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void finish(String data) {
        // A result is set only for non-empty data, so finishing without data leaves the activity's
        // result as it was. When data is set, the caller that opened this page with PAGE_RETURN
        // receives it as data_return.
        if (!MUtil.isEmpty(data)) {
            Intent intent = new Intent();
            intent.putExtra("data_return", data);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
        activity.overridePendingTransition(R.anim.exit_anim_left, R.anim.exit_anim_right);
    }

    @JavascriptInterface
    public void callPhone(String phone) {
        // ACTION_DIAL only fills in the dialer, so the user still places the call.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + phone));
        context.startActivity(dialIntent);
    }

    @JavascriptInterface
    public void copy(String str, String msg) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(str);
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }



    protected Uri createImageUri() {
        // The file name uses the current millisecond time under a temp folder on external storage,
        // so 12345 gives temp/12345.jpg. Only the folder is created, not the file.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }




    @JavascriptInterface
    public void scanQrCode(String call_back) {
        // Without camera permission, the request is made under code 11003 and the scanner does not
        // open, so the page must call again once permission is granted. With permission, the
        // scanner starts under code 11002. Both outcomes reach the hosting activity.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    11003);
        } else {          //有权限直接打开扫码界面
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivityForResult(intent, 11002);
        }
    }

    @JavascriptInterface
    public void faceCheck(int uid, String ticket, String sucurl) {
    }

    @JavascriptInterface
    public void get_push_token() {
        // A token that was never saved reaches jsapi_get_push_token as the text null, produced by
        // String.valueOf.
        final String token = MUtil.FileSimple.load("push_token", context);
        final WebView webview = myWebview.getWebview();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                webview.loadUrl("javascript:jsapi_get_push_token(" + JSONObject.quote(String.valueOf(token)) + ")");
            }
        });
    }

    @JavascriptInterface
    public void pay_alipay(String orderId) {
    }

    @JavascriptInterface
    public void pay_weixin(String orderId) {
        final IWXAPI msgApi = BaseApplication.wxApi;
        // The server receives only the order ID and returns the fields the payment request needs,
        // including its sign value.
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("orderId", orderId);
        HttpUtil.postAsy(BaseApplication.server + "index-Appwxpay-weixin_pay", postData, context,
                new HttpUtil.httpCallbackListenner() {
                    @Override
                    public void onFinish(String response) {
                        try {
                            String data = HttpUtil.dealResJson(response, context);
                            Log.d("HttpUtil", data);
                            JSONObject result = HttpUtil.parseJsonObj(data);
                            // getString throws when a key is absent, so a missing appid goes to
                            // the catch branch and its second failure toast. Only an appid that is
                            // present but empty reaches the first toast.
                            String resAppId = result.getString("appid");
                            if (MUtil.isEmpty(resAppId)) {
                                Toast.makeText(context, "订单获取失败", Toast.LENGTH_SHORT).show();
                            } else {
                                PayReq request = new PayReq();
                                request.appId = result.getString("appid");
                                request.partnerId = result.getString("partnerid");
                                request.prepayId = result.getString("prepayid");
                                // packageValue is a fixed string, not a server field.
                                request.packageValue = "Sign=WXPay";
                                request.nonceStr = result.getString("noncestr");
                                request.timeStamp = result.getString("timestamp");
                                request.sign = result.getString("sign");
                                msgApi.sendReq(request);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "订单获取失败2", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @JavascriptInterface
    public void reFreshPage() {
        // refresh belongs to the owner and may touch views, so it runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebview.refresh();
            }
        });
    }

    @JavascriptInterface
    public void shareImage(float x, float y, float w, float h) {
    }

    private Bitmap captureWebView(WebView webView, float x, float y, float w, float h) {
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = null;
        int width = webView.getWidth();
        int height = webView.getHeight();
        // A WebView with no measured size yields a null bitmap instead of failing in createBitmap.
        if ((width > 0) && (height > 0)) {
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            snapShot.draw(canvas);
            float xx = x * width;
            float yy = y * width;
            float ww = w * width;
            float hh = h * width;
            canvas.clipRect(xx, yy, ww, height - h - yy);
            bmp = Bitmap.createBitmap(bmp, (int) xx, (int) yy, (int) (width - xx - ww), (int) hh);
        }
        return bmp;
    }

    @JavascriptInterface
    public void imLogin(int UserId) {
    }

    @JavascriptInterface
    public void imStartChat(int UserId, String YxUserId) {
    }

    @JavascriptInterface
    public void imStartCall(int UserId, String YxUserId) {
    }


    @JavascriptInterface
    public void imUpdateInfo(int UserId, String User_name, String User_Portrait) {
    }

    @JavascriptInterface
    public void login() {
    }

    @JavascriptInterface
    public void wxShareText(String text) {
    }

    @JavascriptInterface
    public void wxShareUrl(String title, String desc, String icon, String url) {
    }

    @JavascriptInterface
    public void setRightText(String text) {
    }

}
