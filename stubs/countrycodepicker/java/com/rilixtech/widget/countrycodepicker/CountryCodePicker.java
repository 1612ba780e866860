// Stand-in for the rilixtech country-code picker (com.rilixtech:countrycodepicker, not served): a
// TextView showing the selected country's dialling code; a tap opens a list of a few countries.
// The default is the device locale's country when listed, else the first entry.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountryCodePicker extends TextView {
    private static final String[][] COUNTRIES = {
            {"SA", "Saudi Arabia", "966"}, {"AE", "United Arab Emirates", "971"}, {"OM", "Oman", "968"},
            {"KW", "Kuwait", "965"}, {"QA", "Qatar", "974"}, {"BH", "Bahrain", "973"}, {"EG", "Egypt", "20"},
            {"JO", "Jordan", "962"}, {"IN", "India", "91"}, {"GB", "United Kingdom", "44"}, {"US", "United States", "1"},
    };
    private int selected;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String region = Locale.getDefault().getCountry();
        for (int i = 0; i < COUNTRIES.length; i++) if (COUNTRIES[i][0].equalsIgnoreCase(region)) selected = i;
        show();
        setOnClickListener(v -> {
            String[] names = new String[COUNTRIES.length];
            for (int i = 0; i < names.length; i++) names[i] = COUNTRIES[i][1] + " (+" + COUNTRIES[i][2] + ")";
            new AlertDialog.Builder(getContext()).setItems(names, (d, which) -> {
                selected = which;
                show();
            }).show();
        });
    }

    private void show() {
        setText(getSelectedCountryCodeWithPlus());
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + COUNTRIES[selected][2];
    }
}
