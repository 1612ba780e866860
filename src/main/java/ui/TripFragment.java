/*
 * Drives the driver's screen for one trip, from the timed accept-or-reject request through pickup
 * and the ride to the invoice. refreshTripStatus loads the trip from the server and, once the map
 * exists, binds the details, picks the pending or on-trip layout and lets updateTripStatusUi set
 * tripStatus, the status the next job slide will send. Each slide posts that status through
 * updateTripStatus, whose reply runs updateTripStatusUi again, so the screen steps 0 → 2 → 4 → 6 →
 * 9. Location fixes, socket events on the trip and provider channels and local broadcasts feed the
 * same markers, route polylines and distance and time labels, with routes from Google or the FRIBE
 * provider by session setting. Ending the trip chains reverse geocoding, an optional toll prompt,
 * a destination check and the completion request, whose success opens the invoice.
 */
package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.ncorti.slidetoact.SlideToActView;
import com.zalranix.captain.R;
import com.zalranix.driver.ChatActivity;
import com.zalranix.driver.MainDrawerActivity;
import com.zalranix.driver.components.EditTextDialog;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.components.NotificationDialog;
import com.zalranix.driver.models.datamodels.CityType;
import com.zalranix.driver.models.datamodels.EndLocation;
import com.zalranix.driver.models.datamodels.LegsItem;
import com.zalranix.driver.models.datamodels.Message;
import com.zalranix.driver.models.datamodels.NotificationOnSocket;
import com.zalranix.driver.models.datamodels.RoutesItem;
import com.zalranix.driver.models.datamodels.StepsItem;
import com.zalranix.driver.models.datamodels.Trip;
import com.zalranix.driver.models.datamodels.TripDetailOnSocket;
import com.zalranix.driver.models.fribeDirections.DistanceDuration;
import com.zalranix.driver.models.fribeDirections.FribeDirectionResponse;
import com.zalranix.driver.models.fribeDirections.FribeDistanceModel;
import com.zalranix.driver.models.fribeDirections.Leg;
import com.zalranix.driver.models.fribeDirections.Route;
import com.zalranix.driver.models.fribeDirections.Step;
import com.zalranix.driver.models.fribePlace.FribePlacesModel;
import com.zalranix.driver.models.fribePlace.PlaceModel;
import com.zalranix.driver.models.responsemodels.EstimatedTimeAndDistanceResponse;
import com.zalranix.driver.models.responsemodels.GoogleDirectionResponse;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;
import com.zalranix.driver.models.responsemodels.TripPathResponse;
import com.zalranix.driver.models.responsemodels.TripStatusResponse;
import com.zalranix.driver.models.singleton.CurrentTrip;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import io.socket.emitter.Emitter;
import kotlin.Pair;
import okhttp3.ResponseBody;

import adapters.InfoWindowAdapter;
import api2.ApiClient;
import api2.DateFormats;
import api2.DriverApi;
import api.PlacesApiClient;
import driver.location.LocationStore;
import logging.AppLogger;
import app.utils2.ApiConstants;
import app.utils2.AppPreferences;
import app.utils2.DeviceInfo;
import utils.DialogUtils;
import utils.FribeConstants;
import com.bumptech.glide.Glide;
import utils.LatLngInterpolator;
import app.utils2.Logger;
import utils.MapProvider;
import app.utils2.NotificationHelper;
import app.utils2.SocketManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the map callback, it is the activity's location and status listener and a Firebase
 * value listener. onMapReady registers the fragment with the activity, so onLocationUpdate and
 * onStatusChanged only start arriving after the map exists. onStart and onStop add and remove the
 * Firebase listener and the local broadcast receiver, and onDestroyView removes the socket
 * handlers, so listener lifetimes follow the fragment's view lifecycle.
 */
public class TripFragment extends BaseDrawerFragment implements OnMapReadyCallback,
        MainDrawerActivity.LocationUpdateListener, ValueEventListener, MainDrawerActivity.StatusListener {
    /**
     * Static, so one timer is shared by every instance of this fragment. It holds either the
     * accept countdown from startRequestCountdown or the open-ended wait counter from
     * startWaitTimerTask; cancelRequestCountdown and cancelWaitTimer both cancel whatever the
     * field currently holds, so the flags requestActive and waitTimerActive decide which of the
     * two a cancel is meant for.
     */
    private static CountDownTimer requestCountdownTimer;
    /**
     * Static per-minute ETA ticker created by startEtaTimer once the ride starts; cancelEtaTimer
     * stops it in onStop, and onDestroyView cancels and clears it as well.
     */
    private static Timer etaTimer;
    /**
     * Held as a field so the exact same listener object can be passed to off() before on();
     * re-subscribing after the view is recreated therefore replaces the handler rather than
     * stacking a second one on the trip channel.
     */
    private final Emitter.Listener pathCallback = this::onTripSocket;
    /**
     * Same reason as the trip handler: the scheduled-trip event handler must be one stable object
     * so subscribeProviderChannel and onDestroyView can remove it by identity.
     */
    private final Emitter.Listener statusCallback = this::onNotificationEvent;
    /**
     * Set the first time handleAcceptance requests the driver-to-pickup distance, so later status
     * refreshes of the same pending request do not send another distance request.
     */
    private boolean routeFetched;
    /**
     * Channel id passed to NotificationHelper when a scheduled-trip alert arrives on the provider
     * socket.
     */
    private final String notificationChannelId = "11100";
    private ImageView whatsAppButton;
    private ImageView pickupDestinationImage;
    private TextView scheduleDateView;

    private ImageView favouriteImageView;

    private TextView waitTimeView;
    private TextView waitHeadingView;
    private TextView timeRemainView;
    private TextView estimateTimeView, estimateTimeView2;
    private ImageView sheetIcon;
    private TextView secondLineView, firstLineView;
    /**
     * Currency format for the session's currency code; its currency symbol is appended to
     * fixed-fare earnings and it formats the prices in the rental package dialog.
     */
    private NumberFormat numberFormat;
    /**
     * Distance unit suffix for the trip's unit; appended to every distance label and compared in
     * fetchFribeRoute to choose between the metre-to-mile and metre-to-kilometre factors, so it
     * must be set by bindTripDetailsView before a distance reply arrives.
     */
    private String unitLabel;
    private ImageView cameraFocusButton;
    private TextView cancelTripView;
    private TextView scheduleTripView;
    private ImageView drawerIconButton;
    private TextView estimateDistanceView, estimateDistanceView2, totalTimeView;
    private TextView earnView;
    private MyFontTextView speedView;
    private TextView userNameView;
    private TextView tripNumberView;
    private TextView pickupAddressView;
    private TextView destinationAddressView;
    private TextView paymentModeView;
    private TextView tripTypeView, serviceTypeView;
    private TextView ratingView;
    private ImageView userImage, userImage2, callCustomerButton;
    private FloatingActionButton tipButton;
    private TextView rentalTripView;
    private CardView clientDetailCard;
    private LinearLayout requestAcceptLayout;
    private LinearLayout tripSequenceCard;
    private LinearLayout scheduleLayout;
    private LinearLayout paymentSection;
    private LinearLayout scheduleTripLayout;
    private Button rejectButton;
    private SlideToActView acceptSlider, jobSlider;
    /**
     * Pickup, drop and current driver positions. driverLatLng stays null until the first fix, and
     * updateMapMarkers draws nothing at all while it is null, including the pickup and drop
     * markers.
     */
    private LatLng sourceLatLng, destinationLatLng, driverLatLng;
    /**
     * Which of firstLineView and secondLineView toggleLines fades out next; true means the first
     * line is showing.
     */
    private boolean showAcceptView = true;
    private TripActionReceiver tripReceiver;
    private IntentFilter tripIntentFilter;
    private LocalBroadcastManager receiverManager;
    private GoogleMap googleMap;
    private Marker driverMarker, destinationMarker, dropMarker,
            userMarker, pickupMarker;
    private Polyline
            routePolyline,
            secondaryRoutePolyline;
    private DatabaseReference tripDatabaseRef;
    /**
     * False while moveCamera's 50 ms animation runs; calls arriving meanwhile are dropped rather
     * than queued, so a burst of marker frames produces at most one camera animation at a time.
     */
    private boolean cameraIdle = true;
    /**
     * Behaviour of the trip sequence card, created in onViewCreated; setupBottomSheet keeps it
     * from staying hidden.
     */
    private BottomSheetBehavior bottomSheet;

    private TripStatusResponse tripStatusResponse;
    private Trip trip;
    /**
     * destinationAddress is the trip's stored drop address; destinationName is the
     * reverse-geocoded address of where the driver actually ends the trip and is sent to the
     * server as destination_address.
     */
    private String destinationAddress, destinationName;
    /**
     * -1 marks distance and duration as not yet known; respondToTrip only submits them when both
     * are 0 or more. fetchFribeRoute stores the raw route values here before scaling them for
     * display. tollAmount is the toll entered in the dialog, or 0 when skipped or not a toll trip.
     */
    private double tripDistance = -1, tripDuration = -1, tollAmount;
    /**
     * shouldFitRoute allows fetchEstimatedTimeAndDistance exactly one fallback route fetch when
     * the server has no estimate; the two provider flags are read once in onActivityCreated and
     * choose the routing and reverse-geocoding services for the fragment's life.
     */
    private boolean shouldFitRoute = false, useFribeRoutes, useFribeMarkers;
    /**
     * Set by openInvoice; once it is true, onDestroyView leaves the trip channel handlers
     * registered instead of removing them.
     */
    private boolean tripFinished = false;
    private Button navigationButton;
    /**
     * Accumulates the driver's positions while the ride is running (provider status 6);
     * refreshDriverMarkerIfStarted adds points and draws it as the path already driven.
     */
    private PolylineOptions driverPolyline;
    private EditTextDialog tollDialog;

    private Dialog cancelDialog;
    private View rootView;
    private TextView tripIdView;
    /**
     * totalDuration sums route durations in seconds across every route drawn and is shown as whole
     * minutes in totalTimeView; respondToTrip resets it on acceptance. countdownCount lets
     * startRequestCountdown start the accept countdown only once per fragment instance.
     */
    private int totalDuration = 0, countdownCount = 0;
    /**
     * Zoom used whenever the camera follows or recentres on the car.
     */
    private final float cameraZoom = 16f;
    /**
     * Guards that keep the accept countdown, the ETA ticker and the wait counter from being
     * started twice; each is cleared by its own cancel method.
     */
    private boolean requestActive, etaTimerActive, waitTimerActive;
    private MediaPlayer mediaPlayer;
    /**
     * Resource id of the sound last started, -1 before any; playSound returns early when asked for
     * that same id again, and onSoundCompleted reads it to chain the next prompt.
     */
    private int lastSoundResId = -1;
    /**
     * Raw list of LatLng points framed by fitMapToPoints; updateMapMarkers rebuilds it and the tip
     * button frames it again.
     */
    private ArrayList markerPoints;
    private CircularProgressIndicator progressIndicator;
    SupportMapFragment mapFragment;
    private String cancelReason = "";
    /**
     * Provider status that the next job slide sends. It starts at 2, and updateTripStatusUi
     * advances it from the trip's current status: 0 gives 2, 2 gives 4, 4 gives 6 and 6 gives 9.
     * navigateToDestination and onJobSlide branch on it.
     */
    private int tripStatus = 2;
    /**
     * stopped is true between onStop and onStart and blocks starting the accept countdown;
     * cameraFollowing keeps the camera on the car and disables scroll gestures while true.
     */
    private boolean stopped, cameraFollowing;
    private MyFontTextView scheduleTripTimeView;
    /**
     * Main-thread handler that runs the repeating line toggle; hideRunnable is set when a trip is
     * accepted and removed in onDestroyView, which is what ends the loop.
     */
    private final Handler handler = new Handler();
    private Runnable hideRunnable;

    /**
     * Slides the marker from its current position to newPosition over 100 ms with a linear
     * fraction. Each frame goes through onAnimationUpdate, which places the marker and, when
     * following, may turn and move the camera; the end listener then handles the driven trail.
     */
    private void animateMarker(final Marker markerToAnimate, final LatLng newPosition,
                               LatLngInterpolator latLngInterpolator) {
        final LatLng startPosition = markerToAnimate.getPosition();
        LatLng finalPosition = new LatLng(newPosition.latitude, newPosition.longitude);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(valueAnimator1 -> onAnimationUpdate(latLngInterpolator, startPosition, finalPosition, markerToAnimate, newPosition, valueAnimator1));

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // While the camera follows, moveCamera's finish and cancel callbacks extend the
                // driven trail, so the trail is only extended here when not following.
                if (!cameraFollowing) {
                    refreshDriverMarkerIfStarted();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Next statuses 6 and 9 mean the driver has reached or left pickup, so navigation targets the
     * destination; any earlier next status targets pickup. A trip with an empty destination
     * address shows a no-destination toast and opens nothing.
     */
    private void navigateToDestination(View view) {
        LatLng targetLatLng;
        if (tripStatus != 9 && tripStatus != 6) {
            targetLatLng = sourceLatLng;
        } else {
            if (destinationAddress.isEmpty()) {
                DialogUtils.showToast(activity.getResources().getString(R.string.text_no_destination), activity);
                return;
            }
            targetLatLng = destinationLatLng;
        }
        openNavigation(targetLatLng);
    }

    /**
     * Asks the server to place a call to the user, the path onClick takes when call masking is
     * enabled. The body carries the session trip id and type 0, and a progress dialog covers the
     * request.
     */
    private void requestCustomerCall() {
        DialogUtils.showProgressDialog(activity, "", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", activity.session.getTripId());
            jsonObject.put("type", 0);
            DriverApi api = ApiClient.getClient().create(DriverApi.class);
            api.requestCallToUser(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                    ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                // Runs 5 seconds after the reply, when the fragment may already be gone, so it
                // only re-enables the button while still added.
                private void enableCallButton() {
                    if (isAdded()) {
                        callCustomerButton.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.hideProgressDialog();
                    Logger.logThrowable(TripFragment.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    DialogUtils.hideProgressDialog();
                    // Any reply, success or error, shows the call notice and disables the call
                    // button, so a second request cannot be sent for 5 seconds.
                    showCallDialogView();
                    callCustomerButton.setEnabled(false);
                    new Handler().postDelayed(this::enableCallButton, 5000L);
                }
            });
        } catch (JSONException e) {
            DialogUtils.hideProgressDialog();
            Logger.logException(tag, e);
        }
    }

    /**
     * With the other-reason option checked, the typed text replaces the chosen reason. A non-empty
     * reason cancels the trip and closes the dialog; an empty one keeps the dialog open with a
     * toast.
     */
    private void onCancelReasonConfirmed(RadioButton btnOtherReason, MyFontEdittextView etOtherReason, View view) {
        if (btnOtherReason.isChecked()) cancelReason = etOtherReason.getText().toString();
        if (!cancelReason.isEmpty()) {
            cancelTrip(cancelReason);
            hideCancelDialog();
        } else {
            DialogUtils.showToast(activity.getResources().getString(R.string.msg_plz_give_valid_reason), activity);
        }
    }

    /**
     * Stores the label text of the selected preset reason and hides the text field. Choosing the
     * other option only reveals the field and leaves cancelReason as it was, because
     * onCancelReasonConfirmed reads the typed text at confirmation. Unknown ids change nothing.
     */
    private void onCancelReasonChecked(RadioButton etReason1, MyFontEdittextView etOtherReason, RadioButton etReason2, RadioButton etReason3, RadioGroup group, int checkedId) {
        CharSequence reason;
        switch (checkedId) {
            case R.id.rbReasonOne:
                reason = etReason1.getText();
                break;

            case R.id.rbReasonOther:
                etOtherReason.setVisibility(View.VISIBLE);
                return;

            case R.id.rbReasonThree:
                reason = etReason3.getText();
                break;

            case R.id.rbReasonTwo:
                reason = etReason2.getText();
                break;

            default:
                return;
        }
        cancelReason = reason.toString();
        etOtherReason.setVisibility(View.GONE);
    }

    /**
     * Reports the outcome of a status change made through the activity; success reloads the whole
     * trip so the layout follows the new status, failure only hides the progress dialog left from
     * that request.
     */
    @Override
    public void onStatusChanged(boolean responseSuccess) {
        if (responseSuccess) {
            refreshTripStatus();
        } else {
            DialogUtils.hideProgressDialog();
        }
    }

    /**
     * Writes minutes to both time labels and stores the raw double as each view's tag. The ETA
     * timer casts that tag back to Double, so the tag must stay a boxed double. E.g. 12.5 shows as
     * the decimal-formatted 12.5 followed by the minutes unit string.
     */
    private void updateTimeLabel(double time) {
        estimateTimeView.setTag(time);
        estimateTimeView.setText(DateFormats.getInstance().decimalFormat.format(time) + activity.getResources().getString(R.string.text_unit_mins));
        estimateTimeView2.setTag(time);
        estimateTimeView2.setText(DateFormats.getInstance().decimalFormat.format(time) + activity.getResources().getString(R.string.text_unit_mins));
    }

    /**
     * isProviderAccepted 1 means the trip is already accepted: the countdown stops, the session
     * records it and the on-trip layout shows. 0 and 2 fall through to the pending request with
     * its countdown; any other value returns without changing the screen.
     */
    private void handleAcceptance() {
        int isProviderAccepted = trip.getIsProviderAccepted();
        if (isProviderAccepted != 0) {
            if (isProviderAccepted == 1) {
                cancelRequestCountdown();
                activity.session.setIsTripAccepted(true);
                showOnTripView();
                return;
            }
            if (isProviderAccepted != 2) {
                return;
            }
        }
        setTripControls(activity.session.isDistanceEstimateEnabled());
        // Fetches the driver-to-pickup estimate only once per fragment; resetting both values to
        // -1 marks them unknown until fetchFribeRoute's reply stores them.
        if (!routeFetched) {
            routeFetched = true;
            tripDistance = -1;
            tripDuration = -1;
            fetchFribeRoute(driverLatLng, sourceLatLng, false);
        }
        showAcceptLayout();
        // No countdown while stopped. onStart calls refreshTripStatus before clearing stopped, but
        // the reply arrives later, so this check then passes.
        if (!stopped) {
            startRequestCountdown(activity.currentTrip.getTimeLeft());
        }
        // Trip type 5 shows the scheduled pickup time, formatted like 3:05 PM in the trip's own
        // time zone. A start time the ISO parser cannot read hides the row and is logged.
        if (trip.getTripType() == 5) {
            scheduleLayout.setVisibility(View.VISIBLE);
            try {
                DateFormat sdf = new SimpleDateFormat("h:mm a", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone(trip.getTimezone()));
                scheduleTripTimeView.setText(activity.getResources().getString(R.string.text_schedule_pickup_time) + " "
                        + sdf.format(DateFormats.getInstance().isoFormat.parse(trip.getScheduleStartTime())));
            } catch (ParseException e) {
                scheduleLayout.setVisibility(View.GONE);
                Logger.logException(TripFragment.class.getSimpleName(), e);
            }
        }
    }

    @Override
    public void onLocationUpdate(Location location) {
        updateDriverLocation(location);
        if (trip != null) {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                updateMapMarkers(driverLatLng, sourceLatLng, destinationLatLng,
                        activity.calculateBearing(activity.lastLocation, location));
            } else {
                refreshDriverMarkerIfStarted();
            }
            activity.setLastLocation(location);
        }
        // Location speed is in metres per second; multiplying by 3.6 gives km/h, e.g. 10 m/s shows
        // as 36. A NaN result leaves the label unchanged.
        float speed = location.getSpeed() * 3.6f;
        if (!Float.isNaN(speed))
            speedView.setText(activity.apiManager.speedFormat.format(speed));
        // While heading to pickup (status 2), every fix within 300 m of pickup notifies the
        // session.
        if (trip != null && trip.getIsProviderStatus() == 2 && distanceBetween(driverLatLng, sourceLatLng) <= 300) {
            activity.session.onNearPickup();
        }
    }

    /**
     * Moves the map's my-location button: for each child of its container it clears start, top and
     * right alignment, aligns to the end, copies the left margin to the right and sets a 25 px top
     * margin. A child whose params are not RelativeLayout params throws, which is caught and
     * printed, leaving later children unchanged.
     */
    private static void adjustMyLocationButton(ViewGroup map) {
        try {
            // Loop through child views of the ViewGroup
            int numChildren = map.getChildCount();
            for (int i = 0; i < numChildren; i++) {
                View child = map.getChildAt(i);

                // Adjust the layout params of the child view
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_END);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp.rightMargin = lp.leftMargin;  // Adjust the right margin to the same as left
                lp.topMargin = 25;

                // Apply the changes
                child.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMapReady(GoogleMap map) {
        // Location and status callbacks are registered only once the map exists, so marker code
        // reached from them has a map to draw on.
        googleMap = map;
        setupMap();
        activity.setLocationListener(this);
        activity.setStatusListener(this);
        // A trip loaded before the map was ready is drawn now.
        if (trip != null) refreshTripStatus();
    }

    /**
     * Measures with UNSPECIFIED so the view takes its natural size, lays it out at the origin and
     * draws it into an ARGB_8888 bitmap of that size; the view needs no parent for this, which is
     * how marker label layouts are rendered.
     */
    private Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onViewCreated has bound the widgets, so the listeners below attach to real
        // views. It also creates the receiver and the Firebase reference that onStart then
        // registers.
        super.onActivityCreated(savedInstanceState);
        setNavigateLongClick();

        numberFormat = activity.configHelper.getCurrencyFormat(activity.session.getCurrencyCode());
        // Session provider names equal to MapProvider.FRIBE select that provider for routes and
        // for reverse geocoding; any other name uses Google.
        useFribeRoutes = activity.session.getDirectionProvider().equalsIgnoreCase(MapProvider.FRIBE.name());
        useFribeMarkers = activity.session.getGeocodeProvider().equalsIgnoreCase(MapProvider.FRIBE.name());
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);
        // Must exist before updateMapMarkers or fitMapToPoints run, both of which use it without a
        // null check.
        markerPoints = new ArrayList();
        rejectButton.setOnClickListener(this);
        cancelTripView.setOnClickListener(this);
        callCustomerButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
        tipButton.setOnClickListener(this);
        drawerIconButton.setOnClickListener(this);
        cameraFocusButton.setOnClickListener(this);
        rentalTripView.setOnClickListener(this);
        setupReceiver();
        userImage.setVisibility(View.VISIBLE);
        userImage2.setVisibility(View.VISIBLE);
        // Seeds activity.location and driverLatLng from the last known fix so the first marker
        // draw has a driver position.
        activity.locationTracker.getLastLocation((OnSuccessListener<Location>) this::onInitialLocation);
        initTripDatabaseRef();
        initDriverPolyline();
        // Both subscriptions use the provider's socket manager; the trip channel is skipped when
        // the session has no trip id.
        subscribeTripChannel();
        subscribeProviderChannel();
        acceptSlider.setOnSlideCompleteListener(this::onAcceptSlide);
        jobSlider.setOnSlideCompleteListener(this::onJobSlide);
    }

    /**
     * Builds the filter and receiver only; registration happens in onStart and removal in onStop,
     * so broadcasts are handled only while the fragment is started.
     */
    private void setupReceiver() {
        tripIntentFilter = new IntentFilter();
        tripIntentFilter.addAction("eber.provider.USER_CANCEL_TRIP");
        tripIntentFilter.addAction("eber.provider.PROVIDER_TRIP_END");
        tripIntentFilter.addAction("eber.provider.PAYMENT_CARD");
        tripIntentFilter.addAction("eber.provider.PAYMENT_CASH");
        tripIntentFilter.addAction("eber.provider.PAYMENT_CORPORATE");
        tripIntentFilter.addAction("eber.provider.USER_DESTINATION_UPDATE");
        tripIntentFilter.addAction("eber.provider.TRIP_ACCEPTED_BY_ANOTHER_PROVIDER");
        tripIntentFilter.addAction("eber.client.ACTION_TRIP_CANCEL_BY_ADMIN");
        tripReceiver = new TripActionReceiver();
        receiverManager = LocalBroadcastManager.getInstance(activity);
    }

    /**
     * Fills the detail card from the trip, copies total time and distance into CurrentTrip and
     * reads pickup and drop coordinates, using index 0 as latitude and index 1 as longitude,
     * before redrawing the markers with the device's last bearing or 0.
     */
    private void bindTripDetailsView() {
        Glide.with(userImage.getContext()).load(activity.currentTrip.getUserProfileImage())
                .placeholder(R.drawable.icon_user).error(R.drawable.icon_user)
                .override(200, 200)
                .dontAnimate().into(userImage);
        Glide.with(this).load(activity.currentTrip.getUserProfileImage())
                .placeholder(R.drawable.icon_client_profile_placeholder).error(R.drawable.icon_client_profile_placeholder)
                .override(200, 200)
                .dontAnimate().into(userImage2);
        CurrentTrip.getInstance().setTotalTime(trip.getTotalTime());
        CurrentTrip.getInstance().setTotalDistance(trip.getTotalDistance());
        userNameView.setText(String.format("%s %s", CurrentTrip.getInstance().getUserFirstName(), CurrentTrip.getInstance().getUserLastName()));
        // Fixed fares with a positive provider fee show the fixed-price label and, if the session
        // allows, earnings with three decimals and the currency symbol, e.g. 12.5 shows as 12.500
        // followed by the symbol. Open fares hide both the earnings and total time.
        if (trip.isFixedFare() && trip.getProviderServiceFees() > 0.0) {
            tripTypeView.setText(activity.getResources().getString(R.string.text_fixed_price));
            DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            if (activity.session.isShowEarnings()) {
                earnView.setVisibility(View.VISIBLE);
                totalTimeView.setVisibility(View.VISIBLE);
                String currencySymbol = numberFormat.getCurrency().getSymbol(Locale.ENGLISH);
                earnView.setText(df.format(trip.getFixedPrice()) + " " + currencySymbol);
            }
        } else {
            earnView.setVisibility(View.GONE);
            totalTimeView.setVisibility(View.GONE);
            tripTypeView.setText(activity.getResources().getString(R.string.open_fare_trip));
        }
        // Trip type 14 overrides the fare label with the rent label; type 7 shows a disabled
        // corporate label, and every other type hides it.
        if (trip.getTripType() == 14) {
            tripTypeView.setText(activity.getResources().getString(R.string.text_rent_trip));
        }
        if (trip.getTripType() == 7) {
            rentalTripView.setEnabled(false);
            rentalTripView.setVisibility(View.VISIBLE);
            rentalTripView.setText(activity.getResources().getString(R.string.corporate_trip));
        } else {
            rentalTripView.setVisibility(View.GONE);
        }
        serviceTypeView.setText(tripStatusResponse.getTripService().getServiceTypeName());
        // Must be set before any distance label is written, since every distance string appends
        // it.
        unitLabel = DialogUtils.getDistanceUnit(activity, trip.getUnit());
        tripNumberView.setText(String.valueOf(trip.getUniqueId()));
        tripIdView.setText(String.valueOf(trip.getUniqueId()));
        destinationAddress = trip.getDestinationAddress();
        pickupAddressView.setText(trip.getSourceAddress());
        sourceLatLng = new LatLng(trip.getSourceLocation().get(0), trip.getSourceLocation().get(1));

        // Without a complete, non-null coordinate pair the previous destination value is kept.
        if (trip.getDestinationLocation() != null && !trip.getDestinationLocation().isEmpty() && trip.getDestinationLocation().get(0) != null
                && trip.getDestinationLocation().get(1) != null) {
            destinationLatLng = new LatLng(trip.getDestinationLocation().get(0), trip.getDestinationLocation().get(1));
        }
        updateMapMarkers(driverLatLng, sourceLatLng, destinationLatLng, activity.location != null ? activity.location.getBearing() : 0);
        activity.setLastLocation(activity.location);
        // Type 7 is always corporate payment; for other types payment mode 0 or 2 is card and any
        // other mode is cash.
        paymentModeView.setText(trip.getTripType() == 7 ? activity.getResources().getString(R.string.corporate_pay) : (trip.getPaymentMode() == 0 || 2 == trip.getPaymentMode()) ? activity.getResources().getString(R.string.pay_in_card) : activity.getResources().getString(R.string.pay_in_cash));
        ratingView.setText(activity.apiManager.ratingFormat.format(CurrentTrip.getInstance().getUserRate()));
    }

    /**
     * Saves the raw pickup-to-destination directions JSON on the server under a key naming the
     * provider, together with trip, token and provider id, so drawTripPath can redraw the line
     * later from storage. The reply is ignored; a failure is only logged.
     */
    private void updatePickupPath(boolean useFribe, String json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", activity.session.getTripId());
            jsonObject.put(useFribe ? "fribePickUpLocationToDestinationLocation" :
                    "googlePickUpLocationToDestinationLocation", json);
            jsonObject.put("token", activity.session.getSessionToken());
            jsonObject.put("provider_id", activity.session.getProviderId());

            DriverApi api = ApiClient.getClient().create(DriverApi.class);
            api.setTripPath(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                    ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.hideProgressDialog();
                    Logger.logThrowable(TripFragment.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call call, Response response) {
                }
            });
        } catch (JSONException e) {
            Logger.logException(tag, e);
        }
    }

    /**
     * Same as updatePickupPath for the driver-start-to-pickup directions, stored under the
     * matching start-to-pickup key for the provider.
     */
    private void updateStartPath(boolean useFribe, String json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", activity.session.getTripId());
            jsonObject.put(useFribe ? "fribePathStartLocationToPickUpLocation" :
                    "googlePathStartLocationToPickUpLocation", json);
            jsonObject.put("token", activity.session.getSessionToken());
            jsonObject.put("provider_id", activity.session.getProviderId());

            DriverApi api = ApiClient.getClient().create(DriverApi.class);
            api.setTripPath(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                    ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.hideProgressDialog();
                    Logger.logThrowable(TripFragment.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call call, Response response) {
                }
            });
        } catch (JSONException e) {
            Logger.logException(tag, e);
        }
    }

    /**
     * Requests a route between two points from the configured provider, draws it through the
     * matching draw method and may save the raw reply to the server. Nothing happens unless
     * drawPath is true and both points are set; isPickToDestPath picks the line colour and which
     * saved path is updated.
     */
    public void fetchDirections(LatLng startLatLng, LatLng endLatLng, boolean drawPath,
                                boolean isPickToDestPath) {
        if (drawPath & (endLatLng != null & startLatLng != null)) {
            Call request;
            Callback callback;
            if (useFribeRoutes) {
                HashMap<String, String> params = new HashMap<>();
                // This provider takes longitude first, e.g. latitude 24.7 and longitude 46.6 are
                // sent as 46.6,24.7; the Google branch below sends latitude first.
                params.put("origin_latlng", startLatLng.longitude + "," + startLatLng.latitude);
                params.put("destination_latlg", endLatLng.longitude + "," + endLatLng.latitude);
                params.put("steps", "true");
                params.put("geometries", "polyline");
                params.put("overview", "full");
                params.put("publishableKey", "YOUR_FRIBE_PUBLISHABLE_KEY");
                request = new ApiClient().getClient(FribeConstants.BASE_URL).create(DriverApi.class).getFribeDirections(params);
                callback = new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        DialogUtils.hideProgressDialog();
                        AppLogger.debug("PATH_DEBUG:: onFailure %s", t.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        AppLogger.debug("PATH_DEBUG:: Fribe API Response: %s", response.code());
                        FribeDirectionResponse responseModel = (FribeDirectionResponse) response.body();
                        // A reply without routes draws nothing and saves nothing.
                        if (responseModel == null || responseModel.getRoutes() == null || responseModel.getRoutes().isEmpty())
                            return;
                        String pathData = new Gson().toJson(response.body());
                        // At status 2 the slider turns yellow on any route reply; the try only
                        // guards the distance read used for logging.
                        if (trip.getIsProviderStatus() == 2) {
                            try {
                                AppLogger.debug("TRIP_2_DB_VALUES:: Distance: %s", responseModel.getRoutes().get(0).getDistance());
                                setSlideColorResource(R.color.yellow_1);
                            } catch (Exception e) {
                                AppLogger.debug("TRIP_2_DB_VALUES:: Exception: %s", e.getMessage());
                            }
                        }
                        drawFribeRouteResponse(responseModel, isPickToDestPath);
                        // && binds tighter than ||, so the start path is saved for a
                        // driver-to-pickup request at status 1 and for any reply at status 2. The
                        // next check likewise saves the pickup path for a pickup-to-destination
                        // request at status 6 and for any reply at status 4.
                        if (!isPickToDestPath && trip.getIsProviderStatus() == 1 || trip.getIsProviderStatus() == 2) {
                            AppLogger.debug("PATH_DEBUG_2: FRIBE -> updating Start To Pickup Path");
                            updateStartPath(true, pathData);
                        }
                        if (isPickToDestPath && trip.getIsProviderStatus() == 6 || trip.getIsProviderStatus() == 4) {
                            AppLogger.debug("PATH_DEBUG_2: FRIBE -> updating Pickup To Destination Path");
                            updatePickupPath(true, pathData);
                        }
                    }
                };
            } else {
                AppLogger.debug("PATH_DEBUG:: Google path called");
                String origin = startLatLng.latitude + "," + startLatLng.longitude;

                String dest = endLatLng.latitude + "," + endLatLng.longitude;

                HashMap<String, String> params = new HashMap<>();
                params.put("origin", origin);
                params.put("destination", dest);
                params.put("key", activity.session.getGoogleKey());

                request = new ApiClient().getClient(ApiConstants.GOOGLE_BASE_URL).create(DriverApi.class)
                        .getDirections(DeviceInfo.INSTANCE.buildHeaders(getContext()), params);
                callback = new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        DialogUtils.hideProgressDialog();
                        Logger.logThrowable(tag, t);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            try {
                                // The body is read once as a raw string so the exact JSON can be
                                // both parsed for drawing and saved to the server.
                                String pathData = ((ResponseBody) response.body()).string();
                                AppLogger.debug("PATH_DEBUG_2:: Google API Call for Draw Path");
                                GoogleDirectionResponse responseModel = ApiClient.getGson().fromJson(pathData, GoogleDirectionResponse.class);
                                if (trip.getIsProviderStatus() == 2) {
                                    try {
                                        int duration = responseModel.getRoutes().get(0).getLegs().get(0).getDuration().getValue();
                                        // Turns the slider yellow when the first leg's duration is
                                        // under 6000 seconds (100 minutes); a reply missing
                                        // routes, legs or duration is caught and only logged.
                                        if (duration < 6000)
                                            setSlideColorResource(R.color.yellow_1);
                                    } catch (Exception e) {
                                        AppLogger.debug("TRIP_2_DB_VALUES:: Exception: %s", e.getMessage());
                                    }
                                }
                                drawGoogleRouteResponse(responseModel, isPickToDestPath);
                                AppLogger.debug("PATH_DEBUG_2:: Google => isPickToDestPath %s", isPickToDestPath);
                                if (!isPickToDestPath && trip.getIsProviderStatus() == 1 || trip.getIsProviderStatus() == 2) {
                                    AppLogger.debug("PATH_DEBUG_2: GOOGLE -> updating Start To Pickup Path");
                                    updateStartPath(false, pathData);
                                }
                                if (isPickToDestPath && trip.getIsProviderStatus() == 6 || trip.getIsProviderStatus() == 4) {
                                    AppLogger.debug("PATH_DEBUG_2: GOOGLE -> updating Pickup To Destination Path");
                                    updatePickupPath(false, pathData);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
            }
            request.enqueue(callback);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the map drops every marker and polyline it holds.
        if (googleMap != null) googleMap.clear();
        SocketManager providerSocketManager = SocketManager.getInstance(activity.session.getProviderId());
        if (providerSocketManager != null) {
            // Removes only this fragment's scheduled-trip handler, matched by identity.
            providerSocketManager.getSocket().off(String.format("%s", SocketManager.SCHEDULED_TRIP_EVENT), statusCallback);
        }
        // Once the invoice has opened, the trip channel is left subscribed.
        if (!tripFinished) {
            SocketManager socketManager = SocketManager.getInstance(activity.session.getProviderId());
            if (socketManager != null && !TextUtils.isEmpty(activity.session.getTripId())) {
                String channelId = String.format("'%s'", activity.session.getTripId());
                // off() with only the channel name removes every handler on that channel, not just
                // this fragment's.
                socketManager.getSocket().off(channelId);
            }
        }
        DialogUtils.hideProgressDialog();
        // The timer is static, so it is both cancelled and cleared to stop it outliving the view.
        if (etaTimer != null) {
            etaTimer.cancel();
            etaTimer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        rootView = null;
        // Ends the repeating line toggle, which would otherwise keep reposting itself.
        handler.removeCallbacks(hideRunnable);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trip, container, false);
        return rootView;
    }

    private boolean isRentalTrip() {
        return !TextUtils.isEmpty(trip.getCarRentalId());
    }

    /**
     * Straight-line distance in metres between the two points via Location.distanceTo.
     */
    private float distanceBetween(LatLng latLng1, LatLng latLng2) {
        Location loc1 = new Location("start");
        Location loc2 = new Location("end");
        loc2.setLatitude(latLng2.latitude);
        loc2.setLongitude(latLng2.longitude);
        loc1.setLatitude(latLng1.latitude);
        loc1.setLongitude(latLng1.longitude);
        return loc1.distanceTo(loc2);
    }

    /**
     * Compass-style angle in degrees from point 1 to point 2, built from atan of the longitude and
     * latitude gaps per quadrant: equal gaps north-east give 45, south-east 135, south-west 225
     * and north-west 315. onAnimationUpdate only calls it for points more than 5 m apart, so the
     * two gaps are never both zero there.
     */
    private float computeBearing(LatLng latLng1, LatLng latLng2) {
        double x1 = Math.abs(latLng1.latitude - latLng2.latitude);
        double y1 = Math.abs(latLng1.longitude - latLng2.longitude);
        double angle;
        if (latLng1.latitude < latLng2.latitude && latLng1.longitude < latLng2.longitude) { //First Quadrant
            angle = Math.toDegrees(Math.atan(y1 / x1));
        } else if (latLng1.latitude >= latLng2.latitude && latLng1.longitude < latLng2.longitude) { //Second Quadrant
            angle = 90 - Math.toDegrees(Math.atan(y1 / x1));
            angle += 90;
        } else if (latLng1.latitude >= latLng2.latitude && latLng1.longitude >= latLng2.longitude) { //Third Quadrant
            angle = Math.toDegrees(Math.atan(y1 / x1));
            angle += 180;
        } else if (latLng1.latitude < latLng2.latitude && latLng1.longitude >= latLng2.longitude) { //Fourth Quadrant
            angle = 90 - Math.toDegrees(Math.atan(y1 / x1));
            angle += 270;
        } else return -1;
        return (float) angle;
    }

    /**
     * Keeps the current tilt and other camera settings and replaces target, zoom and bearing,
     * animating for 50 ms. While cameraIdle is false any further call is ignored; both finish and
     * cancel restore it and extend the driven trail.
     */
    private void moveCamera(float bearing, LatLng latLng) {
        if (googleMap != null && cameraIdle) {
            cameraIdle = false;
            CameraPosition position = CameraPosition.builder(googleMap.getCameraPosition())
                    .target(latLng)
                    .zoom(cameraZoom)
                    .bearing(bearing)
                    .build();
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
            googleMap.animateCamera(update, 50, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    cameraIdle = true;
                    refreshDriverMarkerIfStarted();
                }

                @Override
                public void onCancel() {
                    cameraIdle = true;
                    refreshDriverMarkerIfStarted();
                }
            });
        }

    }

    /**
     * Places the marker at the animated fraction between start and end and centres its anchor on
     * the point. Any exception during a frame is swallowed, so one failed frame does not stop the
     * animation.
     */
    private void onAnimationUpdate(LatLngInterpolator latLngInterpolator, LatLng startPosition, LatLng finalPosition, Marker markerToAnimate, LatLng newPosition, ValueAnimator valueAnimator1) {
        try {
            LatLng latLng = latLngInterpolator.interpolate(
                    valueAnimator1.getAnimatedFraction(),
                    startPosition, finalPosition);
            markerToAnimate.setPosition(latLng);
            markerToAnimate.setAnchor(.5f, .5f);
            // The camera follows only while following is on and the move exceeds 5 m, e.g. a 3 m
            // jitter moves the marker but not the camera.
            if (distanceBetween(startPosition, newPosition) > 5 && cameraFollowing) {
                moveCamera(computeBearing(startPosition, new LatLng(newPosition.latitude,
                        newPosition.longitude)), latLng);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Subscribes to the scheduled-trip event on the provider's socket; removing the same handler
     * first keeps repeated calls from adding duplicates.
     */
    private void subscribeProviderChannel() {
        SocketManager socketManager = SocketManager.getInstance(activity.session.getProviderId());
        if (socketManager != null) {
            String channelId = String.format("%s", SocketManager.SCHEDULED_TRIP_EVENT);
            if (!channelId.isEmpty()) {
                socketManager.getSocket().off(channelId, statusCallback);
                socketManager.getSocket().on(channelId, statusCallback);
            }
        }
    }

    /**
     * The channel name is the trip id wrapped in single quotes, e.g. id abc123 gives 'abc123';
     * onDestroyView builds the same name to unsubscribe.
     */
    private void subscribeTripChannel() {
        SocketManager socketManager = SocketManager.getInstance(activity.session.getProviderId());
        if (socketManager != null && !TextUtils.isEmpty(activity.session.getTripId())) {
            String channelId = String.format("'%s'", activity.session.getTripId());
            AppLogger.debug("TRIP_DEBUG:: TRIP ID %s", channelId);
            if (!channelId.isEmpty()) {
                socketManager.getSocket().off(channelId, pathCallback);
                socketManager.getSocket().on(channelId, pathCallback);
            }
        }
    }

    /**
     * The tip button's long press is routed to onNavigateLongClick, while a short press frames the
     * markers through onClick.
     */
    private void setNavigateLongClick() {
        tipButton.setOnLongClickListener(this::onNavigateLongClick);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reconnects the provider socket each time the screen returns, marks the trip screen
        // visible and reapplies the traffic-layer setting to an existing map.
        super.onResume();
        SocketManager.getInstance(activity.session.getProviderId()).connect();
        activity.session.setTripScreenVisible(true);
        boolean colorEnable = activity.session.isMapLayerEnabled();
        if (googleMap != null) {
            googleMap.setTrafficEnabled(colorEnable);
        }
    }

    /**
     * Hides the keyboard using the focused view's window token, or a new unattached View when
     * nothing has focus, then dismisses and clears the dialog so the next showCancelReasonDialog
     * builds a fresh one.
     */
    private void hideCancelDialog() {
        if (cancelDialog != null && cancelDialog.isShowing()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View cachedView = cancelDialog.getCurrentFocus();
            if (cachedView == null) {
                cachedView = new View(activity);
            }
            imm.hideSoftInputFromWindow(cachedView.getWindowToken(), 0);
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }

    /**
     * Shows the call-request notice; its close button only dismisses it.
     */
    private void showCallDialogView() {
        NotificationDialog notificationDialog = new NotificationDialog(activity, activity.getResources().getString(R.string.text_call_message)) {
            @Override
            public void onCloseClicked() {
                dismiss();
            }
        };
        notificationDialog.show();
    }

    /**
     * Chains the go-to-pickup prompt after the trip-accepted sound finishes; only the first
     * MediaPlayer playSound creates carries this listener.
     */
    private void onSoundCompleted(MediaPlayer mp) {
        if (lastSoundResId != -1 && lastSoundResId == R.raw.ar_trip_accepted) {
            playSound(R.raw.ar_go_to_pick_up_location, false);
        }
    }

    /**
     * Passed to clearWaitingTimes when the trip is at status 1; it has no body.
     */
    private static void onDriverEnRoute() {
    }

    /**
     * Passed to clearWaitingTimes when the trip is at status 2; it has no body.
     */
    private static void onPickingUp() {
    }

    /**
     * Passed to clearWaitingTimes when the trip is at status 4; it has no body.
     */
    private static void onRiderNotified() {
    }

    /**
     * Passed to clearWaitingTimes when the trip is at status 9; it has no body.
     */
    private static void onDropOffComplete() {
    }

    /**
     * Remaining over total times 100, e.g. 15 of 30 seconds gives 50; startRequestCountdown only
     * calls it with a positive total.
     */
    private double calculatePercent(long remaining, long totalTime) {
        return (double) remaining / totalTime * 100.0;
    }

    /**
     * Starts fully transparent and fades to opaque over one second.
     */
    private void fadeInView(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(1000L);
    }

    /**
     * Fades to transparent over one second and then runs endAction, which is where toggleLines
     * swaps to the other line.
     */
    private void fadeOutView(View view, Runnable endAction) {
        view.animate().alpha(0f).setDuration(1000L).withEndAction(endAction);
    }

    /**
     * Parses a UTC timestamp with milliseconds and a literal Z and renders it in the device's time
     * zone as month name, day, year and 12-hour time. Null or unparsable input returns an empty
     * string.
     */
    private String formatScheduleDate(String serverDate) {
        if (serverDate == null) {
            return "";
        }
        DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat displayFormat = new SimpleDateFormat("MMMM dd, yyyy h:mm a", Locale.getDefault());
        displayFormat.setTimeZone(TimeZone.getDefault());
        try {
            return displayFormat.format(serverFormat.parse(serverDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Handles the local trip broadcasts registered in onStart, ignoring them when the activity is
     * finishing or the fragment is detached. Cases that break fall through to goBackToMap; cases
     * that return keep the trip screen open.
     */
    private class TripActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (activity.isFinishing() || !isAdded()) return;
            String action = intent.getAction();
            switch (action) {
                case "eber.provider.TRIP_ACCEPTED_BY_ANOTHER_PROVIDER":
                case "eber.client.ACTION_TRIP_CANCEL_BY_ADMIN":
                    // Another driver taking the trip or an admin cancel stops the countdown and
                    // leaves the trip screen.
                    cancelRequestCountdown();
                    break;
                case "eber.provider.USER_DESTINATION_UPDATE":
                    // Waits one second before reloading the trip after the user changes the
                    // destination.
                    new Handler(Looper.myLooper()).postDelayed(TripFragment.this::refreshTripStatus, 1000L);
                    return;
                case "eber.provider.PAYMENT_CARD":
                    paymentModeView.setText(activity.getResources().getString(R.string.pay_in_card));
                    return;
                case "eber.provider.PAYMENT_CASH":
                    paymentModeView.setText(activity.getResources().getString(R.string.pay_in_cash));
                    return;
                case "eber.provider.PROVIDER_TRIP_END":
                    // The activity is told the trip ended before the invoice opens.
                    activity.onProviderTripEnd();
                    openInvoice();
                    return;
                case "eber.provider.PAYMENT_CORPORATE":
                    AppLogger.debug("NOTIFY_DEBUG:: => Payment Method: Corporate");
                    paymentModeView.setText(activity.getResources().getString(R.string.corporate_pay));
                    return;
                case "eber.provider.USER_CANCEL_TRIP":
                    // A user cancel stops the countdown and shows the cancelled dialog before
                    // leaving the screen.
                    cancelRequestCountdown();
                    activity.showTripCancelledDialog();
                    break;
                default:
                    return;
            }
            goBackToMap();
        }
    }

    /**
     * Writes the distance with the unit suffix to both labels. Under 6 with a disabled slider
     * turns it yellow, e.g. 4.2; setSlideColorResource enables the slider, so later calls skip the
     * recolour.
     */
    private void updateDistanceLabel(double distance) {
        estimateDistanceView.setText(DateFormats.getInstance().decimalFormat.format(distance) + unitLabel);
        estimateDistanceView2.setText(DateFormats.getInstance().decimalFormat.format(distance) + unitLabel);
        if (distance < 6 && !jobSlider.isEnabled()) {
            setSlideColorResource(R.color.yellow_1);
        }
    }

    /**
     * Counts rTimeout seconds down with a tick per second, showing the remaining seconds and the
     * share left as progress; finishing rejects the trip as a timeout. A zero or negative timeout
     * rejects at once. If a countdown is active, the fragment is detached, or one has already
     * started in this instance, nothing happens.
     */
    private void startRequestCountdown(int rTimeout) {
        if (rTimeout > 0) {
            if (requestActive || !isAdded()) return;
            if (countdownCount == 0) {
                countdownCount++;
                requestActive = true;
                final long timeout = rTimeout * 1000L;
                final long intervalTime = 1000;
                // A timer left in the shared static field by another instance or the wait counter
                // is cancelled before replacement.
                if (requestCountdownTimer != null) {
                    requestCountdownTimer.cancel();
                    requestCountdownTimer = null;
                }
                requestCountdownTimer = new CountDownTimer(timeout, intervalTime) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division floors, so 12,600 ms left shows 12s.
                        long remainingSeconds = millisUntilFinished / 1000;
                        timeRemainView.setText(remainingSeconds + "s ");
                        // E.g. 30 seconds total with 12 left gives 40 percent.
                        progressIndicator.setProgress((int) calculatePercent(remainingSeconds, rTimeout));
                        AppLogger.debug("TIMER_DEBUG:: Total: %s, Remaining: %s, Progress: %s", rTimeout, remainingSeconds,
                                calculatePercent(remainingSeconds, rTimeout));
                        activity.session.markRequestTimerTick();
                    }

                    @Override
                    public void onFinish() {
                        respondToTrip(0, true);
                    }
                };
                requestCountdownTimer.start();
            }
        } else {
            respondToTrip(0, true);
        }
    }

    /**
     * Counts up once per second from alreadyWaited for at most 24 hours (86,400,000 ms), showing
     * minutes:seconds; e.g. 125 shows 2:06 on the first tick. Negative starts show the absolute
     * value, so -30 shows 0:29 first. Skipped when detached or already running.
     */
    private void startWaitTimerTask(int alreadyWaited) {
        if (!isAdded() || waitTimerActive) return;
        setWaitingMode(true);
        waitTimerActive = true;
        // The shared static field now holds the wait counter, which is what cancelWaitTimer
        // cancels.
        requestCountdownTimer = null;
        requestCountdownTimer = new CountDownTimer(86400000L, 1000) {
            long totalSeconds;

            {
                totalSeconds = alreadyWaited;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                totalSeconds++;
                String timeLabel;
                if (totalSeconds < 0) {
                    long absSeconds = totalSeconds * -1;
                    long minutes = absSeconds / 60;
                    long seconds = absSeconds % 60;
                    timeLabel = String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
                } else {
                    long minutes = totalSeconds / 60;
                    long seconds = totalSeconds % 60;
                    timeLabel = String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
                }
                waitTimeView.setText(timeLabel);
            }

            @Override
            public void onFinish() {
                waitTimerActive = false;
            }
        };
        requestCountdownTimer.start();
    }

    /**
     * Only acts while requestActive, so it leaves the wait counter alone even though both use the
     * same field.
     */
    private void cancelRequestCountdown() {
        if (requestActive && requestCountdownTimer != null) {
            requestActive = false;
            requestCountdownTimer.cancel();
            requestCountdownTimer = null;
            timeRemainView.setText("");
        }
    }

    /**
     * Restores the estimate views and cancels whatever the shared field holds, which is the wait
     * counter as long as no countdown replaced it since.
     */
    private void cancelWaitTimer() {
        if (waitTimerActive) {
            setWaitingMode(false);
            waitTimerActive = false;
            requestCountdownTimer.cancel();
        }
    }

    private void hideCancelTripView() {
        cancelTripView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The reply arrives asynchronously, after stopped has been cleared below, so
        // handleAcceptance can start the countdown.
        refreshTripStatus();
        activity.session.setTripScreenVisible(true);
        stopped = false;
        // The reference is null when there was no trip id at creation.
        if (tripDatabaseRef != null) tripDatabaseRef.addValueEventListener(this);
        receiverManager.registerReceiver(tripReceiver, tripIntentFilter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The accept countdown is not cancelled here and keeps running while stopped.
        cancelWaitTimer();
        stopped = true;
        receiverManager.unregisterReceiver(tripReceiver);
        if (tripDatabaseRef != null)
            tripDatabaseRef.removeEventListener(this);
        cancelEtaTimer();
    }

    /**
     * After one second and then every minute, on the UI thread, shows a counter that starts at eta
     * and rises by one per run, but only when the counter exceeds the minutes currently shown.
     * With eta 10 and 12 on screen, runs see 10, 11 and 12 without change and the fourth run shows
     * 13.
     */
    private void startEtaTimer(int eta) {
        if (!isAdded() || etaTimerActive) return;
        etaTimerActive = true;
        etaTimer = null;
        etaTimer = new Timer();
        TimerTask etaTimerTask = new TimerTask() {
            int elapsedMinutes = eta;

            @Override
            public void run() {
                activity.runOnUiThread(this::updateEta);
            }

            private void updateEta() {
                if (estimateTimeView.getTag() != null) {
                    double prevEta = (Double) estimateTimeView.getTag();
                    if (prevEta < elapsedMinutes)
                        updateTimeLabel(elapsedMinutes);
                }
                elapsedMinutes++;
            }
        };
        etaTimer.schedule(etaTimerTask, 1000, 60000);
    }

    /**
     * Only cancels a running ticker; the static reference stays until onDestroyView clears it.
     */
    private void cancelEtaTimer() {
        if (etaTimerActive) {
            etaTimerActive = false;
            etaTimer.cancel();
        }
    }

    /**
     * Static helpers around Location.bearingTo, whose result runs from -180 to 180 degrees east of
     * true north.
     */
    public abstract static class BearingUtils {
        public static float computeBearing(double latitude, double longitude, double latitude2, double longitude2) {
            Location start = new Location("startPoint");
            start.setLatitude(latitude);
            start.setLongitude(longitude);
            Location end = new Location("endPoint");
            end.setLatitude(latitude2);
            end.setLongitude(longitude2);
            float bearing = start.bearingTo(end);
            return bearing;
        }

        /**
         * Bearings strictly between 0 and 180, i.e. eastward, return Left; all others, including
         * exactly 0 and 180, return Right. The marker code only compares the result against Right.
         */
        public static String directionName(double latitude1, double longitude1, double latitude2,
            double longitude2) {
            float bearing = computeBearing(latitude1, longitude1, latitude2, longitude2);
            String directionName;
            if (bearing > 0 && bearing < 180) {
                directionName = "Left";
            } else {
                directionName = "Right";
            }
            return directionName;
        }
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        for (DataSnapshot item : snapshot.getChildren()) {
            Message msg = item.getValue(Message.class);
            if (msg != null && !msg.isIs_read() && msg.getType() == 10) {
                break;
            }
        }
    }

    /**
     * Creates the driver, pickup and drop markers on first use and moves them afterwards. Nothing
     * is drawn until the map exists and driverLatLng is known, and the camera is fitted only on
     * the call that creates the driver marker.
     */
    private void updateMapMarkers(LatLng driverLatLng, LatLng sourceLatLng,
                                  LatLng destinationLatLng, float driverBearing) {
        if (googleMap != null) {
            // Cleared on every call, while pickup and drop points are added only when their
            // markers are created, so later calls leave just the driver point unless a marker is
            // created in that call.
            markerPoints.clear();
            if (driverLatLng != null) {
                boolean newMarkerCreated;
                if (driverMarker == null) {
                    Bitmap carBitmap = DialogUtils.drawableToBitmap(AppCompatResources.getDrawable(activity,
                            R.drawable.driver_car));
                    Objects.requireNonNull(carBitmap);
                    BitmapDescriptor carIcon = BitmapDescriptorFactory.fromBitmap(carBitmap);
                    driverMarker = googleMap.addMarker(new MarkerOptions()
                            .position(driverLatLng)
                            .title(activity.getResources().getString(R.string.text_my_location))
                            .icon(carIcon)
                    );
                    if (driverMarker != null) driverMarker.setAnchor(0.5f, 0.5f);
                    newMarkerCreated = true;
                } else {
                    // Resets the car icon on every update; a failure is ignored so the marker
                    // still animates.
                    try {
                        Context buildContext = activity;
                        if (buildContext != null) {
                            driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(
                                    DialogUtils.drawableToBitmap(buildContext.getDrawable(R.drawable.driver_car))));
                        }
                    } catch (Exception ignored) {
                    }
                    animateMarker(driverMarker, driverLatLng, new LatLngInterpolator.Linear());
                    newMarkerCreated = false;
                }
                markerPoints.add(driverLatLng);

                if (sourceLatLng != null) {
                    if (userMarker == null) {
                        Bitmap pickupBitmap = DialogUtils.drawableToBitmap(AppCompatResources.getDrawable(activity,
                                R.drawable.icon_user_pin));
                        Objects.requireNonNull(pickupBitmap);
                        BitmapDescriptor pickupIcon = BitmapDescriptorFactory.fromBitmap(pickupBitmap);
                        userMarker = googleMap.addMarker(new MarkerOptions()
                                .position(sourceLatLng)
                                .icon(pickupIcon)
                        );
                        markerPoints.add(sourceLatLng);
                    } else {
                        userMarker.setPosition(sourceLatLng);
                    }
                }

                // No drop marker when the drop point equals pickup.
                if (destinationLatLng != null && !sourceLatLng.equals(destinationLatLng)) {
                    if (dropMarker == null) {
                        Bitmap destinationBitmap = DialogUtils.drawableToBitmap(AppCompatResources.getDrawable(activity,
                                R.drawable.icon_destination_pin));
                        Objects.requireNonNull(destinationBitmap);
                        BitmapDescriptor destinationIcon = BitmapDescriptorFactory.fromBitmap(destinationBitmap);
                        dropMarker = googleMap.addMarker(new MarkerOptions()
                                .position(destinationLatLng)
                                .title(activity.getResources().getString(R.string.text_drop_location))
                                .icon(destinationIcon)
                        );
                        markerPoints.add(destinationLatLng);
                    } else {
                        dropMarker.setPosition(destinationLatLng);
                    }
                }
                if (newMarkerCreated) {
                    try {
                        // 200 px of padding around the framed points; a failure is logged and the
                        // camera is left as it was.
                        fitMapToPoints(false, markerPoints, 200);
                    } catch (Exception e) {
                        Logger.logException(tag, e);
                    }
                }
            }

        }
    }

    /**
     * Snaps STATE_HIDDEN back to collapsed so the card cannot be swiped away for good; the handle
     * icon toggles between expanded and collapsed.
     */
    private void setupBottomSheet() {
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                AppLogger.debug("STATE_DEBUG:: BottomSheet State: %s", i);
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });
        sheetIcon.setOnClickListener(this::toggleBottomSheet);

    }

    private void toggleBottomSheet(View view) {
        int newState = (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED)
                ? BottomSheetBehavior.STATE_COLLAPSED
                : BottomSheetBehavior.STATE_EXPANDED;
        bottomSheet.setState(newState);
    }

    /**
     * Accepted-trip layout: hides the request controls, the client card and the countdown, shows
     * the job slider, sequence card and call button, and switches the address row to pickup only
     * (mode 1).
     */
    private void showOnTripView() {
        clientDetailCard.setVisibility(View.GONE);
        jobSlider.setVisibility(View.VISIBLE);
        tripSequenceCard.setVisibility(View.VISIBLE);
        requestAcceptLayout.setVisibility(View.GONE);
        callCustomerButton.setVisibility(View.VISIBLE);
        timeRemainView.setVisibility(View.GONE);
        setPickupDropUi(1);
    }

    /**
     * Pending-request layout: both addresses shown (mode 0), countdown visible, no call button or
     * job slider, and the labelled pickup and destination markers added.
     */
    private void showAcceptLayout() {
        requestAcceptLayout.setVisibility(View.VISIBLE);
        clientDetailCard.setVisibility(View.VISIBLE);
        callCustomerButton.setVisibility(View.GONE);
        setPickupDropUi(0);
        timeRemainView.setVisibility(View.VISIBLE);
        jobSlider.setVisibility(View.GONE);
        updatePickupMarkerState(true);
        updateDestinationMarkerState(true);
    }

    /**
     * false removes the labelled pickup marker; true adds a new one rendered from
     * createMarkerView. Anchor x 0 or 1 puts the point at the label's left or right edge, and y
     * 2.4 draws the label 1.4 of its own heights above the point.
     */
    private void updatePickupMarkerState(boolean show) {
        if (!show) {
            if (pickupMarker != null) {
                pickupMarker.setTitle(null);
                pickupMarker.setSnippet(null);
                pickupMarker.remove();
            }
        } else {
            // x is 0 with no destination. With a distinct destination it is 1 only when
            // directionName towards it is Right; when the destination equals pickup the driver's
            // direction decides the same way, with 0 when the driver is unknown.
            float rotation = 0f;
            if (destinationLatLng != null) {
                rotation = 1f;
                if (!destinationLatLng.equals(sourceLatLng)) {
                    AppLogger.debug("LinePath_DEBUG:: dest not equal");
                    if (!BearingUtils.directionName(sourceLatLng.latitude, sourceLatLng.longitude,
                            destinationLatLng.latitude, destinationLatLng.longitude).equals("Right")) {
                        rotation = 0f;
                    }
                } else if (driverLatLng == null || !BearingUtils.directionName(sourceLatLng.latitude, sourceLatLng.longitude,
                        driverLatLng.latitude, driverLatLng.longitude).equals("Right")) {
                    rotation = 0f;
                }
            }

            Bitmap markerBitmap = viewToBitmap(createMarkerView(activity.getResources().getString(R.string.text_pick_up), trip.getSourceAddress(), R.drawable.icon_marker_pickup));
            pickupMarker = googleMap.addMarker(new MarkerOptions()
                    .position(sourceLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                    .anchor(rotation, 2.4f)
            );
        }
    }

    /**
     * Mirrors the pickup rule with the opposite choice: Right gives x 0 and anything else 1.
     * Nothing is added when there is no destination or it equals pickup.
     */
    private void updateDestinationMarkerState(boolean show) {
        if (!show) {
            if (destinationMarker != null) {
                destinationMarker.setTitle(null);
                destinationMarker.setSnippet(null);
                destinationMarker.remove();
            }
        } else {
            if (destinationLatLng != null && !destinationLatLng.equals(sourceLatLng)) {
                boolean shouldRotate = BearingUtils.directionName(sourceLatLng.latitude, sourceLatLng.longitude,
                        destinationLatLng.latitude, destinationLatLng.longitude).equals("Right");
                float rotation = shouldRotate ? 0f : 1f;
                Bitmap markerBitmap = viewToBitmap(createMarkerView(activity.getResources().getString(R.string.text_destination),
                        trip.getDestinationAddress(), R.drawable.icon_marker_destination));
                destinationMarker = googleMap.addMarker(new MarkerOptions()
                        .position(destinationLatLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                        .anchor(rotation, 2.4f)
                );
            }
        }
    }

    /**
     * Enables the slider and paints its icon and outer colour, with white text.
     * updateDistanceLabel and onTripSocketUpdate treat an enabled slider as already recoloured.
     */
    private void setSlideColorResource(int color) {
        jobSlider.setEnabled(true);
        jobSlider.setIconColor(ContextCompat.getColor(activity, color));
        jobSlider.setOuterColor(ContextCompat.getColor(activity, color));
        jobSlider.setTextColor(ContextCompat.getColor(activity, R.color.white_all));
    }

    private void setTripControls(boolean waitingMode) {
    }

    /**
     * Stores the fix on the activity and updates driverLatLng; a null fix leaves driverLatLng as
     * it was.
     */
    private void onInitialLocation(Location location) {
        activity.location = location;
        updateDriverLocation(location);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds every widget the rest of the fragment uses; onActivityCreated runs afterwards and
        // attaches their listeners.
        super.onViewCreated(view, savedInstanceState);
        requestAcceptLayout = rootView.findViewById(R.id.llRequestAccept);
        rejectButton = rootView.findViewById(R.id.btnReject);
        acceptSlider = rootView.findViewById(R.id.btnAccept);
        estimateDistanceView = rootView.findViewById(R.id.tvEstimateDistance);
        estimateDistanceView2 = rootView.findViewById(R.id.tvEstimateDistance2);
        estimateTimeView = rootView.findViewById(R.id.tvEstimateTime);
        estimateTimeView2 = rootView.findViewById(R.id.tvEstimateTime2);
        callCustomerButton = rootView.findViewById(R.id.btnCallCustomer);
        whatsAppButton = rootView.findViewById(R.id.btnWhatsAppCustomer);
        rootView.findViewById(R.id.btnChat).setOnClickListener(this);
        userImage = rootView.findViewById(R.id.ivUserImage);
        userImage2 = rootView.findViewById(R.id.ivUserImage2);
        userNameView = rootView.findViewById(R.id.tvUserName);
        pickupAddressView = rootView.findViewById(R.id.tvMapPickupAddress);
        destinationAddressView = rootView.findViewById(R.id.tvMapDestinationAddress);
        paymentModeView = rootView.findViewById(R.id.tvPaymentMode);
        paymentSection = rootView.findViewById(R.id.paymentSection);
        cancelTripView = rootView.findViewById(R.id.ivCancelTrip);
        tipButton = rootView.findViewById(R.id.ivTipTargetLocation);
        tripNumberView = rootView.findViewById(R.id.tvTripNumber);
        clientDetailCard = rootView.findViewById(R.id.llClientDetail);
        scheduleTripView = rootView.findViewById(R.id.tv_schedule_trip);
        scheduleLayout = rootView.findViewById(R.id.llScheduleTrip);
        scheduleTripTimeView = rootView.findViewById(R.id.tvScheduleTripTime);
        scheduleTripLayout = rootView.findViewById(R.id.scheduleTripLayout);
        serviceTypeView = rootView.findViewById(R.id.tv_service_type);
        earnView = rootView.findViewById(R.id.tvEarn);
        speedView = rootView.findViewById(R.id.tvSpeed);
        rentalTripView = rootView.findViewById(R.id.tvRentalTrip);
        tripTypeView = rootView.findViewById(R.id.tvTripType);
        ratingView = rootView.findViewById(R.id.tvRatting);
        pickupDestinationImage = rootView.findViewById(R.id.ivPickupDestination);
        favouriteImageView = rootView.findViewById(R.id.ivYorFavouriteForUser);
        waitTimeView = rootView.findViewById(R.id.tvWaitTime);
        scheduleDateView = rootView.findViewById(R.id.schedule_date_time);
        waitHeadingView = rootView.findViewById(R.id.tvWaitingTimeHeading);
        timeRemainView = rootView.findViewById(R.id.tvTimeRemain);
        progressIndicator = rootView.findViewById(R.id.progress);
        tripSequenceCard = rootView.findViewById(R.id.tripSequenceCard);
        sheetIcon = rootView.findViewById(R.id.sheetIcon);
        totalTimeView = rootView.findViewById(R.id.tvEstimateTotalTime);
        firstLineView = rootView.findViewById(R.id.tv1);
        secondLineView = rootView.findViewById(R.id.tv2);
        jobSlider = rootView.findViewById(R.id.btnJobStatus);
        drawerIconButton = rootView.findViewById(R.id.drawerIcon);
        cameraFocusButton = rootView.findViewById(R.id.carFocus);
        navigationButton = rootView.findViewById(R.id.ivNavigation);
        tripIdView = rootView.findViewById(R.id.tripID);
        navigationButton.setOnClickListener(this::navigateToDestination);
        // Both sliders run reversed when the device language is Arabic.
        boolean isRtl = Locale.getDefault().getLanguage().equalsIgnoreCase("ar");
        acceptSlider.setReversed(isRtl);
        jobSlider.setReversed(isRtl);

        // Starts expanded; setupBottomSheet then keeps it from being hidden.
        bottomSheet = BottomSheetBehavior.from(tripSequenceCard);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED); // Start expanded
        setupBottomSheet();
    }

    /**
     * Inflates the marker label layout without a parent and fills name, address and icon;
     * viewToBitmap turns the result into a marker icon.
     */
    private View createMarkerView(String name, String address, int drawableId) {
        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = inflater.inflate(R.layout.layout_trip_marker_bg, null);
        ((TextView) markerView.findViewById(R.id.address_name)).setText(name);
        ((TextView) markerView.findViewById(R.id.full_address)).setText(address);
        ((AppCompatImageView) markerView.findViewById(R.id.icon_marker)).setImageResource(drawableId);
        return markerView;
    }

    /**
     * 0 shows both addresses without icons, 1 only pickup with a pickup icon, 2 only the
     * destination with a drop-off icon; other values change nothing. Modes 0 and 2 show a
     * no-destination text when the address is empty.
     */
    private void setPickupDropUi(int p) {
        switch (p) {
            case 0:
                pickupDestinationImage.setVisibility(View.VISIBLE);
                pickupAddressView.setVisibility(View.VISIBLE);
                destinationAddressView.setVisibility(View.VISIBLE);
                pickupAddressView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                destinationAddressView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                destinationAddressView.setText(!destinationAddress.isEmpty() ? destinationAddress : activity.getResources().getString(R.string.text_no_destination));
                break;
            case 1:
                pickupDestinationImage.setVisibility(View.GONE);
                pickupAddressView.setVisibility(View.VISIBLE);
                destinationAddressView.setVisibility(View.GONE);
                pickupAddressView.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_pickup_point), null, null, null);
                destinationAddressView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                break;
            case 2:
                pickupDestinationImage.setVisibility(View.GONE);
                pickupAddressView.setVisibility(View.GONE);
                destinationAddressView.setVisibility(View.VISIBLE);
                destinationAddressView.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_drop_off), null, null, null);
                pickupAddressView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                // Mode 2 leaves the text as it is when it already shows the destination address.
                if (TextUtils.equals(destinationAddressView.getText().toString(), destinationAddress))
                    return;
                destinationAddressView.setText(!TextUtils.isEmpty(destinationAddress) ? destinationAddress : activity.getResources().getString(R.string.text_no_destination));
                break;
        }
    }

    /**
     * Frames all points with padding in pixels, animating or jumping; a null or empty list leaves
     * the camera alone.
     */
    private void fitMapToPoints(boolean animate, ArrayList markers, int padding) {
        if (markers == null || markers.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0, s = markers.size(); i < s; i++) {
            LatLng model = (LatLng) markers.get(i);
            builder.include(model);
        }
        LatLngBounds latLngBounds = builder.build();

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latLngBounds, padding);
        if (animate) googleMap.animateCamera(cu);
        else googleMap.moveCamera(cu);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCallCustomer:
                // Both the country code and the phone number are required. With call masking the
                // server places the call; otherwise the dialer gets the code and number joined. A
                // missing part shows a toast.
                if (!TextUtils.isEmpty(activity.currentTrip.getPhoneCountryCode()) && !TextUtils.isEmpty(activity.currentTrip.getUserPhone())) {
                    if (activity.session.isCallMaskingEnabled()) {
                        requestCustomerCall();
                    } else {
                        activity.dialPhone(activity.currentTrip.getPhoneCountryCode() +
                                activity.currentTrip.getUserPhone());
                    }
                } else {
                    DialogUtils.showToast(activity.getResources().getString(R.string.text_phone_not_available), activity);
                }
                break;
            case R.id.btnChat:
                // The trip's messages live under its id, as the unread watch reads them.
                activity.session.setChatPath(activity.session.getTripId());
                startActivity(new Intent(activity, ChatActivity.class));
                break;
            case R.id.btnReject:
                respondToTrip(0, false);
                break;
            case R.id.btnWhatsAppCustomer:
                if (!TextUtils.isEmpty(activity.currentTrip.getPhoneCountryCode()) && !TextUtils.isEmpty(activity.currentTrip.getUserPhone())) {
                    // Same requirement as calling: the link is built from the country code and
                    // phone joined, and a missing part shows a toast.
                    String url = "https://api.whatsapp.com/send?phone=" + activity.currentTrip.getPhoneCountryCode() +
                            activity.currentTrip.getUserPhone();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    DialogUtils.showToast(activity.getResources().getString(R.string.text_phone_not_available), activity);
                }
                break;
            // Toggles follow mode. Following locks scrolling, recentres on the car and re-animates
            // the marker so the follow logic in onAnimationUpdate takes over; leaving it
            // re-enables scrolling. The choice is stored in the session.
            case R.id.carFocus:
                if (cameraFollowing) {
                    cameraFollowing = false;
                    googleMap.getUiSettings().setScrollGesturesEnabled(true);
                    cameraFocusButton.setImageResource(R.drawable.icon_camera_move_inactive);
                } else {
                    cameraFollowing = true;
                    cameraFocusButton.setImageResource(R.drawable.icon_camera_move_active);
                    googleMap.getUiSettings().setScrollGesturesEnabled(false);
                    moveCameraToCar();
                    if (driverMarker != null) {
                        animateMarker(driverMarker, driverLatLng, new LatLngInterpolator.Linear());
                    }
                }
                activity.session.setCameraFollow(cameraFollowing);
                break;
            case R.id.drawerIcon:
                activity.openDrawer();
                break;
            case R.id.ivCancelTrip:
                showCancelReasonDialog();
                break;
            case R.id.ivTipTargetLocation:
                if (googleMap != null) {
                    // Frames markerPoints, which after the first marker update may hold only the
                    // driver point.
                    fitMapToPoints(true, markerPoints, 200);
                }
                break;
            case R.id.tvRentalTrip:
                showRentalPackages();
                break;
        }
    }

    /**
     * Recentres on the car at the follow zoom; does nothing before the driver marker exists.
     */
    private void moveCameraToCar() {
        if (driverMarker != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(driverMarker.getPosition(), cameraZoom);
            googleMap.animateCamera(cu);
        }
    }

    /**
     * Tells the activity a long press started and reports its end two seconds later; returning
     * true marks the long press as handled.
     */
    private boolean onNavigateLongClick(View view) {
        activity.onTargetLongPress();
        new Handler().postDelayed(this::onTargetLongPressTimeout, 2000L);
        return true;
    }

    private void onTargetLongPressTimeout() {
        activity.onTargetLongPressEnd();
    }

    /**
     * Posts the cancel reason with trip, provider and session token. On a successful flag the
     * current trip is cleared and the screen returns to the map; otherwise the server's error code
     * is shown as a toast. Transport failures only hide the progress dialog.
     */
    public void cancelTrip(String cancelReason) {
        DialogUtils.showProgressDialog(activity, activity.getResources().getString(R.string.msg_waiting_for_cancel_trip), false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", activity.session.getTripId());
            jsonObject.put("provider_id", activity.session.getProviderId());
            jsonObject.put("cancel_reason", cancelReason);
            jsonObject.put("token", activity.session.getSessionToken());

            DriverApi api = ApiClient.getClient().create(DriverApi.class);
            api.cancelTrip(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                    ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.hideProgressDialog();
                    Logger.logThrowable(TripFragment.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    DialogUtils.hideProgressDialog();
                    if (DateFormats.getInstance().isSuccessful(response)) {
                        if (((IsSuccessResponse) response.body()).isSuccess()) {
                            activity.currentTrip.clearData();
                            goBackToMap();
                            return;
                        }
                        DialogUtils.showErrorToast(((IsSuccessResponse) response.body()).getErrorCode(),
                                activity);
                    }
                }
            });
        } catch (JSONException e) {
            DialogUtils.hideProgressDialog();
            Logger.logException(tag, e);
        }
    }

    /**
     * Only one dialog at a time. It cannot be cancelled by back or an outside touch, so it closes
     * only through confirm or reset, each of which goes through hideCancelDialog.
     */
    private void showCancelReasonDialog() {
        if (cancelDialog != null && cancelDialog.isShowing()) return;
        cancelDialog = new Dialog(activity);
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelDialog.setContentView(R.layout.dialog_cancle_trip_reason);
        MyFontEdittextView etOtherReason = cancelDialog.findViewById(R.id.etOtherReason);
        RadioButton etReason1 = cancelDialog.findViewById(R.id.rbReasonOne);
        RadioButton etReason2 = cancelDialog.findViewById(R.id.rbReasonTwo);
        RadioButton etReason3 = cancelDialog.findViewById(R.id.rbReasonThree);
        RadioButton btnOtherReason = cancelDialog.findViewById(R.id.rbReasonOther);
        RadioGroup reasonGroup = cancelDialog.findViewById(R.id.dialogRadioGroup);
        cancelDialog.findViewById(R.id.btnIamSure).setOnClickListener(v -> onCancelReasonConfirmed(btnOtherReason, etOtherReason, v));
        cancelDialog.findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the reason so a later dialog starts with none.
                cancelReason = "";
                hideCancelDialog();
            }
        });
        reasonGroup.setOnCheckedChangeListener((group, checkedId) -> onCancelReasonChecked(etReason1, etOtherReason, etReason2, etReason3, group, checkedId));
        // Full width with a transparent window background so the layout's own shape shows.
        WindowManager.LayoutParams layoutParams = cancelDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        cancelDialog.getWindow().setAttributes(layoutParams);
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelDialog.setCancelable(false);
        cancelDialog.show();
    }

    /**
     * Blue-grey, 15 px wide options for the driven trail; points are appended by
     * refreshDriverMarkerIfStarted.
     */
    private void initDriverPolyline() {
        driverPolyline = new PolylineOptions();
        driverPolyline.color(ResourcesCompat.getColor(activity.getResources(), R.color.blue_gray
                , null));
        driverPolyline.width(15);
    }

    /**
     * Only during status 6: appends the driver position to the trail and, while started, adds a
     * polyline built from every point so far as a new map object.
     */
    private void refreshDriverMarkerIfStarted() {
        if (trip.getIsProviderStatus() == 6) {
            driverPolyline.add(driverLatLng);
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                googleMap.addPolyline(driverPolyline);
            }
        }
    }

    /**
     * Asks the FRIBE distance service for distance and duration between two points and keeps the
     * pair findMinimumPair chooses for the route selection (1 when unset). The raw values go into
     * tripDistance and tripDuration before being scaled for the labels. Skipped when either point
     * is missing or distance estimates are off.
     */
    private void fetchFribeRoute(LatLng startLatLng, LatLng endLatLng, boolean isPickToDestPath) {
        if (startLatLng != null && endLatLng != null && activity.session.isDistanceEstimateEnabled()) {
            String driverType = activity.session.getRouteSelection();
            HashMap<String, String> params = new HashMap<>();
            params.put("origin_latlng", startLatLng.longitude + "," + startLatLng.latitude);
            params.put("destination_latlg", endLatLng.longitude + "," + endLatLng.latitude);
            params.put("annotations", "duration,distance");
            params.put("publishableKey", "YOUR_FRIBE_PUBLISHABLE_KEY");
            new ApiClient().getClient(FribeConstants.BASE_URL).create(DriverApi.class).getDistance(params).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.hideProgressDialog();
                    Logger.logThrowable(TripFragment.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    FribeDistanceModel responseModel = (FribeDistanceModel) response.body();
                    // A reply without distances or durations changes nothing.
                    if (responseModel == null || responseModel.getDistances() == null
                            || responseModel.getDurations() == null) {
                        AppLogger.debug("PATH_DEBUG:: Response is null");
                        return;
                    }
                    DistanceDuration data = new DistanceDuration(responseModel.getDistances(),
                            responseModel.getDurations(), driverType != null ? Integer.parseInt(driverType) : 1);
                    Pair minimumPair = DeviceInfo.INSTANCE.findMinimumPair(data);
                    AppLogger.debug("ROUTE_DISTANCE_DEBUG:: distance: %s, duration: %s", minimumPair.getFirst(), minimumPair.getSecond());
                    double driveDistance = (minimumPair.getFirst() != null) ? (Double) minimumPair.getFirst() : 0;
                    double duration = (minimumPair.getSecond() != null) ? (Double) minimumPair.getSecond() : 0;
                    tripDistance = driveDistance;
                    tripDuration = duration;
                    // E.g. 5000 becomes 3.107 with the unit_code_0 label or 5 otherwise, and 900
                    // seconds becomes 15 minutes.
                    driveDistance *= unitLabel.equals(activity.getResources().getString(R.string.unit_code_0)) ? 0.000621371 : 0.001;
                    duration = duration / 60d;
                    // Reports the estimate while heading to pickup or for a pickup-to-destination
                    // request; that chain ends in fetchEstimatedTimeAndDistance refreshing the
                    // labels.
                    if (trip.getIsProviderStatus() == 1
                            || trip.getIsProviderStatus() == 2
                            || isPickToDestPath) {
                        AppLogger.debug("SCHE_DEBUG:: dis: %s & time: %s", tripDistance, tripDuration);
                        submitTripEstimateRequest();
                    }
                    // During the ride the labels show trip totals, so they are left alone.
                    if (trip.getIsProviderStatus() != 6) {
                        updateTimeLabel(duration);
                        updateDistanceLabel(driveDistance);
                    }
                }
            });
        }

    }

    /**
     * Chooses one route and draws it. Route selection 1 picks the shortest distance, 2 the
     * shortest duration and a null selection the shortest distance; any other value chooses none,
     * so no points are added. Routes missing the compared value show a toast and are skipped.
     */
    private void drawFribeRouteResponse(FribeDirectionResponse routeData, boolean isPickToDestPath) {
        PolylineOptions directionsResult = new PolylineOptions();
        try {
            FribeDirectionResponse responseModel = routeData;
            String driverType = activity.session.getRouteSelection();
            Route shortestRoute = null;
            double minDuration = Double.MAX_VALUE;
            double minDistance = Double.MAX_VALUE;
            if (driverType != null && responseModel != null && responseModel.getRoutes() != null && !responseModel.getRoutes().isEmpty()) {
                if (driverType.equals("1")) { // Distance Method
                    for (int i = 0; i < responseModel.getRoutes().size(); i++) {
                        Route routes = responseModel.getRoutes().get(i);
                        if (routes.getDistance() != null) {
                            double distance = routes.getDistance();
                            if (distance < minDistance) {
                                minDistance = distance;
                                shortestRoute = routes;
                            }
                        } else {
                            Toast.makeText(activity, "Fribe distance not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                    AppLogger.debug("FRIBE_DIRECTION_DEBUG:: min distance: %s", minDistance);
                } else if (driverType.equals("2")) { // Duration Method
                    for (int i = 0; i < responseModel.getRoutes().size(); i++) {
                        Route routes = responseModel.getRoutes().get(i);
                        if (routes.getDuration() != null) {
                            double duration = routes.getDuration();
                            if (duration < minDuration) {
                                minDuration = duration;
                                shortestRoute = routes;
                            }
                        } else {
                            Toast.makeText(activity, "Fribe duration not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (responseModel != null && responseModel.getRoutes() != null) { // MIN Distance Method
                for (int i = 0; i < responseModel.getRoutes().size(); i++) {
                    Route routes = responseModel.getRoutes().get(i);
                    if (routes.getDistance() != null) {
                        double distance = routes.getDistance();
                        if (distance < minDistance) {
                            minDistance = distance;
                            shortestRoute = routes;
                        }
                    } else {
                        Toast.makeText(activity, "Fribe distance not found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            if (shortestRoute != null) {
                // Adds the chosen duration in seconds; int += double truncates, e.g. 754.6 adds
                // 754. The label shows whole minutes, so 754 / 60 gives 12.
                if (shortestRoute.getDuration() != null && shortestRoute.getDuration() > 0) {
                    totalDuration += shortestRoute.getDuration();
                }
                AppLogger.debug("TIME_DEBUG:: Duration: %s", totalDuration);
                String duration = String.format("%s %s", activity.apiManager.integerFormat.format
                        (totalDuration / 60), activity.getResources().getString(R.string.text_unit_mins));
                totalTimeView.setText(duration);

                AppLogger.debug("FRIBE_DIRECTION_DEBUG:: 3. shortestRoute: %s", shortestRoute);
                // Decodes each step's encoded polyline in order; a leg without steps contributes
                // the whole route geometry instead.
                if (shortestRoute.getLegs() != null) {
                    for (int i = 0; i < shortestRoute.getLegs().size(); i++) {
                        Leg fribeLeg = shortestRoute.getLegs().get(i);
                        if (fribeLeg != null && fribeLeg.getSteps() != null && !fribeLeg.getSteps().isEmpty()) {
                            for (int j = 0; j < fribeLeg.getSteps().size(); j++) {
                                Step step = fribeLeg.getSteps().get(j);
                                if (step.getGeometry() != null) {
                                    AppLogger.debug("PATH_DEBUG:: Geometry: %s", step.getGeometry());
                                    List<LatLng> decodedPointsData = PolyUtil.decode(step.getGeometry());
                                    directionsResult.addAll(decodedPointsData);
                                }
                            }
                        } else if (shortestRoute.getGeometry() != null) {
                            List<LatLng> decodedPointsData = PolyUtil.decode(shortestRoute.getGeometry());
                            directionsResult.addAll(decodedPointsData);
                        }
                    }
                }
            }


            if (destinationLatLng != null && responseModel != null && responseModel.getRoutes() != null
                    && !responseModel.getRoutes().isEmpty()
                    && responseModel.getWaypoints() != null && !responseModel.getWaypoints().isEmpty()) {
                Location newLoc = new Location("destLocation");
                newLoc.setLatitude(destinationLatLng.latitude);
                newLoc.setLongitude(destinationLatLng.longitude);
                try {
                    List<Double> d = responseModel.getWaypoints().get(responseModel.getWaypoints().size() - 1).getLocation();
                    Location arrayLoc = new Location("endLocation");
                    arrayLoc.setLatitude(d.get(0));
                    arrayLoc.setLongitude(d.get(1));
                } catch (Exception e) {
                    Logger.logException(tag, e);
                    AppLogger.debug("PATH_DEBUG:: 1. Exception %s", e.getMessage());
                }
            }

            // At status 0 the start-to-pickup and pickup-to-destination lines are drawn together,
            // so neither is cleared; at other statuses older lines are removed first.
            if (trip.getIsProviderStatus() != 0) {
                clearStartPointsPath();
            }
            directionsResult.width(15);
            // Pickup-to-destination lines are blue-grey and kept in routePolyline;
            // driver-to-pickup lines use the dark primary colour and are kept in
            // secondaryRoutePolyline.
            if (isPickToDestPath) {
                if (getContext() != null) {
                    directionsResult.color(ContextCompat.getColor(getContext(),
                            R.color.blue_gray));
                }
                routePolyline = googleMap.addPolyline(directionsResult);
            } else {
                if (getContext() != null) {
                    directionsResult.color(ContextCompat.getColor(getContext(),
                            R.color.colorPrimaryDark));
                }
                secondaryRoutePolyline = googleMap.addPolyline(directionsResult);
            }
        } catch (Exception e) {
            Logger.logException(tag, e);
        }
    }

    /**
     * Loads the trip's saved route JSON and, by provider status, redraws it from storage or
     * requests a fresh route through fetchDirections, whose reply saves it back. Does nothing when
     * path drawing is off or no trip is loaded; an unsuccessful reply draws nothing.
     */
    private void drawTripPath() {
        if (activity.session.isDrawPathEnabled() && trip != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("trip_id", activity.session.getTripId());
                jsonObject.put("token", activity.session.getSessionToken());
                jsonObject.put("provider_id", activity.session.getProviderId());

                DriverApi api = ApiClient.getClient().create(DriverApi.class);
                api.getTripPath(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                        ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        DialogUtils.hideProgressDialog();
                        Logger.logThrowable(TripFragment.class.getSimpleName(), t);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!DateFormats.getInstance().isSuccessful(response)
                                || !((TripPathResponse) response.body()).isSuccess()) {
                            return;
                        }
                        TripPathResponse pathResponse = (TripPathResponse) response.body();
                        boolean drawPath = activity.session.isDrawPathEnabled(); // To draw the path on the map
                        String gStartPickUpPath;
                        String fribeStartPickUpPath;
                        String gPath;
                        String fPath;
                        switch (trip.getIsProviderStatus()) {
                            // Status 0: draws driver-to-pickup from the stored Google path, else
                            // the stored FRIBE path, else a fresh request from the current
                            // location, and, when a distinct destination exists, the
                            // pickup-to-destination line as well.
                            case 0:
                                clearStartPointsPath();
                                gStartPickUpPath = pathResponse.getTriplocation().getGooglePathStartLocationToPickUpLocation();
                                fribeStartPickUpPath = pathResponse.getTriplocation().getFribePathStartLocationToPickUpLocation();
                                if (destinationLatLng != null && !sourceLatLng.equals(destinationLatLng)) {
                                    if (TextUtils.isEmpty(gStartPickUpPath) && TextUtils.isEmpty(fribeStartPickUpPath)) {
                                        if (activity.location != null) {
                                            LatLng currentLatLng = new LatLng(activity.location.getLatitude(),
                                                    activity.location.getLongitude());
                                            AppLogger.debug("PATH_DEBUG_2:: Getting Path from API at 0");
                                            fetchDirections(currentLatLng, sourceLatLng, drawPath, false);
                                        } else {
                                            AppLogger.debug("PATH_DEBUG_2:: Failed to get Path from API at 0");
                                        }
                                    } else if (!TextUtils.isEmpty(gStartPickUpPath)) {
                                        AppLogger.debug("PATH_DEBUG_2:: Got Path from Google at 0");
                                        drawGoogleRouteResponse(ApiClient.getGson().fromJson(gStartPickUpPath,
                                                GoogleDirectionResponse.class), false);
                                    } else {
                                        AppLogger.debug("PATH_DEBUG_2:: Got Path from Fribe at 0");
                                        drawFribeRouteResponse(ApiClient.getGson().fromJson(fribeStartPickUpPath,
                                                FribeDirectionResponse.class), false);
                                    }

                                    gPath = pathResponse.getTriplocation().getGooglePickUpLocationToDestinationLocation();
                                    fPath = pathResponse.getTriplocation().getFribePickUpLocationToDestinationLocation();
                                    // With neither stored pickup path, a fresh
                                    // pickup-to-destination route is requested.
                                    if (TextUtils.isEmpty(gPath) && TextUtils.isEmpty(fPath)) {
                                        if (destinationLatLng == null) {
                                            AppLogger.debug("PATH_DEBUG_2:: Failed to get Pickup to Dest Path from API at 0");
                                            return;
                                        }
                                        AppLogger.debug("PATH_DEBUG_2:: Getting Pickup to Dest Path from API at 0 <==>");
                                        fetchDirections(sourceLatLng, destinationLatLng, drawPath, true);
                                        return;
                                    }
                                    // For the pickup-to-destination line the configured provider
                                    // decides which stored path is used; a stored path from the
                                    // other provider is ignored.
                                    if (useFribeRoutes) {
                                        if (TextUtils.isEmpty(fPath)) {
                                            return;
                                        }
                                        AppLogger.debug("PATH_DEBUG_2:: Got Path for Pick to Dest from Google at 0");
                                        drawFribeRouteResponse(ApiClient.getGson().fromJson(fPath,
                                                FribeDirectionResponse.class), true);
                                        return;
                                    }
                                    if (TextUtils.isEmpty(gPath)) {
                                        return;
                                    }
                                    AppLogger.debug("PATH_DEBUG_2:: Got Path for Pick to Dest from Fribe at 0");
                                    drawGoogleRouteResponse(ApiClient.getGson().fromJson(gPath,
                                            GoogleDirectionResponse.class), true);
                                    return;
                                }
                                // No distinct destination: only the driver-to-pickup line is
                                // drawn, with the same stored-then-fresh order.
                                if (TextUtils.isEmpty(gStartPickUpPath) && TextUtils.isEmpty(fribeStartPickUpPath)) {
                                    if (activity.location == null) {
                                        AppLogger.debug("PATH_DEBUG_2:: -- Failed to get Path from API at 0");
                                        return;
                                    }
                                    LatLng currentLatLng = new LatLng(activity.location.getLatitude(),
                                            activity.location.getLongitude());
                                    AppLogger.debug("PATH_DEBUG_2:: -- Getting Path from API at 0");
                                    fetchDirections(currentLatLng, sourceLatLng, drawPath, false);
                                    return;
                                }
                                if (!TextUtils.isEmpty(gStartPickUpPath)) {
                                    AppLogger.debug("PATH_DEBUG_2:: -- Got Path from Google at 0");
                                    drawGoogleRouteResponse(ApiClient.getGson().fromJson(gStartPickUpPath,
                                            GoogleDirectionResponse.class), false);
                                    return;
                                }
                                AppLogger.debug("PATH_DEBUG_2:: -- Got Path from Fribe at 0");
                                drawFribeRouteResponse(ApiClient.getGson().fromJson(fribeStartPickUpPath,
                                        FribeDirectionResponse.class), false);
                                return;
                            // Status 1 only clears the lines.
                            case 1:
                                clearStartPointsPath();
                                return;
                            // Status 2 removes the map padding and, whenever a current location
                            // exists, always requests a fresh driver-to-pickup route; stored paths
                            // are used only without a location.
                            case 2:
                                googleMap.setPadding(0, 0, 0, 0);
                                if (routePolyline != null) {
                                    routePolyline.remove();
                                }
                                if (activity.location != null) {
                                    AppLogger.debug("PATH_DEBUG_2:: get PathDrawOnMap: is Draw path %s", activity.session.isDrawPathEnabled());
                                    LatLng currentLatLng = new LatLng(activity.location.getLatitude(),
                                            activity.location.getLongitude());
                                    fetchDirections(currentLatLng, sourceLatLng, activity.session.isDrawPathEnabled(),
                                            false);
                                    return;
                                }
                                gStartPickUpPath = pathResponse.getTriplocation().getGooglePathStartLocationToPickUpLocation();
                                fribeStartPickUpPath = pathResponse.getTriplocation().getFribePathStartLocationToPickUpLocation();

                                AppLogger.debug("PATH_DEBUG_2:: Google Path: %s", gStartPickUpPath);
                                AppLogger.debug("PATH_DEBUG_2:: Fribe Path: %s", fribeStartPickUpPath);

                                if (TextUtils.isEmpty(gStartPickUpPath) && TextUtils.isEmpty(fribeStartPickUpPath)) {
                                    if (activity.location == null) {
                                        AppLogger.debug("PATH_DEBUG_2:: Failed to get Path from API at 2");
                                        return;
                                    }
                                    LatLng currentLatLng = new LatLng(activity.location.getLatitude(),
                                            activity.location.getLongitude());
                                    AppLogger.debug("PATH_DEBUG_2:: Not get path from Fribe & Google");
                                    AppLogger.debug("PATH_DEBUG_2:: currentLocation: %s", activity.location);
                                    fetchDirections(currentLatLng, sourceLatLng, activity.session.isDrawPathEnabled(),
                                            false);
                                    return;
                                }
                                if (!TextUtils.isEmpty(gStartPickUpPath)) {
                                    AppLogger.debug("PATH_DEBUG_2:: Got Path from Google at 2");
                                    drawGoogleRouteResponse(ApiClient.getGson().fromJson(gStartPickUpPath,
                                            GoogleDirectionResponse.class), false);
                                    return;
                                }
                                AppLogger.debug("PATH_DEBUG_2:: Got Path from Fribe at 2");
                                drawFribeRouteResponse(ApiClient.getGson().fromJson(fribeStartPickUpPath,
                                        FribeDirectionResponse.class), false);
                                return;
                            // Statuses 4 and 6 draw only the pickup-to-destination line and skip
                            // trips without a distinct destination, using the same provider rule
                            // as status 0.
                            case 4:
                            case 6:
                                int status = trip.getIsProviderStatus();
                                googleMap.setPadding(0, 0, 0, 0);
                                clearStartPointsPath();
                                if (destinationLatLng == null || sourceLatLng.equals(destinationLatLng)) {
                                    return;
                                }
                                gPath = pathResponse.getTriplocation().getGooglePickUpLocationToDestinationLocation();
                                fPath = pathResponse.getTriplocation().getFribePickUpLocationToDestinationLocation();
                                if (TextUtils.isEmpty(gPath) && TextUtils.isEmpty(fPath)) {
                                    if (destinationLatLng == null) {
                                        AppLogger.debug("PATH_DEBUG_2:: Failed to get Pickup to Dest Path from API at " + status);
                                        return;
                                    }
                                    AppLogger.debug("PATH_DEBUG_2:: Getting Pickup to Dest Path from API at " + status);
                                    fetchDirections(sourceLatLng, destinationLatLng, activity.session.isDrawPathEnabled(), true);
                                    return;
                                }
                                if (useFribeRoutes) {
                                    if (TextUtils.isEmpty(fPath)) {
                                        return;
                                    }
                                    AppLogger.debug("PATH_DEBUG_2:: Got Path for Pick to Dest from Fribe at " + status);
                                    drawFribeRouteResponse(ApiClient.getGson().fromJson(fPath,
                                            FribeDirectionResponse.class), true);
                                    return;
                                }
                                if (TextUtils.isEmpty(gPath)) {
                                    return;
                                }
                                AppLogger.debug("PATH_DEBUG_2:: Got Path for Pick to Dest from Google at " + status);
                                drawGoogleRouteResponse(ApiClient.getGson().fromJson(gPath,
                                        GoogleDirectionResponse.class), true);
                                return;
                            default:
                                return;
                        }
                    }
                });
            } catch (JSONException e) {
                Logger.logException(tag, e);
            }
        }
    }

    /**
     * Reference at the trip id's child of the database root; left null without a trip id, which
     * onStart and onStop check.
     */
    private void initTripDatabaseRef() {
        if (!TextUtils.isEmpty(activity.session.getTripId())) {
            tripDatabaseRef = FirebaseDatabase.getInstance().getReference()
                    .child(activity.session.getTripId());
        }
    }

    /**
     * Reads the server's estimate for the trip and shows it. Negative values mean none is stored:
     * the first time, fetchFribeRoute computes one, submitTripEstimateRequest stores it and calls
     * back here, and shouldFitRoute stops a second round. Replies after detach are ignored.
     */
    private void fetchEstimatedTimeAndDistance() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", activity.session.getTripId());
            jsonObject.put("token", activity.session.getSessionToken());
            jsonObject.put("provider_id", activity.session.getProviderId());

            DriverApi api = ApiClient.getClient().create(DriverApi.class);
            api.getEstimatedTimeAndDistance(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                    ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.hideProgressDialog();
                    Logger.logThrowable(TripFragment.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!isAdded()) return;
                    if (DateFormats.getInstance().isSuccessful(response)) {
                        if (response.body() != null) {
                            if (((EstimatedTimeAndDistanceResponse) response.body()).isSuccess()) {
                                double distance = ((EstimatedTimeAndDistanceResponse) response.body()).getDistance();
                                double time = ((EstimatedTimeAndDistanceResponse) response.body()).getTime();
                                if (distance >= 0 && time >= 0) {
                                    updateTimeLabel(time);
                                    updateDistanceLabel(distance);
                                } else if (!shouldFitRoute) {
                                    shouldFitRoute = true;
                                    fetchFribeRoute(driverLatLng, sourceLatLng, true);
                                }
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            Logger.logException(tag, e);
        }
    }

    /**
     * Sends the raw tripDuration and tripDistance that fetchFribeRoute stored, before any unit
     * scaling; a successful reply reloads the stored estimate for display.
     */
    private void submitTripEstimateRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", activity.session.getTripId());
            jsonObject.put("token", activity.session.getSessionToken());
            jsonObject.put("provider_id", activity.session.getProviderId());
            jsonObject.put("time", tripDuration);
            jsonObject.put("distance", tripDistance);

            DriverApi api = ApiClient.getClient().create(DriverApi.class);
            api.setTripEstimate(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                    ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.hideProgressDialog();
                    Logger.logThrowable(TripFragment.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (DateFormats.getInstance().isSuccessful(response)) {
                        if (((EstimatedTimeAndDistanceResponse) response.body()).isSuccess()) {
                            fetchEstimatedTimeAndDistance();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            Logger.logException(tag, e);
        }
    }

    /**
     * Plays the slide sound and accepts the request.
     */
    private void onAcceptSlide(SlideToActView v) {
        playSound(R.raw.slide_button_sound, false);
        respondToTrip(1, false);
    }

    /**
     * Plays a raw sound unless sounds are off and the call isn't forced. The first player gets
     * ringtone-usage attributes and the completion listener; later sounds replace it with a new
     * player that sets neither. Asking for the sound last started returns without replaying it.
     * Any error, including a failed create, is logged.
     */
    private void playSound(int soundResId, boolean forced) {
        if (!activity.session.isSoundEnabled() && !forced)
            return;

        try {
            if (mediaPlayer == null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build();
                mediaPlayer = MediaPlayer.create(activity, soundResId);
                mediaPlayer.setAudioAttributes(audioAttributes);
                mediaPlayer.setVolume(1.0f, 1.0f);
                mediaPlayer.start();

                mediaPlayer.setOnCompletionListener(this::onSoundCompleted);

            } else {
                if (lastSoundResId == soundResId) {
                    return;
                }
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(activity, soundResId);
                mediaPlayer.setVolume(1.0f, 1.0f);
                mediaPlayer.start();
            }

            lastSoundResId = soundResId;

        } catch (Exception e) {
            AppLogger.debug("SOUND_DEBUG:: Error Playing sound: %s", e.getMessage());
        }
    }

    /**
     * Next status 9 means ending the trip; otherwise the next status is sent with a fresh fix, and
     * before starting the ride (next 6) driverLatLng is refreshed too. The slider resets
     * immediately, whatever the outcome.
     */
    private void onJobSlide(SlideToActView v) {
        playSound(R.raw.slide_button_sound, false);
        if (tripStatus == 9) endTripAtDestination();
        else {
            if (tripStatus == 6) fetchDriverLocation();
            activity.locationTracker.getLastLocation((OnSuccessListener<Location>) this::onStatusLocation);
        }
        jobSlider.resetSlider();
    }

    /**
     * The fix is stored first so updateTripStatus sends these coordinates.
     */
    private void onStatusLocation(Location location) {
        activity.location = location;
        updateTripStatus(tripStatus);
    }

    /**
     * Relabels the slider while ending and fetches the final fix for reverse geocoding.
     */
    private void endTripAtDestination() {
        jobSlider.setText(activity.getResources().getString(R.string.text_trip_is_ending));
        activity.locationTracker.getLastLocation((OnSuccessListener<Location>) this::onLocationFetched);
    }

    /**
     * Reverse-geocodes the final position with the configured provider; a null fix hides the
     * progress dialog and shows location not found.
     */
    private void onLocationFetched(Location location) {
        activity.location = location;
        if (location != null) {
            activity.updateLocation(location);
            if (useFribeMarkers) {
                fetchPlaceAddress(activity.location);
            } else {
                fetchGeocodeAddress(activity.location);
            }
        } else {
            DialogUtils.hideProgressDialog();
            DialogUtils.showToast(activity.getResources().getString(R.string.text_location_not_found),
                    activity);
        }
    }

    /**
     * Posts the new provider status with the current coordinates when known; a successful reply
     * replaces trip and reruns updateTripStatusUi, which advances tripStatus. Starting the ride
     * (6) first zeroes the labels and CurrentTrip totals.
     */
    private void updateTripStatus(int status) {
        if (status == 6) {
            updateTimeLabel(0);
            updateDistanceLabel(0);
            CurrentTrip.getInstance().setTotalTime(0);
            CurrentTrip.getInstance().setTotalDistance(0.0);
        }
        // Asynchronous, so the coordinates below come from activity.location as it stands now.
        requestLocationUpdate();
        DialogUtils.showProgressDialog(activity, activity.getResources().getString(R.string.msg_loading), false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", activity.session.getTripId());
            jsonObject.put("provider_id", activity.session.getProviderId());
            jsonObject.put("token", activity.session.getSessionToken());
            jsonObject.put("is_provider_status", status);
            if (activity.location != null) {
                jsonObject.put("latitude", activity.location.getLatitude());
                jsonObject.put("longitude", activity.location.getLongitude());
            }
            DriverApi api = ApiClient.getClient().create(DriverApi.class);
            api.setTripStatus(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                    ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.hideProgressDialog();
                    Logger.logThrowable(TripFragment.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    DialogUtils.hideProgressDialog();
                    if (DateFormats.getInstance().isSuccessful(response)) {
                        TripStatusResponse tripStatusResponse = (TripStatusResponse) response.body();
                        if (tripStatusResponse != null && tripStatusResponse.isSuccess()) {
                            DialogUtils.hideProgressDialog();
                            trip = tripStatusResponse.getTrip();
                            AppLogger.debug("SCHEDULE_DEBUG:: After update Status: %s: ", trip.getIsProviderStatus());
                            updateTripStatusUi();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            DialogUtils.hideProgressDialog();
            Logger.logException(tag, e);
        }
    }

    /**
     * Removes both route lines from the map; the references remain set.
     */
    private void clearStartPointsPath() {
        if (secondaryRoutePolyline != null) {
            secondaryRoutePolyline.remove();
        }
        if (routePolyline != null) {
            routePolyline.remove();
        }
    }

    /**
     * Runs on the socket thread: parses the first argument, which must be a JSONObject, into a
     * trip update and hands it to the UI thread.
     */
    private void onTripSocket(Object[] args) {
        if (args != null) {
            JSONObject data = (JSONObject) args[0];
            TripDetailOnSocket response = ApiClient.getGson().fromJson(data.toString(), TripDetailOnSocket.class);
            activity.runOnUiThread(() -> onTripSocketUpdate(response));
        }
    }

    /**
     * Same pattern for the scheduled-trip event: parse on the socket thread, act on the UI thread.
     */
    private void onNotificationEvent(Object[] args) {
        if (args != null) {
            JSONObject data = (JSONObject) args[0];
            NotificationOnSocket response = ApiClient.getGson().fromJson(data.toString(),
                    NotificationOnSocket.class);
            activity.runOnUiThread(() -> onNotificationSocket(response));
        }
    }

    /**
     * Disconnects the provider's socket manager, which ends every channel on it.
     */
    private void unsubscribeProvider(JSONObject data) {
        SocketManager socketManager =
                SocketManager.getInstance(activity.session.getProviderId());
        if (socketManager != null) {
            socketManager.disconnect();
        }
    }

    /**
     * With no message in either language the stock new-scheduled-trips text is used; English
     * devices get message and others messageAr. A missing text for the device language skips the
     * alert. The sound is forced even when sounds are off.
     */
    private void onNotificationSocket(NotificationOnSocket data) {
        String msg;
        if (data.getMessage() == null && data.getMessageAr() == null) {
            msg = activity.getString(R.string.new_scheduled_trips_added);
        } else if (Locale.getDefault().getLanguage().equals("en")) {
            msg = data.getMessage();
        } else {
            msg = data.getMessageAr();
        }

        if (msg != null) {
            AppLogger.debug("NOTIFICATION_DEBUG:: %s", msg);
            playSound(R.raw.scheduled_trip_alert, true);
            NotificationHelper.INSTANCE.showStandardNotification(activity, msg, notificationChannelId);
        }

    }

    /**
     * A trip-changed flag reloads the trip while visible. Then, only while visible, the driver
     * status picks distance and time: accepted uses the straight-line driver-to-pickup distance in
     * km, or the socket's distance without a fix; in-trip uses the totals; others use 0. Only
     * positive values update the labels.
     */
    private void onTripSocketUpdate(TripDetailOnSocket response) {
        if (response.isTripUpdated() && isVisible()) {
            refreshTripStatus();
        }
        if (!isVisible()) return;
        double distance;
        double duration;
        switch (TripDetailOnSocket.DriverStatus.fromInt(response.getDriverStatus())) {
            case ACCEPTED:
                if (driverLatLng != null) {
                    Location l1 = new Location("locationA");
                    l1.setLatitude(driverLatLng.latitude);
                    l1.setLongitude(driverLatLng.longitude);
                    Location l2 = new Location("locationA");
                    l2.setLatitude(sourceLatLng.latitude);
                    l2.setLongitude(sourceLatLng.longitude);
                    distance = l1.distanceTo(l2) / 1000F;
                } else {
                    distance = response.getDistance();
                }
                duration = response.getTime();
                // Reads as (next status neither 2 nor 4) or (under 6 with a disabled slider), e.g.
                // 4.2 with a disabled slider turns it yellow.
                if (tripStatus != 2 && tripStatus != 4 || distance < 6 && !jobSlider.isEnabled()) {
                    setSlideColorResource(R.color.yellow_1);
                }
                break;
            case IN_TRIP:
                distance = response.getTotalDistance();
                duration = response.getTotalTime();
                break;
            default:
                distance = 0;
                duration = 0;
                break;
        }

        if (duration > 0) {
            updateTimeLabel(duration);
        }

        if (distance > 0) {
            updateDistanceLabel(distance);
        }
    }

    /**
     * Sends accept (1) or reject (0, with the timeout flag) for the session's trip. Without a trip
     * id it only returns to the map. The countdown is stopped before sending and again on reply.
     */
    private synchronized void respondToTrip(int accepted, boolean timeout) {
        cancelRequestCountdown();
        if (activity.session.getTripId() == null || TextUtils.isEmpty(activity.session.getTripId()))
            goBackToMap();
        else {
            JSONObject jsonObject = new JSONObject();
            DialogUtils.showProgressDialog(activity, "", false, null);
            try {
                jsonObject.put("trip_id", activity.session.getTripId());
                jsonObject.put("provider_id", activity.session.getProviderId());
                jsonObject.put("is_provider_accepted", accepted);
                jsonObject.put("token", activity.session.getSessionToken());
                if (accepted == 0) jsonObject.put("is_request_timeout", timeout);
                DriverApi api = ApiClient.getClient().create(DriverApi.class);
                api.respondTrip(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                        ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        DialogUtils.hideProgressDialog();
                        Logger.logThrowable(TripFragment.class.getSimpleName(), t);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        DialogUtils.hideProgressDialog();
                        if (DateFormats.getInstance().isSuccessful(response)) {
                            cancelRequestCountdown();
                            if (((IsSuccessResponse) response.body()).isSuccess()) {
                                // Server confirmed acceptance: push the estimate, or compute it
                                // first when unknown, drop the labelled destination marker, reset
                                // the summed duration, send the next status (2 on a fresh request)
                                // when this call accepted, and start the 5-second line toggle.
                                if (1 == ((IsSuccessResponse) response.body()).getIsProviderAccepted()) {
                                    if (tripDistance >= 0 && tripDuration >= 0)
                                        submitTripEstimateRequest();
                                    else
                                        fetchFribeRoute(driverLatLng, sourceLatLng, true);
                                    updateDestinationMarkerState(false);
                                    totalDuration = 0;
                                    AppLogger.debug("SCHEDULE_DEBUG:: tripResponds API called ");
                                    if (accepted == 1) updateTripStatus(tripStatus);
                                    showOnTripView();
                                    refreshTripStatus();
                                    hideRunnable = this::toggleLines;
                                    handler.postDelayed(hideRunnable, 5000);
                                    return;
                                }
                                // Rejection or timeout: a screen opened from a notification also
                                // finishes its activity before returning to the map.
                                if (activity.session.isStartedFromNotification()) {
                                    activity.session.setStartedFromNotification(false);
                                    activity.finish();
                                }
                            }
                            goBackToMap();
                        }
                    }

                    private void showSecondLine() {
                        firstLineView.setVisibility(View.GONE);
                        secondLineView.setVisibility(View.VISIBLE);
                        fadeInView(secondLineView);
                        showAcceptView = false;
                    }

                    private void showFirstLine() {
                        secondLineView.setVisibility(View.GONE);
                        firstLineView.setVisibility(View.VISIBLE);
                        fadeInView(firstLineView);
                        showAcceptView = true;
                    }

                    // Fades out the visible line over one second, then fades the other in, and
                    // reposts itself every 5 seconds until onDestroyView removes it.
                    private void toggleLines() {
                        if (showAcceptView) {
                            fadeOutView(firstLineView, this::showSecondLine);
                        } else {
                            fadeOutView(secondLineView, this::showFirstLine);
                        }
                        handler.postDelayed(hideRunnable, 5000);
                    }
                });
            } catch (JSONException e) {
                DialogUtils.hideProgressDialog();
                Logger.logException(tag, e);
            }
        }
    }

    /**
     * Waiting mode swaps the time and distance estimates and the user image for the wait counter
     * and its heading; leaving it restores them.
     */
    private void setWaitingMode(boolean waiting) {
        if (waiting) {
            setTripControls(false);
            estimateTimeView.setVisibility(View.GONE);
            userImage.setVisibility(View.GONE);
            estimateDistanceView.setVisibility(View.GONE);
            waitTimeView.setVisibility(View.VISIBLE);
            waitHeadingView.setVisibility(View.VISIBLE);
        } else {
            estimateTimeView.setVisibility(View.VISIBLE);
            userImage.setVisibility(View.VISIBLE);
            estimateDistanceView.setVisibility(View.VISIBLE);
            waitTimeView.setVisibility(View.GONE);
            waitHeadingView.setVisibility(View.GONE);
            setTripControls(true);
        }
    }

    /**
     * A null fix leaves driverLatLng unchanged.
     */
    private void updateDriverLocation(Location location) {
        if (location != null)
            driverLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Refreshes driverLatLng from the last fix through a listener that holds this fragment
     * explicitly.
     */
    public void fetchDriverLocation() {
        activity.locationTracker.getLastLocation(new TripStartLocationListener(this));
    }

    /**
     * Reverse-geocodes through the FRIBE place URL, longitude first. Only acts when the next
     * status is 9: sets destinationName or a not-found text, then asks for a toll on toll trips
     * not yet ended, else continues with no toll. A failed request only hides the progress dialog.
     */
    private void fetchPlaceAddress(Location location) {
        DialogUtils.showProgressDialog(activity, "", false, null);
        String url = ApiConstants.FRIBE_PLACE_URL + location.getLongitude() + ","
                + location.getLatitude();
        DriverApi api = PlacesApiClient.getClient().create(DriverApi.class);
        api.getFribePlace(url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideProgressDialog();
            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogUtils.hideProgressDialog();
                FribePlacesModel res = (FribePlacesModel) response.body();
                if (res != null) {
                    PlaceModel place = res.getData();
                    if (tripStatus == 9) {
                        if (place != null && place.getFormattedAddress() != null) {
                            destinationName = place.getFormattedAddress();
                        } else {
                            destinationName = activity.getResources().getString(R.string.text_location_not_found);
                        }
                        if (trip.isToll() && trip.getIsTripEnd() == 0) {
                            showTollEntryDialog(new LatLng(location.getLatitude(), location.getLongitude()));
                        } else {
                            tollAmount = 0;
                            routeToDestination(new LatLng(location.getLatitude(), location.getLongitude()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Google reverse geocoding, latitude first; the parsed map's formatted_address becomes
     * destinationName, or a fixed no-address text. The same toll rule as fetchPlaceAddress
     * applies, and only when the next status is 9.
     */
    private void fetchGeocodeAddress(Location location) {
        DialogUtils.showProgressDialog(activity, "", false, null);
        HashMap<String, String> params = new HashMap<>();
        params.put("latlng", location.getLatitude() + "," + location.getLongitude());
        params.put("key", activity.session.getGoogleKey());
        DriverApi api = new ApiClient().getClient(ApiConstants.GOOGLE_BASE_URL).create(DriverApi.class);
        api.geocode(DeviceInfo.INSTANCE.buildHeaders(getContext()), params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideProgressDialog();
                Logger.logThrowable(DriverMapFragment.class.getSimpleName(), t);
            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogUtils.hideProgressDialog();
                if (DateFormats.getInstance().isSuccessful(response)) {
                    try {
                        if (response.body() != null) {
                            LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            ResponseBody currentModel = (ResponseBody) response.body();
                            HashMap<String, String> sourceAddressData =
                                    activity.apiManager.parseGeocodeResponse(currentModel.string());
                            if (tripStatus == 9) {
                                if (sourceAddressData != null) {
                                    destinationName = sourceAddressData.get("formatted_address");
                                } else {
                                    destinationName = "No address found";
                                }

                                if (trip.isToll() && trip.getIsTripEnd() == 0) {
                                    showTollEntryDialog(currentLatLng);
                                } else {
                                    tollAmount = 0;
                                    routeToDestination(currentLatLng);
                                }
                            }
                        }
                    } catch (IOException e) {
                        Logger.logThrowable(DriverMapFragment.class.getSimpleName(), e);
                    }
                }
            }
        });
    }

    /**
     * Apply parses the amount, e.g. 12.5 continues with 12.5; empty or unparsable text shows a
     * toast and keeps the dialog open. Cancel continues with toll 0. A dialog already showing is
     * reused.
     */
    private void showTollEntryDialog(LatLng latLng) {
        if (tollDialog != null && tollDialog.isShowing()) {
            return;
        }
        tollDialog = new EditTextDialog(getActivity(),
                activity.getResources().getString(R.string.text_toll_dialog_title),
                activity.getResources().getString(R.string.text_apply), activity.getResources().getString(R.string.text_cancel),
                activity.getResources().getString(R.string.text_enter_toll_amount), true) {
            @Override
            public void onClose() {
            }

            @Override
            public void onNegativeClick() {
                tollAmount = 0;
                routeToDestination(latLng);
                tollDialog.dismiss();
            }

            @Override
            public void onPositiveClick(EditText editText) {
                String toll = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(toll)) {
                    try {
                        tollAmount = Double.valueOf(toll);
                        routeToDestination(latLng);
                        tollDialog.dismiss();
                        return;
                    } catch (NumberFormatException e) {
                    }
                }
                DialogUtils.showToast(activity.getResources().getString(R.string.text_plz_enter_amount), activity);
            }
        };
        tollDialog.setupInput();
        tollDialog.show();
    }

    /**
     * Non-fixed, non-rental trips, or no trip loaded, first ask the server to check the
     * destination and submit only on success; fixed and rental trips submit directly. A null
     * position falls back to activity.location, or a toast when that is missing too.
     */
    private void routeToDestination(LatLng currentLatLng) {
        double lat, lng;
        if (currentLatLng != null) {
            if (trip == null || !trip.isFixedFare() && !isRentalTrip()) {
                DialogUtils.showProgressDialog(activity, "Check Destination", false, null);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("provider_id", activity.session.getProviderId());
                    jsonObject.put("trip_id", activity.session.getTripId());
                    jsonObject.put("token", activity.session.getSessionToken());
                    jsonObject.put("latitude", currentLatLng.latitude);
                    jsonObject.put("longitude", currentLatLng.longitude);
                    DriverApi api = ApiClient.getClient().create(DriverApi.class);
                    api.checkDestination(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                            ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            DialogUtils.hideProgressDialog();
                            Logger.logThrowable(TripFragment.class.getSimpleName(), t);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            DialogUtils.hideProgressDialog();
                            if (DateFormats.getInstance().isSuccessful(response)) {
                                if (((IsSuccessResponse) response.body()).isSuccess()) {
                                    submitRouteRequest(currentLatLng.latitude, currentLatLng.longitude,
                                            destinationName, tollAmount);
                                } else {
                                    DialogUtils.showErrorToast(((IsSuccessResponse) response.body())
                                            .getErrorCode(), activity);
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    DialogUtils.hideProgressDialog();
                    Logger.logException(tag, e);
                }
                return;
            }
            lat = currentLatLng.latitude;
            lng = currentLatLng.longitude;
        } else {
            if (activity.location == null) {
                DialogUtils.showToast(activity.getResources().getString(R.string.text_location_not_found), activity);
                return;
            }
            lat = activity.location.getLatitude();
            lng = activity.location.getLongitude();
        }
        submitRouteRequest(lat, lng, destinationName, tollAmount);
    }

    /**
     * Builds the completion body, then LocationStore adds recorded locations and waiting stops
     * asynchronously before onStopsLoaded sends it.
     */
    private void submitRouteRequest(double latitude, double longitude, String address, double toll) {
        DialogUtils.showProgressDialog(activity, "Check Destination", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", activity.session.getTripId());
            jsonObject.put("provider_id", activity.session.getProviderId());
            jsonObject.put("token", activity.session.getSessionToken());
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("destination_address", address);
            jsonObject.put("toll_amount", toll);
            LocationStore.getInstance(activity).getLocations(array -> onLocationsLoaded(jsonObject, array));
        } catch (JSONException e) {
            DialogUtils.hideProgressDialog();
            Logger.logException(tag, e);
        }
    }

    /**
     * Recorded locations are added only when there are any.
     */
    private void onLocationsLoaded(JSONObject jsonObject, JSONArray locations) {
        if (locations.length() > 0) {
            try {
                jsonObject.put("location", locations);
            } catch (JSONException e) {
                DialogUtils.hideProgressDialog();
                Logger.logException(tag, e);
            }
        }
        LocationStore.getInstance(activity).getWaitingTimes(stops -> onStopsLoaded(jsonObject, stops));
    }

    /**
     * A waiting period still open in the session is closed at the current time and appended, e.g.
     * a start of 1000 gives start 1000 and end now. TripPaymentCallback opens the invoice on a
     * successful reply.
     */
    private void onStopsLoaded(JSONObject jsonObject, JSONArray stops) {
        if (activity.session.getWaitingStartTime() > 0L) {
            JSONObject stop = new JSONObject();
            try {
                stop.put("start", activity.session.getWaitingStartTime());
                stop.put("end", System.currentTimeMillis());
            } catch (JSONException e) {
                DialogUtils.hideProgressDialog();
                Logger.logException(tag, e);
            }
            stops.put(stop);
        }
        if (stops.length() > 0) {
            try {
                jsonObject.put("stops", stops);
            } catch (JSONException e) {
                DialogUtils.hideProgressDialog();
                Logger.logException(tag, e);
            }
        }
        AppLogger.debug("TRIP_2_DB_VALUES:: %s", jsonObject.optJSONArray("stops"));
        DriverApi api = ApiClient.getClient().create(DriverApi.class);
        api.completeTrip(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new TripPaymentCallback(this));
    }

    /**
     * Offers Google Maps turn-by-turn to the point, with Waze as an extra choice in the chooser;
     * each intent names its package. A null point does nothing.
     */
    private void openNavigation(LatLng latLng) {
        if (latLng != null) {
            String lat = String.valueOf(latLng.latitude);
            String lng = String.valueOf(latLng.longitude);
            String wazeUri = "waze://?ll=" + lat + "," + lng + "&navigate=yes";
            Intent wazeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wazeUri));
            wazeIntent.setPackage("com.waze");
            String mapsUri = "google.navigation:q=" + lat + "," + lng;
            Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapsUri));
            mapsIntent.setPackage("com.google.android.apps.maps");
            Intent chooser = Intent.createChooser(mapsIntent, activity.getString(R.string.app_name));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{wazeIntent});
            activity.startActivity(chooser);
        }
    }

    /**
     * Marks the trip finished, which keeps onDestroyView from removing the trip channel handlers,
     * and shows the invoice; ignored once detached.
     */
    private void openInvoice() {
        if (isAdded()) {
            tripFinished = true;
            activity.showInvoice();
        }
    }

    /**
     * Ignored once detached, so late network replies cannot switch fragments.
     */
    private void goBackToMap() {
        if (isAdded()) {
            activity.showMapFragment(false);
        }
    }

    /**
     * Loads the trip and user, updates the schedule and favourite rows and stores the trip id.
     * Without a map it stops there, and onMapReady reloads. An active trip binds details,
     * acceptance and status UI and may start the wait counter; a cancelled trip, error 807 after
     * the cancel dialog, or any other unsuccessful reply returns to the map.
     */
    public synchronized void refreshTripStatus() {
        DialogUtils.showProgressDialog(activity, "", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", activity.session.getTripId());
            jsonObject.put("token", activity.session.getSessionToken());
            jsonObject.put("provider_id", activity.session.getProviderId());
            DriverApi api = ApiClient.getClient().create(DriverApi.class);
            api.getTripStatus(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                    ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.hideProgressDialog();
                    Logger.logThrowable(TripFragment.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    DialogUtils.hideProgressDialog();
                    if (isAdded() && DateFormats.getInstance().isSuccessful(response)) {
                        TripStatusResponse statusResponse = (TripStatusResponse) response.body();
                        if (statusResponse != null) {
                            if (statusResponse.isSuccess()) {
                                tripStatusResponse = statusResponse;
                                activity.apiManager.saveUser(tripStatusResponse.getUser());
                                trip = statusResponse.getTrip();
                                AppLogger.debug("SCHEDULED_DEBUG:: Provider Accepted: %s", trip.getIsProviderAccepted());
                                AppLogger.debug("SCHEDULED_DEBUG:: Provider Status: %s", trip.getIsProviderStatus());
                                if (trip.isScheduleTrip()) {
                                    scheduleTripLayout.setVisibility(View.VISIBLE);
                                    scheduleDateView.setText(formatScheduleDate(trip.getServerStartTimeForSchedule()));
                                }
                                scheduleTripView.setVisibility(trip.isScheduleTrip() ? View.VISIBLE : View.GONE);
                                favouriteImageView.setVisibility(!trip.isFavouriteProvider() ? View.GONE : View.VISIBLE);
                                AppPreferences.getInstance(activity).setTripId(trip.getId());
                                if (googleMap == null) {
                                    return;
                                }
                                if (1 != trip.getIsTripCancelled()) {
                                    bindTripDetailsView();
                                    handleAcceptance();
                                    updateTripStatusUi();
                                    // The wait counter runs only at status 4 when waiting is
                                    // charged, starting from the server's total wait seconds.
                                    if (tripStatusResponse.getPriceForWaitingTime() > 0.0
                                            && trip.getIsProviderStatus() == 4) {
                                        startWaitTimerTask(tripStatusResponse.getTotalWaitTime());
                                    }
                                    return;
                                }
                            } else if (statusResponse.getErrorCode() == 807) {
                                cancelRequestCountdown();
                                activity.showTripCancelledDialog();
                            }
                            goBackToMap();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            DialogUtils.hideProgressDialog();
            Logger.logException(tag, e);
        }
    }

    /**
     * Maps the trip's provider status to the screen and sets tripStatus to the status the next
     * slide sends. Statuses 2, 4, 6 and 9 end by playing a prompt; 0 and 1 return without sound;
     * unknown values change nothing.
     */
    private void updateTripStatusUi() {
        int soundResId;
        switch (trip.getIsProviderStatus()) {
            // Status 0: not running; next status 2 and the path is drawn.
            case 0:
                AppPreferences.getInstance(activity).setTripRunning(false);
                AppPreferences.getInstance(activity).setStatusTimestamp(0L);
                tripStatus = 2;
                drawTripPath();
                return;
            // Status 1: clears recorded waiting periods and the labelled markers and refreshes
            // estimate and path; tripStatus is left as it was.
            case 1:
                LocationStore.getInstance(activity).clearWaitingTimes(TripFragment::onDriverEnRoute);
                AppPreferences.getInstance(activity).setTripRunning(false);
                AppPreferences.getInstance(activity).setStatusTimestamp(0L);
                requestLocationUpdate();
                updatePickupMarkerState(false);
                updateDestinationMarkerState(false);
                setTripControls(activity.session.isDistanceEstimateEnabled());
                fetchEstimatedTimeAndDistance();
                drawTripPath();
                setPickupDropUi(1);
                return;
            // Status 2: heading to pickup; next 4, with the picking-up lines.
            case 2:
                firstLineView.setText(activity.getString(R.string.rider_notified));
                secondLineView.setText(activity.getString(R.string.picking_up,
                        trip.getUserFirstName(),
                        trip.getUserLastName()));
                LocationStore.getInstance(activity).clearWaitingTimes(TripFragment::onPickingUp);
                AppPreferences.getInstance(activity).setTripRunning(false);
                AppPreferences.getInstance(activity).setStatusTimestamp(0L);
                tripStatus = 4;
                requestLocationUpdate();
                setTripControls(activity.session.isDistanceEstimateEnabled());
                fetchEstimatedTimeAndDistance();
                drawTripPath();
                updatePickupMarkerState(false);
                updateDestinationMarkerState(false);
                setPickupDropUi(1);
                soundResId = R.raw.ar_trip_accepted;
                break;
            // Status 4 (arrived at pickup): next 6; the slider becomes the green start-trip
            // control.
            case 4:
                firstLineView.setText(activity.getString(R.string.rider_notified));
                secondLineView.setText(activity.getString(R.string.full_name,
                        trip.getUserFirstName(),
                        trip.getUserLastName()));
                LocationStore.getInstance(activity).clearWaitingTimes(TripFragment::onRiderNotified);
                AppPreferences.getInstance(activity).setTripRunning(false);
                AppPreferences.getInstance(activity).setStatusTimestamp(0L);
                tripStatus = 6;
                jobSlider.setText(activity.getResources().getString(R.string.text_trip_start));
                setSlideColorResource(R.color.green_1);
                setPickupDropUi(2);
                drawTripPath();
                updatePickupMarkerState(false);
                updateDestinationMarkerState(false);
                soundResId = R.raw.ar_you_have_arrived_at_pickup;
                break;
            // Status 6 (riding): trip marked running, waiting stopped, next 9; red payment slider,
            // cancel hidden, totals shown and the ETA ticker started.
            case 6:
                AppPreferences.getInstance(activity).setTripRunning(true);
                cancelWaitTimer();
                setTripControls(true);
                firstLineView.setText(activity.getString(R.string.nearby_drop_off));
                secondLineView.setText(activity.getString(R.string.full_name,
                        trip.getUserFirstName(),
                        trip.getUserLastName()));
                tripStatus = 9;
                jobSlider.setText(activity.getResources().getString(R.string.collect_trip_payment));
                setSlideColorResource(R.color.color_red_3);
                hideCancelTripView();
                setPickupDropUi(2);
                updateTripStats();
                drawTripPath();
                updatePickupMarkerState(false);
                updateDestinationMarkerState(false);
                paymentSection.setVisibility(View.VISIBLE);
                soundResId = R.raw.ar_trip_has_started_now;
                break;
            // Status 9: trip done; the invoice opens.
            case 9:
                LocationStore.getInstance(activity).clearWaitingTimes(TripFragment::onDropOffComplete);
                AppPreferences.getInstance(activity).setTripRunning(false);
                AppPreferences.getInstance(activity).setStatusTimestamp(0L);
                hideCancelTripView();
                openInvoice();
                soundResId = R.raw.ar_arrived_at_destination;
                break;
            default:
                return;
        }
        playSound(soundResId, false);
    }

    /**
     * Applies traffic, UI and padding settings, the info window adapter, the night style and the
     * follow-mode gesture lock, then moves the my-location button.
     */
    private void setupMap() {
        boolean enabledColors =
                activity.session.isMapLayerEnabled();
        googleMap.setTrafficEnabled(enabledColors);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setPadding(0, activity.getResources().getDimensionPixelOffset(R.dimen.dimen_horizontal_margin), 0,
                activity.getResources().getDimensionPixelOffset(R.dimen.map_padding_bottom));
        InfoWindowAdapter infoWindowAdapter = new InfoWindowAdapter(requireActivity());
        googleMap.setInfoWindowAdapter(infoWindowAdapter);
        googleMap.setOnMapClickListener(this::onMapClick);
        // The night style applies only in system night mode; a style that fails to parse or load
        // is logged and the default kept.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            try {
                boolean success = googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.mapstyle_night));
                if (!success) {
                    AppLogger.debug("MapStyleDebug:: Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                AppLogger.error("MapStyleDebug:: Can't find style. Error: %s", e);
            }
        }

        // Set Camera Focus Icon
        if (cameraFollowing) {
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            cameraFocusButton.setImageResource(R.drawable.icon_camera_move_active);
        } else {
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
            cameraFocusButton.setImageResource(R.drawable.icon_camera_move_inactive);
        }

        try {
            // search for the button
            ViewGroup mapId = (ViewGroup) (mapFragment.getView().findViewWithTag("GoogleMapMyLocationButton").getParent());
            mapId.post(() -> adjustMyLocationButton(mapId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMapClick(LatLng latLng) {
        if (userMarker != null && userMarker.getTitle() != null && !userMarker.getTitle().isEmpty() &&
                userMarker.getSnippet() != null) {
            userMarker.getSnippet().isEmpty();
        }
    }

    /**
     * Refreshes activity.location and driverLatLng from the last fix, asynchronously.
     */
    private void requestLocationUpdate() {
        activity.locationTracker.getLastLocation((OnSuccessListener<Location>) this::updateCurrentLocation);
    }

    /**
     * Pushes the fix to the activity's own location update before refreshing driverLatLng.
     */
    private void updateCurrentLocation(Location location) {
        activity.location = location;
        activity.updateLocation(location);
        updateDriverLocation(activity.location);
    }

    /**
     * Shows the trip's package: base price, the minutes and distance it includes, and the
     * per-minute and per-distance charges beyond them. Needs a loaded status response and a
     * running activity.
     */
    private void showRentalPackages() {
        if (tripStatusResponse == null || activity.isFinishing()) return;
        CityType type = tripStatusResponse.getTripService();
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rental_packages);
        TextView tvPackageName = dialog.findViewById(R.id.tvPackageName);
        TextView tvPackageInfo = dialog.findViewById(R.id.tvPackageInfo);
        TextView tvPackageUnitPrice = dialog.findViewById(R.id.tvPackageUnitPrice);
        TextView tvPackagePrice = dialog.findViewById(R.id.tvPackagePrice);
        dialog.findViewById(R.id.btnOk).setOnClickListener(view -> dialog.dismiss());
        String packagePrice = numberFormat.format(type.getBasePrice());

        // E.g. 60 minutes and 10 units read as 60 plus the minutes text, an ampersand, then 10
        // plus the unit.
        String packageUnitPrice = DateFormats.getInstance().decimalFormat.format(type.getBasePriceTime()) + activity.getResources().getString(R.string.text_unit_mins) +
                " & " +
                DateFormats.getInstance().decimalFormat.format(type.getBasePriceDistance()) +
                DialogUtils.getDistanceUnit(activity, trip.getUnit());

        String pricePerUnitTime = numberFormat.format(type.getPriceForTotalTime()) +
                activity.getResources().getString(R.string.text_unit_per_min);

        String pricePerUnitDistance = numberFormat.format(type.getPricePerUnitDistance()) +
                "/" +
                DialogUtils.getDistanceUnit(activity, trip.getUnit());

        String msg = activity.getResources().getString(R.string.msg_for_extra_charge,
                pricePerUnitDistance, pricePerUnitTime);
        tvPackageName.setText(type.getTypename());
        tvPackagePrice.setText(packagePrice);
        tvPackageUnitPrice.setText(packageUnitPrice);
        tvPackageInfo.setText(msg);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Draws every step polyline of every route and leg in order; a null response or a status other
     * than OK draws nothing. The first leg's duration is added to totalDuration, shown as whole
     * minutes, only when a destination is set.
     */
    private void drawGoogleRouteResponse(GoogleDirectionResponse responseModel, boolean isPickToDestPath) {
        AppLogger.debug("DIRECTION_2_DEBUG:: GOOGLE path drawn");
        if (responseModel == null || !responseModel.getStatus().equals("OK"))
            return;
        PolylineOptions directionsResult = new PolylineOptions();
        try {
            for (RoutesItem route : responseModel.getRoutes()) {
                for (LegsItem leg : route.getLegs()) {
                    for (StepsItem step : leg.getSteps()) {
                        List<LatLng> decodedPointsData = PolyUtil.decode(step.getPolyline().getPoints());
                        directionsResult.addAll(decodedPointsData);
                    }
                }
            }

            if (destinationLatLng != null && responseModel.getRoutes() != null && !responseModel.getRoutes().isEmpty()) {
                LegsItem leg = responseModel.getRoutes().get(0).getLegs().get(0);
                AppLogger.debug("FRIBE_DIRECTION_DEBUG:: leg: %s", leg);
                if (leg != null && leg.getDuration().getValue() > 0) {
                    totalDuration += leg.getDuration().getValue();
                    AppLogger.debug("TIME_DEBUG:: Duration: %s", totalDuration);
                    String duration = String.format("%s %s", activity.apiManager.integerFormat.format
                            (totalDuration / 60), activity.getResources().getString(R.string.text_unit_mins));
                    totalTimeView.setText(duration);
                }
                Location newLoc = new Location("destLocation");
                newLoc.setLatitude(destinationLatLng.latitude);
                newLoc.setLongitude(destinationLatLng.longitude);
                try {
                    EndLocation d =
                            responseModel.getRoutes().get(0).getLegs().get(0).getEndLocation();
                    Location arrayLoc = new Location("endLocation");
                    arrayLoc.setLatitude(d.getLat());
                    arrayLoc.setLongitude(d.getLng());
                } catch (Exception e) {
                    Logger.logException(tag, e);
                }
            }

            if (trip.getIsProviderStatus() != 0) {
                clearStartPointsPath();
            }
            directionsResult.width(15);
            if (isPickToDestPath) {
                if (getContext() != null) {
                    directionsResult.color(ContextCompat.getColor(getContext(),
                            R.color.blue_gray));
                }
                routePolyline = googleMap.addPolyline(directionsResult);
            } else {
                if (getContext() != null) {
                    directionsResult.color(ContextCompat.getColor(getContext(),
                            R.color.colorPrimaryDark));
                }
                secondaryRoutePolyline = googleMap.addPolyline(directionsResult);
            }
        } catch (Exception e) {
            Logger.logException(tag, e);
        }
    }

    /**
     * Shows the current trip's totals and starts the ETA ticker from the total time.
     */
    private void updateTripStats() {
        updateDistanceLabel(activity.currentTrip.getTotalDistance());
        updateTimeLabel(activity.currentTrip.getTotalTime());
        startEtaTimer(activity.currentTrip.getTotalTime());
    }

    /**
     * Static, holding the fragment explicitly. A null location leaves the driver position as it
     * was.
     */
    // Used by ui.TripPaymentCallback and ui.LocationArrayCallback.
    static void onTripReady(TripFragment fragment) {
        // Same end state as a successful completion reply: trip cleared, invoice opened.
        fragment.activity.currentTrip.clearData();
        fragment.openInvoice();
    }

    static SlideToActView getJobSlider(TripFragment fragment) {
        // Gives same-package classes access to the job slider.
        return fragment.jobSlider;
    }

    static void unsubscribeTripDb(TripFragment fragment, JSONObject data) {
        // Delegates to unsubscribeProvider, which disconnects the provider socket.
        fragment.unsubscribeProvider(data);
    }

    /**
     * Used by fetchDriverLocation; only a non-null fix updates driverLatLng.
     */
    private static class TripStartLocationListener implements OnSuccessListener<Location> {
        private final TripFragment fragment;

        TripStartLocationListener(TripFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Location location) {
            if (location != null) {
                fragment.updateDriverLocation(location);
            }
        }
    }

    /**
     * Reply handler for the completion request: a successful reply with a true flag clears the
     * current trip and opens the invoice; a transport failure only hides the progress dialog and
     * logs.
     */
    private static class TripPaymentCallback implements Callback {
        private final TripFragment fragment;

        TripPaymentCallback(TripFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            DialogUtils.hideProgressDialog();
            AppLogger.debug("TRIP_2_DB_VALUES:: Store Values failure: %s", t.getMessage());
            Logger.logThrowable(TripFragment.class.getSimpleName(), t);
        }

        @Override
        public void onResponse(Call call, Response response) {
            DialogUtils.hideProgressDialog();
            AppLogger.debug("TRIP_2_DB_VALUES:: Store Values response: %s", response.code());
            if (DateFormats.getInstance().isSuccessful(response)) {
                if (((IsSuccessResponse) response.body()).isSuccess()) {
                    fragment.activity.currentTrip.clearData();
                    fragment.openInvoice();
                }
            }
        }
    }
}
