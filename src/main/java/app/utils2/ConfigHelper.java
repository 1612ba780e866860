package app.utils2;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/** Money formats for the screens, from the settings' currency code (e.g. "OMR"). */
public class ConfigHelper {
    private static ConfigHelper instance;

    public static synchronized ConfigHelper getInstance(Context context) {
        if (instance == null) instance = new ConfigHelper();
        return instance;
    }

    /** Amounts with the currency's symbol and decimals; an unknown or missing code gives plain two-decimal numbers. */
    public NumberFormat getCurrencyFormat(String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.ENGLISH);
        try {
            Currency currency = Currency.getInstance(currencyCode);
            format.setCurrency(currency);
            format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
            format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        } catch (IllegalArgumentException | NullPointerException e) {
            format = NumberFormat.getNumberInstance(Locale.ENGLISH);
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);
        }
        return format;
    }

    public NumberFormat getNumberFormat(String currencyCode) {
        return getCurrencyFormat(currencyCode);
    }
}
