/*
 * Shows a bottom sheet of actions for a single scanned page, including saving a copy of it, and
 * reports the chosen action to the parent fragment. The page travels through the fragment
 * arguments from getInstance to onViewCreated. The listener comes from the parent fragment in
 * onAttach. Every visible row calls that listener with the page and then dismisses the sheet.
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
import com.android.ilovepdf.databinding.ScannedPageBottomSheetBinding
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ScannedPageBottomSheet : BottomSheetDialogFragment() {

    /**
     * Assigned in onAttach, before any view or click exists. If it is null, rows still dismiss the
     * sheet but report nothing.
     */
    private var callback: ScannedPageBottomSheetListener? = null

    private lateinit var binding: ScannedPageBottomSheetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScannedPageBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireDialog() as BottomSheetDialog).dismissWithAnimation = true
        // The typed getParcelable overload exists only from API 33. Without a stored page the
        // method returns before any row is shown or setupDialog is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val page =
                arguments?.getParcelable(DOCUMENT, ScannerDocumentPageModel::class.java)
                    ?: return
            setupItems(page)
            setupTitle(page)
        } else {
            val page = arguments?.getParcelable<ScannerDocumentPageModel>(DOCUMENT) ?: return
            setupItems(page)
            setupTitle(page)
        }
        setupDialog()
    }

    // Open the sheet fully expanded once it is shown
    private fun setupDialog() {
        dialog?.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            // The Material container view, not this fragment's root, owns the BottomSheetBehavior
            // that sets the state.
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            (BottomSheetBehavior.from(bottomSheet)).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Six rows are shown here, and each one captures the same page instance.
     */
    private fun setupItems(page: ScannerDocumentPageModel) {
        binding.bottomSheetDelete.show {
            callback?.onDeletePressed(page)
        }

        binding.bottomSheetShare.show {
            callback?.onSharePressed(page)
        }

        binding.bottomSheetConvert.show {
            callback?.onConvertToPDFPressed(page)
        }

        binding.bottomSheetRename.show {
            callback?.onRenamePressed(page)
        }

        binding.bottomSheetExtractText.show {
            callback?.onExtractPressed(page)
        }

        binding.bottomSheetSaveACopy.show {
            callback?.onSavePagePressed(page)
        }
    }

    /**
     * A blank name falls back to a numbered label. For example, a page with an empty name and
     * order 3 gets the scanner_page_name string formatted with "3". Note that ifEmpty does not
     * treat whitespace-only names as empty.
     */
    private fun setupTitle(page: ScannerDocumentPageModel) {
        binding.title.text = page.name.ifEmpty {
            getString(R.string.scanner_page_name, page.order.toString())
        }
    }

    /**
     * The click calls the action before requesting dismissal, so the listener is notified before
     * the sheet closes.
     */
    private fun View.show(callback: () -> Unit) {
        visibility = View.VISIBLE
        setOnClickListener {
            callback()
            dialog?.dismiss()
        }
    }

    /**
     * The window is only available once the dialog has started. The tablet flag from resources
     * switches to content width and full screen height.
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
     * The cast throws if there is no parent fragment or if it lacks the listener interface. That
     * error is then rethrown as a generic Exception.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            callback = parentFragment as ScannedPageBottomSheetListener
        } catch (e: Exception) {
            throw Exception("Fragment should implements FilesBottomSheetListener")
        }
    }

    companion object {
        fun getInstance(page: ScannerDocumentPageModel): ScannedPageBottomSheet {
            val instance = ScannedPageBottomSheet()
            // The page is stored under the key DOCUMENT, and onViewCreated must read it back with
            // that same key.
            instance.arguments = bundleOf(DOCUMENT to page)
            return instance
        }

        private const val DOCUMENT = "DOCUMENT"
    }

    interface ScannedPageBottomSheetListener {
        fun onRenamePressed(page: ScannerDocumentPageModel)

        fun onDeletePressed(page: ScannerDocumentPageModel)

        fun onConvertToPDFPressed(page: ScannerDocumentPageModel)

        fun onExtractPressed(page: ScannerDocumentPageModel)

        fun onSharePressed(page: ScannerDocumentPageModel)

        fun onSavePagePressed(page: ScannerDocumentPageModel)
    }
}
