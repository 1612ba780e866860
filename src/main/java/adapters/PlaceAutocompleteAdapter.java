/*
 * Feeds Google Places autocomplete predictions to an AdapterView as a Filterable adapter, and
 * fetches details of a chosen place. Typing runs the filter, whose performFiltering starts an
 * asynchronous predictions request and returns the list as it stands at that moment. When the
 * request succeeds, handlePredictions replaces the list and notifies the view again. The
 * predictions request and fetchPlace both use the autocomplete session token held by CurrentTrip.
 * The location bias and country set through the setters apply from the next request on.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.zalranix.captain.R;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.models.singleton.CurrentTrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.utils2.AppPreferences;
import app.utils2.Logger;
import timber.log.Timber;

public class PlaceAutocompleteAdapter
    extends BaseAdapter
    implements Filterable {
    private final ArrayList<AutocompletePrediction> predictions;
    private PlaceViewHolder holder;
    private final Context context;
    PlacesClient placesClient;
    private final List<Place.Field> placeFields;
    private RectangularBounds locationBias;
    private final LayoutInflater inflater;
    private String queryText;
    /**
     * This is the default country for predictions until setCountryCode replaces it; the request
     * sends it as a one-entry country list.
     */
    private String countryCode = "OM";

    /**
     * One span instance is passed to the Places API, which applies it to the matched parts of each
     * prediction's text.
     */
    private final CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);

    public PlaceAutocompleteAdapter(Context context) {
        this.context = context;

        // Places must be initialized before createClient below; the check avoids initializing it
        // again if that has already happened, and the key comes from AppPreferences.
        if (!Places.isInitialized()) {
            Places.initialize(
                context,
                AppPreferences.getInstance(context).getGoogleApiKey()
            );
        }


        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        placesClient = Places.createClient(context);
        predictions = new ArrayList<>();
        // These are the fields asked for by fetchPlace: the place's id, name and coordinates.
        placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public AutocompletePrediction getItem(int i) {
        return predictions.get(i);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Gives the text placed in the input field when a prediction is picked: its full
                // text with no styling.
                if (resultValue instanceof AutocompletePrediction) {
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Filter runs performFiltering on a worker thread; a null constraint yields empty
                // results and sends no request.
                if (constraint != null) {
                    //Query the autocomplete API for the (constraint) search string
                    requestPredictions(constraint);
                    // The request above completes asynchronously, so these values are the
                    // predictions held from an earlier response.
                    if (getPredictions() != null) {
                        results.values = getPredictions();
                        results.count = getPredictions().size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // With no results the view is told its data is invalid; otherwise it is refreshed
                // from the predictions list.
                if (results != null && results.count > 0) {
                    //the API returned at least one result, update the data.
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_autocomplete_list, parent, false);
            holder = new PlaceViewHolder();
            holder.primaryText = view.findViewById(R.id.tvPlaceName);
            holder.secondaryText = view.findViewById(R.id.tvPlaceAddress);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PlaceViewHolder) convertView.getTag();
        }
        // The primary and secondary texts come from the prediction with their matched parts in
        // bold.
        final AutocompletePrediction item = getItem(position);

        holder.primaryText.setText(item.getPrimaryText(boldStyle));
        holder.secondaryText.setText(item.getSecondaryText(boldStyle));

        return view;
    }

    private class PlaceViewHolder {
        MyFontTextView primaryText;
        MyFontTextView secondaryText;
    }

    private void findPredictions(CharSequence constraint) {
        Timber.d("AUTO_COMPLETE_DEBUG:: constraint: %s", constraint);
        // The request limits results to countryCode and biases them toward locationBias. It also
        // sends the shared session token, so the search and a later fetchPlace count as one
        // session.
        final FindAutocompletePredictionsRequest request =
            FindAutocompletePredictionsRequest.builder()
                .setLocationBias(locationBias)
                .setCountries(Arrays.asList(countryCode))
                .setSessionToken(CurrentTrip.getInstance()
                    .getAutocompleteSessionToken())
                .setQuery(constraint.toString())
                .build();

        Timber.d("AUTO_COMPLETE_DEBUG:: request: %s", request);

        placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener(this::handlePredictions)
            .addOnFailureListener(PlaceAutocompleteAdapter::handleFailure);
    }

    private void handlePredictions(
        FindAutocompletePredictionsResponse findAutocompletePredictionsResponse) {
        Timber.d("AUTO_COMPLETE_DEBUG:: response: %s", findAutocompletePredictionsResponse.toString());
        // Runs on the main thread as a Task success listener; the list is replaced in place
        // because the adapter and the filter share this one list.
        predictions.clear();
        predictions.addAll(findAutocompletePredictionsResponse.getAutocompletePredictions());
        notifyDataSetChanged();
    }

    /**
     * A failure is only logged; the list keeps its previous predictions.
     */
    private static void handleFailure(Exception exception) {
        Timber.d("AUTO_COMPLETE_DEBUG:: failure: %s", exception.getMessage());
        Logger.logException("AutoComplete", exception);
    }

    private ArrayList<AutocompletePrediction> getPredictions() {
        return predictions;
    }

    private void requestPredictions(CharSequence constraint) {
        findPredictions(constraint);
    }

    /**
     * The listener receives the FetchPlaceResponse with the fields in placeFields; only a success
     * listener is attached.
     */
    public void fetchPlace(String placeId, OnSuccessListener listener) {
        final FetchPlaceRequest request =
            FetchPlaceRequest.builder(placeId, placeFields)
                .setSessionToken(CurrentTrip.getInstance().getAutocompleteSessionToken())
                .build();

        placesClient.fetchPlace(request)
            .addOnSuccessListener(listener);
    }

    /**
     * Returns an empty string when there are no predictions; otherwise position must be in range
     * or get throws.
     */
    public String getPlaceId(int position) {
        return predictions == null || predictions.isEmpty()
            ? ""
            : predictions.get(position).getPlaceId();
    }

    public void setBounds(RectangularBounds locationBias) {
        this.locationBias = locationBias;
    }

    /** Country the predictions are limited to, from the next query on. */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setQueryText(String queryText) {
        this.queryText = queryText;
    }
}
