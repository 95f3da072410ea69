// Written by hand in the form view binding generates for res/layout/offline_filter_dialog.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import de.brireren.magazin.R;

/**
 * Binds offline_filter_dialog, a RadioGroup holding the check_offline and check_online
 * RadioButtons, and fails fast if either button is absent. inflate builds the tree and hands it to
 * bind. bind looks up each id in turn and casts the root only after both buttons are found.
 */
public final class OfflineFilterDialogBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton checkOffline;

  @NonNull
  public final RadioButton checkOnline;

  private OfflineFilterDialogBinding(@NonNull RadioGroup rootView, @NonNull RadioButton checkOffline, @NonNull RadioButton checkOnline) {
    this.rootView = rootView;
    this.checkOffline = checkOffline;
    this.checkOnline = checkOnline;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offline_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineFilterDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block exits at the first lookup that returns null, leaving id set to that
    // missing view's id for the error message below.
    missingId: {
      id = R.id.check_offline;
      // Searches only below the root for the id; a view of a class other than RadioButton fails
      // with ClassCastException on assignment.
      RadioButton checkOffline = ViewBindings.findChildViewById(rootView, id);
      if (checkOffline == null) {
        break missingId;
      }

      id = R.id.check_online;
      RadioButton checkOnline = ViewBindings.findChildViewById(rootView, id);
      // Example: if check_offline is found but check_online is missing, the block breaks here and
      // the exception names check_online.
      if (checkOnline == null) {
        break missingId;
      }

      // The root is cast only after both buttons are found, so a wrong root class shows up as
      // ClassCastException, not as a missing-id message.
      return new OfflineFilterDialogBinding((RadioGroup) rootView, checkOffline, checkOnline);
    }
    // getResourceName turns the integer id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
