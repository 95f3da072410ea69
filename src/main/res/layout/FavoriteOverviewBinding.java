// Written by hand in the form view binding generates for res/layout/favorite_overview.xml.
package de.brireren.universal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.brireren.universal.favorite.overview.FavoriteOverviewStateRecyclerView;
import de.bundesliga.magazin.R;

/**
 * Wraps a layout whose root is itself the FavoriteOverviewStateRecyclerView, so bind makes no
 * child lookups.
 */
public final class FavoriteOverviewBinding implements ViewBinding {
  @NonNull
  private final FavoriteOverviewStateRecyclerView rootView;

  /**
   * Same object as rootView, exposed under the layout's id name.
   */
  @NonNull
  public final FavoriteOverviewStateRecyclerView favorites;

  private FavoriteOverviewBinding(@NonNull FavoriteOverviewStateRecyclerView rootView, @NonNull FavoriteOverviewStateRecyclerView favorites) {
    this.rootView = rootView;
    this.favorites = favorites;
  }

  @Override
  @NonNull
  public FavoriteOverviewStateRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the result is the inflated recycler itself rather than parent.
    View root = inflater.inflate(R.layout.favorite_overview, parent, false);
    // parent must be non-null here when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteOverviewBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null would end up stored in both fields; it
    // is rejected here with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // One cast serves both fields; it throws ClassCastException if the root has another type.
    FavoriteOverviewStateRecyclerView favorites = (FavoriteOverviewStateRecyclerView) rootView;

    return new FavoriteOverviewBinding((FavoriteOverviewStateRecyclerView) rootView, favorites);
  }
}
