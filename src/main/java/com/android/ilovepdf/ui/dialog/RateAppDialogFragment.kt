/*
 * Shows an app-rating dialog with three buttons. Each button reports to a RateDialogListener taken
 * from the host and then cancels the dialog. onAttach finds the listener, onCreateView inflates
 * the layout, onViewCreated wires the buttons, and onStart sizes the window once the dialog is
 * about to appear.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.DialogAppRateBinding
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.utils.ResourceUtils

class RateAppDialogFragment : DialogFragment() {
    private lateinit var binding: DialogAppRateBinding
    companion object { fun getInstance() : RateAppDialogFragment = RateAppDialogFragment() }
    private var callback: RateDialogListener? = null

    interface RateDialogListener {
        fun onAcceptPressed()
        fun onCancelPressed()
        fun onRemindMeLaterPressed()
    }

    override fun onStart() {
        super.onStart()
        // Tablets get a 40 percent wide dialog and other devices 90 percent; the transparent
        // background below lets the layout's own shape show.
        val percent = if (ResourceUtils.isTablet(requireContext())) 40 
        else 90
        setWidthPercent(percent)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogAppRateBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
    }

    private fun setupButtons() {
        binding.okButton.setOnClickListener {
            // The OK button cancels the dialog before notifying the listener, while cancel and
            // later notify first and then cancel.
            dialog?.cancel();
            callback?.onAcceptPressed()
        }
        binding.cancelButton.setOnClickListener { callback?.onCancelPressed(); dialog?.cancel() }
        binding.laterButton.setOnClickListener { callback?.onRemindMeLaterPressed();dialog?.cancel() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A parent fragment takes priority over the activity. If the host does not implement
            // RateDialogListener, the cast throws, callback stays null, and every button only
            // closes the dialog.
            val parent = parentFragment ?: this.requireActivity()
            callback = parent as RateDialogListener
        } catch (e: Exception) {
            // Host doesn't implement the listener
        }
    }
}
