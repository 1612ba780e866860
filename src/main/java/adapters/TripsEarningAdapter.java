/*
 * Shows per-trip earnings in a RecyclerView, one row per trip with the trip number, payment mode
 * and five money amounts. The constructor builds one currency formatter from ConfigHelper for the
 * currency saved in AppPreferences, and bindEarning uses it for every amount. A currency change
 * made after the adapter is built therefore shows only in a new adapter. onBindViewHolder casts
 * the holder and calls bindEarning for the item at that position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.models.datamodels.TripsEarning;

import java.text.NumberFormat;
import java.util.List;

import api2.DateFormats;
import app.utils2.AppPreferences;
import app.utils2.ConfigHelper;

public class TripsEarningAdapter extends RecyclerView.Adapter {

    private final List<TripsEarning> earnings;
    private final Context context;

    private final DateFormats appFormats;
    /**
     * Shared by all rows and created once, so binding does not build a formatter for each row.
     */
    private final NumberFormat currencyFormat;

    public TripsEarningAdapter(Context contextD, List<TripsEarning> earningList) {
        earnings = earningList;
        context = contextD;
        appFormats = DateFormats.getInstance();
        currencyFormat = ConfigHelper.getInstance(context)
                .getCurrencyFormat(AppPreferences.getInstance(context).getCurrency());
    }

    @Override
    public TripsEarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_earning, parent, false);
        return new TripsEarningViewHolder(inflatedView);
    }

    protected class TripsEarningViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView tripNumber;
        MyFontTextView paymentMode;
        MyFontTextView total;
        MyFontTextView profit;
        MyFontTextView cash;
        MyFontTextView wallet;
        MyFontTextView earn;

        public TripsEarningViewHolder(View view) {
            super(view);
            tripNumber = view.findViewById(R.id.tvTripNo);
            paymentMode = view.findViewById(R.id.tvPaymentMode);
            total = view.findViewById(R.id.tvTotal);
            profit = view.findViewById(R.id.tvProfit);
            cash = view.findViewById(R.id.tvCash);
            wallet = view.findViewById(R.id.tvWallet);
            earn = view.findViewById(R.id.tvEarn);
        }
    }

    public void bindEarning(TripsEarningViewHolder holder, int position) {
        TripsEarning earning = earnings.get(position);
        // String.valueOf turns the id into text; an int passed straight to setText would be taken
        // as a string resource id.
        holder.tripNumber.setText(String.valueOf(earning.getUniqueId()));
        holder.total.setText(currencyFormat.format(earning.getTotal()));
        holder.profit.setText(currencyFormat.format(earning.getProviderServiceFees()));
        holder.cash.setText(currencyFormat.format(earning.getProviderHaveCash()));
        holder.earn.setText(currencyFormat.format(earning.getPayToProvider()));
        holder.wallet.setText(currencyFormat.format(earning.getProviderIncomeSetInWallet()));
        // A payment mode of 1 shows the cash label; any other value, including 0, shows the card
        // label.
        holder.paymentMode.setText(earning.getPaymentMode() == 1 ? context.getResources()
                .getString(R.string.text_cash) : context.getResources()
                .getString(R.string.text_card));
    }


    @Override
    public int getItemCount() {
        return earnings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindEarning((TripsEarningViewHolder) holder, position);
    }
}
