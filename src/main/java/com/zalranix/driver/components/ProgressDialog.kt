/*
 * Wraps an Android Dialog that shows the inflated progress layout on a transparent window, with a
 * message that can be changed. Callers construct it, may set the message and whether it can be
 * dismissed, then call show and later dismiss.
 */
package com.zalranix.driver.components

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.TextView
import com.zalranix.captain.R

class ProgressDialog(context: Context) {

    private val dialog: Dialog = Dialog(context)
    private val messageText: TextView

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_progress, null)

        // Clears the window background so only the inflated layout is drawn; the !! throws if the
        // dialog has no window.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(false)

        // A press on the content dismisses the dialog even while it is not cancelable, whatever
        // setDismissible was given.
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }

        messageText = view.findViewById<TextView>(R.id.progress_message)!!
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun setMessage(message: String) {
        messageText.text = message
    }

    fun setDismissible(dismissible: Boolean) {
        dialog.setCancelable(dismissible)
        dialog.setCanceledOnTouchOutside(dismissible)
    }
}
