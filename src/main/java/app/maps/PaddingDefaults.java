package app.maps;

import a0.c0_2;

/**
 * Default map padding.
 *
 */
public abstract class PaddingDefaults {
    /**
     * Built once at class load and shared by every getDefaultPadding() caller.
     */
    private static final c0_2 DEFAULT_PADDING = androidx.compose.foundation.layout.n_2.c(0f, 0f, 3, null);

    public static c0_2 getDefaultPadding() {
        return DEFAULT_PADDING;
    }
}
