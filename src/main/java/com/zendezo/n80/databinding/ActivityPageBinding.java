/*
 * Binds the activity_page layout to typed fields. inflate builds the view tree and then hands it
 * to bind. bind looks up six views by ID and returns a binding only when every one is present.
 * Otherwise it throws and names the first ID that is absent. The binding keeps the root and the
 * six views and does not change them after construction.
 */
package com.zendezo.n80.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendezo.n80.R;
import com.zendezo.n80.common.view.MyRefreshLayout;

public final class ActivityPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backBtn;

  @NonNull
  public final RelativeLayout errorPage;

  @NonNull
  public final MyRefreshLayout refreshLayout;

  @NonNull
  public final Button refreshWebview;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final WebView webView;

  private ActivityPageBinding(@NonNull LinearLayout rootView, @NonNull Button backBtn,
      @NonNull RelativeLayout errorPage, @NonNull MyRefreshLayout refreshLayout,
      @NonNull Button refreshWebview, @NonNull RelativeLayout titleBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.errorPage = errorPage;
    this.refreshLayout = refreshLayout;
    this.refreshWebview = refreshWebview;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then adds the root by hand. attachToParent = true therefore
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the view that could not be found.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; only when all six
    // are found does the return inside run.
    missingId: {
      id = R.id.backBtn;
      Button backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.error_page;
      RelativeLayout errorPage = ViewBindings.findChildViewById(rootView, id);
      if (errorPage == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      MyRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refreshWebview;
      Button refreshWebview = ViewBindings.findChildViewById(rootView, id);
      if (refreshWebview == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPageBinding((LinearLayout) rootView, backBtn, errorPage, refreshLayout,
          refreshWebview, titleBar, webView);
    }
    // Turns the numeric ID into its resource name, such as "…:id/webView", so the exception says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
