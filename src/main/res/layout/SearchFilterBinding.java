// Written by hand in the form view binding generates for res/layout/search_filter.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import de.brireren.magazin.R;

/**
 * Binds search_filter, a FrameLayout holding a plain View and a FloatingActionButton. inflate
 * produces the view tree, then bind looks up view_search_filter_active_view and
 * view_search_filter_fab in that order. It stops at the first one missing and throws with its
 * resource name. Only when both exist does it cast the root and build the binding.
 */
public final class SearchFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View viewSearchFilterActiveView;

  @NonNull
  public final FloatingActionButton viewSearchFilterFab;

  private SearchFilterBinding(@NonNull FrameLayout rootView,
      @NonNull View viewSearchFilterActiveView, @NonNull FloatingActionButton viewSearchFilterFab) {
    this.rootView = rootView;
    this.viewSearchFilterActiveView = viewSearchFilterActiveView;
    this.viewSearchFilterFab = viewSearchFilterFab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each null breaks out of this block with id holding the id that was looked up last.
    missingId: {
      id = R.id.view_search_filter_active_view;
      // findViewById checks rootView itself before its descendants, so a root carrying this id
      // would match.
      View viewSearchFilterActiveView = rootView.findViewById(id);
      if (viewSearchFilterActiveView == null) {
        break missingId;
      }

      id = R.id.view_search_filter_fab;
      FloatingActionButton viewSearchFilterFab = rootView.findViewById(id);
      if (viewSearchFilterFab == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed.
      return new SearchFilterBinding((FrameLayout) rootView, viewSearchFilterActiveView,
          viewSearchFilterFab);
    }
    // Example: if the active view is present and the fab is absent, the message ends in the fab's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
