/*
 * Shows the details of one wallet transaction that arrives as a parcelable extra under "BUNDLE",
 * plus optional first_name and last_name extras for the other party of a transfer. onCreate binds
 * every view and then calls populateViews, which stores the record in walletHistory and fills the
 * id, date, time, description and exchange-rate lines. It then hands the amount lines to
 * showTransactionStatus, which reads walletHistory, so populateViews must assign it first. The
 * other overrides react to connectivity, GPS and trip events by showing or dismissing dialogs or
 * changing online state, and back navigation closes the screen with a slide animation.
 */
package com.zalranix.driver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import api2.DateFormats;

import app.utils2.Logger;

import com.zalranix.captain.R;
import com.zalranix.driver.models.datamodels.WalletHistory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WalletDetailActivity extends BaseActivity {
    private TextView totalWalletAmountView;
    private TextView amountView;
    private TextView withdrawalIdView;
    private TextView transactionDateView;
    private TextView transactionTimeView;
    private TextView currentRateView;
    private TextView descriptionView;
    private TextView currentRateTagView;
    private TextView amountTagView;
    /**
     * Transaction being displayed; set in populateViews and read by showTransactionStatus for
     * amounts and currency codes.
     */
    private WalletHistory walletHistory;
    private ImageView backButton;
    private TextView transactionIdView;
    private TextView providerNameView;

    /**
     * Copies the intent extras into the views. Without extras, nothing in the transaction block is
     * set and those views keep their layout text; the provider name step at the end runs either
     * way.
     */
    private void populateViews() {

        if (getIntent().getExtras() != null) {
            walletHistory = getIntent().getExtras().getParcelable("BUNDLE");

                // The transaction id and withdrawal id views both show the same unique id,
                // prefixed by the localized id label and a space.
                transactionIdView.setText(getResources().getString(R.string.text_id) + " " + walletHistory.getUniqueId());
                showTransactionStatus(walletHistory.getWalletStatus(), walletHistory.getWalletCommentId());
                withdrawalIdView.setText(getResources().getString(R.string.text_id) + " " + walletHistory.getUniqueId());
                try {

                    // The API timestamp is parsed as UTC, and the resulting Date is then rendered
                    // by the separate display date and time formats.
                    DateFormats.getInstance().apiDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = DateFormats.getInstance().apiDateFormat.parse(walletHistory.getCreatedAt());
                    transactionDateView.setText(DateFormats.getInstance().displayDateFormat.format(date));
                    transactionTimeView.setText(DateFormats.getInstance().timeFormat.format(date));
                } catch (ParseException e) {
                    // If createdAt does not parse, only the date and time views stay unset; the
                    // error is logged and the description and rate lines are still filled.
                    Logger.logError(WalletDetailActivity.class.getName(), e);
                }
                descriptionView.setText(walletHistory.getWalletDescription());
                // A rate of exactly 1 hides both the rate tag and the value. Any other rate is
                // shown with four decimals: for example, 3.75 with codes USD and EUR gives "1USD
                // (3.7500EUR)".
                if (walletHistory.getCurrentRate() == 1) {
                    currentRateTagView.setVisibility(View.GONE);
                    currentRateView.setVisibility(View.GONE);
                } else {

                    // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale
                    // is.
                    DecimalFormat decimalFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                    String decimalValue = decimalFormat.format(walletHistory.getCurrentRate());

                    currentRateTagView.setVisibility(View.VISIBLE);
                    currentRateView.setVisibility(View.VISIBLE);
                    currentRateView.setText("1" + walletHistory.getFromCurrencyCode() + " (" + decimalValue + walletHistory.getToCurrencyCode() + ")");

                }

            }
            String providerFirstName = getIntent().getStringExtra("first_name");
            String providerLastName = getIntent().getStringExtra("last_name");
            // The name row shows only when both name extras are present, which the history screen
            // sets only for entries with a transfer user; otherwise the row is hidden.
            if (providerFirstName != null && providerLastName != null) {
                providerNameView.setText(getString(R.string.full_name, providerFirstName, providerLastName));
            }else {

                providerNameView.setVisibility(View.GONE);
            }

        }

    private void onBackButtonClicked(View view) {
        onNavigationClicked();
    }


    /**
     * Picks the sign, color, label and currency for the amount and total lines. Comment ids 8 and
     * 9 take precedence over status: 8 gives a minus amount in the from currency, and 9 gives a
     * plus amount in the to currency. Every other entry falls through to status, where any value
     * besides 1 and 2 leaves these views as laid out.
     */
    private void showTransactionStatus(int status, int commentId) {

        // Comment ids 8 and 9 mark funds transferred to or received from another user
        if (commentId == 8 || commentId == 9){

            if (commentId == 8)
            {

                amountView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_wallet_deduct, null));
                amountTagView.setText(getResources().getString(R.string.transferred_Funds));
                amountView.setText("-" + apiManager.amountFormat.format(walletHistory.getAddedWallet()) + " " + walletHistory.getFromCurrencyCode());

                // The running total is labelled with the same currency as the amount line above
                // it.
                totalWalletAmountView.setText(apiManager.amountFormat.format(walletHistory.getTotalWalletAmount())  + " " + walletHistory.getFromCurrencyCode());
            }
            else if (commentId==9){
                amountView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_wallet_added, null));
                amountTagView.setText(getResources().getString(R.string.received_funds));
                amountView.setText("+" + apiManager.amountFormat.format(walletHistory.getAddedWallet()) + " " + walletHistory.getToCurrencyCode());

                totalWalletAmountView.setText(apiManager.amountFormat.format(walletHistory.getTotalWalletAmount())  + " " + walletHistory.getToCurrencyCode());
            }

        } else {

            // Status 1 means added to the wallet, 2 means deducted from it
            switch (status) {
                case 1:
                    amountView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_wallet_added, null));
                    amountTagView.setText(getResources().getString(R.string.text_added_amount));
                    amountView.setText("+" + apiManager.amountFormat.format(walletHistory.getAddedWallet()) + " " + walletHistory.getToCurrencyCode());
                    totalWalletAmountView.setText(apiManager.amountFormat.format(walletHistory.getTotalWalletAmount())  + " " + walletHistory.getToCurrencyCode());

                    break;
                case 2:
                    amountView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_wallet_deduct, null));
                    amountTagView.setText(getResources().getString(R.string.text_deducted_amount));
                    amountView.setText("-" + apiManager.amountFormat.format(walletHistory.getAddedWallet()) + " " + walletHistory.getFromCurrencyCode());

                    totalWalletAmountView.setText(apiManager.amountFormat.format(walletHistory.getTotalWalletAmount())  + " " + walletHistory.getFromCurrencyCode());
                    break;
            }
        }


    }

    @Override
    public void onOnlineStatusChanged(boolean visible) {
        // Shows the no-internet dialog while offline and dismisses it once connectivity returns.
        if (visible) {
            dismissInternetDialog();
        } else {
            showInternetDialog();
        }

    }


    @Override
    public void onTripUpdated() {
        // A trip update takes the driver offline and opens the drawer.
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onAvailabilityChanged(boolean shouldShow) {
        // The GPS dialog is shown while location is unavailable and dismissed when it becomes
        // available.
        if (shouldShow) {
            dismissGpsDialog();
        } else {
            showGpsDialog();
        }

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDataRefresh() {
        // A data refresh puts the driver back online and opens the drawer.
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onNavigationClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverses the slide-in pair that openWalletDetail uses when it opens this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        totalWalletAmountView = findViewById(R.id.tvTotalWalletAmount);
        amountView = findViewById(R.id.tvAmount);
        withdrawalIdView = findViewById(R.id.tvWithdrawalID);
        transactionDateView = findViewById(R.id.tvTransactionDate);
        transactionTimeView = findViewById(R.id.tvTransactionTime);
        currentRateView = findViewById(R.id.tvCurrentRate);
        descriptionView = findViewById(R.id.tvDescription);
        currentRateTagView = findViewById(R.id.tvTagCurrentRate);
        amountTagView = findViewById(R.id.tvAmountTag);
        transactionIdView = findViewById(R.id.transactionID);
        backButton = findViewById(R.id.btnBack);
        providerNameView = findViewById(R.id.tvProviderName);
        // populateViews runs only after every findViewById, so each view it writes to is already
        // bound.
        populateViews();
        backButton.setOnClickListener(this::onBackButtonClicked);
    }
}
