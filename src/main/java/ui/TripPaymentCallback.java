/*
 * Handles the reply to a trip payment request from TripFragment. On a reply DateFormats judges
 * successful it clears stored locations, then waiting times, and only then checks the body:
 * success calls TripFragment.onTripReady, while anything else toasts the error code when a body
 * exists and turns the job slider red with the collect-payment text. Failures only hide the
 * progress dialog and log.
 */
package ui;

import androidx.core.content.ContextCompat;

import com.zalranix.captain.R;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;

import api2.DateFormats;

import driver.location.LocationStore;

import utils.DialogUtils;
import app.utils2.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TripPaymentCallback implements Callback<IsSuccessResponse> {
    final TripFragment tripFragment;

    TripPaymentCallback(TripFragment tripFragment) {
        this.tripFragment = tripFragment;
    }

    private void handlePaymentResponse(Response<IsSuccessResponse> response) {
        // The trip timestamp is reset to 0 whatever the outcome.
        this.tripFragment.activity.session.setTripTimestamp(0L);
        if (response.body() != null && ((IsSuccessResponse) response.body()).isSuccess()) {
            TripFragment.onTripReady(this.tripFragment);
            return;
        }
        if (response.body() != null) {
            DialogUtils.showErrorToast(((IsSuccessResponse) response.body()).getErrorCode(), this.tripFragment.activity);
        }
        TripFragment.getJobSlider(this.tripFragment).setText(this.tripFragment.activity.getResources().getString(R.string.collect_trip_payment));
        TripFragment.getJobSlider(this.tripFragment).setIconColor(ContextCompat.getColor(this.tripFragment.activity, R.color.color_red_3));
        TripFragment.getJobSlider(this.tripFragment).setOuterColor(ContextCompat.getColor(this.tripFragment.activity, R.color.color_red_3));
    }

    private void handleResponseAsync(final Response<IsSuccessResponse> response) {
        // Runs once clearLocations completes; handlePaymentResponse waits for the waiting times to
        // be cleared.
        LocationStore.getInstance(this.tripFragment.activity).clearWaitingTimes(() -> handlePaymentResponse(response));
    }

    @Override
    public void onFailure(Call<IsSuccessResponse> call, Throwable error) {
        DialogUtils.hideProgressDialog();
        Logger.logThrowable(TripFragment.class.getSimpleName(), error);
    }

    @Override
    public void onResponse(Call<IsSuccessResponse> call, final Response<IsSuccessResponse> response) {
        DialogUtils.hideProgressDialog();
        if (DateFormats.getInstance().isSuccessful(response)) {
            LocationStore.getInstance(this.tripFragment.activity).clearLocations(() -> handleResponseAsync(response));
        }
    }
}
