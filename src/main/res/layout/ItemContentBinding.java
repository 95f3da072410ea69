// Written by hand in the form view binding generates for res/layout/item_content.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import de.brireren.magazin.R;
import de.brireren.magazin.ui.custom.download.MagazineStateView;
import de.brireren.magazin.ui.overview.magazin.CoverImageView;

/**
 * Binds item_content: a FrameLayout root holding a CoverImageView, a ProgressBar and a
 * MagazineStateView, each required.
 */
public final class ItemContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CoverImageView cover;

  @NonNull
  public final ProgressBar pendingIndicator;

  @NonNull
  public final MagazineStateView stateView;

  private ItemContentBinding(@NonNull FrameLayout rootView, @NonNull CoverImageView cover, @NonNull ProgressBar pendingIndicator, @NonNull MagazineStateView stateView) {
    this.rootView = rootView;
    this.cover = cover;
    this.pendingIndicator = pendingIndicator;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the FrameLayout itself; parent is used only for layout params.
    View root = inflater.inflate(R.layout.item_content, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // One failure path serves all three lookups: a null breaks out with id left on the view that
    // was being sought.
    missingId: {
      id = R.id.cover;
      // findChildViewById searches below rootView, skipping the root itself.
      CoverImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.pending_indicator;
      ProgressBar pendingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pendingIndicator == null) {
        break missingId;
      }

      // Example: if cover and pending_indicator are found but state_view is not, the message ends
      // with state_view's full resource name.
      id = R.id.state_view;
      MagazineStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a FrameLayout.
      return new ItemContentBinding((FrameLayout) rootView, cover, pendingIndicator, stateView);
    }
    // getResourceName gives a name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
