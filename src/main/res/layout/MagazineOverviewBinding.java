// Written by hand in the form view binding generates for res/layout/magazine_overview.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.brireren.magazin.R;
import de.brireren.magazin.ui.overview.magazin.MagazineOverviewStateRecyclerView;

/**
 * Wraps the inflated magazine_overview layout, whose root is itself a
 * MagazineOverviewStateRecyclerView, so the root and the single exposed view are one object. Both
 * inflate overloads lead into bind, which checks for null and casts the view. Callers then use
 * getRoot to place the view in a container.
 */
public final class MagazineOverviewBinding implements ViewBinding {
  @NonNull
  private final MagazineOverviewStateRecyclerView rootView;

  /**
   * Same reference as rootView, kept as its own field so callers can reach the list by name.
   */
  @NonNull
  public final MagazineOverviewStateRecyclerView stateRecyclerView;

  private MagazineOverviewBinding(@NonNull MagazineOverviewStateRecyclerView rootView, @NonNull MagazineOverviewStateRecyclerView stateRecyclerView) {
    this.rootView = rootView;
    this.stateRecyclerView = stateRecyclerView;
  }

  @Override
  @NonNull
  public MagazineOverviewStateRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MagazineOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagazineOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view, so attaching
    // depends only on the flag below.
    View root = inflater.inflate(R.layout.magazine_overview, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagazineOverviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException.
    MagazineOverviewStateRecyclerView stateRecyclerView = (MagazineOverviewStateRecyclerView) rootView;

    return new MagazineOverviewBinding((MagazineOverviewStateRecyclerView) rootView, stateRecyclerView);
  }
}
