// Written by hand in the form view binding generates for res/layout/magazine_state.xml (a merge
// layout: its views are added to the given parent, which is the root).
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import de.brireren.magazin.R;
import de.brireren.magazin.ui.custom.download.ProgressView;

public final class MagazineStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView failureView;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final ImageView readyView;

  private MagazineStateBinding(@NonNull View rootView, @NonNull View backgroundView,
      @NonNull ImageView failureView, @NonNull ProgressView progressView,
      @NonNull ImageView readyView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.failureView = failureView;
    this.progressView = progressView;
    this.readyView = readyView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MagazineStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.magazine_state, parent);
    return bind(parent);
  }

  @NonNull
  public static MagazineStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.background_view;
      View backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.failure_view;
      ImageView failureView = rootView.findViewById(id);
      if (failureView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.ready_view;
      ImageView readyView = rootView.findViewById(id);
      if (readyView == null) {
        break missingId;
      }

      return new MagazineStateBinding(rootView, backgroundView, failureView, progressView,
          readyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
