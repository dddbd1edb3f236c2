/*
 * Screen for the resize-image tool. It edits a ResizeImageParams object held by the
 * activity-scoped ToolViewModel and drives a fragment-scoped ResizeImageViewModel that computes
 * preview sizes. Most UI changes (mode toggle, percentage radios, switches) mutate currentParams
 * and republish it with postParams. Each later emission from paramsLiveData redraws the mode
 * containers, size labels, preview and next-button state. The first emission instead picks pixel
 * mode for one file or 50% percentage mode for several. Preview results fill a bottom-sheet list,
 * realSizesLiveData feeds pixel sizes back into the params, and the next button stores the params
 * and navigates to the executor.
 */
package com.android.ilovepdf.ui.fragment.tools.resize_image

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentResizeImageBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ResizeImageViewModel
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.adapter.ImagesToResizeAdapter
import com.android.ilovepdf.ui.dialog.InputNumberDialogManager
import com.android.ilovepdf.ui.fragment.tools.split.SplitRangesFragmentDirections
import com.android.ilovepdf.ui.model.ImageToResizeModel
import com.android.ilovepdf.ui.utils.CustomOutlineProvider
import com.android.ilovepdf.ui.views.ToggleWithText
import com.android.ilovepdf.utils.ImageSizesUtils
import com.android.ilovepdf.utils.ResourceUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.ResizeImageParams
import com.solsatro.ilovepdfsdk.params.ResizeMode
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The layout is inflated by the Fragment constructor, so onViewCreated only binds the existing
 * view.
 */
class ResizeImageFragment : Fragment(R.layout.fragment_resize_image) {

    private lateinit var binding: FragmentResizeImageBinding
    /**
     * Activity-scoped, so the params and file list are shared with other screens of the same
     * activity, and paramsLiveData is where this screen reads the current params from.
     */
    private val viewModel by activityViewModel<ToolViewModel>()
    /**
     * Fragment-scoped preview model that computes resized previews and real pixel sizes; it is
     * re-initialized with the same paths whenever pixel mode is redrawn.
     */
    private val previewViewModel by viewModel<ResizeImageViewModel>()

    private val safeArgs by navArgs<ResizeImageFragmentArgs>()
    /**
     * Null until the first paramsLiveData emission, and every write goes through ?., so changes
     * made before then are dropped. It is the same object the LiveData emitted, so field writes
     * change that object before postParams republishes it.
     */
    private var currentParams: ResizeImageParams? = null

    private val adapter by lazy { ImagesToResizeAdapter() }
    /**
     * Assigned in setupBottomSheetListener; until then every ?. call on it does nothing.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Lazy so these dimensions are read only after the fragment is attached; they feed
     * setupBottomSheetHalfExpandedRatio.
     */
    private val bottomSheetSize by lazy { resources.getDimensionPixelSize(R.dimen.bottom_sheet_height) }
    private val previewItemSize by lazy { resources.getDimensionPixelSize(R.dimen.preview_resize_tool_height) }
    private val bottomSheetPadding by lazy { resources.getDimensionPixelSize(R.dimen.padding_16_dp) }
    private val bottomSheetTitleSize by lazy { resources.getDimensionPixelSize(R.dimen.default_text_size) }
    private val bottomSheetMargin by lazy { resources.getDimensionPixelSize(R.dimen.dimen_12_dp) }
    private val previewItemMargin by lazy { resources.getDimensionPixelSize(R.dimen.dimen_8_dp) }
    private val peekHeight by lazy { resources.getDimensionPixelSize(R.dimen.peek_height) }

    /**
     * Stored on the fragment instance rather than the view, so the initial mode selection runs
     * once per instance and later emissions go to setupValues.
     */
    private var firstTime = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentResizeImageBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)

        setupTexts()
        setupPercentTags()
        setupContainers()
        // Runs before any params exist, so its default selections only set UI state and pass the
        // aspect-ratio flag to the preview model; postParams does nothing while currentParams is
        // null.
        setupChecks()
        observeParams()

        setupNextButton()
        setupToggle()
        setupPreviewBottomSheet()
        setupToolbar()

        // A null paths argument is treated as an empty list here and in initPreviewViewModel.
        viewModel.init(Tools.ResizeImage, safeArgs.paths?.toList() ?: emptyList())

        initPreviewViewModel()
    }

    private fun initPreviewViewModel() {
        previewViewModel.init(safeArgs.paths?.toList() ?: emptyList())
    }

    /**
     * More than one file gives percentage mode, exactly one gives pixel mode, and zero leaves the
     * mode untouched; the loading view is hidden in every case.
     */
    private fun setupInitialUi() {
        val size = safeArgs.paths?.size ?: 0

        when {
            size > 1 -> setupUIWithMultipleFiles()
            size == 1 -> setupUIWithSingleFile()
        }

        binding.loading.isVisible = false
    }

    /**
     * Default for several files is percentage mode at SMALLER_50_TAG (50), matching the 50% radio
     * checked in setupChecks.
     */
    private fun setupUIWithMultipleFiles() {
        binding.toggle.selectSecond()

        currentParams?.resizeMode = ResizeMode.PERCENTAGE
        currentParams?.percentage = SMALLER_50_TAG
        postParams()

    }

    /**
     * Pixel mode with aspect ratio kept, seeded with the image's real dimensions: first is stored
     * as width and second as height.
     */
    private fun setupUIWithSingleFile() {
        binding.toggle.selectFirst()

        currentParams?.apply {
            resizeMode = ResizeMode.PIXELS
            maintainAspectRatio = true
        }
        // The !! holds because setupInitialUi only calls this when paths has exactly one entry.
        val size = ImageSizesUtils.getImageSize(requireContext(), safeArgs.paths!![0].path)
        currentParams?.apply {
            pixelsHeight = size.second
            pixelsWidth = size.first
        }

        postParams()
    }

    /**
     * Switching options changes only the mode; setupMode swaps the visible container when
     * paramsLiveData delivers the updated params.
     */
    private fun setupToggle() {
        binding.toggle.addCallback(object : ToggleWithText.ToggleCallback {
            override fun onFirstOptionSelected() {
                currentParams?.resizeMode = ResizeMode.PIXELS
                postParams()

            }

            override fun onSecondOptionSelected() {
                currentParams?.resizeMode = ResizeMode.PERCENTAGE
                postParams()
            }
        })
    }

    private fun setupTexts() {
        setupDescription()

        ResourceUtils.setupText(requireContext(), binding.includeWidth.title, R.string.width_px)
        // Subtitles start at "0" until setupSizeValues replaces them.
        ResourceUtils.setupText(requireContext(), binding.includeWidth.subtitle, "0")
        ResourceUtils.setupText(requireContext(), binding.includeHeight.title, R.string.height_px)
        ResourceUtils.setupText(requireContext(), binding.includeHeight.subtitle, "0")
        ResourceUtils.setupText(requireContext(), binding.includeAspectRatio.title, R.string.maintain_aspect_ratio)
        ResourceUtils.setupText(requireContext(), binding.includeDoNotEnlarge.title, R.string.do_not_enlarge_if_smaller)
        ResourceUtils.setupText(requireContext(), binding.nextInclude.text, R.string.resize_image)

        // The label shows the reduction amount, while the tag set in setupPercentTags holds the
        // value sent as percentage.
        binding.include25Smaller.title.text = requireContext().getString(R.string.percent_smaller, SMALLER_25)
        binding.include50Smaller.title.text = requireContext().getString(R.string.percent_smaller, SMALLER_50)
        binding.include75Smaller.title.text = requireContext().getString(R.string.percent_smaller, SMALLER_75)

        ResourceUtils.setupText(requireContext(), binding.previewText, R.string.preview)
    }

    private fun setupDescription() {
        // One file gets the single-image help text; zero or several files get the multiple-files
        // text.
        val text = when (safeArgs.paths?.size ?: 0) {
            1 -> R.string.resize_help
            else -> R.string.multiple_resize_help
        }

        binding.includeHelper.title.text = getString(text)
    }

    /**
     * Each tag equals 100 minus the number on its label, so choosing "75% smaller" stores
     * percentage 25 and "25% smaller" stores 75; setupCheckListener reads the tags back as Int.
     */
    private fun setupPercentTags() {
        // Se setea el tag a cada opcion de porcentaje para usarse al validar cuál se eligió y cuál debe limpiarse.
        binding.include75Smaller.check.tag = SMALLER_75_TAG
        binding.include50Smaller.check.tag = SMALLER_50_TAG
        binding.include25Smaller.check.tag = SMALLER_25_TAG
    }

    /**
     * Percentage containers only call checkPercents; checking the radio fires its listener from
     * setupCheckListener, and that listener updates the params.
     */
    private fun setupContainers() {
        binding.includeHeight.container.setOnClickListener {
            onHeightClick()
        }
        binding.includeWidth.container.setOnClickListener {
            onWidthClick()
        }
        binding.includeAspectRatio.container.setOnClickListener {
            onAspectRatioClick()
        }
        binding.includeDoNotEnlarge.container.setOnClickListener {
            onDoNotEnlargeClick()
        }

        binding.include75Smaller.container.setOnClickListener {
            checkPercents(binding.include75Smaller.check)
        }
        binding.include50Smaller.container.setOnClickListener {
            checkPercents(binding.include50Smaller.check)
        }
        binding.include25Smaller.container.setOnClickListener {
            checkPercents(binding.include25Smaller.check)
        }
    }

    /**
     * The entered number goes to the preview model, not to currentParams; in this fragment pixel
     * params are written only in setupUIWithSingleFile and observeSizesToShow.
     */
    private fun onWidthClick() {
        InputNumberDialogManager().apply {
            val title = resources.getString(R.string.width_px)
            addTitle(title)
            addAcceptAction {
                previewViewModel.onWidth(it.toInt())
            }
            showDialog(requireContext(), binding.root)
        }
    }

    /**
     * Same flow as onWidthClick, for the height.
     */
    private fun onHeightClick() {
        InputNumberDialogManager().apply {
            val title = resources.getString(R.string.height_px)
            addTitle(title)
            addAcceptAction {
                previewViewModel.onHeight(it.toInt())
            }
            showDialog(requireContext(), binding.root)
        }
    }

    /**
     * Flipping the switch fires the listener from setupAspectRatioCheck, which updates both the
     * params and the preview model.
     */
    private fun onAspectRatioClick() {
        binding.includeAspectRatio.itemSwitch.isChecked = !binding.includeAspectRatio.itemSwitch.isChecked
    }

    private fun onDoNotEnlargeClick() {
        binding.includeDoNotEnlarge.itemSwitch.isChecked = !binding.includeDoNotEnlarge.itemSwitch.isChecked
    }

    private fun setupChecks() {
        setupAspectRatioCheck()
        setupDoNotEnlargeCheck()

        setupCheckListener(binding.include75Smaller.check)
        setupCheckListener(binding.include50Smaller.check)
        setupCheckListener(binding.include25Smaller.check)

        // Valores seleccionados por defecto
        binding.include50Smaller.check.isChecked = true
        binding.includeAspectRatio.itemSwitch.isChecked = true
    }

    private fun setupAspectRatioCheck() {
        // The preview model receives the flag even while currentParams is still null.
        binding.includeAspectRatio.itemSwitch.setOnCheckedChangeListener { _, isChecked ->
            currentParams?.maintainAspectRatio = isChecked
            previewViewModel.onMaintainAspectRatio(isChecked)
            postParams()
        }
    }

    private fun setupDoNotEnlargeCheck() {
        binding.includeDoNotEnlarge.itemSwitch.setOnCheckedChangeListener { _, isChecked ->
            currentParams?.noEnlargeIfSmaller = isChecked
            previewViewModel.onDoNotEnlarge(isChecked)
            postParams()
        }
    }

    /**
     * Acts only on a change to checked. The unchecks made by checkPercents fire this listener with
     * false and are ignored, which keeps the calls from looping.
     */
    private fun setupCheckListener(check: RadioButton) {
        check.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                checkPercents(check)

                // Se obtiene el tag asignado dependiendo el porcentaje seleccionado (igual a valor del porcentaje)
                currentParams?.percentage = check.tag as Int
                postParams()
            }
        }
    }

    /**
     * Does nothing until the first params arrive; otherwise it republishes the same mutated object
     * through the activity view model.
     */
    private fun postParams() {
        currentParams?.let { viewModel.postParams(it) }
    }

    /**
     * Called from container clicks and from the checked listener. Setting an already checked radio
     * to true fires no change event, so the second call ends the chain.
     */
    private fun checkPercents(radioButtonToCheck: RadioButton) {
        // Solo queda marcada la opción cuyo tag coincide con la elegida.
        binding.include75Smaller.check.isChecked = (binding.include75Smaller.check.tag == radioButtonToCheck.tag)
        binding.include50Smaller.check.isChecked = (binding.include50Smaller.check.tag == radioButtonToCheck.tag)
        binding.include25Smaller.check.isChecked = (binding.include25Smaller.check.tag == radioButtonToCheck.tag)
    }

    private fun observeParams() {
        viewModel.paramsLiveData.observe(viewLifecycleOwner) { params ->
            val resizeParams = params as ResizeImageParams
            currentParams = resizeParams

            if (firstTime) {
                firstTime = false
                // setupInitialUi posts params itself; if that post emits again, the new emission
                // reaches setupValues.
                setupInitialUi()
            } else {
                setupValues(resizeParams)
            }
        }

        // Preview list updates go straight to the bottom sheet, independently of paramsLiveData.
        previewViewModel.resizedImagesLiveData.observe(viewLifecycleOwner) { list ->
            setupImagesPreview(list)
        }

        observeSizesToShow()
    }

    private fun observeSizesToShow() {
        // Si se debe mostrar "Auto" y el valor es 0, se envía nulo en lugar del valor.
        previewViewModel.realSizesLiveData.observe(viewLifecycleOwner) { sizes ->
            val width = if (previewViewModel.shouldShowAutoValue() && sizes.first == 0) null else sizes.first
            val height = if (previewViewModel.shouldShowAutoValue() && sizes.second == 0) null else sizes.second

            // Example: with Auto allowed and sizes (800, 0), width stays 800 and height becomes
            // null, which setupSizeValues later shows as "Auto".
            currentParams?.pixelsWidth = width
            currentParams?.pixelsHeight = height
            postParams()
        }
    }

    private fun setupValues(params: ResizeImageParams) {
        // resizeMode must be set by the time params are emitted; the !! throws otherwise.
        setupMode(params.resizeMode!!)
        setupSizeValues(params)
        setupResizePreview()
        setupNextButtonEnabled()
    }

    private fun setupSizeValues(params: ResizeImageParams) {
        // A null side shows "Auto" only when the preview model allows it, otherwise "0". For
        // example, a null width reads "Auto" with Auto allowed and "0" without it.
        val width = if (previewViewModel.shouldShowAutoValue() && params.pixelsWidth == null) "Auto"
        else params.pixelsWidth?.toString() ?: "0"
        val height = if (previewViewModel.shouldShowAutoValue() && params.pixelsHeight == null) "Auto"
        else params.pixelsHeight?.toString() ?: "0"

        binding.includeWidth.subtitle.text = width
        binding.includeHeight.subtitle.text = height
    }

    private fun setupResizePreview() {
        // Percentage mode recomputes previews from the shared file list, pixel mode re-initializes
        // the preview model with the original paths, and a null mode does nothing.
        when (currentParams?.resizeMode) {
            ResizeMode.PERCENTAGE -> setupPreviewByPercentage()
            ResizeMode.PIXELS -> initPreviewViewModel()
            else -> {}
        }
    }

    private fun setupNextButton() {
        binding.nextInclude.container.safeClick {
            // The !! throws if tapped before the first params arrive. Params are stored in the
            // activity-scoped view model before navigating, so they are in place when the executor
            // destination opens.
            viewModel.setParams(currentParams!!)
            navigateToExecutor()
        }
    }

    private fun navigateToExecutor() {
        val directions = SplitRangesFragmentDirections.executeTool()
        safeExecution {
            findNavController().navigate(directions)
        }
    }

    private fun setupMode(mode: ResizeMode) {
        when (mode) {
            ResizeMode.PIXELS -> {
                binding.byPixelsContainer.isVisible = true
                binding.byPercentageContainer.isVisible = false
            }

            ResizeMode.PERCENTAGE -> {
                binding.byPixelsContainer.isVisible = false
                binding.byPercentageContainer.isVisible = true
            }
        }
    }

    private fun setupPreviewBottomSheet() {
        setupBottomSheetRecycler()
        // This creates the behavior, so it must run before the state and ratio lines below, which
        // otherwise act on null.
        setupBottomSheetListener()

        binding.bottomSheet.outlineProvider = CustomOutlineProvider(
            resources.getDimensionPixelSize(R.dimen.corner_radius).toFloat(),
            1f,
            1.015f,
            -5
        )
        binding.bottomSheet.setOnClickListener { onBottomSheetClick() }
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        setupBottomSheetHalfExpandedRatio()
    }

    private fun setupBottomSheetListener() {
        bottomSheetBehavior = BottomSheetBehavior.from<View>(binding.bottomSheet)
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            // Offset 0 (collapsed) gives 0° and offset 1 (expanded) gives -180°, so the arrow
            // points the other way when the sheet is open.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                binding.arrow.rotation = (-180 * slideOffset)
            }
        })
    }

    /**
     * A tap collapses an expanded sheet; from half-expanded or any other state it expands.
     */
    private fun onBottomSheetClick() {
        bottomSheetBehavior?.let {
            it.state = if (it.state == BottomSheetBehavior.STATE_EXPANDED) {
                BottomSheetBehavior.STATE_COLLAPSED
            } else {
                BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    // El padding y el título no se incluyen en la altura visible.
    private fun setupBottomSheetHalfExpandedRatio() {
        val padding = (bottomSheetPadding * 2)
        val titleHeight = bottomSheetTitleSize
        val recyclerHeight = previewItemSize
        val titleBottomMargin = bottomSheetMargin
        val recyclerBottomMargin = previewItemMargin

        // Example: sheet 1000 px, peek 100, preview item 300 and margins 8 and 12 give visible
        // 320, half-expanded height 580, ratio 0.58 and halfExpandedRatio 0.42.
        val visibleHeight = recyclerHeight + recyclerBottomMargin + titleBottomMargin
        val halfExpandedHeight =  bottomSheetSize - peekHeight - visibleHeight

        val ratio = halfExpandedHeight.toFloat() / bottomSheetSize.toFloat()

        // BottomSheetBehavior rejects ratios outside the open range 0 to 1, so the dimensions must
        // leave halfExpandedHeight strictly between 0 and bottomSheetSize.
        bottomSheetBehavior?.halfExpandedRatio = 1f - ratio
    }

    private fun setupBottomSheetRecycler() {
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    }

    private fun setupImagesPreview(images: List<ImageToResizeModel>) {
        adapter.setupItems(images)
        showPreviewWhenIsSingleFile(images)
    }

    private fun showPreviewWhenIsSingleFile(images: List<ImageToResizeModel>) {
        // Con una sola imagen en modo pixeles se muestra su tamaño resultante.
        safeExecution {
            // This overwrites the labels written by setupSizeValues with the size computed by the
            // preview model.
            if (currentParams?.resizeMode == ResizeMode.PIXELS && images.size == 1) {
                binding.includeHeight.subtitle.text = images[0].resizeSize.height.toString()
                binding.includeWidth.subtitle.text = images[0].resizeSize.width.toString()
            }
        }
    }

    private fun setupPreviewByPercentage() {
        // An empty list is used if the shared file list has no value yet, and a null percentage
        // falls back to 50.
        val files = viewModel.filesLiveData.value ?: listOf()
        val selectedPercentage = currentParams?.percentage ?: SMALLER_50_TAG
        previewViewModel.setValuesByPercentage(files, selectedPercentage)
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Example: in pixel mode with Auto allowed, a null width and height 600 enable the button,
     * while both null disable it. Without Auto, a width of 0 disables it. A null mode is not
     * PIXELS, so it enables the button.
     */
    private fun setupNextButtonEnabled() {
        binding.nextInclude.container.isEnabled =
            // Si el modo es por porcentaje, habilita el botón.
            // Si el modo es por pixeles, debe confirmar que en width y height haya un valor en el alto o el ancho.
            // se comprueba si debe mostrar "Auto" para width o height, para activar o desactivar el botón.
            (currentParams?.resizeMode != ResizeMode.PIXELS || (
                    if (previewViewModel.shouldShowAutoValue()) { (currentParams?.pixelsHeight ?: 0) != 0 || (currentParams?.pixelsWidth ?: 0) != 0 }
                    else { (currentParams?.pixelsHeight != 0) && (currentParams?.pixelsWidth != 0) }  ))
    }

    /**
     * Display numbers and their tags; each pair sums to 100, and the tag is the value sent as
     * percentage.
     */
    companion object {
        private const val SMALLER_75 = 75
        private const val SMALLER_75_TAG = 25
        private const val SMALLER_50 = 50
        private const val SMALLER_50_TAG = 50
        private const val SMALLER_25 = 25
        private const val SMALLER_25_TAG = 75
    }
}
