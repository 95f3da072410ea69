// Written by hand in the form view binding generates for res/layout/error_state.xml.
package de.brireren.magazin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.brireren.magazin.R;

/**
 * Keeps the offline message text and retry button of the error_state layout together with its
 * LinearLayout root; instances come only through inflate or bind.
 */
public final class ErrorStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView offlineMessage;

  @NonNull
  public final Button retryButton;

  private ErrorStateBinding(@NonNull LinearLayout rootView, @NonNull TextView offlineMessage,
      @NonNull Button retryButton) {
    this.rootView = rootView;
    this.offlineMessage = offlineMessage;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind needs, while
    // parent only provides layout params.
    View root = inflater.inflate(R.layout.error_state, parent, false);
    // A true attachToParent with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block gives one shared failure path: any lookup that returns null breaks out,
    // and id still holds the id that was being looked for.
    missingId: {
      id = R.id.offline_message;
      TextView offlineMessage = rootView.findViewById(id);
      if (offlineMessage == null) {
        break missingId;
      }

      // Reached only when offline_message was found, so a missing retry_button is reported under
      // its own id.
      id = R.id.retry_button;
      Button retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      // Fails with ClassCastException when rootView is not a LinearLayout.
      return new ErrorStateBinding((LinearLayout) rootView, offlineMessage, retryButton);
    }
    // getResourceName turns the int id into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
