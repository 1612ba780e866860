/*
 * Looks up the views of the shift planner screen by id and keeps them as final fields; the header
 * row is wrapped in its own binding. inflate creates the layout and passes the root to bind. bind
 * checks each required id in a fixed order and either builds the object or throws for the first id
 * that is absent. No state changes after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zalranix.captain.R;

public final class ShiftPlannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RideItemBinding plannerHeader;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final TextView progressMessage;

  @NonNull
  public final RecyclerView plannerList;

  @NonNull
  public final RecyclerView zonesList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView viewAllZonesText;

  /**
   * Private, so every instance comes from bind after each view has been checked for null.
   */
  private ShiftPlannerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView cityText, @NonNull LinearLayout headerLayout,
      @NonNull RelativeLayout rootContainer, @NonNull RideItemBinding plannerHeader,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull TextView progressMessage,
      @NonNull RecyclerView plannerList, @NonNull RecyclerView zonesList,
      @NonNull TextView titleText, @NonNull TextView viewAllZonesText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cityText = cityText;
    this.headerLayout = headerLayout;
    this.rootContainer = rootContainer;
    this.plannerHeader = plannerHeader;
    this.progressIndicator = progressIndicator;
    this.progressMessage = progressMessage;
    this.plannerList = plannerList;
    this.zonesList = zonesList;
    this.titleText = titleText;
    this.viewAllZonesText = viewAllZonesText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShiftPlannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShiftPlannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand; when attachToParent is true, parent
    // must be non-null or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_shift_planner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShiftPlannerBinding bind(@NonNull View rootView) {
    // Holds the id under test so that the code after the block can name the one that failed.
    int id;
    // A break skips to the throw below; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.city;
      TextView cityText = ViewBindings.findChildViewById(rootView, id);
      if (cityText == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The root itself serves as rootContainer without a lookup, so id is not changed here; the
      // cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.plannerHeader;
      View plannerHeader = ViewBindings.findChildViewById(rootView, id);
      if (plannerHeader == null) {
        break missingId;
      }
      // Wraps the header view in RideItemBinding, whose bind decides what that subtree requires.
      RideItemBinding binding_plannerHeader = RideItemBinding.bind(plannerHeader);

      id = R.id.progress;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.progress_message;
      TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.rvPlanner;
      RecyclerView plannerList = ViewBindings.findChildViewById(rootView, id);
      if (plannerList == null) {
        break missingId;
      }

      id = R.id.rvZones;
      RecyclerView zonesList = ViewBindings.findChildViewById(rootView, id);
      if (zonesList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewAllZones;
      TextView viewAllZonesText = ViewBindings.findChildViewById(rootView, id);
      if (viewAllZonesText == null) {
        break missingId;
      }

      // rootContainer and the private rootView end up as the same RelativeLayout object.
      return new ShiftPlannerBinding((RelativeLayout) rootView, backButton, cityText, headerLayout,
          rootContainer, binding_plannerHeader, progressIndicator, progressMessage, plannerList,
          zonesList, titleText, viewAllZonesText);
    }
    // Example: if R.id.rvZones is absent, id still holds that value and getResourceName gives its
    // full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
