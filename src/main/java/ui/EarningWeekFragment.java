/*
 * Shows a driver's earnings for one week as a bar chart, a list of orders and a grid of analytics.
 * onCreateView binds the views, and onActivityCreated sets up the chart and asks WeekRepository
 * for the current week. fetchEarnings posts the provider id, access token and week start date to
 * getWeeklyEarnings. A successful reply refills the two lists, the total and the chart. The
 * dayLabels list is written by updateChart and read by the axis formatter and the bar-tap
 * listener, so both depend on the latest reply. Tapping the date header opens a week picker that
 * fetches again, and tapping a bar switches the activity to that day's page.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.zalranix.captain.R;
import com.zalranix.driver.EarningActivity;
import com.zalranix.driver.models.datamodels.WeekData;
import com.zalranix.driver.models.responsemodels.EarningResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.utils2.AppUtils;
import app.utils2.DeviceInfo;
import app.utils2.Logger;
import app.utils2.WeekRepository;

import api2.ApiClient;
import api2.DriverApi;

import adapters.AnalyticAdapter;
import adapters.EarningAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * This is a fragment class, It displays the earning chart for weekly information.
 */
public class EarningWeekFragment extends Fragment implements View.OnClickListener {
    private TextView dateText;
    private TextView totalText;
    private RecyclerView orderList;
    private RecyclerView analyticList;
    private EarningActivity activity;
    /**
     * Shared with the adapters built after each reply and cleared before each refill, so
     * successive weeks do not pile up.
     */
    private ArrayList orderItems;
    private ArrayList analyticItems;
    private LinearLayout dataLayout;
    /**
     * Null whenever no picker is open; showDatePicker uses this to avoid opening a second dialog.
     */
    private com.zalranix.driver.components.WeekPickerDialog dialog;
    private Calendar calendar;
    /**
     * Captured once in onActivityCreated and passed to every week picker, so the picker keeps that
     * year even if the fragment lives past New Year.
     */
    private int year;
    private BarChart chart;
    /**
     * Holds one date string per bar, index-aligned with bar x values 0 to 6, and is rebuilt on
     * each successful reply.
     */
    private final ArrayList dayLabels = new ArrayList<>();
    private WeekRepository dateRangeHelper;
    private ImageView paidIcon;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before activity is assigned, which works because the tap listener only reads
        // activity later, when a bar is tapped; chart itself must already be bound by
        // onCreateView.
        setupChart();
        activity = (EarningActivity) getActivity();
        dateRangeHelper = new WeekRepository();
        orderItems = new ArrayList<>();
        analyticItems = new ArrayList<>();


        dateText.setOnClickListener(this);
        // Today's date is shown only briefly, since fetchEarnings below replaces it synchronously
        // with the start-to-end range.
        dateText.setText(activity.apiManager.displayFormat.format(new Date()));
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Index 0 is taken as the week start and index 1 as the week end, matching the parameter
        // order of fetchEarnings.
        ArrayList currentWeek = dateRangeHelper.getDateRange();
        fetchEarnings((Date) currentWeek.get(0), (Date) currentWeek.get(1));


    }


    private void fetchEarnings(Date startDate, Date endDate) {
        // Hidden again in onResponse, in onFailure, or in the JSONException branch, whichever path
        // the request takes.
        AppUtils.showProgress(activity,"",false,null);

        // The header uses dateFormat for both ends, while the request itself carries only the
        // start date in "dd MMM yyyy" form.
        String startDateDispaly=activity.apiManager.dateFormat.format(startDate);
        String endDateDispaly=activity.apiManager.dateFormat.format(endDate);

        dateText.setText(startDateDispaly+" - "+endDateDispaly);

        JSONObject params = new JSONObject();
        try {
            // On a fresh JSONObject, accumulate behaves like put, because each key is added once.
            params.accumulate("provider_id", activity.session.getProviderId());
            params.accumulate("token", activity.session.getAccessToken());
            params.accumulate("date", activity.apiManager.getDateFormat("dd MMM yyyy").format(startDate));

            DriverApi apiService = ApiClient.getRetrofit().create(DriverApi.class);

            apiService.getWeeklyEarnings(DeviceInfo.INSTANCE.buildHeaders(getContext()),ApiClient.toRequestBody(params))
                    .enqueue(new retrofit2.Callback() {
                        @Override
                        public void onResponse(retrofit2.Call call, retrofit2.Response response) {
                            AppUtils.hideProgress();
                            // A non-2xx reply only hides the progress indicator and leaves
                            // whatever data is already shown untouched.
                            if (response.isSuccessful()) {
                                // A successful HTTP reply can still carry an API-level failure,
                                // which is signalled by isSuccess in the body.
                                if (((EarningResponse) response.body()).isSuccess()) {
                                    EarningResponse earningResponse = (EarningResponse) response.body();
                                    // The currency format comes from the session's currency code
                                    // and is used only for the weekly total.
                                    NumberFormat numberFormat = activity.configHelper.
                                            getNumberFormat(activity.session.getCurrencyCode());
                                    // Calls the anonymous callback's own private helper, not a
                                    // fragment method.
                                    this.onApiSuccess(earningResponse, numberFormat);
                                } else {
                                    AppUtils.showError(((EarningResponse) response.body()).getErrorCode(), activity);
                                    this.onApiFailure();
                                }
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call call, Throwable t) {
                            AppUtils.hideProgress();
                            // A transport failure logs and hides the data block, so totals
                            // from an earlier week are not left on screen.
                            Logger.error(EarningWeekFragment.class.getSimpleName(), t);
                            this.onApiFailure();
                        }

                        private void onApiSuccess(EarningResponse response, NumberFormat numberFormat) {
                            // Both lists are emptied before processResponse receives them, so
                            // their contents then reflect only this week.
                            orderItems.clear();
                            analyticItems.clear();
                            activity.apiManager.processResponse(response, orderItems, analyticItems, true, activity);
                            setupOrderList();
                            setupAnalyticList();

                            // The headline total is the week's total provider service fees,
                            // formatted in the session currency.
                            totalText.setText(numberFormat.format(response.getProviderWeekEarning().getTotalProviderServiceFees()));
                            dataLayout.setVisibility(View.VISIBLE);
                            updateChart(response);
                        }

                        private void onApiFailure() {
                            dataLayout.setVisibility(View.GONE);
                        }


                    });
        } catch (JSONException e) {
            // No request was sent in this branch, so only the progress indicator needs undoing.
            AppUtils.hideProgress();
            Logger.warning(TripFragment.class.getSimpleName(), e);

        }
    }
    private void setupChart() {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);

        chart.getDescription().setEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(60);

        // Zooming and scaling are all disabled, so bar x positions always stay the fixed day
        // indices 0 to 6 that the tap listener and formatter rely on.
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);

        chart.setDrawGridBackground(false);

        //Set click listener on the chart
        chart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
            Date date;
            try {
                // The tapped bar's x value is rounded to an index into dayLabels, so a bar at x=3
                // parses the fourth label; if parsing fails, the stack trace is printed and
                // nothing changes.
                date = activity.apiManager.parseFormat.parse((String) dayLabels.get(Math.round(e.getX())));
                //ignore days in the future
                if (date.getTime() > System.currentTimeMillis()) { return; }
                //Set the date on the day fragment
                activity.dayFragment.setDate(date);
                //Update the date on the header
                activity.updateDayDate(date);
                //display the selected day
                activity.viewPager.setCurrentItem(0,true);
                } catch (ParseException x) { x.printStackTrace(); }

            }
            @Override
            public void onNothingSelected() { }
        });

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 with 7 labels puts axis labels only on whole x values, one per bar.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        // The formatter reads dayLabels when it draws, so labels follow the latest updateChart
        // call without being set again.
        xAxis.setValueFormatter(new ChartAxisFormatter(chart));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent of the axis range free above the tallest bar for the value text drawn
        // above it.
        leftAxis.setSpaceTop(15f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // The right axis is hidden, but it is still given a minimum by configureAxes alongside the
        // left axis.
        rightAxis.setEnabled(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);

        Legend legend = chart.getLegend();
        // The legend is disabled, so the layout settings below apply only if it is turned back on.
        legend.setEnabled(false);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);
    }

    //Show the date picker for selecting the week
    private void showDatePicker() {
        // Stops a second tap on the header from stacking another picker over an open one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new com.zalranix.driver.components.WeekPickerDialog(activity, year) {
            @Override
            public void onWeekSelected(WeekData week) {
                // Shows only the start date at first; fetchEarnings then replaces it with the full
                // range.
                dateText.setText(activity.apiManager.dateFormat.format((Date) week.getListWeekDate().get(0)));
                //Fetch the data on this date
                fetchEarnings((Date) week.getListWeekDate().get(0),(Date) week.getListWeekDate().get(1));
                dismissDialog();
            }

            @Override
            public void onCancelWeek() {
                dismissDialog();
            }
        };

        dialog.show();
    }

    // Hide the date picker list
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Cleared so that showDatePicker's guard lets the next tap build a fresh dialog.
            dialog = null;
        }
    }

    //Initialize the order list
    private void setupOrderList() {
        // A new layout manager and adapter are attached after every successful reply, not updated
        // in place.
        orderList.setLayoutManager(new LinearLayoutManager(activity));
        EarningAdapter adapter=new EarningAdapter(orderItems);
        orderList.setAdapter(adapter);
        //Let the parent view handle the scrolling
        orderList.setNestedScrollingEnabled(false);

    }

    //Initialize the analytics list
    private void setupAnalyticList() {
        // Lays the analytics out in two columns, filling downward row by row.
        analyticList.setLayoutManager(new GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false));
        // The list survives between fetches, so without this check every reply would add one more
        // divider decoration; 0 is the library's HORIZONTAL orientation.
        if (analyticList.getItemDecorationCount() == 0) {
            analyticList.addItemDecoration(new DividerItemDecoration(activity, 0));
        }
        AnalyticAdapter adapter=new AnalyticAdapter(analyticItems);
        analyticList.setAdapter(adapter);
        //Let the parent view handle the scrolling
        analyticList.setNestedScrollingEnabled(false);
    }

    //get the chart object and update the chart
    private void updateChart(EarningResponse response) {
        // One slot per weekday field, Date1 through Date7 of the reply.
        String[] tripTotals = new String[7];
        WeekData weeklyEarningData = response.getDayOfTripTotal();
        WeekData weeklyEarningDateList = response.getDayOfWeekDate();

        dayLabels.clear();
        dayLabels.add(weeklyEarningDateList.getDate1());
        dayLabels.add(weeklyEarningDateList.getDate2());
        dayLabels.add(weeklyEarningDateList.getDate3());
        dayLabels.add(weeklyEarningDateList.getDate4());
        dayLabels.add(weeklyEarningDateList.getDate5());
        dayLabels.add(weeklyEarningDateList.getDate6());
        dayLabels.add(weeklyEarningDateList.getDate7());

        tripTotals[0] = weeklyEarningData.getDate1();
        tripTotals[1] = weeklyEarningData.getDate2();
        tripTotals[2] = weeklyEarningData.getDate3();
        tripTotals[3] = weeklyEarningData.getDate4();
        tripTotals[4] = weeklyEarningData.getDate5();
        tripTotals[5] = weeklyEarningData.getDate6();
        tripTotals[6] = weeklyEarningData.getDate7();

        ArrayList values = new ArrayList<>();
        float val;
        boolean isNegative = false;
        for (int i = 0; i < tripTotals.length; i++) {
            // Each day's total arrives as a string; a null or non-numeric value throws here,
            // before the chart is touched.
            val = Float.parseFloat(tripTotals[i]);
            // The flag latches on the first negative day, so totals 5, -2.5 and 3 leave it true
            // from the second day on.
            if (!isNegative && val < 0) {
                isNegative = true;
            }
            // The x value is the day index, so bar i lines up with dayLabels.get(i).
            values.add(new BarEntry(i, val));
        }

        // The axis minimum is set before the data changes, so the redraw below uses the new
        // bounds.
        configureAxes(isNegative);

        BarDataSet set1;

        // When a data set already exists, it is reused: its values are swapped and both data and
        // chart are notified, keeping the formatter and styling set when it was first built.
        if (chart.getData() != null && ((BarData) chart.getData()).getDataSetCount() > 0) {
            set1 = (BarDataSet) ((BarData) chart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            set1.setColor(activity.getResources().getColor(R.color.blue_gray));
            ((BarData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, "");
            set1.setValueFormatter(new DecimalValueFormatter());
            set1.setDrawIcons(false);
            // A zero alpha hides the highlight on the tapped bar, while the value-selected
            // listener still fires.
            set1.setHighLightAlpha(0);

            ArrayList dataSets = new ArrayList<>();
            set1.setColor(activity.getResources().getColor(R.color.blue_gray));
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // In x units, each bar is 0.9 wide and bars sit 1 apart, which leaves a 0.1 gap
            // between neighbours.
            data.setBarWidth(0.9f);
            chart.setData(data);
        }
        chart.invalidate();

        // Every update replays a two-second rise of the bars.
        chart.animateY(2000);
    }

    // Let the y axes go below zero only if the earning has any negative values
    private void configureAxes(boolean isNegative) {
        // With any negative day, the library picks the minimum from the data (for example, below
        // -2.5); otherwise both axes start at 0 so bars grow from the bottom edge.
        if (isNegative) {
            chart.getAxisRight().resetAxisMinimum();
            chart.getAxisLeft().resetAxisMinimum();
        } else {
            chart.getAxisRight().setAxisMinimum(0f);
            chart.getAxisLeft().setAxisMinimum(0f);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_week_earning, container, false);
        // The views are bound here, before onActivityCreated runs setupChart and fetchEarnings,
        // which use them directly.
        dateText = (TextView) view.findViewById(R.id.tvTripDate);
        totalText = (TextView) view.findViewById(R.id.tvTripTotal);
        orderList = (RecyclerView) view.findViewById(R.id.rcvOrderEarning);
        analyticList = (RecyclerView) view.findViewById(R.id.rcvProviderAnalytic);
        dataLayout = (LinearLayout) view.findViewById(R.id.llData);
        paidIcon = (ImageView) view.findViewById(R.id.ivPaid);
        chart = view.findViewById(R.id.barChartState);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the date header registers this fragment as its click listener, in
        // onActivityCreated.
        if (v.getId() == R.id.tvTripDate) {
            showDatePicker();
        }
    }

    /** * The formatter of the bar values for the earning chart */
    public class DecimalValueFormatter extends ValueFormatter {
        private final DecimalFormat format;
        /**
         * English symbols force a dot separator and two decimals whatever the device locale, so
         * 12.5 becomes "12.50".
         */
        public DecimalValueFormatter() { format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)); }

        @Override
        public String getFormattedValue(float value) { return format.format(value); }

    }

    /** * The formatter of the xAxis values for the earning chart */
    private class ChartAxisFormatter extends ValueFormatter {
        private final com.github.mikephil.charting.charts.BarLineChartBase chart;
        public ChartAxisFormatter(com.github.mikephil.charting.charts.BarLineChartBase chart) { this.chart = chart; }

        /** The bar's day label (its index in dayLabels), or nothing past the labels. */
        @Override
        public String getFormattedValue(float value) {
            // Axis positions arrive as floats such as 1.9999999, and rounding turns that into
            // index 2.
            int i = Math.round(value);
            return i >= 0 && i < dayLabels.size() ? String.valueOf(dayLabels.get(i)) : "";
        }
    }
}
