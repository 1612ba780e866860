/*
 * Looks up a string resource named error_code_<code> in the app package, so code 42 finds
 * error_code_42. If no such resource exists, it falls back to the generic error text.
 */
package app.utils

import android.content.Context
import android.content.res.Resources
import app.resource.drawable.StringRes
import core.AppContextHolder

fun Context.getErrorCodeString(code: Int): String {
    val appContext = AppContextHolder.context
    val r = appContext.resources
    return try {
        val id = r.getIdentifier("error_code_$code", "string", appContext.packageName)
        getString(id)
    }
    catch (e: Resources.NotFoundException) {
        getString(StringRes.genericError)
    }
}
