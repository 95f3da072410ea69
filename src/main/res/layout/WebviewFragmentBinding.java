// Written by hand in the form view binding generates for res/layout/webview_fragment.xml.
package de.brireren.universal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.brireren.universal.ui.webview.WebviewWrapper;
import de.bundesliga.magazin.R;

/**
 * Binds webview_fragment, whose root is a WebviewWrapper exposed as both rootView and
 * webViewWrapperFragmentFavorite. inflate builds the view, attaches it if asked, and passes it to
 * bind, which rejects null and casts.
 */
public final class WebviewFragmentBinding implements ViewBinding {
  @NonNull
  private final WebviewWrapper rootView;

  /**
   * The same instance as the root.
   */
  @NonNull
  public final WebviewWrapper webViewWrapperFragmentFavorite;

  private WebviewFragmentBinding(@NonNull WebviewWrapper rootView, @NonNull WebviewWrapper webViewWrapperFragmentFavorite) {
    this.rootView = rootView;
    this.webViewWrapperFragmentFavorite = webViewWrapperFragmentFavorite;
  }

  @Override
  @NonNull
  public WebviewWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the flag, so addView is called at
    // most once.
    View root = inflater.inflate(R.layout.webview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Casting null would not fail, so without this check a binding holding nulls would be
      // returned.
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException here if the layout's root is of any other class.
    WebviewWrapper webViewWrapperFragmentFavorite = (WebviewWrapper) rootView;

    return new WebviewFragmentBinding((WebviewWrapper) rootView, webViewWrapperFragmentFavorite);
  }
}
