// Written by hand in the form view binding generates for res/layout/about_us.xml.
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
 * Binds the about_us layout, whose root view is itself the WebviewWrapper, so getRoot and
 * webViewWrapperFragmentAboutUs return the same view.
 */
public final class AboutUsBinding implements ViewBinding {
  @NonNull
  private final WebviewWrapper rootView;

  @NonNull
  public final WebviewWrapper webViewWrapperFragmentAboutUs;

  private AboutUsBinding(@NonNull WebviewWrapper rootView, @NonNull WebviewWrapper webViewWrapperFragmentAboutUs) {
    this.rootView = rootView;
    this.webViewWrapperFragmentAboutUs = webViewWrapperFragmentAboutUs;
  }

  @Override
  @NonNull
  public WebviewWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the layout's own root instead
    // of parent, which is what bind needs; the root is added to parent afterwards only when asked.
    View root = inflater.inflate(R.layout.about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutUsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id is needed because the root is the only bound view; the cast throws
    // ClassCastException when the layout's root is not a WebviewWrapper.
    WebviewWrapper webViewWrapperFragmentAboutUs = (WebviewWrapper) rootView;

    return new AboutUsBinding((WebviewWrapper) rootView, webViewWrapperFragmentAboutUs);
  }
}
