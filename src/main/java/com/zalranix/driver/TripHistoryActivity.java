/*
 * Shows a driver's past rides in a paged list with two sources: a trips tab that posts a JSON
 * request and groups TripHistory rows under day headers, and a metro tab that sends a query-map
 * request and regroups TripModel results through buildDateGroupedList. onClick routes the date
 * pickers, the search button and the tab buttons. The date text views also act as state: while
 * they show their placeholder strings, loads go out with no date filter. A load called with true
 * resets paging and detaches the adapter. The scroll listener calls the same loader with false
 * when the last row is fully visible and no request is running, so results build up page by page.
 */
package com.zalranix.driver;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyTitleFontTextView;
import com.zalranix.driver.models.base.BaseModel;
import com.zalranix.driver.models.datamodels.TripHistory;
import com.zalranix.driver.models.metro.history.MetroHistoryModel;
import com.zalranix.driver.models.metro.ticketBoard.TripModel;
import com.zalranix.driver.models.responsemodels.TripHistoryResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import app.utils2.AppUtils;
import app.utils2.DeviceInfo;
import app.utils2.ImageFileHelper;
import app.utils2.Logger;

import api2.ApiClient;
import api.ApiManager;
import api2.DriverApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import adapters.TripBoardAdapter;
import adapters.TripHistoryAdapter;

import listeners.TripListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TripListener so TripBoardAdapter rows can call back into onTripClick; the other
 * overridden callbacks near the end react to events from the listeners registered in onResume.
 */
public class TripHistoryActivity
                extends BaseActivity implements TripListener {
        private ImageView backButton, refreshButton;
        private TextView fromDateText, toDateText, tripsButton, metroButton, parcelButton;
        private ImageView searchHistoryButton;
        private LinearLayout fromDateLayout, toDateLayout;
        /**
         * dayOfMonth, month and year are read once in onCreate and only seed the initial selection
         * of both pickers; selectedTab is 1 for trips and 2 for metro; page is the next page
         * number to request and is shared by both loaders.
         */
        private int dayOfMonth, month, year, selectedTab = 1, page;
        /**
         * Shared scratch calendar: both date callbacks clear and overwrite it, and
         * showFromDatePicker reads it as the upper bound once a to date exists, so it holds
         * whichever date was written last.
         */
        private Calendar calendar;
        private RecyclerView historyRecyclerView;
        /**
         * The loaders format these picked dates for the request; the text views are only checked
         * for being empty or a placeholder.
         */
        private Date fromDate, toDate;
        private boolean fromDateSet, toDateSet;
        /**
         * Start of the chosen from day in millis, used as the lower bound of the to picker; tab
         * switches and refresh reset it to 0.
         */
        private long minDateMillis;
        public ImageFileHelper sessionHelper;
        /**
         * Backing list of the metro adapter, holding header strings and TripModel rows mixed. It
         * is cleared and refilled in place so TripBoardAdapter keeps the same list reference
         * across pages.
         */
        List trips = new ArrayList<>();
        /**
         * All raw metro results loaded so far, regrouped into trips on every page.
         */
        private final List<TripModel> metroResults = new ArrayList<>();
        /**
         * True from the moment a request is queued until its callback runs; the scroll listener
         * checks it so that one page is not requested twice.
         */
        private boolean loading;
        private TripHistoryAdapter historyAdapter;
        private MyTitleFontTextView emptyView;
        /**
         * tripList collects TripHistory entries from every trip page loaded so far; historyItems
         * is the flattened header-plus-trip list that TripHistoryAdapter draws.
         */
        private ArrayList tripList, historyItems;
        private DatePickerDialog.OnDateSetListener fromDateListener;
        private DatePickerDialog.OnDateSetListener toDateListener;
        /**
         * Indexes in historyItems that hold header rows, kept sorted by the TreeSet; the adapter
         * receives this same set.
         */
        private TreeSet headerPositions;
        /**
         * Distinct trip days in the order they first appear in tripList, rebuilt on every trips
         * page.
         */
        private ArrayList uniqueDates;

        @SuppressLint("NonConstantResourceId")
        @Override

        public void onClick(View v) {

            // The date-layout and search branches return early, so only the tab buttons reach the
            // chain at the bottom.
            int id = v.getId();
            if (R.id.rlFromDate == id) {
                showFromDatePicker();
                return;
            }

            // A to date may only be picked after a from date, because the to picker takes its
            // lower bound from the from date.
            if (R.id.rlToDate == id) {
                if (TextUtils.equals(
                                fromDateText.getText().toString(),
                                getResources().getString(R.string.text_from))) {
                    AppUtils.showToast(getResources()
                                    .getString(R.string.msg_plz_select_from_date),
                                    this);
                } else {
                    showToDatePicker();
                }
                return;
            }

            // Searching needs both dates. The placeholder checks pick the message: with a from
            // date chosen and the to text still showing its placeholder, the first three
            // conditions fail and the last branch asks for a to date.
            if (R.id.ivSearchHistory == id) {
                if (!TextUtils.equals(
                                fromDateText.getText().toString(),
                                getResources().getString(R.string.text_from))
                                && !TextUtils.equals(
                                                toDateText.getText().toString(),
                                                getResources().getString(R.string.text_to))) {

                    // The text arguments are only tested for emptiness; the loaders format the
                    // stored fromDate and toDate fields, and true restarts paging at page 1.
                    if (selectedTab == 1)
                        loadTripHistory(
                                        fromDateText.getText().toString(),
                                        toDateText.getText().toString(),
                                        true);
                    else
                        loadMetroHistory(
                                        fromDateText.getText().toString(),
                                        toDateText.getText().toString(),
                                        true);

                } else if (TextUtils.equals(
                                fromDateText.getText().toString(),
                                getResources().getString(R.string.text_from))
                                && TextUtils.equals(
                                                toDateText.getText().toString(),
                                                getResources().getString(R.string.text_to))) {

                    AppUtils.showToast(getResources()
                                    .getString(R.string.msg_plz_select_valid_date),
                                    this);
                } else if (TextUtils.equals(
                                fromDateText.getText().toString(),
                                getResources().getString(R.string.text_from))) {
                    AppUtils.showToast(getResources()
                                    .getString(R.string.msg_plz_select_from_date),
                                    this);
                } else {
                    AppUtils.showToast(getResources()
                                    .getString(R.string.msg_plz_select_to_date),
                                    this);
                }
                return;
            }

            // Each tab method restyles the buttons first and then, for trips and metro, clears the
            // date filter and reloads.
            if (R.id.btn_trips == id) {
                selectTripsTab();

            } else if (R.id.btn_metro == id) {
                selectMetroTab();
            } else if (R.id.btn_parceleem == id) {
                selectParcelTab();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_trip_history);

                backButton = findViewById(R.id.btn_back);
                refreshButton = findViewById(R.id.btn_refresh);
                backButton.setOnClickListener(this::onBackButtonClick);
                refreshButton.setOnClickListener(this::onRefreshClick);
                // Kept public on the activity; this code only creates it here.
                sessionHelper = new ImageFileHelper(this);
                emptyView = findViewById(R.id.tvNoItemHistory);
                fromDateLayout = findViewById(R.id.rlFromDate);
                toDateLayout = findViewById(R.id.rlToDate);
                fromDateLayout.setOnClickListener(this);
                toDateLayout.setOnClickListener(this);
                searchHistoryButton = findViewById(R.id.ivSearchHistory);
                searchHistoryButton.setOnClickListener(this);
                fromDateText = findViewById(R.id.tvFromDate);
                toDateText = findViewById(R.id.tvToDate);
                tripsButton = findViewById(R.id.btn_trips);
                tripsButton.setOnClickListener(this);
                metroButton = findViewById(R.id.btn_metro);
                metroButton.setOnClickListener(this);
                parcelButton = findViewById(R.id.btn_parceleem);
                parcelButton.setOnClickListener(this);
                historyRecyclerView = findViewById(R.id.history_recycler_view);
                // The scroll listener below casts the layout manager to LinearLayoutManager, so it
                // relies on this being set.
                historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                tripList = new ArrayList<>();
                historyItems = new ArrayList<>();
                headerPositions = new TreeSet<>();
                uniqueDates = new ArrayList<>();
                // Initialize calendar and listeners
                calendar = Calendar.getInstance();
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                month = calendar.get(Calendar.MONTH);
                year = calendar.get(Calendar.YEAR);
                // Method references route picker results into onFromDateSet and onToDateSet.
                fromDateListener = this::onFromDateSet;
                toDateListener = this::onToDateSet;

                // The first load shows the trips tab, matching the initial selectedTab of 1, with
                // no date filter.
                loadTripHistory("", "", true);
                // Loads the next page of whichever tab is selected once the list is scrolled to
                // its end. It uses the stored date filter only when both texts differ from their
                // placeholders and otherwise loads unfiltered. It passes false, so the accumulated
                // lists and the page counter are kept.
                historyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                int lastScrollOffset = ((LinearLayoutManager) recyclerView
                                                .getLayoutManager())
                                                .findLastCompletelyVisibleItemPosition();

                                // With 12 rows this is 11, and a load fires only when row 11 is
                                // fully on screen and loading is false.
                                int lastScrollPosition = recyclerView.getAdapter().getItemCount() - 1;
                                if (lastScrollOffset == lastScrollPosition && !loading) {
                                        if (selectedTab == 1) {

                                                if (TextUtils.equals(
                                                                fromDateText.getText().toString(),
                                                                getResources().getString(R.string.text_from))
                                                                || TextUtils.equals(
                                                                                toDateText.getText().toString(),
                                                                                getResources().getString(
                                                                                                R.string.text_to))) {
                                                        loadTripHistory("", "", false);
                                                } else {
                                                        loadTripHistory(
                                                                        fromDateText.getText().toString(),
                                                                        toDateText.getText().toString(),
                                                                        false);
                                                }

                                        } else {
                                                if (TextUtils.equals(
                                                                fromDateText.getText().toString(),
                                                                getResources().getString(R.string.text_from))
                                                                || TextUtils.equals(
                                                                                toDateText.getText().toString(),
                                                                                getResources().getString(
                                                                                                R.string.text_to))) {
                                                        loadMetroHistory("", "", false);
                                                } else {
                                                        loadMetroHistory(
                                                                        fromDateText.getText().toString(),
                                                                        toDateText.getText().toString(),
                                                                        false);
                                                }
                                        }
                                }
                        }
                });
        }

        @Override
        protected void onResume() {
                super.onResume();
                // Registers this activity for service-state and provider events, which drive the
                // overridden callbacks below.
                setServiceStateListener(this);
                setProviderEventListener(this);
        }

        @Override
        public void onBackPressed() {
                super.onBackPressed();
                // Plays the slide animations in reverse on the way back.
                overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_right);
        }

        @Override

        public void onNavigationClicked() {
                onBackPressed();
        }

        /**
         * Puts both date texts back to their placeholders, so later scroll loads go out
         * unfiltered. It resets the shared calendar and the to-picker bound, then reloads the
         * current tab from page 1.
         */
        private void onRefreshClick(View view) {
                fromDateText.setText(getResources().getString(R.string.text_from));
                toDateText.setText(getResources().getString(R.string.text_to));
                calendar.setTimeInMillis(System.currentTimeMillis());
                minDateMillis = 0L;
                if (selectedTab == 1)
                        loadTripHistory(
                                        "", "", true);
                else if (selectedTab == 2)
                        loadMetroHistory(
                                        "", "", true);
        }

        private void onBackButtonClick(View view) {
                onNavigationClicked();
        }

        /**
         * Highlights the metro button after resetting all three, clears the date filter and loads
         * metro history from page 1.
         */
        private void selectMetroTab() {
                resetTabStyles();
                metroButton.setBackgroundResource(R.drawable.bg_history_selected);
                metroButton.setTextColor(ContextCompat.getColor(this, R.color.bt_white));
                metroButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_metro_white, 0, 0, 0);
                selectedTab = 2;
                fromDateText.setText(getResources().getString(R.string.text_from));
                toDateText.setText(getResources().getString(R.string.text_to));
                calendar.setTimeInMillis(System.currentTimeMillis());
                minDateMillis = 0L;

                loadMetroHistory("", "", true);
        }

        /**
         * Only restyles the parcel button; selectedTab and the list on screen stay as they were.
         */
        private void selectParcelTab() {
                resetTabStyles();
                parcelButton.setBackgroundResource(R.drawable.bg_history_selected);
                parcelButton.setTextColor(ContextCompat.getColor(this, R.color.bt_white));
                parcelButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_parceleem_white, 0, 0, 0);
        }

        /**
         * Highlights the trips button, clears the date filter and loads trip history from page 1.
         */
        private void selectTripsTab() {
                resetTabStyles();
                tripsButton.setBackgroundResource(R.drawable.bg_history_selected);
                tripsButton.setTextColor(ContextCompat.getColor(this, R.color.bt_white));
                tripsButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_trip_white, 0, 0, 0);
                selectedTab = 1;
                fromDateText.setText(getResources().getString(R.string.text_from));
                toDateText.setText(getResources().getString(R.string.text_to));
                calendar.setTimeInMillis(System.currentTimeMillis());
                minDateMillis = 0L;

                loadTripHistory("", "", true);
        }

        /**
         * Puts all three buttons in the unselected style so that each select method then
         * highlights exactly one.
         */
        private void resetTabStyles() {
                // Reset trips button styles
                tripsButton.setTextColor(ContextCompat.getColor(this, R.color.black_all));
                tripsButton.setBackgroundResource(R.drawable.bg_history_unselected);
                tripsButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_trip, 0, 0, 0);

                // Reset metro button styles
                metroButton.setTextColor(ContextCompat.getColor(this, R.color.black_all));
                metroButton.setBackgroundResource(R.drawable.bg_history_unselected);
                metroButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_metro, 0, 0, 0);

                // Reset parcel button styles
                parcelButton.setTextColor(ContextCompat.getColor(this, R.color.black_all));
                parcelButton.setBackgroundResource(R.drawable.bg_history_unselected);
                parcelButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_parceleem, 0, 0, 0);
        }

        /**
         * Opens on the date captured in onCreate. The latest selectable day is now, unless a to
         * date has been set; then it is the shared calendar's time, which is the date last written
         * by a picker callback.
         */
        private void showFromDatePicker() {
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, fromDateListener, year, month, dayOfMonth);
                if (!toDateSet) {
                        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                } else {
                        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                }
                datePickerDialog.show();
        }

        private void onFromDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // clear() before set() zeroes the time fields, so the stored date and
                // minDateMillis fall at local midnight and the same day stays selectable in the to
                // picker.
                calendar.clear();
                calendar.set(year, month, dayOfMonth);
                fromDateText.setText(apiManager.dateFormat.format(calendar.getTime()));
                fromDate = calendar.getTime();
                minDateMillis = calendar.getTimeInMillis();
                fromDateSet = true;
        }

        /**
         * The to picker never allows future days, and once a from date is set it also can't go
         * earlier than that day's start.
         */
        private void showToDatePicker() {
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, toDateListener, year, month, dayOfMonth);
                if (!fromDateSet) {
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } else {
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.getDatePicker().setMinDate(minDateMillis);
                }
                datePickerDialog.show();
        }

        private void onToDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // As in onFromDateSet, clearing first leaves the stored to date at local midnight.
                calendar.clear();
                calendar.set(year, month, dayOfMonth);
                toDateText.setText(apiManager.dateFormat.format(calendar.getTime()));
                toDate = calendar.getTime();
                toDateSet = true;
        }

        /**
         * Shows either the list or the empty-history message, never both.
         */
        private void setListVisible(boolean visible) {
                if (visible) {
                        emptyView.setVisibility(View.GONE);
                        historyRecyclerView.setVisibility(View.VISIBLE);
                } else {
                        emptyView.setVisibility(View.VISIBLE);
                        historyRecyclerView.setVisibility(View.GONE);
                }
        }

        /**
         * With checkFromDate true the page counter, the mixed list and the raw metro results are
         * reset and the adapter is detached, so the response builds a fresh TripBoardAdapter. With
         * false the previous pages are kept and the current page number is requested.
         */
        private void loadMetroHistory(String fromDate, String toDate, boolean checkFromDate) {
                if (checkFromDate) {
                        page = 1;
                        trips.clear();
                        metroResults.clear();
                        historyRecyclerView.setAdapter(null);
                }
                AppUtils.showProgressDialog(this,
                                getResources().getString(
                                                R.string.msg_waiting_for_history),
                                false, null);
                // Set before the call is queued so that scroll events during the request don't
                // start another one.
                loading = true;

                // The query asks for this driver's results sorted by _id descending, plus an
                // optional yyyy-MM-dd from and to date and the page number; either date is sent
                // only when its string argument is non-empty.
                HashMap<String, String> params = new HashMap<>();
                params.put("driver_id", session.getProviderId());
                params.put("sortBy", "_id:desc");
                if (!fromDate.isEmpty()) {
                        params.put("from_date", apiManager.getDateFormat("yyyy-MM-dd").format(this.fromDate));
                }
                if (!toDate.isEmpty()) {
                        params.put("to_date", apiManager.getDateFormat("yyyy-MM-dd").format(this.toDate));
                }
                params.put("page", String.valueOf(page));

                // Built on its own client and base URL, without the device headers that the trips
                // request sends.
                Call kTripHistory = new ApiClient().buildClient("https://mobility-api.example/v1/")
                                .create(DriverApi.class).getMetroHistory(params);
                kTripHistory.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                                // On failure the flag and the dialog are cleared but the list
                                // keeps its content, so a later scroll to the end retries the same
                                // page.
                                Logger.handleThrowable(tag, t);
                                loading = false;
                                AppUtils.hideProgressDialog();
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                                loading = false;
                                AppUtils.hideProgressDialog();
                                // A response that fails isSuccessful leaves the list and its
                                // visibility unchanged.
                                if (ApiManager.getInstance().isSuccessful(response)) {
                                        BaseModel<MetroHistoryModel> body = (BaseModel<MetroHistoryModel>) response.body();
                                        if (body != null && body.getSuccess()) {
                                                // This local trips is the raw page of results. It
                                                // decides whether the page number advances.
                                                List<TripModel> trips = body.getData().getResults();
                                                // This page's results are added to all loaded results,
                                                // which are regrouped by day into the list the adapter
                                                // holds; the next scroll asks for the next page.
                                                metroResults.addAll(trips);
                                                // Clearing and refilling the adapter's own list,
                                                // instead of replacing it, keeps TripBoardAdapter
                                                // pointing at current data before
                                                // notifyDataSetChanged.
                                                TripHistoryActivity.this.trips.clear();
                                                TripHistoryActivity.this.trips.addAll(TripHistoryActivity.buildDateGroupedList(TripHistoryActivity.this,metroResults));
                                                // The page advances only when this page had results;
                                                // an empty page means the next scroll asks for the
                                                // same page again.
                                                if (!trips.isEmpty()) page++;
                                                // A null adapter means a reset load just ran, so a
                                                // new adapter is attached; otherwise the existing
                                                // one is told to rebind.
                                                if (historyRecyclerView.getAdapter() == null) {
                                                        historyRecyclerView.setAdapter(new TripBoardAdapter(TripHistoryActivity.this.trips, TripHistoryActivity.this));
                                                } else {
                                                        historyRecyclerView.getAdapter().notifyDataSetChanged();
                                                }
                                                setListVisible(!TripHistoryActivity.this.trips.isEmpty());
                                        } else {
                                                setListVisible(false);
                                        }

                                }
                        }
                });
        }

        /**
         * Sends provider_id, token, start_date, end_date and page as a JSON body. As with metro,
         * checkFromDate true clears tripList and the adapter and restarts at page 1, while false
         * appends the next page to what is already loaded.
         */
        private void loadTripHistory(String fromDate, String toDate, boolean checkFromDate) {
                if (checkFromDate) {
                        page = 1;
                        tripList.clear();
                        historyRecyclerView.setAdapter(null);
                }
                JSONObject requestJson = new JSONObject();
                AppUtils.showProgressDialog(this,
                                getResources().getString(
                                                R.string.msg_waiting_for_history),
                                false,
                                null);
                loading = true;
                try {
                        requestJson.put("provider_id", session.getProviderId());
                        requestJson.put("token", session.getSessionToken());
                        // An empty argument is sent as is, meaning no bound; a non-empty one is
                        // replaced by the stored picked date in yyyy-MM-dd.
                        String fromPolishedDate = fromDate;
                        String toPolishedDate = toDate;

                        if (!fromDate.isEmpty()) {
                                fromPolishedDate = apiManager.getDateFormat("yyyy-MM-dd")
                                                .format(this.fromDate);
                        }
                        if (!toDate.isEmpty()) {
                                toPolishedDate = apiManager.getDateFormat("yyyy-MM-dd").format(this.toDate);
                        }
                        requestJson.put("start_date", fromPolishedDate);
                        requestJson.put("end_date", toPolishedDate);
                        requestJson.put("page", page);

                        // The request carries device headers from DeviceInfo and the JSON object
                        // as its body.
                        Call apiCall = ApiClient.getClient().create(DriverApi.class).getTripHistory(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.createJsonRequestBody(requestJson));
                        apiCall.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, Throwable t) {
                                        // Failure only clears the flag and the dialog, leaving the
                                        // loaded pages and page number as they were.
                                        loading = false;
                                        AppUtils.hideProgressDialog();
                                        Logger.handleThrowable(TripHistoryActivity.class.getSimpleName(), t);
                                }

                                @Override
                                public void onResponse(Call call, Response result) {
                                        loading = false;
                                        AppUtils.hideProgressDialog();
                                        if (apiManager.isSuccessful(result) ){
                                                if (((TripHistoryResponse) result.body()).isSuccess()) {
                                                        // Only a non-empty page advances the counter and
                                                        // adds trips, so an empty page keeps page unchanged
                                                        // for a retry.
                                                        if (((TripHistoryResponse) result.body()).getTrips() != null
                                                                && !((TripHistoryResponse) result.body()).getTrips()
                                                                .isEmpty()) {
                                                                page++;
                                                                tripList.addAll(((TripHistoryResponse) result.body()).getTrips());
                                                        }
                                                        // Runs even when the page was empty, rebuilding the
                                                        // header-and-trip rows from all trips loaded so far.
                                                        groupTripsByDate(tripList);

                                                        // The adapter holds historyItems and headerPositions
                                                        // by reference, so after the first page
                                                        // notifyDataSetChanged is enough.
                                                        if (historyRecyclerView.getAdapter() == null) {
                                                                historyAdapter = new TripHistoryAdapter(TripHistoryActivity.this, historyItems, headerPositions);
                                                                historyRecyclerView.setAdapter(historyAdapter);
                                                        } else {
                                                                historyAdapter.notifyDataSetChanged();
                                                        }
                                                        // The empty message shows when no trips, and so no
                                                        // headers, have been loaded.
                                                        setListVisible(historyItems.size() > 0);
                                                } else {
                                                        setListVisible(false);
                                                }
                                        }
                                }
                        });


                } catch (JSONException e) {
                        // JSONObject.put failing means no request was queued, so the flag and the
                        // dialog are cleared here.
                        loading = false;
                        AppUtils.hideProgressDialog();
                        Logger.handleException(tag,e);
                }
        }

    /**
     * Turns raw TripModel objects into a flat list in which a header string comes before each
     * day's trips, with days newest first. Example: three trips on two days give [newer-day
     * header, its trips, older-day header, its trip]. Each element of the argument is cast to
     * TripModel.
     */
    public static List buildDateGroupedList(Context context,List tripList) {
        // The trailing Z is quoted, so it is matched as a literal and the time is read in the
        // device's default zone.
        SimpleDateFormat sdfMetroTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        SimpleDateFormat ticketBoardDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat uiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // The key for today is built in the same yyyy-MM-dd form as the grouping keys so the two
        // can be compared as strings.
        String today = uiDateFormat.format(new Date());

        List<Object> resultList = new ArrayList<>();
        // yyyy-MM-dd keys sort as text in the same order as by date, so the reversed TreeMap
        // iterates newest day first.
        Map<String, List<TripModel>> tripsByDay = new TreeMap<>(Collections.reverseOrder());

        // group trips by day, newest day first
        for (Object tripObj : tripList) {
            TripModel trip = (TripModel) tripObj;
            // A trip whose requested_at does not parse is logged and left out of the result.
            try {
                String createdDate = uiDateFormat.format(sdfMetroTime.parse(trip.getRequested_at()));
                if (!tripsByDay.containsKey(createdDate)) {
                    tripsByDay.put(createdDate, new ArrayList<>());
                }
                tripsByDay.get(createdDate).add(trip);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        String dateToShow = null;

        for (Map.Entry<String, List<TripModel>> entry : tripsByDay.entrySet()) {
            String dayKey = entry.getKey();
            List<TripModel> tripsInDay = entry.getValue();
            // Reverses the order in which that day's trips came in the input; the lists are
            // created in this call, so the caller's list keeps its order.
            Collections.reverse(tripsInDay);
            try {
                // Today's group is labelled with the today string; other days are labelled in dd
                // MMM yyyy form from the first trip of the reversed group.
                if (dayKey.equals(today)) {
                    dateToShow = context.getString(R.string.text_today);
                } else {
                    dateToShow = ticketBoardDateFormat.format(sdfMetroTime.parse(tripsInDay.get(0).getRequested_at()));
                }
                resultList.add(dateToShow);
                resultList.addAll(tripsInDay);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return resultList;
    }

        /**
         * Rebuilds historyItems, uniqueDates and headerPositions from the whole accumulated trip
         * list. Days keep the order in which they first appear, and trips keep their list order
         * within a day. Example: A on day 1, B on day 2 and C on day 1 give [header 1, A, C,
         * header 2, B] with header positions {0, 3}.
         */
        private void groupTripsByDate(ArrayList<TripHistory> tripList) {
                historyItems.clear();
                uniqueDates.clear();
                headerPositions.clear();
                try {
                        DateFormat dateFormat = apiManager.parseFormat;
                        // Holds the day being grouped so each trip's parsed day can be compared
                        // with it.
                        Calendar dateToShowCal = Calendar.getInstance();
                        Set<Date> dateSet = new HashSet<>();

                        for (int i = 0; i < tripList.size(); i++) {
                                // Trips share a header when they fall on the same day (the
                                // day-only parse format drops the time).
                                if (dateSet.add(dateFormat.parse(tripList.get(i).getUserCreateTime()))) {
                                        uniqueDates.add(dateFormat.parse(tripList.get(i).getUserCreateTime()));
                                }
                        }

                        // Each pass adds one header and then scans every trip for that day, so the
                        // work grows with days times trips.
                        for (int i = 0; i < uniqueDates.size(); i++) {
                                dateToShowCal.setTime((Date) uniqueDates.get(i));

                                // A header row is a TripHistory with only userCreateTime set,
                                // holding the day in the ISO form the adapter parses.
                                TripHistory tripHistory = new TripHistory();
                                tripHistory.setUserCreateTime(apiManager.isoFormat.format((Date) uniqueDates.get(i)));
                                historyItems.add(tripHistory);
                                // The header's index is recorded right after it is added, before
                                // that day's trips.
                                headerPositions.add(historyItems.size() - 1);

                                for (int j = 0; j < tripList.size(); j++) {
                                        Calendar date = Calendar.getInstance();
                                        date.setTime(dateFormat.parse(tripList.get(j).getUserCreateTime()));
                                        // Both sides come from the same day-only parse, so equal
                                        // days compare as 0.
                                        if (dateToShowCal.getTime().compareTo(date.getTime()) == 0) {
                                                historyItems.add(tripList.get(j));
                                        }
                                }
                        }
                } catch (ParseException e) {
                        // A parse failure stops the rebuild where it happened; items added before
                        // it stay in historyItems.
                        Logger.handleException(TripHistoryActivity.class.getSimpleName(), e);
                }
        }

        @Override
        public void onOnlineStatusChanged(boolean isOnline) {
                // Shows the internet dialog while offline and dismisses it once connectivity
                // returns.
                if (isOnline) {
                        dismissInternetDialog();
                } else {
                        showInternetDialog();
                }
        }

        @Override
        public void onTripUpdated() {
                // A trip update sends the driver offline and opens the drawer, through the base
                // activity.
                goOfflineAndOpenDrawer();
        }

        @Override
        public void onAvailabilityChanged(boolean isLocationOn) {
                // The GPS dialog stays up while location is off.
                if (isLocationOn) {
                        dismissGpsDialog();
                } else {
                        showGpsDialog();
                }
        }

        @Override
        public void onDataRefresh() {
                // A data refresh sends the driver online and opens the drawer.
                goOnlineAndOpenDrawer();
        }

        @Override
        public void onTripClick(TripModel model) {
                // Opens the metro detail screen, passing the model's _id as trip_id and its
                // unique_id as ticket_id.
                Intent intent = new Intent(TripHistoryActivity.this, MetroHistoryDetailActivity.class);
                intent.putExtra("trip_id", model.get_id());
                intent.putExtra("ticket_id", model.getUnique_id());
                TripHistoryActivity.this.startActivity(intent);
        }
}
