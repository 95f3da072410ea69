// Written by hand in the form view binding generates for res/layout/fragment_submenu_web.xml.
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
 * Binds fragment_submenu_web; the layout's root is the WebviewWrapper, so no child lookups are
 * made.
 */
public final class FragmentSubmenuWebBinding implements ViewBinding {
  @NonNull
  private final WebviewWrapper rootView;

  /**
   * Identical reference to rootView, named after the layout id.
   */
  @NonNull
  public final WebviewWrapper webViewWrapperFragmentSubmenuWeb;

  private FragmentSubmenuWebBinding(@NonNull WebviewWrapper rootView, @NonNull WebviewWrapper webViewWrapperFragmentSubmenuWeb) {
    this.rootView = rootView;
    this.webViewWrapperFragmentSubmenuWeb = webViewWrapperFragmentSubmenuWeb;
  }

  @Override
  @NonNull
  public WebviewWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubmenuWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubmenuWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off so the result is the layout's root, not parent; parent only gives
    // layout params.
    View root = inflater.inflate(R.layout.fragment_submenu_web, parent, false);
    // Attaching requires a non-null parent; a null here throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubmenuWebBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, since casting null succeeds and would leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    WebviewWrapper webViewWrapperFragmentSubmenuWeb = (WebviewWrapper) rootView;

    return new FragmentSubmenuWebBinding((WebviewWrapper) rootView, webViewWrapperFragmentSubmenuWeb);
  }
}
