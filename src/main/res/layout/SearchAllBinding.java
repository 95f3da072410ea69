// Written by hand in the form view binding generates for res/layout/search_all.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.brireren.magazin.R;
import de.brireren.magazin.ui.search.overview.SearchAllStateRecyclerView;

/**
 * Binds search_all, a layout made of one SearchAllStateRecyclerView that serves as both root and
 * searchAllRecyclerView. inflate creates the view and attaches it if asked, then bind checks it
 * for null and casts it into a binding.
 */
public final class SearchAllBinding implements ViewBinding {
  @NonNull
  private final SearchAllStateRecyclerView rootView;

  /**
   * The same reference as rootView, offered under its own name.
   */
  @NonNull
  public final SearchAllStateRecyclerView searchAllRecyclerView;

  private SearchAllBinding(@NonNull SearchAllStateRecyclerView rootView, @NonNull SearchAllStateRecyclerView searchAllRecyclerView) {
    this.rootView = rootView;
    this.searchAllRecyclerView = searchAllRecyclerView;
  }

  @Override
  @NonNull
  public SearchAllStateRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAllBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are dropped, so the container the view is
    // later added to decides its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAllBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other view class fails here with ClassCastException.
    SearchAllStateRecyclerView searchAllRecyclerView = (SearchAllStateRecyclerView) rootView;

    return new SearchAllBinding((SearchAllStateRecyclerView) rootView, searchAllRecyclerView);
  }
}
