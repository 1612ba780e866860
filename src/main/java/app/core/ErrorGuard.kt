package app.core

import android.util.Log

/**
 * Shields callers from failures: a class whose call failed is logged and disabled from then on.
 */
object ErrorGuard {
    private val disabled = mutableSetOf<Class<*>>()

    @JvmStatic
    @Synchronized
    fun isDisabled(clazz: Class<*>): Boolean = clazz in disabled

    @JvmStatic
    @Synchronized
    fun logError(error: Throwable, clazz: Class<*>) {
        disabled.add(clazz)
        Log.e("ErrorGuard", clazz.name, error)
    }
}
