// Written by hand in the form view binding generates for res/layout/loading_state.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.brireren.magazin.R;

/**
 * Binds loading_state, exposing only its FrameLayout root; there are no child views to look up.
 */
public final class LoadingStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LoadingStateBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false yields the FrameLayout itself instead of parent.
    View root = inflater.inflate(R.layout.loading_state, parent, false);
    // parent must be non-null for this branch, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateBinding bind(@NonNull View rootView) {
    // Explicit check, because casting null succeeds and would leave a null root in the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root has any other type.
    return new LoadingStateBinding((FrameLayout) rootView);
  }
}
