/*
 * Shows error and warning messages to the user. Inside an Activity, both use a bottom snackbar
 * shown for 5 seconds with the notification font. From any other Context, an error falls back to a
 * short Toast and a warning is not shown.
 */
package app.errors

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import resources.Fonts
import app.resource.drawable.StringRes as Strings
import snackbar.SnackbarBuilder
import snackbar.SnackbarType

fun Context.showError(
    message: String,
    title: String? = getString(Strings.errorTitle),
) = if (this is Activity) SnackbarBuilder.show(
    activity = this,
    title = title,
    message = message,
    type = SnackbarType.ERROR,
    gravity = Gravity.BOTTOM,
    duration = 5_000L,
    font = ResourcesCompat.getFont(this, Fonts.notification)
) else Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Context.showWarning(
    message: String,
    title: String? = getString(Strings.warningTitle),
) = if (this is Activity) SnackbarBuilder.show(
    activity = this,
    title = title,
    message = message,
    type = SnackbarType.WARNING,
    gravity = Gravity.BOTTOM,
    duration = 5_000L,
    font = ResourcesCompat.getFont(this, Fonts.notification)
) else Unit
