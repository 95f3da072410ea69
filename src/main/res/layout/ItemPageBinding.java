// Written by hand in the form view binding generates for res/layout/item_page.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.brireren.magazin.R;

/**
 * Binds item_page: a LinearLayout root with the page image, page number text and remove button,
 * all required.
 */
public final class ItemPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pageImage;

  @NonNull
  public final TextView pageNumber;

  @NonNull
  public final Button pageRemove;

  private ItemPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView pageImage,
      @NonNull TextView pageNumber, @NonNull Button pageRemove) {
    this.rootView = rootView;
    this.pageImage = pageImage;
    this.pageNumber = pageNumber;
    this.pageRemove = pageRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps root as the item's own LinearLayout rather than parent.
    View root = inflater.inflate(R.layout.item_page, parent, false);
    // Attaching dereferences parent, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and stop at the first null; id then names that view for the
    // error.
    missingId: {
      id = R.id.page_image;
      // findViewById on rootView also checks rootView itself, not only its children.
      ImageView pageImage = rootView.findViewById(id);
      if (pageImage == null) {
        break missingId;
      }

      id = R.id.page_number;
      TextView pageNumber = rootView.findViewById(id);
      if (pageNumber == null) {
        break missingId;
      }

      // Example: with page_image and page_number found but page_remove missing, id is
      // R.id.page_remove when the block is left.
      id = R.id.page_remove;
      Button pageRemove = rootView.findViewById(id);
      if (pageRemove == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemPageBinding((LinearLayout) rootView, pageImage, pageNumber, pageRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
