// Stand-in for the Google Maps SDK's SupportMapFragment (play-services-maps): a Fragment whose view is
// a plain FrameLayout; getMapAsync calls back on the main looper once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) post(callback);
        pending.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /**
     * There is no main-thread check here, unlike the real fragment, which must be called on the
     * main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) post(callback);
        else pending.add(callback);
    }

    private void post(OnMapReadyCallback callback) {
        GoogleMap ready = map;
        View view = getView();
        // the real map is ready once its view has been laid out
        if (view != null && view.getWidth() == 0) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (v.getWidth() == 0) return;
                    v.removeOnLayoutChangeListener(this);
                    new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready));
                }
            });
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready));
    }
}
