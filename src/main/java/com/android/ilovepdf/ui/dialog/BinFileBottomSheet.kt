/*
 * Bottom sheet offering restore and delete actions for a list of binned files. getInstance copies
 * the files into a serializable ArrayList in the arguments. onViewCreated reads them back and, for
 * a non-empty list, shows the actions FileActionsFlag allows and expands the sheet fully when
 * shown. Each action dismisses the sheet and passes the whole list to the listener found in
 * onAttach.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.BinFileBottomSheetBinding
import com.android.ilovepdf.presentation.models.BinFileModel
import com.android.ilovepdf.utils.FileActionsFlag
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BinFileBottomSheet : BottomSheetDialogFragment() {

    companion object {
        private const val FILES = "FILES"
        private const val FLAGS = "FLAGS"

        fun getInstance(files: List<BinFileModel>): BinFileBottomSheet {
            val instance = BinFileBottomSheet()
            val arguments = Bundle()
            // Copied into an ArrayList because putSerializable needs a Serializable, so the
            // BinFileModel items must be serializable too.
            val list = ArrayList<BinFileModel>().apply { addAll(files) }
            arguments.putSerializable(FILES, list)
            instance.arguments = arguments
            return instance
        }
    }

    private lateinit var binding: BinFileBottomSheetBinding
    private var callback: BinFileBottomSheetListener? = null
    /**
     * Set only from a non-empty argument list; the action lambdas read it at click time.
     */
    private var currentFiles: List<BinFileModel> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BinFileBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val files = arguments?.getSerializable(FILES) as ArrayList<BinFileModel>
        // With an empty list, no action is shown and the sheet is not forced open.
        if (!files.isEmpty()) {
            currentFiles = files
            setupActions()

            (requireDialog() as BottomSheetDialog).setDismissWithAnimation(true)
            // Expansion waits for the show event, when the design_bottom_sheet container exists.
            // STATE_EXPANDED then opens the sheet at full height rather than its peek height.
            dialog?.setOnShowListener { dialog ->
                val d = dialog as BottomSheetDialog
                val bottomSheet: FrameLayout =
                    d.findViewById<View>(com.android.ilovepdf.R.id.design_bottom_sheet) as FrameLayout
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun getFlags(): Int = FileActionsFlag.getBinFilesActionFlags()

    private fun setupActions() {
        val flags = getFlags()


        // Each action is shown only when FileActionsFlag allows it for these flags. Views that are
        // skipped keep the visibility they have in the layout.
        if (FileActionsFlag.canShowRestore(flags))
            showAction(binding.bottomSheetRestore) {
                callback?.onRestorePressed(currentFiles)
            }

        if (FileActionsFlag.canShowDelete(flags))
            showAction(binding.bottomSheetDelete) {
                callback?.onDeletePressed(currentFiles)
            }

    }

    private fun showAction(view: View, action: () -> Unit) {
        view.visibility = View.VISIBLE
        view.setOnClickListener {
            // The sheet is dismissed before the action runs, so the listener acts after the sheet
            // starts closing.
            dialog?.dismiss()
            action()
        }
    }

    override fun onStart() {
        super.onStart()
        val isTablet: Boolean? = context?.resources?.getBoolean(R.bool.isTablet)
        // On tablets the sheet takes its content's width and the full height; otherwise the
        // default window layout stays.
        if (isTablet == true) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    interface BinFileBottomSheetListener {
        fun onDeletePressed(file: List<BinFileModel>)
        fun onRestorePressed(file: List<BinFileModel>)
        fun onPreviewPressed(file: BinFileModel)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The activity is tried first and the parent fragment second. If neither cast
            // succeeds, callback stays null and clicks report nothing.
            this.callback = activity as BinFileBottomSheetListener
        } catch (_: Exception) {
            try {
                this.callback = parentFragment as BinFileBottomSheetListener
            } catch (_: Exception) {
            }
        }
    }
}
