/*
 * Shows a Material snackbar on the activity's content view, putting an optional title above the
 * message, colouring it by type and applying the given gravity, duration and font.
 */
package snackbar

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

/** Shows a titled message in a Material snackbar over the activity's content. */
class SnackbarBuilder {
    companion object {
        @JvmStatic
        fun show(
            activity: Activity,
            title: String?,
            message: String?,
            type: SnackbarType,
            gravity: Int,
            duration: Long,
            font: Typeface?
        ) {
            val content = activity.findViewById<View>(android.R.id.content)!!
            // A null or empty title leaves only the message; otherwise the title sits on its own
            // line above it.
            val text = if (title.isNullOrEmpty()) message.orEmpty() else "$title\n${message.orEmpty()}"
            val snackbar = Snackbar.make(content, text, duration.toInt())
            snackbar.view.setBackgroundColor(type.color)
            (snackbar.view.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.gravity = gravity
                snackbar.view.layoutParams = it
            }
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.let {
                it.maxLines = 4
                if (font != null) it.typeface = font
            }
            snackbar.show()
        }
    }
}
