package app.maps;

/**
 * Default map UI options.
 *
 */
public abstract class UiDefaults {
    /**
     * All ten flags start false; every getDefault() call returns this same instance.
     */
    private static final UiOptions DEFAULT = new UiOptions(
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            1023,
            null
    );

    public static UiOptions getDefault() {
        return DEFAULT;
    }
}
