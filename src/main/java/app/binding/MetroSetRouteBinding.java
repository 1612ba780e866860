/*
 * Gives typed access to the views of the activity_metro_set_route layout, with a ConstraintLayout
 * root. The inflate overloads inflate that layout and pass its root to bind. bind looks up each
 * required child in a fixed order and builds the holder only when all are present; otherwise it
 * throws a NullPointerException naming the first missing id. The root view is exposed twice,
 * through getRoot and through the container field, and both refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.zalranix.captain.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so every instance comes from bind, which has already rejected null
 * views; the fields are final and never change after binding.
 */
public final class MetroSetRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button createRouteButton;

  @NonNull
  public final ImageView currentLocationIcon;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final FragmentContainerView mapContainer;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final RecyclerView stationsList;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final CardView listCard;

  @NonNull
  public final CardView searchCard;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final TextView titleText;

  /**
   * The parameter order differs from the field order, and bind passes arguments by this order.
   * Because several parameters share a type (two RecyclerViews, two CardViews, several ImageViews
   * and TextViews), a reordering here that is not made in bind would compile but put views in the
   * wrong fields.
   */
  private MetroSetRouteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull Button createRouteButton, @NonNull TextView resetButton,
      @NonNull ImageView currentLocationIcon, @NonNull EditText editText,
      @NonNull LinearLayout footer, @NonNull ImageView headerImage, @NonNull CardView listCard,
      @NonNull CircularProgressIndicator loadingIndicator, @NonNull ConstraintLayout container,
      @NonNull FragmentContainerView mapContainer, @NonNull RelativeLayout infoLayout,
      @NonNull RecyclerView searchList, @NonNull RecyclerView stationsList,
      @NonNull CardView searchCard, @NonNull View shadowView, @NonNull TextView titleText) {
    // The same object reaches both rootView and container, since bind passes the cast root in both
    // places.
    this.rootView = rootView;
    this.backButton = backButton;
    this.createRouteButton = createRouteButton;
    this.resetButton = resetButton;
    this.currentLocationIcon = currentLocationIcon;
    this.editText = editText;
    this.footer = footer;
    this.headerImage = headerImage;
    this.listCard = listCard;
    this.loadingIndicator = loadingIndicator;
    this.container = container;
    this.mapContainer = mapContainer;
    this.infoLayout = infoLayout;
    this.searchList = searchList;
    this.stationsList = stationsList;
    this.searchCard = searchCard;
    this.shadowView = shadowView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MetroSetRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the root that need a parent's layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetroSetRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root instead of the parent, which bind
    // needs. The parent only contributes layout params here. Attaching is done by hand below, so
    // attachToParent true with a null parent throws a NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_metro_set_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetroSetRouteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by its resource name.
    int id;
    // A null lookup breaks to the code after this block, where id still holds the failing lookup's
    // value. A successful run always ends at the return inside the block, so the throw is reached
    // only on a missing view.
    missingId: {
      id = R.id.btnBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnCreateRoute;
      Button createRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (createRouteButton == null) {
        break missingId;
      }

      id = R.id.btnReset;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.currentLocation;
      ImageView currentLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationIcon == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.listLayout;
      CardView listCard = ViewBindings.findChildViewById(rootView, id);
      if (listCard == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast instead of searched for; findChildViewById
      // only looks below the root. A root that is not a ConstraintLayout throws ClassCastException
      // here, before the remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.mapView;
      FragmentContainerView mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.rvSearchList;
      RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.rvStations;
      RecyclerView stationsList = ViewBindings.findChildViewById(rootView, id);
      if (stationsList == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      CardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // This is the last required lookup, so its absence is only reported when all the views
      // before it exist.
      id = R.id.textView25;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast again here and also passed as container, so getRoot() and container
      // return the same view.
      return new MetroSetRouteBinding((ConstraintLayout) rootView, backButton, createRouteButton,
          resetButton, currentLocationIcon, editText, footer, headerImage, listCard, loadingIndicator,
          container, mapContainer, infoLayout, searchList, stationsList, searchCard, shadowView,
          titleText);
    }
    // The message carries the resource name of the failed id, such as one ending in
    // id/searchLayout, rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
