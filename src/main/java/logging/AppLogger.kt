package logging

import timber.log.Timber

/** The app's own logger: a message, or a format string with its arguments, written through Timber. */
object AppLogger {
    /** The same logger under the name some callers reach it by. */
    @JvmField val logger = this

    @JvmStatic fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun d(message: String?, vararg args: Any?) = debug(message, *args)
    @JvmStatic fun log(message: String?, vararg args: Any?) = debug(message, *args)
    @JvmStatic fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)
    @JvmStatic fun logWarning(message: String?, vararg args: Any?) = Timber.w(message, *args)
    @JvmStatic fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)
    @JvmStatic fun logError(message: String?, vararg args: Any?) = error(message, *args)
}
