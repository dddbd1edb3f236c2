/*
 * Lets the user choose OCR languages for the incoming PDF paths, then opens the tool executor if
 * the user is premium. OCRPDFViewModel's state fills the language list and enables the next
 * button. Its AddChip and RemoveChip actions add and remove the selected-language chips. The
 * activity-scoped ToolViewModel supplies the params object, which is kept in currentParams. On the
 * next tap, the selected language codes are written into that object and pushed back to the shared
 * view model before the premium check decides between the executor and the premium screen.
 */
package com.android.ilovepdf.ui.fragment.tools.ocr_pdf

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.FragmentOcrPdfBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ocr.OCRToolInternalParams
import com.android.ilovepdf.presentation.viewmodel.OCRPDFViewModel
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.model.OCRPDFLanguageUIModel
import com.android.ilovepdf.utils.BottomPaddingDecoration
import com.google.android.material.chip.Chip
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.androidbeatkit.icons.BeatKitIcon
import com.solsatro.circularchart.util.GenericFunctions
import com.solsatro.ilovepdfsdk.params.Params
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class OcrPdfFragment : Fragment(R.layout.fragment_ocr_pdf) {

    private val viewModel: OCRPDFViewModel by viewModel()
    private val sharedViewModel: ToolViewModel by activityViewModel()
    private val getIsPremiumUseCase: GetIsPremiumUseCase by inject()
    private val safeArgs: OcrPdfFragmentArgs by navArgs()

    private lateinit var binding: FragmentOcrPdfBinding
    private lateinit var languageRecyclerViewAdapter: LanguageAdapter

    /**
     * Stays null until the shared view model emits params. Until then, next-button taps do
     * nothing.
     */
    private var currentParams: OCRToolInternalParams? = null
    /**
     * Blocks repeated taps while a premium lookup is running, so only one coroutine checks and
     * navigates at a time.
     */
    private var isCheckingPremium = false

    /**
     * Built lazily because requireContext only works once the fragment is attached.
     */
    private val bottomItemDecorator: BottomPaddingDecoration by lazy {
        BottomPaddingDecoration(
            requireContext().resources.getDimensionPixelSize(R.dimen._64sdp)
        )
    }

    /**
     * Inflates the same layout given to the constructor. The binding is attached to this view in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_ocr_pdf, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentOcrPdfBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)
        // LiveData delivers values to these observers only once the view lifecycle is started. By
        // then setupViews has already created the adapter that onViewStateChanged uses.
        observeParams()
        setupViews()
        viewModel.onEvent(OCRPDFViewModel.Event.Init)
        // A null paths argument becomes an empty list, so the shared view model always gets a
        // list.
        sharedViewModel.init(Tools.OcrPdf, safeArgs.paths?.toList() ?: emptyList())
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the badge updates after the user returns from the premium
        // screen.
        loadPremiumToolbarBadge()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    private fun setupViews() {
        setupLanguagesList()
        setupNextButton()
    }

    private fun observeParams() {
        // Every emitted value goes to setupParams, which casts it to OCRToolInternalParams.
        sharedViewModel.paramsLiveData.observe(viewLifecycleOwner, { setupParams(it!!) })
        viewModel.stateLiveData.observe(viewLifecycleOwner, ::onViewStateChanged)
        viewModel.actionsLiveData.observe(viewLifecycleOwner, ::onActionReceived)
    }

    private fun onViewStateChanged(viewState: OCRPDFViewModel.ViewState) {
        // The adapter receives the full language list from each new state, not just the changes.
        languageRecyclerViewAdapter.setupItems(viewState.languages)
        binding.nextInclude.container.isEnabled = viewState.nextButtonEnabled
    }

    private fun onActionReceived(action: OCRPDFViewModel.Action) {
        when (action) {
            is OCRPDFViewModel.Action.AddChip -> addLanguageChip(action.item)
            is OCRPDFViewModel.Action.RemoveChip -> removeLanguageChip(action.item)
        }
    }

    /**
     * The chip only reports close clicks to the view model. The chip is removed from the view only
     * when the view model answers with a RemoveChip action.
     */
    private fun addLanguageChip(item: OCRPDFLanguageUIModel) {
        val shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(GenericFunctions.convertFloatToDp(8f, requireContext()))
            .build()

        val chip = Chip(requireContext()).apply {
            setChipBackgroundColorResource(R.color.language_chip_color_bg)
            setShapeAppearanceModel(shapeAppearanceModel)
            text = getString(item.languageRes)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.language_chip_text))
            isCloseIconVisible = true
            closeIconTint = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.language_chip_close_icon
                )
            )
            closeIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_round_close)
            // The tag lets removeLanguageChip find this chip again by its language key.
            tag = item
            setOnCloseIconClickListener {
                viewModel.onEvent(OCRPDFViewModel.Event.OnChipCloseClicked(item))
            }
        }

        binding.includeSelectedLanguageChips.languageChipGroup.addView(chip)
    }

    private fun removeLanguageChip(selectedLanguage: OCRPDFLanguageUIModel) {
        val chipGroup = binding.includeSelectedLanguageChips.languageChipGroup
        // Chips are matched by languageKey, not by object identity, so a different instance with
        // the same key still removes the chip. If no chip matches, nothing is removed.
        val chipToRemove = chipGroup.children.firstOrNull {
            (it.tag as OCRPDFLanguageUIModel).languageKey == selectedLanguage.languageKey
        }

        chipToRemove?.let {
            // A delayed transition with a zero-length fade applies the chip group's layout change
            // without any visible animation.
            TransitionManager.beginDelayedTransition(
                chipGroup,
                Fade().also { fade ->
                    fade.duration = 0
                }
            )
            chipGroup.removeView(chipToRemove)
        }
    }

    private fun setupLanguagesList() {
        val layoutManager = LinearLayoutManager(requireContext())
        binding.languagesList.layoutManager = layoutManager
        // Row clicks are forwarded to the view model, which decides whether the language becomes
        // selected and which chip action to send.
        languageRecyclerViewAdapter = LanguageAdapter { item -> onLanguageClicked(item) }
        binding.languagesList.adapter = languageRecyclerViewAdapter
        binding.languagesList.addItemDecoration(bottomItemDecorator)
    }

    internal fun onLanguageClicked(language: OCRPDFLanguageUIModel) {
        viewModel.onEvent(OCRPDFViewModel.Event.LanguageClicked(language))
    }

    private fun setupNextButton() {
        binding.nextInclude.apply {
            text.setText(requireContext().resources.getText(R.string.ocr_pdf))
            container.safeClick {
                // Taps before any params arrive are ignored.
                val params = currentParams ?: return@safeClick
                // The shared params object is updated in place and then set again on the shared
                // view model, so the executor reads the current selection.
                params.languages = viewModel.selectedLanguagesCodes
                sharedViewModel.setParams(params)
                navigateToExecutorAfterPremiumCheck()
            }
        }
    }

    private fun loadPremiumToolbarBadge() {
        viewLifecycleOwner.lifecycleScope.launch {
            val isPremium = withContext(Dispatchers.IO) {
                getIsPremiumUseCase.execute()
            }

            // The title is taken to be the first TextView child of the toolbar. If there is none,
            // the coroutine ends without changing anything.
            val toolbarTitle = binding.topAppBar.children
                .filterIsInstance<TextView>()
                .firstOrNull() ?: return@launch

            // The crown icon appears only for non-premium users. Premium users get no end
            // drawable.
            val drawableEnd = if (isPremium) {
                null
            } else {
                ContextCompat.getDrawable(requireContext(), BeatKitIcon.CrownPremium.resId)
            }

            toolbarTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableEnd, null)
            // Padding is reset to 0 whenever the icon is removed, so the title has no leftover
            // gap.
            toolbarTitle.compoundDrawablePadding =
                if (drawableEnd == null) 0 else resources.getDimensionPixelSize(R.dimen._4sdp)
        }
    }

    private fun navigateToExecutorAfterPremiumCheck() {
        // A tap during a running check returns at once instead of starting a second lookup.
        if (isCheckingPremium) return
        isCheckingPremium = true

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val isPremium = withContext(Dispatchers.IO) {
                    getIsPremiumUseCase.execute()
                }
                // The premium status is looked up again on each tap rather than reused from the
                // toolbar badge.
                if (isPremium) {
                    navigateToExecutor()
                } else {
                    // Non-premium users are sent to the premium screen and stay on this fragment.
                    // No navigation to the executor happens here.
                    requireContext().launchPremiumABTestActivity(
                        PremiumFrom.CROP_PDF_CONFIGURATION,
                        false,
                        true
                    )
                }
            } finally {
                // Runs whether the coroutine completes, throws or is cancelled with the view, so
                // later taps are not blocked.
                isCheckingPremium = false
            }
        }
    }

    private fun setupParams(params: Params) {
        // Throws ClassCastException if the shared view model emits any other Params type.
        currentParams = params as OCRToolInternalParams
    }

    private fun navigateToExecutor() {
        // This is reached only from the premium branch of navigateToExecutorAfterPremiumCheck.
        val directions = OcrPdfFragmentDirections.executeTool()
        safeExecution { findNavController().navigate(directions) }
    }

    override fun onPause() {
        super.onPause()
        // Tells the view model the screen was paused each time the fragment pauses.
        viewModel.onEvent(OCRPDFViewModel.Event.OnPause)
    }
}
