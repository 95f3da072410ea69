// Written by hand in the form view binding generates for res/layout/state_recycler.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import de.brireren.magazin.R;

/**
 * Binds state_recycler, a FrameLayout holding a RecyclerView and three included layouts. bind
 * finds each view in a fixed order and wraps each include in its own binding through that type's
 * bind. It throws naming the first missing id. The result exposes the list plus the three nested
 * bindings for the empty, loading and error views.
 */
public final class StateRecyclerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewStateRecyclerview;

  /**
   * Holds a nested binding object, not a View, so the included layout's inner views are reached
   * through it.
   */
  @NonNull
  public final EmptyStateBinding viewEmptyBookmarkStateRecyclerview;

  @NonNull
  public final LoadingStateBinding viewLoadingStateRecyclerview;

  @NonNull
  public final ErrorStateBinding viewOfflineErrorStateRecyclerview;

  private StateRecyclerBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerViewStateRecyclerview,
      @NonNull EmptyStateBinding viewEmptyBookmarkStateRecyclerview,
      @NonNull LoadingStateBinding viewLoadingStateRecyclerview,
      @NonNull ErrorStateBinding viewOfflineErrorStateRecyclerview) {
    this.rootView = rootView;
    this.recyclerViewStateRecyclerview = recyclerViewStateRecyclerview;
    this.viewEmptyBookmarkStateRecyclerview = viewEmptyBookmarkStateRecyclerview;
    this.viewLoadingStateRecyclerview = viewLoadingStateRecyclerview;
    this.viewOfflineErrorStateRecyclerview = viewOfflineErrorStateRecyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.state_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateRecyclerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.recycler_view_state_recyclerview;
      RecyclerView recyclerViewStateRecyclerview = rootView.findViewById(id);
      if (recyclerViewStateRecyclerview == null) {
        break missingId;
      }

      // The include's top view is found by the include's id and then bound below.
      id = R.id.view_empty_bookmark_state_recyclerview;
      View viewEmptyBookmarkStateRecyclerview = rootView.findViewById(id);
      if (viewEmptyBookmarkStateRecyclerview == null) {
        break missingId;
      }
      // The include is bound before the next lookup, so any failure inside EmptyStateBinding.bind
      // surfaces before later ids are checked.
      EmptyStateBinding binding_viewEmptyBookmarkStateRecyclerview = EmptyStateBinding.bind(viewEmptyBookmarkStateRecyclerview);

      id = R.id.view_loading_state_recyclerview;
      View viewLoadingStateRecyclerview = rootView.findViewById(id);
      if (viewLoadingStateRecyclerview == null) {
        break missingId;
      }
      // Example: if view_loading_state_recyclerview is absent, the empty-state binding already
      // built is dropped when the block breaks.
      LoadingStateBinding binding_viewLoadingStateRecyclerview = LoadingStateBinding.bind(viewLoadingStateRecyclerview);

      id = R.id.view_offline_error_state_recyclerview;
      View viewOfflineErrorStateRecyclerview = rootView.findViewById(id);
      if (viewOfflineErrorStateRecyclerview == null) {
        break missingId;
      }
      // After this last include, the root cast below is the only step left before construction.
      ErrorStateBinding binding_viewOfflineErrorStateRecyclerview = ErrorStateBinding.bind(viewOfflineErrorStateRecyclerview);

      // The root is cast to FrameLayout only here, so a wrong root type shows up after all
      // children are resolved.
      return new StateRecyclerBinding((FrameLayout) rootView, recyclerViewStateRecyclerview,
          binding_viewEmptyBookmarkStateRecyclerview, binding_viewLoadingStateRecyclerview,
          binding_viewOfflineErrorStateRecyclerview);
    }
    // Reaching this line means one of the four lookups returned null, and id names that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
