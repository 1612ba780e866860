/*
 * Shows the details of one past trip to the driver: a route map with pickup and drop markers,
 * fare, earning, time, distance, date, the rider's name and photo, and dialogs for rating the
 * rider and viewing the invoice. onCreate reads the trip id and distance unit from the intent
 * extras, binds the views and asks the map view for its map. Only after onMapReady has stored the
 * map and setupMap has configured it does loadTripDetail send the request, so the response
 * handlers can always draw on googleMap. A successful response fills the screen, builds the route
 * polyline, places the markers and fits the camera. It also keeps the trip and its city type,
 * which the invoice dialog reads later.
 */
package com.zalranix.driver;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.InvoiceAdapter;

import api2.ApiClient;
import api2.DateFormats;
import api2.DriverApi;

import app.utils2.ApiConstants;
import app.utils2.AppUtils;
import app.utils2.DeviceInfo;
import com.bumptech.glide.Glide;
import app.utils2.Logger;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zalranix.captain.R;
import com.zalranix.driver.components.CustomEventMapView;
import com.zalranix.driver.components.MyFontButton;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.components.MyFontTextViewMedium;
import com.zalranix.driver.models.datamodels.CityType;
import com.zalranix.driver.models.datamodels.Trip;
import com.zalranix.driver.models.datamodels.TripHistory;
import com.zalranix.driver.models.datamodels.User;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;
import com.zalranix.driver.models.responsemodels.TripHistoryDetailResponse;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import listeners.OnSingleClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import ui.FeedbackFragment;


/**
 * Receives the map through onMapReady; the activity itself is also passed as the click listener
 * for the rate row, the full-screen image and the dialog's submit button, and all of these end up
 * in onClick.
 */
public class TripHistoryDetailActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Read from the "trip_id" extra and sent with both the detail request and the rating request;
     * it stays null when the intent carries no extras.
     */
    private String tripId;
    private TripHistory tripHistory;
    private GoogleMap googleMap;
    private CustomEventMapView mapView;
    private TextView costText;
    private TextView sourceText;
    private TextView destinationText;
    private TextView tripTimeText;
    private TextView distanceText;
    private TextView createTimeText;
    private TextView dateText;
    private TextView clientNameText;
    private ImageView photoImage;
    private LinearLayout timeAndDistanceLayout;
    private LinearLayout rateLayout;
    private MyFontTextView driverNameText;
    private RatingBar ratingBar;
    private MyFontEdittextView commentInput;
    private MyFontButton submitButton;
    /**
     * Label for the "unit" extra, appended to the distance in the detail view; the invoice dialog
     * gets its unit from trip.getUnit() instead.
     */
    private String unitLabel;
    /**
     * Replaced on each open unless the current one is still showing; submitRating dismisses it
     * once the server answers with an HTTP success.
     */
    private Dialog feedbackDialog;
    /**
     * Currency formatter built from the session currency code, used for the cost, the earning, the
     * minimum fare, the invoice total and the invoice rows.
     */
    private NumberFormat numberFormat;
    private TextView earningText;
    private TextView tripNumberText;
    private LinearLayout detailsLayout;
    private LinearLayout fromToLayout;
    private ImageView fullScreenImage;
    private TextView invoiceButton;
    /**
     * Set together with trip only after a successful detail response; until then both are null,
     * and the invoice dialog leaves its fields unfilled.
     */
    private CityType cityType;
    private Trip trip;

    /**
     * Route polyline: created by bindTripDetail, filled with points by drawRouteFromLocations and
     * added to the map by fitCameraToPoints, so the three must run in that order.
     */
    private PolylineOptions directionsResult;
    /**
     * Holds exactly the pickup and drop positions; showPickupAndDrop clears it first, so repeated
     * calls do not pile up points.
     */
    private ArrayList latLngList;
    /**
     * Created on the first showPickupAndDrop call and only moved on later calls, so the map never
     * gets two pickup or two drop markers.
     */
    private Marker pickupMarker;
    private Marker dropMarker;

    private FrameLayout mapFrameLayout;
    /**
     * Static, so one value is shared by every instance of the class; it is reset to false each
     * time the map camera goes idle.
     */
    private static boolean mapGestureActive;
    ImageView backButton;

    /**
     * Each call adds a new polyline built from the current directionsResult points; it is called
     * only after the camera has been moved to fit the trip.
     */
    private void addRoutePolyline() {
        googleMap.addPolyline(directionsResult);

    }

    /**
     * The visibility of fromToLayout serves as the toggle state: if it is visible, all three
     * layouts are hidden, otherwise all three are shown, so they always switch together.
     */
    private void toggleFullScreen() {
        if (fromToLayout.getVisibility() == View.VISIBLE) {
            detailsLayout.setVisibility(View.GONE);
            fromToLayout.setVisibility(View.GONE);
            timeAndDistanceLayout.setVisibility(View.GONE);
        } else {
            detailsLayout.setVisibility(View.VISIBLE);
            fromToLayout.setVisibility(View.VISIBLE);
            timeAndDistanceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends provider id, session token and trip id as a JSON body with the device headers, and
     * handles the reply asynchronously on the enqueued callback.
     */
    private void loadTripDetail(final String tripId) {
        AppUtils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_detail_history), false, null);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("provider_id", session.getProviderId());
            parameters.put("token", session.getSessionToken());
            parameters.put("trip_id", tripId);
            DriverApi driverApi = ApiClient.getClient().create(DriverApi.class);
            driverApi.getTripDetail(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.makeJsonRequestBody(parameters))
                    .enqueue(new retrofit2.Callback() {
                        @Override
                        public void onFailure(retrofit2.Call call, Throwable t) {
                            // A network failure only removes the progress dialog and logs the
                            // error; the screen stays empty and no retry is made.
                            AppUtils.removeCustomProgressDialog();
                            Logger.handleThrowable(TripHistoryDetailActivity.class.getSimpleName(), t);
                        }
                        @Override
                        public void onResponse(retrofit2.Call call, retrofit2.Response response) {
                            AppUtils.removeCustomProgressDialog();
                            // Both the HTTP result and the body's own success flag must pass;
                            // otherwise nothing is bound and the user sees no message.
                            if (apiManager.isSuccessful(response) && ((TripHistoryDetailResponse) response.body()).isSuccess()) {
                                // bindTripDetail must come before drawRouteFromLocations because
                                // it creates the polyline options that the route points are added
                                // to.
                                bindTripDetail((TripHistoryDetailResponse) response.body());
                                bindUser(((TripHistoryDetailResponse) response.body()).getUser());
                                drawRouteFromLocations((TripHistoryDetailResponse) response.body());
                                // These are stored only for the invoice dialog, which is opened
                                // later from the invoice button.
                                cityType = ((TripHistoryDetailResponse) response.body()).getTripService();
                                trip = ((TripHistoryDetailResponse) response.body()).getTrip();
                            }
                        }
                    });
        } catch (JSONException exception) {
            // Reached only if building the JSON body fails; in that case no request is sent.
            AppUtils.removeCustomProgressDialog();
            Logger.handleException(tag, exception);
        }
    }

    /**
     * Moves the current time back one calendar day and formats it with the same dateFormat as
     * setTripDate, so the two strings can be compared directly; on March 1 this gives the last day
     * of February.
     */
    private String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return apiManager.dateFormat.format(calendar.getTime());
    }

    /**
     * A fresh options object is created on every bind, so points from an earlier response are
     * dropped; the width is in screen pixels.
     */
    private void initDirectionsResult() {
        directionsResult = new PolylineOptions();
        directionsResult.color(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));

        directionsResult.width(15f);
    }

    /**
     * The back image takes the same path as toolbar navigation, so both play the slide-out
     * animation in onBackPressed.
     */
    private void onBackButtonClicked(View view) {
        onNavigationClicked();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Static because it only touches the static gesture flag; it is called from the camera-idle
     * listener.
     */
    private static void onMapGestureEnded() {
        setMapGestureActive(false);
    }

    /**
     * A new dialog is built only if none exists or the last one is closed; this stops double taps
     * from stacking dialogs.
     */
    private void showFeedbackDialog() {
        if (feedbackDialog == null || !feedbackDialog.isShowing()) {
            feedbackDialog = new Dialog(this);
            feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            feedbackDialog.setContentView(R.layout.dialog_feedback_history);

            // These fields are rebound to the views of the new dialog, so submitRating and onClick
            // always read the rating and comment from the dialog that is currently open.
            driverNameText = (MyFontTextView) feedbackDialog.findViewById(R.id.tvDriverNameDialog);
            ratingBar = (RatingBar) feedbackDialog.findViewById(R.id.feedbackDialogRatingBar);
            commentInput = (MyFontEdittextView) feedbackDialog.findViewById(R.id.etDialogComment);
            submitButton = (MyFontButton) feedbackDialog.findViewById(R.id.btnDialogSubmitFeedback);
            submitButton.setOnClickListener(this);
            // The dialog header repeats the rider name that bindUser has already written to the
            // screen.
            driverNameText.setText(clientNameText.getText().toString());
            // A full-width window with a transparent background lets the layout's own background
            // define the dialog's visible shape.
            WindowManager.LayoutParams layoutParams = feedbackDialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.getWindow().setAttributes(layoutParams);
            feedbackDialog.show();
        }
    }

    /**
     * Builds a new dialog on every tap. Its layout is adjusted in code: a card corner radius,
     * margins equal to the horizontal activity margin, a white info row without elevation, and a
     * recycler that does not nested-scroll.
     */
    private void showInvoiceDialog() {
        int padding=getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_invoice_detail);

        final ImageView paymentImage = (ImageView) dialog.findViewById(R.id.ivPaymentImage);
        final TextView paymentWithText = (TextView) dialog.findViewById(R.id.tvPaymentWith);
        final TextView invoiceNumberText = (TextView) dialog.findViewById(R.id.tvInvoiceNumber);
        final MyFontTextViewMedium tripType = (MyFontTextViewMedium) dialog.findViewById(R.id.tvInvoiceTripType);
        final MyFontTextView minimumFareApplied = (MyFontTextView) dialog.findViewById(R.id.tvInvoiceMinFareApplied);

        final TextView distanceText = (TextView) dialog.findViewById(R.id.tvInvoiceDistance);
        final TextView tripTimeText = (TextView) dialog.findViewById(R.id.tvInvoiceTripTime);
        final RecyclerView invoiceRecycler = (RecyclerView) dialog.findViewById(R.id.rcvInvoice);
        final CardView cvInvoiceDetails=(CardView) dialog.findViewById(R.id.cvInvoiceDetails);
        cvInvoiceDetails.setRadius(getResources().getDimensionPixelOffset(R.dimen.dimen_address_padding));
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) cvInvoiceDetails.getLayoutParams();
        layoutParams.setMargins(padding, padding, padding, padding);
        cvInvoiceDetails.requestLayout();
        final RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        invoiceRecycler.setLayoutManager(linearLayoutManager);
        invoiceRecycler.setNestedScrollingEnabled(false);

        final TextView totalText = (TextView) dialog.findViewById(R.id.tvInvoiceTotal);

        // The total row starts hidden and is shown only once trip data is available, so an empty
        // total is never displayed.
        dialog.findViewById(R.id.viewDiv).setVisibility(View.VISIBLE);
        final TextView totalTextText = (TextView) dialog.findViewById(R.id.tvTotalText);
        totalTextText.setVisibility(View.GONE);
        totalText.setVisibility(View.GONE);
        LinearLayout llInvoiceInfo=(LinearLayout)dialog.findViewById(R.id.llInvoiceInfo);
        llInvoiceInfo.setBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.white,null));
        llInvoiceInfo.setElevation(0);
        // Without the trip and city type from a successful detail response, the dialog still opens
        // but shows only the static layout.
        if (trip != null && cityType != null) {
            String distanceUnit = AppUtils.getDistanceUnit(this, trip.getUnit());
            // The minimum-fare note needs both the flag set to 1 and trip type 0; for example, a
            // fixed-fare airport trip (type 11) never shows it.
            if (trip.getIsMinFareUsed() == 1 && trip.getTripType() == 0) {
                minimumFareApplied.setVisibility(View.VISIBLE);
                minimumFareApplied.setText(getResources().getString(R.string.start_min_fare)
                        + " " + numberFormat.format(cityType.getMinFare()) + " "
                        + getResources().getString(R.string.text_applied));
            }
            // Trip type 7 always shows the wallet, whatever the payment mode; otherwise payment
            // mode 1 shows cash and any other mode shows card, so type 0 with mode 0 shows card.
            if (trip.getTripType() == 7) {
                paymentImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.wallet_icon));
                paymentWithText.setText(getResources().getString(R.string.text_payment_with_wallet));
            } else if (trip.getPaymentMode() == 1) {
                paymentImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.cash));
                paymentWithText.setText(getResources().getString(R.string.text_payment_with_cash));
            } else {
                paymentImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.card));
                paymentWithText.setText(getResources().getString(R.string.text_payment_with_card));
            }
            invoiceNumberText.setText(trip.getInvoiceNumber());
            // Time and distance are formatted with the shared decimal format, then the unit label
            // is appended.
            distanceText.setText(DateFormats.getInstance().decimalFormat.format(trip.getTotalDistance())
                    + " " + distanceUnit);
            tripTimeText.setText(DateFormats.getInstance().decimalFormat.format(trip.getTotalTime())
                    + " " + getResources().getString(R.string.text_unit_mins));
            totalText.setText(numberFormat.format(trip.getTotal()));
            totalText.setVisibility(View.VISIBLE);
            totalTextText.setVisibility(View.VISIBLE);

            // Types 11, 12 and 13 each have their own label; any other type shows the fixed-price
            // label when the fare is fixed, and otherwise hides the label.
            switch (trip.getTripType()){
                case 11:
                    tripType.setVisibility(View.VISIBLE);
                    tripType.setText(getResources().getString(R.string.text_airport_trip));
                    break;
                case 12:
                    tripType.setVisibility(View.VISIBLE);
                    tripType.setText(getResources().getString(R.string.text_zone_trip));
                    break;
                case 13:
                    tripType.setVisibility(View.VISIBLE);
                    tripType.setText(getResources().getString(R.string.text_city_trip));
                    break;
                default:
                    if(trip.isFixedFare()) {
                        tripType.setVisibility(View.VISIBLE);
                        tripType.setText(getResources().getString(R.string.text_fixed_price));
                    }
                    else
                        tripType.setVisibility(View.GONE);
                    break;
            }

            // The fare breakdown rows are built by apiManager from the trip, the city type and the
            // currency formatter.
            final RecyclerView.Adapter invoiceAdapter = new InvoiceAdapter(apiManager.getInvoiceItems(this,
                    trip, cityType, numberFormat));
            invoiceRecycler.setAdapter(invoiceAdapter);
            invoiceAdapter.notifyDataSetChanged();
        }
        final WindowManager.LayoutParams layoutParams1 = dialog.getWindow().getAttributes();
        layoutParams1.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(layoutParams1);
        dialog.show();
    }

    /**
     * Grows a bounds box to include every point. A screen above 240 dpi gets 180 px of padding and
     * any other screen gets none. With an empty list, neither the camera nor the polyline changes,
     * which also avoids building empty bounds.
     */
    private void fitCameraToPoints(boolean animate, ArrayList mapPoints) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int size = mapPoints.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                builder.include((LatLng) mapPoints.get(i));
            }
            CameraUpdate cu;

            if (getResources().getDisplayMetrics().densityDpi > 240)
                cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 180);
            else
                cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
            // The animate flag decides between a smooth camera transition and an instant jump;
            // showPickupAndDrop passes false.
            if (animate)
                googleMap.animateCamera(cu);
            else
                googleMap.moveCamera(cu);
            addRoutePolyline();
        }
    }

    private static void setMapGestureActive(boolean set) {
        mapGestureActive = set;
    }

    /**
     * A null endpoint gets no marker, but it is still added to latLngList before the camera is
     * fitted.
     */
    private void showPickupAndDrop(LatLng sourceLatLng, LatLng destLatLng) {

        latLngList.clear();

        if (sourceLatLng != null) {
            if (pickupMarker == null) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pickup_point, null)));
                pickupMarker = googleMap.addMarker(new MarkerOptions()
                        .position(sourceLatLng)
                        .title(getResources().getString(R.string.text_pick_up_loc))
                        .icon(icon));
            } else {
                pickupMarker.setPosition(sourceLatLng);
            }
        }
        if (destLatLng != null) {
            if (dropMarker == null) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_drop_off, null)));
                dropMarker = googleMap.addMarker(new MarkerOptions()
                        .position(destLatLng)
                        .title(getResources().getString(R.string.text_drop_location))
                        .icon(icon));
            } else {
                dropMarker.setPosition(destLatLng);
            }
        }


        // The pickup is added first and the drop second, and the camera jumps without animation;
        // fitCameraToPoints then also adds the route polyline.
        latLngList.add(sourceLatLng);
        latLngList.add(destLatLng);
        fitCameraToPoints(false, latLngList);


    }

    /**
     * Fills the main screen from the trip. It also resets directionsResult, which
     * drawRouteFromLocations relies on.
     */
    private void bindTripDetail(TripHistoryDetailResponse response) {
        Trip trip = response.getTrip();
        initDirectionsResult();
        costText.setText(numberFormat.format(trip.getTotal()));
        destinationText.setText(trip.getDestinationAddress());
        sourceText.setText(trip.getSourceAddress());
        tripTimeText.setText(apiManager.decimalFormat.format(trip.getTotalTime())
                + " " + getResources().getString(R.string.text_unit_mins));
        distanceText.setText(apiManager.decimalFormat.format(trip.getTotalDistance())
                + " " + unitLabel);
        earningText.setText(numberFormat.format(trip.getProviderServiceFees()));

        // If the creation time cannot be parsed, date keeps the current time, so the screen shows
        // now and "today" instead of failing.
        Date date = new Date();
        try {
            date = apiManager.webFormat.parse(trip.getUserCreateTime());
        } catch (ParseException exception) {
            Logger.handleException(TripHistoryDetailActivity.class.getSimpleName(), exception);
        }
        createTimeText.setText(apiManager.timeFormat.format(date));
        // The date is formatted to a string here and compared as a string in setTripDate.
        setTripDate(apiManager.dateFormat.format(date));

        tripNumberText.setText(getResources().getString(R.string.text_trip_id)
                + trip.getUniqueId());

        // set rating button visibility
        if (trip.getIsUserRated() == 0 && trip.getIsTripCancelled() == 0) {
            rateLayout.setVisibility(View.VISIBLE);
        } else {
            rateLayout.setVisibility(View.GONE);
        }
        // The invoice button is shown for completed trips, or for trips that charged a
        // cancellation fee; in any other case its visibility is left as the layout defines it.
        if (trip.getIsTripCompleted() == 1) {
            invoiceButton.setVisibility(View.VISIBLE);
            invoiceButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    showInvoiceDialog();
                }
            });
        }else if (trip.getIsCancellationFee()==1) {
            invoiceButton.setVisibility(View.VISIBLE);
            invoiceButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    showInvoiceDialog();
                }
            });
        }
    }

    /**
     * Today's date becomes the today label and yesterday's date the yesterday label. Any other
     * date is parsed back, its month number goes through AppUtils.getMonthName, and the day is
     * appended. A parse failure only logs and leaves the date text as it was.
     */
    private void setTripDate(String currentDate) {
        Date date = new Date();
        String currentString = apiManager.dateFormat.format(date);
        if (currentDate.equals(currentString)) {
            dateText.setText(getResources().getString(R.string.text_today));
        } else if (currentDate.equals(getYesterdayDate())) {
            dateText.setText(getResources().getString(R.string.text_yesterday));
        } else {
            try {
                date = apiManager.dateFormat.parse(currentDate);
                String monthName = AppUtils.getMonthName(Integer.valueOf(apiManager.monthFormat.format(date)));
                dateText.setText(monthName + " " + apiManager.dayFormat.format(date));
            } catch (ParseException exception) {
                Logger.handleException(tag, exception);
            }
        }
    }

    /**
     * Each inner list is read as index 0 latitude and index 1 longitude. A null location list adds
     * no route points, but the markers are still placed.
     */
    private void drawRouteFromLocations(TripHistoryDetailResponse response) {

        if (response.getStartTripToEndTripLocations() != null) {
            List<List<Double>> coordinates = response.getStartTripToEndTripLocations();
            int coordinatesSize = coordinates.size();
            for (int i = 0; i < coordinatesSize; i++) {
                List<Double> points = coordinates.get(i);
                LatLng point = new LatLng(points.get(0), points.get(1));
                directionsResult.add(point);
            }
        }
        Trip trip = response.getTrip();
        // Source and destination lists use the same latitude-then-longitude order, and each
        // element is cast to Double.
        LatLng pickUpLatLng = new LatLng((Double) trip.getSourceLocation().get(0), (Double) trip.getSourceLocation().get(1));
        LatLng dropLatLng = new LatLng((Double) trip.getDestinationLocation().get(0), (Double) trip.getDestinationLocation().get(1));
        showPickupAndDrop(pickUpLatLng, dropLatLng);
    }

    /**
     * The picture path is appended to the image base URL and loaded at 200 by 200 pixels. The
     * placeholder is shown both while loading and when the load fails.
     */
    private void bindUser(User user) {
        clientNameText.setText(user.getFirstName() + " " + user.getLastName());
        if (photoImage.getContext() != null) {
            Glide.with(photoImage.getContext())
                    .load(ApiConstants.BASE_URL_IMAGE + user.getPicture())
                    .override(200, 200)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .into(photoImage);
        }
    }

    /**
     * Turns off the location button and the compass and sets map type 1, the standard road map in
     * Google Maps.
     */
    private void setupMap() {
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.setMapType(1);

        // consume marker clicks
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            final boolean enabled = true;

            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });

        // In night mode a raw-resource style is applied; a parse failure or a missing resource is
        // only logged, and the default style stays.
        if ((getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            try {
                MapStyleOptions mapStyleOptions = MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_night);
                if (!googleMap.setMapStyle(mapStyleOptions)) {
                    timber.log.Timber.e("MapStyleDebug:: Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                timber.log.Timber.e("MapStyleDebug:: Can't find style. Error: %s", e);
            }
        }

        // When the camera settles after any move, the gesture flag is cleared.
        googleMap.setOnCameraIdleListener(() -> onMapGestureEnded());
        // The trip request starts only here, after googleMap is set, because the response handlers
        // add markers and polylines to it.
        loadTripDetail(tripId);


    }

    /**
     * Reads the comment and star rating from the views of the open feedback dialog, so it must
     * only run after showFeedbackDialog. The rating is sent as a float.
     */
    public void submitRating() {
        AppUtils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_ratting), false, null);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("provider_id", session.getProviderId());
            parameters.put("trip_id", tripId);
            parameters.put("review", commentInput.getText().toString());
            parameters.put("token", session.getSessionToken());
            parameters.put("rating", ratingBar.getRating());
            DriverApi driverApi = ApiClient.getClient().create(DriverApi.class);
            driverApi.giveRating(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.makeJsonRequestBody(parameters)).
                    enqueue(new retrofit2.Callback() {


                        @Override
                        public void onFailure(retrofit2.Call call, Throwable t) {
                            AppUtils.removeCustomProgressDialog();
                            Logger.handleThrowable(FeedbackFragment.class.getSimpleName(), t);
                        }


                        @Override
                        public void onResponse(retrofit2.Call call, retrofit2.Response response) {
                            AppUtils.removeCustomProgressDialog();
                            // Any HTTP success closes the dialog, even when the body reports
                            // failure; in that case an error toast is shown for the error code
                            // instead.
                            if (DateFormats.getInstance().isSuccessful(response)) {
                                feedbackDialog.dismiss();
                                if (((IsSuccessResponse) response.body()).isSuccess()) {
                                    AppUtils.showToast(getResources().getString(R.string.text_succesfully_rated), TripHistoryDetailActivity.this);
                                    // Hiding the rate row after success stops the same trip from
                                    // being rated again on this screen.
                                    rateLayout.setVisibility(View.GONE);
                                } else
                                    AppUtils.showErrorToast(((IsSuccessResponse) response.body()).getErrorCode(), TripHistoryDetailActivity.this);
                            }
                        }
                    });
        } catch (JSONException exception) {
            AppUtils.removeCustomProgressDialog();
            Logger.handleException(tag, exception);
        }

    }

    /**
     * Shows the no-internet dialog when connectivity is lost and dismisses it when connectivity
     * returns.
     */
    @Override
    public void onOnlineStatusChanged(boolean available) {
        if (available)
            dismissInternetDialog();
        else {
            showInternetDialog();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        setupMap();
    }

    @Override
    public void onTripUpdated() {
        goOfflineAndOpenDrawer();
    }

    /**
     * Shows or dismisses the GPS dialog depending on the reported availability.
     */
    @Override
    public void onAvailabilityChanged(boolean status) {
        if (status)
            dismissGpsDialog();
        else
            showGpsDialog();
    }

    @Override
    public void onDataRefresh() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onNavigationClicked() {
        onBackPressed();
    }

    /**
     * The slide animation is applied after the activity has been told to finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * All clicks that use the activity as their listener arrive here and are routed by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.btnDialogSubmitFeedback:
                // A rating of zero stars is refused with a prompt toast, so only a rating of at
                // least one star is ever sent.
                if (ratingBar.getRating() != 0)
                    submitRating();
                else
                    AppUtils.showToast(getResources().getString(R.string.msg_give_ratting), this);
                break;
            case R.id.llHistoryRate:
                showFeedbackDialog();
                break;
            case R.id.ivFullScreen:
                toggleFullScreen();
        }
    }

    /**
     * If the intent has no extras, tripId and unitLabel stay null. The map view's onCreate is
     * forwarded along with the other lifecycle calls below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_history_detail);
        tripHistory = new TripHistory();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tripId = bundle.getString("trip_id");
            unitLabel = AppUtils.getDistanceUnit(this, bundle.getInt("unit"));
        }
        // The formatter is created before any response can arrive, since the bind methods and the
        // invoice dialog all use it.
        numberFormat = configHelper.getNumberFormat(session.getCurrencyCode());
        mapFrameLayout = (FrameLayout) findViewById(R.id.mapFrameLayout);
        mapView = (CustomEventMapView) findViewById(R.id.mapView);
        mapView.getMapAsync(this);

        timeAndDistanceLayout = (LinearLayout) findViewById(R.id.llTimeAndDistance);
        costText = (TextView) findViewById(R.id.tvHistoryDetailCost);
        destinationText = (TextView) findViewById(R.id.tvFareDest);
        tripTimeText = (TextView) findViewById(R.id.tvHistoryDetailTripTime);
        distanceText = (TextView) findViewById(R.id.tvHistoryDetailDistance);
        createTimeText = (TextView) findViewById(R.id.tvHistoryTripCreateTime);
        sourceText = (TextView) findViewById(R.id.tvFareSrc);
        dateText = (TextView) findViewById(R.id.tvHistoryDetailDate);
        clientNameText = (TextView) findViewById(R.id.tvHistoryDetailClientName);
        photoImage = (ImageView) findViewById(R.id.ivHistoryDetailPhotoDialog);
        earningText = (TextView) findViewById(R.id.tvProviderEarning);
        tripNumberText = (TextView) findViewById(R.id.tvHistoryTripNumber);
        rateLayout = (LinearLayout) findViewById(R.id.llHistoryRate);
        detailsLayout = (LinearLayout) findViewById(R.id.llDetails);
        fromToLayout = (LinearLayout) findViewById(R.id.llFromAndTo);
        fullScreenImage = (ImageView) findViewById(R.id.ivFullScreen);
        invoiceButton = (TextView) findViewById(R.id.btn_invoice);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(view -> onBackButtonClicked(view));


        // Created here, before the map callback can trigger showPickupAndDrop.
        latLngList = new ArrayList();
        rateLayout.setOnClickListener(this);
        fullScreenImage.setOnClickListener(this);
        mapView.onCreate(savedInstanceState);
    }

    /**
     * Forwards destruction to the map view, as MapView needs for releasing its resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

    }

    /**
     * Forwards the pause to the map view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Registers the activity for service-state and provider events on every resume, then resumes
     * the map view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setServiceStateListener(this);
        setProviderEventListener(this);
        mapView.onResume();

    }
}
