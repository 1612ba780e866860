/*
 * Holds typed references to the views of the scheduled-ride-detail layout, whose root is a
 * FrameLayout. inflate builds the layout and passes the root to bind. bind fetches eight child
 * views by id in sequence, reuses the root itself as frameContainer, and throws a
 * NullPointerException naming the first id it cannot find. The result is immutable, so the views
 * are resolved once per binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalranix.captain.R;

public final class ScheduledRideDetailBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView addressDestination;

  public final TextView addressPickup;

  public final TextView addressTitle;

  public final Button btnAcceptRide;

  public final LinearLayout destLayout;

  public final View destLine;

  public final TextView estTime;

  /**
   * The same object as the root returned by getRoot, not a separate child.
   */
  public final FrameLayout frameContainer;

  public final FragmentContainerView mapView;

  private ScheduledRideDetailBinding(FrameLayout rootView, TextView addressDestination,
      TextView addressPickup, TextView addressTitle, Button btnAcceptRide,
      LinearLayout destLayout, View destLine, TextView estTime,
      FrameLayout frameContainer, FragmentContainerView mapView) {
    this.rootView = rootView;
    this.addressDestination = addressDestination;
    this.addressPickup = addressPickup;
    this.addressTitle = addressTitle;
    this.btnAcceptRide = btnAcceptRide;
    this.destLayout = destLayout;
    this.destLine = destLine;
    this.estTime = estTime;
    this.frameContainer = frameContainer;
    this.mapView = mapView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  public static ScheduledRideDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScheduledRideDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params; the view is attached only by the addView
    // below, and a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_scheduled_ride_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScheduledRideDetailBinding bind(View rootView) {
    // Each lookup that finds no view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.addressDestination;
      TextView addressDestination = ViewBindings.findChildViewById(rootView, id);
      if (addressDestination == null) {
        break missingId;
      }

      id = R.id.addressPickup;
      TextView addressPickup = ViewBindings.findChildViewById(rootView, id);
      if (addressPickup == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.btnAcceptRide;
      Button btnAcceptRide = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptRide == null) {
        break missingId;
      }

      id = R.id.destLayout;
      LinearLayout destLayout = ViewBindings.findChildViewById(rootView, id);
      if (destLayout == null) {
        break missingId;
      }

      id = R.id.destLine;
      // Typed as a plain View, so any view class under this id satisfies the lookup.
      View destLine = ViewBindings.findChildViewById(rootView, id);
      if (destLine == null) {
        break missingId;
      }

      id = R.id.estTime;
      TextView estTime = ViewBindings.findChildViewById(rootView, id);
      if (estTime == null) {
        break missingId;
      }

      // The root is not searched for by id, because findChildViewById looks only among the root's
      // children. It is reused by cast instead, which throws ClassCastException if the layout's
      // root is not a FrameLayout.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = R.id.mapView;
      FragmentContainerView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new ScheduledRideDetailBinding((FrameLayout) rootView, addressDestination,
          addressPickup, addressTitle, btnAcceptRide, destLayout, destLine, estTime,
          frameContainer, mapView);
    }
    // Reached only after a break; getResourceName reports the entry name of the missing id, such
    // as destLine, rather than the integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
