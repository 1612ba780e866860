/*
 * Shows the invoice of the trip that just ended. Once the host activity is created, it posts the
 * trip id, session token and provider id to the trip-status endpoint behind a progress dialog. A
 * successful answer saves the rider, stores the trip's time, distance and unit in CurrentTrip, and
 * fills the list with invoice rows in the session's currency format. The next button hands over to
 * the activity's feedback screen.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.models.responsemodels.TripStatusResponse;
import com.zalranix.driver.models.singleton.CurrentTrip;

import org.json.JSONException;
import org.json.JSONObject;

import adapters.InvoiceAdapter;
import api2.ApiClient;
import api2.DateFormats;
import api2.DriverApi;
import app.utils2.ConfigHelper;
import app.utils2.DeviceInfo;
import app.utils2.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.DialogUtils;

/**
 * End-of-trip invoice: loads the finished trip, lists its invoice rows and goes on to rating.
 */
public class InvoiceFragment extends BaseDrawerFragment {
    /**
     * Set in onCreateView; it gets an adapter only when the status request succeeds, and otherwise
     * stays empty.
     */
    private RecyclerView invoiceList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice, container, false);
        invoiceList = view.findViewById(R.id.rcvInvoice);
        invoiceList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is the click listener, so presses reach onClick below.
        view.findViewById(R.id.btnInvoiceNext).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", activity.session.getTripId());
            jsonObject.put("token", activity.session.getSessionToken());
            jsonObject.put("provider_id", activity.session.getProviderId());
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with the fields set so far.
            Logger.logException(tag, e);
        }
        // The driver cannot cancel it; each of the two callbacks hides it.
        DialogUtils.showProgressDialog(activity, getString(R.string.msg_loading), false, null);
        ApiClient.getClient().create(DriverApi.class).getTripStatus(DeviceInfo.INSTANCE.buildHeaders(getContext()),
                ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<TripStatusResponse>() {
            @Override
            public void onResponse(Call<TripStatusResponse> call, Response<TripStatusResponse> response) {
                DialogUtils.hideProgressDialog();
                // isAdded guards against a fragment that was detached while the request ran, since
                // the rest touches its views and activity. The answer also needs a 2xx status with
                // a body and its own success flag.
                if (isAdded() && DateFormats.getInstance().isSuccessful(response) && response.body().isSuccess()) {
                    TripStatusResponse status = response.body();
                    // The finished trip's rider and totals, for the rating screen that follows.
                    activity.apiManager.saveUser(status.getUser());
                    CurrentTrip.getInstance().setTotalTime(status.getTrip().getTotalTime());
                    CurrentTrip.getInstance().setTotalDistance(status.getTrip().getTotalDistance());
                    CurrentTrip.getInstance().setUnit(status.getTrip().getUnit());
                    invoiceList.setAdapter(new InvoiceAdapter(DateFormats.getInstance().getInvoiceItems(activity, status.getTrip(),
                            status.getTripService(), ConfigHelper.getInstance(activity).getCurrencyFormat(activity.session.getCurrencyCode()))));
                }
            }

            @Override
            public void onFailure(Call<TripStatusResponse> call, Throwable t) {
                DialogUtils.hideProgressDialog();
                // On failure nothing but the log records it; the list stays empty and the next
                // button still works.
                Logger.logThrowable(tag, t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnInvoiceNext) {
            activity.showFeedback();
        }
    }
}
