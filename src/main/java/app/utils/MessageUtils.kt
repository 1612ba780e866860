/*
 * Shows error, success and warning messages as bottom snackbars lasting 5000 ms with a loaded
 * font, each with its own default title. Only showError falls back to a short toast for a context
 * that is not an Activity; showSuccess and showWarning show nothing there.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import app.resource.drawable.DrawableIds
import app.resource.drawable.StringRes
import snackbar.SnackbarBuilder
import snackbar.SnackbarType

/**
 * The default title is read from resources on each call unless the caller passes one.
 */
fun Context.showError(message: String, title: String? = getString(StringRes.errorTitle)) {
    if (this is Activity) {
        SnackbarBuilder.show(
            this,
            title,
            message,
            SnackbarType.ERROR,
            Gravity.BOTTOM,
            5000L,
            ResourcesCompat.getFont(this, DrawableIds.ICON)
        )
    } else {
        // The toast shows only the message; the title is dropped.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

fun Context.showSuccess(message: String, title: String? = getString(StringRes.successTitle)) {
    if (this is Activity) {
        SnackbarBuilder.show(
            this,
            title,
            message,
            SnackbarType.SUCCESS,
            Gravity.BOTTOM,
            5000L,
            ResourcesCompat.getFont(this, DrawableIds.ICON)
        )
    }
}

fun Context.showWarning(message: String, title: String? = getString(StringRes.warningTitle)) {
    if (this is Activity) {
        SnackbarBuilder.show(
            this,
            title,
            message,
            SnackbarType.WARNING,
            Gravity.BOTTOM,
            5000L,
            ResourcesCompat.getFont(this, DrawableIds.ICON)
        )
    }
}
