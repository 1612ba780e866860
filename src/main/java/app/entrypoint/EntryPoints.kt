package app.entrypoint

import android.content.Context
import dagger.hilt.android.internal.Contexts

object EntryPoints {

    /**
     * Lets Java callers use this without going through INSTANCE.
     */
    @JvmStatic
    fun getEntryPoint(context: Context, entryPoint: Class<*>): Any {
        // Resolve the entry point from the component held by the application context.
        val hostComponent = Contexts.getApplication(context.applicationContext)
        return dagger.hilt.EntryPoints.get(hostComponent, entryPoint)
    }
}
