/*
 * Activity that shows one web page, named by the launching intent, in a WebView with
 * pull-to-refresh and an error page. onCreate reads the intent, then webViewinit configures the
 * WebView, attaches the jt_link bridge only for app-site pages or the main page, appends the
 * stored token to app-site addresses and loads the page. Its WebViewClient routes requests through
 * the web cache, opens main-frame links to other sites in a new PageActivity, injects the
 * environment and token when a page finishes, and toggles the error page. File choosing, QR
 * scanning and returning pages report back through onActivityResult.
 */
package com.zendezo.n80.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zendezo.n80.BaseActivity;
import com.zendezo.n80.BaseApplication;
import com.zendezo.n80.R;
import com.zendezo.n80.common.base.ActivityManager;
import com.zendezo.n80.common.utils.HttpUtil;
import com.zendezo.n80.common.utils.MUtil;
import com.zendezo.n80.common.view.MyRefreshLayout;
import com.zendezo.n80.databinding.ActivityPageBinding;
import com.zendezo.n80.webview.kit.MyWebChromeClient;
import com.google.zxing.activity.CaptureActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class PageActivity extends BaseActivity implements MyWebview {
    /**
     * Shared by all instances: the second of the last back press on a main page, and how many
     * presses came less than 3 seconds apart.
     */
    private static int back_time;
    private static int back_num;

    private ActivityPageBinding binding;

    private WebView webView;
    private MyWebChromeClient myWebChromeClient;

    RelativeLayout titleBarLayout;
    RelativeLayout errorPage;
    MyRefreshLayout refreshLayout;

    private String httpSite;
    private String theTitle;
    private String rightBtnText;
    private JsApiUtil jsApiUtil;
    private Dialog loadingDialog = null;
    /**
     * True only when the intent type is main; it makes back presses exit the app and always grants
     * the jt_link bridge.
     */
    private Boolean isRootMenu = false;
    private String pageType = "normal";

    @Override
    public WebView getWebview() {
        return this.webView;
    }

    @Override
    public void refresh() {
        // Turns the spinner on itself because this can be called without a pull gesture;
        // onPageFinished turns it off.
        refreshLayout.setRefreshing(true);
        webView.reload();
    }

    @Override
    public void setRefresh(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    private void bindView() {
        this.titleBarLayout = binding.titleBar;
        this.errorPage = binding.errorPage;
        this.refreshLayout = binding.refreshLayout;

        binding.refreshWebview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-runs the whole setup and load of the current address; onPageStarted then
                // hides the error page.
                webViewinit();
            }
        });
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 防止字体随手机系统改变
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // Pinned before the layout is inflated so text sizes here ignore the system font scale.
        config.fontScale = 1;//设置正常字体大小的倍数
        res.updateConfiguration(config, res.getDisplayMetrics());

        // Must run before webViewinit, which reads httpSite and isRootMenu.
        this.getTransData(); //获取传递过来的数据
        this.binding = ActivityPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.webViewinit();
        this.bindView();

        refreshLayout.setColorSchemeResources(R.color.refreshBtn, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(() -> refresh());

        getWindow().setStatusBarColor(Color.parseColor("#000000"));
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
    }

    private boolean getTransData() {
        Intent aintent = this.getIntent();
        String tTitle = aintent.getStringExtra("title");
        String tSite = aintent.getStringExtra("url");
        String rBtnText = aintent.getStringExtra("rightBtnText");
        String tPageType = aintent.getStringExtra("type");
        // Type main marks the root page; any other non-null type is kept as given with isRootMenu
        // left false, and a missing type becomes normal.
        if ("main".equals(tPageType)) {
            isRootMenu = true;
        } else if (tPageType != null) {
        } else {
            isRootMenu = false;
            tPageType = "normal";
        }

        this.httpSite = tSite;
        this.theTitle = tTitle;
        this.rightBtnText = rBtnText;
        this.pageType = tPageType;

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers of all WebViews in the process, not only this one;
        // onResume resumes them.
        if (this.webView != null) {
            this.webView.onPause();
            this.webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looks the WebView up again before resuming it and calling the page's resume function.
        this.reBind();
        if (this.webView != null) {
            this.webView.onResume();
            this.webView.resumeTimers();
        }
        this.webView.loadUrl("javascript:resume();");
    }

    private void reBind() {
        this.webView = findViewById(R.id.webView);
    }

    /**
     * Reuses this activity for another page; webViewinit re-checks the new address so the bridge
     * is added or removed to match.
     */
    public void reloadWebview(final String title, final String site) {
        this.theTitle = title;
        this.httpSite = site;
        this.webViewinit();
    }

    private void webViewinit() {
        // The loading indicator shown here is hidden in onPageFinished, or in onDestroy if the
        // activity closes first.
        HttpUtil.showLoding(this);
        this.webView = findViewById(R.id.webView);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.setWebViewClient(this.webView);
        this.myWebChromeClient = new MyWebChromeClient(this);
        this.webView.setWebChromeClient(myWebChromeClient);

        WebSettings webSettings = this.webView.getSettings();
        // JavaScript must be on for the jt_link bridge and for the scripts injected in
        // onPageFinished.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        this.getCacheDir().getAbsolutePath();

        String token = MUtil.FileSimple.load("token", this.getContext());
        boolean appSite = isAppSite(this.httpSite);

        Log.d("HttpUtil_webviewpage", this.httpSite);

        // Removing the interface matters on a reload, since an earlier app-site page may have
        // added it to this same WebView. A null jsApiUtil also tells shouldOverrideUrlLoading that
        // this page has no bridge.
        if (appSite || isRootMenu) { // jt_link 只给本站页面和主页面
            this.jsApiUtil = new JsApiUtil(this);
            this.webView.addJavascriptInterface(this.jsApiUtil, "jt_link");
        } else {
            this.jsApiUtil = null;
            this.webView.removeJavascriptInterface("jt_link");
        }
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // 地址已带参数时用 & 拼接 token，否则用 ?
        if (!appSite) {
            this.webView.loadUrl(this.httpSite);
        } else if(this.httpSite.indexOf("?") > 0){
            this.webView.loadUrl(this.httpSite + "&token=" + token);
        }else{
            this.webView.loadUrl(this.httpSite + "?token=" + token);
        }

    }

    /**
     * True when scheme and host equal those of BaseApplication.static_url, ignoring case; path,
     * port and query are not compared, and an address without scheme or host gives false.
     */
    static boolean isAppSite(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(BaseApplication.static_url);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost());
    }

    private void setWebViewClient(WebView webView) { //使用缓存
        webView.setWebViewClient(new WebViewClient() {
            // Set on a main-frame error, cleared when a page starts, and read when it finishes to
            // choose between page and error view.
            private Boolean hasError = false;

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // 拦截url,交给WebViewCache处理
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // 拦截url,交给WebViewCache处理
                Log.d("shouldInterceptRequest", url);
                // Older single-string form of the intercept callback, sent to the same cache.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 带 jt_link 的页面不进入外站，外站地址另开不带 jt_link 的页面
                String url = request.getUrl().toString();
                // Returning false lets this WebView load the address itself: when the page has no
                // bridge, for subframes, for app-site addresses, or for the current page's host.
                // Any other main-frame address opens a new PageActivity carrying only url, so it
                // gets type normal and, not being an app site, no bridge.
                if (jsApiUtil == null || !request.isForMainFrame() || isAppSite(url)
                        || String.valueOf(request.getUrl().getHost()).equalsIgnoreCase(Uri.parse(httpSite).getHost())) {
                    return false;
                }
                startActivity(new Intent(PageActivity.this, PageActivity.class).putExtra("url", url));
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Subresource errors, such as a failed image, are only logged.
                if (request.isForMainFrame()) { //只有页面本身出错才显示错误页
                    hasError = true;
                }
                Log.e("WebResourceError", request.getUrl() + " -- " + error.getDescription().toString());
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("HttpUtil", url);
                errorPage.setVisibility(View.GONE);
                hasError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs for every finished page; the token goes into localStorage only for app-site
                // pages and only when one is stored.
                webView.loadUrl("javascript:setAppEnv(  'android');");
                String token = MUtil.FileSimple.load("token", getContext());
                if (isAppSite(url) && !MUtil.isEmpty(token)) {
                    webView.loadUrl("javascript:localStorage.setItem('token', '" + token + "');");
                }
                // On error the title bar and error page appear and the WebView is made invisible
                // but keeps its space; on success the title bar is hidden.
                if (hasError) {
                    titleBarLayout.setVisibility(View.VISIBLE);
                    errorPage.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                } else {
                    titleBarLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }

                refreshLayout.setRefreshing(false);
                // Pairs with the showLoding call in webViewinit.
                HttpUtil.hideLoding();
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Presses are timed in whole seconds: a press at second 100 sets back_num to 1 and shows a
        // hint, one at 102 makes it 2 and closes every activity, while one at 103 or later starts
        // again from 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
            if (isRootMenu) { //主页面退出程序
                int time = (int) (System.currentTimeMillis() / 1000);
                if (time - back_time < 3) {
                    back_num++;
                } else {
                    back_num = 1;
                }
                back_time = time;

                if (back_num > 1) {
                    ActivityManager.finishAll();
                } else {
                    Toast.makeText(this, "Press Exit again", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Pages other than main simply close with the exit animation.
                finish();
                overridePendingTransition(R.anim.exit_anim_left, R.anim.exit_anim_right);
            }
        }
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        HttpUtil.hideLoding();
        super.onDestroy();
    }

    /**
     * 扫码权限处理
     */
    private void startQrCode() {
        // 申请相机权限
        if (ContextCompat.checkSelfPermission(PageActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 11003 comes back in onRequestPermissionsResult, which calls this method
            // again once the permission is granted.
            ActivityCompat.requestPermissions(PageActivity.this, new String[]{android.Manifest.permission.CAMERA}, 11003);
            return;
        }
        // 二维码扫码
        Intent intent = new Intent(PageActivity.this, CaptureActivity.class);
        // The scan result returns with request code 11002 in onActivityResult.
        startActivityForResult(intent, 11002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == MyWebChromeClient.FILE_CHOOSER_RESULT_CODE) { //上传图片&拍照
            // File chooser results go only to MyWebChromeClient and are dropped when it holds no
            // pending upload callback.
            if (null == this.myWebChromeClient.uploadMessageAboveL) {
                return;
            }
            this.myWebChromeClient.onChooseFileActivityResultAboveL(requestCode, resultCode, intent);
            return;
        }

        if (requestCode == 11002 && resultCode == RESULT_OK) { //扫一扫的返回值
            Bundle bundle = intent.getExtras();
            //显示扫描到的内容
            String scanResult = bundle.getString("qr_scan_result");
            // JSONObject.quote turns the scanned text into a quoted, escaped JavaScript string
            // literal before it reaches jt_callback.scanQrCode.
            this.webView.evaluateJavascript("jt_callback.scanQrCode(" + JSONObject.quote(scanResult) + ")", null);
        } else if (requestCode == JsApiUtil.PAGE_RETURN && resultCode == RESULT_OK) {
            String event = intent.getExtras().getString("data_return");
            // A returning page asks for a reload by sending refresh in data_return.
            if (event.equals("refresh")) {
                this.webView.reload();
            } else if (MUtil.isEmpty(event)) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQrCode();
            } else {
                Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * JS截图的实现方法
     */
    @Override
    public void webviewCutShotImg() {
        // Saves the WebView's visible area as a JPEG at quality 90 in the DCIM Camera folder,
        // named by the current time in milliseconds, then asks the media scanner to index the
        // file.
        String fileName = System.currentTimeMillis() + ".jpg";
        String saveDir = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        Bitmap bitmap = captureWebView(webView);

        FileOutputStream fos;
        try {
            File file = new File(saveDir, fileName);
            String path = file.toString();
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);

            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bitmap captureWebView(WebView webView) {
        // Draws the WebView's picture onto an RGB_565 bitmap the size of the view, which has no
        // alpha and uses 2 bytes per pixel; returns null while the view has no size.
        Picture snapShot = webView.capturePicture();
        int width = webView.getWidth();
        int height = webView.getHeight();
        if (width > 0 && height > 0) {
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas cas = new Canvas(bmp);
            snapShot.draw(cas);
            return bmp;
        }
        return null;
    }

    @Override
    public Activity getActivity() {
        // The activity serves as both activity and context for MyWebview.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
