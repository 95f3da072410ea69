// Written by hand in the form view binding generates for res/layout/more.xml.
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
 * Binds the more layout, whose root FrameLayout is also exposed as submenuContainer, so getRoot
 * and the field reach the same view. The inflate overloads build the view, and bind casts it.
 */
public final class MoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout submenuContainer;

  private MoreBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout submenuContainer) {
    this.rootView = rootView;
    this.submenuContainer = submenuContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller adds getRoot to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.more, parent, false);
    if (attachToParent) {
      // Added only after inflating with attach false, so the view gets the parent's layout params
      // and is attached exactly once.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout submenuContainer = (FrameLayout) rootView;

    return new MoreBinding((FrameLayout) rootView, submenuContainer);
  }
}
