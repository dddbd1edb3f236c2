/*
 * Lets the user configure a watermark for the files passed in the navigation arguments, then
 * passes the settings to the shared tool view model and navigates on to execution. Each edit
 * follows one loop. A row click opens a dialog or picker, and its callback mutates the
 * WatermarkParams held in currentParams and posts them to the view model. The paramsLiveData
 * observer then calls setupParams, which redraws every row from those params. The first redraw
 * also starts an asynchronous page count load for the first file, and the from and to page rows
 * stay disabled until that count arrives.
 */
package com.android.ilovepdf.ui.fragment.tools.watermark

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentWatermarkConfigBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ImageExtension
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.dialog.ColorDialogFragment
import com.android.ilovepdf.ui.dialog.InputNumberDialogManager
import com.android.ilovepdf.ui.dialog.InputTextDialogManager
import com.android.ilovepdf.ui.dialog.SimpleOptionalDialogFragment
import com.android.ilovepdf.ui.fragment.tools.page_numbers.PageNumbersFragmentDirections
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.ui.utils.ToolsChoiceItemsUtils
import com.android.ilovepdf.ui.utils.ToolsUiToParams
import com.android.ilovepdf.ui.views.ToggleWithText
import com.android.ilovepdf.utils.GetFilesPathsActivityContract
import com.android.ilovepdf.utils.ImagePreviewUtil
import com.android.ilovepdf.utils.PDFDocumentUtils
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.SingleChoiceActivityContract
import com.google.android.material.slider.Slider
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.domain.utils.FileUtils
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.WaterMarkMode
import com.solsatro.ilovepdfsdk.params.WatermarkParams
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.text.NumberFormat

/**
 * Implements ColorSelectedCallback so that a ColorDialogFragment shown through
 * childFragmentManager can hand the chosen color back in onColorSelected.
 */
class WatermarkConfigFragment : Fragment(R.layout.fragment_watermark_config),
    ColorDialogFragment.ColorSelectedCallback {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter and return use the same X-axis shared-axis motion: forward (true) when the screen
        // appears and backward (false) when it is popped.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    /**
     * Obtained with activityViewModel, so the params instance is shared with other fragments of
     * the same activity, such as the screen reached by navigateToExecutor.
     */
    private val viewModel: ToolViewModel by activityViewModel()
    /**
     * The paths argument may be null; onResume turns that into an empty list before calling init.
     */
    private val safeArgs: WatermarkConfigFragmentArgs by navArgs()
    private val imagePreviewUtil: ImagePreviewUtil by inject()
    /**
     * Null until the first paramsLiveData emission. Every handler dereferences it with !!, so they
     * rely on the observer having fired before any user interaction.
     */
    private var currentParams: WatermarkParams? = null
    private lateinit var binding: FragmentWatermarkConfigBinding
    /**
     * One slot shared by every single-choice row. Each handler overwrites it just before launching
     * the picker, so a result is applied to the row that opened the picker most recently.
     */
    private var actionAfterSelection: ((String) -> Unit)? = null
    private var actionAfterImageSelection: ((String) -> Unit)? = null
    /**
     * Set on the first pause, which includes launching a picker activity, so that coming back does
     * not re-run viewModel.init and discard the user's edits.
     */
    private var hasBeenPaused = false
    /**
     * -1 means the page count is unknown, either not loaded yet or failed to load. setupPageRange
     * uses this sentinel to disable the range rows and start a load.
     */
    private var pageCount: Int = -1
    /**
     * The page range is 1-based and inclusive. toPage is replaced by the document's page count
     * once it loads, so the default range is the whole document.
     */
    private var fromPage: Int = 1
    private var toPage: Int = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be assigned before observeParams, because the observer's callback reads
        // it to redraw the rows.
        binding = FragmentWatermarkConfigBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)
        observeParams()
        setupViews()
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        if (!hasBeenPaused) {
            val paths = safeArgs.paths?.toList() ?: emptyList()
            // Runs only before the first pause. Example: the user opens the font picker, the
            // fragment is paused, and on return hasBeenPaused is true, so the params keep the
            // chosen font.
            viewModel.init(Tools.Watermark, paths)
        }
    }

    override fun onPause() {
        super.onPause()
        hasBeenPaused = true
    }

    private fun observeParams() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. The !! assumes
        // the view model never emits null here.
        viewModel.paramsLiveData.observe(viewLifecycleOwner) { params ->
            setupParams(params!!)
        }
    }

    private fun setupParams(params: Params) {
        // The cast assumes the view model holds WatermarkParams, which follows from init being
        // called with Tools.Watermark.
        currentParams = params as WatermarkParams
        setupValues()
        setupImagePreview()
    }

    private fun setupViews() {
        setupTexts()
        setupContainers()
        setupNextButton()
        // Both sliders write straight into currentParams without posting. Their values reach the
        // view model through setParams on Next, or when another edit posts the same object. The
        // range is 0 to 100 for transparency and 0 to 360 for rotation.
        binding.includeTransparency.slider.configSlider(100) { currentParams!!.transparency = it }
        binding.includeRotation.slider.configSlider(360) { currentParams!!.rotation = it }
        setupSwitches()
        setupSelectImage()
        setupToggle()
    }

    private fun setupTexts() {
        val context = requireContext()
        ResourceUtils.setupText(context, binding.includeTextAndFormatTitle.title, R.string.text_and_font_format)
        ResourceUtils.setupText(context, binding.includeText.title, R.string.text)
        ResourceUtils.setupText(context, binding.includeFontFamily.title, R.string.font_family)
        ResourceUtils.setupText(context, binding.includeSize.title, R.string.size)
        ResourceUtils.setupText(context, binding.includeStyle.title, R.string.font_style)
        ResourceUtils.setupText(context, binding.includeColor.title, R.string.color)
        ResourceUtils.setupText(context, binding.includeWatermarkPositionTitle.title, R.string.watermark_position)
        ResourceUtils.setupText(context, binding.includeVerticalPosition.title, R.string.vertical_position)
        ResourceUtils.setupText(
            context,
            binding.includeVerticalPositionAdjustment.title,
            R.string.vertical_position_adjustment
        )
        ResourceUtils.setupText(context, binding.includeHorizontalPosition.title, R.string.horizontal_position)
        ResourceUtils.setupText(
            context,
            binding.includeHorizontalPositionAdjustment.title,
            R.string.horizontal_position_adjustment
        )
        ResourceUtils.setupText(context, binding.includeSettingsTitle.title, R.string.watermark_settings)
        ResourceUtils.setupText(context, binding.includeTransparency.title, R.string.transparency)
        ResourceUtils.setupText(context, binding.includeRotation.title, R.string.rotation)
        ResourceUtils.setupText(context, binding.includeMosaic.title, R.string.mosaic)
        ResourceUtils.setupText(context, binding.includeCustomRangesTitle.title, R.string.edit_custom_ranges)
        ResourceUtils.setupText(context, binding.includeFromPage.title, R.string.from_page)
        ResourceUtils.setupText(context, binding.includeToPage.title, R.string.to_page)
        ResourceUtils.setupText(context, binding.includeLayer.title, R.string.layer)
        ResourceUtils.setupText(context, binding.includeSelectImageTitle.title, R.string.image)
    }

    /**
     * Connects each row's container to its handler. The page-range containers are enabled or
     * disabled separately in setupPageRange.
     */
    private fun setupContainers() {
        binding.includeText.container.setOnClickListener { onTextClick() }
        binding.includeFontFamily.container.setOnClickListener { onFontFamilyClick() }
        binding.includeSize.container.setOnClickListener { onSizeClick() }
        binding.includeStyle.container.setOnClickListener { onStyleClick() }
        binding.includeVerticalPosition.container.setOnClickListener { onVerticalPositionClick() }
        binding.includeHorizontalPosition.container.setOnClickListener { onHorizontalPositionClick() }
        binding.includeHorizontalPositionAdjustment.container.setOnClickListener { onHorizontalAdjustmentClick() }
        binding.includeVerticalPositionAdjustment.container.setOnClickListener { onVerticalAdjustmentClick() }
        // Flipping the switch triggers its OnCheckedChangeListener from setupSwitches, which
        // stores the new mosaic value.
        binding.includeMosaic.container.setOnClickListener { binding.includeMosaic.itemSwitch.isChecked = !binding.includeMosaic.itemSwitch.isChecked}
        binding.includeFromPage.container.setOnClickListener { onFromPageClick() }
        binding.includeToPage.container.setOnClickListener { onToPageClick() }
        binding.includeLayer.container.setOnClickListener { onLayerClick() }
        binding.includeColor.container.setOnClickListener { onColorClick() }
    }

    private fun onTextClick() {
        // The accepted text replaces params.text and is posted, so the observer redraws the text
        // subtitle.
        InputTextDialogManager().apply {
            addTitle(resources.getString(R.string.text))
            addAcceptAction {
                currentParams!!.text = it
                viewModel.postParams(currentParams!!)
            }
        }.showDialog(requireContext(), binding.root)
    }

    private fun onFontFamilyClick() {
        actionAfterSelection = {
            currentParams!!.fontFamily = ToolsUiToParams.getFont(it)
            viewModel.postParams(currentParams!!)
        }
        val message = resources.getString(R.string.font_family)
        val selectedItems =
            ToolsChoiceItemsUtils.getFontFamilyChoiceItems(currentParams!!.fontFamily)
        // Sends the title together with the choice items built around the current font. The picked
        // string is mapped back to a font by ToolsUiToParams.getFont in actionAfterSelection.
        singleItemSelectionContract.launch(Pair(message, selectedItems))
    }

    private fun onSizeClick() {
        InputNumberDialogManager().apply {
            addTitle(resources.getString(R.string.size))
            addAcceptAction {
                currentParams!!.fontSize = it.toInt()
                viewModel.postParams(currentParams!!)
            }
        }.showDialog(requireContext(), binding.root)
    }

    private fun onStyleClick() {
        actionAfterSelection = {
            currentParams!!.fontStyle = ToolsUiToParams.getFontStyle(it)
            viewModel.postParams(currentParams!!)
        }
        val message = resources.getString(R.string.font_style)
        // The current style may be null here; setupValues shows "Regular" in that case.
        val selectedItems = ToolsChoiceItemsUtils.getFontStyleChoiceItems(currentParams!!.fontStyle)
        singleItemSelectionContract.launch(Pair(message, selectedItems))
    }

    private fun onVerticalPositionClick() {
        actionAfterSelection = {
            currentParams!!.verticalPosition = ToolsUiToParams.getVerticalPosition(it)
            viewModel.postParams(currentParams!!)
        }
        val message = resources.getString(R.string.vertical_position)
        // Choice items are built with a Context, unlike the font ones, and are marked against the
        // current vertical position.
        val selectedItems =
            ToolsChoiceItemsUtils.getVerticalPositionChoiceItems(
                requireContext(),
                currentParams!!.verticalPosition
            )
        singleItemSelectionContract.launch(Pair(message, selectedItems))
    }

    private fun onHorizontalPositionClick() {
        actionAfterSelection = {
            currentParams!!.horizontalPosition = ToolsUiToParams.getHorizontalPosition(it)
            viewModel.postParams(currentParams!!)
        }
        val message = resources.getString(R.string.horizontal_position)
        val selectedItems =
            ToolsChoiceItemsUtils.getHorizontalPositionChoiceItems(
                requireContext(),
                currentParams!!.horizontalPosition
            )
        singleItemSelectionContract.launch(Pair(message, selectedItems))
    }

    private fun onVerticalAdjustmentClick() {
        InputNumberDialogManager().apply {
            addTitle(resources.getString(R.string.vertical_position_adjustment))
            addAcceptAction {
                currentParams!!.verticalAdjustment = it.toInt()
                viewModel.postParams(currentParams!!)
            }
        }.showDialog(requireContext(), binding.root)
    }

    private fun onHorizontalAdjustmentClick() {
        InputNumberDialogManager().apply {
            addTitle(resources.getString(R.string.horizontal_position_adjustment))
            addAcceptAction {
                // The horizontal adjustment is stored in horizontalAlignment, the same field
                // setupValues reads to fill the horizontal adjustment subtitle.
                currentParams!!.horizontalAlignment = it.toInt()
                viewModel.postParams(currentParams!!)
            }
        }.showDialog(requireContext(), binding.root)
    }

    private fun onFromPageClick() {
        InputNumberDialogManager().apply {
            addTitle(resources.getString(R.string.from_page))
            addAcceptAction {
                // The number is not applied directly; it goes through validateAndSendFromPage,
                // which may drop it.
                validateAndSendFromPage(it.toInt())
            }
        }.showDialog(requireContext(), binding.root)
    }

    private fun onToPageClick() {
        InputNumberDialogManager().apply {
            addTitle(resources.getString(R.string.to_page))
            addAcceptAction {
                validateAndSendToPage(it.toInt())
            }
        }.showDialog(requireContext(), binding.root)
    }

    private fun validateAndSendFromPage(page: Int) {
        // From page must be at least 1 and strictly below both the page count and the current to
        // page, so at least one later page is left for the end of the range. With 10 pages and to
        // page 10, 1 to 9 are accepted. Other values are dropped without any feedback.
        if (page >= 1 && page < pageCount && page < toPage) {
            fromPage = page
            currentParams!!.pagesFormat = ToolsUiToParams.getPagesToNumber(fromPage, toPage)
            viewModel.postParams(currentParams!!)
        }
    }

    private fun validateAndSendToPage(page: Int) {
        // A to page is accepted from fromPage + 1 up to pageCount. Example: with 10 pages and from
        // page 3, values 4 to 10 are accepted, and 3 or 11 are dropped silently. While pageCount
        // is -1 no value passes this check.
        if (page <= pageCount && fromPage + 1 <= page) {
            toPage = page
            // pagesFormat is always rebuilt from both ends of the range, so changing either end
            // keeps the stored format consistent with fromPage and toPage.
            currentParams!!.pagesFormat = ToolsUiToParams.getPagesToNumber(fromPage, toPage)
            viewModel.postParams(currentParams!!)
        }
    }

    private fun onLayerClick() {
        actionAfterSelection = {
            currentParams!!.layer = ToolsUiToParams.getLayer(it)
            viewModel.postParams(currentParams!!)
        }
        val message = resources.getString(R.string.layer)
        val selectedItems =
            ToolsChoiceItemsUtils.getLayerChoiceItems(requireContext(), currentParams!!.layer)
        singleItemSelectionContract.launch(Pair(message, selectedItems))
    }

    private fun onColorClick() {
        // Opens the color picker with the current font color. The result arrives in
        // onColorSelected instead of through a lambda.
        ColorDialogFragment.getInstance(currentParams!!.fontColor)
            .show(childFragmentManager, "COLOR_SELECTOR")
    }

    override fun onColorSelected(colorSelected: String) {
        // The color string is stored as returned. setupColorPreview later parses it for the
        // swatch, and ignores the value if it cannot be parsed.
        currentParams!!.fontColor = colorSelected
        viewModel.postParams(currentParams!!)
    }

    /**
     * Redraws every row from currentParams on each emission. The !! calls require the view model
     * to have filled fontFamily, fontSize, fontColor, the adjustments, positions, layer,
     * transparency, rotation and mosaic. Only text and fontStyle have fallbacks.
     */
    private fun setupValues() {
        ResourceUtils.setupText(
            binding.includeText.subtitle,
            currentParams!!.text ?: resources.getString(R.string.watermark_text)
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
        binding.includeVerticalPosition.subtitle.text =
            ToolsChoiceItemsUtils.getTextForParam(
                requireContext(),
                currentParams!!.verticalPosition!!
            )
        binding.includeHorizontalPosition.subtitle.text =
            ToolsChoiceItemsUtils.getTextForParam(
                requireContext(),
                currentParams!!.horizontalPosition!!
            )
        binding.includeLayer.subtitle.text =
            ToolsChoiceItemsUtils.getTextForParam(requireContext(), currentParams!!.layer!!)
        // Assigning a value in code does not fire the OnSliderTouchListener from configSlider, so
        // redrawing never writes back into the params.
        binding.includeTransparency.slider.value = currentParams!!.transparency!!.toFloat()
        binding.includeRotation.slider.value = currentParams!!.rotation!!.toFloat()
        // If the value changes, this fires the mosaic listener, which only stores the same value
        // back into currentParams.
        binding.includeMosaic.itemSwitch.isChecked = currentParams!!.mosaic!!

        setupPageRange()

        // The mode decides which container is visible, and the toggle is set to match: the second
        // option for image mode, the first for anything else.
        if (currentParams!!.mode == WaterMarkMode.IMAGE) {
            showImageContainer()
            binding.toggle.selectSecond()
        } else {
            showTextContainer()
            binding.toggle.selectFirst()
        }
        setupColorPreview()
    }

    private fun setupPageRange(){
        // While the count is unknown, the rows are disabled and a load is started. The success
        // callback sets pageCount and calls this method again, which takes the else branch. After
        // a failed load, every later redraw tries again.
        if(pageCount == -1){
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

    private fun getDocumentPageCount(){
        // Only the first file path and the password of the first file are used, so the range is
        // limited by the first document's page count.
        PDFDocumentUtils.getDocumentPageCount(requireContext(), currentParams!!.filePaths[0], currentParams!!.files!![0].password){ documentResult ->
            when(documentResult){
                is PDFDocumentUtils.PDFDocumentResult.Error -> { pageCount = -1 }
                is PDFDocumentUtils.PDFDocumentResult.PasswordNeeded -> { showPasswordError() }
                is PDFDocumentUtils.PDFDocumentResult.Success -> {
                    pageCount = documentResult.data
                    // The range end defaults to the last page. Example: a 12-page document shows
                    // the range 1 to 12.
                    toPage = documentResult.data

                    setupPageRange()
                }
            }
        }
    }

    private fun showPasswordError() {
        Toast.makeText(requireContext(), "Password needed", Toast.LENGTH_LONG).show()
    }

    /**
     * Configures a 0 to maxValue slider whose label shows the integer value with locale grouping,
     * and passes the truncated integer to onDragged when the touch ends.
     */
    private fun Slider.configSlider(maxValue: Int, onDragged: (Int) -> Unit) {
        valueTo = maxValue.toFloat()
        valueFrom = 0f
        setLabelFormatter { NumberFormat.getInstance().format(it.toInt()) }
        // The value is only reported once the user releases the slider
        addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {}

            override fun onStopTrackingTouch(slider: Slider) {
                onDragged(slider.value.toInt())
            }
        })
    }

    private fun setupSwitches() {
        // Uses a safe call because the listener can fire before the first emission. The value is
        // only stored and not posted, so no redraw follows.
        binding.includeMosaic.itemSwitch.setOnCheckedChangeListener { _, isChecked ->
            currentParams?.mosaic = isChecked
        }
    }

    private fun setupToggle() {
        // Switching the toggle sets the mode and posts it. The redraw then swaps the text and
        // image containers and updates the toggle to match.
        binding.toggle.addCallback(object : ToggleWithText.ToggleCallback {
            override fun onFirstOptionSelected() {
                currentParams!!.mode = WaterMarkMode.TEXT
                viewModel.postParams(currentParams!!)
            }

            override fun onSecondOptionSelected() {
                currentParams!!.mode = WaterMarkMode.IMAGE
                viewModel.postParams(currentParams!!)
            }
        })
    }

    /**
     * registerForActivityResult must run while the fragment is being created, which is why it is a
     * property initializer. A null result, for example a cancelled picker, is ignored.
     */
    private val singleItemSelectionContract =
        registerForActivityResult(SingleChoiceActivityContract()) {
            if (it != null) actionAfterSelection?.invoke(it)
        }

    private fun setupSelectImage() {
        binding.includeImage.selectImage.setOnClickListener { onSelectImageClick() }
    }

    /**
     * Fills the image section with the preview and the file name. It is called each time image
     * mode is shown.
     */
    private fun setupImageContainer() {
        setupImagePreview()
        setupImageName()
    }

    private fun setupImageName() {
        // Shows the selected image's file name, or the no_image_selected text when no path is set.
        currentParams!!.watermarkImagePath?.let {
            binding.includeImage.title.text = FileUtils.getFileName(it)
        } ?: run { binding.includeImage.title.text = getString(R.string.no_image_selected) }
    }

    private fun setupImagePreview() {
        // Shows a preview of the chosen image, with the search icon as the fallback drawable. When
        // no path is set, that icon is set directly.
        currentParams!!.watermarkImagePath?.let {
            imagePreviewUtil.showPreview(
                it,
                binding.includeImage.imageIcon,
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_round_image_search)
            )
        } ?: run {
            binding.includeImage.imageIcon.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_round_image_search)
            )
        }
    }

    /**
     * Only the first returned path is used, and an empty result is ignored.
     */
    private val selectImagePathContract =
        registerForActivityResult(GetFilesPathsActivityContract(false)) {
            if (it.isNotEmpty()) actionAfterImageSelection?.invoke(it[0])
        }

    private fun onSelectImageClick() {
        // The chosen path is stored and posted, and the redraw shows its preview and name.
        actionAfterImageSelection = {
            currentParams!!.watermarkImagePath = it
            viewModel.postParams(currentParams!!)
        }
        // The picker is limited to the extensions listed in ImageExtension.
        val extensions = ImageExtension.entries.map { it.extension }
        selectImagePathContract.launch(extensions)
    }

    private fun showImageContainer() {
        setupImageContainer()
        // Showing image mode hides the text settings container, and showTextContainer does the
        // reverse.
        binding.watermarkTextContainer.isVisible = false
        binding.watermarkImageContainer.isVisible = true
    }

    private fun showTextContainer() {
        binding.watermarkTextContainer.isVisible = true
        binding.watermarkImageContainer.isVisible = false
    }

    private fun setupNextButton() {
        binding.nextInclude.text.text =
            requireContext().resources.getText(R.string.apply_watermark)
        // The params are committed with setParams and navigation happens only when canExecute
        // passes. Otherwise a mode-specific snackbar explains what is missing.
        binding.nextInclude.container.safeClick {
            if (canExecute()) {
                viewModel.setParams(currentParams!!)
                navigateToExecutor()
            } else {
                showCantExecuteFeedback()
            }
        }
    }

    private fun canExecute(): Boolean {
        // Image mode needs a non-empty image path and text mode needs non-empty text. A null mode,
        // for example before the first emission, never executes. Example: text mode with empty
        // text returns false.
        return when(currentParams?.mode){
            WaterMarkMode.IMAGE -> !currentParams!!.watermarkImagePath.isNullOrEmpty()
            WaterMarkMode.TEXT -> !currentParams!!.text.isNullOrEmpty()
            else -> false
        }
    }

    private fun showCantExecuteFeedback() {
        // Picks the message for the same case that made canExecute fail, with generic_error when
        // the mode is null.
        val text = when(currentParams?.mode){
            WaterMarkMode.IMAGE -> R.string.watermark_image_required
            WaterMarkMode.TEXT -> R.string.watermark_text_required
            else -> R.string.generic_error
        }
        SnackbarFeedback.showFeedbackByResId(requireContext(), binding.root, text)
    }

    private fun navigateToExecutor() {
        PageNumbersFragmentDirections.executeTool().apply {
            safeExecution {
                findNavController().navigate(this)
            }
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            // The toolbar's navigation icon delegates to the activity's back handling.
            activity?.onBackPressed()
        }

        binding.topAppBar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.restore_params -> shouldRestoreParams()
            }
            // Every menu click is reported as handled, including item ids other than
            // restore_params.
            true
        }
    }

    private fun shouldRestoreParams() {
        // Asks for confirmation first. Only the positive button resets anything, and the negative
        // listener does nothing.
        SimpleOptionalDialogFragment.Builder()
            .setTitle(getString(R.string.restore_params_title))
            .setDescription(getString(R.string.restore_params_body))
            .setAcceptText(getString(R.string.restore_params_accept))
            .setCancelText(getString(R.string.cancel))
            .setPositiveButtonListener {
                // The local range is reset along with the params: from page 1, and to the last
                // page when the count is known. If pageCount is still -1, toPage keeps its current
                // value.
                fromPage = 1
                if (pageCount != -1) toPage = pageCount
                viewModel.restoreParams(Tools.Watermark)
                // This observer removes itself after its first update, so it clears the image path
                // only once, next to the one from observeParams.
                viewModel.paramsLiveData.observe(viewLifecycleOwner, object : Observer<Params?> {
                    override fun onChanged(value: Params?) {
                        viewModel.paramsLiveData.removeObserver(this)
                        // Restored params drop any previously selected image
                        (value as? WatermarkParams)?.watermarkImagePath = null
                        // Redraws with the restored params, including the now empty image preview.
                        setupParams(value!!)
                    }
                })
            }
            .setNegativeButtonListener { }
            .hideDoNotShowAgain()
            .build().show(childFragmentManager, "RestoreParamsWatermark")
    }

    private fun setupColorPreview() {
        try {
            // Color.parseColor throws for strings it cannot parse. The exception is swallowed, so
            // the swatch keeps its previous color.
            binding.includeColor.color.setCardBackgroundColor(Color.parseColor(currentParams!!.fontColor))
        } catch (_: Exception) { }
    }
}
