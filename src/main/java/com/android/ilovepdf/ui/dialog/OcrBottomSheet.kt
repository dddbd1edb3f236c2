package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast

import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.OcrBottomSheetBinding
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.OCRViewModel
import com.android.ilovepdf.utils.ClipboardUtils
import com.android.ilovepdf.utils.ShareUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A [BottomSheetDialogFragment] for displaying OCR (optical character recognition) results.
 */
class OcrBottomSheet : BottomSheetDialogFragment() {
    private lateinit var binding: OcrBottomSheetBinding
    private val viewModel: OCRViewModel by viewModel()
    private var callback: OCRBottomSheetCallback? = null

    companion object {
        private const val PATH = "PATH"

        /**
         * Create a new instance of the [OcrBottomSheet] fragment with the specified file path.
         *
         * @param path The file path for OCR processing.
         * @return A new instance of the [OcrBottomSheet] fragment.
         */
        fun getInstance(path: String): OcrBottomSheet {
            val bottomSheet = OcrBottomSheet()
            val bundle = Bundle()
            bundle.putString(PATH, path)
            bottomSheet.arguments = bundle
            return bottomSheet
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OcrBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireDialog() as BottomSheetDialog).setDismissWithAnimation(true)
        // Without a PATH argument nothing is wired up and no OCR request is made, so the buttons
        // have no listeners.
        arguments?.getString(PATH)?.let { path ->
            setupOpenState()
            // Bound to viewLifecycleOwner so results stop arriving once this view is destroyed.
            observeData()
            setupShareButton()
            setupCopyAllButton()
            setupGenerateButton()
            // Requested last, after the observer and listeners exist, so no early result is
            // missed.
            viewModel.getOCR(path)
        }
    }

    private fun observeData() = viewModel.ocrLiveData.observe(viewLifecycleOwner) {
        when (it) {
            // Loading leaves the current visibility unchanged.
            ResultModel.Loading -> Unit
            ResultModel.Error -> showNoOCRMessage()
            is ResultModel.Success -> showOCRText(it.data)
        }
    }

    /**
     * Show a message indicating that there is no OCR result.
     */
    private fun showNoOCRMessage() {
        changeActionsVisibility(false)
        binding.noOcrContainer.visibility = View.VISIBLE
    }

    /**
     * Show the OCR result text.
     *
     * @param text The OCR result text.
     */
    private fun showOCRText(text: String) {
        binding.noOcrContainer.visibility = View.GONE
        changeActionsVisibility(true)
        binding.ocrText.setText(text)
    }

    /**
     * Set up the "Copy All" button to copy the OCR result text to the clipboard.
     */
    private fun setupCopyAllButton() = binding.copyAll.setOnClickListener {
        // Copies whatever ocrText holds at tap time, not the original OCR result.
        ClipboardUtils.copyToClipboard(requireContext(), binding.ocrText.text.toString())
        Toast.makeText(requireContext(), R.string.copied, Toast.LENGTH_LONG).show()
    }

    /**
     * Set up the "Share" button to share the OCR result text.
     */
    private fun setupShareButton() = binding.share.setOnClickListener {
        ShareUtils.sendText(requireContext(), binding.ocrText.text.toString())
    }

    /**
     * Set up the "Generate" button to notify the callback.
     */
    private fun setupGenerateButton() = binding.generateButton.setOnClickListener {
        // Does nothing when the host activity does not implement the callback.
        callback?.onGeneratePressed()
    }

    /**
     * Set up the initial state of the bottom sheet to be expanded.
     */
    private fun setupOpenState() = dialog?.setOnShowListener {
        val dialog = it as BottomSheetDialog
        // Material's own sheet container; the cast throws if that view is absent.
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        // Opens fully expanded so long text is not cut off at the peek height.
        BottomSheetBehavior.from(bottomSheet).state =
            BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Change the visibility of on-screen actions.
     *
     * @param isVisible Set to `true` to make actions visible, `false` to hide them.
     */
    fun changeActionsVisibility(isVisible: Boolean) {
        // generateButton is not toggled and stays visible in both states; callers handle
        // noOcrContainer themselves.
        binding.share.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.copyAll.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.ocrText.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Tablets only: width wraps content and height fills the screen. This runs after
        // super.onStart so it replaces the window's default size.
        if (context?.resources?.getBoolean(R.bool.isTablet) == true) {
            dialog?.window?.setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * Use the host activity as the callback if it implements the [OCRBottomSheetCallback] interface.
     *
     * @param context The context to which this fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Throws ClassCastException when the activity does not implement the callback. The
            // exception is caught and callback stays null.
            callback = requireActivity() as OCRBottomSheetCallback
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An interface for callbacks from this fragment.
     */
    interface OCRBottomSheetCallback {
        /**
         * Callback triggered when the "Generate" button is pressed.
         */
        fun onGeneratePressed()
    }
}
