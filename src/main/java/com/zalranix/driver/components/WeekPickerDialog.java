/*
 * Non-cancelable dialog for picking a week from a list, with arrows to move between years. Weeks
 * for each year come from a WeekRepository and fill one shared list that the adapter displays.
 * Tapping a row only records the selection; OK then passes it to onWeekSelected, or shows a prompt
 * if nothing is picked. Changing the year reloads the list and clears the selection, and Cancel
 * goes to onCancelWeek.
 */
package com.zalranix.driver.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.models.datamodels.WeekData;

import api2.DateFormats;

import java.util.ArrayList;

import app.utils2.AppUtils;
import app.utils2.WeekRepository;

import adapters.WeekListAdapter;

public abstract class WeekPickerDialog extends Dialog implements View.OnClickListener {

    private final DateFormats session;
    private ImageView  previousYearIcon;
    private ImageView nextYearIcon;
    private MyFontTextView yearText;
    private MyFontButton okButton;
    private MyFontButton cancelButton;
    private RecyclerView weekRecycler;
    private  ArrayList weeks ;
    private WeekData selectedWeek ;
    private WeekListAdapter weekAdapter ;
    private final Context context ;
    private int currentYear;
    private final int initialYear;


    private final WeekRepository weekRepository;



    /**
     * Edits the list in place rather than replacing it, because the adapter was built over this
     * same list object; notifyDataSetChanged then redraws it. The selection is cleared so that OK
     * cannot return a week from the previous year.
     */
    private void loadWeeksForYear(int year)
    {
        weeks.clear();
        this.selectedWeek = null;
        this.yearText.setText(""+year);
        this.weeks.addAll(weekRepository.getWeeks(year));
        weekAdapter.notifyDataSetChanged();
    }
    private void bindViews()
    {
        yearText = findViewById(R.id.tvDialogYear);
        okButton = findViewById(R.id.btnWeekOk);
        cancelButton = findViewById(R.id.btnWeekCancel);
        previousYearIcon = findViewById(R.id.ivPreviousYear);
        nextYearIcon = findViewById(R.id.ivNextYear);
        weekRecycler = findViewById(R.id.rcvDialogWeeks);
        this.setupWeekList();
        previousYearIcon.setOnClickListener(this);
        nextYearIcon.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }
    private void setupWeekList()
    {
        weekRecycler.setLayoutManager(new LinearLayoutManager(context));
        // A row click only stores the week; nothing is reported until OK is pressed.
        weekAdapter = new WeekListAdapter(weeks, context)
        {
            @Override
            public void onWeekClick(WeekData week)
            {
                selectedWeek = week;
            }
        };
        this.weekRecycler.setAdapter(weekAdapter);
        weekAdapter.notifyDataSetChanged();
    }

    // Only the initial year and the one before it can be shown
    private void nextYear(){
        // From the initial year Y this returns without any change; from Y-1 it moves to Y and
        // loads that year's weeks.
        int nextYear = this.currentYear + 1;
        if(this.currentYear == this.initialYear)
            return;
        this.currentYear = nextYear;
        this.loadWeeksForYear(nextYear);
    }

    private void previousYear(){
        // From Y it moves to Y-1; from Y-1 it returns, so repeated taps stay within those two
        // years.
        int previousYear = this.currentYear -1;
        if(this.currentYear == (this.initialYear-1))
            return;
        this.currentYear = previousYear;
        this.loadWeeksForYear(previousYear);
    }
    public WeekPickerDialog(@NonNull Context context , int year)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_week);
        this.context = context ;
        this.session =  DateFormats.getInstance();
        this.weeks = new ArrayList();
        this.weekRepository = new WeekRepository();
        // The list must be set before bindViews, since setupWeekList hands it to the adapter. The
        // empty list created above is replaced here.
        this.weeks = this.weekRepository.getWeeks(year);
        this.bindViews();
        this.initialYear = year;
        this.currentYear = year;
        // Set after bindViews, because yearText is only bound there.
        this.yearText.setText(""+year);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(false);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivPreviousYear:
                this.previousYear();
                break;
            case R.id.ivNextYear:
                this.nextYear();
                break;
            case R.id.btnWeekOk:
                if (selectedWeek != null) {
                    onWeekSelected(selectedWeek);
                } else {
                    // If no row has been tapped since the last load, OK shows this message and
                    // leaves the dialog open.
                    AppUtils.showMessage("Please select week", context);
                }
                break;
            case R.id.btnWeekCancel:
                onCancelWeek();
                break;
        }
    }
    public abstract void onWeekSelected(WeekData week);
    public abstract void onCancelWeek();
}
