/*
 * Shows wallet transactions as rows with an id, a reason text, the date and time, and a signed,
 * colored amount. A tap on a row passes its WalletHistory to the listener supplied in the
 * constructor. Dates are parsed with the shared serverDateFormat from the DateFormats singleton
 * and shown through its date and time formats. The same singleton's decimal format renders the
 * amounts.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import api2.DateFormats;
import app.utils2.Logger;

import com.zalranix.captain.R;
import com.zalranix.driver.models.datamodels.WalletHistory;

import listeners.OnWalletItemClickListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class WalletHistoryAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Read by index on each bind and tap, so it must not shrink without notifying the adapter.
     */
    private final ArrayList histories;
    private final OnWalletItemClickListener callback;

    public WalletHistoryAdapter(Context context, ArrayList historyArrayList, OnWalletItemClickListener callback) {
        this.histories = historyArrayList;
        this.callback = callback;
        this.context = context;
    }

    /**
     * The position comes from the bind that set the listener, so it is the row's index at bind
     * time.
     */
    private void onHistoryClick(int pos, View v) {
        callback.onWalletItemClick((WalletHistory) histories.get(pos));
    }

    /**
     * Maps a wallet comment id to its string resource. Ids without a case, such as 4, 5 or 7, show
     * the literal "NA".
     */
    private String getCommentText(int commentId) {
        switch (commentId) {
            case 1:
                return context.getResources().getString(R.string.text_wallet_status_added_by_admin);
            case 2:
                return context.getResources().getString(R.string.text_wallet_status_added_by_card);
            case 3:
                return context.getResources().getString(R.string.text_wallet_status_added_by_referral);
            case 6:
                return context.getResources().getString(R.string.text_wallet_status_order_profit);
            case 9:
                return context.getResources().getString(R.string.received_funds);
            case 8:
                return context.getResources().getString(R.string.transferred_Funds);
            default:
                return "NA";
        }
    }

    public void bindHistory(WalletHistoryViewHolder vh, int pos) {
        // The listener is reset on every bind so a recycled row never reports the item it showed
        // before.
        vh.itemView.setOnClickListener(v -> onHistoryClick(pos, v));

        WalletHistory history = (WalletHistory) histories.get(pos);
        try {
            // The shared server format is set to UTC before each parse. That fixes the zone for
            // every other user of the singleton too, and the displayed date and time come out in
            // the display formats' own zone.
            DateFormats.getInstance().serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A parse failure jumps to the catch block. Date and time are then shown empty.
            Date date = DateFormats.getInstance().serverDateFormat.parse(history.getCreatedAt());

            vh.dateView.setText(DateFormats.getInstance().dateFormat.format(date));
            vh.timeView.setText(DateFormats.getInstance().timeFormat.format(date));
        } catch (ParseException e) {
            Logger.logException(WalletHistoryAdapter.class.getName(), e);
            vh.dateView.setText("");
            vh.timeView.setText("");
        }
        // Shows the id string resource, a space, then the unique id.
        vh.withdrawalIdView.setText(context.getResources().getString(R.string.text_id) + " " + history.getUniqueId());
        vh.stateView.setText(getCommentText(history.getWalletCommentId()));

        // 1: amount added to the wallet, 2: amount deducted from it
        switch (history.getWalletStatus()) {
            case 1:
                vh.amountView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_wallet_added, null));
                // Added amounts show "+" and the destination currency. For example, 25 in USD
                // shows as "+25 USD", with the digits following decimalFormat's pattern.
                vh.amountView.setText("+" + DateFormats.getInstance().decimalFormat.format(history.getAddedWallet()) + " " + history.getToCurrencyCode());
                break;

            case 2:
                vh.amountView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_wallet_deduct, null));
                // Deducted amounts show "-" and the source currency, not the destination one.
                vh.amountView.setText("-" + DateFormats.getInstance().decimalFormat.format(history.getAddedWallet()) + " " + history.getFromCurrencyCode());
                // A status other than 1 or 2 leaves the amount text and color exactly as the
                // recycled row last showed them.
                break;
        }
    }

    @Override
    public WalletHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_history, parent, false);
        return new WalletHistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindHistory((WalletHistoryViewHolder) vh, position);
    }

    /**
     * Holds the five text views a history row fills. They are looked up once when the row is
     * created.
     */
    protected class WalletHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView withdrawalIdView;
        TextView amountView;
        TextView dateView;
        TextView stateView;
        TextView timeView;

        public WalletHistoryViewHolder(View v) {
            super(v);
            withdrawalIdView = (TextView) v.findViewById(R.id.tvWithdrawalID);
            amountView = (TextView) v.findViewById(R.id.tvTransactionAmount);
            dateView = (TextView) v.findViewById(R.id.tvTransactionDate);
            stateView = (TextView) v.findViewById(R.id.tvTransactionState);
            timeView = (TextView) v.findViewById(R.id.tvTransactionTime);
        }
    }
}
