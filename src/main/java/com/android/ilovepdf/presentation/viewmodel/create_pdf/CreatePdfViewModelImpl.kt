/*
 * Runs a PDF creation screen. It loads page templates in the background and keeps the template,
 * variant and page settings in one immutable ViewState, replacing it with a copy on each UI event
 * and publishing it through LiveData. onEvent sends each event to an update method. Selection and
 * colour changes rebuild the variant list before the preview, so the preview reads an index that
 * has already been adjusted. Creation runs in a background coroutine: it checks the preview's
 * premium flag, posts CreatingPDF, asks the local tool manager to build the file, then posts
 * PDFCreated after a fixed pause. setupParentPath should be called before CreatePDF, or the parent
 * path goes out as null.
 */
package com.android.ilovepdf.presentation.viewmodel.create_pdf

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.domain.usecases.ShouldShowPdfCreationFeedback
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.tools.local.LocalToolManager
import com.android.ilovepdf.presentation.utils.CreatePDFParamsUtils
import com.android.ilovepdf.ui.model.PdfPageUIModel
import com.android.ilovepdf.ui.model.PdfPageUIModel.BlankPageUIModel
import com.android.ilovepdf.ui.model.PdfPageUIModel.PDFTemplateUIModel
import com.android.ilovepdf.ui.model.PdfPageUIModel.PageSize
import com.android.ilovepdf.ui.model.PdfPageUIModel.Pattern
import com.android.ilovepdf.utils.PDFTemplatesDirectoryManager
import kotlinx.coroutines.delay

class CreatePdfViewModelImpl(
    private val pdfTemplatesDirectoryManager: PDFTemplatesDirectoryManager,
    private val createPDFParamsUtils: CreatePDFParamsUtils,
    private val localToolManager: LocalToolManager,
    private val shouldShowPdfCreationFeedback: ShouldShowPdfCreationFeedback,
) : CreatePdfViewModel() {

    /**
     * Stays null until setupParentPath runs, and getParamsForCreation passes it on unchanged.
     */
    private var parentPath: String? = null

    private val _stateLiveData = MutableLiveData<ViewState>()
    override val stateLiveData: LiveData<ViewState>
        get() = _stateLiveData

    private val _actionLiveData = MutableLiveData<Action>()
    override val actionLiveData: LiveData<Action>
        get() = _actionLiveData

    /**
     * Working copy of the screen state. Updates replace it by copy, but observers only see it when
     * postCurrentState runs, so page count and orientation changes stay unpublished until the next
     * post.
     */
    private var currentState = ViewState()

    /**
     * Backing list filled at load time; the state's templates first point at this same list, and
     * colour changes later replace them with a mapped list.
     */
    private val currentPDFTemplates = mutableListOf<PdfPageUIModel>()

    init {
        // Loading starts when the view model is created. Events that arrive before it finishes see
        // an empty template list, so setupPreview returns early for them.
        setupInitialLoad()
    }


    override fun onEvent(event: Event) {
        when (event) {
            is Event.TemplatePositionChanged -> updateTemplatePosition(event.position)
            is Event.VariantPositionChanged -> updateVariantPosition(event.position)
            is Event.PageNumbersSelected -> updatePageNumbersCount(event.numberOfPages)
            is Event.PageSizeSelected -> updatePageSizeSelected(event.size)
            is Event.PatternSelected -> updatePatternSelected(event.pattern)
            is Event.PageColorSelected -> updateColorSelected(event.color)
            is Event.OrientationChanged -> updateOrientation(event.orientation)
            is Event.CreatePDF -> createPDF()
        }
    }

    override val pageParams: PageParams
        get() = currentState.pageParams

    override fun setupParentPath(path: String) {
        this@CreatePdfViewModelImpl.parentPath = path
    }

    override fun getCurrentPreview(): PdfPageUIModel? = currentState.currentPreview

    override fun getNumberOfPages(): Int = currentState.pageNumbers


    private fun setupInitialLoad() {
        executeBackground(viewModelScope) {
            setupTemplates()
        }
    }

    private suspend fun setupTemplates() {
        currentPDFTemplates.clear()
        currentPDFTemplates.addAll(pdfTemplatesDirectoryManager.getTemplates())
        currentState = currentState.copy(templates = currentPDFTemplates)
        setupVariantsIfNecessary()
        // Posts the loaded templates and variants without building a preview, so currentPreview
        // stays null until a selection, size, pattern or colour event.
        postCurrentState()
    }

    private fun updateTemplatePosition(position: Int) {
        // Picking the template that is already selected does nothing, which keeps the chosen
        // variant from being reset.
        if (currentState.templateSelectedIndex != position) {
            // The variant index goes back to 0 so it cannot point past the new template's
            // variants. setupVariantsIfNecessary then turns it into -1 if the template has none.
            currentState = currentState.copy(templateSelectedIndex = position, variantSelectedIndex = 0)
            setupVariantsIfNecessary()
            setupPreview()
        }
    }

    private fun updateVariantPosition(position: Int) {
        currentState = currentState.copy(variantSelectedIndex = position)
        setupVariantsIfNecessary()
        setupPreview()
    }

    private fun updatePageNumbersCount(pages: Int) {
        // The page count only feeds the creation parameters, so there is no preview rebuild or
        // post here.
        currentState = currentState.copy(pageNumbers = pages)
    }

    private fun updatePageSizeSelected(pageSize: PageSize) {
        currentState = currentState.copy(pageParams = currentState.pageParams.copy(pageSize = pageSize))
        setupPreview()
    }

    private fun updatePatternSelected(pattern: Pattern) {
        currentState = currentState.copy(pageParams = currentState.pageParams.copy(pattern = pattern))
        setupPreview()
    }

    private fun updateColorSelected(color: String) {
        val updatedTemplates = currentState.templates.map {
            when (it) {
                is BlankPageUIModel -> {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse. The colour is parsed once for each blank page in the list.
                    val intColor = Color.parseColor(color)
                    it.copy(color = intColor)
                }

                is PDFTemplateUIModel -> it.copy()
            }
        }
        currentState = currentState.copy(
            templates = updatedTemplates,
            pageParams = currentState.pageParams.copy(pageColor = color)
        )
        // The variant list is rebuilt from the mapped templates, so state.variants come from the
        // updated entries.
        setupVariantsIfNecessary()
        setupPreview()
    }

    private fun updateOrientation(orientation: Int) {
        // Orientation is only stored; setupBlankPage picks it up the next time the preview is
        // rebuilt.
        currentState = currentState.copy(pageParams = currentState.pageParams.copy(orientation = orientation))
    }

    private fun setupPreview() {
        // An empty list or out-of-range index leaves the previous preview in place.
        val currentTemplate = currentState.templates.getOrNull(currentState.templateSelectedIndex) ?: return
        when (currentTemplate) {
            is BlankPageUIModel -> setupBlankPage(currentTemplate)
            is PDFTemplateUIModel -> setupTemplatePage(currentTemplate)
        }
    }

    private fun setupBlankPage(page: BlankPageUIModel) {
        val previewForState = if (page.variants.isNotEmpty()) {
            // Expects variantSelectedIndex to be a valid position in variants, since
            // setupVariantsIfNecessary keeps it as is whenever variants exist.
            page.variants[currentState.variantSelectedIndex]
        } else {
            page
        }
        // The id and pattern come from the chosen variant, while size, colour and orientation come
        // from pageParams. Orientation is passed by position as the fifth argument.
        val preview = BlankPageUIModel(
            blankPageId = previewForState.blankPageId,
            pattern = previewForState.pattern,
            size = currentState.pageParams.pageSize,
            color = Color.parseColor(currentState.pageParams.pageColor),
            currentState.pageParams.orientation,
        )
        // pageParams.pattern is set to the variant's pattern, so after this call it always matches
        // the preview, even if a PatternSelected event set it just before.
        currentState = currentState.copy(
            pageParams = currentState.pageParams.copy(pattern = previewForState.pattern),
            currentPreview = preview
        )
        postCurrentState()
    }

    private fun setupTemplatePage(page: PDFTemplateUIModel) {
        val previewForState = if (page.variants.isNullOrEmpty()) {
            page
        } else {
            page.variants[currentState.variantSelectedIndex]
        }
        currentState = currentState.copy(currentPreview = previewForState)
        postCurrentState()
    }

    private fun setupVariantsIfNecessary() {
        val currentTemplate = currentState.templates.getOrNull(currentState.templateSelectedIndex)
        currentTemplate?.let {
            if (it is PDFTemplateUIModel) setupTemplateVariants(it)
            if (it is BlankPageUIModel) setupBlankPageVariants(it)
        }
    }

    // A selected index of -1 means the page has no variants to choose from
    private fun setupTemplateVariants(page: PDFTemplateUIModel) {
        // Example: with three variants and selected index 1, only the second variant gets
        // selectedAsVariant = true. With null or empty variants the index becomes -1 and no entry
        // matches.
        val variants = if (page.variants.isNullOrEmpty()) -1 else currentState.variantSelectedIndex
        val pageVariants = page.variants?.mapIndexed { index, pageVariant ->
            val position = index == variants
            pageVariant.copy(selectedAsVariant = position)
        }
        // Null variants are stored as an empty list.
        currentState = currentState.copy(variants = pageVariants ?: listOf(), variantSelectedIndex = variants)
    }

    private fun setupBlankPageVariants(page: BlankPageUIModel) {
        val variants = if (page.variants.isEmpty()) -1 else currentState.variantSelectedIndex
        val pageVariants = page.variants.mapIndexed { index, pageVariant ->
            val position = index == variants
            pageVariant.copy(selectedAsVariant = position)
        }
        currentState = currentState.copy(variants = pageVariants, variantSelectedIndex = variants)
    }

    private fun postCurrentState() {
        // postValue lets this run from background coroutines. If several posts happen before the
        // main thread runs, observers get only the last one.
        _stateLiveData.postValue(currentState)
    }

    private fun createPDF() {
        executeBackground(viewModelScope) {
            // A premium preview opens the premium action and stops here, leaving creationState
            // unchanged.
            if (showPremium()) return@executeBackground
            currentState = currentState.copy(creationState = CreationState.CreatingPDF)
            postCurrentState()
            val params = getParamsForCreation()
            localToolManager.createPdf(params)
            // The feedback decision is fetched before the pause, so it reflects the moment the
            // file was built.
            val shouldShowFeedback = shouldShowPdfCreationFeedback.execute()
            // Fixed 2000 ms pause before completion is reported.
            delay(2000)
            currentState = currentState.copy(creationState = CreationState.PDFCreated(params.documentName, shouldShowFeedback))
            postCurrentState()
        }
    }

    private fun showPremium(): Boolean {
        // Needs a preview to exist; the non-null assertion throws if no preview has been built
        // yet.
        if (currentState.currentPreview!!.isPremium) {
            _actionLiveData.postValue(Action.OpenPremium)
            return true
        }
        return false
    }

    private fun getParamsForCreation() =
        createPDFParamsUtils.getParamsForCreation(
            parentPath,
            currentState.currentPreview,
            getDocumentName(),
            currentState.pageParams.orientation,
            currentState.pageParams.pageColor,
            currentState.pageParams.pageSize,
            currentState.pageParams.pattern,
            currentState.pageNumbers
        )

    /**
     * Blank pages always get the fixed name "New Doc.pdf", templates use internalName, and a null
     * preview throws NoWhenBranchMatchedException.
     */
    private fun getDocumentName(): String = when (val preview = currentState.currentPreview) {
        is BlankPageUIModel -> "New Doc.pdf"
        is PDFTemplateUIModel -> preview.internalName
        else -> throw NoWhenBranchMatchedException()
    }
}
