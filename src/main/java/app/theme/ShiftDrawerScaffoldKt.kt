/*
 * Builds the app theme from one dark-or-light flag. It picks a Material color scheme and a
 * matching custom palette, then styles the status bar. It provides the palette through
 * PaletteSource.local around MaterialTheme, so content reads both. Both choices come from the same
 * flag, so the scheme and palette always match.
 */
package app.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Built once when the file loads and reused on every recomposition; roles not listed keep the
 * Material 3 light defaults.
 */
private val lightColors = lightColorScheme(
    primary = LightPrimary,
    onPrimary = LightOnPrimary,
    primaryContainer = LightPrimaryContainer,
    onPrimaryContainer = LightOnPrimaryContainer,
    secondary = LightSecondary,
    onSecondary = LightOnSecondary,
    secondaryContainer = LightSecondaryContainer,
    onSecondaryContainer = LightOnSecondaryContainer,
    background = LightBackground,
    onBackground = LightOnBackground,
    surface = LightSurface,
    onSurface = LightOnSurface,
    surfaceVariant = LightSurfaceVariant,
    onSurfaceVariant = LightOnSurfaceVariant,
    surfaceTint = LightSurfaceTint,
    error = LightError,
    onError = LightOnError,
    errorContainer = LightErrorContainer,
    onErrorContainer = LightOnErrorContainer,
    outline = LightOutline
)

private val darkColors = darkColorScheme(
    primary = DarkPrimary,
    onPrimary = DarkOnPrimary,
    primaryContainer = DarkPrimaryContainer,
    onPrimaryContainer = DarkOnPrimaryContainer,
    secondary = DarkSecondary,
    onSecondary = DarkOnSecondary,
    secondaryContainer = DarkSecondaryContainer,
    onSecondaryContainer = DarkOnSecondaryContainer,
    background = DarkBackground,
    onBackground = DarkOnBackground,
    surface = DarkSurface,
    onSurface = DarkOnSurface,
    surfaceVariant = DarkSurfaceVariant,
    onSurfaceVariant = DarkOnSurfaceVariant,
    surfaceTint = DarkSurfaceTint,
    error = DarkError,
    onError = DarkOnError,
    errorContainer = DarkErrorContainer,
    onErrorContainer = DarkOnErrorContainer,
    outline = DarkOutline
)

@Composable
fun applyTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = if (darkTheme) darkColors else lightColors

    val view = LocalView.current
    // Layout previews have no Activity window, so the status bar step is skipped there.
    if (!view.isInEditMode) {
        // Runs after each successful composition, which keeps window changes out of composition
        // itself.
        SideEffect {
            // The view's context must be an Activity here, or the cast throws.
            val window = (view.context as Activity).window
            window.statusBarColor = Color.Transparent.toArgb()
            // With darkTheme false this is set to true, giving dark status bar icons over light
            // content; a dark theme gives light icons.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
        }
    }

    val palette = if (darkTheme) PaletteSource.dark() else PaletteSource.light()

    // The provider wraps MaterialTheme so the content sees the palette and the color scheme
    // together.
    CompositionLocalProvider(
        PaletteSource.local provides palette
    ) {
        MaterialTheme(colorScheme = colors, content = content)
    }
}
