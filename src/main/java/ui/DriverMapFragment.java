package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.TileOverlay;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.zalranix.captain.R;
import com.zalranix.driver.AddVehicleDetailActivity;
import com.zalranix.driver.ContactUsActivity;
import com.zalranix.driver.DocumentActivity;
import com.zalranix.driver.MainDrawerActivity;
import com.zalranix.driver.ShiftMainActivity;
import com.zalranix.driver.ZalranixDriverApplication;
import com.zalranix.driver.components.ConfirmDialog;
import com.zalranix.driver.components.CountryCodeDialog;
import com.zalranix.driver.components.MyAppTitleFontTextView;
import com.zalranix.driver.components.MyFontAutocompleteView;
import com.zalranix.driver.components.MyFontButton;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.components.MyFontTextViewMedium;
import com.zalranix.driver.components.ProgressDialog;
import com.zalranix.driver.metro.MetroSetRouteActivity;
import com.zalranix.driver.models.base.BaseModel;
import com.zalranix.driver.models.datamodels.CityType;
import com.zalranix.driver.models.datamodels.CountryList;
import com.zalranix.driver.models.datamodels.DayTime;
import com.zalranix.driver.models.datamodels.NotificationOnSocket;
import com.zalranix.driver.models.datamodels.Provider;
import com.zalranix.driver.models.datamodels.SurgeResult;
import com.zalranix.driver.models.datamodels.SurgeTime;
import com.zalranix.driver.models.datamodels.TypeDetails;
import com.zalranix.driver.models.datamodels.VehicleDetail;
import com.zalranix.driver.models.fribeDirections.DistanceDuration;
import com.zalranix.driver.models.fribeDirections.FribeDistanceModel;
import com.zalranix.driver.models.fribePlace.FribePlacesModel;
import com.zalranix.driver.models.fribePlace.PlaceModel;
import com.zalranix.driver.models.heatMap.HeatMapModel;
import com.zalranix.driver.models.heatMap.PickupLocation;
import com.zalranix.driver.models.metro.metroHome.ShowMetroTypeEnum;
import com.zalranix.driver.models.metro.metroHome.TransportTypeModel;
import com.zalranix.driver.models.metro.metroHome.UpdateModeResponse;
import com.zalranix.driver.models.responsemodels.ETAResponse;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;
import com.zalranix.driver.models.responsemodels.ProviderDetailResponse;
import com.zalranix.driver.models.responsemodels.TripsResponse;
import com.zalranix.driver.models.responsemodels.TypesResponse;
import com.zalranix.driver.models.responsemodels.VehiclesResponse;
import com.zalranix.driver.models.singleton.CurrentTrip;
import com.zalranix.driver.models.validations.Validator;
import com.zalranix.driver.parceleem.ui.QrScannerActivity;
import com.zalranix.refactor.driver.data.network.responses.fribe.FindPlaceResponse;
import com.zalranix.refactor.driver.data.network.responses.fribe.Place;
import com.zalranix.refactor.driver.data.network.responses.fribe.TextSearchPlaceResponse;
import com.zalranix.refactor.driver.ui.places.FribePlacesViewModel;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import app.parcel.ParcelApi;
import network.Result;
import app.utils2.AppUtils;
import app.utils2.ApiConstants;
import app.utils2.DeviceInfo;
import app.utils2.FormValidator;
import utils.FribeConfig;
import utils.LatLngInterpolator;
import app.utils2.Logger;
import app.utils2.NotificationHelper;
import utils.PlacesProvider;
import app.utils2.SocketManager;

import adapters.PlaceAutocompleteAdapter;
import adapters.TransportTypeAdapter;
import adapters.VehicleListAdapter;

import api2.ApiClient;
import api2.DateFormats;
import api2.DriverApi;
import api.FribeApiClient;

import listeners.TransportTypeListener;

import places.ui.FribeAutocompleteAdapter;

import com.google.android.gms.maps.OnMapReadyCallback;

import io.socket.emitter.Emitter;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Map fragment that is also the click listener for its own views and for the create-trip dialog;
 * onClick dispatches on view id. It receives location fixes and status changes from
 * MainDrawerActivity and transport picks from TransportTypeAdapter through the interfaces it
 * implements. The inherited activity supplies the session, API helpers and navigation.
 */
public class DriverMapFragment extends InjectableBaseFragment implements OnMapReadyCallback, MainDrawerActivity.LocationUpdateListener, MainDrawerActivity.StatusListener, TransportTypeListener {

    /**
     * Zoom used whenever onLocationUpdated or animateCamera centres the camera on the driver;
     * toggleCameraLock passes the same value, 16, to setZoom as a literal.
     */
    private final float zoomLevel = 16.0f;
    /**
     * Queried only by fetchTrips in parcel mode, to look up the stored active parcel trip.
     */
    ParcelApi tripStatusApi;
    /**
     * Compared with ShowMetroTypeEnum.YES.name() to decide whether the transport-mode picker, the
     * metro layouts and the server mode sync are used; being final, it keeps this value for the
     * fragment's whole life.
     */
    private final String metroMode = ShowMetroTypeEnum.NO.name();
    /**
     * cityTypes is refilled by handleTypesResponse after each successful city lookup. countryList
     * comes from apiManager in onActivityCreated and is indexed by selectCountry, so it must hold
     * at least one entry before the create-trip dialog opens.
     */
    private ArrayList cityTypes, countryList;
    private FribePlacesViewModel placesViewModel;
    /**
     * isOnline holds the last setOnlineStatus result (whether the account may go online) and is
     * separate from the server's is_active flag kept in the session. cameraLocked is true while
     * scrolling is disabled and the camera follows the car. heatMapRunning stops the scheduler
     * from being started or stopped twice. heatMapLoaded says whether heatMapOverlay exists and
     * can be refreshed in place.
     */
    private boolean isOnline = false, cameraLocked = true, heatMapRunning, heatMapLoaded;
    private CameraPosition cameraPosition;
    private LatLng currentLatLng, destinationLatLng;
    /**
     * Order matters: updateTransportMode reads index 0 for metro, 1 for trip, 2 for parcel and 3
     * for shift, which is the order in which setupTransportList adds them.
     */
    List transportTypes = new ArrayList<>();
    /**
     * serviceTypeId is sent with pricing and ride requests, and handleTypesResponse can replace
     * it. serverTime and timezone come from the type details and feed calculateSurge. countryId
     * must equal the city's country id for handleTypesResponse to accept that city's types.
     */
    private String currentMode, adminTypeId, serviceTypeId, destinationAddress, sourceAddress, country, cityName, countryId, distanceUnit, timezone, serverTime;
    private int surgeStartHour, surgeEndHour;
    private NumberFormat numberFormat;
    /**
     * Created together with heatMapOverlay by createHeatMap and refreshed in place by
     * fetchHeatMapData while heatMapLoaded is true.
     */
    private HeatmapTileProvider heatMapProvider;
    private TileOverlay heatMapOverlay;
    private BottomSheetBehavior sheetBehavior;
    /**
     * Receives the scheduler's ticks and runs handleHeatMapMessage on the looper of the thread
     * that built it in initHeatMapHandler, so map changes do not run on the scheduler thread.
     */
    private Handler heatMapHandler;
    private ArrayList heatPoints;
    /**
     * Single-thread scheduler created by startHeatMapRefresh and shut down by stopHeatMapRefresh;
     * heatMapRunning tracks whether one is live.
     */
    private ScheduledExecutorService heatMapScheduler;
    /**
     * The city type that matches both adminTypeId and serviceTypeId. It stays null until
     * handleTypesResponse finds an exact match, and requestRide refuses to send while it is null.
     */
    private CityType cityType;
    //UI
    private ImageView closeTripButton, createTripButton, offlineButton, clearDestinationButton, transportIcon, metroBackButton, targetLocationButton;
    private MyFontTextView speedText, adminMessage;
    private MyFontTextViewMedium carNameText;
    private TextView fareText, transportText, sourceAddressText, walletTag, sheetHeading, plateNoText, carTypeText;
    private LinearProgressIndicator progressIndicator;

    private LinearLayout goOfflineButton, metroHeader, normalHeader;
    private MyFontEdittextView phoneCodeInput, phoneInput, emailInput, firstNameInput, lastNameInput;
    private MyFontAutocompleteView destinationInput;
    private MyFontButton actionButton;

    private VehicleListAdapter vehicleAdapter;
    private ArrayList vehicleList;
    private RecyclerView vehicleRecycler, transportRecycler;

    private ImageView cameraFocusButton, carImage, drawerButton, addVehicleButton, sheetArrow;
    private LinearLayout blackView;
    private Button rideNowButton, createRouteButton;
    /**
     * Screen opened by the notice's action button. setOnlineStatus sets it for each status; when
     * it is null, the button expands the vehicle sheet instead.
     */
    private Intent actionIntent;
    private Marker carMarker;
    private RelativeLayout goOnlineLayout, metroHomeLayout, paymentTab, earningTab, vehicleTagLayout, notApprovedLayout, transportButton, transportTypeList, goOnlineButton, simpleTransportLayout;
    private FrameLayout carDetailsLayout;
    /**
     * Each dialog is kept so a second copy is not shown while one is open; createTripDialog is
     * also read by the country picker to decide whether a pick applies.
     */
    private Dialog typeCastDialog, createTripDialog;
    private PlaceAutocompleteAdapter googlePlacesClient;
    private FribeAutocompleteAdapter fribePlacesAdapter;
    /**
     * Set once in onCreateView from the session's places provider. It chooses the autocomplete
     * adapter, the suggestion handler, and whether addresses come from GeocodeTask or
     * fetchFribeAddress.
     */
    private boolean useFribePlaces;
    private MediaPlayer mediaPlayer;
    /**
     * Notification channel id passed to NotificationHelper for scheduled-trip alerts.
     */
    private final String notificationChannel = "11100";
    /**
     * Guards fetchMetroRoutes against repeat requests; only its failure callback sets it back to
     * false.
     */
    private Boolean routeRequested = Boolean.FALSE;
    /**
     * Set by the ride-now click before requestRide and cleared at the end of requestRide.
     */
    private boolean rideRequestPending = false;
    private TripEventReceiver tripReceiver;
    private GoogleMap googleMap;
    private GoogleMap mapHelper;
    private CountryList selectedCountry;
    private LocalBroadcastManager broadcastManager;
    private IntentFilter tripIntentFilter;
    private ProgressDialog routeLoader;
    private View qrButton;
    /**
     * False while animateCamera's two-second camera move runs, so the per-frame marker updates in
     * updateMarkerAnimation do not start overlapping camera animations.
     */
    private boolean followCamera = true;

    /**
     * Posts the provider id and token with version 2, turns the returned pickup locations into
     * heatPoints, then creates, refreshes or removes the overlay. Called from handleHeatMapMessage
     * on each scheduler tick; Retrofit delivers the callback on the main thread, where the map
     * overlay can be changed.
     */
    private void fetchHeatMapData() {
        JSONObject object = new JSONObject();
        try {
            object.put("provider_id", activity.session.getProviderId());
            object.put("token", activity.session.getSessionToken());
            object.put("version", 2);

            ((DriverApi) ApiClient.getDefaultClient().create(DriverApi.class)).getHeatMapPoints(DeviceInfo.INSTANCE.buildHeaders(getContext()), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable th) {
                    AppUtils.hideCustomProgressDialog();
                    Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
                }

                @Override
                public void onResponse(Call call, Response apiResponse) {
                    if (DateFormats.getInstance().isSuccessful(apiResponse)) {
                        HeatMapModel exampleJson2KtKotlin = (HeatMapModel) apiResponse.body();
                        if (exampleJson2KtKotlin != null && exampleJson2KtKotlin.getSuccess() != null && exampleJson2KtKotlin.getSuccess()) {
                            List<PickupLocation> pickupLocations = exampleJson2KtKotlin.getPickupLocations();
                            if (pickupLocations != null && !pickupLocations.isEmpty()) {
                                // heatPoints is emptied only after a non-empty location list has
                                // arrived, so an unsuccessful or empty response leaves the current
                                // overlay untouched.
                                heatPoints.clear();
                                for (PickupLocation pickupLocation : pickupLocations) {
                                    if (pickupLocation != null && pickupLocation.getLocations() != null && !pickupLocation.getLocations().isEmpty()) {
                                        for (List<Double> point : pickupLocation.getLocations()) {
                                            // Each location is a two-element list read as latitude
                                            // then longitude; for example, [10.5, 20.25] becomes
                                            // LatLng(10.5, 20.25).
                                            LatLng latLng = new LatLng(point.get(0).doubleValue(), point.get(1).doubleValue());
                                            heatPoints.add(latLng);
                                        }
                                    }
                                }
                                // There are three outcomes. With no usable points, the overlay is
                                // removed and marked unloaded so the next data rebuilds it. With
                                // an existing overlay, it receives the new data and a tile-cache
                                // clear so the tiles redraw. Otherwise createHeatMap builds the
                                // provider and overlay from heatPoints.
                                if (heatPoints.isEmpty()) {
                                    clearHeatMap();
                                    heatMapLoaded = false;
                                } else if (heatMapLoaded) {
                                    heatMapProvider.setData(heatPoints);
                                    heatMapOverlay.clearTileCache();
                                } else {
                                    createHeatMap();
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.handleException(tag, e);
        }

    }

    /**
     * Asks the server to switch the provider to serviceTypeId, the type handleTypesResponse
     * picked. On success it reloads provider details so the vehicle card and online state reflect
     * the new type; a refusal shows the server's error code as a toast.
     */
    private void updateProviderType() {
        JSONObject object = new JSONObject();
        AppUtils.showCustomProgressDialog(activity, activity.getResources().getString(R.string.msg_loading), false, null);
        try {
            object.put("provider_id", activity.session.getProviderId());
            object.put("typeid", serviceTypeId);
            object.put("token", activity.session.getSessionToken());

            ((DriverApi) ApiClient.getDefaultClient().create(DriverApi.class)).updateProviderType(DeviceInfo.INSTANCE.buildHeaders(getContext()), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable th) {
                    AppUtils.hideCustomProgressDialog();
                    Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
                }

                @Override
                public void onResponse(Call call, Response apiResponse) {
                    AppUtils.hideCustomProgressDialog();
                    if (DateFormats.getInstance().isSuccessful(apiResponse)) {
                        if (((IsSuccessResponse) apiResponse.body()).isSuccess()) {
                            loadProviderDetails();
                        } else {
                            AppUtils.showErrorToast(((IsSuccessResponse) apiResponse.body()).getErrorCode(), activity);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            AppUtils.hideCustomProgressDialog();
            Logger.handleException(tag, e);
        }
    }

    /**
     * Looks up a Google place by the id chosen in the suggestion list. An empty id, or no Google
     * adapter because the Fribe path is active, ends with a toast. On success handlePlaceDetails
     * prices the trip.
     */
    private void fetchPlaceDetails(String str) {
        if (android.text.TextUtils.isEmpty(str) || googlePlacesClient == null) {
            AppUtils.showToast("Place not found.", activity);
            return;
        }
        googlePlacesClient.fetchPlace(str, (OnSuccessListener<FetchPlaceResponse>) response -> handlePlaceDetails(response));
    }

    /**
     * Attached to the fragment's root view in onResume. It handles only the release of the back
     * key, and only while the vehicle sheet is expanded: it closes the drawer if open, otherwise
     * collapses the sheet, and returns true so the activity does not also act on back. In every
     * other case it returns false and back proceeds as usual.
     */
    private final View.OnKeyListener backKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    if (activity.isDrawerOpen()) activity.closeDrawer();
                    else
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    return true;
                }
                return false;
            }
            return false;
        }
    };

    /**
     * Shows either the fixed transport label or the tappable transport picker with the metro home
     * layout, depending on metroMode. The non-metro branch also stores trip as the session mode,
     * so the session agrees with the fixed label.
     */
    private void showMetroDashboardIfNeeded() {
        if (Objects.equals(metroMode, ShowMetroTypeEnum.YES.name())) {
            simpleTransportLayout.setVisibility(View.GONE);
            transportButton.setVisibility(View.VISIBLE);
            metroHomeLayout.setVisibility(View.VISIBLE);
        } else {
            activity.session.setCurrentMode("trip");
            simpleTransportLayout.setVisibility(View.VISIBLE);
            transportButton.setVisibility(View.GONE);
            metroHomeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tells the server to switch to the mode the driver tapped in the transport list. The picker
     * is hidden before the request, and the progress dialog stays up until a callback answers. On
     * success the server's current_mode is stored and passed to updateTransportMode, and the
     * application reconnects its socket after the change.
     */
    private void switchTransportMode(TransportTypeModel type) {
        AppUtils.showCustomProgressDialog(activity, activity.getResources().getString(R.string.msg_loading), false, null);
        try {
            transportTypeList.setVisibility(View.GONE);

            HashMap<String, String> params = new HashMap<>();
            params.put("provider_id", activity.session.getProviderId());
            params.put("token", activity.session.getSessionToken());
            // The mode is found by comparing the tapped heading with localized strings: trip
            // heading gives trip, metro gives metro, parcel gives parcel, and any other heading,
            // such as the shift entry, gives shift. setupTransportList builds the headings from
            // the same string resources, so they match in any locale.
            params.put("tripmode", type.getHeading().equals(activity.getResources().getString(R.string.trip_mode)) ? "trip" : type.getHeading().equals(activity.getResources().getString(R.string.metro_mode)) ? "metro" : type.getHeading().equals(activity.getResources().getString(R.string.parcel_mode)) ? "parcel" : "shift");
            ApiClient au = new ApiClient();

            ((DriverApi) au.getClient("https://driver-app.example/").create(DriverApi.class)).updateTripMode(DeviceInfo.INSTANCE.buildHeaders(getContext()), params).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable th) {
                    AppUtils.hideCustomProgressDialog();
                    Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
                }

                @Override
                public void onResponse(Call call, Response apiResponse) {
                    AppUtils.hideCustomProgressDialog();
                    UpdateModeResponse response = (UpdateModeResponse) apiResponse.body();
                    if (response != null) {
                        if (response.getSuccess()) {
                            currentMode = response.getCurrent_mode();
                            activity.session.setCurrentMode(currentMode);
                            updateTransportMode(currentMode);

                            ZalranixDriverApplication application = (ZalranixDriverApplication) activity.getApplication();
                            application.reconnectSocket();
                        } else {
                            // Error 4100 is the only failure reported here. The toast says the
                            // driver is already in trip mode when the trip heading was tapped, and
                            // already in parcel mode for any other heading; other failures and a
                            // null body end silently.
                            if (response.getError_code().equals("4100")) {
                                Toast.makeText(activity, type.getHeading().equals(activity.getResources().getString(R.string.trip_mode)) ? activity.getString(R.string.you_are_already_on_trip_mode) : activity.getString(R.string.you_are_already_on_parcel_mode), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            AppUtils.hideCustomProgressDialog();
            Timber.tag(tag).d("e: %s", e.getMessage());
        }

    }

    /**
     * Sets the transport label and icon for the mode and swaps between the metro and normal
     * headers. It reads transportTypes by index, so setupTransportList must have filled the list
     * first. Metro and shift open their screens only when the session says the provider is active:
     * metro shows routeLoader and calls fetchMetroRoutes, shift starts ShiftMainActivity. Any mode
     * other than metro, shift or trip is shown with the parcel entry.
     */
    private void updateTransportMode(String mode) {
        if (mode.equals("metro")) {
            transportText.setText(((TransportTypeModel) transportTypes.get(0)).getHeading());
            transportIcon.setImageResource(((TransportTypeModel) transportTypes.get(0)).getIcon());
            if(activity.session.getIsActive() != 0) {
                metroHomeLayout.setVisibility(View.VISIBLE);
                metroHeader.setVisibility(View.VISIBLE);
                normalHeader.setVisibility(View.GONE);
                routeLoader.setMessage(getString(R.string.checking_routes));
                routeLoader.setDismissible(false);
                routeLoader.show();
                fetchMetroRoutes();
            } else {
                metroHomeLayout.setVisibility(View.GONE);
                metroHeader.setVisibility(View.GONE);
                normalHeader.setVisibility(View.VISIBLE);
            }
        } else if (mode.equals("shift")) {
            transportText.setText(((TransportTypeModel) transportTypes.get(3)).getHeading());
            transportIcon.setImageResource(((TransportTypeModel) transportTypes.get(3)).getIcon());
            if(activity.session.getIsActive() != 0) {
                metroHomeLayout.setVisibility(View.VISIBLE);
                metroHeader.setVisibility(View.VISIBLE);
                normalHeader.setVisibility(View.GONE);

                Intent i = new Intent(activity, ShiftMainActivity.class);
                startActivity(i);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                metroHomeLayout.setVisibility(View.GONE);
                metroHeader.setVisibility(View.GONE);
                normalHeader.setVisibility(View.VISIBLE);
            }
        } else if (mode.equals("trip")) {
            transportText.setText(((TransportTypeModel) transportTypes.get(1)).getHeading());
            transportIcon.setImageResource(((TransportTypeModel) transportTypes.get(1)).getIcon());
            metroHomeLayout.setVisibility(View.GONE);
            metroHeader.setVisibility(View.GONE);
            normalHeader.setVisibility(View.VISIBLE);
        } else {
            transportText.setText(((TransportTypeModel) transportTypes.get(2)).getHeading());
            transportIcon.setImageResource(((TransportTypeModel) transportTypes.get(2)).getIcon());
            metroHomeLayout.setVisibility(View.GONE);
            metroHeader.setVisibility(View.GONE);
            normalHeader.setVisibility(View.VISIBLE);
        }

        // The QR scanner button is hidden first and shown again only in parcel mode, where
        // fetchTrips also runs to check the active parcel trip.
        qrButton.setVisibility(View.GONE);
        if (TextUtils.equals(mode, "parcel")) {
            qrButton.setVisibility(View.VISIBLE);
            fetchTrips();
        }

    }

    /**
     * Loads the driver's metro routes once, with routeRequested blocking repeat requests. Because
     * only a failure resets the flag, later calls after any response just dismiss routeLoader.
     * When the response carries data, the activity switches to its metro trip view.
     */
    private void fetchMetroRoutes() {
        if (!routeRequested) {
            routeRequested = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("driver_id", activity.session.getProviderId());
            ApiClient au = new ApiClient();

            ((DriverApi) au.getClient("https://mobility-api.driver-app.example/v1/").create(DriverApi.class)).getMetroRoutes(DeviceInfo.INSTANCE.buildHeaders(getContext()), params).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable th) {
                    routeLoader.dismiss();
                    routeRequested = false;
                    Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
                }

                @Override
                public void onResponse(Call call, Response apiResponse) {
                    if (DateFormats.getInstance().isSuccessful(apiResponse)) {
                        BaseModel response = (BaseModel) apiResponse.body();
                        routeLoader.dismiss();
                        if (response != null && response.getData() != null) {
                            activity.showMetroTrip();
                        }
                    }
                }
            });
        } else {
            routeLoader.dismiss();
        }
    }

    /**
     * Reloads the provider's profile and applies it: session flags, speaking languages, selected
     * vehicle, vehicle type details and finally online eligibility. It runs in onStart and after
     * changeVehicle or updateProviderType succeed, and it is where the vehicle card text is
     * rebuilt from server data. The sheet peek height is restored first because setOnlineStatus
     * may drop it to 0 when no vehicle exists.
     */
    private void loadProviderDetails() {
        if (sheetBehavior != null) {
            sheetBehavior.setPeekHeight(activity.getResources().getDimensionPixelSize(R.dimen.bottom_vehicle_sheet_pick_height));
        }
        JSONObject object = new JSONObject();
        try {
            object.put("provider_id", activity.session.getProviderId());
            object.put("token", activity.session.getSessionToken());
            object.put("app_version", activity.getAppVersionName());

            ((DriverApi) ApiClient.getDefaultClient().create(DriverApi.class)).getProviderDetail(DeviceInfo.INSTANCE.buildHeaders(getContext()), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable th) {
                    AppUtils.hideCustomProgressDialog();
                    Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
                }

                @Override
                public void onResponse(Call call, Response apiResponse) {
                    // A failed request or isSuccess false leaves all state as it was and shows no
                    // message.
                    if (DateFormats.getInstance().isSuccessful(apiResponse) && ((ProviderDetailResponse) apiResponse.body()).isSuccess()) {
                        Provider provider = ((ProviderDetailResponse) apiResponse.body()).getProvider();
                        // The currency format is rebuilt from the session currency, so wallet
                        // amounts below use the current code.
                        numberFormat = activity.configHelper.getCurrencyFormat(activity.session.getCurrencyCode());

                        activity.currentTrip.getSpeakingLanguages().clear();
                        activity.currentTrip.setSpeakingLanguages((ArrayList) provider.getLanguages());

                        activity.session.setProviderType(provider.getProviderType());
                        activity.session.setProviderRate(String.valueOf(provider.getRate()));
                        activity.session.setIsActive(provider.getIsActive());
                        activity.session.setIsApproved(provider.getIsApproved());
                        activity.session.setIsPartnerApprovedByAdmin(provider.getIsPartnerApprovedByAdmin());
                        activity.session.setIsDocumentExpired(provider.isIsDocumentsExpired());
                        activity.session.setProviderType(provider.getProviderType());

                        // Only with metro mode enabled does the server's current mode and active
                        // parcel trip overwrite the session, followed by a transport refresh and a
                        // socket reconnect.
                        if (Objects.equals(metroMode, ShowMetroTypeEnum.YES.name())) {
                            activity.session.setCurrentMode(provider.getCurrentMode());
                            activity.session.setParcelCurrentActiveTrip(provider.getParcelCurrentActiveTrip());
                            currentMode = provider.getCurrentMode();
                            updateTransportMode(currentMode);

                            ZalranixDriverApplication application = (ZalranixDriverApplication) activity.getApplication();
                            application.reconnectSocket();
                        }

                        // Vehicle switching in the sheet is disabled for provider type 1, which
                        // updateVehicleImage also gives a full-height image with no add button.
                        if (vehicleAdapter != null)
                            vehicleAdapter.setClickEnabled(activity.session.getProviderType() != 1);
                        adminTypeId = provider.getAdmintypeid();
                        serviceTypeId = provider.getServiceType();
                        activity.currentTrip.setWalletCurrencyCode(provider.getWalletCurrencyCode());
                        // Eligibility is checked in this order: expired provider documents give
                        // status 3, no vehicles give status 1, and no selected vehicle gives
                        // status 0. Only a provider passing all three continues to the type
                        // details and applyProviderSettings.
                        if (provider.isIsDocumentsExpired()) {
                            setOnlineStatus(false, 3);
                        } else if (provider.getVehicleDetail() == null || provider.getVehicleDetail().isEmpty()) {
                            setOnlineStatus(false, 1);
                        } else {
                            // Ends with the first vehicle flagged as selected set as the current
                            // vehicle, or null when none is flagged, because each unselected
                            // vehicle resets it before the loop moves on.
                            for (VehicleDetail vehicleDetail : provider.getVehicleDetail()) {
                                if (vehicleDetail.isIsSelected()) {
                                    activity.currentTrip.setCurrentVehicle(vehicleDetail);
                                    break;
                                }
                                activity.currentTrip.setCurrentVehicle(null);
                            }
                            if (activity.currentTrip.getCurrentVehicle() == null) {
                                setOnlineStatus(false, 0);
                                return;
                            }
                            String name = activity.currentTrip.getCurrentVehicle().getName() + " " + activity.currentTrip.getCurrentVehicle().getModel();
                            carNameText.setText(name);
                            plateNoText.setText(activity.currentTrip.getCurrentVehicle().getPlateNo());
                            TypeDetails typeDetails = ((ProviderDetailResponse) apiResponse.body()).getTypeDetails();
                            if (((ProviderDetailResponse) apiResponse.body()).getTypeDetails() != null) {
                                if (typeDetails.getCountryId() != null) {
                                    countryId = typeDetails.getCountryId();
                                }
                                // Shows the minimum-wallet notice when the type requires a wallet
                                // check for cash trips and the wallet is below the minimum. For
                                // example, a minimum of 50 and a wallet of 20 shows the message
                                // followed by 50 in the currency format, while a wallet of 60
                                // hides it.
                                if (typeDetails.isCheckProviderWalletAmountForReceivedCashRequest() && provider.getWallet() < typeDetails.getProviderMinWalletAmountSetForReceivedCashRequest()) {
                                    walletTag.setText(activity.getResources().getString(R.string.msg_min_wallet_required) + " "
                                            + numberFormat.format(typeDetails.getProviderMinWalletAmountSetForReceivedCashRequest()));
                                    walletTag.setVisibility(View.VISIBLE);
                                } else {
                                    walletTag.setVisibility(View.GONE);
                                }
                                // Runs after walletTag is updated because checkVehicleDocuments
                                // reads the tag's visibility.
                                checkVehicleDocuments();
                                DriverMapFragment.this.distanceUnit = AppUtils.getDistanceUnit(activity, typeDetails.getUnit());
                                carImage.setVisibility(View.VISIBLE);
                                carTypeText.setText(typeDetails.getTypename());
                                // serverTime and timezone are kept for calculateSurge, which
                                // parses serverTime with a UTC pattern when pricing or creating a
                                // trip.
                                serverTime = typeDetails.getServerTime();
                                surgeStartHour = typeDetails.getSurgeStartHour();
                                surgeEndHour = typeDetails.getSurgeEndHour();
                                timezone = typeDetails.getTimezone();
                            }
                            // applyProviderSettings decides online status from approval and
                            // documents; updateVehicleImage then lays out the card for provider
                            // type 1 or for other types.
                            applyProviderSettings(provider.getVehicleDetail());
                            updateVehicleImage(provider.getProviderType() == 1);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            Logger.handleException(tag, e);
        }
    }

    /**
     * Applies the eligibility result to the UI and returns online unchanged so callers can branch
     * on it. With true, it hides the notice and action button and reruns updateOnlineState. With
     * false, it shows the notice with a message and action chosen by status (0 under review, 1
     * vehicle missing, 3 document problems) and hides the create-trip and locate buttons. A status
     * not listed leaves both texts empty.
     */
    private boolean setOnlineStatus(boolean online, int status) {
        this.isOnline = online;
        if (online) {
            offlineButton.setImageResource(R.drawable.icon_go_offline);
            goOnlineLayout.setVisibility(View.GONE);
            notApprovedLayout.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            updateOnlineState();
        } else {
            offlineButton.setImageResource(R.drawable.icon_go_offline_disabled);
            goOnlineLayout.setVisibility(View.GONE);
            notApprovedLayout.setVisibility(View.VISIBLE);
            targetLocationButton.setVisibility(View.GONE);
            createTripButton.setVisibility(View.GONE);

            String txtAction = "";
            String adminMessageText = "";

            switch (status) {
                case 0 -> {
                    adminMessageText = activity.getResources().getString(R.string.msg_under_review);
                    txtAction = activity.getResources().getString(R.string.text_contact_us);
                    actionIntent = new Intent(activity, ContactUsActivity.class);
                    actionButton.setVisibility(View.VISIBLE);
                }
                // When no current vehicle exists, status 1 offers adding one and sets the sheet
                // peek to 0 so the empty sheet is hidden. If a current vehicle is still set, it
                // offers editing with a null intent, so the button expands the sheet to the
                // vehicle list.
                case 1 -> {
                    if (activity.currentTrip.getCurrentVehicle() == null) {
                        adminMessageText = activity.getResources().getString(R.string.message_add_vehicle);
                        txtAction = activity.getResources().getString(R.string.text_add_vehicle);
                        actionIntent = new Intent(activity, AddVehicleDetailActivity.class);
                        actionIntent.putExtra("is_add_vehicle", true);
                        actionIntent.putExtra("vehicle_id", "");
                        if (sheetBehavior != null) {
                            sheetBehavior.setPeekHeight(0);
                        }
                    } else {
                        adminMessageText = activity.getResources().getString(R.string.message_edit_vehicle);
                        txtAction = activity.getResources().getString(R.string.text_edit_vehicle);
                        actionIntent = null;
                    }
                    actionButton.setVisibility(View.VISIBLE);
                }
                // The vehicle-level message comes first: not uploaded asks for an upload, uploaded
                // but expired says so, and uploaded and valid leaves it empty. Provider type 1
                // gets the contact screen and other types a null intent that expands the sheet.
                // Expired provider documents then override all of this with the document screen,
                // opened as if from the drawer.
                case 3 -> {
                    if (activity.currentTrip.getCurrentVehicle() != null) {
                        adminMessageText = activity.currentTrip.getCurrentVehicle().getIsDocumentUploaded() ? (activity.currentTrip.getCurrentVehicle().isIsDocumentsExpired() ? activity.getResources().getString(R.string.message_vehicle_document_expire) : "") : activity.getResources().getString(R.string.message_vehicle_document_uploded);
                        txtAction = activity.session.getProviderType() == 1 ? activity.getResources().getString(R.string.text_contact_us) : activity.getResources().getString(R.string.text_update);
                        actionIntent = activity.session.getProviderType() == 1 ? new Intent(activity, ContactUsActivity.class) : null;
                        actionButton.setVisibility(View.VISIBLE);
                    }
                    if (activity.session.isDocumentExpired()) {
                        adminMessageText = activity.getResources().getString(R.string.message_document_expire);
                        txtAction = activity.getResources().getString(R.string.text_update);
                        actionIntent = new Intent(activity, DocumentActivity.class);
                        actionIntent.putExtra("is_click_inside_drawer", true);
                        actionButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            actionButton.setText(txtAction);
            adminMessage.setText(adminMessageText);
        }
        return online;
    }

    /**
     * Replaces vehicleList with the server's list and refreshes the adapter. It is called when the
     * sheet expands with an empty list and when the vehicle form returns with request code 37; the
     * progress dialog is hidden on every path.
     */
    private void loadVehicles() {
        AppUtils.showCustomProgressDialog(activity, "", false, null);

        JSONObject object = new JSONObject();
        try {
            object.put("provider_id", activity.session.getProviderId());
            object.put("token", activity.session.getSessionToken());

            ((DriverApi) ApiClient.getDefaultClient().create(DriverApi.class)).getProviderVehicleList(DeviceInfo.INSTANCE.buildHeaders(getContext()), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable th) {
                    AppUtils.hideCustomProgressDialog();
                    Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
                }

                @Override
                public void onResponse(Call call, Response apiResponse) {
                    AppUtils.hideCustomProgressDialog();
                    if (activity.apiManager.isSuccessful(apiResponse) && ((VehiclesResponse) apiResponse.body()).isSuccess()) {
                        vehicleList.clear();
                        vehicleList.addAll(((VehiclesResponse) apiResponse.body()).getVehicleList());
                        vehicleAdapter.notifyDataSetChanged();
                        checkVehicleDocuments();
                    }
                }
            });
        } catch (JSONException e) {
            AppUtils.hideCustomProgressDialog();
            Logger.handleException("GetProviderVehicleList", e);
        }
    }

    /**
     * Provider type 1 (passed as isOtpScheme) gets a full-height image with the full rounded
     * background and no add-vehicle button; other types get the fixed image size and the add
     * button. Skipped while the fragment is detached, since its resources need an attached
     * fragment.
     */
    private void updateVehicleImage(boolean isOtpScheme) {
        if (isAdded()) {
            ViewGroup.LayoutParams layoutParams = carImage.getLayoutParams();
            if (isOtpScheme) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                carImage.setBackground(AppCompatResources.getDrawable(activity, R.drawable.round_rect_full));
                addVehicleButton.setVisibility(View.GONE);
            } else {
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_provider_vehicle_image_size);
                carImage.setBackground(AppCompatResources.getDrawable(activity, R.drawable.round_rect));
                addVehicleButton.setVisibility(View.VISIBLE);
            }

            carImage.setLayoutParams(layoutParams);
        }
    }

    private void showVehicleWarning(boolean visible) {

    }

    /**
     * Sends the resolved address to the server to get the city's vehicle types and pricing. The
     * state or province goes under the city key and the city argument under subAdminCity. On
     * success it stores the city id and corporate flag and lets handleTypesResponse pick the
     * provider's type; when getDistance is set, it also prices the trip between currentLatLng and
     * destinationLatLng.
     */
    private void fetchCityInfo(String country, String stateProvence, double latitude, double longitude, String city, boolean getDistance) {
        JSONObject object = new JSONObject();
        try {
            object.put("country", country);
            object.put("city", stateProvence);
            object.put("latitude", latitude);
            object.put("longitude", longitude);
            object.put("subAdminCity", city);
            object.put("token", activity.session.getSessionToken());
            object.put("provider_id", activity.session.getProviderId());

            ((DriverApi) ApiClient.getDefaultClient().create(DriverApi.class)).getVehicleTypes(DeviceInfo.INSTANCE.buildHeaders(getContext()), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable th) {
                    AppUtils.hideCustomProgressDialog();
                    Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
                }

                @Override
                public void onResponse(Call call, Response apiResponse) {
                    if (DateFormats.getInstance().isSuccessful(apiResponse)) {
                        if (((TypesResponse) apiResponse.body()).getCityDetail() != null) {
                            activity.session.setCityId(((TypesResponse) apiResponse.body()).getCityDetail().getId());
                        }
                        activity.session.setIsCorporateRequest(((TypesResponse) apiResponse.body()).getIsCorporateRequest());
                        handleTypesResponse((TypesResponse) apiResponse.body());
                        if (getDistance) {
                            fetchDistanceMatrix(currentLatLng, destinationLatLng);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            Logger.handleException(tag, e);
        }
    }

    /**
     * Finds the provider's type among the city's types by admin type and service type. An exact
     * match sets cityType and shows nothing. The same admin type with another id replaces
     * serviceTypeId and shows a dialog offering the switch, leaving cityType null. With no
     * admin-type match, the first type with service type 1 is offered. When nothing fits, or the
     * city belongs to another country, the dialog says the service is not provided, and confirming
     * it closes all the app's activities.
     */
    private void handleTypesResponse(TypesResponse response) {
        if (response.isSuccess()) {
            cityType = null;
            double basePriceDistance = 0;
            double basePriceTime = 0;
            double distancePrice = 0;
            double basePriceDistanceAndTime = 0;
            String unit = "";
            String currencyCode = "";
            String vehicleName = "";
            boolean isVisitor = false;
            // The city is accepted only when its country id equals countryId from the provider's
            // type details; TextUtils.equals treats two nulls as equal and a single null as
            // different.
            boolean isCity = response.getCityDetail() != null && TextUtils.equals(response.getCityDetail().getCountryid(), countryId);
            if (isCity) {
                cityTypes.clear();
                cityTypes.addAll(response.getCityTypes());
                int size = cityTypes.size();

                for (int i = 0; i < size; i++) {
                    String typeId = ((CityType) cityTypes.get(i)).getTypeid();
                    if (TextUtils.equals(typeId, adminTypeId) && TextUtils.equals(((CityType) cityTypes.get(i)).getId(), serviceTypeId)) {
                        cityType = (CityType) cityTypes.get(i);
                        isVisitor = true;
                        break;
                    } else if (TextUtils.equals(typeId, adminTypeId) && !TextUtils.equals(((CityType) cityTypes.get(i)).getId(), serviceTypeId)) {
                        serviceTypeId = ((CityType) cityTypes.get(i)).getId();
                        basePriceDistance = ((CityType) cityTypes.get(i)).getBasePrice();
                        distancePrice = ((CityType) cityTypes.get(i)).getPricePerUnitDistance();
                        basePriceTime = ((CityType) cityTypes.get(i)).getPriceForTotalTime();
                        basePriceDistanceAndTime = ((CityType) cityTypes.get(i)).getBasePriceDistance();

                        unit = AppUtils.getDistanceUnit(activity, response.getCityDetail().getUnit());
                        currencyCode = response.getCurrency();
                        vehicleName = ((CityType) cityTypes.get(i)).getTypeDetails().getTypename();

                        isVisitor = true;
                        // The prices are passed as base price, base distance, distance price and
                        // time price. showTypeCastDialog names these parameters basePriceDistance,
                        // basePriceTime, priceDistance and priceTime, so its second parameter
                        // receives the base distance.
                        showTypeCastDialog(activity.getResources().getString(R.string.msg_visitor_type_exist), isVisitor, vehicleName, basePriceDistance, basePriceDistanceAndTime, distancePrice, basePriceTime, unit, currencyCode);
                        break;
                    }
                }

                // Second pass, used when no admin-type match was found: the first type whose type
                // details have service type 1 is offered.
                if (!isVisitor) {
                    for (int i = 0; i < size; i++) {
                        if (((CityType) cityTypes.get(i)).getTypeDetails().getServiceType() == 1) {
                            serviceTypeId = ((CityType) cityTypes.get(i)).getId();
                            basePriceDistance = ((CityType) cityTypes.get(i)).getBasePrice();
                            distancePrice = ((CityType) cityTypes.get(i)).getPricePerUnitDistance();
                            basePriceTime = ((CityType) cityTypes.get(i)).getPriceForTotalTime();
                            basePriceDistanceAndTime = ((CityType) cityTypes.get(i)).getBasePriceDistance();

                            unit = AppUtils.getDistanceUnit(activity, response.getCityDetail().getUnit());
                            currencyCode = response.getCurrency();
                            vehicleName = ((CityType) cityTypes.get(i)).getTypeDetails().getTypename();

                            isVisitor = true;

                            showTypeCastDialog(activity.getResources().getString(R.string.msg_visitor_type_not_exist), isVisitor, vehicleName, basePriceDistance, basePriceDistanceAndTime, distancePrice, basePriceTime, unit, currencyCode);
                            break;
                        }
                    }
                }

                // isVisitor still false means no type was offered, so the no-service dialog
                // appears with isType false and its yes button closes the app.
                if (!isVisitor) {
                    showTypeCastDialog(activity.getResources().getString(R.string.msg_service_not_provide), false, vehicleName, basePriceDistance, basePriceDistanceAndTime, distancePrice, basePriceTime, unit, currencyCode);
                }
            } else {
                showTypeCastDialog(activity.getResources().getString(R.string.msg_service_not_provide), isVisitor, vehicleName, basePriceDistance, basePriceDistanceAndTime, distancePrice, basePriceTime, unit, currencyCode);
            }
        } else {
            AppUtils.showErrorToast(response.getErrorCode(), activity);
        }
    }

    private void openMetroRoutes() {
        Intent i = new Intent(activity, MetroSetRouteActivity.class);
        startActivity(i);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Uses destinationInput's window token, so the create-trip dialog's views must already be
     * bound.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(destinationInput.getWindowToken(), 0);
    }

    /**
     * Wires the destination field to the places source the session chose. With the Fribe adapter,
     * a pick goes to onDestinationSelected and route pricing. With the Google adapter, a pick goes
     * to onPlaceSuggestionSelected and the clear button follows whether the field has text.
     */
    private void setupDestinationInput() {
        if (useFribePlaces) {
            destinationInput.setAdapter(fribePlacesAdapter);
            destinationInput.setOnItemClickListener((parent, view, position, id) -> onDestinationSelected(parent, view, position, id));
        } else {
            destinationInput.setAdapter(googlePlacesClient);
            destinationInput.setOnItemClickListener((parent, view, position, id) -> onPlaceSuggestionSelected(parent, view, position, id));

            destinationInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Visible as soon as there is any text, such as one typed letter; INVISIBLE
                    // rather than GONE keeps the button's space in the layout.
                    clearDestinationButton.setVisibility(s.length() != 0 ? View.VISIBLE : View.INVISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Builds the handler on the calling thread's looper. onActivityCreated calls this on the main
     * thread, so scheduler ticks posted here run handleHeatMapMessage on the main thread, where
     * the map can be changed.
     */
    private void initHeatMapHandler() {
        Timber.d("HEAT_MAP_DEBUG:: initializing");
        heatMapHandler = new Handler(msg -> handleHeatMapMessage(msg));
    }

    /**
     * Keeps the cursor at the end of the phone-code field whenever its text changes, for example
     * after selectCountry fills in a code.
     */
    private void addInputWatchers() {
        phoneCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneCodeInput.setSelection(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Prepares the new-trip and provider-offline actions and their receiver. Registration happens
     * in onStart and removal in onStop, so trip broadcasts are handled only while the fragment is
     * started.
     */
    private void setupBroadcasts() {
        tripIntentFilter = new IntentFilter();
        tripIntentFilter.addAction("eber.provider.PROVIDER_HAVE_NEW_TRIP");
        tripIntentFilter.addAction("android.provider.Telephony.ACTION_PROVIDER_OFFLINE");

        tripReceiver = new TripEventReceiver();

        broadcastManager = LocalBroadcastManager.getInstance(activity);
    }

    /**
     * Attaches the bottom-sheet behaviour to the vehicle card and reacts to its states. Expanding
     * fetches vehicles when the list is empty, otherwise rechecks documents, and titles the sheet
     * as the hub. Dragging shrinks and disables the locate button. Collapsing restores the button
     * and titles the sheet as searching for trips only when isOnline and the session is active,
     * otherwise as offline.
     */
    private void setupBottomSheet() {
        int marginHeight = ((LinearLayout.LayoutParams) blackView.getLayoutParams()).height;

        sheetBehavior = BottomSheetBehavior.from(carDetailsLayout);

        vehicleTagLayout.setOnClickListener(this);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    sheetArrow.setRotation(0f);
                    if (vehicleList.isEmpty()) {
                        loadVehicles();
                    } else {
                        checkVehicleDocuments();
                    }
                    progressIndicator.setVisibility(View.GONE);
                    sheetHeading.setText(R.string.captain_hub);
                }

                if (BottomSheetBehavior.STATE_DRAGGING == newState) {
                    targetLocationButton.animate().scaleX(0).scaleY(0).setDuration(300).start();
                    targetLocationButton.setClickable(false);
                } else if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    sheetArrow.setRotation(180f);
                    targetLocationButton.setClickable(true);
                    targetLocationButton.animate().scaleX(1).scaleY(1).setDuration(300).start();
                    if (isOnline && activity.session.getIsActive() != 0) {
                        progressIndicator.setVisibility(View.VISIBLE);
                        sheetHeading.setText(R.string.finding_trips);
                    } else {
                        progressIndicator.setVisibility(View.GONE);
                        sheetHeading.setText(R.string.you_re_offline);
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        sheetArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow toggles the sheet: expanded collapses, and any other state (collapsed,
                // dragging, settling) expands.
                sheetBehavior.setState(sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Creates vehicleList and its horizontal adapter. The sheet callback and loadVehicles use this
     * list, so it must exist before the sheet can expand. The adapter takes numberFormat, which
     * onActivityCreated sets before calling this.
     */
    private void setupVehicleList() {
        vehicleList = new ArrayList<>();
        vehicleRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        vehicleAdapter = new VehicleListAdapter(getContext(), vehicleList, numberFormat) {
            @Override
            public void onEditClick(String id) {
                openVehicleForm(false, id);
            }

            @Override
            public void onServiceToggle(int pos, String previousSelectedId, boolean isVehicleApproved) {
                // Tapping the vehicle that is already selected does nothing. An unapproved vehicle
                // shows a toast; an approved one is sent to changeVehicle and marked selected in
                // the adapter at once, before the server answers.
                if (!((VehicleDetail) vehicleList.get(pos)).isIsSelected()) {
                    if (!isVehicleApproved) {
                        AppUtils.showToast(activity.getResources().getString(R.string.message_vehicle_not_approved), activity);
                    } else {
                        changeVehicle(((VehicleDetail) vehicleList.get(pos)).getId());
                        vehicleAdapter.selectVehicle(pos);
                    }
                }
            }

        };
        vehicleRecycler.setAdapter(vehicleAdapter);
    }

    /**
     * Checks the fields in order and stops at the first problem, setting the error and focus on
     * that field: first name, then email, then phone code, then the phone number against the
     * session's length limits. The last name is not checked. Returns true only when no message was
     * set.
     */
    private boolean validateRideForm() {
        Validator emailValidator = FormValidator.validateEmail(activity, emailInput.getText().toString().trim());
        String errorMessage = null;
        if (TextUtils.isEmpty(firstNameInput.getText().toString().trim())) {
            errorMessage = activity.getResources().getString(R.string.msg_enter_name);
            firstNameInput.setError(errorMessage);
            firstNameInput.requestFocus();
        } else if (!emailValidator.isValid()) {
            errorMessage = emailValidator.getErrorMsg();
            emailInput.setError(errorMessage);
            emailInput.requestFocus();
        } else if (TextUtils.isEmpty(phoneCodeInput.getText().toString().trim())) {
            errorMessage = activity.getResources().getString(R.string.message_enter_country_phonecode);
            phoneCodeInput.setError(errorMessage);
            phoneCodeInput.requestFocus();
        } else if (!AppUtils.isValidPhoneNumber(phoneInput.getText().toString(), activity.session.getMaxPhoneNumberLength(), activity.session.getMinPhoneNumberLength())) {
            errorMessage = getString(R.string.msg_enter_valid_number);
            phoneInput.requestFocus();
            phoneInput.setError(errorMessage);
        }
        return TextUtils.isEmpty(errorMessage);
    }

    /**
     * Runs on every animation frame and places the marker at the interpolated point between start
     * and final position. The camera follows only when followCamera allows it, the start and
     * target are more than 5 metres apart, and the caller asked for camera moves; a 3 m step, for
     * example, moves the marker without turning the camera. Any exception in a frame is caught and
     * ignored.
     */
    private void updateMarkerAnimation(LatLngInterpolator latLngInterpolator, LatLng start, LatLng finalPosition, Marker marker, LatLng previousPosition, boolean executeCamera, ValueAnimator animation) {
        try {
            LatLng position = latLngInterpolator.interpolate(animation.getAnimatedFraction(), start, finalPosition);
            marker.setPosition(position);
            marker.setAnchor(0.5f, 0.5f);
            if (followCamera && calculateDistance(start, previousPosition) > 5 && executeCamera) {
                // The bearing runs from the animation's start to its final position, so the map
                // turns to face the direction of travel.
                animateCamera(calculateBearing(start, new LatLng(previousPosition.latitude, previousPosition.longitude)), position);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores the place's coordinates as the destination and prices the trip from currentLatLng. A
     * place without coordinates sets destinationLatLng to null and skips pricing.
     */
    private void handlePlaceDetails(FetchPlaceResponse response) {
        LatLng latLng = response.getPlace().getLatLng();
        destinationLatLng = latLng;
        if (latLng != null) {
            fetchDistanceMatrix(currentLatLng, destinationLatLng);
        }

        // A new autocomplete session token is stored after each place lookup, so the next search
        // starts a fresh Places session.
        CurrentTrip.getInstance().setAutocompleteSessionToken(AutocompleteSessionToken.newInstance());
    }

    /**
     * Handles a pick from the Fribe suggestion list. A suggestion with coordinates becomes the
     * destination at once, is routed by fetchRoute, and the list is cleared. One without
     * coordinates but with a short id is resolved by the view model, and handleFindPlaceResult
     * continues from there. With neither, only destinationAddress changes.
     */
    private void onDestinationSelected(AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard();
        destinationAddress = fribePlacesAdapter.getPlace(position).getFormattedAddress();
        if (fribePlacesAdapter.getPlace(position).getLatitude() != null && fribePlacesAdapter.getPlace(position).getLongitude() != null) {
            if (fribePlacesAdapter.getPlace(position).getLatitude() != null && fribePlacesAdapter.getPlace(position).getLongitude() != null) {
                destinationLatLng = new LatLng(fribePlacesAdapter.getPlace(position).getLatitude(), fribePlacesAdapter.getPlace(position).getLongitude());
                setDestinationAddress(fribePlacesAdapter.getPlace(position).getFormattedAddress());
                fetchRoute(currentLatLng, destinationLatLng);
            } else {
                AppUtils.showToast("3: " + activity.getString(R.string.no_place_found), activity);
            }
            fribePlacesAdapter.clearPlaces();

        } else if (fribePlacesAdapter.getPlace(position).getShortId() != null) {
            placesViewModel.findPlace(fribePlacesAdapter.getPlace(position).getShortId());
        }
    }


    /**
     * Google path: the field's text becomes the destination address, and the suggestion's place id
     * is fetched to get coordinates.
     */
    private void onPlaceSuggestionSelected(AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard();
        setDestinationAddress(destinationInput.getText().toString());
        fetchPlaceDetails(googlePlacesClient.getPlaceId(position));
    }

    /**
     * Returning true marks each tick's message as handled. A tick that arrives after the fragment
     * is detached does nothing, since fetchHeatMapData needs the activity.
     */
    private boolean handleHeatMapMessage(Message message) {
        if (isAdded()) {
            Timber.d("HEAT_MAP_DEBUG:: initialized");
            fetchHeatMapData();
        }
        return true;
    }

    /**
     * Stores the fix on the activity, centres the camera on it at zoomLevel (animated or in a
     * single jump), and moves the car marker without camera following. A null fix, such as no last
     * known location yet, only shows a toast.
     */
    private void onLocationUpdated(boolean animate, Location currentLocation) {
        activity.location = currentLocation;
        if (currentLocation != null) {
            currentLatLng = new LatLng(activity.location.getLatitude(), activity.location.getLongitude());
            cameraPosition = new CameraPosition.Builder().target(currentLatLng).zoom(zoomLevel).build();
            if (animate) {
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
            updateCarMarker(activity.location, activity.calculateBearing(activity.lastLocation, activity.location), false);
        } else {
            AppUtils.showToast(activity.getResources().getString(R.string.text_location_not_found), activity);
        }
    }

    /**
     * Chooses the notification text. With neither message present, the default scheduled-trip
     * string is used; otherwise English locales get message and all others messageAr. If the
     * chosen text is null, for example an English device with only messageAr set, nothing plays or
     * shows. The alert sound plays even when the driver has turned sounds off.
     */
    private void showScheduledTripNotification(NotificationOnSocket model) {
        String message;
        if (model.getMessage() == null && model.getMessageAr() == null) {
            message = activity.getString(R.string.new_scheduled_trips_added);
        } else {
            String lang = Locale.getDefault().getLanguage();
            message = lang.equals("en") ? model.getMessage() : model.getMessageAr();
        }

        if (message != null) {
            Timber.d("NOTIFICATION_DEBUG:: %s", message);
            playSound(R.raw.scheduled_trip_alert, true);
            NotificationHelper.INSTANCE.showStandardNotification(activity, message, notificationChannel);
        }
    }

    /**
     * Body of the socket listener, which the socket library calls on its own thread. Only parsing
     * happens here, and the notification is posted to the UI thread. The first argument must be a
     * JSONObject; Gson maps it to NotificationOnSocket.
     */
    private void onSocketEvent(Object[] args) {
        if (args != null) {
            Timber.d("SOCKET_DEBUG:: %s EVENT LISTEN", Arrays.toString(args));
            JSONObject data = (JSONObject) args[0];
            NotificationOnSocket model = (NotificationOnSocket) ApiClient.getGson().fromJson(data.toString(), NotificationOnSocket.class);
            activity.runOnUiThread(() -> {
                showScheduledTripNotification(model);
            });
        }
    }

    /**
     * Switches between a locked camera that follows the car with scroll gestures disabled and a
     * free camera the driver can pan. Relocking zooms to 16 on the marker and animates the marker
     * to currentLatLng with camera following. The choice is saved to the session, and setupMap
     * restores it the next time the map is ready.
     */
    private void toggleCameraLock(View v) {
        if (cameraLocked) {
            cameraLocked = false;
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
            cameraFocusButton.setImageResource(R.drawable.icon_camera_move_inactive);
        } else {
            cameraLocked = true;
            cameraFocusButton.setImageResource(R.drawable.icon_camera_move_active);
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            setZoom(16);
            animateMarker(carMarker, currentLatLng, new LatLngInterpolator.Linear(), true);
        }
        activity.session.setCameraMoveEnabled(cameraLocked);
    }

    /**
     * Zooms around the car marker's current position; without a marker yet, nothing happens.
     */
    private void setZoom(int zoom) {
        if (carMarker != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(carMarker.getPosition(), zoom);
            googleMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Animates the marker from its current position to finalPosition over 2000 ms at constant
     * speed with the given interpolator, sending each frame to updateMarkerAnimation.
     * animateCamera uses the same 2000 ms, so a camera move started during a marker animation ends
     * about when the marker arrives. A null marker, as before the first fix, is ignored.
     */
    private void animateMarker(Marker marker, LatLng finalPosition, LatLngInterpolator latLngInterpolator, boolean executeCamera) {
        if (marker != null) {
            LatLng startPosition = marker.getPosition();
            LatLng endPosition = new LatLng(finalPosition.latitude, finalPosition.longitude);
            new LatLngInterpolator.Spherical();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            valueAnimator.setDuration(2000L);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> updateMarkerAnimation(latLngInterpolator, startPosition, endPosition, marker, finalPosition, executeCamera, animation));
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Observer for the view model's text search. A success with places adds them to the Fribe
     * adapter. A success with none shows a toast and then clears the list. A failure clears it
     * silently, and loading or any other result type leaves the list alone.
     */
    private void handleTextSearchResult(Result result) {
        if (result instanceof Result.Success) {
            Result.Success success = (Result.Success) result;
            if (!((TextSearchPlaceResponse)success.getData()).getPlaces().isEmpty()) {
                fribePlacesAdapter.addPlaces(((TextSearchPlaceResponse)success.getData()).getPlaces());
                return;
            }
            AppUtils.showToast(getString(R.string.no_place_found), activity);
        } else if (result instanceof Result.Loading || !(result instanceof Result.Failure)) {
            return;
        }
        fribePlacesAdapter.clearPlaces();
    }

    /**
     * Observer for resolving a short id. A success with coordinates becomes the destination, is
     * routed, and the list is cleared. A success missing either coordinate returns before
     * clearing. A failure shows a toast and clears the list; loading and other results do nothing.
     */
    private void handleFindPlaceResult(Result result) {
        if (result instanceof Result.Success) {
            Result.Success success = (Result.Success) result;
            Place place = ((FindPlaceResponse)success.getData()).getPlaces();
            if (place.getLongitude() == null || place.getLatitude() == null) {
                return;
            }
            destinationLatLng = new LatLng(place.getLatitude(), place.getLongitude());
            setDestinationAddress(place.getFormattedAddress());
            fetchRoute(currentLatLng, destinationLatLng);
        } else {
            if (result instanceof Result.Loading || !(result instanceof Result.Failure)) {
                return;
            }
            AppUtils.showToast(getString(R.string.no_place_found), activity);
        }
        fribePlacesAdapter.clearPlaces();
    }

    /**
     * Handles the last location for the create-trip button. It refreshes the source address
     * through GeocodeTask or fetchFribeAddress and then opens the dialog at once. The address
     * arrives later and fills sourceAddressText when it does, so the dialog can first show the
     * previous sourceAddress. A null location opens nothing.
     */
    private void onCreateTripLocation(Location loc) {
        activity.location = loc;
        if (loc != null) {
            if (!useFribePlaces)
                new GeocodeTask().execute(new String[0]);
            else
                fetchFribeAddress(loc.getLatitude(), loc.getLongitude());

            showCreateTripDialog();
        }
    }

    /**
     * Tapping the phone-code field opens the country list through showVehicleSelector.
     */
    private void onCountryCodeClick(View v) {
        showVehicleSelector();
    }

    /**
     * Biases Google suggestions toward the current location. Both corners of the bounds are the
     * same point, so they cover only that spot. A null location shows a toast and leaves the
     * bounds unchanged.
     */
    private void handleCurrentLocationBounds(Location currentLoc) {
        if (currentLoc != null) {
            LatLng center = new LatLng(currentLoc.getLatitude(), currentLoc.getLongitude());
            RectangularBounds biasBounds = RectangularBounds.newInstance(center, center);
            googlePlacesClient.setBounds(biasBounds);
        } else {
            AppUtils.showToast(activity.getResources().getString(R.string.text_location_not_found), activity);
        }
    }

    /**
     * Shows the country list dialog, built from the same apiManager country list that fills
     * countryList. Only a pick from the filtered list is handled, and only while the create-trip
     * dialog exists; the picked position then indexes countryList in selectCountry.
     */
    private void showVehicleSelector() {
        Dialog countryCodeDialog = new CountryCodeDialog(activity, null, activity.apiManager.getCountryList(), true) {
            @Override
            public void onDefaultCountrySelected(int countryId, ArrayList list) {
            }

            @Override
            public void onFilteredCountrySelected(int countryId, ArrayList list) {
                if (createTripDialog != null) {
                    selectCountry(countryId);
                    dismiss();
                }
            }
        };
        if (!activity.isFinishing()) {
            countryCodeDialog.show();
        }
    }

    /**
     * Makes vehicleId the provider's current vehicle on the server, then reloads provider details
     * so the card, type and online status follow the new vehicle. A failure leaves the adapter's
     * local selection as already changed.
     */
    private void changeVehicle(String vehicleId) {
        AppUtils.showCustomProgressDialog(activity, "", false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("provider_id", activity.session.getProviderId());
            object.put("token", activity.session.getSessionToken());
            object.put("vehicle_id", vehicleId);
            ((DriverApi) ApiClient.getDefaultClient().create(DriverApi.class)).changeCurrentVehicle(DeviceInfo.INSTANCE.buildHeaders(getContext()), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable th) {
                    AppUtils.hideCustomProgressDialog();
                    Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
                }

                @Override
                public void onResponse(Call call, Response apiResponse) {
                    AppUtils.hideCustomProgressDialog();
                    if (activity.apiManager.isSuccessful(apiResponse)) {
                        loadProviderDetails();
                    }
                }
            });
        } catch (JSONException e) {
            AppUtils.hideCustomProgressDialog();
            Logger.handleException("change vehicle", e);
        }
    }

    /**
     * Builds the create-trip dialog afresh on each open, since closeCreateTripDialog drops the old
     * one; while one is showing, a second call returns. The create-trip button turns into a close
     * icon, the fare starts at 0 in the currency format, and the phone code is preset from the
     * session's country. The dialog is not cancelable, so it closes only through its close button
     * or a successful ride request.
     */
    private void showCreateTripDialog() {
        if (createTripDialog != null && createTripDialog.isShowing()) return;
        createTripButton.setImageResource(R.drawable.btn_close_trip);
        createTripDialog = new Dialog(activity);
        // Feature 1 is the no-title window feature, so the layout fills the whole dialog.
        createTripDialog.requestWindowFeature(1);
        createTripDialog.setContentView(R.layout.dialog_create_trip);
        closeTripButton = (ImageView) createTripDialog.findViewById(R.id.ivCloseTripDialog);
        sourceAddressText = (TextView) createTripDialog.findViewById(R.id.tvCreateSrcAddress);
        fareText = (TextView) createTripDialog.findViewById(R.id.tvFareEst);
        destinationInput = (MyFontAutocompleteView) createTripDialog.findViewById(R.id.actvCreateDesAddress);
        firstNameInput = (MyFontEdittextView) createTripDialog.findViewById(R.id.edtCreateFirstName);
        lastNameInput = (MyFontEdittextView) createTripDialog.findViewById(R.id.edtCreateLastName);
        emailInput = (MyFontEdittextView) createTripDialog.findViewById(R.id.edtCreateEmail);
        phoneInput = (MyFontEdittextView) createTripDialog.findViewById(R.id.edtCreatePhone);
        phoneCodeInput = (MyFontEdittextView) createTripDialog.findViewById(R.id.edtCreatePhoneCode);
        // The phone-code field opens the country picker instead of taking typed input.
        phoneCodeInput.setOnClickListener(view -> onCountryCodeClick(view));
        rideNowButton = (Button) createTripDialog.findViewById(R.id.llRideNow);
        clearDestinationButton = (ImageView) createTripDialog.findViewById(R.id.ivClearTextDestAddress);

        fareText.setText(numberFormat.format(0L));
        setupDestinationInput();
        addInputWatchers();

        closeTripButton.setOnClickListener(this);
        rideNowButton.setOnClickListener(this);
        clearDestinationButton.setOnClickListener(this);

        phoneCodeInput.setHint(activity.session.getCountry());
        // An empty code matches any phone code, so this selects the first country whose name
        // equals the session country, or else the first entry in the list.
        selectCountryByCode("");
        sourceAddressText.setText(sourceAddress);

        WindowManager.LayoutParams layoutParams = createTripDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        createTripDialog.getWindow().setAttributes(layoutParams);
        createTripDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        createTripDialog.setCancelable(false);
        if (!activity.isFinishing()) {
            createTripDialog.show();
        }
        phoneInput.setLongClickable(false);
        // The phone field gets a numeric keyboard and no long-press menu; both are set after the
        // dialog is shown.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Offers once to open a system screen about background restrictions. It walks ApiConstants'
     * intents and uses the first one the device can resolve. Confirming marks the offer as shown
     * and opens the screen; declining only dismisses, so the offer returns after the next
     * successful go-online. When no intent resolves, the offer is marked as shown without any
     * dialog.
     */
    private void checkBackgroundRestriction() {
        if (activity.session.isBackgroundRestrictionShown()) return;
        for (Intent intent : ApiConstants.BACKGROUND_RESTRICTION_INTENTS) {
            if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                Dialog dialog = new ConfirmDialog(activity, getString(R.string.text_background_restriction),
                        getString(R.string.msg_background_restriction),
                        getString(R.string.text_ok), getString(R.string.text_cancel)) {
                    @Override
                    public void onNoClicked() {
                        dismiss();
                    }

                    @Override
                    public void onYesClicked() {
                        activity.session.setBackgroundRestrictionShown(true);
                        try {
                            DriverMapFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            AppUtils.showToast(e.getMessage(), activity);
                        }
                        dismiss();
                    }
                };
                dialog.show();
                dialog.setCancelable(false);
                return;
            }
        }
        activity.session.setBackgroundRestrictionShown(true);
    }

    /**
     * Shows the vehicle-type prompt unless one is already showing. With isType, the type name and
     * prices are filled in; for example, currency code C, distance price 1.2 and unit km give "C
     * 1.2/km", and confirming calls updateProviderType. Without isType, only the message shows and
     * confirming closes all the app's activities. The no button only dismisses the dialog.
     */
    private void showTypeCastDialog(String msg, boolean isType, String vehicleName, double basePriceDistance, double basePriceTime, double priceDistance, double priceTime, String typeUnit, String currencyCode) {
        if (typeCastDialog != null && typeCastDialog.isShowing()) return;
        typeCastDialog = new Dialog(activity);
        typeCastDialog.requestWindowFeature(1);
        typeCastDialog.setContentView(R.layout.dialog_vehicle_type_cast);
        ((MyFontTextView) typeCastDialog.findViewById(R.id.tvDialogMessage)).setText(msg);

        TextView tvBasePrice = (MyFontTextView) typeCastDialog.findViewById(R.id.tvTypeBasePriceValue);
        TextView tvBaseDistance = (MyFontTextView) typeCastDialog.findViewById(R.id.tvTypeDistancePriceValue);
        TextView tvBaseTime = (MyFontTextView) typeCastDialog.findViewById(R.id.tvTypeTimePriceValue);
        TextView vName = (MyAppTitleFontTextView) typeCastDialog.findViewById(R.id.tvTypeName);
        LinearLayout detailLayout = (LinearLayout) typeCastDialog.findViewById(R.id.llTypeDetail);

        if (isType) {

            vName.setText(vehicleName);
            // The base text joins the currency code, the base price and the base distance, which
            // AppUtils formats with typeUnit.
            tvBasePrice.setText(currencyCode + " " + basePriceDistance + AppUtils.formatBasePriceDistance(basePriceTime, typeUnit));
            tvBaseDistance.setText(currencyCode + " " + priceDistance + "/" + typeUnit);
            tvBaseTime.setText(currencyCode + " " + priceTime + activity.getResources().getString(R.string.text_unit_per_min));
            detailLayout.setVisibility(View.VISIBLE);
        }

        typeCastDialog.findViewById(R.id.btnCastYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isType) {
                    typeCastDialog.dismiss();
                    updateProviderType();
                } else {
                    typeCastDialog.dismiss();
                    activity.finishAffinity();
                }

            }
        });
        typeCastDialog.findViewById(R.id.btnCastNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeCastDialog.dismiss();
            }
        });
        WindowManager.LayoutParams layoutParams = typeCastDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        typeCastDialog.getWindow().setAttributes(layoutParams);
        typeCastDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        typeCastDialog.setCancelable(false);
        if (!activity.isFinishing()) {
            typeCastDialog.show();
        }
    }

    /**
     * Gates online status on approval. An unapproved provider, or a type-1 provider not approved
     * by the admin, gets status 0 and stops here. Otherwise a known location starts address
     * resolution (GeocodeTask or fetchFribeAddress), which leads to fetchCityInfo and
     * searchPlaces. Without a location, address resolution is skipped but checkDocumentsThenOnline
     * still runs.
     */
    private void applyProviderSettings(List vehicleDetails) {

        if (1 != activity.session.getIsApproved()) {
            setOnlineStatus(false, 0);
            return;
        }
        if (activity.session.getProviderType() == 1) {
            if (activity.session.getIsPartnerApprovedByAdmin() != 1) {
                setOnlineStatus(false, 0);
                return;
            } else if (activity.location != null) {
                if (!useFribePlaces)
                    new GeocodeTask().execute(new String[0]);
                else
                    fetchFribeAddress(activity.location.getLatitude(), activity.location.getLongitude());
            }

        } else if (activity.location != null) {
            if (!useFribePlaces)
                new GeocodeTask().execute(new String[0]);
            else
                fetchFribeAddress(activity.location.getLatitude(), activity.location.getLongitude());
        }
        checkDocumentsThenOnline(vehicleDetails);
    }

    /**
     * Registers socketListener for the notification event. Removing it first stops a repeat call
     * from adding a second copy. Nothing happens when SocketManager has no instance for this
     * provider.
     */
    private void subscribeSocket() {
        SocketManager manager = SocketManager.getInstance(activity.session.getProviderId());
        if (manager != null) {
            String channel = String.format("%s", SocketManager.NOTIFICATION_EVENT);
            if (!channel.isEmpty()) {
                manager.getSocket().off(channel, socketListener);
                manager.getSocket().on(channel, socketListener);
                Timber.d("SOCKET_DEBUG:: %s is start", channel);
            }
        }
    }

    /**
     * Documents count as fine only when the provider's documents have not expired, a current
     * vehicle exists, and its documents are uploaded and not expired; an uploaded but expired
     * vehicle fails, for example. Fine documents refresh the online UI. Otherwise, if the session
     * still has the provider active, setProviderActive(0) takes the provider offline on the
     * server.
     */
    private void checkDocumentsThenOnline(List vehicleDetails) {

        boolean isDocumentsOk = (activity.session.isDocumentExpired() || activity.currentTrip.getCurrentVehicle() == null || !activity.currentTrip.getCurrentVehicle().getIsDocumentUploaded() ? false : !activity.currentTrip.getCurrentVehicle().isIsDocumentsExpired());
        boolean isOnline = setOnlineStatus(isDocumentsOk, 3);

        if (isOnline) {
            updateOnlineState();
        } else if (activity.session.getIsActive() == 1) {
            setProviderActive(0);
        }
    }

    /**
     * Replaces any existing overlay with a new one built from heatPoints. The gradient runs from
     * green at 20% intensity to red at full intensity. Sets heatMapLoaded so later ticks only swap
     * the data.
     */
    private void createHeatMap() {
        clearHeatMap();
        int[] colors = {Color.rgb(102, 225, 0), Color.rgb(255, 0, 0)};
        Gradient gradient = new Gradient(colors, new float[]{0.2F, 1.0F});
        heatMapProvider = new HeatmapTileProvider.Builder().data(heatPoints).gradient(gradient).build();
        heatMapOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(heatMapProvider));
        heatMapLoaded = true;
    }

    /**
     * Removes the overlay but does not change heatMapLoaded; fetchHeatMapData and onResume reset
     * that flag where a rebuild is wanted.
     */
    private void clearHeatMap() {
        if (heatMapOverlay != null) {
            heatMapOverlay.remove();
        }
    }


    /**
     * Shows the UI for the session's is_active flag. Offline (0) hides the create-trip and locate
     * buttons, shows the go-online panel only when no notice is showing, stops the location update
     * service, collapses the sheet and plays the offline sound. Online shows the searching title
     * and progress, the locate button, and the create-trip button if the session allows it, then
     * starts the update service, collapses the sheet and plays the online sound. Both paths reset
     * previousMode to 0.
     */
    private void updateOnlineState() {
        if (activity.session.getIsActive() == 0) {
            createTripButton.setVisibility(View.GONE);
            targetLocationButton.setVisibility(View.GONE);
            goOnlineLayout.setVisibility(notApprovedLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            sheetHeading.setText(R.string.you_re_offline);
            progressIndicator.setVisibility(View.GONE);
            targetLocationButton.setVisibility(View.GONE);
            offlineButton.setImageResource(R.drawable.icon_go_offline_disabled);

            activity.previousMode = 0;
            activity.session.setPreviousMode(0);
            activity.stopUpdateService();
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            playSound(R.raw.go_offline_success, false);

            // Going offline while in metro mode returns the header to the normal one.
            if (Objects.equals(currentMode, "metro") && Objects.equals(metroMode, ShowMetroTypeEnum.YES.name())) {
                metroHomeLayout.setVisibility(View.GONE);
                metroHeader.setVisibility(View.GONE);
                normalHeader.setVisibility(View.VISIBLE);
            }
        } else {
            goOnlineLayout.setVisibility(View.GONE);
            sheetHeading.setText(R.string.finding_trips);
            progressIndicator.setVisibility(View.VISIBLE);
            targetLocationButton.setVisibility(View.VISIBLE);
            offlineButton.setImageResource(R.drawable.icon_go_offline);
            createTripButton.setVisibility(activity.session.isCreateTripAllowed() ? View.VISIBLE : View.GONE);

            activity.previousMode = 0;
            activity.session.setPreviousMode(0);
            activity.startUpdateService();
            targetLocationButton.animate().scaleX(1).scaleY(1).setDuration(300).start();
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            playSound(R.raw.ar_you_are_now_online, false);

            // Going online with metro enabled reapplies the stored mode, which can open the metro
            // or shift screens.
            if (Objects.equals(metroMode, ShowMetroTypeEnum.YES.name())) {
                if (activity.session.getCurrentMode() != null) {
                    updateTransportMode(activity.session.getCurrentMode());
                }
            }
        }
    }

    /**
     * Selects the country at position in countryList and writes its phone code into the field;
     * position must be within the list.
     */
    private void selectCountry(int position) {
        selectedCountry = (CountryList) countryList.get(position);
        phoneCodeInput.setText(selectedCountry.getCountryPhoneCode());
    }

    /**
     * Returns whether pricing should apply surge and with what multiplier. The time is either
     * futureTime or serverTime shifted into timeZone. The entry for that day decides: a non-surge
     * day ends the search, otherwise the first interval containing the time supplies the
     * multiplier. The result is then combined with cityType's rich-area multiplier, so cityType
     * must be non-null, which the callers check. A null list returns a default SurgeResult, and an
     * unparseable time is logged and returns what was set so far.
     */
    private SurgeResult calculateSurge(List<SurgeTime> surgeHoursList, String utcTimeStr, String timeZone, boolean isFuture, long futureTime) {
        SurgeResult surgeResult = new SurgeResult();
        boolean isInSurgeHours = false;

        if (surgeHoursList != null) {
            try {
                Calendar calendar = Calendar.getInstance();

                if (isFuture) {
                    calendar.setTimeInMillis(futureTime);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                    Date date = sdf.parse(utcTimeStr);
                    TimeZone tz = TimeZone.getTimeZone(timeZone);
                    // The UTC instant is moved by the zone's offset at that instant before the
                    // calendar fields are read; for example, 10:00 UTC with a +03:00 zone becomes
                    // 13:00.
                    int offset = tz.getOffset(date.getTime());
                    calendar.setTimeInMillis(date.getTime() + offset);
                }

                // DAY_OF_WEEK is 1 for Sunday, so days become 0 (Sunday) through 6 (Saturday) to
                // compare with getDay.
                int currentDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;

                for (SurgeTime surgeTime : surgeHoursList) {
                    // Check if day matches
                    if (surgeTime.getDay() == currentDay) {

                        // A matching day flagged as non-surge ends the whole search with no surge.
                        if (!surgeTime.isSurge()) {
                            isInSurgeHours = false;
                            break;
                        }

                        if (!surgeTime.getDayTime().isEmpty()) {
                            for (DayTime interval : surgeTime.getDayTime()) {
                                // Times are "HH:mm" strings; for example, "09:30" to "17:00" sets
                                // the two copies to 09:30:00 and 17:00:00 on the same day as the
                                // current time.
                                String[] startParts = interval.getStartTime().split(":");
                                String[] endParts = interval.getEndTime().split(":");

                                // Convert start and end time to Calendar for comparison
                                Calendar startTime = Calendar.getInstance();
                                startTime.setTimeInMillis(calendar.getTimeInMillis());
                                startTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(startParts[0]));
                                startTime.set(Calendar.MINUTE, Integer.valueOf(startParts[1]));
                                startTime.set(Calendar.SECOND, 0);

                                Calendar endTime = Calendar.getInstance();
                                endTime.setTimeInMillis(calendar.getTimeInMillis());
                                endTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(endParts[0]));
                                endTime.set(Calendar.MINUTE, Integer.valueOf(endParts[1]));
                                endTime.set(Calendar.SECOND, 0);

                                // Both comparisons are strict, so the time must fall after the
                                // start and before the end. A match takes the interval's
                                // multiplier and stops checking further intervals.
                                if (calendar.after(startTime) && calendar.before(endTime)) {
                                    surgeResult.setSurgeMultiplier(interval.getMultiplier());
                                    isInSurgeHours = true;
                                    break;
                                }
                                isInSurgeHours = false;
                            }
                        } else {
                            isInSurgeHours = false;
                        }
                    }
                }

                // Inside surge hours, the larger of the interval and rich-area multipliers wins;
                // for example, 1.5 and 1.2 give 1.5. Surge is flagged only when that value is
                // positive and not 1. Outside surge hours, a rich-area multiplier such as 1.3
                // alone flags surge, while 1 or 0 gives no surge.
                if (isInSurgeHours) {
                    surgeResult.setSurgeMultiplier((cityType.getRichAreaSurgeMultiplier() > surgeResult.getSurgeMultiplier()) ? cityType.getRichAreaSurgeMultiplier() : surgeResult.getSurgeMultiplier());
                    surgeResult.setIsSurge((surgeResult.getSurgeMultiplier() != 1 && surgeResult.getSurgeMultiplier() > 0) ? 1 : 0);
                } else {
                    if (cityType.getRichAreaSurgeMultiplier() != 1 && cityType.getRichAreaSurgeMultiplier() > 0) {
                        surgeResult.setSurgeMultiplier((cityType.getRichAreaSurgeMultiplier()));
                        surgeResult.setIsSurge(1);
                    } else {
                        surgeResult.setIsSurge(0);
                    }
                }

                // Trip types 11, 12 and 13 stored on CurrentTrip never carry surge; the multiplier
                // is left as computed.
                if (CurrentTrip.getInstance().getTripType() == 11 || CurrentTrip.getInstance().getTripType() == 13 || CurrentTrip.getInstance().getTripType() == 12) {
                    surgeResult.setIsSurge(0);
                }
            } catch (ParseException e) {
                Logger.handleException(DriverMapFragment.class.getName(), e);
            }
        }

        return surgeResult;
    }

    /**
     * Fills the destination field without reopening suggestions: setText with false skips
     * filtering, and focusability is turned off around the change. The text is also stored as
     * destinationAddress for requestRide.
     */
    private void setDestinationAddress(String address) {
        destinationInput.setFocusable(false);
        destinationInput.setFocusableInTouchMode(false);
        destinationAddress = address;
        destinationInput.setText(address, false);
        destinationInput.setFocusable(true);
        destinationInput.setFocusableInTouchMode(true);
    }

    /**
     * Hides the keyboard using the focused view's token, or a new unattached view's token when
     * nothing has focus. It then dismisses and drops the dialog so showCreateTripDialog builds a
     * new one next time.
     */
    private void closeCreateTripDialog() {
        if (createTripDialog != null && createTripDialog.isShowing()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = createTripDialog.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            createTripDialog.dismiss();
            createTripDialog = null;
        }
    }

    /**
     * Creates the car marker at the first fix, anchored at its centre, and animates it on later
     * fixes. addGoogleMarker is passed on as the camera-follow flag: true from live updates, false
     * from onLocationUpdated. The fix is stored as the activity's last location even before the
     * map is ready, so the next bearing is computed from it.
     */
    private void updateCarMarker(Location currentLocation, float bearing, boolean addGoogleMarker) {
        if (googleMap != null) {
            Drawable carIcon = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.driver_car, null);
            Bitmap bitMap = AppUtils.drawableToBitmap(carIcon);
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitMap);
            if (carMarker == null) {
                carMarker = googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))
                        .title(activity.getResources().getString(R.string.text_my_location))
                        .icon(markerIcon)
                );
                carMarker.setAnchor(0.5f, 0.5f);
            } else {
                animateMarker(carMarker, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), new LatLngInterpolator.Linear(), addGoogleMarker);
            }
        }
        activity.setLastLocation(currentLocation);
    }

    /**
     * Sends the create-trip request for the rider typed into the dialog. It needs cityType, else a
     * toast, and sourceAddress, else a toast and no request. The destination is sent only when the
     * field has text and coordinates exist, otherwise as empty strings. Surge is computed from
     * serverTime with no future time. On success the dialog closes and fetchTrips opens the trip
     * if the server reports one.
     */
    private void requestRide() {
        if (cityType != null) {
            AppUtils.showCustomProgressDialog(activity, "", false, null);
            JSONObject object = new JSONObject();
            try {
                if (!TextUtils.isEmpty(destinationInput.getText().toString()) && destinationLatLng != null) {
                    object.put("d_latitude", destinationLatLng.latitude);
                    object.put("d_longitude", destinationLatLng.longitude);
                    object.put("destination_address", destinationAddress);
                } else {
                    object.put("destination_address", "");
                    object.put("d_latitude", "");
                    object.put("d_longitude", "");
                }
                if (TextUtils.isEmpty(sourceAddress)) {
                    AppUtils.hideCustomProgressDialog();
                    AppUtils.showToast(activity.getResources().getString(R.string.msg_plz_select_valid_source_address), activity);
                } else {
                    object.put("latitude", currentLatLng.latitude);
                    object.put("longitude", currentLatLng.longitude);
                    object.put("source_address", sourceAddress);
                    object.put("provider_id", activity.session.getProviderId());
                    object.put("token", activity.session.getSessionToken());
                    object.put("first_name", firstNameInput.getText().toString());
                    object.put("last_name", lastNameInput.getText().toString());
                    object.put("email", emailInput.getText().toString());
                    object.put("country_phone_code", phoneCodeInput.getText().toString());
                    object.put("phone", phoneInput.getText().toString());
                    object.put("timezone", AppUtils.getTimeZone());
                    // Payment mode 1 is sent for every trip created from this dialog.
                    object.put("payment_mode", 1);
                    object.put("service_type_id", serviceTypeId);
                    if (cityType != null) {
                        SurgeResult surgeResult = calculateSurge(cityType.getSurgeHours(), serverTime, timezone, false, 0L);
                        object.put("is_surge_hours", surgeResult.getIsSurge());
                        object.put("surge_multiplier", surgeResult.getSurgeMultiplier());
                    } else {
                        object.put("is_surge_hours", 0);
                    }

                    ((DriverApi) ApiClient.getDefaultClient().create(DriverApi.class)).createTrip(DeviceInfo.INSTANCE.buildHeaders(getContext()), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable th) {
                            AppUtils.hideCustomProgressDialog();
                            Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
                        }

                        @Override
                        public void onResponse(Call call, Response apiResponse) {
                            AppUtils.hideCustomProgressDialog();
                            if (DateFormats.getInstance().isSuccessful(apiResponse)) {
                                if (((IsSuccessResponse) apiResponse.body()).isSuccess()) {
                                    closeCreateTripDialog();
                                    fetchTrips();
                                } else {
                                    AppUtils.showErrorToast(((IsSuccessResponse) apiResponse.body()).getErrorCode(), activity);
                                }
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                AppUtils.hideCustomProgressDialog();
                Logger.handleException(tag, e);
            }
        } else {
            AppUtils.showToast(activity.getResources().getString(R.string.text_no_type), activity);
        }
        // Cleared on every path once the request has been queued or refused, letting the ride-now
        // button send again.
        rideRequestPending = false;
    }

    /**
     * Restricts Google suggestions to country code cc and biases them toward the last location.
     * Skipped on the Fribe path, where no Google adapter is created.
     */
    private void searchPlaces(String cc) {
        if (googlePlacesClient == null) return;
        googlePlacesClient.setCountryCode(cc);
        activity.locationTracker.getLastLocation((OnSuccessListener<Location>) location -> handleCurrentLocationBounds(location));
    }

    /**
     * Works out whether the selected vehicle needs a warning: true when its documents have
     * expired, otherwise true when the wallet tag is visible. The result goes to
     * showVehicleWarning.
     */
    private void checkVehicleDocuments() {
        boolean isExpired = false;
        Iterator it = this.vehicleList.iterator();
        while (it.hasNext()) {
            VehicleDetail vehicle = (VehicleDetail) it.next();
            if (vehicle.isIsSelected() && vehicle.isIsDocumentsExpired()) {
                isExpired = true;
                break;
            }
        }

        if (isExpired) {
            showVehicleWarning(isExpired);
        } else {
            showVehicleWarning(walletTag.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Gives an approximate compass bearing in degrees from startPoint to endPoint, treating
     * latitude and longitude as flat axes. The ratio of the longitude difference to the latitude
     * difference gives the angle off the north-south line, which is then placed by quadrant. For
     * example, from (0,0), the bearing to (1,1) is 45, to (-1,1) is 135, to (-1,-1) is 225 and to
     * (1,-1) is 315.
     */
    private float calculateBearing(LatLng startPoint, LatLng endPoint) {

        double lat1 = startPoint.latitude;
        double long1 = startPoint.longitude;

        double lat2 = endPoint.latitude;
        double long2 = endPoint.longitude;

        double latDiff = Math.abs(lat1 - lat2);
        double longDiff = Math.abs(long1 - long2);

        double angle = -1.0;
        double latLongRatio = longDiff / latDiff;
        if (lat1 < lat2 && long1 < long2) {
            //First quadrant
            angle = Math.toDegrees(Math.atan(latLongRatio));
        } else if (lat1 >= lat2 && long1 < long2) {
            //2nd quadrant
            angle = (90 - Math.toDegrees(Math.atan(latLongRatio)) + 90);
        } else if (lat1 >= lat2 && long1 >= long2) {
            // 3rd quadrant
            angle = (Math.toDegrees(Math.atan(latLongRatio)) + 180);
        } else if (lat1 < lat2 && long1 >= long2) {
            //4th quadrant
            angle = (90 - Math.toDegrees(Math.atan(latLongRatio)) + 270);
        }

        return (float) angle;
    }

    /**
     * Plays a raw sound when sound is on or the caller overrides the setting. Any previous player
     * is stopped and released first, so only one sound plays at a time. Only the first player
     * created gets ringtone-usage audio attributes; later ones use the defaults. Errors are logged
     * and the sound is skipped.
     */
    private void playSound(int soundId, boolean overrideSoundOff) {
        if (activity.session.isSoundOn() || overrideSoundOff) {
            try {
                if (mediaPlayer == null) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build();

                    mediaPlayer = MediaPlayer.create(activity, soundId);
                    mediaPlayer.setAudioAttributes(audioAttributes);
                    mediaPlayer.setVolume(1, 1);
                    mediaPlayer.start();
                } else {
                    mediaPlayer.stop();
                    mediaPlayer.release();

                    mediaPlayer = MediaPlayer.create(activity, soundId);
                    mediaPlayer.setVolume(1, 1);
                    mediaPlayer.start();
                }

            } catch (Exception e) {
                Timber.d("SOUND_DEBUG:: Error Playing sound: %s", e.getMessage());
            }
        }
    }

    /**
     * Picks the first country whose name equals the session country and whose phone code starts
     * with code, ignoring case; for example, code "+9" matches "+966" but not "+1". Falls back to
     * the first entry when none match, so countryList must not be empty.
     */
    private void selectCountryByCode(String code) {
        int length = this.countryList.size();

        for (int i = 0; i < length; i++) {
            if (TextUtils.equals(((CountryList) this.countryList.get(i)).getCountryName(), activity.session.getCountry()) && ((CountryList) this.countryList.get(i)).getCountryPhoneCode().toUpperCase().startsWith(code.toUpperCase())) {
                this.selectCountry(i);
                return;
            }
        }

        this.selectCountry(0);
    }

    /**
     * Fills transportTypes in the index order updateTransportMode relies on; the shift entry
     * reuses the parcel description and caution strings. The adapter is created once and keeps a
     * reference to this same list.
     */
    private void setupTransportList() {
        transportTypes.clear();
        transportTypes.add(new TransportTypeModel(R.drawable.icon_transport_list_metro, activity.getString(R.string.metro_mode), activity.getString(R.string.metro_mode_description), activity.getString(R.string.metro_mode_caution)));
        transportTypes.add(new TransportTypeModel(R.drawable.icon_transport_list_car, activity.getResources().getString(R.string.trip_mode), activity.getString(R.string.trip_mode_description), activity.getString(R.string.trip_mode_caution)));
        transportTypes.add(new TransportTypeModel(R.drawable.icon_transport_list_parcel, activity.getResources().getString(R.string.parcel_mode), activity.getString(R.string.parcel_mode_description), activity.getString(R.string.parcel_mode_caution)));
        transportTypes.add(new TransportTypeModel(R.drawable.icon_transport_list_shift, activity.getResources().getString(R.string.shift_mode), activity.getString(R.string.parcel_mode_description), activity.getString(R.string.parcel_mode_caution)));
        if (transportRecycler.getAdapter() == null) {
            transportRecycler.setAdapter(new TransportTypeAdapter(activity, transportTypes, DriverMapFragment.this));
        }
    }

    @Override
    public void onTransportTypeSelected(TransportTypeModel type) {
        switchTransportMode(type);
    }

    /**
     * Straight-line distance in metres between two points, using Location.distanceTo.
     */
    private float calculateDistance(LatLng startPoint, LatLng endPoint) {
        Location selectedLocation = new Location("start");
        Location destinationLocation = new Location("end");
        destinationLocation.setLatitude(endPoint.latitude);
        destinationLocation.setLongitude(endPoint.longitude);
        selectedLocation.setLatitude(startPoint.latitude);
        selectedLocation.setLongitude(startPoint.longitude);
        return selectedLocation.distanceTo(destinationLocation);
    }

    /**
     * Applies session preferences to the map: the traffic layer, and the camera lock, which
     * disables scroll gestures and sets the lock icon. Map type 1 is the normal map. In night mode
     * a raw style is applied; a parse failure or missing resource is logged and the default style
     * stays.
     */
    private void setupMap() {
        boolean cameraLock = activity.session.isTrafficEnabled();
        googleMap.setTrafficEnabled(cameraLock);

        if ((cameraLocked = activity.session.isCameraMoveEnabled())) {
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            cameraFocusButton.setImageResource(R.drawable.icon_camera_move_active);
        } else {
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
            cameraFocusButton.setImageResource(R.drawable.icon_camera_move_inactive);
        }

        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.setMapType(1);

        // Apply Night Mode Style for Dark Theme
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            try {
                boolean success = googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.mapstyle_night));
                if (!success) {
                    Timber.d("MapStyleDebug:: Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Timber.e("MapStyleDebug:: Can't find style. Error: %s", e.getMessage());
            }
        }
    }

    /**
     * Google pricing path: asks the Distance Matrix API for the pickup-to-destination distance and
     * duration, with coordinates as "lat,lng", and passes them to fetchEta. A response the parser
     * cannot read, or non-numeric values, are printed and ignored, leaving the fare unchanged.
     */
    private void fetchDistanceMatrix(LatLng pickupPoint, LatLng destinationPoint) {
        AppUtils.showCustomProgressDialog(activity, "", false, null);
        String origin = String.valueOf(pickupPoint.latitude) + ',' + pickupPoint.longitude;
        String destination = String.valueOf(destinationPoint.latitude) + ',' + destinationPoint.longitude;

        HashMap<String, String> params = new HashMap<>();
        params.put("origins", origin);
        params.put("destinations", destination);
        params.put("key", activity.session.getGoogleApiKey());
        ApiClient au = new ApiClient();

        ((DriverApi) au.getClient(ApiConstants.GOOGLE_API_BASE_URL).create(DriverApi.class)).getGoogleDistanceMatrix(DeviceInfo.INSTANCE.buildHeaders(getContext()), params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
                AppUtils.hideCustomProgressDialog();
                Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
            }

            @Override
            public void onResponse(Call call, Response apiResponse) {
                AppUtils.hideCustomProgressDialog();
                if (DateFormats.getInstance().isSuccessful(apiResponse)) {
                    try {
                        HashMap<String, String> map = activity.apiManager.parseDistanceMatrix(((ResponseBody) apiResponse.body()).string());
                        if (map != null) {
                            Timber.d("DISTANCE_DEBUG:: Map - Google Distance");
                            String distance = map.get("distance");
                            String duration = map.get("duration");
                            double mDistance = Double.valueOf(distance);
                            double mDuration = Double.valueOf(duration);
                            fetchEta(mDistance, mDuration, serviceTypeId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the estimated fare for mDistance and mDuration under serviceTypeId, with
     * the surge flag and both endpoints. The trip type is reset to 0 first, so calculateSurge here
     * never sees trip types 11 to 13. The server's trip type is stored afterwards and affects the
     * surge that requestRide sends. Success shows the fare and isSuccess false shows 0;
     * currentLatLng and destinationLatLng must both be set.
     */
    private void fetchEta(double mDistance, double mDuration, String serviceTypeId) {
        CurrentTrip.getInstance().setTripType(0);
        JSONObject object = new JSONObject();
        try {
            object.put("distance", mDistance);
            object.put("time", mDuration);
            object.put("service_type_id", serviceTypeId);
            if (cityType != null) {
                SurgeResult surgeResult = calculateSurge(cityType.getSurgeHours(), serverTime, timezone, false, 0L);
                object.put("is_surge_hours", surgeResult.getIsSurge());
            } else {
                object.put("is_surge_hours", 0);
            }
            object.put("pickup_latitude", currentLatLng.latitude);
            object.put("pickup_longitude", currentLatLng.longitude);
            object.put("destination_latitude", destinationLatLng.latitude);
            object.put("destination_longitude", destinationLatLng.longitude);
            ((DriverApi) ApiClient.getDefaultClient().create(DriverApi.class)).getEtaEstimate(DeviceInfo.INSTANCE.buildHeaders(getContext()), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable th) {
                    AppUtils.hideCustomProgressDialog();
                    Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
                }

                @Override
                public void onResponse(Call call, Response apiResponse) {
                    AppUtils.hideCustomProgressDialog();
                    if (DateFormats.getInstance().isSuccessful(apiResponse)) {
                        ETAResponse response = (ETAResponse) apiResponse.body();
                        if (response.isSuccess()) {
                            fareText.setText(numberFormat.format(((ETAResponse) apiResponse.body()).getEstimatedFare()));
                            CurrentTrip.getInstance().setTripType(response.getTripType());
                        } else {
                            fareText.setText(numberFormat.format(0L));
                        }
                    }
                }
            });
        } catch (Exception e) {
            AppUtils.hideCustomProgressDialog();
            Logger.handleException(tag, e);
        }
    }

    /**
     * Fribe pricing path: asks the routes service for distances and durations between the points,
     * with coordinates as "lng,lat", the reverse of fetchDistanceMatrix. The session's distance
     * calculation type must be an integer string. It goes into DistanceDuration, and
     * findMinimumPair yields the distance and duration sent to fetchEta. Missing arrays show a
     * toast.
     */
    private void fetchRoute(LatLng pickupPoint, LatLng destinationPoint) {
        String key = activity.session.getDistanceCalculationType();
        String origin = String.valueOf(pickupPoint.longitude) + ',' + pickupPoint.latitude;
        String destination = String.valueOf(destinationPoint.longitude) + ',' + destinationPoint.latitude;

        HashMap<String, String> params = new HashMap<>();
        params.put("origin_latlng", origin);
        params.put("destination_latlg", destination);
        params.put("annotations", "duration,distance");
        params.put("publishableKey", "YOUR_PUBLISHABLE_KEY");

        ApiClient apiClient = new ApiClient();
        ((DriverApi) apiClient.getClient(FribeConfig.ROUTES_BASE_URL).create(DriverApi.class)).getFribeDistance(params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
                AppUtils.hideCustomProgressDialog();
                Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
            }

            @Override
            public void onResponse(Call call, Response apiResponse) {
                FribeDistanceModel exampleJson2KtKotlin = (FribeDistanceModel) apiResponse.body();
                if (exampleJson2KtKotlin != null) {
                    if (exampleJson2KtKotlin.getDistances() == null || exampleJson2KtKotlin.getDurations() == null) {
                        Toast.makeText(activity, "Fribe distance & duration error", Toast.LENGTH_SHORT).show();
                    } else {
                        int mkey = Integer.parseInt(key);

                        DistanceDuration distanceDuration = new DistanceDuration(exampleJson2KtKotlin.getDistances(), exampleJson2KtKotlin.getDurations(), mkey);
                        Pair pair = DeviceInfo.INSTANCE.findMinimumPair(distanceDuration);
                        Timber.d("ROUTE_DISTANCE_DEBUG:: distance: %s, duration: %s", pair.getFirst(), pair.getSecond());
                        double mDistance = (Double) pair.getFirst();
                        double mDuration = (Double) pair.getSecond();
                        fetchEta(mDistance, mDuration, serviceTypeId);
                    }
                } else {
                    Timber.d("PATH_DEBUG:: Response is null");
                }
            }
        });
    }


    /**
     * Fribe address path: reverse-geocodes "lng,lat" appended to the geocode URL. The formatted
     * address, city and country are joined and cleaned into sourceAddress, cityName and country
     * are kept, and fetchCityInfo and searchPlaces follow as in GeocodeTask.
     */
    private void fetchFribeAddress(Double latitude, Double longitude) {
        String baseUrl = ApiConstants.FRIBE_GEOCODE_URL;
        String coordinates = longitude + "," + latitude;
        String url = baseUrl + coordinates;

        Timber.d("FRIBE_DEBUG:: %s", url);

        ((DriverApi) FribeApiClient.getClient().create(DriverApi.class)).getFribeAddress(url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
                AppUtils.hideCustomProgressDialog();
                Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
            }

            @Override
            public void onResponse(Call call, Response apiResponse) {
                FribePlacesModel exampleJson2KtKotlin2 = (FribePlacesModel) apiResponse.body();
                if (exampleJson2KtKotlin2 != null) {
                    PlaceModel addressComponents = exampleJson2KtKotlin2.getData();
                    if (addressComponents != null) {
                        if (addressComponents.getFormattedAddress() != null) {
                            String pickupAddress = AppUtils.trimAddress(addressComponents.getFormattedAddress()) + "," + addressComponents.getCity() + "," + addressComponents.getCountry();
                            // Removes placeholders left by missing parts; for example, "Main
                            // St,null,Country" becomes "Main St,Country", and any remaining "null"
                            // or "Unnamed" text is dropped too.
                            pickupAddress = pickupAddress.replace(",null", "").replace("null", "").replace("Unnamed", "");
                            sourceAddress = pickupAddress;
                            Timber.d("FRIBE_DEBUG:: pickupAddress: %s", sourceAddress);
                        }

                        // Update source address UI
                        if (sourceAddressText != null) {
                            sourceAddressText.setText(AppUtils.trimAddress(sourceAddress));
                        }

                        // A null city keeps the previous cityName, while country is always
                        // replaced.
                        if (addressComponents.getCity() != null) {
                            cityName = addressComponents.getCity();
                        }

                        country = addressComponents.getCountry();

                        fetchCityInfo(country, cityName, addressComponents.getLatitude(), addressComponents.getLongitude(), null, false);
                        searchPlaces(addressComponents.getCountryCode());
                    }
                } else {
                    Timber.d("FRIBE_PLACE_DEBUG:: Response is null");
                }
            }
        });
    }

    /**
     * Fallback used when the platform Geocoder finds no address: it asks the Google Geocoding API
     * for country, state, district, formatted address and coordinates. cityName prefers the state,
     * then the district, then the country; with no state but a district, for example, the district
     * is used. It then loads city info and sets the place-search country like the other address
     * paths.
     */
    private void reverseGeocode(Location currentLocation) {
        AppUtils.showCustomProgressDialog(activity, "", false, null);
        HashMap<String, String> params = new HashMap<>();
        params.put("latlng", currentLocation.getLatitude() + "," + currentLocation.getLongitude());
        params.put("key", activity.session.getGoogleApiKey());

        ApiClient au = new ApiClient();
        ((DriverApi) au.getClient(ApiConstants.GOOGLE_API_BASE_URL).create(DriverApi.class)).getGoogleGeocode(DeviceInfo.INSTANCE.buildHeaders(getContext()), params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
                AppUtils.hideCustomProgressDialog();
                Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), th);
            }

            @Override
            public void onResponse(Call call, Response apiResponse) {
                AppUtils.hideCustomProgressDialog();
                if (DateFormats.getInstance().isSuccessful(apiResponse)) {
                    try {
                        HashMap<String, String> addressComponents = activity.apiManager.parseGeocode(((ResponseBody) apiResponse.body()).string());
                        if (addressComponents != null) {
                            country = addressComponents.get("country");
                            String state = addressComponents.get("administrative_area_level_1");
                            String city = addressComponents.get("administrative_area_level_2");
                            sourceAddress = addressComponents.get("formatted_address");
                            // Update source address UI
                            if (sourceAddressText != null) {
                                sourceAddressText.setText(AppUtils.trimAddress(sourceAddress));
                            }

                            if (state != null) {
                                cityName = state;
                            } else if (city != null) {
                                cityName = city;
                            } else {
                                cityName = country;
                            }
                            fetchCityInfo(country, cityName, Double.parseDouble(addressComponents.get("lat")), Double.parseDouble(addressComponents.get("lng")), state, false);
                            searchPlaces(addressComponents.get("country_code"));
                        }
                    } catch (IOException e) {
                        AppUtils.hideCustomProgressDialog();
                        Logger.handleThrowable(DriverMapFragment.class.getSimpleName(), e);
                    }
                }
            }
        });
    }

    /**
     * Turns and moves the camera to center with bearing angle at zoomLevel over 2000 ms, only
     * while the camera is locked. followCamera stays false until the move finishes or is
     * cancelled, so frames arriving in the meantime do not start new moves.
     */
    private void animateCamera(float angle, LatLng center) {
        if (cameraLocked) {
            followCamera = false;
            CameraPosition position = CameraPosition.builder(googleMap.getCameraPosition())
                    .bearing(angle)
                    .target(center)
                    .zoom(zoomLevel).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    followCamera = true;
                }

                @Override
                public void onCancel() {
                    followCamera = true;
                }
            });
        }
    }

    /**
     * Checks for an ongoing trip. In parcel mode it looks up the stored active parcel trip and
     * clears the stored id when the lookup succeeds; with no stored id, nothing is sent. Otherwise
     * it loads trips and, when apiManager.parseTrips accepts them and the fragment is attached,
     * switches the activity to its trip screen.
     */
    public void fetchTrips() {
        if (activity.session.isParcelMode()) {

            if (TextUtils.isEmpty(activity.session.getParcelCurrentActiveTrip())) return;
            try {

                tripStatusApi.getParcelCall(activity.session.getParcelCurrentActiveTrip()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable th) {
                        Logger.handleThrowable(MainDrawerActivity.class.getSimpleName(), th);
                    }

                    @Override
                    public void onResponse(Call call, Response apiResponse) {
                        if (!isAdded() || !apiResponse.isSuccessful()) return;

                        activity.session.setParcelCurrentActiveTrip("");
                    }
                });
            } catch (Exception e) {
                Logger.handleException(tag, e);
            }
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("provider_id", activity.session.getProviderId());
                object.put("token", activity.session.getSessionToken());

                ((DriverApi) ApiClient.getDefaultClient().create(DriverApi.class)).getTrips(DeviceInfo.INSTANCE.buildHeaders(getContext()), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable th) {
                        AppUtils.hideCustomProgressDialog();
                        Logger.handleThrowable(MainDrawerActivity.class.getSimpleName(), th);
                    }

                    @Override
                    public void onResponse(Call call, Response apiResponse) {
                        if (DateFormats.getInstance().isSuccessful(apiResponse) && activity.apiManager.parseTrips((TripsResponse) apiResponse.body()) && isAdded()) {
                            activity.showTripFragment();
                        }
                    }
                });
            } catch (JSONException e) {
                AppUtils.hideCustomProgressDialog();
                Logger.handleException(tag, e);
            }
        }
    }

    /**
     * Opens the vehicle form for adding or editing; request code 37 makes onActivityResult reload
     * the vehicle list when the form returns, whatever its result.
     */
    public void openVehicleForm(boolean isAddVehicle, String vehicleId) {
        Intent openForm = new Intent(activity, AddVehicleDetailActivity.class);
        openForm.putExtra("is_add_vehicle", isAddVehicle);
        openForm.putExtra("vehicle_id", vehicleId);
        startActivityForResult(openForm, 37);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Live location callback from MainDrawerActivity: updates currentLatLng, animates the marker
     * with camera following, and shows the speed converted from m/s to km/h (for example, 12.5 m/s
     * shows 45). A NaN speed leaves the last shown value.
     */
    @Override
    public void onLocationUpdate(Location location) {
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        updateCarMarker(location, activity.calculateBearing(activity.lastLocation, location), true);
        float speed = location.getSpeed() * 3.6F;
        if (!Float.isNaN(speed)) {
            speedText.setText(activity.apiManager.decimalFormat.format(speed));
        }
    }

    /** MainDrawerActivity.onNewIntent: a new intent (such as a trip notification) checks for trips. */
    public void handleNewIntent() {
        fetchTrips();
    }

    /**
     * Asks the location tracker for the last known location and centres on it through
     * onLocationUpdated.
     */
    public void moveToCurrentLocation(boolean animate) {
        activity.locationTracker.getLastLocation((OnSuccessListener<Location>) location -> onLocationUpdated(animate, location));
    }

    /**
     * Runs once the child map fragment's map is ready: applies the settings, jumps the camera to
     * the last location without animation, then starts receiving location updates.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        setupMap();
        moveToCurrentLocation(false);
        activity.setLocationListener(this);
    }

    /**
     * Handles the two local broadcasts registered in onStart. The new-trip action checks for
     * trips; the offline action marks the session inactive and shows the offline UI. Both are
     * ignored while the activity is finishing or the fragment is detached.
     */
    private class TripEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (activity.isFinishing() || !isAdded()) return;
            String intentAction = intent.getAction();
            switch (intentAction) {
                case "eber.provider.PROVIDER_HAVE_NEW_TRIP" ->
                        fetchTrips();
                case "android.provider.Telephony.ACTION_PROVIDER_OFFLINE" -> {
                    activity.session.setIsActive(0);
                    updateOnlineState();
                }
            }

        }
    }

    /**
     * Kept as a single instance so subscribeSocket and onDestroyView remove exactly the listener
     * that was added.
     */
    private final Emitter.Listener socketListener = this::onSocketEvent;

    /**
     * Does the wiring that needs both the views and the activity. The loader and currency format
     * come first because setupVehicleList and the dialogs use them, the broadcast parts are
     * prepared for onStart, and the places adapter follows useFribePlaces from onCreateView.
     * Transport mode is reapplied only for active providers with metro enabled. Last, the view
     * model's place results are observed with the activity as lifecycle owner.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        routeLoader = new ProgressDialog(activity);
        numberFormat = activity.configHelper.getCurrencyFormat(activity.session.getCurrencyCode());
        activity.dismissActiveDialog();

        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(this);

        goOnlineButton.setOnClickListener(this);
        targetLocationButton.setOnClickListener(this);
        createTripButton.setOnClickListener(this);

        countryList = activity.apiManager.getCountryList();
        setupBroadcasts();

        cityTypes = new ArrayList<>();
        heatPoints = new ArrayList<>();
        // heatPoints must exist before the handler can trigger fetchHeatMapData.
        initHeatMapHandler();

        if (useFribePlaces) {
            fribePlacesAdapter = new FribeAutocompleteAdapter(activity, placesViewModel);
        } else {
            googlePlacesClient = new PlaceAutocompleteAdapter(activity);
        }

        actionButton.setOnClickListener(this);
        setupBottomSheet();
        addVehicleButton.setOnClickListener(this);

        goOfflineButton.setOnClickListener(this);

        paymentTab.setOnClickListener(this);
        earningTab.setOnClickListener(this);
        drawerButton.setOnClickListener(this);
        metroBackButton.setOnClickListener(this);
        createRouteButton.setOnClickListener(this);
        transportButton.setOnClickListener(this);
        qrButton.setOnClickListener(this);
        subscribeSocket();

        if (Objects.equals(metroMode, ShowMetroTypeEnum.YES.name())) {
            setupTransportList();
            if (1 == activity.session.getIsActive()) {
                if (activity.session.getCurrentMode() != null) {
                    updateTransportMode(activity.session.getCurrentMode());
                }
            }
        } else {
            showMetroDashboardIfNeeded();
        }

        setupVehicleList();
        // Checks at once whether a trip is already running when the screen is built.
        fetchTrips();

        cameraFocusButton.setOnClickListener(view -> toggleCameraLock(view));

        placesViewModel.getTextSearchResult().observe(activity, result -> handleTextSearchResult((Result) result));
        placesViewModel.getFindPlaceResult().observe(activity, result -> handleFindPlaceResult((Result) result));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 37) {
            loadVehicles();
        }
    }

    /**
     * Dispatches clicks from the fragment's views and the create-trip dialog by id. Going online
     * needs location permission and an inactive session; going offline needs an active session and
     * isOnline. The notice button opens actionIntent or expands the sheet. Ride now sends only
     * when the form validates and no request is pending. Create trip needs GPS turned on before it
     * reads the last location.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddVehicle:
                openVehicleForm(true, null);
                return;

            case R.id.btnCreateRoute:
                openMetroRoutes();
                return;

            case R.id.ivTargetLocation:
                if (googleMap != null && activity.checkLocationPermission()) {
                    moveToCurrentLocation(true);
                }
                return;

            case R.id.icon_drawer:
                activity.openDrawer();
                return;

            case R.id.paymentTab:
                activity.openPayment();
                return;

            case R.id.earningTab:
                activity.openEarnings();
                return;

            case R.id.btnGoOnlineDialog:
                if (activity.checkLocationPermission() && 0 == activity.session.getIsActive()) {
                    setProviderActive(1);
                }
                return;

            case R.id.btnGoOffline:
                if (1 == activity.session.getIsActive() && isOnline) {
                    setProviderActive(0);
                }
                return;

            case R.id.btnAction:
                if (actionIntent != null) {
                    activity.startActivity(actionIntent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                return;

            case R.id.ivClearTextDestAddress:
                destinationInput.getText().clear();
                fareText.setText(numberFormat.format(0L));
                return;

            case R.id.ivCloseTripDialog:
                createTripButton.setImageResource(R.drawable.btn_initiate_trip);
                closeCreateTripDialog();
                return;

            case R.id.clickableTransportButton:
                transportTypeList.setVisibility(View.VISIBLE);
                return;

            case R.id.btn_metro_back:
                transportTypeList.setVisibility(View.GONE);
                return;

            case R.id.llRideNow:
                if (validateRideForm() && !rideRequestPending) {
                    rideRequestPending = true;
                    requestRide();
                }
                return;

            case R.id.llCreateTrip:
                if (AppUtils.isGpsEnabled(activity)) {
                    activity.locationTracker.getLastLocation((OnSuccessListener<Location>) location -> onCreateTripLocation(location));
                } else {
                    AppUtils.showToast(activity.getResources().getString(R.string.msg_gps_enable), getActivity());
                }
                return;
            case R.id.btnQR:
                QrScannerActivity.launch(requireContext());
                return;
            default:
                return;
        }
    }

    /**
     * Inflates the layout and binds views. useFribePlaces and the places view model are set here
     * because onActivityCreated depends on both; the view model is scoped to this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);

        useFribePlaces = activity.session.getPlacesProvider().equalsIgnoreCase(PlacesProvider.FRIBE.name());
        placesViewModel = (FribePlacesViewModel) new ViewModelProvider(this).get(FribePlacesViewModel.class);

        goOnlineLayout = (RelativeLayout) view.findViewById(R.id.llGoOnLine);
        goOnlineButton = (RelativeLayout) view.findViewById(R.id.btnGoOnlineDialog);
        targetLocationButton = (ImageView) view.findViewById(R.id.ivTargetLocation);
        carDetailsLayout = (FrameLayout) view.findViewById(R.id.llCarDetails);
        carImage = (ImageView) view.findViewById(R.id.ivCarImage);
        createTripButton = (ImageView) view.findViewById(R.id.llCreateTrip);
        carNameText = (MyFontTextViewMedium) view.findViewById(R.id.tvCarName);
        plateNoText = (TextView) view.findViewById(R.id.tvCarPlateNo);
        carTypeText = (TextView) view.findViewById(R.id.tvCarType);
        walletTag = (TextView) view.findViewById(R.id.tvTagWallet);
        notApprovedLayout = (RelativeLayout) view.findViewById(R.id.llNotApproved);
        adminMessage = (MyFontTextView) view.findViewById(R.id.tvAdminMessage);
        speedText = (MyFontTextView) view.findViewById(R.id.tvSpeed);
        actionButton = (MyFontButton) view.findViewById(R.id.btnAction);
        vehicleTagLayout = (RelativeLayout) view.findViewById(R.id.llVehicleTag);
        addVehicleButton = (ImageView) view.findViewById(R.id.btnAddVehicle);
        vehicleRecycler = (RecyclerView) view.findViewById(R.id.rcvSelectVehicle);
        goOfflineButton = (LinearLayout) view.findViewById(R.id.btnGoOffline);
        progressIndicator = (LinearProgressIndicator) view.findViewById(R.id.progress);
        blackView = (LinearLayout) view.findViewById(R.id.llBlackView);
        sheetArrow = (ImageView) view.findViewById(R.id.sheetArrow);
        paymentTab = (RelativeLayout) view.findViewById(R.id.paymentTab);
        earningTab = (RelativeLayout) view.findViewById(R.id.earningTab);
        sheetHeading = (TextView) view.findViewById(R.id.sheetHeading);
        offlineButton = (ImageView) view.findViewById(R.id.offlineImage);
        drawerButton = (ImageView) view.findViewById(R.id.icon_drawer);
        cameraFocusButton = (ImageView) view.findViewById(R.id.cameraFocus);
        simpleTransportLayout = (RelativeLayout) view.findViewById(R.id.simpleTransportButton);
        transportButton = (RelativeLayout) view.findViewById(R.id.clickableTransportButton);
        transportIcon = (ImageView) view.findViewById(R.id.transportIcon);
        transportText = (TextView) view.findViewById(R.id.transportText);
        metroHomeLayout = (RelativeLayout) view.findViewById(R.id.llMetroHome);
        normalHeader = (LinearLayout) view.findViewById(R.id.normalHeader);
        metroHeader = (LinearLayout) view.findViewById(R.id.metroHeader);
        metroBackButton = (ImageView) view.findViewById(R.id.btn_metro_back);
        transportRecycler = (RecyclerView) view.findViewById(R.id.rvTransportMode);
        transportTypeList = (RelativeLayout) view.findViewById(R.id.llTransportTypeList);
        createRouteButton = (Button) view.findViewById(R.id.btnCreateRoute);
        qrButton = view.findViewById(R.id.btnQR);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
    }

    /**
     * Removes the socket listener added in subscribeSocket and clears all map objects. carMarker
     * is dropped so the next fix creates a new marker on the map.
     */
    @Override
    public void onDestroyView() {
        SocketManager manager = SocketManager.getInstance(activity.session.getProviderId());
        if (manager != null) {
            manager.getSocket().off(String.format("%s", SocketManager.NOTIFICATION_EVENT), socketListener);
        }
        if (googleMap != null) {
            googleMap.clear();
            carMarker = null;
        }

        if (mapHelper != null) {
            mapHelper = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The root view takes focus so backKeyListener receives back presses. Heat-map refresh starts
     * when the session enables it, with heatMapLoaded reset so the first data builds a new
     * overlay; otherwise any overlay is removed. The traffic layer follows the session setting
     * once the map exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(backKeyListener);
        Timber.d("HEAT_MAP_DEBUG:: isHeatMapOn: %s", activity.session.isHeatMap());
        if (activity.session.isHeatMap()) {
            heatMapLoaded = false;
            startHeatMapRefresh();
        } else {
            clearHeatMap();
        }

        boolean cameraLock = activity.session.isTrafficEnabled();
        if(googleMap != null) {
            googleMap.setTrafficEnabled(cameraLock);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Marks the session as not in a trip and not on the trip screen, reattaches the location and
     * status listeners, and reloads provider details. It checks trips when opened from a
     * notification, then registers the trip receiver prepared in onActivityCreated.
     */
    @Override
    public void onStart() {
        super.onStart();
        activity.setLocationListener(this);
        activity.session.setIsInTrip(false);
        activity.session.setIsTripAccepted(false);
        activity.session.setIsTripScreenVisible(false);
        activity.session.setTripStartTime(0L);
        activity.setStatusListener(this);
        loadProviderDetails();
        Bundle args = getArguments();
        if(args != null) {
            boolean isFromNotification = args.getBoolean("is_from_notification");
            if(isFromNotification) {
                fetchTrips();
            }
        }

        broadcastManager.registerReceiver(tripReceiver, tripIntentFilter);
    }

    /**
     * Stops the heat-map scheduler, which can wait up to 120 seconds for it to finish, then
     * unregisters the receiver and the status listener.
     */
    @Override
    public void onStop() {
        stopHeatMapRefresh();
        broadcastManager.unregisterReceiver(tripReceiver);
        activity.setStatusListener(null);
        super.onStop();
    }

    /**
     * Asks the server to set is_active to newStatus, then stores the server's returned value and
     * refreshes the online UI from it. When the provider becomes active, the
     * background-restriction offer can follow; server errors show as toasts.
     */
    public void setProviderActive(int newStatus) {
        JSONObject object = new JSONObject();
        AppUtils.showCustomProgressDialog(activity, getResources().getString(R.string.msg_loading), false, null);
        try {
            object.put("provider_id", activity.session.getProviderId());
            object.put("token", activity.session.getSessionToken());
            object.put("is_active", newStatus);
            ((DriverApi) ApiClient.getDefaultClient().create(DriverApi.class)).toggleProviderState(DeviceInfo.INSTANCE.buildHeaders(getContext()), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable th) {
                    AppUtils.hideCustomProgressDialog();
                    Logger.handleThrowable(MainDrawerActivity.class.getSimpleName(), th);
                }

                @Override
                public void onResponse(Call call, Response apiResponse) {
                    AppUtils.hideCustomProgressDialog();
                    if (DateFormats.getInstance().isSuccessful(apiResponse)) {
                        if (((IsSuccessResponse) apiResponse.body()).isSuccess()) {
                            activity.session.setIsActive(((IsSuccessResponse) apiResponse.body()).getIsActive());
                            updateOnlineState();
                            if(((IsSuccessResponse) apiResponse.body()).getIsActive() == 1) {
                                checkBackgroundRestriction();
                            }
                        } else {
                            AppUtils.showErrorToast(((IsSuccessResponse) apiResponse.body()).getErrorCode(), activity);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            AppUtils.hideCustomProgressDialog();
            Logger.handleException(tag, e);
        }
    }

    /**
     * Status from MainDrawerActivity: true checks for trips, false only closes the progress
     * dialog.
     */
    @Override
    public void onStatusChanged(boolean status) {
        if (status) {
            fetchTrips();
        } else {
            AppUtils.hideCustomProgressDialog();
        }
    }

    /**
     * Starts a single-thread scheduler that posts a message to heatMapHandler at once, then 30
     * seconds after each post finishes. heatMapRunning stops a second scheduler from starting.
     */
    public void startHeatMapRefresh() {
        if (!heatMapRunning) {
            heatMapScheduler = Executors.newSingleThreadScheduledExecutor();
            heatMapScheduler.scheduleWithFixedDelay(new Runnable() {

                @Override
                public void run() {
                    Message msg = heatMapHandler.obtainMessage();
                    heatMapHandler.sendMessage(msg);
                }
            }, 0, 30, TimeUnit.SECONDS);

            heatMapRunning = true;
        }
    }

    /**
     * Stops and releases the current player when the fragment is destroyed.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * Shuts the scheduler down and waits up to 60 seconds, then forces it and waits up to 60 more;
     * an interruption forces it and restores the interrupt flag. Skipped when not running or when
     * the fragment is detached, in which case heatMapRunning stays true.
     */
    public void stopHeatMapRefresh() {
        if (heatMapRunning && isAdded()) {
            heatMapScheduler.shutdown();
            try {
                if (!heatMapScheduler.awaitTermination(60, TimeUnit.SECONDS)) {
                    heatMapScheduler.shutdownNow();
                    if (!heatMapScheduler.awaitTermination(60, TimeUnit.SECONDS)) {
                        Logger.logError(tag, "Pool did not terminate");
                    }
                }
            } catch (InterruptedException e) {
                Logger.handleException(tag, e);
                heatMapScheduler.shutdownNow();
                Thread.currentThread().interrupt();
            }
            heatMapRunning = false;
        }
    }

    /**
     * Resolves activity.location to an address with the platform Geocoder off the main thread.
     * onPreExecute copies the coordinates on the main thread, and doInBackground looks up one
     * address in US English. onPostExecute either fills the source address and city and calls
     * fetchCityInfo and searchPlaces, or falls back to reverseGeocode when nothing was found. A
     * null location leaves the coordinates at 0,0.
     */
    protected class GeocodeTask extends AsyncTask {

        double latitude;
        double longitude;

        protected Address geocodeLocation(String... uri) {
            Geocoder geocoder = new Geocoder(activity, new Locale("en", "US"));

            try {
                List<Address> maybeAddress = geocoder.getFromLocation(latitude, longitude, 1);
                if (maybeAddress != null && !maybeAddress.isEmpty()) {
                    return maybeAddress.get(0);
                }
            } catch (IOException e) {
                Logger.handleException(tag, e);
            }
            return null;
        }

        protected void onAddressResolved(Address address) {
            StringBuilder strAddressBuilder = new StringBuilder();
            if (address != null) {
                String city = address.getSubAdminArea();
                country = address.getCountryName();
                if (address.getMaxAddressLineIndex() > 0) {
                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        strAddressBuilder.append(address.getAddressLine(i));
                        strAddressBuilder.append(",");
                        strAddressBuilder.append("\n");
                    }
                    strAddressBuilder.append(address.getCountryName());
                } else {
                    strAddressBuilder.append(address.getAddressLine(0));
                }

                String temp = strAddressBuilder.toString();
                sourceAddress = temp.replace(",null", "").replace("null", "").replace("Unnamed", "");

                // Update source address UI
                if (sourceAddressText != null) {
                    sourceAddressText.setText(AppUtils.trimAddress(sourceAddress));
                }

                // cityName prefers the locality, then the sub-admin area, then the admin area; the
                // sub-admin area is also sent separately as the city argument.
                if (address.getLocality() != null) {
                    cityName = address.getLocality();
                } else if (address.getSubAdminArea() != null) {
                    cityName = address.getSubAdminArea();
                } else {
                    cityName = address.getAdminArea();
                }

                fetchCityInfo(country, cityName, address.getLatitude(), address.getLongitude(), city, false);
                searchPlaces(address.getCountryCode());
            } else {
                // When the Geocoder returns no address, for example no result or an I/O error, the
                // lookup falls back to reverseGeocode with the same location.
                reverseGeocode(activity.location);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return geocodeLocation((String[]) params);
        }

        @Override
        protected void onPostExecute(Object address) {
            onAddressResolved((Address) address);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Location loc = activity.location;
            if (loc != null) {
                latitude = loc.getLatitude();
                longitude = activity.location.getLongitude();
            }
        }
    }

}
