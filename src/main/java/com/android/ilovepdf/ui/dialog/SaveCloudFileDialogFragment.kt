/*
 * Shows a dialog that asks how to save a cloud file: as a new copy, by overriding it, or not at
 * all. onAttach takes the host activity as the Callback. Each of the three buttons reports its
 * SaveCloudFileMode to that callback and then dismisses the dialog. onStart sizes the window after
 * the view exists and puts it on a transparent background.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.DialogSaveCloudFileModeBinding
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.utils.ResourceUtils

class SaveCloudFileDialogFragment : DialogFragment() {

    companion object {
        fun getInstance(): SaveCloudFileDialogFragment {
            return SaveCloudFileDialogFragment()
        }
    }

    enum class SaveCloudFileMode {
        SAVE_A_COPY, OVERRIDE, CANCEL
    }

    private var callback: Callback? = null
    private lateinit var binding: DialogSaveCloudFileModeBinding

    override fun onStart() {
        super.onStart()
        // Tablets get a dialog half the screen wide and other devices 90 percent, so a phone shows
        // the dialog at 90.
        val percent = if (ResourceUtils.isTablet(requireContext())) 50 else 90
        setWidthPercent(percent)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated without the container, and its root becomes the dialog's view.
        binding = DialogSaveCloudFileModeBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back or an outside touch closes the dialog without reporting any mode, so the host hears
        // nothing, not CANCEL.
        dialog?.setCancelable(true)
        setupViews()
    }

    private fun setupViews() {
        binding.newCopy.setOnClickListener {
            callback?.onCloudSavingModeSelected(SaveCloudFileMode.SAVE_A_COPY)
            dialog?.dismiss()
        }
        binding.override.setOnClickListener {
            callback?.onCloudSavingModeSelected(SaveCloudFileMode.OVERRIDE)
            dialog?.dismiss()
        }
        binding.cancel.setOnClickListener {
            callback?.onCloudSavingModeSelected(SaveCloudFileMode.CANCEL)
            dialog?.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that doesn't implement Callback makes this cast throw; the catch leaves
            // callback null, so the buttons then only dismiss.
            callback = requireActivity() as Callback
        } catch (e: Exception) {
            //Host activity doesn't implement Callback
        }
    }

    interface Callback {
        fun onCloudSavingModeSelected(mode: SaveCloudFileMode)
    }

}
