/*
 * Defines the light and dark colour roles as ARGB constants and builds the app's own palette from
 * them. PaletteSource.light and dark each fill five palette slots from these constants. The
 * composition local hands the chosen palette down and falls back to a default ColorsPalette when
 * nothing is provided.
 */
package app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Each value is 0xAARRGGBB; the leading FF makes every colour fully opaque.
 */
val LightPrimary = Color(0xFF1F2937)
val LightOnPrimary = Color(0xFFFFFFFF)
val LightPrimaryContainer = Color(0xFFD1D5DB)
val LightOnPrimaryContainer = Color(0xFF111827)
/**
 * The secondary accent and its on-colour are identical in both themes, so the accent looks the
 * same in light and dark.
 */
val LightSecondary = Color(0xFF28F7DE)
val LightOnSecondary = Color(0xFF000000)
val LightSecondaryContainer = Color(0xFFA7F3D0)
val LightOnSecondaryContainer = Color(0xFF064E3B)
val LightBackground = Color(0xFFFFFFFF)
val LightOnBackground = Color(0xFF111827)
val LightSurface = Color(0xFFFFFFFF)
val LightOnSurface = Color(0xFF111827)
val LightSurfaceVariant = Color(0xFFF3F4F6)
val LightOnSurfaceVariant = Color(0xFF374151)
val LightSurfaceTint = Color(0xFF1F2937)
val LightError = Color(0xFFB91C1C)
val LightOnError = Color(0xFFFFFFFF)
val LightErrorContainer = Color(0xFFFEE2E2)
val LightOnErrorContainer = Color(0xFF7F1D1D)
val LightOutline = Color(0xFF9CA3AF)

val DarkPrimary = Color(0xFF111827)
val DarkOnPrimary = Color(0xFFFFFFFF)
val DarkPrimaryContainer = Color(0xFF374151)
val DarkOnPrimaryContainer = Color(0xFFF9FAFB)
val DarkSecondary = Color(0xFF28F7DE)
val DarkOnSecondary = Color(0xFF000000)
val DarkSecondaryContainer = Color(0xFF065F46)
val DarkOnSecondaryContainer = Color(0xFFA7F3D0)
val DarkBackground = Color(0xFF111827)
val DarkOnBackground = Color(0xFFF9FAFB)
val DarkSurface = Color(0xFF1F2937)
val DarkOnSurface = Color(0xFFF9FAFB)
val DarkSurfaceVariant = Color(0xFF374151)
val DarkOnSurfaceVariant = Color(0xFFD1D5DB)
val DarkSurfaceTint = Color(0xFFF9FAFB)
val DarkError = Color(0xFFF87171)
val DarkOnError = Color(0xFF450A0A)
val DarkErrorContainer = Color(0xFF7F1D1D)
val DarkOnErrorContainer = Color(0xFFFEE2E2)
val DarkOutline = Color(0xFF6B7280)

/** The app palette of each theme, and the composition local applyTheme provides it through. */
object PaletteSource {
    // A static composition local: providing a new palette recomposes the whole subtree under the
    // provider, not just the composables that read it.
    val local = staticCompositionLocalOf { ColorsPalette() }

    fun light() = ColorsPalette(textColor = LightOnBackground, textColorPrimary = LightPrimary, bottomBarBg = LightSurface, cardBg = LightSurface, dialogBgColor = LightSurface)

    // Primary text uses DarkOnPrimary, not DarkPrimary, because DarkPrimary has the same value as
    // DarkBackground and would not show against it. Palette fields not passed keep ColorsPalette's
    // own defaults.
    fun dark() = ColorsPalette(textColor = DarkOnBackground, textColorPrimary = DarkOnPrimary, bottomBarBg = DarkSurface, cardBg = DarkSurface, dialogBgColor = DarkSurface)
}
