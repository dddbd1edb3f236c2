/*
 * A bottom sheet that shows a single-choice list of page formats or page patterns and passes the
 * picked item, turned into a PdfPageUIModel value, to a host callback. getInstance stores an
 * InstanceParams in the arguments bundle. onViewCreated reads it back, fills the recycler through
 * SingleChoiceAdapter and sets the sheet to expand when shown. onAttach takes the callback from
 * the parent fragment, or else from the hosting context. When an item is checked, valueType picks
 * which mapping runs, then the adapter marks the item and the dialog closes.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PdfReaderBottomSheetBinding
import com.android.ilovepdf.ui.adapter.SingleChoiceAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.ChoiceItem
import com.android.ilovepdf.ui.model.PdfPageUIModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.parcelize.Parcelize

class CreatePDFChooserBottomSheet : BottomSheetDialogFragment(), ItemListener<ChoiceItem> {

    /**
     * Built lazily with this fragment as its listener, so taps on rows arrive in onCheck.
     */
    private val adapter: SingleChoiceAdapter by lazy { SingleChoiceAdapter(this) }
    /**
     * Set only when the arguments hold params. setupItems and handleSelectedItem read it with !!,
     * so they assume it is already set.
     */
    private var currentParams: InstanceParams? = null
    private var callback: ChooserCallback? = null

    interface ChooserCallback {
        fun onPageFormatSelected(pageSize: PdfPageUIModel.PageSize)
        fun onPatternSelected(pattern: PdfPageUIModel.Pattern)
    }

    /**
     * Parcelable so it can travel in the arguments Bundle. valueType has no default, so every
     * caller must choose one.
     */
    @Parcelize
    data class InstanceParams(
        val title: String = "",
        val values: List<ChoiceItem> = listOf(),
        @DrawableRes val icon: Int? = null,
        val valueType: ValueType,
    ) : Parcelable {
        enum class ValueType {
            PAGE_FORMAT, PATTERN,
        }
    }

    private lateinit var binding: PdfReaderBottomSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PdfReaderBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments hold no params, none of the setup runs and the list stays empty.
        arguments?.getParcelable<InstanceParams?>(PARAMS)?.let {
            this.currentParams = it
            setupViews()
            setupItems()
            setupDialog()
        }
    }

    private fun setupViews() {
        binding.recycler.let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            it.adapter = adapter
        }
    }

    private fun setupItems() {
        adapter.setupItems(currentParams!!.values)
    }

    private fun setupDialog() {
        (requireDialog() as BottomSheetDialog).apply {
            setDismissWithAnimation(true)
            // Sets the sheet's behavior to STATE_EXPANDED each time the dialog is shown, so the
            // list opens fully expanded.
            setOnShowListener {
                ((it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout).let { sheet ->
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Only when the isTablet resource is true does the window wrap its content width and fill
        // the height. On other devices the default dialog layout is kept.
        if (context?.resources?.getBoolean(R.bool.isTablet) == true) {
            val width = ViewGroup.LayoutParams.WRAP_CONTENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog?.window?.setLayout(width, height)
        }
    }

    /**
     * The host callback runs first, then the adapter marks the item, then the sheet closes.
     */
    override fun onCheck(item: ChoiceItem) {
        handleSelectedItem(item)
        adapter.checkItem(item)
        dialog?.dismiss()
    }

    private fun handleSelectedItem(item: ChoiceItem) {
        when (currentParams!!.valueType) {
            InstanceParams.ValueType.PAGE_FORMAT -> onPageSizeSelected(item)
            InstanceParams.ValueType.PATTERN -> onPatternSelected(item)
        }
    }

    private fun onPatternSelected(item: ChoiceItem) {
        // The id is matched against a string resource id turned into its decimal text, so a
        // ChoiceItem matches only if its id was built the same way. Any other id gives BLANK, and
        // a null id throws.
        val pattern = when (item.id!!) {
            R.string.grid_pattern.toString() -> PdfPageUIModel.Pattern.GRID
            R.string.lines_5mm_pattern.toString() -> PdfPageUIModel.Pattern.LINES_5MM
            R.string.lines_7mm_pattern.toString() -> PdfPageUIModel.Pattern.LINES_7MM
            R.string.dots_pattern.toString() -> PdfPageUIModel.Pattern.DOTS
            else -> PdfPageUIModel.Pattern.BLANK
        }
        callback?.onPatternSelected(pattern)
    }

    private fun onPageSizeSelected(item: ChoiceItem) {
        // Same id matching as for patterns. Any id not listed here falls back to A4.
        val pageSize = when (item.id!!) {
            R.string.page_A4.toString() -> PdfPageUIModel.PageSize.A4
            R.string.page_A5.toString() -> PdfPageUIModel.PageSize.A5
            R.string.page_AO.toString() -> PdfPageUIModel.PageSize.A0
            R.string.page_B4.toString() -> PdfPageUIModel.PageSize.B4
            R.string.page_B5.toString() -> PdfPageUIModel.PageSize.B5
            R.string.page_US_LEGAL.toString() -> PdfPageUIModel.PageSize.US_LEGAL
            R.string.page_US_LETTER.toString() -> PdfPageUIModel.PageSize.US_LETTER
            else -> PdfPageUIModel.PageSize.A4
        }
        callback?.onPageFormatSelected(pageSize)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the parent is null or does not implement the interface, the cast fails and the
        // context is tried instead. If neither implements it, attaching throws.
        callback = try {
            parentFragment as ChooserCallback
        } catch (e: Exception) {
            try {
                context as ChooserCallback
            } catch (e: Exception) {
                throw Exception("Fragment should implements ChooserCallback")
            }
        }
    }

    companion object {
        private const val PARAMS = "PARAMS"

        /**
         * Use this to create the sheet, since onViewCreated does nothing unless the PARAMS
         * argument is set.
         */
        fun getInstance(params: InstanceParams): CreatePDFChooserBottomSheet {
            return CreatePDFChooserBottomSheet().apply {
                arguments = Bundle().also {
                    it.putParcelable(PARAMS, params)
                }
            }
        }
    }
}
