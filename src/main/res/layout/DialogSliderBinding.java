// Written by hand in the form view binding generates for res/layout/dialog_slider.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.slider.Slider;
import de.brireren.magazin.R;

/**
 * Binds the dialog_slider layout, whose only view is a material Slider that serves as both root
 * and slider.
 */
public final class DialogSliderBinding implements ViewBinding {
  @NonNull
  private final Slider rootView;

  @NonNull
  public final Slider slider;

  private DialogSliderBinding(@NonNull Slider rootView, @NonNull Slider slider) {
    this.rootView = rootView;
    this.slider = slider;
  }

  @Override
  @NonNull
  public Slider getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the Slider itself rather than parent, then added to
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSliderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // bind does no id lookup and casts the root instead, so a root that is not a Slider throws
    // ClassCastException; a null root was already rejected above.
    Slider slider = (Slider) rootView;

    return new DialogSliderBinding((Slider) rootView, slider);
  }
}
