/*
 * Looks up the views of the metro trip screen by id and holds them as final fields; two nested
 * sections are wrapped in their own binding types. inflate creates the layout and hands its root
 * to bind. bind resolves each required id in a fixed order and then either builds the object or
 * throws for the first id that is absent. Nothing is observed or updated afterwards, so an
 * instance is a fixed set of references into one inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalranix.captain.R;

public final class MetroTripFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TripStationSheetBinding bottomSheet;

  @NonNull
  public final RelativeLayout transportButton;

  @NonNull
  public final FragmentContainerView mapView;

  @NonNull
  public final ImageView routeCycleIcon;

  @NonNull
  public final ImageView transportArrow;

  @NonNull
  public final ImageView transportIcon;

  @NonNull
  public final MetroTransportBinding transportModeList;

  @NonNull
  public final TextView transportText;

  /**
   * Private, so instances come only from bind, after bind has checked that every argument is
   * non-null.
   */
  private MetroTripFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TripStationSheetBinding bottomSheet,
      @NonNull RelativeLayout clickableTransportButton, @NonNull FragmentContainerView mapView,
      @NonNull ImageView routeCycle, @NonNull ImageView transportArrow,
      @NonNull ImageView transportIcon, @NonNull MetroTransportBinding transportModeList,
      @NonNull TextView transportText) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.transportButton = clickableTransportButton;
    this.mapView = mapView;
    this.routeCycleIcon = routeCycle;
    this.transportArrow = transportArrow;
    this.transportIcon = transportIcon;
    this.transportModeList = transportModeList;
    this.transportText = transportText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MetroTripFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that parent only supplies layout parameters, then
    // attaches the view by hand; when attachToParent is true, parent must be non-null or addView
    // fails with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_metro_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetroTripFragmentBinding bind(@NonNull View rootView) {
    // id always holds the id currently being checked, so the code after the block can name the one
    // that failed.
    int id;
    // Each break leaves the labeled block early and skips the return; reaching the return means
    // every view was found.
    missingId: {
      id = R.id.bottomSheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // Wraps the found view in TripStationSheetBinding, whose own bind decides what that subtree
      // requires.
      TripStationSheetBinding binding_bottomSheet = TripStationSheetBinding.bind(bottomSheet);

      id = R.id.clickableTransportButton;
      RelativeLayout clickableTransportButton = ViewBindings.findChildViewById(rootView, id);
      if (clickableTransportButton == null) {
        break missingId;
      }

      id = R.id.mapView;
      FragmentContainerView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.route_cycle;
      ImageView routeCycle = ViewBindings.findChildViewById(rootView, id);
      if (routeCycle == null) {
        break missingId;
      }

      id = R.id.transportArrow;
      ImageView transportArrow = ViewBindings.findChildViewById(rootView, id);
      if (transportArrow == null) {
        break missingId;
      }

      id = R.id.transportIcon;
      ImageView transportIcon = ViewBindings.findChildViewById(rootView, id);
      if (transportIcon == null) {
        break missingId;
      }

      id = R.id.transportModeList;
      View transportModeList = ViewBindings.findChildViewById(rootView, id);
      if (transportModeList == null) {
        break missingId;
      }
      // The transport mode section is wrapped the same way, in MetroTransportBinding.
      MetroTransportBinding binding_transportModeList = MetroTransportBinding.bind(transportModeList);

      id = R.id.transportText;
      TextView transportText = ViewBindings.findChildViewById(rootView, id);
      if (transportText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new MetroTripFragmentBinding((CoordinatorLayout) rootView, binding_bottomSheet,
          clickableTransportButton, mapView, routeCycle, transportArrow, transportIcon,
          binding_transportModeList, transportText);
    }
    // Example: if R.id.transportIcon is absent, id still holds that value here, and
    // getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
