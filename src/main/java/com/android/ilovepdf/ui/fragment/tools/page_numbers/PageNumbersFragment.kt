/*
 * Lets the user edit the page-numbering settings of the PDF tool before it runs. Settings arrive
 * from the activity-scoped ToolViewModel and are drawn into the row subtitles by setupValues. Each
 * row click opens a picker: the single-choice activity contract, a number dialog or the color
 * dialog. Its result changes currentParams and posts it back, so the observer draws the screen
 * again. The page-range rows depend on a page count read asynchronously from the first file, and
 * every click handler needs the first params emission to have arrived, since they all dereference
 * currentParams with !!.
 */
package com.android.ilovepdf.ui.fragment.tools.page_numbers

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentPageNumbersBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.dialog.ColorDialogFragment
import com.android.ilovepdf.ui.dialog.InputNumberDialogManager
import com.android.ilovepdf.ui.dialog.SimpleOptionalDialogFragment
import com.android.ilovepdf.ui.model.ChoiceItem
import com.android.ilovepdf.ui.utils.ToolsChoiceItemsUtils
import com.android.ilovepdf.ui.utils.ToolsUiToParams
import com.android.ilovepdf.utils.PDFDocumentUtils
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.SingleChoiceActivityContract
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.NumberPagesParams
import com.solsatro.ilovepdfsdk.params.Params
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PageNumbersFragment : Fragment(R.layout.fragment_page_numbers), ColorDialogFragment.ColorSelectedCallback {
    /**
     * Scoped to the activity, so the executor screen reached from the Next button works on the
     * same params object.
     */
    private val viewModel: ToolViewModel by activityViewModel()
    private val safeArgs: PageNumbersFragmentArgs by navArgs()
    private lateinit var binding: FragmentPageNumbersBinding

    /**
     * Stays null until the first paramsLiveData emission; any click before then throws on the !!
     * dereferences.
     */
    private var currentParams: NumberPagesParams? = null
    /**
     * -1 means the page count is not known yet or the read failed; setupPageRange uses it to
     * disable the range rows and start a read.
     */
    private var pageCount: Int = -1
    /**
     * Lower bound of the numbered range, sent together with toPage as pagesFormat.
     */
    private var fromPage = 1
    /**
     * Upper bound; set to the whole page count as soon as that count is read.
     */
    private var toPage = 1

    /**
     * Makes init run only on the first resume; later resumes, such as coming back from the choice
     * activity, skip it.
     */
    private var hasBeenPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)

        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPageNumbersBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)
        // The observer is attached before the views are set up, so the first emission may fill
        // subtitles whose click listeners are not yet set.
        observeParams()
        safeExecution { setupViews() }
    }

    override fun onResume() {
        super.onResume()
        if (!hasBeenPaused) {
            // Null navigation paths become an empty list rather than being passed on as null.
            viewModel.init(Tools.PageNumbers, safeArgs.paths?.toList() ?: listOf())
        }
    }

    override fun onPause() {
        super.onPause()
        hasBeenPaused = true
    }

    private fun observeParams() {
        // A null emission throws here; the restore flow later swaps this observer for one that
        // casts instead.
        viewModel.paramsLiveData.observe(viewLifecycleOwner) { setupParams(it!!) }
    }

    private fun setupParams(params: Params) {
        // The cast assumes the view model emits NumberPagesParams for this tool; any other Params
        // subtype throws ClassCastException.
        currentParams = (params as NumberPagesParams)
        setupValues()
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is started.
     */
    private val singleItemSelectionContract: ActivityResultLauncher<Pair<String, List<ChoiceItem>>> =
        registerForActivityResult(SingleChoiceActivityContract()) { result ->
            if (result != null) {
                // A null result is ignored, so the params stay as they were.
                actionAfterSelection?.invoke(result)
            }
        }
    /**
     * Holds the handler for the picker last opened; every choice-based click handler replaces it
     * before launching, so the single shared launcher sends the result to the right field.
     */
    private var actionAfterSelection: ((String) -> Unit)? = null

    private fun setupViews() {
        setupTexts()
        setupContainers()
        setupNextButton()
        setupSwitches()
        setupToolbar()
    }

    private fun setupTexts() {
        binding.includeTextAndFormatTitle.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.text_and_font_format)
        }
        binding.includeText.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.text)
        }
        binding.includeFontFamily.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.font_family)
        }
        binding.includeSize.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.size)
        }
        binding.includeStyle.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.font_style)
        }
        binding.includeColor.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.color)
        }
        binding.includePageNumberTitle.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.page_number_position)
        }
        binding.includeVerticalPosition.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.vertical_position)
        }
        binding.includeVerticalPositionAdjustment.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.vertical_position_adjustment)
        }
        binding.includeHorizontalPosition.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.horizontal_position)
        }
        binding.includeHorizontalPositionAdjustment.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.horizontal_position_adjustment)
        }
        binding.includePageSettingsTitle.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.page_settings)
        }
        binding.includePageMode.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.page_mode)
        }
        binding.includeCoverPage.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.cover_page)
        }
        binding.includeFirstNumber.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.first_number)
        }
        binding.includeCustomRangesTitle.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.edit_custom_ranges)
        }
        binding.includeFromPage.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.from_page)
        }
        binding.includeToPage.apply {
            ResourceUtils.setupText(requireContext(), title, R.string.to_page)
        }
    }

    private fun setupContainers() {
        binding.includeText.apply {
            container.setOnClickListener { onTextClick() }
        }
        binding.includeFontFamily.apply {
            container.setOnClickListener { onFontFamilyClick() }
        }
        binding.includeSize.apply {
            container.setOnClickListener { onSizeClick() }
        }
        binding.includeStyle.apply {
            container.setOnClickListener { onStyleClick() }
        }
        binding.includeVerticalPosition.apply {
            container.setOnClickListener { onVerticalPositionClick() }
        }
        binding.includeHorizontalPosition.apply {
            container.setOnClickListener { onHorizontalPositionClick() }
        }
        binding.includeHorizontalPositionAdjustment.apply {
            container.setOnClickListener { onHorizontalAdjustmentClick() }
        }
        binding.includeVerticalPositionAdjustment.apply {
            container.setOnClickListener { onVerticalAdjustmentClick() }
        }
        binding.includePageMode.apply {
            container.setOnClickListener { onPageModeClick() }
        }
        binding.includeCoverPage.apply {
            container.setOnClickListener {
                // Toggling the switch lets its change listener from setupSwitches write
                // firstIsCover; while the row is disabled this listener is not reached.
                itemSwitch.isChecked = !binding.includeCoverPage.itemSwitch.isChecked
            }
        }
        binding.includeFirstNumber.apply {
            container.setOnClickListener { onFirstNumberClick() }
        }
        binding.includeFromPage.apply {
            container.setOnClickListener { onFromPageClick() }
        }
        binding.includeToPage.apply {
            container.setOnClickListener { onToPageClick() }
        }
        binding.includeColor.apply {
            container.setOnClickListener { onColorClick() }
        }
    }

    private fun onTextClick() {
        // The chosen string is stored as the number text unchanged and posted, which runs
        // setupValues again.
        actionAfterSelection = {
            currentParams!!.text = it
            viewModel.postParams(currentParams!!)
        }
        singleItemSelectionContract.launch(
            Pair(
                resources.getString(R.string.text),
                ToolsChoiceItemsUtils.getPageNumberTextChoiceItem(requireContext(), currentParams!!.text!!)
            )
        )
    }

    private fun onFontFamilyClick() {
        // The picked label goes through ToolsUiToParams to become the font value the params
        // expect.
        actionAfterSelection = {
            currentParams!!.fontFamily = ToolsUiToParams.getFont(it)
            viewModel.postParams(currentParams!!)
        }
        singleItemSelectionContract.launch(
            Pair(
                resources.getString(R.string.font_family),
                ToolsChoiceItemsUtils.getFontFamilyChoiceItems(currentParams!!.fontFamily)
            )
        )
    }

    private fun onSizeClick() {
        // The entered number becomes the font size; nothing here limits its range.
        val dialog = InputNumberDialogManager()
        dialog.addTitle(resources.getString(R.string.size))
        dialog.addAcceptAction { size ->
            currentParams!!.fontSize = size.toInt()
            viewModel.postParams(currentParams!!)
        }
        dialog.showDialog(requireContext(), binding.root)
    }

    private fun onStyleClick() {
        actionAfterSelection = {
            currentParams!!.fontStyle = ToolsUiToParams.getFontStyle(it)
            viewModel.postParams(currentParams!!)
        }
        singleItemSelectionContract.launch(
            Pair(
                resources.getString(R.string.font_style),
                ToolsChoiceItemsUtils.getFontStyleChoiceItems(currentParams!!.fontStyle)
            )
        )
    }

    private fun onVerticalPositionClick() {
        actionAfterSelection = {
            currentParams!!.verticalPosition = ToolsUiToParams.getVerticalPosition(it)
            viewModel.postParams(currentParams!!)
        }
        singleItemSelectionContract.launch(
            Pair(
                resources.getString(R.string.vertical_position),
                ToolsChoiceItemsUtils.getVerticalPositionForPageNumbersChoiceItems(
                    requireContext(),
                    currentParams!!.verticalPosition
                )
            )
        )
    }

    private fun onHorizontalPositionClick() {
        actionAfterSelection = {
            currentParams!!.horizontalPosition = ToolsUiToParams.getHorizontalPosition(it)
            viewModel.postParams(currentParams!!)
        }
        singleItemSelectionContract.launch(
            Pair(
                resources.getString(R.string.horizontal_position),
                ToolsChoiceItemsUtils.getHorizontalPositionChoiceItems(
                    requireContext(),
                    currentParams!!.horizontalPosition
                )
            )
        )
    }

    private fun onVerticalAdjustmentClick() {
        val dialog = InputNumberDialogManager()
        dialog.addTitle(resources.getString(R.string.vertical_position_adjustment))
        dialog.addAcceptAction { value ->
            currentParams!!.verticalAdjustment = value.toInt()
            viewModel.postParams(currentParams!!)
        }
        dialog.showDialog(requireContext(), binding.root)
    }

    private fun onHorizontalAdjustmentClick() {
        val dialog = InputNumberDialogManager()
        dialog.addTitle(resources.getString(R.string.horizontal_position_adjustment))
        dialog.addAcceptAction { value ->
            currentParams!!.horizontalAlignment = value.toInt()
            viewModel.postParams(currentParams!!)
        }

        dialog.showDialog(requireContext(), binding.root)
    }

    private fun onPageModeClick() {
        actionAfterSelection = {
            currentParams!!.pageMode = ToolsUiToParams.getPageMode(it)
            viewModel.postParams(currentParams!!)
        }
        singleItemSelectionContract.launch(
            Pair(
                resources.getString(R.string.page_mode),
                ToolsChoiceItemsUtils.getPageModeChoiceItems(requireContext(), currentParams!!.pageMode)
            )
        )
    }

    private fun onFirstNumberClick() {
        val dialog = InputNumberDialogManager()
        dialog.addTitle(resources.getString(R.string.first_number))
        dialog.addAcceptAction { value ->
            currentParams!!.startNumber = value.toInt()
            viewModel.postParams(currentParams!!)
        }
        dialog.showDialog(requireContext(), binding.root)
    }

    private fun onFromPageClick() {
        val dialog = InputNumberDialogManager()
        dialog.addTitle(resources.getString(R.string.from_page))
        dialog.addAcceptAction { page ->
            validateAndSendFromPage(page.toInt())
        }
        dialog.showDialog(requireContext(), binding.root)
    }

    private fun onToPageClick() {
        val dialog = InputNumberDialogManager()
        dialog.addTitle(resources.getString(R.string.to_page))
        dialog.addAcceptAction { page ->
            validateAndSendToPage(page.toInt())
        }
        dialog.showDialog(requireContext(), binding.root)
    }

    private fun onColorClick() {
        // The dialog starts on the current color and reports the choice back through
        // onColorSelected.
        ColorDialogFragment.getInstance(currentParams!!.fontColor)
            .show(childFragmentManager, "COLOR_SELECTOR")
    }

    override fun onColorSelected(colorSelected: String) {
        // The color string is stored unchanged; setupColorPreview later parses it and ignores
        // values it cannot parse.
        currentParams!!.fontColor = colorSelected
        viewModel.postParams(currentParams!!)
    }

    private fun validateAndSendFromPage(page: Int) {
        // Accepts only 1 up to pageCount - 1, so at least one page stays after the start. With 10
        // pages that is 1..9. While pageCount is still -1 the range is empty and every value is
        // ignored. The value must also stay below toPage.
        if (page in 1 until pageCount && page < toPage) {
            fromPage = page
            // The range string is rebuilt from both bounds, since it depends on fromPage and
            // toPage together.
            currentParams!!.pagesFormat = ToolsUiToParams.getPagesToNumber(fromPage, toPage)
            viewModel.postParams(currentParams!!)
        }
    }

    private fun validateAndSendToPage(page: Int) {
        // Accepts fromPage + 1 up to pageCount. With fromPage 3 and 10 pages that is 4..10. While
        // pageCount is -1 no value passes, because page would have to be both at most -1 and at
        // least 2.
        if (page <= pageCount && fromPage + 1 <= page) {
            toPage = page
            currentParams!!.pagesFormat = ToolsUiToParams.getPagesToNumber(fromPage, toPage)
            viewModel.postParams(currentParams!!)
        }
    }

    private fun setupSwitches() {
        binding.includeCoverPage.itemSwitch.setOnCheckedChangeListener { _, isChecked ->
            currentParams?.firstIsCover = isChecked
        }
    }

    /**
     * Runs on every params emission and draws every subtitle again from currentParams.
     */
    private fun setupValues() {
        ResourceUtils.setupText(
            binding.includeText.subtitle,
            if (currentParams!!.text == "{n}") resources.getString(R.string.insert_only_page_number) else currentParams!!.text!!
        )
        ResourceUtils.setupText(
            requireContext(),
            binding.includeFontFamily.subtitle,
            currentParams!!.fontFamily!!.value
        )
        ResourceUtils.setupText(
            requireContext(),
            binding.includeSize.subtitle,
            currentParams!!.fontSize!!.toString()
        )
        ResourceUtils.setupText(
            requireContext(),
            binding.includeStyle.subtitle,
            currentParams!!.fontStyle?.value ?: "Regular"
        )
        ResourceUtils.setupText(
            requireContext(),
            binding.includeColor.subtitle,
            currentParams!!.fontColor!!
        )
        ResourceUtils.setupText(
            requireContext(),
            binding.includeVerticalPositionAdjustment.subtitle,
            currentParams!!.verticalAdjustment!!.toString()
        )
        ResourceUtils.setupText(
            requireContext(),
            binding.includeHorizontalPositionAdjustment.subtitle,
            currentParams!!.horizontalAlignment!!.toString()
        )
        ResourceUtils.setupText(
            requireContext(),
            binding.includeFirstNumber.subtitle,
            currentParams!!.startNumber!!.toString()
        )
        binding.includeVerticalPosition.subtitle.text =
            ToolsChoiceItemsUtils.getTextForParam(requireContext(), currentParams!!.verticalPosition!!)
        binding.includeHorizontalPosition.subtitle.text =
            ToolsChoiceItemsUtils.getTextForParam(requireContext(), currentParams!!.horizontalPosition!!)
        binding.includePageMode.subtitle.text =
            ToolsChoiceItemsUtils.getTextForParam(requireContext(), currentParams!!.pageMode!!)
        // The Boolean value of pageMode chooses the cover-page state: true enables the cover row,
        // false disables it and clears the cover flag.
        setupCoverPage(currentParams!!.pageMode!!.value)
        setupPageRange()
        setupColorPreview()
    }

    private fun setupCoverPage(isFacingPages: Boolean) {
        when {
            isFacingPages -> activateCoverPage()
            !isFacingPages -> disableCoverPage()
        }
    }

    private fun activateCoverPage() {
        val coverSettingsChildren = binding.includeCoverPage.root
        for (view in coverSettingsChildren.children) {
            view.isEnabled = true
        }
        binding.includeCoverPage.container.isEnabled = true
    }

    private fun disableCoverPage() {
        val coverSettingsChildren = binding.includeCoverPage.root
        for (view in coverSettingsChildren.children) {
            view.isEnabled = false
        }
        binding.includeCoverPage.container.isEnabled = false
        // Unchecking fires the switch listener when the state changes; the next line still clears
        // firstIsCover when the switch was already off but the params said true.
        binding.includeCoverPage.itemSwitch.isChecked = false
        currentParams!!.firstIsCover = false
    }

    private fun setupPageRange() {
        // On the first pass the count is -1, so the rows are disabled and a read starts; the
        // read's success callback calls this method again for the enabled branch. Each emission
        // seen while the count is still -1 starts another read.
        safeExecution {
            if (pageCount == -1) {
                binding.includeFromPage.container.isEnabled = false
                binding.includeToPage.container.isEnabled = false
                getDocumentPageCount()
            } else {
                ResourceUtils.setupText(requireContext(), binding.includeFromPage.subtitle, fromPage.toString())
                ResourceUtils.setupText(requireContext(), binding.includeToPage.subtitle, toPage.toString())
                binding.includeFromPage.container.isEnabled = true
                binding.includeToPage.container.isEnabled = true
            }
        }
    }

    private fun getDocumentPageCount() {
        safeExecution {
            // Only the first file's path and its password are used, so both lists must hold at
            // least one entry.
            PDFDocumentUtils.getDocumentPageCount(
                requireContext(),
                currentParams!!.filePaths[0],
                currentParams!!.files!![0].password
            ) { result ->
                when (result) {
                    is PDFDocumentUtils.PDFDocumentResult.Success<*> -> {
                        // The count also becomes toPage, so by default the range covers the whole
                        // document: a 12-page file gives 1 to 12.
                        pageCount = (result.data as Int)
                        toPage = result.data
                        // Calling again now takes the branch that shows the bounds and enables the
                        // rows.
                        setupPageRange()
                    }

                    is PDFDocumentUtils.PDFDocumentResult.PasswordNeeded -> {
                        // The count stays -1, so the range rows stay disabled.
                        showPasswordError()
                    }

                    is PDFDocumentUtils.PDFDocumentResult.Error -> {
                        // Leaves the count unknown, so the range rows stay disabled and the next
                        // emission tries the read again.
                        pageCount = -1
                    }
                }
            }
        }
    }

    private fun showPasswordError() {
        Toast.makeText(requireContext(), "Password needed", Toast.LENGTH_LONG).show()
    }

    private fun setupNextButton() {
        binding.nextInclude.apply {
            text.text =
                requireContext().resources.getText(R.string.apply_page_numbers)
            container.safeClick {
                // The params are pushed before navigating so the executor sees the final values,
                // including a cover flag changed only through the switch.
                viewModel.setParams(currentParams!!)
                navigateToExecutor()
            }
        }
    }

    private fun navigateToExecutor() {
        val navAction =
            PageNumbersFragmentDirections.executeTool()
        safeExecution { findNavController().navigate(navAction) }
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.topAppBar.setOnMenuItemClickListener {
            // Only the restore item opens a dialog; every other item id is still reported as
            // handled.
            if (it.itemId == R.id.restore_params) {
                shouldRestoreParams()
            }
            true
        }
    }

    private fun shouldRestoreParams() {
        SimpleOptionalDialogFragment.Builder()
            .setTitle(getString(R.string.restore_params_title))
            .setDescription(getString(R.string.restore_params_body))
            .setAcceptText(getString(R.string.restore_params_accept))
            .setCancelText(getString(R.string.cancel))
            .setPositiveButtonListener {
                // The bounds reset to the full range when the page count is known; otherwise
                // toPage keeps its old value.
                fromPage = 1
                if (pageCount != -1) toPage = pageCount
                // After the reset, every observer tied to this lifecycle owner is removed and one
                // is attached again. A newly attached LiveData observer gets the latest value, so
                // setupValues runs again with the restored params.
                viewModel.restoreParams(Tools.PageNumbers)
                viewModel.paramsLiveData.removeObservers(viewLifecycleOwner)
                viewModel.paramsLiveData.observe(viewLifecycleOwner) {
                    setupParams(it as NumberPagesParams)
                }
            }
            .setNegativeButtonListener { }
            .hideDoNotShowAgain()
            .build().show(childFragmentManager, "RestoreParamsPageNumbers")
    }

    private fun setupColorPreview() {
        // Color.parseColor throws on strings it cannot parse; the preview then keeps its previous
        // color.
        try {
            binding.includeColor.color.setCardBackgroundColor(
                Color.parseColor(
                    currentParams!!.fontColor
                )
            )
        } catch (ex: Exception) {
            return
        }
    }
}
