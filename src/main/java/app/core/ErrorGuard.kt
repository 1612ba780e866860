package app.core

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Turns a helper off after it fails: logError records the failure of the given object (usually a
 * helper's class) and isDisabled answers true for it from then on, for the rest of the process.
 */
object ErrorGuard {
    private val disabled: MutableSet<Any> = Collections.newSetFromMap(ConcurrentHashMap())

    @JvmStatic
    fun isDisabled(owner: Any): Boolean = owner in disabled

    @JvmStatic
    fun logError(error: Throwable, owner: Any) {
        disabled.add(owner)
        logging.AppLogger.error("%s disabled after: %s", owner, error)
    }
}
