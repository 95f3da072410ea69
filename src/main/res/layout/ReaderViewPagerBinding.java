// Written by hand in the form view binding generates for res/layout/reader_view_pager.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import de.brireren.magazin.R;

/**
 * Binds reader_view_pager, a LinearLayout holding a ViewPager2 plus previous and next Buttons.
 * inflate yields the view tree, and bind resolves the three ids one after another. It throws
 * naming the first id that is missing, so any binding it returns holds all three views.
 */
public final class ReaderViewPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final Button previousButton;

  private ReaderViewPagerBinding(@NonNull LinearLayout rootView, @NonNull Button nextButton, @NonNull ViewPager2 pager, @NonNull Button previousButton) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.pager = pager;
    this.previousButton = previousButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reader_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderViewPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order next_button, pager, previous_button; if both buttons are missing,
    // next_button is reported because the block exits at the first null.
    missingId: {
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pager;
      // Also fails with ClassCastException if the pager id belongs to a view that is not a
      // ViewPager2.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.previous_button;
      Button previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      // The root cast comes last, after all three children are resolved.
      return new ReaderViewPagerBinding((LinearLayout) rootView, nextButton, pager, previousButton);
    }
    // id still holds the id that broke the block, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
