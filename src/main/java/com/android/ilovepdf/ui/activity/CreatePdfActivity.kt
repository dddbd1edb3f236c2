/*
 * Runs the screen where the user picks a page template or a blank page, adjusts its page settings
 * and starts PDF creation. onCreate inflates the layout, wires the recyclers, reads the optional
 * parent path and then observes the view model's state and action streams. Each state emission
 * redraws the templates, variants, preview, menu and creation overlay in turn. User choices from
 * recyclers, menu items, dialogs and bottom sheets go to the view model as events rather than
 * being applied here. When the state reports the PDF as created, the reader opens and this
 * activity finishes.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aghajari.zoomhelper.ZoomHelper
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.ActivityCreatePdfBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.presentation.utils.CreatePDFMenuItemsProvider
import com.android.ilovepdf.presentation.viewmodel.create_pdf.CreatePdfViewModel
import com.android.ilovepdf.ui.adapter.CreatePDFMenuItemAdapter
import com.android.ilovepdf.ui.adapter.TemplateVariantAdapter
import com.android.ilovepdf.ui.dialog.ColorDialogFragment
import com.android.ilovepdf.ui.dialog.CreatePDFChooserBottomSheet
import com.android.ilovepdf.ui.dialog.InputNumberDialogManager
import com.android.ilovepdf.ui.model.CreatePDFMenuItemModel
import com.android.ilovepdf.ui.model.PdfPageUIModel
import com.android.ilovepdf.ui.utils.CreatePDFChoiceItemsUtils
import com.android.ilovepdf.ui.utils.ViewUtils
import com.android.ilovepdf.utils.CarouselItemDecoration
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.StartEndPaddingDecoration
import com.android.ilovepdf.utils.mapFromToReferral
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.ToolAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the color dialog and chooser bottom sheet callbacks, so those fragments, shown on
 * supportFragmentManager, report their results back through the overrides below.
 */
class CreatePdfActivity :
    AppCompatActivity(),
    ColorDialogFragment.ColorSelectedCallback,
    CreatePDFChooserBottomSheet.ChooserCallback {

    /**
     * Assigned in onCreate before setupViews runs, and every method reads it after that, so none
     * of them may run earlier.
     */
    private lateinit var binding: ActivityCreatePdfBinding
    private val viewModel: CreatePdfViewModel by viewModel()
    private val analyticsSender: AnalyticsSender by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    private val variantsAdapter: TemplateVariantAdapter by lazy {
        TemplateVariantAdapter(::onTemplateVariantSelected)
    }
    private val menuAdapter: CreatePDFMenuItemAdapter by lazy {
        CreatePDFMenuItemAdapter(::onMenuActionPressed)
    }
    /**
     * Half of the margin dimension with integer division, so a 15px dimension gives 7px.
     */
    private val itemMargin: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.favorites_file_margin) / 2
    }
    private val itemDecoration: CarouselItemDecoration by lazy {
        CarouselItemDecoration(itemMargin)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCreatePdfBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.applyInsetPadding()

        setupViews()

        // The parent path is optional; when the extra is absent, setupParentPath is never called.
        val parentPath = intent.getStringExtra(PARENT_PATH)
        parentPath?.let { viewModel.setupParentPath(it) }

        // Observers are registered after setupViews so the adapters and recyclers already exist
        // when the first state arrives.
        viewModel.stateLiveData.observe(this) { updateViewState(it) }
        viewModel.actionLiveData.observe(this) { onAction(it) }

        sendOpenedEvent()
    }

    private fun setupViews() {
        with(binding) {
            templatesRecycler.setOnSelectedAction(::onTemplateSelected)
            createButton.setOnClickListener { onCreatePressed() }
        }
        setupMenuRecycler()
        setupVariantsRecycler()
    }

    private fun setupMenuRecycler() {
        val isTablet = ResourceUtils.isTablet(this)

        binding.menuRecycler.addItemDecoration(itemDecoration)
        // The third argument reverses the layout on phones but not on tablets.
        binding.menuRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, !isTablet)

        binding.menuRecycler.adapter = menuAdapter

        // On tablets, the padding decoration gets half of the width left beside the template
        // selection. For example, a 1200px screen and a 400px selection size give (1200 - 400) / 2
        // = 400.
        if (ResourceUtils.isTablet(this)) {
            val itemSize =
                (resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.template_selection_size)) / 2
            binding.menuRecycler.addItemDecoration(StartEndPaddingDecoration(itemSize))
        }
    }

    private fun setupVariantsRecycler() {
        binding.variantsRecycler.adapter = variantsAdapter
        binding.variantsRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
    }

    private fun onAction(action: CreatePdfViewModel.Action) {
        when (action) {
            is CreatePdfViewModel.Action.OpenPremium -> launchPremiumABTestActivity(PremiumFrom.CREATE_PDF, false)
        }
    }

    private fun updateViewState(state: CreatePdfViewModel.ViewState) {
        // Runs on every state emission, so the templates list scrolls back to the selected index
        // each time.
        setupTemplatesList(state.templates, state.templateSelectedIndex)
        setupVariantsList(state.variants, state.templateSelectedIndex)
        setupPreview(state.currentPreview)
        showPageMenu(state)
        setupCreationState(state.creationState)
    }

    private fun setupTemplatesList(templates: List<PdfPageUIModel>, selectedIndex: Int) {
        binding.templatesRecycler.setupTemplates(templates)
        binding.templatesRecycler.scrollToPosition(selectedIndex)
    }

    private fun setupVariantsList(templates: List<PdfPageUIModel>, selectedIndex: Int) {
        variantsAdapter.setItems(templates)
    }

    private fun setupPreview(page: PdfPageUIModel) {
        showPageName(page)

        // The when covers both page model subclasses, choosing the blank page or the stored
        // template preview.
        when (page) {
            is PdfPageUIModel.BlankPageUIModel -> setupBlankPage(page)
            is PdfPageUIModel.PDFTemplateUIModel -> setupTemplate(page)
        }
    }

    private fun setupTemplate(template: PdfPageUIModel.PDFTemplateUIModel) {
        // Requires storedPath to be set for template pages; the !! throws when it is null.
        binding.imageView.setupPDFTemplatePreview(template.storedPath!!, template.isPremium)
    }

    private fun setupBlankPage(page: PdfPageUIModel.BlankPageUIModel) {
        binding.imageView.setupBlankPage(page.size, page.color, page.pattern, page.orientation)
    }

    private fun showPageName(page: PdfPageUIModel) {
        binding.pageName.text = page.name.capitalize()
    }

    private fun showPageMenu(state: CreatePdfViewModel.ViewState) {

        // Digital notebook pages get an empty menu. Returning early also skips parsing the page
        // color below.
        if (state.currentPreview.pageId.contains("digital_notebook")) {
            menuAdapter.setItems(emptyList())
            return
        }

        val items = when (state.currentPreview) {
            is PdfPageUIModel.BlankPageUIModel -> CreatePDFMenuItemsProvider.getItemsForBlankPage(Color.parseColor(state.pageParams.pageColor))
            is PdfPageUIModel.PDFTemplateUIModel -> CreatePDFMenuItemsProvider.getItemsForTemplates()
        }
        menuAdapter.setItems(items)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The zoom helper gets each touch first; when it returns true, normal dispatch is skipped.
        // A null event would throw at the !!.
        return ZoomHelper.getInstance().dispatchTouchEvent(ev!!, this) || super.dispatchTouchEvent(ev)
    }

    // Click listeners
    private fun onMenuActionPressed(menuItem: CreatePDFMenuItemModel) {
        // Menu ids not listed here are ignored.
        when (menuItem.id) {
            R.id.create_pdf_menu_page_orientation -> setPageOrientation()
            R.id.create_pdf_menu_page_numbers -> onPageNumberClick()
            R.id.create_pdf_menu_page_format -> onPageSizeClick()
            R.id.create_pdf_menu_page_color -> onPageColorClick()
            R.id.create_pdf_menu_page_pattern -> onPatternClick()
        }
    }

    private fun setPageOrientation() {
        // The preview view flips its own orientation first. The view model then receives the
        // orientation the view now reports, so both hold the same value.
        binding.imageView.setupPageOrientation()
        viewModel.onEvent(CreatePdfViewModel.Event.OrientationChanged(binding.imageView.getPageOrientation()))
    }

    private fun onTemplateSelected(position: Int) {
        viewModel.onEvent(CreatePdfViewModel.Event.TemplatePositionChanged(position))
    }

    private fun onTemplateVariantSelected(position: Int) {
        viewModel.onEvent(CreatePdfViewModel.Event.VariantPositionChanged(position))
    }

    private fun onPageColorClick() {
        // The current color is passed in so the dialog opens on it; the user's choice returns
        // through onColorSelected.
        ColorDialogFragment.getInstance(viewModel.pageParams.pageColor)
            .show(supportFragmentManager, "COLOR_SELECTOR")
    }

    override fun onColorSelected(colorSelected: String) {
        viewModel.onEvent(CreatePdfViewModel.Event.PageColorSelected(colorSelected))
    }

    private fun onPatternClick() {
        // The chosen pattern returns through onPatternSelected, and a chosen format through
        // onPageFormatSelected.
        CreatePDFChooserBottomSheet
            .getInstance(getPatternChooserParams())
            .show(supportFragmentManager, "patterns")
    }

    private fun onPageSizeClick() {
        CreatePDFChooserBottomSheet
            .getInstance(getPageSizeChooserParams())
            .show(supportFragmentManager, "pageSize")
    }

    private fun getPatternChooserParams(): CreatePDFChooserBottomSheet.InstanceParams {
        // The current pattern from the view model is passed so the chooser can mark it as
        // selected.
        val patterns = CreatePDFChoiceItemsUtils.getPatternChoiceItems(this, viewModel.pageParams.pattern)
        return CreatePDFChooserBottomSheet.InstanceParams(values = patterns, valueType = CreatePDFChooserBottomSheet.InstanceParams.ValueType.PATTERN)
    }

    private fun getPageSizeChooserParams(): CreatePDFChooserBottomSheet.InstanceParams {
        val pageFormats = CreatePDFChoiceItemsUtils.getPageSizeChoiceItems(this, viewModel.pageParams.pageSize)
        return CreatePDFChooserBottomSheet.InstanceParams(values = pageFormats, valueType = CreatePDFChooserBottomSheet.InstanceParams.ValueType.PAGE_FORMAT)
    }

    override fun onPatternSelected(pattern: PdfPageUIModel.Pattern) {
        viewModel.onEvent(CreatePdfViewModel.Event.PatternSelected(pattern))
    }

    override fun onPageFormatSelected(pageSize: PdfPageUIModel.PageSize) {
        viewModel.onEvent(CreatePdfViewModel.Event.PageSizeSelected(pageSize))
    }

    private fun onPageNumberClick() {
        val manager = InputNumberDialogManager()
        manager.addTitle(resources.getString(R.string.create_pdf_pages))
        // The dialog is capped at 500, and the accept action below clamps to the same bound.
        manager.setupMaxNumber(500)
        manager.addAcceptAction {
            // Clamps the typed value before sending it. For example, "0" becomes 1, "750" becomes
            // 500 and "42" stays 42.
            val value =
                if (Integer.parseInt(it) == 0) {
                    1
                } else if (Integer.parseInt(it) > 500) {
                    500
                } else {
                    Integer.parseInt(it)
                }
            viewModel.onEvent(CreatePdfViewModel.Event.PageNumbersSelected(value))
        }
        manager.showDialog(this, binding.root)
    }

    private fun onCreatePressed() {
        // Analytics is sent before the creation event, while the view model still holds the
        // preview and page count being created.
        sendCreatePdfEvent()
        viewModel.onEvent(CreatePdfViewModel.Event.CreatePDF)
    }

    private fun sendCreatePdfEvent() {
        // Requires a current preview; the !! throws if the view model has none.
        val pageId = viewModel.getCurrentPreview()!!.pageId
        val numberOfPages = viewModel.getNumberOfPages()
        val isPremium = viewModel.getCurrentPreview()!!.isPremium
        // Without an OPENED_FROM extra, this returns before either analytics call. The preview and
        // page count have already been read by then.
        val from = intent.getStringExtra(OPENED_FROM) ?: return
        analyticsSender.sendCreatePdfPressed(pageId, numberOfPages)
        // The stored origin string is mapped to a referral value before it is tracked.
        val referrerFrom = mapFromToReferral(from)
        analyticsTracker.trackToolEvent(
            ToolAction.CreatePdf(
                pageId,
                referrerFrom,
                isPremium
            )
        )
    }

    /**
     * Editing needs no UI change. CreatingPDF shows the overlay, and PDFCreated hands off to the
     * reader.
     */
    private fun setupCreationState(state: CreatePdfViewModel.CreationState) {
        when (state) {
            is CreatePdfViewModel.CreationState.Editing -> {} // Do nothing
            is CreatePdfViewModel.CreationState.CreatingPDF -> showCreatingView()
            is CreatePdfViewModel.CreationState.PDFCreated -> openPDF(state.path, state.showCreationFeedback)
        }
    }

    private fun showCreatingView() {
        // Posted to the root view so the reveal runs after pending layout, when the container has
        // its size.
        binding.root.post {
            ViewUtils.centerCircularRevealVisibility(binding.includeCreatingPDF.container, true)
            // The empty listener consumes taps, so views under the overlay do not react while the
            // PDF is being built.
            binding.includeCreatingPDF.container.setOnClickListener { /* Avoid touch events */ }
            binding.includeCreatingPDF.buildAnimation.playAnimation()
        }
    }

    private fun openPDF(path: String, showFeedback: Boolean) {
        PdfReaderActivity.openReaderAfterCreation(this, PathToFileModelConverter.convertPathToFileModel(path), showFeedback)
        // Finishing removes this screen from the back stack, so leaving the reader does not return
        // to the editor.
        finish()
    }

    private fun sendOpenedEvent() {
        val from = intent.getStringExtra(OPENED_FROM)
        from?.let {
            analyticsSender.sendOpenCreatePdfEvent(from)
        }
    }

    companion object {
        private const val PARENT_PATH = "PARENT_PATH"
        private const val OPENED_FROM = "OPENED_FROM"

        /**
         * Builds the launch intent. The parent path is added only when it is non-null, while the
         * origin is always added and later read by both analytics methods.
         */
        fun getInstance(context: Context, parentPath: String? = null, from: String): Intent {
            val intent = Intent(context, CreatePdfActivity::class.java)
            parentPath?.let { intent.putExtra(PARENT_PATH, it) }
            intent.putExtra(OPENED_FROM, from)
            return intent
        }
    }
}
