package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The colours the shift screens read through LocalAppColors. */
data class AppColors(
    val overlayBackground: Color = Color(0xCC000000),
    val footerBackground: Color = Color.White,
    val cardBackground: Color = Color.White,
    val topBar: Color = Color(0xFF1F2937),
    val headerBackground: Color = Color(0xFF1F2937),
    val textColor: Color = Color.Black,
)

val LocalAppColors = staticCompositionLocalOf { AppColors() }

/** The saved theme mode ("dark", "light" or "auto") as a dark-theme flag; "auto" follows the system. */
@Composable
fun isDarkTheme(theme: String?): Boolean = when (theme) {
    "dark" -> true
    "light" -> false
    else -> isSystemInDarkTheme()
}
