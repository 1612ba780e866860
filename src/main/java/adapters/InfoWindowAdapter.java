/*
 * Builds the whole map marker info window from info_window_layout, filling its two text views with
 * the marker's title and snippet.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import com.zalranix.captain.R;

import com.google.android.gms.maps.GoogleMap;

public class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final Activity activity;

    public InfoWindowAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Because getInfoWindow always returns a view, the map does not fall back to this method.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated with no parent on every call.
        View view = activity.getLayoutInflater().inflate(R.layout.info_window_layout, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        title.setText(marker.getTitle());
        subtitle.setText(marker.getSnippet());
        return view;
    }
}
