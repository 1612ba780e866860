/*
 * Shows a driver's earnings for one day: it loads today's figures on start, and picking a date
 * from the date view reloads them. loadEarnings posts provider id, session token and the day as
 * yyyy-MM-dd to the daily-earning endpoint. On a successful reply the anonymous callback refills
 * the three shared lists, rebuilds the three RecyclerView adapters and writes the day's total.
 * Views come from onCreateView, while the host EarningActivity, calendar and lists are set in
 * onActivityCreated, which must run before any load or date update.
 */
package ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.EarningActivity;
import com.zalranix.driver.models.responsemodels.EarningResponse;

import adapters.AnalyticAdapter;
import adapters.EarningAdapter;
import adapters.TripsEarningAdapter;

import api2.ApiClient;
import api2.DriverApi;

import app.utils2.DeviceInfo;
import utils.DialogUtils;
import app.utils2.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyEarningFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in onActivityCreated and kept for the fragment's life; each successful load clears
     * it in place and hands it to a new adapter.
     */
    private ArrayList analyticItems;
    /**
     * Holds the selected day; onDateSelected clears it before setting the picked date.
     */
    private Calendar calendar;
    /**
     * Today's day of month, month and year, captured once in onActivityCreated. The date picker
     * always opens on these, the month being zero-based as both Calendar and DatePickerDialog
     * expect.
     */
    private int dayOfMonth;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    public TextView dateView;
    private LinearLayout dataLayout;
    private EarningActivity earningActivity;
    private ArrayList orderEarnings;
    private RecyclerView orderEarningList;
    private RecyclerView ordersList;
    private RecyclerView analyticList = null;
    public TextView totalView = null;
    /**
     * Replaced wholesale by the reply's trips on each successful load.
     */
    private List trips = null;
    private int month = 0;
    private int year = 0;

    /**
     * Static accessors like this one let the anonymous callback in loadEarnings reach private
     * fields and methods; they only forward.
     */
    static EarningActivity getEarningActivity(DailyEarningFragment fragment) {
        return fragment.earningActivity;
    }

    static LinearLayout getDataLayout(DailyEarningFragment fragment) {
        return fragment.dataLayout;
    }

    static List getTrips(DailyEarningFragment fragment) {
        return fragment.trips;
    }

    static void setupAnalytics(DailyEarningFragment fragment) {
        fragment.setupAnalytics();
    }

    static void setupOrderEarnings(DailyEarningFragment fragment) {
        fragment.setupOrderEarnings();
    }

    static void setupTripList(DailyEarningFragment fragment) {
        fragment.setupTripList();
    }

    /**
     * Runs after every successful load. The divider is added only when none exists, so repeated
     * loads do not stack dividers, while the layout manager and adapter are replaced each time.
     */
    private void setupAnalytics() {
        this.analyticList.setLayoutManager(new GridLayoutManager(this.earningActivity, 2, 1, false));
        if (this.analyticList.getItemDecorationCount() == 0) {
            this.analyticList.addItemDecoration(new DividerItemDecoration(this.earningActivity, 0));
        }
        this.analyticList.setAdapter(new AnalyticAdapter(this.analyticItems));
        this.analyticList.setNestedScrollingEnabled(false);
    }

    private void setupOrderEarnings() {
        this.orderEarningList.setLayoutManager(new LinearLayoutManager(this.earningActivity));
        this.orderEarningList.setAdapter(new EarningAdapter(this.orderEarnings));
        this.orderEarningList.setNestedScrollingEnabled(false);
    }

    /**
     * Same single-divider guard as setupAnalytics; the adapter also receives the activity.
     */
    private void setupTripList() {
        this.ordersList.setLayoutManager(new LinearLayoutManager(this.earningActivity));
        if (this.ordersList.getItemDecorationCount() == 0) {
            this.ordersList.addItemDecoration(new DividerItemDecoration(this.earningActivity, 1));
        }
        this.ordersList.setAdapter(new TripsEarningAdapter(this.earningActivity, this.trips));
        this.ordersList.setNestedScrollingEnabled(false);
    }

    /**
     * DatePickerDialog callback. clear() wipes the old time of day, so the calendar holds the
     * picked day with zeroed time fields, and that one instant is both shown and sent.
     */
    private void onDateSelected(DatePicker datePicker, int year, int month, int dayOfMonth) {
        this.calendar.clear();
        this.calendar.set(year, month, dayOfMonth);
        updateDateText(this.calendar.getTime());
        loadEarnings(this.calendar.getTime());
    }

    /**
     * Opens on the day captured at creation; the choice reaches onDateSelected through
     * dateSetListener.
     */
    private void showDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this.earningActivity, this.dateSetListener, this.year, this.month, this.dayOfMonth);
        // Dates in the future cannot be picked
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePickerDialog.show();
    }

    /** Shows the day a week bar was tapped for; EarningActivity.updateDayDate then loads it. */
    public void setDate(Date date) {
        this.calendar.setTime(date);
        updateDateText(date);
    }

    static ArrayList getOrderEarnings(DailyEarningFragment fragment) {
        return fragment.orderEarnings;
    }

    static ArrayList getAnalyticItems(DailyEarningFragment fragment) {
        return fragment.analyticItems;
    }

    /**
     * The progress dialog shown here is hidden in onFailure, at the start of onResponse, and in
     * the JSON error branch.
     */
    public void loadEarnings(Date date) {
        DialogUtils.showProgressDialog(this.earningActivity, "", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("provider_id", this.earningActivity.session.getProviderId());
            jsonObject.accumulate("token", this.earningActivity.session.getSessionToken());
            // Only the calendar day is sent; any time of day in the Date is dropped by the
            // yyyy-MM-dd pattern.
            jsonObject.accumulate("date", this.earningActivity.apiManager.getDateFormat("yyyy-MM-dd").format(date));
            ((DriverApi) ApiClient.getClient().create(DriverApi.class)).getDailyEarning(DeviceInfo.INSTANCE.buildHeaders(getContext()), ApiClient.toRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.hideProgressDialog();
                    Logger.logThrowable(EarningActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call call, Response apiResponse) {
                    DialogUtils.hideProgressDialog();
                    // A non-2xx reply does nothing beyond hiding the dialog, so the previous
                    // figures and visibility remain.
                    if (apiResponse.isSuccessful()) {
                        EarningResponse earningResponse = (EarningResponse) apiResponse.body();
                        if (earningResponse.isSuccess()) {
                            // Lists are cleared before refilling so no item from the previous day
                            // survives; order earnings and analytic items are passed to
                            // parseEarning together with the reply.
                            DailyEarningFragment.getOrderEarnings(DailyEarningFragment.this).clear();
                            DailyEarningFragment.getAnalyticItems(DailyEarningFragment.this).clear();
                            DailyEarningFragment.getTrips(DailyEarningFragment.this).clear();
                            DailyEarningFragment.getTrips(DailyEarningFragment.this).addAll(earningResponse.getTrips());
                            // Used only for its currency symbol in the total below.
                            NumberFormat numberFormat = DailyEarningFragment.getEarningActivity(DailyEarningFragment.this).configHelper.getCurrencyFormat(DailyEarningFragment.getEarningActivity(DailyEarningFragment.this).session.getCurrencyCode());
                            DailyEarningFragment.getEarningActivity(DailyEarningFragment.this).apiManager.parseEarning(earningResponse, DailyEarningFragment.getOrderEarnings(DailyEarningFragment.this), DailyEarningFragment.getAnalyticItems(DailyEarningFragment.this), false, DailyEarningFragment.getEarningActivity(DailyEarningFragment.this));
                            DailyEarningFragment.setupOrderEarnings(DailyEarningFragment.this);
                            DailyEarningFragment.setupAnalytics(DailyEarningFragment.this);
                            DailyEarningFragment.setupTripList(DailyEarningFragment.this);
                            // Locale.ENGLISH keeps a dot as the separator on any device locale;
                            // with the pattern "0.000" a total of 12.5 becomes "12.500", shown
                            // after the currency symbol and a space.
                            DecimalFormat decimalFormat = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                            DailyEarningFragment.this.totalView.setText(numberFormat.getCurrency().getSymbol() + " " + decimalFormat.format(earningResponse.getProviderDayEarning().getTotalProviderServiceFees()));
                            // The data section is shown only after the lists and total are filled;
                            // the error branch below hides it.
                            DailyEarningFragment.getDataLayout(DailyEarningFragment.this).setVisibility(0);
                            return;
                        }
                        // The server answered but refused, so the error code is toasted and the
                        // data section hidden.
                        DialogUtils.showErrorToast(earningResponse.getErrorCode(), DailyEarningFragment.getEarningActivity(DailyEarningFragment.this));
                        DailyEarningFragment.getDataLayout(DailyEarningFragment.this).setVisibility(8);
                    }
                }
            });
        } catch (JSONException e) {
            DialogUtils.hideProgressDialog();
            Logger.logException("DailyEarning", e);
        }
    }

    public void updateDateText(Date date) {
        // dayFormat must yield digits only; Integer.valueOf throws on anything else. The number
        // goes to formatDayOfMonth, and the month and year follow it, e.g. "17th Dec 2026".
        this.dateView.setText(DialogUtils.formatDayOfMonth(Integer.valueOf(this.earningActivity.apiManager.dayFormat.format(date)).intValue()) + " " + this.earningActivity.apiManager.monthYearFormat.format(date));
    }

    /**
     * Runs after onCreateView, so dateView exists. earningActivity and the three lists must be
     * assigned before loadEarnings and updateDateText, which both use them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.earningActivity = (EarningActivity) getActivity();
        Calendar instance = Calendar.getInstance();
        this.calendar = instance;
        this.dayOfMonth = instance.get(5);
        this.month = this.calendar.get(2);
        this.year = this.calendar.get(1);
        this.orderEarnings = new ArrayList();
        this.analyticItems = new ArrayList();
        this.trips = new ArrayList();
        // The request is asynchronous, so the lists created above exist before its reply clears
        // them.
        loadEarnings(new Date());
        updateDateText(new Date());
        this.dateView.setOnClickListener(this);
        // Assigned after the click listener is set, but within this one main-thread method, so no
        // click can reach showDatePicker before it exists.
        this.dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                DailyEarningFragment.this.onDateSelected(datePicker, i, i2, i3);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the date view is handled; other clicks are ignored.
        if (v.getId() == R.id.tvTripDate) {
            showDatePicker();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views; nothing is loaded until onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_day_earning, container, false);
        this.dateView = (TextView) view.findViewById(R.id.tvTripDate);
        this.totalView = (TextView) view.findViewById(R.id.tvTripTotal);
        this.orderEarningList = (RecyclerView) view.findViewById(R.id.rcvOrderEarning);
        this.analyticList = (RecyclerView) view.findViewById(R.id.rcvProviderAnalytic);
        this.ordersList = (RecyclerView) view.findViewById(R.id.rcvOrders);
        this.dataLayout = (LinearLayout) view.findViewById(R.id.llData);
        return view;
    }
}
