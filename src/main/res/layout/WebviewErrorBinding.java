// Written by hand in the form view binding generates for res/layout/webview_error.xml (a merge
// layout: its views are added to the given parent, which is the root).
package de.brireren.universal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import de.bundesliga.magazin.R;

/**
 * Binds webview_error, a merge layout whose five Buttons and one TextView go straight into a
 * parent the caller supplies; that parent then serves as the binding's root. inflate merges the
 * views in and binds the parent. bind resolves all six ids in a fixed order and throws naming the
 * first one missing, so it also works on any container that already holds these views.
 */
public final class WebviewErrorBinding implements ViewBinding {
  /**
   * Kept as a plain View because the root is whatever container the views were merged into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnHtml;

  @NonNull
  public final Button btnMagazin;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final Button btnUrl;

  @NonNull
  public final TextView tvErrorMessage;

  private WebviewErrorBinding(@NonNull View rootView, @NonNull Button btnHtml, @NonNull Button btnMagazin, @NonNull Button btnRetry, @NonNull Button btnSettings, @NonNull Button btnUrl, @NonNull TextView tvErrorMessage) {
    this.rootView = rootView;
    this.btnHtml = btnHtml;
    this.btnMagazin = btnMagazin;
    this.btnRetry = btnRetry;
    this.btnSettings = btnSettings;
    this.btnUrl = btnUrl;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it cannot be inflated without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches, which a merge layout needs; the children go directly into parent.
    inflater.inflate(R.layout.webview_error, parent);
    // Binding parent keeps rootView as the container, so getRoot returns parent.
    return bind(parent);
  }

  @NonNull
  public static WebviewErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run btn_html, btn_magazin, btn_retry, btn_settings, btn_url, tv_error_message; the
    // first null decides which id is reported.
    missingId: {
      id = R.id.btn_html;
      Button btnHtml = ViewBindings.findChildViewById(rootView, id);
      if (btnHtml == null) {
        break missingId;
      }

      id = R.id.btn_magazin;
      Button btnMagazin = ViewBindings.findChildViewById(rootView, id);
      if (btnMagazin == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      Button btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_url;
      Button btnUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnUrl == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View passes once all six children exist.
      return new WebviewErrorBinding(rootView, btnHtml, btnMagazin, btnRetry, btnSettings, btnUrl, tvErrorMessage);
    }
    // Example: if every button is present but tv_error_message is missing, the message names
    // tv_error_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
