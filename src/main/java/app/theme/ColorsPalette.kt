/*
 * Holds one set of app-specific colors beside the Material color scheme, each defaulting to
 * Color.Unspecified so a palette can set only the colors it needs.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Only six properties are public, but the private ones still count in equals, hashCode, toString
 * and copy, so two palettes that differ only in a private color are unequal.
 */
data class ColorsPalette(
    private val textColor: Color = Color.Unspecified,
    val textColorPrimary: Color = Color.Unspecified,
    private val textColorSecondary: Color = Color.Unspecified,
    private val tabSelected: Color = Color.Unspecified,
    private val tabUnSelected: Color = Color.Unspecified,
    private val container: Color = Color.Unspecified,
    private val textFieldBg: Color = Color.Unspecified,
    val bottomBarBg: Color = Color.Unspecified,
    private val mapTopGradient: List<Color> = listOf(),
    private val iconColor: Color = Color.Unspecified,
    private val iconColorMetro: Color = Color.Unspecified,
    private val iconColorBlack: Color = Color.Unspecified,
    private val secondaryButton: Color = Color.Unspecified,
    private val onSecondaryButton: Color = Color.Unspecified,
    private val textColorMetro: Color = Color.Unspecified,
    private val divider: Color = Color.Unspecified,
    private val textLabel: Color = Color.Unspecified,
    private val textLabelValue: Color = Color.Unspecified,
    private val grayTextValue: Color = Color.Unspecified,
    val grayLightTextValue: Color = Color.Unspecified,
    val buttonColor: Color = Color.Unspecified,
    val cardBg: Color = Color.Unspecified,
    private val blueGrayColor: Color = Color.Unspecified,
    private val buttonGrayColor: Color = Color.Unspecified,
    private val borderColor: Color = Color.Unspecified,
    val dialogBgColor: Color = Color.Unspecified,
)
