/*
 * Gson fills the success flag and the nested TripLocation, which holds four Strings. Two run from
 * start to pickup and two from pickup to destination, with one of each pair under a
 * google-prefixed key and one under a fribe-prefixed key. These keys are camelCase, unlike the
 * snake_case of the sibling answers, so the @SerializedName values must stay exactly as written. A
 * missing key leaves its string null, and a missing block leaves triplocation null.
 */
package com.zalranix.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** The stored route lines of a trip (each an encoded directions answer as text). */
public class TripPathResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("triplocation") private TripLocation triplocation;

    public boolean isSuccess() { return success; }
    public TripLocation getTriplocation() { return triplocation; }

    public static class TripLocation {
        @SerializedName("googlePathStartLocationToPickUpLocation") private String googlePathStartLocationToPickUpLocation;
        @SerializedName("googlePickUpLocationToDestinationLocation") private String googlePickUpLocationToDestinationLocation;
        @SerializedName("fribePathStartLocationToPickUpLocation") private String fribePathStartLocationToPickUpLocation;
        @SerializedName("fribePickUpLocationToDestinationLocation") private String fribePickUpLocationToDestinationLocation;

        public String getGooglePathStartLocationToPickUpLocation() { return googlePathStartLocationToPickUpLocation; }
        public String getGooglePickUpLocationToDestinationLocation() { return googlePickUpLocationToDestinationLocation; }
        public String getFribePathStartLocationToPickUpLocation() { return fribePathStartLocationToPickUpLocation; }
        public String getFribePickUpLocationToDestinationLocation() { return fribePickUpLocationToDestinationLocation; }
    }
}
