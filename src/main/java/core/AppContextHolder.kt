package core

import android.content.Context

/** app.context.AppContextHolder's context, under the package some helpers import. */
object AppContextHolder {
    val context: Context
        get() = app.context.AppContextHolder.context
}
