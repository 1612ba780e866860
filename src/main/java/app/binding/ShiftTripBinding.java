/*
 * Binds the fragment_shift_trip layout. Its coordinator root holds a map fragment container, a
 * clickable transport button with an icon, text and arrow, a transport mode list included as
 * MetroTransportBinding and a bottom sheet included as TicketBoardBinding. inflate builds the tree
 * and passes it to bind. bind resolves each view by id in a fixed order and throws, naming the
 * first one it cannot find.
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

public final class ShiftTripBinding implements ViewBinding {

@NonNull
private final CoordinatorLayout root;

@NonNull
public final TicketBoardBinding bottomSheet;

@NonNull
public final RelativeLayout clickableTransportButton;

@NonNull
public final FragmentContainerView mapView;

/**
 * Filled from R.id.relativeLayout2; the field name and the id name differ.
 */
@NonNull
public final RelativeLayout relativeLayout;

@NonNull
public final ImageView transportArrow;

@NonNull
public final ImageView transportIcon;

@NonNull
public final MetroTransportBinding transportModeList;

@NonNull
public final TextView transportText;

private ShiftTripBinding(@NonNull CoordinatorLayout rootView, @NonNull TicketBoardBinding bottomSheet, @NonNull RelativeLayout clickableTransportButton, @NonNull FragmentContainerView mapView, @NonNull RelativeLayout relativeLayout, @NonNull ImageView transportArrow, @NonNull ImageView transportIcon, @NonNull MetroTransportBinding transportModeList, @NonNull TextView transportText) {
this.root = rootView;
this.bottomSheet = bottomSheet;
this.clickableTransportButton = clickableTransportButton;
this.mapView = mapView;
this.relativeLayout = relativeLayout;
this.transportArrow = transportArrow;
this.transportIcon = transportIcon;
this.transportModeList = transportModeList;
this.transportText = transportText;
}

@Override
@NonNull
public CoordinatorLayout getRoot() {
return root;
}

@NonNull
public static ShiftTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
// The view is inflated unattached and added by hand only when attachToParent is true; that path
// needs a non-null parent.
View root = inflater.inflate(R.layout.fragment_shift_trip, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ShiftTripBinding bind(@NonNull View rootView) {
// id tracks the lookup in progress, so the throw below reports the exact missing view.
int id;
// Leaving this block means the view with the current id is missing
missingId: {
id = R.id.bottomSheet;
View bottomSheet = ViewBindings.findChildViewById(rootView, id);
TicketBoardBinding bottomSheetBinding = null;
// If the sheet is absent, the block is skipped and the method throws with id still
// R.id.bottomSheet.
if (bottomSheet != null) {
bottomSheetBinding = TicketBoardBinding.bind(bottomSheet);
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

id = R.id.relativeLayout2;
RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
if (relativeLayout == null) {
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
// The null check comes before binding, so MetroTransportBinding.bind only ever receives a found
// view.
if (transportModeList == null) {
break missingId;
}
MetroTransportBinding transportModeListBinding = MetroTransportBinding.bind(transportModeList);

id = R.id.transportText;
TextView transportText = ViewBindings.findChildViewById(rootView, id);
if (transportText == null) {
break missingId;
}

// All lookups have already passed at this point. A root that is not a CoordinatorLayout still
// throws ClassCastException on this cast.
return new ShiftTripBinding((CoordinatorLayout) rootView, bottomSheetBinding,
clickableTransportButton, mapView, relativeLayout, transportArrow, transportIcon,
transportModeListBinding, transportText);
}
}

// getResourceName gives the package:type/entry form of the id for the message.
String missingId = rootView.getResources().getResourceName(id);
// Signals a fragment_shift_trip layout that lacks one of the views this class requires.
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
