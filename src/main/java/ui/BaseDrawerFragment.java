/*
 * Base for drawer screens: on creation it caches the hosting activity cast to MainDrawerActivity,
 * so any other host makes onCreate throw ClassCastException.
 */
package ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalranix.driver.MainDrawerActivity;

public abstract class BaseDrawerFragment extends Fragment implements View.OnClickListener {
    protected MainDrawerActivity activity;
    public String tag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (MainDrawerActivity) getActivity();
    }
}
