package utils;

/** Map data providers a setting can name (compared by name, ignoring case). */
public enum MapProvider {
    GOOGLE, FRIBE
}
