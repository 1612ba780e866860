/*
 * Binds the fragment_shift_tickets_board layout. Its coordinator root holds a header, a planner
 * label, a scanner card with a code scanner view, a ticket list, a progress bar with a message, an
 * empty-tickets panel and an included sheet bound through TicketsSheetBinding. inflate builds the
 * tree and hands it to bind. bind resolves each child by id and throws as soon as one is absent,
 * so callers can use the public fields without null checks.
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

public final class ShiftTicketsBoardBinding implements ViewBinding {

@NonNull
private final CoordinatorLayout root;

@NonNull
public final TicketsSheetBinding bottomSheet;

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
public final TextView planner;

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

private ShiftTicketsBoardBinding(@NonNull CoordinatorLayout rootView, @NonNull TicketsSheetBinding bottomSheet, @NonNull LinearLayout header, @NonNull TextView iconScanner, @NonNull LinearLayout layoutNoTickets, @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView planner, @NonNull LinearProgressIndicator progress, @NonNull TextView progressMessage, @NonNull RecyclerView rvTickets, @NonNull CardView scannerCard, @NonNull CodeScannerView scannerView, @NonNull TextView title) {
this.root = rootView;
this.bottomSheet = bottomSheet;
this.header = header;
this.iconScanner = iconScanner;
this.layoutNoTickets = layoutNoTickets;
this.coordinatorLayout = coordinatorLayout;
this.planner = planner;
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
public static ShiftTicketsBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
// The view is inflated unattached and added by hand only when attachToParent is true; that path
// needs a non-null parent.
View root = inflater.inflate(R.layout.fragment_shift_tickets_board, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ShiftTicketsBoardBinding bind(@NonNull View rootView) {
// id always holds the last id tried, so after a break the exception names exactly the view that
// was missing.
int id;
// Leaving this block means the view with the current id is missing
missingId: {
id = R.id.bottomSheet;
View bottomSheet = ViewBindings.findChildViewById(rootView, id);
TicketsSheetBinding bottomSheetBinding = null;
// If the sheet is missing, this whole block is skipped and control reaches the throw with id still
// set to R.id.bottomSheet, so the sheet is as required as every other view.
if (bottomSheet != null) {
// The included sheet is bound from its own root view, so its children are resolved by
// TicketsSheetBinding and not by the lookups in this method.
bottomSheetBinding = TicketsSheetBinding.bind(bottomSheet);
id = R.id.header;
// findChildViewById searches below rootView, not rootView itself, so these views may sit at any
// depth.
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

// No lookup is needed because the root is this view; a root of any other type throws
// ClassCastException here.
CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

id = R.id.planner;
TextView planner = ViewBindings.findChildViewById(rootView, id);
if (planner == null) {
break missingId;
}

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

id = R.id.title;
TextView title = ViewBindings.findChildViewById(rootView, id);
if (title == null) {
break missingId;
}

return new ShiftTicketsBoardBinding((CoordinatorLayout) rootView, bottomSheetBinding,
header, iconScanner, layoutNoTickets, coordinatorLayout, planner, progress,
progressMessage, rvTickets, scannerCard, scannerView, title);
}
}

// getResourceName turns the numeric id into its package:type/entry name so the message is
// readable.
String missingId = rootView.getResources().getResourceName(id);
// Thrown when the layout no longer matches these fields, for example after a view id is renamed or
// removed from fragment_shift_tickets_board.
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
