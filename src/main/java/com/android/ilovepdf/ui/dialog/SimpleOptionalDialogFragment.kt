/*
 * Shows a confirmation dialog with a title, a description, accept and cancel buttons and an
 * optional "do not show again" check box, all set up through the nested Builder. Builder collects
 * the texts, the two listeners and two visibility flags. build() copies them straight into private
 * fields of a new fragment instead of an arguments Bundle. onViewCreated pushes those fields into
 * the inflated views and wires both buttons, and each button calls its listener and then
 * dismisses.
 */
package com.android.ilovepdf.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.utils.ResourceUtils

class SimpleOptionalDialogFragment : DialogFragment() {

    private var title = ""
    private var description = ""
    private var acceptButtonText = ""
    private var cancelButtonText = ""
    /**
     * Receives the check box state at the moment accept is tapped; when it is null, accept only
     * dismisses.
     */
    private var positiveButtonListener: ((doNotShowAgain: Boolean) -> Unit)? = null
    private var negativeButtonListener: (() -> Unit)? = null
    private var cancelIsVisible = true
    private var doNotShowAgainIsVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The texts and listeners live only in the instance that build() made. One the system
        // recreates (after a rotation or a process restore) could show neither nor report a
        // choice to its caller, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.optional_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<TextView>(R.id.description).text = description
        view.findViewById<TextView>(R.id.accept).text = acceptButtonText
        view.findViewById<TextView>(R.id.cancel).apply {
            text = cancelButtonText
            // GONE rather than INVISIBLE, so a hidden cancel button takes no space in the layout.
            visibility = if (cancelIsVisible) View.VISIBLE else View.GONE
        }

        view.findViewById<TextView>(R.id.accept).setOnClickListener {
            // The check box is read even when hideDoNotShowAgain made it GONE; the user cannot
            // change it then, so it reports whatever state the layout starts it in. The listener
            // runs before dismiss(), while the dialog is still showing.
            positiveButtonListener?.invoke(view.findViewById<CheckBox>(R.id.check).isChecked)
            dismiss()
        }

        view.findViewById<TextView>(R.id.cancel).setOnClickListener {
            negativeButtonListener?.invoke()
            dismiss()
        }
        view.findViewById<CheckBox>(R.id.check).apply {
            visibility = if (doNotShowAgainIsVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // Tablets get half of the screen width and other devices 90 percent.
        val percentage = if (ResourceUtils.isTablet(requireContext())) 50 else 90
        setWidthPercent(percentage)
        // The transparent window background leaves only what the inflated layout draws behind the
        // content.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    /**
     * Defaults are empty texts, a visible cancel button and check box, and no listeners. Each
     * setter returns the same Builder so calls can chain. Nothing is validated, so any text left
     * unset shows as empty.
     */
    class Builder {
        private var negativeButtonListener: (() -> Unit)? = null
        private var positiveButtonListener: ((doNotShowAgain: Boolean) -> Unit)? = null
        private var title = ""
        private var description = ""
        private var accept = ""
        private var cancel = ""
        private var cancelIsVisible = true
        private var doNotShowAgainIsVisible = true

        fun setTitle(value: String): Builder {
            title = value
            return this
        }

        fun setDescription(value: String): Builder {
            description = value
            return this
        }

        fun setAcceptText(value: String): Builder {
            accept = value
            return this
        }

        fun setCancelText(value: String): Builder {
            cancel = value
            return this
        }

        fun setPositiveButtonListener(listener: (doNotShowAgain: Boolean) -> Unit): Builder {
            positiveButtonListener = listener
            return this
        }

        fun setNegativeButtonListener(listener: () -> Unit): Builder {
            negativeButtonListener = listener
            return this
        }

        fun hideCancel(): Builder {
            cancelIsVisible = false
            return this
        }

        fun hideDoNotShowAgain(): Builder {
            doNotShowAgainIsVisible = false
            return this
        }

        /**
         * Each call makes a new fragment holding the values set so far, so later setter calls do
         * not change fragments already built. The listener lambdas are handed over by reference.
         */
        fun build(): SimpleOptionalDialogFragment {
            return SimpleOptionalDialogFragment().apply {
                this.title = this@Builder.title
                this.description = this@Builder.description
                this.acceptButtonText = this@Builder.accept
                this.cancelButtonText = this@Builder.cancel
                this.positiveButtonListener = this@Builder.positiveButtonListener
                this.negativeButtonListener = this@Builder.negativeButtonListener
                this.cancelIsVisible = this@Builder.cancelIsVisible
                this.doNotShowAgainIsVisible = this@Builder.doNotShowAgainIsVisible
            }
        }
    }
}
