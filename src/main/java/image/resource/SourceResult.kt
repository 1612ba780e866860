/*
 * Holds a raw image source with its optional mime type and data source, and compares by value
 * across all three fields.
 */
package image.resource

import coil.decode.DataSource
import coil.decode.ImageSource

class SourceResult(
    val source: ImageSource,
    val mimeType: String?,
    val dataSource: DataSource,
) : ImageResult() {

    override fun equals(any: Any?): Boolean = when {
        this === any -> true
        any !is SourceResult -> false
        source != any.source -> false
        mimeType != any.mimeType -> false
        dataSource != any.dataSource -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        // A null mimeType adds 0, so two results with null mime types, which equals treats as
        // equal, also hash the same.
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + dataSource.hashCode()
        return result
    }

}
