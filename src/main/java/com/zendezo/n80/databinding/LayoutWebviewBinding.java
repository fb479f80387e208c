/*
 * Binds the layout_webview layout, exposing its LinearLayout root, error page and WebView as
 * non-null fields. Either inflate overload builds the view hierarchy and hands it to bind. bind
 * resolves the two children by ID and throws if one is absent.
 */
package com.zendezo.n80.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendezo.n80.R;

public final class LayoutWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout errorPage;

  @NonNull
  public final WebView webView;

  private LayoutWebviewBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout errorPage,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.errorPage = errorPage;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters and attaching is done manually, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebviewBinding bind(@NonNull View rootView) {
    int id;
    // If the error page is missing, the block is left with id still holding R.id.error_page, so
    // the thrown message names that view rather than the WebView.
    missingId: {
      id = R.id.error_page;
      RelativeLayout errorPage = ViewBindings.findChildViewById(rootView, id);
      if (errorPage == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new LayoutWebviewBinding((LinearLayout) rootView, errorPage, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
