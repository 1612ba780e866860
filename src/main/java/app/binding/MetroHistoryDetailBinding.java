/*
 * Gives typed access to the views of the activity_metro_history_detail layout, so callers need no
 * lookups of their own. Both inflate overloads end in bind. bind searches the inflated root for
 * each required child id and builds the holder only when every one is found; getRoot then returns
 * the LinearLayout root. A missing child stops binding with a NullPointerException that names that
 * view's resource. A root that is not a LinearLayout fails the final cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so instances come only from bind, which checks every view for null
 * first; each field is therefore set once an object exists.
 */
public final class MetroHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final TextView driverPhone;

  @NonNull
  public final TextView generateInvoice;

  @NonNull
  public final FragmentContainerView mapContainer;

  @NonNull
  public final RecyclerView stationsList;

  @NonNull
  public final TextView ticketNumber;

  @NonNull
  public final TextView canceledBy;

  @NonNull
  public final TextView historyTripNumber;

  @NonNull
  public final TextView historyTripTime;

  @NonNull
  public final TextView historyVehicleInfo;

  /**
   * This parameter order must match the argument order in bind. Several parameters share the
   * TextView type, so swapping two of them would still compile and quietly bind the wrong views.
   */
  private MetroHistoryDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView driverName, @NonNull TextView driverPhone, @NonNull TextView generateInvoice,
      @NonNull FragmentContainerView mapContainer, @NonNull RecyclerView stationsList,
      @NonNull TextView ticketNumber, @NonNull TextView canceledBy,
      @NonNull TextView historyTripNumber, @NonNull TextView historyTripTime,
      @NonNull TextView historyVehicleInfo) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.driverName = driverName;
    this.driverPhone = driverPhone;
    this.generateInvoice = generateInvoice;
    this.mapContainer = mapContainer;
    this.stationsList = stationsList;
    this.ticketNumber = ticketNumber;
    this.canceledBy = canceledBy;
    this.historyTripNumber = historyTripNumber;
    this.historyTripTime = historyTripTime;
    this.historyVehicleInfo = historyVehicleInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MetroHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means layout attributes on the root that need a parent's layout params are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetroHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the inflated root rather than the parent,
    // which is what bind expects; the parent, when given, only supplies layout params. Attaching
    // happens below instead, so attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_metro_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetroHistoryDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below; the block itself can
    // only end in the return. Lookups run in this fixed order, so only the first missing view is
    // named: if driverPhone and ticketNumber are both absent, the message names driverPhone.
    missingId: {
      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.driverName;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.driverPhone;
      TextView driverPhone = ViewBindings.findChildViewById(rootView, id);
      if (driverPhone == null) {
        break missingId;
      }

      id = R.id.generate_invoice;
      TextView generateInvoice = ViewBindings.findChildViewById(rootView, id);
      if (generateInvoice == null) {
        break missingId;
      }

      id = R.id.mapView;
      FragmentContainerView mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.rvStations;
      RecyclerView stationsList = ViewBindings.findChildViewById(rootView, id);
      if (stationsList == null) {
        break missingId;
      }

      id = R.id.ticketNumber;
      TextView ticketNumber = ViewBindings.findChildViewById(rootView, id);
      if (ticketNumber == null) {
        break missingId;
      }

      id = R.id.tvCanceledBy;
      TextView canceledBy = ViewBindings.findChildViewById(rootView, id);
      if (canceledBy == null) {
        break missingId;
      }

      id = R.id.tvHistoryTripNumber;
      TextView historyTripNumber = ViewBindings.findChildViewById(rootView, id);
      if (historyTripNumber == null) {
        break missingId;
      }

      id = R.id.tvHistoryTripTime;
      TextView historyTripTime = ViewBindings.findChildViewById(rootView, id);
      if (historyTripTime == null) {
        break missingId;
      }

      id = R.id.tvHistoryVehicleInfo;
      TextView historyVehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (historyVehicleInfo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new MetroHistoryDetailBinding((LinearLayout) rootView, backButton, driverName,
          driverPhone, generateInvoice, mapContainer, stationsList, ticketNumber, canceledBy,
          historyTripNumber, historyTripTime, historyVehicleInfo);
    }
    // getResourceName gives the full package:type/name form, such as one ending in id/rvStations,
    // so the message points at the exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
