package utils

import android.content.Context
import app.utils2.AppUtils

/** Shows an error message to the driver. */
fun showError(context: Context, message: String?) = AppUtils.showErrorToast(message, context)
