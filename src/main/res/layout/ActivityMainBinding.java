// Written by hand in the form view binding generates for res/layout/activity_main.xml.
package de.brireren.universal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import de.brireren.magazin.ui.SearchFilterButton;
import de.bundesliga.magazin.R;

/**
 * Binds the activity_main layout: a LinearLayout root and six views that bind finds by id, each of
 * them non-null once construction succeeds.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView navBottomViewActivityMain;

  @NonNull
  public final FragmentContainerView navHostFragmentActivityMain;

  @NonNull
  public final SearchFilterButton searchFilterButton;

  @NonNull
  public final TabLayout tabLayoutActivityMain;

  @NonNull
  public final Toolbar toolbarActivityMain;

  @NonNull
  public final FrameLayout toolbarFrameLayoutLogo;

  /**
   * Private, so bind is the only way to get an instance, and every field has passed its null
   * check.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView navBottomViewActivityMain,
      @NonNull FragmentContainerView navHostFragmentActivityMain,
      @NonNull SearchFilterButton searchFilterButton, @NonNull TabLayout tabLayoutActivityMain,
      @NonNull Toolbar toolbarActivityMain, @NonNull FrameLayout toolbarFrameLayoutLogo) {
    this.rootView = rootView;
    this.navBottomViewActivityMain = navBottomViewActivityMain;
    this.navHostFragmentActivityMain = navHostFragmentActivityMain;
    this.searchFilterButton = searchFilterButton;
    this.tabLayoutActivityMain = tabLayoutActivityMain;
    this.toolbarActivityMain = toolbarActivityMain;
    this.toolbarFrameLayoutLogo = toolbarFrameLayoutLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached because an attached inflate returns parent, not the layout's root, and
    // bind must search from the layout's root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step writes its id into id before the search, so a break out of this block leaves id on
    // the first view not found, and the views after it are not searched.
    missingId: {
      id = R.id.nav_bottom_view_activity_main;
      // findViewById looks at rootView and all its descendants, so a view at any depth of the
      // layout is found.
      BottomNavigationView navBottomViewActivityMain = rootView.findViewById(id);
      if (navBottomViewActivityMain == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_activity_main;
      FragmentContainerView navHostFragmentActivityMain = rootView.findViewById(id);
      if (navHostFragmentActivityMain == null) {
        break missingId;
      }

      id = R.id.search_filter_button;
      // The generic findViewById casts at assignment, so a view with this id but of another class
      // throws ClassCastException instead of breaking out.
      SearchFilterButton searchFilterButton = rootView.findViewById(id);
      if (searchFilterButton == null) {
        break missingId;
      }

      id = R.id.tab_layout_activity_main;
      TabLayout tabLayoutActivityMain = rootView.findViewById(id);
      if (tabLayoutActivityMain == null) {
        break missingId;
      }

      id = R.id.toolbar_activity_main;
      Toolbar toolbarActivityMain = rootView.findViewById(id);
      if (toolbarActivityMain == null) {
        break missingId;
      }

      id = R.id.toolbar_frame_layout_logo;
      FrameLayout toolbarFrameLayoutLogo = rootView.findViewById(id);
      if (toolbarFrameLayoutLogo == null) {
        break missingId;
      }

      // Reached only when all six views were found; the root cast throws ClassCastException if
      // activity_main's root is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, navBottomViewActivityMain,
          navHostFragmentActivityMain, searchFilterButton, tabLayoutActivityMain,
          toolbarActivityMain, toolbarFrameLayoutLogo);
    }
    // Only a break gets here. For example, with no toolbar_activity_main in the layout, id holds
    // that id, and the message ends in its full resource name, of the form
    // package:id/toolbar_activity_main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
