// Written by hand in the form view binding generates for res/layout/webview_wrapper.xml (a merge
// layout: its views are added to the given parent, which is the root).
package de.brireren.universal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import de.brireren.universal.ui.webview.CustomWebView;
import de.brireren.universal.ui.webview.error.WebviewErrorView;
import de.bundesliga.magazin.R;

public final class WebviewWrapperBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final CustomWebView webView;

  @NonNull
  public final WebviewErrorView webviewErrorView;

  private WebviewWrapperBinding(@NonNull View rootView, @NonNull ProgressBar loadingView, @NonNull CustomWebView webView, @NonNull WebviewErrorView webviewErrorView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.webView = webView;
    this.webviewErrorView = webviewErrorView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.webview_wrapper, parent);
    return bind(parent);
  }

  @NonNull
  public static WebviewWrapperBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.web_view;
      CustomWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webview_error_view;
      WebviewErrorView webviewErrorView = ViewBindings.findChildViewById(rootView, id);
      if (webviewErrorView == null) {
        break missingId;
      }

      return new WebviewWrapperBinding(rootView, loadingView, webView, webviewErrorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
