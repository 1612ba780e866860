/*
 * Resolves an error code to the string resource named error_code_<code>, falling back to the
 * generic error text when no such resource exists.
 */
package app.errors

import android.content.Context
import android.content.res.Resources
import app.resource.drawable.StringRes as Strings
import app.context.AppContextHolder

fun Context.getErrorMessage(code: Int): String {
    return try {
        getString(
            AppContextHolder.context.resources.getIdentifier(
                "error_code_$code", "string", AppContextHolder.context.packageName
            )
        )
    } catch (e: Resources.NotFoundException) {
        getString(Strings.genericError)
    }
}
