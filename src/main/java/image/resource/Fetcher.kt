package image.resource

import android.graphics.drawable.Drawable

import coil.ImageLoader
import coil.decode.DataSource

import request.Options

/**
 * Turns one piece of data into an image result; its factory answers null for data it does not
 * handle.
 */
interface Fetcher {

    suspend fun fetch(): ImageResult

    interface Factory<T : Any> {
        fun createFetcher(uri: T, options: Options, imageLoader: ImageLoader): Fetcher?
    }
}

/**
 * What a fetcher hands back: raw bytes to decode (SourceResult) or a ready drawable.
 */
abstract class ImageResult

class DrawableResult(
    val drawable: Drawable,
    val isSampled: Boolean,
    val dataSource: DataSource,
) : ImageResult()
