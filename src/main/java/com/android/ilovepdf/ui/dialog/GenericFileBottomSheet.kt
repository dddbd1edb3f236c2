/*
 * Shows a bottom sheet of actions for one file, where an integer of flags decides which action
 * rows become visible. The file and flags travel in the fragment arguments and are read back in
 * onViewCreated, which wires each enabled row through showAction. A tap closes the sheet and then
 * reports the file to a listener found in onAttach, first on the hosting activity and otherwise on
 * the parent fragment. When shown, the sheet is forced to the expanded state, and on tablets
 * onStart resizes its window.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.GenericFileBottomSheetBinding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.utils.GenericFileActionsFlag
import com.android.ilovepdf.utils.GenericFileActionsFlag.canShowFavorites
import com.android.ilovepdf.utils.GenericFileActionsFlag.canShowGoToFolder
import com.android.ilovepdf.utils.GenericFileActionsFlag.canShowShare
import com.android.ilovepdf.utils.GenericFileActionsFlag.canShowTools
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GenericFileBottomSheet : BottomSheetDialogFragment() {

    companion object {
        private const val FILE = "FILE"
        private const val FLAGS = "FLAGS"

        /**
         * Use this instead of the constructor, because onViewCreated reads the file and flags back
         * from the arguments bundle under these two keys.
         */
        fun getInstance(file: FileModel, flags: Int) = GenericFileBottomSheet().apply {
            arguments = Bundle().apply {
                putSerializable(FILE, file)
                putInt(FLAGS, flags)
            }
        }
    }

    /**
     * Set in onViewCreated before any click listener is attached, which is what the click lambdas
     * rely on when they use it with !!.
     */
    private var currentFile: FileModel? = null
    private var callback: GenericFileBottomSheetListener? = null
    private lateinit var binding: GenericFileBottomSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GenericFileBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val file = arguments?.getSerializable(FILE) as FileModel
        currentFile = file
        val flags = arguments?.getInt(FLAGS)
        flags ?: return

        setupActions(flags)

        (requireDialog() as BottomSheetDialog).setDismissWithAnimation(true)
        // Open the sheet fully expanded once it is shown
        dialog?.setOnShowListener {
            val sheet = it as BottomSheetDialog
            // design_bottom_sheet is the Material container that holds the content, and its
            // BottomSheetBehavior owns the collapsed or expanded state.
            val parent = sheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
            val behaviour = BottomSheetBehavior.from(parent)
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setupActions(flags: Int) {
        // Each flag check is independent, so any combination of tools, share, go to folder and
        // favorites can be shown.
        if (flags.canShowTools()) {
            showAction(binding.bottomSheetTools) { callback?.onToolsPressed(currentFile!!) }
        }
        if (flags.canShowShare()) {
            showAction(binding.bottomSheetShare) { callback?.onSharePressed(currentFile!!) }
        }
        if (flags.canShowGoToFolder()) {
            showAction(binding.bottomSheetGoToFolder) { callback?.onGoToFilePressed(currentFile!!) }
        }
        if (flags.canShowFavorites()) {
            setupFavorite()
        }
    }

    private fun setupFavorite() {
        // Only one of the two favorite rows is shown. The choice comes from the file's isFavorite
        // value at setup time and is not updated while the sheet is open.
        if (currentFile!!.isFavorite) {
            showAction(binding.bottomSheetRemoveFavorite) { callback?.onRemoveFavoritePressed(currentFile!!) }
        } else {
            showAction(binding.bottomSheetMarkAsFavorite) { callback?.onAddFavoritePressed(currentFile!!) }
        }
    }

    private fun showAction(view: View, action: () -> Unit) {
        view.visibility = View.VISIBLE
        // The dialog is dismissed before the action runs. With no listener attached, a tap only
        // closes the sheet.
        view.setOnClickListener {
            dialog?.dismiss()
            action()
        }
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            // On tablets the window wraps its content width and fills the full height.
            if (it.resources.getBoolean(R.bool.isTablet)) {
                dialog?.window?.setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The activity is tried first. A failed cast falls through to the parent fragment, and
            // if that cast also fails, callback stays null.
            callback = activity as GenericFileBottomSheetListener
        } catch (_: Exception) {
            try {
                callback = parentFragment as GenericFileBottomSheetListener
            } catch (_: Exception) {}
        }
    }

    interface GenericFileBottomSheetListener {
        fun onToolsPressed(file: FileModel)
        fun onSharePressed(file: FileModel)
        fun onAddFavoritePressed(file: FileModel)
        fun onRemoveFavoritePressed(file: FileModel)
        fun onGoToFilePressed(file: FileModel)
    }
}
