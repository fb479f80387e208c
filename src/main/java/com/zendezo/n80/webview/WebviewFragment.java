/*
 * Fragment that shows one web page inside MainActivity, with pull-to-refresh and an error page.
 * The address comes from a constructor or, after the system recreates the fragment, from saved
 * state. onCreateView binds the views, then initPage configures the WebView, always adds the
 * jt_link bridge and loads the address unchanged. Its WebViewClient sends requests through the web
 * cache, opens main-frame links to other sites in a PageActivity, writes the token and app
 * environment into localStorage when a page finishes, and toggles the error view. onFragmentResult
 * passes scan and return results from the host on to the page.
 */
package com.zendezo.n80.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.zendezo.n80.R;
import com.zendezo.n80.common.utils.MUtil;
import com.zendezo.n80.common.view.MyRefreshLayout;
import com.zendezo.n80.databinding.FragmentWebviewBinding;
import com.zendezo.n80.main.MainActivity;

import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class WebviewFragment extends Fragment implements MyWebview, MainActivity.MainPage {
    private static final String TAG = "WebviewFragment";

    @Override
    public void refresh() {
        // Unlike PageActivity.refresh, the spinner is not turned on here; onPageFinished turns it
        // off.
        mWebView.reload();
    }

    @Override
    public void setRefresh(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    private FragmentWebviewBinding binding;

    private View mRootView;
    private WebView mWebView;

    /**
     * Public so the host can read it; it is the only field kept across recreation, while title and
     * rightText are not saved.
     */
    public String httpSite;
    public String title = "";
    public String rightText = "";
    private JsApiUtil jsApiUtil;

    RelativeLayout errorPage;
    MyRefreshLayout refreshLayout;
    Context thisContext = null;

    public WebviewFragment() {
    }

    /**
     * Fragments rebuilt by the system use the empty constructor, so this address survives only
     * through onSaveInstanceState.
     */
    public WebviewFragment(String url) {
        this.httpSite = url;
    }

    public WebviewFragment(String url, String clientTitle, String rightBtnTitle) {
        this.httpSite = url;
        this.title = clientTitle;
        this.rightText = rightBtnTitle;
    }

    private void bindView() {
        this.errorPage = binding.errorPage;
        this.refreshLayout = binding.refreshLayout;

        binding.refreshWebview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPage();
            }
        });
    }

    public  MyRefreshLayout getRefreshLayout(){
        return this.refreshLayout;
    }

    public WebView getWebview() {
        return this.mWebView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
        mWebView.loadUrl("javascript:resume();");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once the fragment is attached.
        thisContext = this.getContext();
        if (savedInstanceState != null) { //恢复时取回地址
            httpSite = savedInstanceState.getString("httpSite");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("httpSite", httpSite);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentWebviewBinding.inflate(inflater, container, false);
        mRootView = binding.getRoot();

        // bindView must come first because initPage uses the refreshLayout it assigns.
        this.bindView();
        this.initPage();
        return binding.getRoot();
    }

    public void initPage() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshLayout.setOnRefreshListener(() -> refresh());
        this.webViewinit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed with its view; the next onCreateView finds and sets up a new
        // one.
        mWebView.destroy();
        binding = null;
    }

    private void webViewinit() {
        mWebView = mRootView.findViewById(R.id.webView);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        this.setWebViewClient(this.mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        this.getContext().getCacheDir().getAbsolutePath();

        Log.e("HttpUtil_webview", this.httpSite);
        // Unlike PageActivity, the bridge is added whatever the address; shouldOverrideUrlLoading
        // opens main-frame links to other sites in a PageActivity instead of loading them here.
        jsApiUtil = new JsApiUtil(this);
        this.mWebView.addJavascriptInterface(this.jsApiUtil, "jt_link");
        this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Loaded without a token parameter; the token reaches the page through localStorage in
        // onPageFinished.
        mWebView.loadUrl(this.httpSite);
    }

    private void setWebViewClient(WebView webView) { //使用缓存
        webView.setWebViewClient(new WebViewClient() {
            private Boolean hasError = false;

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // 拦截url,交给WebViewCache处理
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 外站地址另开不带 jt_link 的页面
                if (!request.isForMainFrame() || PageActivity.isAppSite(request.getUrl().toString())) {
                    return false;
                }
                startActivity(new Intent(getContext(), PageActivity.class).putExtra("url", request.getUrl().toString()));
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) { //只有页面本身出错才显示错误页
                    hasError = true;
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                errorPage.setVisibility(View.GONE);
                hasError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The token is written for any finished page whenever one is stored, whatever the
                // host; app_env is set to android each time.
                String token = MUtil.FileSimple.load("token", getContext());
                if (!MUtil.isEmpty(token)) {
                    webView.loadUrl("javascript:localStorage.setItem('token', '" + token + "');");
                }

                webView.loadUrl("javascript:localStorage.setItem('app_env', 'android');");
                // On error the error page is shown and the WebView is made invisible but keeps its
                // space.
                if (hasError) {
                    errorPage.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                }

                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent intent) {
        // Called through MainActivity.MainPage; passes the result to Fragment.onActivityResult
        // first.
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // Scan results from request 11002 go to jt_callback.scanQrCode as a quoted JSON string;
        // any other result reloads the page only when data_return is login.
        if (requestCode == 11002 && resultCode == Activity.RESULT_OK) { //扫一扫的返回值
            //显示扫描到的内容
            String scanResult = bundle.getString("qr_scan_result");
            mWebView.evaluateJavascript("jt_callback.scanQrCode(" + JSONObject.quote(scanResult) + ")", null);
        } else {
            String success = bundle.getString("data_return");
            if (success == null) {
                return;
            }
            if (success.equals("login")) {
                this.refresh();
            }
        }
    }

    @Override
    public Fragment getFragment() {
        // Lets MainActivity handle this page as a Fragment.
        return this;
    }

    @Override
    public void webviewCutShotImg() {

    }
}
