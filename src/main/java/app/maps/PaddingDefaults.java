/*
 * Holds one PaddingValues converted from all-zero window insets at density 1 and font scale 1, so
 * every side is zero. getDefaultPadding returns that shared instance.
 */
package app.maps;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsetsKt;
import androidx.compose.ui.unit.DensityKt;

/**
 * Default map padding.
 *
 */
public abstract class PaddingDefaults {
    private static final PaddingValues DEFAULT_PADDING = WindowInsetsKt.asPaddingValues(WindowInsetsKt.WindowInsets(0, 0, 0, 0), DensityKt.Density(1f, 1f));

    public static PaddingValues getDefaultPadding() {
        return DEFAULT_PADDING;
    }
}
