/*
 * Shares one MapUiSettings built by its default constructor, and every getDefault call returns
 * that same instance.
 */
package app.maps;

import com.google.maps.android.compose.MapUiSettings;

/**
 * Default map UI options.
 *
 */
public abstract class UiDefaults {
    private static final MapUiSettings DEFAULT = new MapUiSettings();

    public static MapUiSettings getDefault() {
        return DEFAULT;
    }
}
