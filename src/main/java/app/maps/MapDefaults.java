package app.maps;

/**
 * Map defaults utility.
 *
 */
public abstract class MapDefaults {
    /**
     * One shared options object; every getDefault() call returns this same instance.
     */
    private static final MapOptions DEFAULT = new MapOptions(
            false, false, false, false,
            null, null, null,
            0f, 0f, 511, null
    );

    public static MapOptions getDefault() {
        return DEFAULT;
    }
}
