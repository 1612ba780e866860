/*
 * Shares one MapProperties built by its default constructor, and every getDefault call returns
 * that same instance.
 */
package app.maps;

import com.google.maps.android.compose.MapProperties;

/**
 * Map defaults utility.
 *
 */
public abstract class MapDefaults {
    private static final MapProperties DEFAULT = new MapProperties();

    public static MapProperties getDefault() {
        return DEFAULT;
    }
}
