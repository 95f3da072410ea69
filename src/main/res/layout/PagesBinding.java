// Written by hand in the form view binding generates for res/layout/pages.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.brireren.magazin.ui.tab.pages.PagesStateRecyclerView;
import de.brireren.magazin.R;

/**
 * Binds the pages layout, a lone PagesStateRecyclerView that is both the root and
 * pagesRecyclerView. inflate always ends in bind. bind can also wrap a view inflated elsewhere, as
 * long as it has this class.
 */
public final class PagesBinding implements ViewBinding {
  @NonNull
  private final PagesStateRecyclerView rootView;

  /**
   * Shares its reference with rootView; neither final field changes after construction.
   */
  @NonNull
  public final PagesStateRecyclerView pagesRecyclerView;

  private PagesBinding(@NonNull PagesStateRecyclerView rootView, @NonNull PagesStateRecyclerView pagesRecyclerView) {
    this.rootView = rootView;
    this.pagesRecyclerView = pagesRecyclerView;
  }

  @Override
  @NonNull
  public PagesStateRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pages, parent, false);
    // When this is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagesBinding bind(@NonNull View rootView) {
    // A cast of null would pass, so this check stops a binding with null fields from being built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    PagesStateRecyclerView pagesRecyclerView = (PagesStateRecyclerView) rootView;

    return new PagesBinding((PagesStateRecyclerView) rootView, pagesRecyclerView);
  }
}
