/*
 * Wraps Material3 Text so callers pass plain values instead of building a TextStyle: the color,
 * size, weight and a font resource id are merged into one style, and layout options go straight
 * through to Text. The color defaults to textColor from the LocalAppColors composition local, so
 * it follows the current theme.
 */
package app.ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.zalranix.captain.R

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import androidx.compose.ui.graphics.Color

import androidx.compose.material3.Text

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle

import theme.LocalAppColors

import androidx.compose.ui.unit.TextUnit

/**
 * fontSize has no default, so every caller must set it, while maxLines of Int.MAX_VALUE means no
 * line limit.
 */
@Composable
fun MyText(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit,
    color: Color = LocalAppColors.current.textColor,
    font: Int = R.font.text_font,
    fontWeight: FontWeight = FontWeight.Normal,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    textAlign: TextAlign = TextAlign.Start,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip
){
    // A FontFamily is created from the resource id each time this recomposes, and
    // PlatformTextStyle(false) turns off Android's includeFontPadding.
    Text(
        text = text,
        modifier = modifier,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        maxLines = maxLines,
        minLines = minLines,
        style = TextStyle(
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = FontFamily(Font(font)),
            platformStyle = PlatformTextStyle(false)
        )
    )
}
