/*
 * Loads images from android.resource URIs whose authority is a package name and whose first path
 * segment is a numeric resource id. The Factory creates a fetcher only for that scheme. fetch gets
 * the Resources of the target package and reads the resource's file path to infer a mime type. It
 * then returns a DrawableResult for XML resources, with vectors drawn into bitmaps, or a
 * SourceResult that streams the raw bytes along with their density.
 */
package image.resource

import android.content.ContentResolver
import android.net.Uri
import android.util.TypedValue
import android.webkit.MimeTypeMap

import androidx.core.graphics.drawable.toDrawable

import okio.buffer
import okio.source

import coil.ImageLoader
import coil.decode.DataSource
import coil.decode.ImageSource
import coil.decode.ResourceMetadata
import request.Options
import util.DrawableUtils
import util.getDrawableCompat
import util.getDrawableFromResources
import util.getMimeTypeFromPath
import util.isVector

class AndroidResourceFetcher(
    private val uri: Uri,
    private val options: Options
) : Fetcher {

    override suspend fun fetch(): ImageResult {
        val packageName = uri.authority?.takeIf(String::isNotBlank) ?: throwInvalidUri(uri)
        val resId = uri.pathSegments.firstOrNull()?.toIntOrNull() ?: throwInvalidUri(uri)

        val context = options.context
        val resources = if (packageName == context.packageName) {
            context.resources
        } else {
            // Resources of another package come from PackageManager, which throws
            // NameNotFoundException if that package is not installed.
            context.packageManager.getResourcesForApplication(packageName)
        }

        // Determine the path to the resource and its mime type.
        val typedValue = TypedValue()
        resources.getValue(resId, typedValue, true)
        // typedValue.string holds the file path, such as res/drawable/logo.png. The part from the
        // first slash on, /drawable/logo.png, is matched by extension, giving image/png.
        val path = typedValue.string.subSequence(typedValue.string.indexOf('/'), typedValue.string.length).toString()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromPath(path)

        // Return a drawable for XML resources and a raw source otherwise.
        return if (mimeType == "text/xml") {
            // Resolve the drawable.
            var drawable = if (packageName == context.packageName) {
                context.getDrawableCompat(resId)
            } else {
                context.getDrawableFromResources(resources, resId)
            }

            // Convert vector drawables into bitmaps.
            val isVector = drawable.isVector
            // Only vectors are drawn into a bitmap sized from options.width, options.height and
            // options.size, and isSampled is true in just that case.
            if (isVector) {
                drawable = DrawableUtils.toBitmap(
                    drawable = drawable,
                    bitmapConfig = options.bitmapConfig,
                    desiredWidth = options.width,
                    desiredHeight = options.height,
                    size = options.size
                ).toDrawable(context.resources)
            }

            DrawableResult(
                drawable = drawable,
                isSampled = isVector,
                dataSource = DataSource.DISK
            )
        } else {
            // A fresh TypedValue is filled by openRawResource, so the density comes from the file
            // that was actually opened. ResourceMetadata carries the package, id and density along
            // with the source.
            val typedValue = TypedValue()
            val source = resources.openRawResource(resId, typedValue)
                .source()
                .buffer()
            val density = typedValue.density

            SourceResult(
                source = ImageSource(source, context, ResourceMetadata(packageName, resId, density)),
                mimeType = mimeType,
                dataSource = DataSource.DISK
            )
        }
    }

    class Factory : Fetcher.Factory<Uri> {

        private fun isAndroidResource(uri: Uri) = uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE

        /**
         * Any URI whose scheme is not android.resource gets null, so this factory declines it.
         */
        override fun createFetcher(uri: Uri, options: Options, imageLoader: ImageLoader): Fetcher? {
            return if (isAndroidResource(uri)) {
                AndroidResourceFetcher(uri, options)
            } else {
                null
            }
        }
    }

    /**
     * The Nothing return type lets this end the elvis chains in fetch.
     */
    private fun throwInvalidUri(uri: Uri): Nothing {
        error("Invalid android.resource URI: $uri")
    }
}
