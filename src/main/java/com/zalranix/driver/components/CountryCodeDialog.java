/*
 * Searchable country-list dialog that runs in one of two modes, chosen at construction. Filter
 * mode shows searchCountryList through a CountryListAdapter; otherwise countryList is shown
 * through a CountryCodeAdapter. Both adapters are built, but only the one for the current mode is
 * attached, and search text and row taps are routed to that same adapter. A selection is reported
 * to onFilteredCountrySelected or onDefaultCountrySelected with the position and the adapter's
 * current country list. The dialog does not close itself.
 */
package com.zalranix.driver.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;

import java.util.ArrayList;

import adapters.CountryCodeAdapter;
import adapters.CountryListAdapter;

import listeners.RecyclerClickListener;
import listeners.RecyclerTouchListener;

public abstract class CountryCodeDialog extends Dialog
{
    private final MyFontEdittextView searchInput;
    private final TextView titleText;
    private final RecyclerView countryRecycler;
    private final Context context;
    private final ArrayList countryList;
    private final ArrayList searchCountryList;
    private final CountryCodeAdapter defaultAdapter ;
    private final CountryListAdapter filterAdapter ;
    /**
     * Set only in the constructor, so the mode stays the same for the dialog's lifetime.
     */
    private Boolean filterMode;
    public CountryCodeDialog(@NonNull Context context, ArrayList countryList, ArrayList searchCountryList,boolean filterMode)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country_code);
        this.countryList = countryList;
        this.filterMode = filterMode;
        this.searchCountryList = searchCountryList;

        countryRecycler = findViewById(R.id.rcvCountryCode);
        searchInput = findViewById(R.id.etCountrySearch);
        titleText = findViewById(R.id.tvDialogTitle);
        // The title always comes from the string resource; there is no parameter for it.
        titleText.setText(context.getResources().getString(R.string.text_country_codes));

        countryRecycler.setLayoutManager(new LinearLayoutManager(context));

        filterAdapter = new CountryListAdapter(searchCountryList);
        defaultAdapter = new CountryCodeAdapter(countryList) ;

        if(filterMode)
        {
            countryRecycler.setAdapter(filterAdapter);
        }
        else
        {
            countryRecycler.setAdapter(defaultAdapter);
        }
        this.context = context;
        WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
        layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        // A transparent background leaves the layout's own shape visible, with the width filling
        // the screen and the height wrapping the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Listeners are added here rather than in the constructor. Dialog calls onCreate when the
        // dialog is first shown or created, so they are attached once per dialog instance.
        super.onCreate(savedInstanceState);

        searchInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each keystroke passes the whole current text to the attached adapter's filter,
                // so clearing the field passes an empty query.
                if (filterMode)
                {
                    if(filterAdapter ==null)
                    {
                    }else
                    {
                        filterAdapter.getFilter().filter(s);

                    }
                }
                else
                {
                    if (defaultAdapter==null)
                    {

                    }else
                        {
                        defaultAdapter.getFilter().filter(s);

                    }
                }

            }
            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        countryRecycler.addOnItemTouchListener(new RecyclerTouchListener(context, countryRecycler, new RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                // The list is fetched from the attached adapter at the moment of the tap and
                // passed along with the position.
                if (filterMode)
                {
                    onFilteredCountrySelected(position,filterAdapter.getCountries());
                } else {
                    onDefaultCountrySelected(position,defaultAdapter.getCountries());
                }
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

    }
    public abstract void onDefaultCountrySelected(int position,ArrayList countryList);
    public abstract void onFilteredCountrySelected(int position,ArrayList countryList);
}
