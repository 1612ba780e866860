/*
 * Gives typed access to the views of one ride item whose root is a LinearLayout. There is only a
 * bind method, no inflate, so callers must inflate the layout themselves and pass its root in.
 * bind looks up each required child in a fixed order and builds the holder only when all are
 * found. Otherwise it throws a NullPointerException naming the first missing view's resource.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalranix.captain.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RideItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView endText;

  @NonNull
  public final TextView ridersText;

  @NonNull
  public final TextView startText;

  /**
   * The constructor is private, so bind is the only way to create an instance, and all fields are
   * set once one exists.
   */
  private RideItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView statusIcon,
      @NonNull TextView dayText, @NonNull TextView endText, @NonNull TextView ridersText,
      @NonNull TextView startText) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.dayText = dayText;
    this.endText = endText;
    this.ridersText = ridersText;
    this.startText = startText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by its resource name.
    int id;
    // A null lookup breaks out of this block with id still holding the failing id. If tvDay and
    // tvEnd are both missing, only tvDay is reported.
    missingId: {
      id = R.id.ivStatus;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.tvEnd;
      TextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.tvRiders;
      TextView ridersText = ViewBindings.findChildViewById(rootView, id);
      if (ridersText == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type throws ClassCastException here after all the
      // lookups succeed.
      return new RideItemBinding((LinearLayout) rootView, statusIcon, dayText, endText, ridersText,
          startText);
    }
    // getResourceName turns the integer id into its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
