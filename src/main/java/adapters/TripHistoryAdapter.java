/*
 * Shows trip history as a flat list in which some positions are date headers and the rest are trip
 * rows. The caller passes the trips and a set of header positions, and getItemViewType marks those
 * positions as headers. onBindViewHolder uses the trip at each position either to fill a trip row
 * or to label a header as today, yesterday or an ordinal day with month and year. Trip rows show
 * the client name, total, provider fee, time and who cancelled, and they load the photo with
 * Glide. Tapping a completed trip opens its detail screen.
 */
package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api2.DateFormats;

import app.utils2.ApiConstants;
import app.utils2.AppPreferences;
import app.utils2.AppUtils;
import app.utils2.ConfigHelper;
import com.bumptech.glide.Glide;
import app.utils2.Logger;

import com.zalranix.captain.R;
import com.zalranix.driver.TripHistoryActivity;
import com.zalranix.driver.TripHistoryDetailActivity;
import com.zalranix.driver.models.datamodels.TripHistory;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;

public class TripHistoryAdapter extends RecyclerView.Adapter {

    private final TripHistoryActivity activity;

    /**
     * Every position, headers included, maps to a TripHistory here; a header takes its label from
     * its trip's create time.
     */
    private final ArrayList items;

    /**
     * Positions that render as date headers; the caller must keep this set in step with items.
     */
    private final TreeSet headerPositions;

    private final DateFormats sessionManager;

    private final SimpleDateFormat dateFormat;

    private final NumberFormat currencyFormat;

    public TripHistoryAdapter(TripHistoryActivity activity, ArrayList items, TreeSet headerPositions) {
        this.activity = activity;
        this.items = items;
        this.headerPositions = headerPositions;
        this.sessionManager = DateFormats.getInstance();
        this.sessionManager.init(activity);
        // One date-key format produces the today, yesterday and trip strings, so the three can be
        // compared as plain strings.
        this.dateFormat = this.sessionManager.dateKeyFormat;
        // Amounts are formatted for the currency code stored in AppPreferences.
        this.currencyFormat = ConfigHelper.getInstance(activity).getCurrencyFormat(AppPreferences.getInstance(activity).getCurrencyCode());
    }

    /**
     * Subtracts one calendar day from now and formats the result with the date-key format, so it
     * compares directly with a trip's formatted date.
     */
    private String getYesterdayString() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * overridePendingTransition is called right after startActivity so the slide animations apply
     * to that launch.
     */
    private void openTripDetail(String tripId, int unit, String currencyCode) {
        final Intent intent = new Intent(activity, TripHistoryDetailActivity.class);
        intent.putExtra("trip_id", tripId);
        intent.putExtra("unit", unit);
        intent.putExtra("currency", currencyCode);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with headers at {0, 3}, positions 0 and 3 get type 1, and positions 1, 2 and 4
        // get type 0.
        return headerPositions.contains(position) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TripHistory history = (TripHistory) this.items.get(position);
        if (holder instanceof TripViewHolder) {
            TripViewHolder tripViewHolder = (TripViewHolder) holder;
            tripViewHolder.nameText.setText(history.getFirstName() + " " + history.getLastName());
            tripViewHolder.costText.setText(this.currencyFormat.format(history.getTotal()));
            tripViewHolder.earningText.setText(this.currencyFormat.format(history.getProviderServiceFees()));
            try {
                // On a parse failure the time text is cleared.
                Date updateDateIso = DateFormats.getInstance().isoFormat.parse(history.getUserCreateTime());
                tripViewHolder.timeText.setText(DateFormats.getInstance().shortTimeFormat.format(updateDateIso));
            } catch (ParseException e) {
                tripViewHolder.timeText.setText("");
                Logger.error(TripHistoryAdapter.class.getSimpleName(), e);
            }
            // The cancellation source is checked for the user first, then the provider, with admin
            // as the fallback when neither flag is 1.
            if (history.getIsTripCancelled() == 1) {
                if (history.getIsTripCancelledByUser() == 1) {
                    tripViewHolder.canceledByText.setText(activity.getResources().getString(R.string.text_you_canceled_by_user));
                } else if (history.getIsTripCancelledByProvider() == 1) {
                    tripViewHolder.canceledByText.setText(activity.getResources().getString(R.string.text_you_canceled_by_provider));
                } else {
                    tripViewHolder.canceledByText.setText(activity.getResources().getString(R.string.text_you_canceled_by_admin));
                }
                tripViewHolder.canceledByText.setVisibility(View.VISIBLE);
            } else {
                // The label is cleared and hidden for trips that were not cancelled, so a recycled
                // row does not keep an earlier label.
                tripViewHolder.canceledByText.setText("");
                tripViewHolder.canceledByText.setVisibility(View.GONE);
            }
            if (tripViewHolder.photoView.getContext() != null) {
                // The same value is passed to placeholder and error, and override limits the
                // decoded image to 200 by 200 pixels.
                Glide.with(tripViewHolder.photoView.getContext())
                        .load(ApiConstants.imageBaseUrl + history.getPicture())
                        .placeholder(2131230975)
                        .error(2131230975)
                        .override(200, 200)
                        .into(tripViewHolder.photoView);
            }
        } else {
            DateHeaderViewHolder dateHeader = (DateHeaderViewHolder) holder;

            // Today and the trip date both go through the date-key format, so equality compares
            // calendar days, not instants.
            Date todayDate = new Date();
            final String todayDateStr = this.dateFormat.format(todayDate);
            // This starts at the current time. If parsing fails, it keeps that time and
            // updateDateStr stays empty, so the header falls through to the ordinal form of
            // today's date.
            final Date updateDate = new Date();

            String updateDateStr = "";
            try {
                updateDate.setTime((DateFormats.getInstance().isoFormat.parse(history.getUserCreateTime())).getTime());
                updateDateStr = this.dateFormat.format(updateDate);
            } catch (ParseException e) {
                Logger.error(TripHistoryAdapter.class.getSimpleName(), e);
            }

            if (updateDateStr.equals(todayDateStr)) {
                dateHeader.dateText.setText(this.activity.getString(R.string.text_today));
            } else if (updateDateStr.equals(getYesterdayString())) {
                dateHeader.dateText.setText(this.activity.getString(R.string.text_yesterday));
            } else {
                // The day-of-month text is parsed to an int for AppUtils.getOrdinalDay and joined
                // to the month-year text with a space.
                dateHeader.dateText.setText(AppUtils.getOrdinalDay(Integer.valueOf(sessionManager.dayOfMonthFormat.format(updateDate))) + " " + sessionManager.monthYearFormat.format(updateDate));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itam_trip_history, parent, false);
            return new TripViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_date, parent, false);
            return new DateHeaderViewHolder(itemView);
        }
        // getItemViewType only returns 0 or 1, so this null is not reached through it.
        return null;
    }

    protected class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tvDateSeparator);
        }
    }

    protected class TripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView timeText;
        TextView costText;
        ImageView photoView;
        TextView canceledByText;
        LinearLayout itemLayout;
        TextView earningText;

        public TripViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvHistoryClientName);
            costText = (TextView) itemView.findViewById(R.id.tvHistoryTripCost);
            timeText = (TextView) itemView.findViewById(R.id.tvHistoryTripTime);
            photoView = (ImageView) itemView.findViewById(R.id.ivClientPhotoDialog);
            canceledByText = (TextView) itemView.findViewById(R.id.tvCanceledBy);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.llHistory);
            itemLayout.setOnClickListener(this);
            earningText = (TextView) itemView.findViewById(R.id.tvProviderEarning);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.llHistory) {
                final int position = getAdapterPosition();
                // Only trips with getIsTripCompleted() equal to 1 open the detail screen; taps on
                // other trips do nothing.
                if (((TripHistory) items.get(position)).getIsTripCompleted() == 1) {
                    // Passes trip_id, unit and currency as extras read from the tapped trip.
                    openTripDetail(((TripHistory) items.get(position)).getTripId(), ((TripHistory) items.get(position)).getUnit(), ((TripHistory) items.get(position)).getCurrency());
                }
            }
        }
    }
}
