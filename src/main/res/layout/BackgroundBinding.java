// Written by hand in the form view binding generates for res/layout/background.xml.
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
 * Binds the background layout, whose single view is its WebviewWrapper root, so getRoot and
 * webViewWrapperFragmentBackground are the same object.
 */
public final class BackgroundBinding implements ViewBinding {
  @NonNull
  private final WebviewWrapper rootView;

  @NonNull
  public final WebviewWrapper webViewWrapperFragmentBackground;

  private BackgroundBinding(@NonNull WebviewWrapper rootView, @NonNull WebviewWrapper webViewWrapperFragmentBackground) {
    this.rootView = rootView;
    this.webViewWrapperFragmentBackground = webViewWrapperFragmentBackground;
  }

  @Override
  @NonNull
  public WebviewWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching to a parent, so the returned view is its own root,
    // which is what bind expects; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException that carries the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast, not searched: a layout whose root is not a WebviewWrapper makes bind throw
    // ClassCastException.
    WebviewWrapper webViewWrapperFragmentBackground = (WebviewWrapper) rootView;

    return new BackgroundBinding((WebviewWrapper) rootView, webViewWrapperFragmentBackground);
  }
}
