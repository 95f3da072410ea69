// Written by hand in the form view binding generates for res/layout/home.xml.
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
 * Binds the home layout, whose root is the WebviewWrapper exposed both through getRoot and
 * webViewWrapperFragmentHome.
 */
public final class HomeBinding implements ViewBinding {
  @NonNull
  private final WebviewWrapper rootView;

  @NonNull
  public final WebviewWrapper webViewWrapperFragmentHome;

  private HomeBinding(@NonNull WebviewWrapper rootView, @NonNull WebviewWrapper webViewWrapperFragmentHome) {
    this.rootView = rootView;
    this.webViewWrapperFragmentHome = webViewWrapperFragmentHome;
  }

  @Override
  @NonNull
  public WebviewWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false for attach keeps the returned view the WebviewWrapper; with true the inflater would
    // return parent instead.
    View root = inflater.inflate(R.layout.home, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Null would pass the cast, so it is caught here with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view has another type.
    WebviewWrapper webViewWrapperFragmentHome = (WebviewWrapper) rootView;

    return new HomeBinding((WebviewWrapper) rootView, webViewWrapperFragmentHome);
  }
}
