/*
 * Shows a dialog that asks for a scanned document's name and whether to convert it to PDF.
 * getInstance stores the default name and the premium flag in the arguments, and onViewCreated
 * reads them back to fill the text field and wire the buttons. Ticking the checkbox sends the OK
 * button through LaunchOnClickOrPremium, which has onAccept as its action; unticking sends it
 * straight to onAccept. onAccept hands the name and the checkbox state to the callback given
 * through setupCallback, then dismisses the dialog.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.DialogNameAndSaveScannerDocumentBinding
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.utils.LaunchOnClickOrPremium
import com.android.ilovepdf.utils.ResourceUtils

class SaveScannerDocumentDialogFragment : DialogFragment() {

    companion object {

        private const val IS_PREMIUM = "IS_PREMIUM"
        private const val DOCUMENT_NAME = "DOCUMENT_NAME"

        fun getInstance(documentName: String, isPremium: Boolean): SaveScannerDocumentDialogFragment {
            val fragment = SaveScannerDocumentDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(DOCUMENT_NAME, documentName)
                putBoolean(IS_PREMIUM, isPremium)
            }
            return fragment
        }
    }

    private lateinit var binding: DialogNameAndSaveScannerDocumentBinding

    private var callback: Callback? = null

    /**
     * Built lazily, on the first tick of the checkbox, so requireContext runs once the fragment is
     * attached; the one instance is reused on later ticks.
     */
    private val premiumClickListener by lazy {
        val context: Context = requireContext()
        LaunchOnClickOrPremium(context, PremiumFrom.SCANNER_DETAIL, { onAccept() }, true)
    }

    private val acceptClickListener by lazy {
        View.OnClickListener { onAccept() }
    }

    override fun onStart() {
        super.onStart()
        val percent = if (ResourceUtils.isTablet(requireContext())) 50 else 90
        setWidthPercent(percent)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogNameAndSaveScannerDocumentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCancelable(true)
        // With no DOCUMENT_NAME argument, setupViews never runs, so the field stays empty and no
        // button gets a listener.
        arguments?.getString(DOCUMENT_NAME)?.let { defaultName ->
            setupViews(defaultName, arguments?.getBoolean(IS_PREMIUM, false) ?: false)
        }
    }

    private fun setupViews(defaultName: String, isPremium: Boolean) {
        binding.text.setText(defaultName)
        // OK starts on the direct path, which suits an unticked box; only a later toggle of the
        // checkbox changes its listener.
        binding.okButton.setOnClickListener(acceptClickListener)
        binding.cancelButton.setOnClickListener {
            dialog?.dismiss()
        }
        // Converting to PDF is a premium feature, so the accept button goes through the premium check
        binding.check.setOnCheckedChangeListener { _, isChecked ->
            val onClickListener: View.OnClickListener = if (isChecked) premiumClickListener else acceptClickListener
            binding.okButton.setOnClickListener(onClickListener)
        }
        showPremiumBadge(isPremium)
    }

    private fun showPremiumBadge(isPremium: Boolean) {
        // The premium badge goes next to the checkbox only for users who are not premium; premium
        // users see the plain checkbox.
        if (isPremium) return
        val drawable = ResourceUtils.getDrawable(requireContext(), R.drawable.ic_premium_round_yellow)
        binding.check.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    }

    private fun onAccept() {
        // The literal here is used only when the DOCUMENT_NAME argument is missing.
        val documentName = arguments?.getString(DOCUMENT_NAME) ?: "document name"
        // An empty field falls back to the default name: if the user clears the text and the
        // argument was "Scan", the callback gets "Scan". The checkbox state is the convertToPdf
        // flag.
        callback?.onAccept(binding.text.text.toString().ifEmpty { documentName }, binding.check.isChecked)
        dialog?.dismiss()
    }

    fun setupCallback(callback: Callback) {
        this.callback = callback
    }

    interface Callback {
        fun onAccept(name: String, convertToPdf: Boolean)
    }
}
