/*
 * Asks for a name for a scanned document and reads an on/off choice from a checkbox, then passes
 * both to a Callback set through setupCallback. getInstance puts the default name and the user's
 * premium status into the arguments. onViewCreated reads them, fills the text field and wires up
 * the buttons. Toggling the checkbox swaps the OK listener between a plain accept and one wrapped
 * in LaunchOnClickOrPremium. Both listeners are built around onAccept, which reports the name and
 * the checkbox state as withOcr and then dismisses.
 */
package com.android.ilovepdf.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.DialogConvertScannerToPdfBinding
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.utils.LaunchOnClickOrPremium
import com.android.ilovepdf.utils.ResourceUtils

class ConvertToPDFDialogFragment : DialogFragment() {

    /**
     * Stays null unless setupCallback is called, and in that case onAccept only dismisses the
     * dialog.
     */
    private var callback: Callback? = null
    private lateinit var binding: DialogConvertScannerToPdfBinding
    /**
     * Lazy because requireContext works only once the fragment is attached. It is built once, with
     * PremiumFrom.SCANNER and onAccept, and reused on every later toggle.
     */
    private val premiumClickListener: LaunchOnClickOrPremium by lazy {
        LaunchOnClickOrPremium(requireContext(), PremiumFrom.SCANNER, { onAccept() }, true)
    }

    private val acceptClickListener by lazy {
        View.OnClickListener { onAccept() }
    }

    companion object {
        private const val DOCUMENT_NAME = "DOCUMENT_NAME"
        private const val IS_PREMIUM = "IS_PREMIUM"

        fun getInstance(documentName: String, isPremium: Boolean): ConvertToPDFDialogFragment {
            val fragment = ConvertToPDFDialogFragment()
            val bundle = Bundle()
            bundle.putString(DOCUMENT_NAME, documentName)
            bundle.putBoolean(IS_PREMIUM, isPremium)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        val width = if (ResourceUtils.isTablet(requireContext())) 50 else 90
        setWidthPercent(width)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogConvertScannerToPdfBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCancelable(true)
        // Without a document name the method returns before setupViews, so the buttons get no
        // listeners.
        val documentName = arguments?.getString(DOCUMENT_NAME) ?: return
        val isPremium = arguments?.getBoolean(IS_PREMIUM, false)
        setupViews(documentName, isPremium ?: false)
    }

    private fun setupViews(defaultName: String, isPremium: Boolean) {
        binding.text.setText(defaultName)
        binding.okButton.setOnClickListener(acceptClickListener)
        binding.cancelButton.setOnClickListener { dialog?.dismiss() }
        // When checked, OK goes through premiumClickListener; when unchecked, it goes back to the
        // plain accept listener. Both are lazy, so each toggle reuses the same instances.
        binding.check.setOnCheckedChangeListener { _, isChecked ->
            val listener = if (isChecked) premiumClickListener else acceptClickListener
            binding.okButton.setOnClickListener(listener)
        }
        showPremiumBadge(isPremium)
    }

    private fun showPremiumBadge(isPremium: Boolean) {
        // The badge is added only for users who are not premium.
        if (isPremium) return
        val iconResId = R.drawable.ic_premium_round_yellow
        val icon = ResourceUtils.getDrawable(requireContext(), iconResId)
        binding.check.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
    }

    private fun onAccept() {
        // If the user clears the field, the name from the arguments is sent instead. The literal
        // is used only when that argument is also missing.
        val defaultName = arguments?.getString(DOCUMENT_NAME) ?: "document name"
        callback?.onAccept(
            binding.text.text.toString().ifEmpty { defaultName },
            binding.check.isChecked
        )
        dialog?.dismiss()
    }

    fun setupCallback(callback: Callback) {
        this.callback = callback
    }

    interface Callback {
        fun onAccept(name: String, withOcr: Boolean)
    }
}
