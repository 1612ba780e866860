/*
 * Holds typed references to the tickets sheet's views under a LinearLayout root. bind checks nine
 * child views by id, in order, and throws a NullPointerException naming the first one missing. The
 * constructor then adds further fields: some are aliases of views already found, and some come
 * from findViewById calls on the root that are not checked. container and tripSequenceCard both
 * refer to the root itself.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalranix.captain.R;

public final class TicketsSheetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView iconBack;

  public final ImageView iconClock;

  public final ImageView iconDrawer;

  public final LinearLayout layoutOffCycle;

  public final LinearLayout layoutTickets;

  public final RelativeLayout llVehicleTag;

  public final ImageView sheetIcon;

  public final TextView startTime;

  public final LinearLayout startTimeLayout;

  public final LinearLayout container;
  /**
   * Refers to the same view as iconDrawer; both are set from one constructor argument.
   */
  public final ImageView drawerIcon;
  /**
   * Unlike the fields checked in bind, this field and ticketBoardButton come from findViewById
   * without a null check, so they are null when the layout lacks those ids.
   */
  public final ImageView expandArrow;
  public final Button ticketBoardButton;
  /** The sheet itself (the bottom-sheet view). */
  public final LinearLayout tripSequenceCard;

  private TicketsSheetBinding(LinearLayout rootView, ImageView iconBack,
      ImageView iconClock, ImageView iconDrawer, LinearLayout layoutOffCycle,
      LinearLayout layoutTickets, RelativeLayout llVehicleTag, ImageView sheetIcon,
      TextView startTime, LinearLayout startTimeLayout, LinearLayout container) {
    this.rootView = rootView;
    this.drawerIcon = iconDrawer;
    // These run inside the constructor, so they see the view tree as it is when bind is called;
    // views added later are not picked up.
    this.expandArrow = rootView.findViewById(R.id.expandArrow);
    this.ticketBoardButton = rootView.findViewById(R.id.ticketBoardButton);
    this.tripSequenceCard = rootView;
    this.iconBack = iconBack;
    this.iconClock = iconClock;
    this.iconDrawer = iconDrawer;
    this.layoutOffCycle = layoutOffCycle;
    this.layoutTickets = layoutTickets;
    this.llVehicleTag = llVehicleTag;
    this.sheetIcon = sheetIcon;
    this.startTime = startTime;
    this.startTimeLayout = startTimeLayout;
    this.container = container;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TicketsSheetBinding bind(View rootView) {
    // Each lookup that finds no view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.icon_back;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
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

      id = R.id.layout_off_cycle;
      LinearLayout layoutOffCycle = ViewBindings.findChildViewById(rootView, id);
      if (layoutOffCycle == null) {
        break missingId;
      }

      id = R.id.layout_tickets;
      LinearLayout layoutTickets = ViewBindings.findChildViewById(rootView, id);
      if (layoutTickets == null) {
        break missingId;
      }

      id = R.id.llVehicleTag;
      RelativeLayout llVehicleTag = ViewBindings.findChildViewById(rootView, id);
      if (llVehicleTag == null) {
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

      // Taken by cast because the id search covers only the root's children; a root of another
      // type raises ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      // Reached only when all nine checked lookups have succeeded; the extra fields are resolved
      // afterwards in the constructor.
      return new TicketsSheetBinding((LinearLayout) rootView, iconBack, iconClock, iconDrawer,
          layoutOffCycle, layoutTickets, llVehicleTag, sheetIcon, startTime, startTimeLayout,
          container);
    }
    // id still holds the failed lookup, and getResourceName turns it into its entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
