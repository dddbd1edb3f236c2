/*
 * Shows a bottom sheet listing the tools that apply to a set of files, and reports the chosen tool
 * to the host. The factory methods put the files into the arguments as a serialized ArrayList.
 * onAttach resolves the callback from the parent fragment, or else from the host context.
 * onViewCreated reads the files back, expands the sheet when it shows and fills the adapter with
 * the tools grouped into sections. A tap hands the tool and the files to the callback and closes
 * the sheet.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PdfReaderBottomSheetBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.ui.adapter.ToolsAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ToolsBottomSheetDialogFragment : BottomSheetDialogFragment(), ItemListener<Tools> {

    interface ToolCallback {
        fun onToolSelected(tool: Tools, files: List<FileModel>)
    }

    companion object {
        private const val FILE_MODEL = "FILE_MODEL"
        private const val PATH = "PATH"

        /**
         * Wraps the single file in a one-element list, so onViewCreated reads both factory forms
         * the same way.
         */
        fun getInstance(fileModel: FileModel): ToolsBottomSheetDialogFragment {
            val fragment = ToolsBottomSheetDialogFragment()
            val arguments = Bundle()
            val fileModels = arrayListOf<FileModel>()
            fileModels.add(fileModel)
            arguments.putSerializable(FILE_MODEL, fileModels)
            fragment.arguments = arguments
            return fragment
        }

        fun getInstance(files: List<FileModel>): ToolsBottomSheetDialogFragment {
            val fragment = ToolsBottomSheetDialogFragment()
            val arguments = Bundle()
            val listFileModel = arrayListOf<FileModel>()
            // Copies into an ArrayList because putSerializable needs a Serializable value, which a
            // plain List type does not guarantee.
            listFileModel.addAll(files)
            arguments.putSerializable(FILE_MODEL, listFileModel)
            fragment.arguments = arguments
            return fragment
        }
    }

    private lateinit var binding: PdfReaderBottomSheetBinding
    private var selectedFiles: List<FileModel> = emptyList()

    private val adapter: ToolsAdapter by lazy {
        ToolsAdapter(this, false)
    }

    private var callback: ToolCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PdfReaderBottomSheetBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetPadding()

        // Restores the files on every view creation, including after recreation, since the
        // arguments survive it.
        selectedFiles = arguments?.getSerializable(FILE_MODEL) as ArrayList<FileModel>

        // With no files the dialog stays collapsed and the list stays empty.
        if (selectedFiles.isEmpty()) return

        setupDialog()
        setupViews()
    }

    private fun setupDialog() {
        (requireDialog() as BottomSheetDialog).setDismissWithAnimation(true)
        // Expanding on show keeps the sheet from opening at its peek height, so the whole tool
        // list is visible at once.
        dialog?.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet as FrameLayout)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setupViews() {

        binding.let {
            it.recycler.adapter = adapter
            it.recycler.setToListFormat()
            // The sections come from the selected files, so a different selection can yield a
            // different tool list.
            adapter.setupItemsWithSections(ToolsModelProvider.getToolsWithSectionsByType(selectedFiles))
        }
    }

    override fun onStart() {
        super.onStart()
        // Defaults to phone layout when the fragment has no context.
        val isTablet = context?.resources?.getBoolean(R.bool.isTablet) ?: false
        if (isTablet)
            // On tablets the window sizes its width to the content but fills the full height.
            dialog?.window?.setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
    }

    override fun onItemClickListener(item: Tools) {
        // Passes the same files the sheet was opened with, so the receiver needs no state of its
        // own.
        callback?.onToolSelected(item, selectedFiles)
        dialog?.dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.callback = try {
            // The parent fragment is tried first; when it is null or lacks the interface, the cast
            // throws and the host context is tried next.
            parentFragment as ToolCallback
        } catch (e: Exception) {
            try {
                context as ToolCallback
            } catch (e: Exception) {
                // Fails at attach time, so a missing callback surfaces before any item can be
                // tapped.
                throw Exception("Fragment should implements FilesBottomSheetListener")
            }
        }
    }
}
