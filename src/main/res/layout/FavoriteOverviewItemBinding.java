// Written by hand in the form view binding generates for res/layout/favorite_overview_item.xml.
package de.brireren.universal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import de.bundesliga.magazin.R;

/**
 * Binds the favorite_overview_item layout: a LinearLayout root with an image and two text views,
 * all three required.
 */
public final class FavoriteOverviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView favoriteOverviewItemImage;

  @NonNull
  public final TextView favoriteOverviewItemTitle;

  @NonNull
  public final TextView favoriteOverviewItemUrl;

  private FavoriteOverviewItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView favoriteOverviewItemImage, @NonNull TextView favoriteOverviewItemTitle, @NonNull TextView favoriteOverviewItemUrl) {
    this.rootView = rootView;
    this.favoriteOverviewItemImage = favoriteOverviewItemImage;
    this.favoriteOverviewItemTitle = favoriteOverviewItemTitle;
    this.favoriteOverviewItemUrl = favoriteOverviewItemUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the item's LinearLayout; parent, when given, only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.favorite_overview_item, parent, false);
    // Requires a non-null parent when true, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteOverviewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Views are looked up in the order image, title, url; the first null breaks out with id still
    // set, so only that one view is named in the error.
    missingId: {
      id = R.id.favorite_overview_item_image;
      // ViewBindings.findChildViewById searches below rootView, so the root itself is never
      // matched by these ids.
      ImageView favoriteOverviewItemImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOverviewItemImage == null) {
        break missingId;
      }

      id = R.id.favorite_overview_item_title;
      TextView favoriteOverviewItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOverviewItemTitle == null) {
        break missingId;
      }

      // Example: with image and title present but url absent, control breaks here and the message
      // names favorite_overview_item_url.
      id = R.id.favorite_overview_item_url;
      TextView favoriteOverviewItemUrl = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOverviewItemUrl == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException for any other root type.
      return new FavoriteOverviewItemBinding((LinearLayout) rootView, favoriteOverviewItemImage, favoriteOverviewItemTitle, favoriteOverviewItemUrl);
    }
    // Resolves id to its full resource name; the message does not mention any of the other ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
