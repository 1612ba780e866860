package utils;

/** The Fribe maps service's address (fribe_maps_url in the settings resource). */
public class FribeConstants {
    public static final String BASE_URL = app.utils2.ApiConstants.FRIBE_BASE_URL;
    public static final String baseUrl = BASE_URL;
}
