// Written by hand in the form view binding generates for res/layout/fragment_search.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.brireren.magazin.R;
import de.brireren.magazin.ui.search.SearchStateRecyclerView;

/**
 * Binds fragment_search, whose root is the SearchStateRecyclerView, so stateRecycler and rootView
 * are one object.
 */
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final SearchStateRecyclerView rootView;

  @NonNull
  public final SearchStateRecyclerView stateRecycler;

  private FragmentSearchBinding(@NonNull SearchStateRecyclerView rootView, @NonNull SearchStateRecyclerView stateRecycler) {
    this.rootView = rootView;
    this.stateRecycler = stateRecycler;
  }

  @Override
  @NonNull
  public SearchStateRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the recycler itself, as bind expects, and parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // When attaching, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // A null would pass both casts silently, so it is rejected here with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type.
    SearchStateRecyclerView stateRecycler = (SearchStateRecyclerView) rootView;

    return new FragmentSearchBinding((SearchStateRecyclerView) rootView, stateRecycler);
  }
}
