/*
 * Shows a confirmation dialog whose title, body, action label and cancel-button visibility travel
 * in the fragment's arguments bundle. newInstance fills that bundle and shows the fragment.
 * onCreate copies the bundle into fields, and onViewCreated writes them into the inflated binding
 * and wires both buttons. Button clicks go to a Listener that lives only in a field, so it must be
 * supplied through setListener; while it is null, clicks do nothing.
 */
package app.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.binding.AlertDialogBinding

class AlertDialogFragment : DialogFragment() {
    private var title: String? = null
    private var body: String? = null
    private var actionText: String? = null
    private var showCancelButton: Boolean = true

    private var _binding: AlertDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding: AlertDialogBinding get() = _binding!!

    private var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(args_title).also {
            this.title = it
        }
        arguments?.getString(args_body).also {
            this.body = it
        }
        arguments?.getString(args_action).also {
            this.actionText = it
        }
        // Falls back to true both when the key is absent and when arguments is null.
        showCancelButton = arguments?.getBoolean(args_show_cancel_button, true) ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AlertDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the old view hierarchy after
        // it is destroyed.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; width fills the screen, height
        // follows the content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // A transparent window background lets the layout draw its own shape without the default
        // dialog frame behind it.
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        populateViews()
        setupClickListeners()
    }

    private fun populateViews() {
        binding.title.text = title
        binding.body.text = body
        binding.action.text = actionText
        // GONE also removes the button's space from the layout, unlike INVISIBLE.
        binding.btnCancel.visibility = if (showCancelButton) View.VISIBLE else View.GONE
    }

    private fun setupClickListeners() {
        binding.action.setOnClickListener(::onConfirmClicked)
        binding.btnCancel.setOnClickListener(::onCancelClicked)
    }

    private fun onCancelClicked(view: View) {
        listener?.cancel()
    }

    private fun onConfirmClicked(view: View) {
        listener?.onConfirm()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
    fun setDialogCancelable(cancelable: Boolean){
        this.isCancelable = cancelable
    }

    interface Listener {
        fun onConfirm()
        fun cancel()
    }

    companion object {
        private const val args_title = "title"
        private const val args_body = "body"
        private const val args_action = "action"
        private const val args_show_cancel_button = "show_cancel_button"

        /**
         * Shows the dialog immediately under a fixed tag and returns it, so the caller can then
         * attach a listener.
         */
        fun newInstance(fragmentManager: FragmentManager,
            title: String,
            body: String?,
            actionText: String?,
            showCancelButton: Boolean
        ): AlertDialogFragment {
            val fragment = AlertDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(args_title, title)
                putString(args_body, body)
                putString(args_action, actionText)
                putBoolean(args_show_cancel_button, showCancelButton)
            }
            fragment.show(fragmentManager, "AlertDialogFragment")
            return fragment
        }
    }
}
