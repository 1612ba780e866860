package utils;

/** Place-search providers a setting can name (compared by name, ignoring case). */
public enum PlacesProvider {
    GOOGLE, FRIBE
}
