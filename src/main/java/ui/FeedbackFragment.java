/*
 * Post-trip rating screen: it shows the trip's time in minutes and its distance with unit, the
 * trip user's name and profile photo, and a map centered on the device's last known location. Done
 * with a non-zero rating sends provider id, trip id, review text, token and rating to the rating
 * endpoint. Cancel, or an accepted rating, clears the current trip and returns the activity to its
 * map fragment. The embedded map view gets the fragment's lifecycle calls forwarded by hand, and
 * its asynchronous setup ends in onMapReady, which recenters the camera and applies the dark style
 * at night.
 */
package ui;

import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.zalranix.captain.R;
import com.zalranix.driver.MainDrawerActivity;
import com.zalranix.driver.components.CustomEventMapView;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;
import com.zalranix.driver.models.singleton.CurrentTrip;

import api2.ApiClient;
import api2.DateFormats;
import api2.DriverApi;

import app.utils2.DeviceInfo;
import utils.DialogUtils;
import com.bumptech.glide.Glide;
import app.utils2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MapStyleOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class FeedbackFragment extends BaseDrawerFragment implements OnMapReadyCallback {
    private Button cancelButton;
    private MyFontEdittextView commentInput;
    private TextView distanceView;
    private TextView driverNameView;
    private ImageView driverImageView;
    private Button doneButton;
    private CustomEventMapView mapView;
    private RatingBar ratingBar;
    private TextView timeView;

    /**
     * Stores the result on the activity even when it is null, so a failed lookup also clears
     * activity.location. With a location the camera centers on it at zoom 17, animated or instant
     * as the flag says; without one a not-found toast is shown.
     */
    private void moveCamera(boolean withAnimation, GoogleMap googleMap, Location lastLocation) {
        MainDrawerActivity mainDrawerActivity = this.activity;
        mainDrawerActivity.location = lastLocation;
        if (mainDrawerActivity.location != null) {
            LatLng pos = new LatLng(this.activity.location.getLatitude(), this.activity.location.getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(pos).zoom(17.0f).build();
            if (withAnimation) {
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else {
            DialogUtils.showToast(mainDrawerActivity.getResources().getString(R.string.text_location_not_found), this.activity);
        }
    }

    /**
     * Asynchronous: moveCamera runs later from the tracker's success listener, with the flag and
     * map captured here.
     */
    public void fetchLocation(boolean withAnimation, GoogleMap googleMap) {
        this.activity.locationTracker.getLastLocation((OnSuccessListener<Location>) location -> moveCamera(withAnimation, googleMap, location));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        fetchLocation(true, googleMap);
        // Night mode uses the dark map style
        if ((getResources().getConfiguration().uiMode & 48) == 32) {
            try {
                // setMapStyle returns false when the style JSON cannot be parsed; both this and a
                // missing resource are only logged, and the map keeps its default style.
                if (!googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.mapstyle_night))) {
                    Timber.e("MapStyleDebug:: Style parsing failed.");
                }
            } catch (Resources.NotFoundException exception) {
                Timber.e("MapStyleDebug:: Can't find style. Error: %s", exception);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Fills the text views from the trip data, then starts the map; the views were found in
        // onCreateView, which runs earlier.
        super.onActivityCreated(savedInstanceState);
        TextView textView = this.timeView;
        // The trip time is formatted with the shared decimal format and followed by the minutes
        // unit text.
        textView.setText(this.activity.apiManager.decimalFormat.format(CurrentTrip.getInstance().getTime()) + " " + this.activity.getResources().getString(R.string.text_unit_mins));
        TextView textView2 = this.distanceView;
        textView2.setText(this.activity.apiManager.decimalFormat.format(CurrentTrip.getInstance().getDistance()) + " " + DialogUtils.getDistanceUnitText(this.activity, CurrentTrip.getInstance().getUnit()));
        // Glide requests a 200 by 200 image, shows the placeholder while loading and on error, and
        // skips the fade animation.
        if (this.driverImageView.getContext() != null) {
            Glide.with(this.driverImageView.getContext()).load(this.activity.currentTrip.getUserProfileImage()).placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).override(200, 200).dontAnimate().into(this.driverImageView);
        }
        TextView textView3 = this.driverNameView;
        textView3.setText(this.activity.currentTrip.getUserFirstName() + " " + this.activity.currentTrip.getUserLastName());
        this.doneButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        // MapView needs onCreate before getMapAsync; onMapReady is then called on this fragment.
        this.mapView.onCreate(savedInstanceState);
        this.mapView.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView does not follow the fragment lifecycle by itself, so resume, pause and destroy
        // are forwarded here.
        this.mapView.onResume();
    }

    @Override
    public void onPause() {
        // Pause is forwarded before the fragment's own pause, the reverse of the order in
        // onResume.
        this.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map view belongs to this view hierarchy, so it is destroyed with the view rather
        // than the fragment.
        this.mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Cancel skips rating and drops the trip; Done needs a rating above zero, otherwise it
        // only shows a toast; any other view is ignored.
        int id = v.getId();
        if (id != R.id.btnFeedBackCancel) {
            if (id != R.id.btnFeedBackDone) {
                return;
            }
            if (this.ratingBar.getRating() != 0.0f) {
                submitFeedback();
                return;
            } else {
                DialogUtils.showToast(this.activity.getResources().getString(R.string.msg_give_ratting), this.activity);
                return;
            }
        }
        this.activity.currentTrip.clearData();
        // isAdded stops the fragment switch once this fragment has left its activity.
        if (isAdded()) {
            this.activity.showMapFragment(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        this.mapView = (CustomEventMapView) view.findViewById(R.id.mapView);
        this.distanceView = (TextView) view.findViewById(R.id.tvTripDistance);
        this.timeView = (TextView) view.findViewById(R.id.tvTripTime);
        this.driverImageView = (ImageView) view.findViewById(R.id.ivDriverImage);
        this.commentInput = (MyFontEdittextView) view.findViewById(R.id.etComment);
        this.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        this.driverNameView = (TextView) view.findViewById(R.id.tvDriverFullName);
        this.doneButton = (Button) view.findViewById(R.id.btnFeedBackDone);
        this.cancelButton = (Button) view.findViewById(R.id.btnFeedBackCancel);
        return view;
    }

    /**
     * The progress dialog is hidden in both callbacks and in the JSON error branch.
     */
    public void submitFeedback() {
        JSONObject jsonObject = new JSONObject();
        DialogUtils.showProgressDialog(this.activity, this.activity.getResources().getString(R.string.msg_waiting_for_ratting), false, null);
        try {
            jsonObject.accumulate("provider_id", this.activity.session.getProviderId());
            jsonObject.accumulate("trip_id", this.activity.session.getTripId());
            jsonObject.accumulate("review", this.commentInput.getText().toString());
            jsonObject.accumulate("token", this.activity.session.getSessionToken());
            // Rating goes in as a boxed Float taken from the rating bar.
            jsonObject.accumulate("rating", Float.valueOf(this.ratingBar.getRating()));
            ((DriverApi) ApiClient.getClient().create(DriverApi.class)).giveRating(DeviceInfo.INSTANCE.buildHeaders(getContext()), ApiClient.toRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    DialogUtils.hideProgressDialog();
                    Logger.logThrowable(FeedbackFragment.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> apiResponse) {
                    DialogUtils.hideProgressDialog();
                    // A reply that DateFormats does not judge successful is dropped after the
                    // dialog is hidden.
                    if (DateFormats.getInstance().isSuccessful(apiResponse)) {
                        if (((IsSuccessResponse) apiResponse.body()).isSuccess()) {
                            FeedbackFragment.this.activity.currentTrip.clearData();
                            // The trip is cleared even if the fragment has left its activity; only
                            // the screen switch needs isAdded.
                            if (FeedbackFragment.this.isAdded()) {
                                FeedbackFragment.this.activity.showMapFragment(false);
                                return;
                            }
                            return;
                        }
                        // On a refused rating the screen stays open with the entered rating and
                        // review.
                        DialogUtils.showErrorToast(((IsSuccessResponse) apiResponse.body()).getErrorCode(), FeedbackFragment.this.activity);
                    }
                }
            });
        } catch (JSONException e) {
            DialogUtils.hideProgressDialog();
            Logger.logException(this.tag, e);
        }
    }
}
