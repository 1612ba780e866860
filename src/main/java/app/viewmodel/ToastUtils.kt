/*
 * Gives payment activities shared helpers: one progress dialog built once and reused, short
 * toasts, and two ways to open an AlertDialogFragment whose button callbacks receive the dialog
 * itself. showLoading and hideLoading are aliases of showProgress and hideProgress. showMessage
 * and showToast both go to the static show.
 */
package app.viewmodel

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.dialog.AlertDialogFragment
import app.request.SessionStore
import com.google.android.material.textfield.TextInputLayout

/** Base of the payment screens: the session (set by injection.SessionInjector), progress, toasts and dialogs. */
abstract class ToastUtils : AppCompatActivity() {
    /**
     * lateinit, so the injector must assign it before any screen code reads it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var session: SessionStore
    private var progress: Dialog? = null

    fun showProgress() {
        // Built on the first call and reused after that, with back-press cancel turned off.
        // hideProgress before any show does nothing, because progress is still null.
        if (progress == null) {
            progress = Dialog(this).apply { setContentView(ProgressBar(context)); setCancelable(false) }
        }
        progress?.show()
    }

    fun hideProgress() {
        progress?.dismiss()
    }

    fun showLoading() = showProgress()

    fun hideLoading() = hideProgress()

    fun showMessage(message: String?) = show(this, message)

    fun showToast(message: String?) = show(this, message)

    fun showAlertDialog(
        title: String,
        content: String,
        positiveText: String,
        isNegativeVisible: Boolean,
        positiveClick: (AlertDialogFragment) -> Unit,
        negativeClick: (AlertDialogFragment) -> Unit
    ) {
        // positiveText and isNegativeVisible go straight to newInstance; whichever button fires,
        // its lambda receives this same dialog instance.
        val dialog = AlertDialogFragment.newInstance(supportFragmentManager, title, content, positiveText, isNegativeVisible)
        dialog.setListener(object : AlertDialogFragment.Listener {
            override fun onConfirm() = positiveClick(dialog)
            override fun cancel() = negativeClick(dialog)
        })
    }

    fun showDialog(
        title: String,
        message: String,
        negativeButton: String,
        isCancelable: Boolean,
        onPositiveButtonClicked: (AlertDialogFragment) -> Unit,
        onNegativeButtonClicked: (AlertDialogFragment) -> Unit
    ) {
        // Unlike showAlertDialog, negativeButton goes into the argument where showAlertDialog
        // passes positiveText, and false always goes where isNegativeVisible goes. Cancelability
        // is set separately from isCancelable.
        val dialog = AlertDialogFragment.newInstance(supportFragmentManager, title, message, negativeButton, false)
        dialog.setDialogCancelable(isCancelable)
        dialog.setListener(object : AlertDialogFragment.Listener {
            override fun onConfirm() = onPositiveButtonClicked(dialog)
            override fun cancel() = onNegativeButtonClicked(dialog)
        })
    }

    /** Clears the layout's error once the text changes. */
    fun createTextWatcher(layout: TextInputLayout): TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            layout.error = null
        }
    }

    companion object {
        @JvmStatic
        fun show(context: Context, message: String?) {
            // A null message shows an empty toast instead of passing null to makeText.
            Toast.makeText(context, message ?: "", Toast.LENGTH_SHORT).show()
        }
    }
}
