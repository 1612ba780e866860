package app.ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.R

import font.Font
import font.FontFamily
import font.Weight

import graphics.Color

import material.Text

import style.Overflow
import style.TextAlignment

import text.PlatformTextStyle
import text.TextStyle

import theme.LocalAppColors

import unit.TextSize

/**
 * font is a font resource ID that becomes a single-font family; by default maxLines is
 * Int.MAX_VALUE, so lines are unlimited, and at least one line is laid out.
 */
@Composable
fun MyText(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextSize,
    color: Color = LocalAppColors.current.textColor,
    font: Int = R.font.text_font,
    fontWeight: Weight = Weight.Default,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    textAlign: TextAlignment = TextAlignment.Default,
    lineHeight: TextSize = TextSize.Default,
    overflow: Overflow = Overflow.Default
){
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
