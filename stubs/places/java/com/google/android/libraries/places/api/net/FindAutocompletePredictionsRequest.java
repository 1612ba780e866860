// Stand-in for the Google Places SDK's FindAutocompletePredictionsRequest.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationBias;

import java.util.ArrayList;
import java.util.List;

public final class FindAutocompletePredictionsRequest {
    final String query;
    final AutocompleteSessionToken sessionToken;
    final LocationBias locationBias;
    final List<String> countries;

    private FindAutocompletePredictionsRequest(Builder b) {
        query = b.query;
        sessionToken = b.sessionToken;
        locationBias = b.locationBias;
        countries = b.countries;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    /**
     * This builder lacks the SDK's setLocationRestriction, setOrigin and type filters.
     */
    public static final class Builder {
        private String query;
        private AutocompleteSessionToken sessionToken;
        private LocationBias locationBias;
        private List<String> countries = new ArrayList<>();

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken token) {
            sessionToken = token;
            return this;
        }

        public Builder setLocationBias(LocationBias bias) {
            locationBias = bias;
            return this;
        }

        public Builder setCountries(List<String> countries) {
            this.countries = new ArrayList<>(countries);
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
