/*
 * Holds typed references to the trip-station sheet's views under a LinearLayout root. bind
 * verifies seventeen child views by id in a fixed order and throws a NullPointerException naming
 * the first one missing; the root is reused as container. The constructor then resolves
 * twenty-four more views with plain findViewById calls that are not checked, so those fields hold
 * null for any id the layout lacks, and it sets tripSequenceCard to the root. Callers pass an
 * already inflated root, and the instance never changes afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalranix.captain.R;

public final class TripStationSheetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView arrivalTime;

  public final ImageView btnBack;

  /**
   * btnPingRides comes from the btn_ping_rides id and is checked in bind. btnPingRiders below
   * comes from a different id and is not checked, so the two are separate fields.
   */
  public final ImageView btnPingRides;

  /**
   * In the same way, btnTicketBoard (checked, under btn_ticket_board) and btnTicketsBoard
   * (unchecked, under btnTicketsBoard) are looked up under different ids.
   */
  public final Button btnTicketBoard;

  /**
   * The root view itself, set by cast in bind.
   */
  public final LinearLayout container;

  public final ImageView iconClock;

  public final ImageView iconDrawer;

  public final ImageView imageView4;

  public final LinearLayout layoutOffCycle;

  public final RelativeLayout llVehicleTag;

  public final ProgressBar progress;

  public final TextView sheetHeading;

  public final ImageView sheetIcon;

  public final TextView startTime;

  public final LinearLayout startTimeLayout;

  public final TextView stationCount;

  public final RelativeLayout stationLayout;

  public final TextView upcomingStationAddress;

  /**
   * This field and every field down to tripStartTimeText are filled in the constructor by
   * findViewById on the root, not checked in bind. They are null when their id is absent from the
   * inflated layout.
   */
  public final Button btnPingRiders;

  public final Button btnTicketsBoard;

  public final LinearLayout countdownLayout;

  public final LinearLayout extraActionLayout;

  public final LinearLayout extraInfoLayout;

  public final LinearLayout stationInfoLayout;

  public final LinearLayout swipeLayout;

  public final ImageView toggleSheetIcon;

  public final LinearLayout tripInfoLayout;

  public final TextView txtEta;

  public final TextView txtStartTime;

  public final TextView txtStationIndex;

  public final TextView txtUpcomingStation;

  public final ImageView btnMenu;

  public final ImageView driverIcon;

  public final ImageView passengerIcon;

  public final TextView textHeadline;

  public final TextView textSignboard;

  public final TextView textStationName;

  public final TextView textSubHeadline;

  public final TextView textTripNo;

  public final TextView textViewTime;

  public final LinearLayout trafficInfo;

  public final TextView tripStartTimeText;

  /** The sheet itself (the bottom-sheet view). */
  public final LinearLayout tripSequenceCard;

  /**
   * The parameter list holds only the seventeen checked views plus container, in the order bind
   * passes them; the unchecked fields do not appear here.
   */
  private TripStationSheetBinding(LinearLayout rootView, TextView arrivalTime,
      ImageView btnBack, ImageView btnPingRides, Button btnTicketBoard,
      ImageView iconClock, ImageView iconDrawer, ImageView imageView4,
      LinearLayout layoutOffCycle, RelativeLayout llVehicleTag, ProgressBar progress,
      TextView sheetHeading, ImageView sheetIcon, TextView startTime,
      LinearLayout startTimeLayout, TextView stationCount,
      RelativeLayout stationLayout, LinearLayout container,
      TextView upcomingStationAddress) {
    this.rootView = rootView;
    // Each call searches the root and all its descendants and returns the first match found, so a
    // repeated id binds only one view, and a missing id leaves the field null without any error.
    this.btnPingRiders = rootView.findViewById(R.id.btnPingRiders);
    this.btnTicketsBoard = rootView.findViewById(R.id.btnTicketsBoard);
    this.countdownLayout = rootView.findViewById(R.id.countdownLayout);
    this.extraActionLayout = rootView.findViewById(R.id.extraActionLayout);
    this.extraInfoLayout = rootView.findViewById(R.id.extraInfoLayout);
    this.stationInfoLayout = rootView.findViewById(R.id.stationInfoLayout);
    this.swipeLayout = rootView.findViewById(R.id.swipeLayout);
    this.toggleSheetIcon = rootView.findViewById(R.id.toggleSheetIcon);
    this.tripInfoLayout = rootView.findViewById(R.id.tripInfoLayout);
    this.txtEta = rootView.findViewById(R.id.txtEta);
    this.txtStartTime = rootView.findViewById(R.id.txtStartTime);
    this.txtStationIndex = rootView.findViewById(R.id.txtStationIndex);
    this.txtUpcomingStation = rootView.findViewById(R.id.txtUpcomingStation);
    this.btnMenu = rootView.findViewById(R.id.btnMenu);
    this.driverIcon = rootView.findViewById(R.id.driverIcon);
    this.passengerIcon = rootView.findViewById(R.id.passengerIcon);
    this.textHeadline = rootView.findViewById(R.id.textHeadline);
    this.textSignboard = rootView.findViewById(R.id.textSignboard);
    this.textStationName = rootView.findViewById(R.id.textStationName);
    this.textSubHeadline = rootView.findViewById(R.id.textSubHeadline);
    this.textTripNo = rootView.findViewById(R.id.textTripNo);
    this.textViewTime = rootView.findViewById(R.id.textViewTime);
    this.trafficInfo = rootView.findViewById(R.id.trafficInfo);
    this.tripStartTimeText = rootView.findViewById(R.id.tripStartTimeText);
    // tripSequenceCard, container and rootView are three names for the same object.
    this.tripSequenceCard = rootView;
    this.arrivalTime = arrivalTime;
    this.btnBack = btnBack;
    this.btnPingRides = btnPingRides;
    this.btnTicketBoard = btnTicketBoard;
    this.iconClock = iconClock;
    this.iconDrawer = iconDrawer;
    this.imageView4 = imageView4;
    this.layoutOffCycle = layoutOffCycle;
    this.llVehicleTag = llVehicleTag;
    this.progress = progress;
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

  public static TripStationSheetBinding bind(View rootView) {
    // Each lookup that finds no view breaks out to the error below with its id.
    int id;
    missingId: {
      // Order matters for the error: with several views absent, the earliest lookup here is the
      // one reported; for example, arrivalTime is reported before progress.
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

      id = R.id.btn_ping_rides;
      ImageView btnPingRides = ViewBindings.findChildViewById(rootView, id);
      if (btnPingRides == null) {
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

      id = R.id.layout_off_cycle;
      LinearLayout layoutOffCycle = ViewBindings.findChildViewById(rootView, id);
      if (layoutOffCycle == null) {
        break missingId;
      }

      id = R.id.llVehicleTag;
      RelativeLayout llVehicleTag = ViewBindings.findChildViewById(rootView, id);
      if (llVehicleTag == null) {
        break missingId;
      }

      id = R.id.progress;
      // findChildViewById casts its result to the requested type, so a view under the progress id
      // that is not a ProgressBar fails with ClassCastException rather than producing a null and
      // the missing-id message.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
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

      // The search covers only the root's children, so the root is taken by cast; a root that is
      // not a LinearLayout throws ClassCastException here, before the last lookup runs.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.upcomingStationAddress;
      TextView upcomingStationAddress = ViewBindings.findChildViewById(rootView, id);
      if (upcomingStationAddress == null) {
        break missingId;
      }

      // Reached only after all seventeen checked lookups succeed, so those fields are never null;
      // the unchecked ones are resolved next, inside the constructor.
      return new TripStationSheetBinding((LinearLayout) rootView, arrivalTime, btnBack, btnPingRides,
          btnTicketBoard, iconClock, iconDrawer, imageView4, layoutOffCycle, llVehicleTag, progress,
          sheetHeading, sheetIcon, startTime, startTimeLayout, stationCount, stationLayout,
          container, upcomingStationAddress);
    }
    // id still holds the lookup that failed, and getResourceName turns it into the entry name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
