// Written by hand in the form view binding generates for res/layout/activity_entry.xml.
package de.brireren.universal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.bundesliga.magazin.R;

/**
 * Binds the activity_entry layout, which exposes no view except its FrameLayout root.
 */
public final class ActivityEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityEntryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind receives it rather than parent; addView then
    // attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEntryBinding bind(@NonNull View rootView) {
    // A null root fails at once with a NullPointerException naming rootView, and a root of another
    // type fails in the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityEntryBinding((FrameLayout) rootView);
  }
}
