package utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.utils2.AppUtils

/** Image helpers for the map screens. */
object ImageUtils {
    /** The drawable drawn into a bitmap of its own size; null for no drawable. */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap? = drawable?.let { AppUtils.drawableToBitmap(it) }
}
