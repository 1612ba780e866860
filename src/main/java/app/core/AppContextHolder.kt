package app.core

import android.content.Context

/** The application's start-up entry to app.context.AppContextHolder. */
object AppContextHolder {
    fun init(context: Context) = app.context.AppContextHolder.init(context)
}
