/*
 * Builds two non-cancelable, full-width AlertDialogs, one for entering a PIN and one for a star
 * rating with a comment, and reports the user's choice through an ApiCallback. Each show function
 * inflates a binding, wires its buttons to private handlers that call onSuccess or onError("") and
 * then dismiss the dialog. Each returns the created dialog without showing it, so the caller must
 * call show().
 */
package app.utils

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.binding.PinDialogBinding
import app.binding.RatingDialogBinding
import app.parcel.ApiCallback
import app.utils2.AppUtils
import com.zalranix.captain.R

/**
 * Stretches the dialog window to full screen width and makes the window background transparent;
 * nothing happens if the dialog has no window.
 */
private fun setFullWidth(dialog: AlertDialog) {
    dialog.window?.apply {
        val params = attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes = params
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}

fun Context.showPinDialog(
    onApiResponse: ApiCallback<String>
): AlertDialog {
    val builder = AlertDialog.Builder(this)
    val binding = PinDialogBinding.inflate(LayoutInflater.from(this), null, false)
    builder.setView(binding.root)
    builder.setCancelable(false)
    val dialog = builder.create()
    // Holds the latest input text: the watcher writes it and the confirm handler reads it at click
    // time.
    var pinCode = ""

    // Confirm starts disabled and turns on only once at least four characters are entered, so
    // "123" keeps it off and "1234" turns it on.
    binding.confirmButton.isEnabled = false
    binding.pinInput.addTextChangedListener (object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(text: Editable?) {
            pinCode = text.toString()
            binding.confirmButton.isEnabled = pinCode.length >= 4
        }
    })

    binding.confirmButton.setOnClickListener { onPinConfirm(onApiResponse, pinCode, dialog, it)  }
    binding.cancelButton.setOnClickListener { onPinCancel(onApiResponse, dialog, it) }

    setFullWidth(dialog)

    return dialog
}

private fun onPinConfirm(
    onApiResponse: ApiCallback<String>,
    pinCode: String,
    dialog: AlertDialog,
    view: View
) {
    onApiResponse.onSuccess(pinCode)
    dialog.dismiss()
}

private fun onPinCancel(
    onApiResponse: ApiCallback<String>,
    dialog: AlertDialog,
    view: View
) {
    // Cancelling is reported as an error with an empty message.
    onApiResponse.onError("")
    dialog.dismiss()
}

fun Context.showRatingDialog(
    userName: String,
    onApiResponse: ApiCallback<Pair<String, Int>>
): AlertDialog {
    val builder = AlertDialog.Builder(this)
    val binding = RatingDialogBinding.inflate(LayoutInflater.from(this), null, false)
    builder.setView(binding.root)
    builder.setCancelable(false)
    val dialog = builder.create()

    binding.subtitle.text = userName

    binding.confirmButton.setOnClickListener {
        onRatingSubmit(binding,this@showRatingDialog,onApiResponse, dialog,it)
    }

    binding.cancelButton.setOnClickListener {
        onRatingCancel(onApiResponse, dialog,it) }

    setFullWidth(dialog)

    return dialog
}

private fun onRatingSubmit(
    binding: RatingDialogBinding,
    context: Context,
    onApiResponse: ApiCallback<Pair<String, Int>>,
    dialog: AlertDialog,
    view: View
) {
    // A zero rating blocks submission, shows a message and leaves the dialog open.
    if (binding.ratingBar.rating == 0f) {
        AppUtils.showMessage(context.resources.getString(R.string.msg_give_ratting),context)
        return
    }

    // The Float rating is truncated to an Int, so 3.5 stars becomes 3.
    onApiResponse.onSuccess(Pair(binding.commentInput.text.toString(),binding.ratingBar.rating.toInt()))
    dialog.dismiss()
}

private fun onRatingCancel(
    onApiResponse: ApiCallback<Pair<String, Int>>,
    dialog: AlertDialog,
    view: View
) {
    onApiResponse.onError("")
    dialog.dismiss()
}
