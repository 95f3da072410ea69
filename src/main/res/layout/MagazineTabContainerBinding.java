// Written by hand in the form view binding generates for res/layout/magazine_tab_container.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import de.brireren.magazin.R;

/**
 * Holds the inflated magazine_tab_container layout, whose root view is a ViewPager2 exposed both
 * as the root and as viewpagerTabContainerFragment. Inflating goes through bind, which only checks
 * for null and casts, so no view is looked up by id.
 */
public final class MagazineTabContainerBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 viewpagerTabContainerFragment;

  private MagazineTabContainerBinding(@NonNull ViewPager2 rootView, @NonNull ViewPager2 viewpagerTabContainerFragment) {
    this.rootView = rootView;
    this.viewpagerTabContainerFragment = viewpagerTabContainerFragment;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static MagazineTabContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the layout
    // attributes on the XML root are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagazineTabContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.magazine_tab_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagazineTabContainerBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so without this check a binding holding null views
    // would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ViewPager2 viewpagerTabContainerFragment = (ViewPager2) rootView;

    return new MagazineTabContainerBinding((ViewPager2) rootView, viewpagerTabContainerFragment);
  }
}
