// Written by hand in the form view binding generates for res/layout/fragment_search_web.xml.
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
 * Binds fragment_search_web, whose single root view is a WebviewWrapper shared by both fields.
 */
public final class FragmentSearchWebBinding implements ViewBinding {
  @NonNull
  private final WebviewWrapper rootView;

  /**
   * Refers to the same object that getRoot returns.
   */
  @NonNull
  public final WebviewWrapper webViewWrapperFragmentWebSearch;

  private FragmentSearchWebBinding(@NonNull WebviewWrapper rootView, @NonNull WebviewWrapper webViewWrapperFragmentWebSearch) {
    this.rootView = rootView;
    this.webViewWrapperFragmentWebSearch = webViewWrapperFragmentWebSearch;
  }

  @Override
  @NonNull
  public WebviewWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the WebviewWrapper as the returned view; attaching, if asked for,
    // happens in the next step.
    View root = inflater.inflate(R.layout.fragment_search_web, parent, false);
    // addView needs a non-null parent, so true together with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchWebBinding bind(@NonNull View rootView) {
    // Stops a null root before the casts, where it would otherwise pass unchanged into both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a WebviewWrapper.
    WebviewWrapper webViewWrapperFragmentWebSearch = (WebviewWrapper) rootView;

    return new FragmentSearchWebBinding((WebviewWrapper) rootView, webViewWrapperFragmentWebSearch);
  }
}
