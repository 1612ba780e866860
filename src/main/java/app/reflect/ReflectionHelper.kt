/*
 * Turns class lookup, public method lookup and method invocation into calls that return null
 * instead of throwing. The expected reflection exception becomes null silently, and any other
 * throwable is logged through ErrorGuard first.
 */
package app.reflect

import app.core.ErrorGuard
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Wrapper léger pour centraliser les tentatives de réflexion.
 */
object ReflectionHelper {

    @JvmStatic
    fun loadClass(className: String): Class<*>? {
        // When ErrorGuard reports this helper disabled, nothing is looked up or logged.
        if (ErrorGuard.isDisabled(ReflectionHelper::class.java)) return null
        return runCatching {
            // A missing class gives null without logging, so only other failures, such as class
            // initialization errors, reach onFailure.
            try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                null
            }
        }
            .onFailure { ErrorGuard.logError(it, ReflectionHelper::class.java) }
            .getOrNull()
    }

    @JvmStatic
    fun findMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (ErrorGuard.isDisabled(ReflectionHelper::class.java)) return null
        return runCatching {
            try {
                // getMethod finds only public methods, inherited ones included, and needs the
                // exact parameter types.
                clazz.getMethod(methodName, *args)
            } catch (e: NoSuchMethodException) {
                null
            }
        }
            .onFailure { ErrorGuard.logError(it, ReflectionHelper::class.java) }
            .getOrNull()
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, instance: Any?, vararg params: Any?): Any? {
        if (ErrorGuard.isDisabled(ReflectionHelper::class.java)) return null
        return runCatching {
            // A non-null instance that is not a clazz throws ClassCastException, which onFailure
            // logs; a null instance passes through for static methods.
            val safeInstance = instance?.let { clazz.cast(it) } ?: instance
            try {
                method.invoke(safeInstance, *params)
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InvocationTargetException) {
                // Logs the exception thrown inside the invoked method rather than its reflection
                // wrapper.
                ErrorGuard.logError(e.cause ?: e, ReflectionHelper::class.java)
                null
            }
        }.onFailure {
            ErrorGuard.logError(it, ReflectionHelper::class.java)
        }.getOrNull()
    }
}
