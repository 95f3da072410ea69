// Written by hand in the form view binding generates for res/layout/image_overview.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.brireren.magazin.R;
import de.brireren.magazin.ui.images.overview.ImagesOverviewStateRecyclerView;

/**
 * Binds image_overview, whose root is an ImagesOverviewStateRecyclerView reached either through
 * getRoot or imagesRecycler.
 */
public final class ImageOverviewBinding implements ViewBinding {
  @NonNull
  private final ImagesOverviewStateRecyclerView rootView;

  /**
   * Same reference as rootView.
   */
  @NonNull
  public final ImagesOverviewStateRecyclerView imagesRecycler;

  private ImageOverviewBinding(@NonNull ImagesOverviewStateRecyclerView rootView, @NonNull ImagesOverviewStateRecyclerView imagesRecycler) {
    this.rootView = rootView;
    this.imagesRecycler = imagesRecycler;
  }

  @Override
  @NonNull
  public ImagesOverviewStateRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated recycler itself because attach is false; parent contributes layout
    // params only.
    View root = inflater.inflate(R.layout.image_overview, parent, false);
    // Needs a non-null parent; true with null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageOverviewBinding bind(@NonNull View rootView) {
    // Null is rejected early, since a cast alone would let it through into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for a root of any other type.
    ImagesOverviewStateRecyclerView imagesRecycler = (ImagesOverviewStateRecyclerView) rootView;

    return new ImageOverviewBinding((ImagesOverviewStateRecyclerView) rootView, imagesRecycler);
  }
}
