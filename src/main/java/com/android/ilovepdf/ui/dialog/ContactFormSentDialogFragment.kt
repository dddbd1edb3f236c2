/*
 * Shows a confirmation dialog that cannot be cancelled, with a message built from a user name
 * passed in the fragment arguments. getInstance stores the name in a Bundle. onCreateView inflates
 * the binding that onViewCreated then fills, and onStart sizes the window. When OK is pressed, the
 * listener found in onAttach (the parent fragment or the host activity) is notified, and then the
 * dialog dismisses itself.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.DialogContactFormSentBinding
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.utils.ResourceUtils

class ContactFormSentDialogFragment : DialogFragment() {

    /**
     * Null when onAttach finds no ConfirmationDialogListener, which is why its one use goes
     * through a safe call.
     */
    private var callback: ConfirmationDialogListener? = null
    private lateinit var binding: DialogContactFormSentBinding

    companion object {
        private const val USER_NAME = "USER_NAME"

        fun getInstance(name: String): ContactFormSentDialogFragment {
            val fragment = ContactFormSentDialogFragment()
            val bundle = Bundle()
            bundle.putString(USER_NAME, name)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // Passes 40 on tablets and 90 elsewhere to setWidthPercent, and does so again each time
        // the dialog starts.
        val width = if (ResourceUtils.isTablet(requireContext())) 40 else 90
        setWidthPercent(width)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogContactFormSentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
        setupViews()
    }

    private fun setupViews() {
        // A missing name becomes an empty string, so the format string still receives its
        // argument.
        val userName = arguments?.getString(USER_NAME).orEmpty()
        val text = requireContext().getString(R.string.contact_form_feedback, userName)
        binding.animation.setAnimation(R.raw.wink)
        ResourceUtils.setupText(requireContext(), binding.description, text)
        // With cancelling turned off, back presses and outside touches are ignored, so the user
        // has to press OK to close the dialog.
        dialog?.setCancelable(false)
    }

    private fun setupButtons() {
        binding.okButton.setOnClickListener {
            // Notifies the listener first, then closes the dialog.
            callback?.onAcceptPressed()
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Uses the parent fragment when nested, otherwise the host activity. If neither
            // implements ConfirmationDialogListener, the cast throws, the exception is swallowed
            // and callback stays null, so OK only closes the dialog.
            val listener = parentFragment ?: requireActivity()
            callback = listener as ConfirmationDialogListener
        } catch (e: Exception) {
            /*do nothing*/
        }
    }

    interface ConfirmationDialogListener {
        fun onAcceptPressed()
    }
}
