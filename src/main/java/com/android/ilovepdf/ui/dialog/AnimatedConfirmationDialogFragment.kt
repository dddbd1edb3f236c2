/*
 * Shows a confirmation dialog with a Lottie animation, an optional title and description, and
 * accept and cancel buttons. getInstance stores the resource ids and flags in the fragment
 * arguments. onViewCreated wires the buttons, then setupViews reads those arguments back into the
 * inflated binding. A button press goes first to the host listener found in onAttach, then to any
 * listener given through addCallback, and then the dialog is cancelled.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieDrawable
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.DialogAnimatedConfirmationBinding
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.utils.ResourceUtils

class AnimatedConfirmationDialogFragment : DialogFragment() {


    companion object {
        private const val LOTTIE_RES = "LOTTIE_RES"
        private const val TITLE_RES = "TITLE_RES"
        private const val DESC_RES = "DESC_RES"
        private const val ACCEPT_RES = "ACCEPT_RES"
        private const val CANCEL_RES = "CANCEL_RES"
        private const val CANCELABLE = "CANCELABLE"
        private const val WITH_LOOP_ANIMATION ="LOOP_ANIMATION"


        /**
         * Title and description are stored only when given, so their keys can be absent. The other
         * four values are unwrapped with !!, so passing null for any of them throws before the
         * dialog is built.
         */
        fun getInstance(
            @RawRes lottieRes: Int,
            @StringRes titleRes: Int? = null,
            @StringRes descriptionRes: Int? = null,
            @StringRes acceptRes: Int? = R.string.accept,
            @StringRes cancelRes: Int? = R.string.cancel,
            cancelable: Boolean? = true,
            loopAnimation: Boolean? = false

        ): AnimatedConfirmationDialogFragment {
            val instance = AnimatedConfirmationDialogFragment()
            val bundle = Bundle().apply {
                putInt(LOTTIE_RES, lottieRes)
                titleRes?.let { putInt(TITLE_RES, it) }
                descriptionRes?.let { putInt(DESC_RES, it) }
                putInt(ACCEPT_RES, acceptRes!!)
                putInt(CANCEL_RES, cancelRes!!)
                putBoolean(CANCELABLE, cancelable!!)
                putBoolean(WITH_LOOP_ANIMATION, loopAnimation!!)
            }
            instance.arguments = bundle
            return instance
        }
    }

    private lateinit var binding: DialogAnimatedConfirmationBinding
    /**
     * Host listener set in onAttach; it stays null when the host does not implement
     * ConfirmationDialogListener.
     */
    private var callback: ConfirmationDialogListener? = null
    /**
     * Listener from addCallback, kept only in this field and not in the arguments.
     */
    private var externalCallback: ConfirmationDialogListener? = null

    override fun onStart() {
        super.onStart()
        // Width is a percentage of the screen: 40 on tablets, 90 otherwise.
        setWidthPercent(if (ResourceUtils.isTablet(requireContext())) 40 else 90)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAnimatedConfirmationBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
        setupViews()
    }

    private fun setupViews() {
        val lottieRes: Int? = arguments?.getInt(LOTTIE_RES)
        // The key check matters because getInt returns 0 for a missing key. Without it, an omitted
        // title would become resource 0 instead of null and would be passed to setupText.
        val titleRes: Int? = arguments?.takeIf { it.containsKey(TITLE_RES) }?.getInt(TITLE_RES)
        val descriptionRes: Int? = arguments?.takeIf { it.containsKey(DESC_RES) }?.getInt(DESC_RES)
        val acceptRes: Int? = arguments?.getInt(ACCEPT_RES)
        val cancelRes: Int? = arguments?.getInt(CANCEL_RES)
        val cancelable: Boolean = arguments?.getBoolean(CANCELABLE) ?: true
        val loopAnimation: Boolean=  arguments?.getBoolean(WITH_LOOP_ANIMATION) ?: false
                                      // The repeat count is set before the animation is loaded.
                                      // When the flag is false, the view keeps its own repeat
                                      // setting.
                                      if(loopAnimation)  binding.animation.repeatCount = LottieDrawable.INFINITE

        if (lottieRes != null)
            binding.animation.setAnimation(lottieRes)

        if (titleRes != null)
            ResourceUtils.setupText(requireContext(), binding.title, titleRes)

        if (descriptionRes != null)
            ResourceUtils.setupText(requireContext(), binding.description, descriptionRes)

        if (acceptRes != null)
            ResourceUtils.setupText(requireContext(), binding.okButton, acceptRes)

        if (cancelRes != null)
            ResourceUtils.setupText(requireContext(), binding.cancelButton, cancelRes)

        // Applied to the dialog itself, so the back key and outside taps follow the cancelable
        // argument.
        dialog?.setCancelable(cancelable)


    }

    private fun setupButtons() {
        // The host listener is told first, then the external one. Both fire when both are set, and
        // cancel() closes the dialog afterwards.
        binding.okButton.setOnClickListener {
            callback?.onAcceptPressed()
            externalCallback?.onAcceptPressed()
            dialog?.cancel()
        }

        binding.cancelButton.setOnClickListener {
            callback?.onCancelPressed()
            externalCallback?.onCancelPressed()
            dialog?.cancel()
        }
    }

    fun addCallback(callback: ConfirmationDialogListener) {
        externalCallback = callback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A nested dialog reports to its parent fragment, otherwise to the activity. If the
            // parent fragment exists but is not a listener, the failed cast is swallowed and the
            // activity is not tried.
            callback = (parentFragment ?: requireActivity()) as ConfirmationDialogListener
        } catch (_: Exception) {
        }
    }

    interface ConfirmationDialogListener {
        fun onAcceptPressed()
        fun onCancelPressed()
    }

}
