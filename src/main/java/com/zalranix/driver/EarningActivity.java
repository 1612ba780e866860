/*
 * Shows the driver's earnings in two tabs, one daily and one weekly, held in a ViewPager whose tab
 * strip is built from the pager's adapter. Before the pages are built, it swaps the process-wide
 * MONOSPACE typeface for a font loaded from assets. The back button, the navigation callback and
 * the system back key all end in onBackPressed, which adds a slide-out transition. Connectivity
 * and GPS callbacks show or dismiss the matching dialogs, and updateDayDate lets callers reload
 * the daily tab for a given date.
 */
package com.zalranix.driver;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalranix.captain.R;

import java.lang.reflect.Field;
import java.util.Date;

import adapters.TabPagerAdapter;

import app.utils2.Logger;

import ui.DailyEarningFragment;
import ui.EarningWeekFragment;

public class EarningActivity extends BaseActivity {
    public DailyEarningFragment dayFragment;
    public ViewPager viewPager;
    private EarningWeekFragment weekFragment;
    private ImageView backButton;
    private TabLayout tabLayout;
    private final String tag2 = "EarningActivity";

    private void onBackButtonClicked(View view) {
        onNavigationClicked();
    }

    // Replaces one of the static default typefaces (e.g. Typeface.MONOSPACE) by reflection
    private void setTypefaceField(String name, Typeface typeface) {
        try {
            // The name must match a static field of Typeface exactly. An unknown name throws
            // NoSuchFieldException, which is logged, and the typeface is left unchanged.
            Field f = Typeface.class.getDeclaredField(name);
            f.setAccessible(true);
            // The target is null because the field is static. The change affects every later read
            // of that field in the process, not just this screen.
            f.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.handleException(tag2, e);
        }
    }

    private void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
        setTypefaceField(defaultFontNameToOverride, customFontTypeface);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);
        // This runs after setContentView, so it only affects reads of Typeface.MONOSPACE made
        // after this point.
        overrideFont(this, "MONOSPACE", "fonts/uber_move_medium.ttf"); // font from assets
        // Both fragments must exist before setupPager, because the adapter registers these exact
        // instances.
        dayFragment = new DailyEarningFragment();
        weekFragment = new EarningWeekFragment();
        viewPager = findViewById(R.id.earningPager);
        setupPager(viewPager);
        tabLayout = findViewById(R.id.earningTabs);
        // This must follow setupPager, because the tabs are built from the adapter already set on
        // the pager.
        tabLayout.setupWithViewPager(viewPager);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this::onBackButtonClicked);
    }

    private void setupPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of addFragment calls fixes the page order: Day is page 0 and Week is page 1.
        adapter.addFragment(dayFragment, getString(R.string.text_day));
        adapter.addFragment(weekFragment, getString(R.string.text_week));
        viewPager.setAdapter(adapter);
    }

    public void updateDayDate(Date date) {
        // The null check covers calls that arrive before onCreate has created the fragment.
        if (dayFragment != null) dayFragment.loadEarnings(date);
    }

    @Override
    public void onOnlineStatusChanged(boolean visible) {
        if (visible) dismissInternetDialog();
        else showInternetDialog();
    }

    @Override
    public void onTripUpdated() {
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onAvailabilityChanged(boolean refreshing) {
        if (refreshing) dismissGpsDialog();
        else showGpsDialog();
    }

    @Override
    public void onDataRefresh() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNavigationClicked() {
        // Routing through onBackPressed gives the navigation button the same slide transition as
        // the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super.onBackPressed, so it sets the animation for the closing
        // screen: the previous screen slides in from the left and this one slides out to the
        // right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
