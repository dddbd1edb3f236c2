/*
 * Shows a bottom sheet of reader actions for one file. getInstance packs the file, a grid flag and
 * a print-permission flag into the arguments, and onViewCreated reads them back. setupActions then
 * makes visible only the rows that apply, through showAction. Each visible row calls one listener
 * method on the host activity and dismisses the sheet. Rows that are never revealed keep whatever
 * visibility the layout gives them.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PdfReaderGenericBottomSheetBinding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.utils.PathUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ReaderBottomSheet : BottomSheetDialogFragment() {
    interface ReaderBottomSheetListener {
        fun onAddFavoritePressed(file: FileModel)
        fun onRemoveFavoritePressed(file: FileModel)
        fun onGoToFilePressed(file: FileModel)
        fun onSharePressed()
        fun onBookmarkPressed()
        fun onSettingsPressed()
        fun onPagePressed()
        fun onGridPressed()
        fun onToolsPressed(file: FileModel)
        fun onPrintPressed()
        fun onReaderViewPressed()
        fun onCropPressed()
    }

    /**
     * Stays null when the activity does not implement the listener; taps then only dismiss the
     * sheet.
     */
    private var callback : ReaderBottomSheetListener? = null
    private var hasPrintingPermission: Boolean = false
    private var currentFile: FileModel? = null
    private lateinit var binding: PdfReaderGenericBottomSheetBinding

    companion object {
        private const val IS_GRID = "IS_GRID"
        private const val FILE = "FILE"
        private const val HAS_PRINTING_PERMISSION = "HAS_PRINTING_PERMISSION"
        /**
         * The file goes in through putSerializable, so FileModel must be Serializable and is
         * restored as a copy in onViewCreated.
         */
        fun getInstance(file: FileModel, isGrid: Boolean, hasPrintingPermission: Boolean): ReaderBottomSheet {
            val frag = ReaderBottomSheet()
            val params = Bundle()
            params.putSerializable(FILE, file)
            params.putBoolean(IS_GRID, isGrid)
            params.putBoolean(HAS_PRINTING_PERMISSION, hasPrintingPermission)
            frag.arguments = params
            return frag
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PdfReaderGenericBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the fragment was built without getInstance, currentFile is null, so no
        // file-specific rows appear, and printing defaults to false.
        currentFile = arguments?.getSerializable(FILE) as FileModel?
        hasPrintingPermission = arguments?.getBoolean(HAS_PRINTING_PERMISSION) ?: false
        setupActions()
        (requireDialog() as BottomSheetDialog).apply {
            setDismissWithAnimation(true)
        }
        // When the dialog is shown, this finds the standard design_bottom_sheet container and
        // forces it to the expanded state, so every revealed row is visible without dragging.
        dialog?.setOnShowListener {
            BottomSheetBehavior.from((it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout)
                .apply { state = BottomSheetBehavior.STATE_EXPANDED }
        }
    }

    private fun setupActions() {
        // The tools, folder, crop and favorite rows need a file, so they appear only when
        // currentFile is non-null; inside run, path is the file's path.
        currentFile?.run {
            binding.bottomSheetTools.showAction {
                callback?.onToolsPressed(currentFile!!)
            }
            // The go-to-folder row is hidden for files inside the app's external files directory.
            if (!PathUtils.isFileInExternalFilesDir(requireContext(), path))
                binding.bottomSheetGoToFolder.showAction {
                    callback?.onGoToFilePressed(currentFile!!)
                }
            binding.bottomSheetCrop.showAction {
                callback?.onCropPressed()
            }
            setupFavorite()
        }
        binding.bottomSheetShare.showAction { callback?.onSharePressed() }
        binding.bottomSheetBookmark.showAction { callback?.onBookmarkPressed() }
        binding.bottomSheetSettings.showAction { callback?.onSettingsPressed() }
        // Print appears only when the caller passed hasPrintingPermission = true.
        if (hasPrintingPermission) {
            binding.bottomSheetPrint.showAction {
                callback?.onPrintPressed()
            }
        }
        setupFormat()
    }

    private fun setupFavorite() {
        // Exactly one favorite row is revealed: remove when isFavorite is true, mark-as-favorite
        // when it is false.
        currentFile!!.isFavorite.run {
            when (this) {
                true -> {
                    binding.bottomSheetRemoveFavorite.showAction {
                        callback?.onRemoveFavoritePressed(currentFile!!)
                    }
                }
                false -> {
                    binding.bottomSheetMarkAsFavorite.showAction {
                        callback?.onAddFavoritePressed(currentFile!!)
                    }
                }

            }
        }
    }

    private fun setupFormat() {
        // The row offers the other layout: in grid mode (true) it reveals the list row calling
        // onPagePressed, otherwise the grid row. getBoolean returns false for a missing key, so
        // null arises only when there are no arguments at all, and then neither row shows.
        when (arguments?.getBoolean(IS_GRID)) {
            true -> binding.bottomSheetList.showAction { callback?.onPagePressed() }
            false -> binding.bottomSheetGrid.showAction { callback?.onGridPressed() }
            null -> Unit
        }
    }

    /**
     * Reveals a row and makes a tap run the action before dismissing, so the listener acts while
     * the sheet still exists.
     */
    private fun View.showAction(action: () -> Unit) {
        visibility = View.VISIBLE
        setOnClickListener {
            action.invoke()
            dialog?.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // On tablets, decided by the isTablet resource, the window wraps its content in width and
        // fills the full height.
        if (context?.resources?.getBoolean(R.bool.isTablet) == true) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Only the activity is checked, not a parent fragment; a failed cast is swallowed and
            // leaves callback null.
            callback = activity as ReaderBottomSheetListener
        } catch (exception: Exception) {
            // Host doesn't implement the listener
        }
    }
}
