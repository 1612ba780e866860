/*
 * Binds the fragment_tickets_board layout. Its coordinator root holds an edit-route action, a
 * header, a scanner card with a code scanner view, a ticket list, a progress bar with a message,
 * an empty-tickets panel and an included sheet bound through TripStationSheetBinding. inflate
 * builds the tree and passes it to bind. bind looks up each view by id and throws at the first
 * absent one, so every public field is non-null once construction succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zalranix.captain.R;

public final class TicketsBoardBinding implements ViewBinding {

@NonNull
private final CoordinatorLayout root;

@NonNull
public final TripStationSheetBinding bottomSheet;

@NonNull
public final TextView editRoute;

@NonNull
public final LinearLayout header;

@NonNull
public final TextView iconScanner;

@NonNull
public final LinearLayout layoutNoTickets;

/**
 * This is the same object as root, since bind casts rootView for both.
 */
@NonNull
public final CoordinatorLayout coordinatorLayout;

@NonNull
public final LinearProgressIndicator progress;

@NonNull
public final TextView progressMessage;

@NonNull
public final RecyclerView rvTickets;

@NonNull
public final CardView scannerCard;

@NonNull
public final CodeScannerView scannerView;

@NonNull
public final TextView title;

private TicketsBoardBinding(@NonNull CoordinatorLayout rootView, @NonNull TripStationSheetBinding bottomSheet, @NonNull TextView editRoute, @NonNull LinearLayout header, @NonNull TextView iconScanner, @NonNull LinearLayout layoutNoTickets, @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearProgressIndicator progress, @NonNull TextView progressMessage, @NonNull RecyclerView rvTickets, @NonNull CardView scannerCard, @NonNull CodeScannerView scannerView, @NonNull TextView title) {
this.root = rootView;
this.bottomSheet = bottomSheet;
this.editRoute = editRoute;
this.header = header;
this.iconScanner = iconScanner;
this.layoutNoTickets = layoutNoTickets;
this.coordinatorLayout = coordinatorLayout;
this.progress = progress;
this.progressMessage = progressMessage;
this.rvTickets = rvTickets;
this.scannerCard = scannerCard;
this.scannerView = scannerView;
this.title = title;
}

@Override
@NonNull
public CoordinatorLayout getRoot() {
return root;
}

@NonNull
public static TicketsBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
// The view is inflated unattached and added by hand only when attachToParent is true; that path
// needs a non-null parent.
View root = inflater.inflate(R.layout.fragment_tickets_board, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static TicketsBoardBinding bind(@NonNull View rootView) {
// id holds the id of the lookup in progress, which is what the exception reports after a break.
int id;
// Leaving this block means the view with the current id is missing
missingId: {
id = R.id.bottomSheet;
View bottomSheet = ViewBindings.findChildViewById(rootView, id);
TripStationSheetBinding bottomSheetBinding = null;
// A missing sheet skips this block, and the method throws with id still R.id.bottomSheet.
if (bottomSheet != null) {
// The included sheet resolves its own children through TripStationSheetBinding from the sheet's
// root view.
bottomSheetBinding = TripStationSheetBinding.bind(bottomSheet);
id = R.id.edit_route;
// findChildViewById searches below rootView, not rootView itself, so nesting depth does not
// matter.
TextView editRoute = ViewBindings.findChildViewById(rootView, id);
if (editRoute == null) {
break missingId;
}

id = R.id.header;
LinearLayout header = ViewBindings.findChildViewById(rootView, id);
if (header == null) {
break missingId;
}

id = R.id.icon_scanner;
TextView iconScanner = ViewBindings.findChildViewById(rootView, id);
if (iconScanner == null) {
break missingId;
}

id = R.id.layout_no_tickets;
LinearLayout layoutNoTickets = ViewBindings.findChildViewById(rootView, id);
if (layoutNoTickets == null) {
break missingId;
}

// The root doubles as this field; any root that is not a CoordinatorLayout throws
// ClassCastException here.
CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

id = R.id.progress;
LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
if (progress == null) {
break missingId;
}

id = R.id.progress_message;
TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
if (progressMessage == null) {
break missingId;
}

id = R.id.rvTickets;
RecyclerView rvTickets = ViewBindings.findChildViewById(rootView, id);
if (rvTickets == null) {
break missingId;
}

id = R.id.scanner_card;
CardView scannerCard = ViewBindings.findChildViewById(rootView, id);
if (scannerCard == null) {
break missingId;
}

id = R.id.scanner_view;
CodeScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
if (scannerView == null) {
break missingId;
}

// The title id comes from the com.stripe.android R class rather than the app's own, so the title
// view in this layout must carry that id value.
id = com.stripe.android.R.id.title;
TextView title = ViewBindings.findChildViewById(rootView, id);
if (title == null) {
break missingId;
}

return new TicketsBoardBinding((CoordinatorLayout) rootView, bottomSheetBinding,
editRoute, header, iconScanner, layoutNoTickets, coordinatorLayout, progress,
progressMessage, rvTickets, scannerCard, scannerView, title);
}
}

// getResourceName turns the id into its package:type/entry name for the message.
String missingId = rootView.getResources().getResourceName(id);
// Thrown when fragment_tickets_board lacks one of the views this class requires.
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
