// Written by hand in the form view binding generates for res/layout/bookmark_overview.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.brireren.magazin.R;
import de.brireren.magazin.ui.overview.bookmarks.BookmarkOverviewStateRecyclerView;

/**
 * Binds the bookmark_overview layout, which is made of one BookmarkOverviewStateRecyclerView that
 * is both the root and the recycler field.
 */
public final class BookmarkOverviewBinding implements ViewBinding {
  @NonNull
  private final BookmarkOverviewStateRecyclerView rootView;

  @NonNull
  public final BookmarkOverviewStateRecyclerView recycler;

  private BookmarkOverviewBinding(@NonNull BookmarkOverviewStateRecyclerView rootView, @NonNull BookmarkOverviewStateRecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public BookmarkOverviewStateRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is held back from the inflater so the call returns the inflated root rather
    // than parent; the root is then added to parent by hand when requested.
    View root = inflater.inflate(R.layout.bookmark_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkOverviewBinding bind(@NonNull View rootView) {
    // Checked despite the NonNull annotation, since Java callers can still pass null; the
    // exception names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException; because recycler is the
    // root itself, no id lookup is done.
    BookmarkOverviewStateRecyclerView recycler = (BookmarkOverviewStateRecyclerView) rootView;

    return new BookmarkOverviewBinding((BookmarkOverviewStateRecyclerView) rootView, recycler);
  }
}
