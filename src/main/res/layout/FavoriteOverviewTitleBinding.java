// Written by hand in the form view binding generates for res/layout/favorite_overview_title.xml.
package de.brireren.universal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.bundesliga.magazin.R;

/**
 * Binds a layout made of a single TextView root, with no child views to look up.
 */
public final class FavoriteOverviewTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private FavoriteOverviewTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteOverviewTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteOverviewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the TextView itself as the returned view, which the cast in bind relies
    // on.
    View root = inflater.inflate(R.layout.favorite_overview_title, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteOverviewTitleBinding bind(@NonNull View rootView) {
    // Explicit check, because a null would otherwise pass the cast and be stored as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a TextView.
    return new FavoriteOverviewTitleBinding((TextView) rootView);
  }
}
