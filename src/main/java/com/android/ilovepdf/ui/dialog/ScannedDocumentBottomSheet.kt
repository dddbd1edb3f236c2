/*
 * Shows a bottom sheet of actions for one scanned document and passes the chosen action to the
 * parent fragment. getInstance puts the document in the fragment arguments, and onAttach takes the
 * parent fragment as the listener. onViewCreated reads the document back, shows the action rows
 * and sets the title. Each click calls the listener with that document and then closes the sheet.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ScannedDocumentBottomSheetBinding
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ScannedDocumentBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set in onAttach, which runs before the view exists, so it is in place before any row can be
     * clicked. The calls through it are null-safe, so with a null listener a click only dismisses
     * the sheet.
     */
    private var callback: ScannedDocumentBottomSheetListener? = null

    private lateinit var binding: ScannedDocumentBottomSheetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScannedDocumentBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireDialog() as BottomSheetDialog).dismissWithAnimation = true
        // API 33 added the class-typed getParcelable, and older versions need the untyped
        // overload. A missing argument returns early, which skips the rows, the title and
        // setupDialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val document =
                arguments?.getParcelable(DOCUMENT, ScannerDocumentModel::class.java) ?: return
            setupItems(document)
            setupTitle(document)
        } else {
            val document =
                arguments?.getParcelable<ScannerDocumentModel>(DOCUMENT) ?: return
            setupItems(document)
            setupTitle(document)
        }

        setupDialog()
    }

    // Open the sheet fully expanded once it is shown
    private fun setupDialog() {
        dialog?.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            // design_bottom_sheet is the Material container around this fragment's view, and its
            // behavior controls the expanded state.
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            (BottomSheetBehavior.from(bottomSheet)).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Every row captures this same document, so the listener always gets the one given to
     * getInstance.
     */
    private fun setupItems(document: ScannerDocumentModel) {
        binding.bottomSheetDelete.show {
            callback?.onDeletePressed(document)
        }

        binding.bottomSheetRename.show {
            callback?.onRenamePressed(document)
        }

        binding.bottomSheetConvert.show {
            callback?.onConvertToPdfPressed(document)
        }

        binding.bottomSheetShare.show {
            callback?.onSharePressed(document)
        }

        binding.bottomSheetExtractText.show {
            callback?.onExtractTextPressed(document)
        }
    }

    private fun setupTitle(document: ScannerDocumentModel) {
        binding.title.text = document.name
    }

    /**
     * A row becomes visible only through this helper. The action runs first, and dismiss is
     * requested afterward.
     */
    private fun View.show(callback: () -> Unit) {
        visibility = View.VISIBLE
        setOnClickListener {
            callback()
            dialog?.dismiss()
        }
    }


    /**
     * The dialog window exists by onStart. On tablets the sheet keeps its content width and fills
     * the screen height, while phones keep the default size.
     */
    override fun onStart() {
        super.onStart()
        if (context?.resources?.getBoolean(R.bool.isTablet) == true) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * The host must be the parent fragment, not the activity. A missing parent, or one without the
     * interface, makes the cast fail, and that failure is rethrown as a plain Exception.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            callback = parentFragment as ScannedDocumentBottomSheetListener
        } catch (e: Exception) {
            throw Exception("Fragment should implements FilesBottomSheetListener")
        }
    }

    companion object {
        /**
         * Arguments survive fragment recreation, so the rebuilt sheet reads the same document.
         */
        fun getInstance(document: ScannerDocumentModel): ScannedDocumentBottomSheet {
            val instance = ScannedDocumentBottomSheet()
            instance.arguments = bundleOf(DOCUMENT to document)
            return instance
        }

        private const val DOCUMENT = "DOCUMENT"
    }

    interface ScannedDocumentBottomSheetListener {
        fun onRenamePressed(document: ScannerDocumentModel)
        fun onDeletePressed(document: ScannerDocumentModel)
        fun onConvertToPdfPressed(document: ScannerDocumentModel)
        fun onExtractTextPressed(document: ScannerDocumentModel)
        fun onSharePressed(document: ScannerDocumentModel)
        fun onSaveACopyPressed(document: ScannerDocumentModel)
    }
}
