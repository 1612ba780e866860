package request

import android.content.Context
import android.graphics.Bitmap

import coil.size.Size

/**
 * What an image is fetched for: the context, and the bitmap config and pixel size a vector is
 * drawn at (width or height 0: taken from size, else the drawable's own).
 */
class Options(
    val context: Context,
    val bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
    val width: Int = 0,
    val height: Int = 0,
    val size: Size = Size.ORIGINAL,
)
