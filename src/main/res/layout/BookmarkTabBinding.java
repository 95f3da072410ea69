// Written by hand in the form view binding generates for res/layout/bookmark_tab.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.brireren.magazin.ui.tab.bookmark.BookmarkStateRecyclerView;
import de.brireren.magazin.R;

/**
 * Binds the bookmark_tab layout, whose root is the BookmarkStateRecyclerView exposed as
 * bookmarkStateRecyclerView, so both fields hold the same reference.
 */
public final class BookmarkTabBinding implements ViewBinding {
  @NonNull
  private final BookmarkStateRecyclerView rootView;

  @NonNull
  public final BookmarkStateRecyclerView bookmarkStateRecyclerView;

  private BookmarkTabBinding(@NonNull BookmarkStateRecyclerView rootView, @NonNull BookmarkStateRecyclerView bookmarkStateRecyclerView) {
    this.rootView = rootView;
    this.bookmarkStateRecyclerView = bookmarkStateRecyclerView;
  }

  @Override
  @NonNull
  public BookmarkStateRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, since attaching would make it return parent. bind needs
    // the layout's root, and addView attaches it afterwards when attachToParent is true.
    View root = inflater.inflate(R.layout.bookmark_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkTabBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException with the message rootView before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout consists of this single view, so bind casts the root directly, and a root of
    // another class throws ClassCastException.
    BookmarkStateRecyclerView bookmarkStateRecyclerView = (BookmarkStateRecyclerView) rootView;

    return new BookmarkTabBinding((BookmarkStateRecyclerView) rootView, bookmarkStateRecyclerView);
  }
}
