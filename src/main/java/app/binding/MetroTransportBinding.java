/*
 * Holds typed references to a metro transport screen's root RelativeLayout, its back button and
 * its RecyclerView, created by bind from an already inflated view. bind looks up each required
 * child by id and either returns a complete binding or throws with the resource name of the first
 * id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;

public final class MetroTransportBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnMetroBack;

    @NonNull
    public final RelativeLayout transportListContainer;

    @NonNull
    public final RecyclerView transportRecycler;

    private MetroTransportBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton
        , @NonNull RelativeLayout metroLayout
        , @NonNull RecyclerView transportList
    ) {
        this.rootView = rootView;
        this.btnMetroBack = backButton;
        this.transportListContainer = metroLayout;
        this.transportRecycler = transportList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MetroTransportBinding bind(@NonNull View rootView) {
        int id;
// The labeled block lets any failed lookup jump straight to the shared error path, with id still
// holding the id that failed.
MissingId: {
        id = R.id.btn_metro_back;
        ImageView backButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            break MissingId;
        }

        // The root itself serves as the list container, so it fills both rootView and
        // transportListContainer. A root that is not a RelativeLayout throws ClassCastException
        // here.
        RelativeLayout metroLayout = (RelativeLayout) rootView;

        id = R.id.rvTransportMode;
        RecyclerView transportList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (transportList == null) {
            break MissingId;
        }

        return new MetroTransportBinding(metroLayout, backButton, metroLayout
            , transportList);
        }
        // getResourceName gives a readable name for the failing id, so the exception names the
        // exact missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
