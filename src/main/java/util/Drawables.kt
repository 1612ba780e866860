/*
 * Image helpers: drawable lookups that throw with the resource id rather than return null, a MIME
 * type from a path's extension, a vector test, and drawable-to-bitmap conversion sized by the
 * caller or by Coil.
 */
package util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.webkit.MimeTypeMap

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import coil.size.Size
import coil.size.pxOrElse

fun Context.getDrawableCompat(resId: Int): Drawable =
    checkNotNull(AppCompatResources.getDrawable(this, resId)) { "Invalid resource ID: $resId" }

fun Context.getDrawableFromResources(resources: Resources, resId: Int): Drawable =
    checkNotNull(ResourcesCompat.getDrawable(resources, resId, theme)) { "Invalid resource ID: $resId" }

/**
 * The last path segment is taken first so dots in folder names are ignored; "/a/Photo.JPG" gives
 * "jpg".
 */
fun MimeTypeMap.getMimeTypeFromPath(path: String): String? =
    getMimeTypeFromExtension(path.substringAfterLast('/').substringAfterLast('.', "").lowercase())

val Drawable.isVector: Boolean
    get() = this is VectorDrawable || this is VectorDrawableCompat

object DrawableUtils {

    fun toBitmap(drawable: Drawable, bitmapConfig: Bitmap.Config, desiredWidth: Int, desiredHeight: Int, size: Size): Bitmap {
        // A positive desired size wins; otherwise Coil's pixel size is used, and the drawable's
        // intrinsic size when that dimension is undefined.
        val width = if (desiredWidth > 0) desiredWidth else size.width.pxOrElse { drawable.intrinsicWidth }
        val height = if (desiredHeight > 0) desiredHeight else size.height.pxOrElse { drawable.intrinsicHeight }
        return drawable.toBitmap(width, height, bitmapConfig)
    }
}
