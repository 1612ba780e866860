package app.entrypoint

import android.content.Context

object EntryPoints {

    /**
     * Lets Java callers use this without going through INSTANCE.
     */
    @JvmStatic
    fun getEntryPoint(context: Context, entryPoint: Class<*>): Any {
        // Resolve the entry point from the component held by the application context.
        val hostComponent = dl.a_2.a(context.applicationContext)
        return zk.a_2.a(hostComponent, entryPoint)
    }
}
