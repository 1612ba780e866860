/*
 * Holds typed references to the views of the schedule-trip layout, whose root is a LinearLayout.
 * inflate creates the layout and hands its root to bind. bind looks up seven child views by id in
 * a fixed order and stops at the first one it cannot find, throwing a NullPointerException that
 * names that id's resource. When all seven are found, every reference goes into one immutable
 * instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalranix.captain.R;

public final class ScheduleTripBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnAcceptedRides;

  public final Button btnAvailableRides;

  public final ImageView btnBack;

  public final TextView heading;

  public final TextView noRecordFound;

  public final RecyclerView rvAcceptedList;

  public final RecyclerView rvAvailableList;

  private ScheduleTripBinding(LinearLayout rootView, Button btnAcceptedRides,
      Button btnAvailableRides, ImageView btnBack, TextView heading,
      TextView noRecordFound, RecyclerView rvAcceptedList,
      RecyclerView rvAvailableList) {
    this.rootView = rootView;
    this.btnAcceptedRides = btnAcceptedRides;
    this.btnAvailableRides = btnAvailableRides;
    this.btnBack = btnBack;
    this.heading = heading;
    this.noRecordFound = noRecordFound;
    this.rvAcceptedList = rvAcceptedList;
    this.rvAvailableList = rvAvailableList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  public static ScheduleTripBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScheduleTripBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for it, while false keeps the view
    // detached until the explicit addView below; if attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_schedule_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScheduleTripBinding bind(View rootView) {
    // Each lookup that finds no view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btnAcceptedRides;
      Button btnAcceptedRides = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptedRides == null) {
        break missingId;
      }

      id = R.id.btnAvailableRides;
      Button btnAvailableRides = ViewBindings.findChildViewById(rootView, id);
      if (btnAvailableRides == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.no_record_found;
      TextView noRecordFound = ViewBindings.findChildViewById(rootView, id);
      if (noRecordFound == null) {
        break missingId;
      }

      id = R.id.rvAcceptedList;
      RecyclerView rvAcceptedList = ViewBindings.findChildViewById(rootView, id);
      if (rvAcceptedList == null) {
        break missingId;
      }

      id = R.id.rvAvailableList;
      RecyclerView rvAvailableList = ViewBindings.findChildViewById(rootView, id);
      if (rvAvailableList == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast assumes the root is a LinearLayout
      // and throws ClassCastException otherwise.
      return new ScheduleTripBinding((LinearLayout) rootView, btnAcceptedRides, btnAvailableRides,
          btnBack, heading, noRecordFound, rvAcceptedList, rvAvailableList);
    }
    // getResourceName turns the numeric id into its resource entry name, so a missing list reports
    // an entry such as rvAvailableList instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
