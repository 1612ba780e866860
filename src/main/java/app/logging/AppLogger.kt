package app.logging

/** The same logger as logging.AppLogger, under the package some callers import. */
object AppLogger {
    @JvmStatic fun debug(message: String?, vararg args: Any?) = logging.AppLogger.debug(message, *args)
    @JvmStatic fun d(message: String?, vararg args: Any?) = logging.AppLogger.debug(message, *args)
    @JvmStatic fun log(message: String?, vararg args: Any?) = logging.AppLogger.debug(message, *args)
    @JvmStatic fun b(message: String?, vararg args: Any?) = logging.AppLogger.error(message, *args)
}
