/*
 * Shows a bottom sheet with a create-folder and a create-PDF action and forwards a tap on either
 * one to the parent fragment through NewFolderBottomSheetListener. onAttach requires the parent
 * fragment to implement that interface, so the sheet has to be shown through a fragment's child
 * fragment manager. When the view is created, each action is made visible and wired to call the
 * listener and then dismiss the sheet. When shown, the sheet is forced fully expanded, and on
 * tablets the window takes its content width and full height.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.BottomSheetNewFileBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class NewFileBottomSheet: BottomSheetDialogFragment() {

    private var callback: NewFolderBottomSheetListener? = null
    private lateinit var binding: BottomSheetNewFileBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetNewFileBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // BottomSheetDialogFragment builds a BottomSheetDialog, so this cast holds. With
        // dismissWithAnimation set, dismissing animates the sheet away.
        val bottomSheet = requireDialog() as BottomSheetDialog
        bottomSheet.dismissWithAnimation = true

        showAction(binding.bottomSheetCreateFolder) {callback?.onCreateNewFolderPressed()}
        showAction(binding.bottomSheetCreatePdf) {callback?.onCreatePdfPressed()}

        dialog?.setOnShowListener { dialogInterface ->
            val dialog = dialogInterface as BottomSheetDialog
            // The library's internal sheet container is found by its id, so its behavior can be
            // set to expanded rather than opening at peek height.
            val bottomSheetInternal = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            BottomSheetBehavior.from(bottomSheetInternal).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun showAction(view: View, function: () -> Unit) {
        view.run {
            isVisible = true
            setOnClickListener {
                function()
                dialog?.dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (context?.resources?.getBoolean(R.bool.isTablet) == true) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast fails, and attachment throws, if the parent fragment is missing or does not
            // implement the listener.
            callback = parentFragment as NewFolderBottomSheetListener
        } catch (e: Exception) {
            throw Exception("Fragment should implements FilesBottomSheetListener")
        }
    }

    interface NewFolderBottomSheetListener {
        fun onCreateNewFolderPressed()
        fun onCreatePdfPressed()
        fun onFromDevicePressed()
    }
}
