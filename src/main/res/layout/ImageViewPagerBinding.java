// Written by hand in the form view binding generates for res/layout/image_view_pager.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import de.brireren.magazin.R;

/**
 * Binds image_view_pager: a FrameLayout root holding a ViewPager2 and a bar with text and a
 * FloatingActionButton toggle, all four required.
 */
public final class ImageViewPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * barText and barToggle are looked up from the root, not from within this LinearLayout.
   */
  @NonNull
  public final LinearLayout bar;

  @NonNull
  public final TextView barText;

  @NonNull
  public final FloatingActionButton barToggle;

  @NonNull
  public final ViewPager2 viewPager;

  private ImageViewPagerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bar, @NonNull TextView barText, @NonNull FloatingActionButton barToggle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bar = bar;
    this.barText = barText;
    this.barToggle = barToggle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false returns the FrameLayout root itself, which bind casts.
    View root = inflater.inflate(R.layout.image_view_pager, parent, false);
    // A null parent with attachToParent true fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run bar, bar_text, bar_toggle, view_pager; each writes id first, so a break leaves id
    // on the first missing view and the rest go unchecked.
    missingId: {
      id = R.id.bar;
      LinearLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.bar_text;
      TextView barText = ViewBindings.findChildViewById(rootView, id);
      if (barText == null) {
        break missingId;
      }

      id = R.id.bar_toggle;
      // The found view is assigned without a type check; a view of another class under this id
      // throws ClassCastException here.
      FloatingActionButton barToggle = ViewBindings.findChildViewById(rootView, id);
      if (barToggle == null) {
        break missingId;
      }

      // Example: with the three bar views present but view_pager absent, the error names
      // view_pager's full resource name.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ImageViewPagerBinding((FrameLayout) rootView, bar, barText, barToggle, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
