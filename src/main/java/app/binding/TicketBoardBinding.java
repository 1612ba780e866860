/*
 * Holds typed references to the ticket-board layout's views under a LinearLayout root, built only
 * through bind from an already inflated view. bind resolves fifteen child views by id in a fixed
 * order and stops at the first one missing, throwing a NullPointerException that names its
 * resource. container is the root itself rather than a looked-up child. The constructor just
 * stores every reference, so the instance is immutable and one lookup pass serves all later use.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalranix.captain.R;

public final class TicketBoardBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView arrivalTime;

  public final ImageView btnBack;

  public final Button btnTicketBoard;

  /**
   * Always the same object as the root view that getRoot returns.
   */
  public final LinearLayout container;

  public final ImageView iconClock;

  public final ImageView iconDrawer;

  public final ImageView imageView4;

  public final RelativeLayout llVehicleTag;

  public final RecyclerView rvTickets;

  public final TextView sheetHeading;

  public final ImageView sheetIcon;

  public final TextView startTime;

  public final LinearLayout startTimeLayout;

  public final TextView stationCount;

  public final RelativeLayout stationLayout;

  public final TextView upcomingStationAddress;

  /**
   * The argument order differs from the field order: container comes after stationLayout. bind
   * passes values in this same order, so a new view must be added at matching positions in both.
   */
  private TicketBoardBinding(LinearLayout rootView, TextView arrivalTime,
      ImageView btnBack, Button btnTicketBoard, ImageView iconClock,
      ImageView iconDrawer, ImageView imageView4, RelativeLayout llVehicleTag,
      RecyclerView rvTickets, TextView sheetHeading, ImageView sheetIcon,
      TextView startTime, LinearLayout startTimeLayout, TextView stationCount,
      RelativeLayout stationLayout, LinearLayout container,
      TextView upcomingStationAddress) {
    this.rootView = rootView;
    this.arrivalTime = arrivalTime;
    this.btnBack = btnBack;
    this.btnTicketBoard = btnTicketBoard;
    this.iconClock = iconClock;
    this.iconDrawer = iconDrawer;
    this.imageView4 = imageView4;
    this.llVehicleTag = llVehicleTag;
    this.rvTickets = rvTickets;
    this.sheetHeading = sheetHeading;
    this.sheetIcon = sheetIcon;
    this.startTime = startTime;
    this.startTimeLayout = startTimeLayout;
    this.stationCount = stationCount;
    this.stationLayout = stationLayout;
    this.container = container;
    this.upcomingStationAddress = upcomingStationAddress;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only factory; callers inflate the layout themselves and pass its root here.
   */
  public static TicketBoardBinding bind(View rootView) {
    // Each lookup that finds no view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups run in the order listed, so when several views are missing the error names the
      // earliest one; for example, with both arrivalTime and rvTickets absent, arrivalTime is
      // reported.
      id = R.id.arrivalTime;
      TextView arrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTime == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_ticket_board;
      Button btnTicketBoard = ViewBindings.findChildViewById(rootView, id);
      if (btnTicketBoard == null) {
        break missingId;
      }

      id = R.id.icon_clock;
      ImageView iconClock = ViewBindings.findChildViewById(rootView, id);
      if (iconClock == null) {
        break missingId;
      }

      id = R.id.icon_drawer;
      ImageView iconDrawer = ViewBindings.findChildViewById(rootView, id);
      if (iconDrawer == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.llVehicleTag;
      // findChildViewById casts its result to the requested type, so a view of another class under
      // this id fails with ClassCastException at the assignment rather than producing a null and
      // the missing-id message.
      RelativeLayout llVehicleTag = ViewBindings.findChildViewById(rootView, id);
      if (llVehicleTag == null) {
        break missingId;
      }

      id = R.id.rvTickets;
      RecyclerView rvTickets = ViewBindings.findChildViewById(rootView, id);
      if (rvTickets == null) {
        break missingId;
      }

      id = R.id.sheetHeading;
      TextView sheetHeading = ViewBindings.findChildViewById(rootView, id);
      if (sheetHeading == null) {
        break missingId;
      }

      id = R.id.sheetIcon;
      ImageView sheetIcon = ViewBindings.findChildViewById(rootView, id);
      if (sheetIcon == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.start_time_layout;
      LinearLayout startTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLayout == null) {
        break missingId;
      }

      id = R.id.stationCount;
      TextView stationCount = ViewBindings.findChildViewById(rootView, id);
      if (stationCount == null) {
        break missingId;
      }

      id = R.id.station_layout;
      RelativeLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      // The root is reused rather than found by id, because the search covers only its children; a
      // root that is not a LinearLayout raises ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.upcomingStationAddress;
      TextView upcomingStationAddress = ViewBindings.findChildViewById(rootView, id);
      if (upcomingStationAddress == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so none of the public fields is ever null.
      return new TicketBoardBinding((LinearLayout) rootView, arrivalTime, btnBack, btnTicketBoard,
          iconClock, iconDrawer, imageView4, llVehicleTag, rvTickets, sheetHeading, sheetIcon,
          startTime, startTimeLayout, stationCount, stationLayout, container,
          upcomingStationAddress);
    }
    // id still holds the failed lookup's value, and getResourceName gives its entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
