package app.context

import android.content.Context

/** Holds the application context for code that has no Context of its own (error messages). */
object AppContextHolder {
    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
