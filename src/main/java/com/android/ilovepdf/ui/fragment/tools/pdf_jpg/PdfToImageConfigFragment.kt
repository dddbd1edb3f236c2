/*
 * Lets the user choose how a PDF becomes images, either rendering pages or extracting embedded
 * images, and for rendered pages a 150 or 300 DPI quality. The activity-scoped ToolViewModel owns
 * a PdfToImageParams object and emits it through paramsLiveData; the observer mirrors it into the
 * radio buttons and keeps a reference in currentParams. Button listeners then edit that same
 * object in place. The next button hands it back through setParams and navigates to the executor,
 * but only after a premium check when pages are rendered at 300 DPI. Premium status is read on the
 * IO dispatcher, both here and for the badge on the high quality title.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_jpg

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.text.TextUtilsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.FragmentPdfJpgConfigBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.PdfToImageMode
import com.solsatro.ilovepdfsdk.params.PdfToImageParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PdfToImageConfigFragment : Fragment(R.layout.fragment_pdf_jpg_config) {

    /**
     * Scoped to the activity, so the executor screen reached by navigateToExecutor sees the same
     * instance and the params passed to setParams.
     */
    internal val viewModel by activityViewModel<ToolViewModel>()
    internal val getIsPremiumUseCase: GetIsPremiumUseCase by inject()
    private val safeArgs: PdfToImageConfigFragmentArgs by navArgs()
    private lateinit var binding: FragmentPdfJpgConfigBinding
    /**
     * Stays null until the first LiveData emission. While it is null, the safe calls in the
     * listeners change nothing and the next button returns without acting.
     */
    private var currentParams: PdfToImageParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPdfJpgConfigBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)
        // LiveData only delivers once the view lifecycle is started, which is after this method
        // returns. So every listener from setupChecks is already attached when setupParams first
        // checks buttons.
        setupObservers()
        setupChecks()
        setupContainers()
        setupNextButton()
        setupText()
        setupToolbar()
        // A missing paths argument becomes an empty list rather than null.
        viewModel.init(Tools.PdfToImage, safeArgs.paths?.toList() ?: emptyList())
    }

    private fun setupObservers() {
        observeParams()
    }

    // Observers
    private fun observeParams() = viewModel.paramsLiveData.observe(viewLifecycleOwner) {
        // The cast throws if the view model holds params for another tool.
        setupParams(it as PdfToImageParams)
    }

    // Params
    private fun setupParams(params: PdfToImageParams) {
        currentParams = params
        // A null or other mode checks no mode button and leaves the existing selection as it is.
        when (params.mode) {
            PdfToImageMode.PAGES -> binding.includePageToPDF.check.checkWithoutAnimation()
            PdfToImageMode.EXTRACT -> binding.includeExtract.check.checkWithoutAnimation()
            else -> Unit
        }

        when {
            // Any DPI other than 300 is normalised to 150 on the shared object. For example, 72
            // becomes 150 and the medium option is checked.
            params.dpi != DPI_HIGH -> {
                params.dpi = 150
                binding.include150Dpi.check.checkWithoutAnimation()
            }
            else -> binding.include300Dpi.check.checkWithoutAnimation()
        }
        updateQualityOptionsVisibility(params.mode)
    }

    /**
     * Checking still fires the change listener. Only the check animation is skipped, so restored
     * state appears at once.
     */
    private fun MaterialRadioButton.checkWithoutAnimation() {
        isChecked = true
        jumpDrawablesToCurrentState()
    }

    private fun setupChecks() {
        // The two mode buttons are made exclusive by hand. Checking one unchecks its sibling, and
        // that fires the sibling's listener with false, which this listener ignores.
        binding.includePageToPDF.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentParams?.mode = PdfToImageMode.PAGES
                binding.includeExtract.check.isChecked = !isChecked
                updateQualityOptionsVisibility(PdfToImageMode.PAGES)
            }
        }

        binding.includeExtract.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentParams?.mode = PdfToImageMode.EXTRACT
                binding.includePageToPDF.check.isChecked = !isChecked
                updateQualityOptionsVisibility(PdfToImageMode.EXTRACT)
            }
        }

        // The DPI pair also keeps exactly one button checked. Tapping 300 sets dpi to 300 and
        // unchecks 150; the 150 listener then sees false with 300 checked and does nothing. If 150
        // ends up unchecked while 300 is also unchecked, it is checked again.
        binding.include150Dpi.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentParams?.dpi = 150
                binding.include300Dpi.check.isChecked = false
                return@setOnCheckedChangeListener
            }
            if (!binding.include300Dpi.check.isChecked) {
                binding.include150Dpi.check.isChecked = true
            }
        }

        binding.include300Dpi.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentParams?.dpi = DPI_HIGH
                binding.include150Dpi.check.isChecked = false
                return@setOnCheckedChangeListener
            }
            if (!binding.include150Dpi.check.isChecked) {
                binding.include300Dpi.check.isChecked = true
            }
        }
    }

    private fun setupContainers() {
        // Tapping anywhere on a row checks its button. Setting an already checked button to
        // checked raises no change event, so the params stay untouched.
        binding.includePageToPDF.container.setOnClickListener {
            binding.includePageToPDF.check.check()
        }

        binding.includeExtract.container.setOnClickListener {
            binding.includeExtract.check.check()
        }

        binding.include150Dpi.container.setOnClickListener {
            binding.include150Dpi.check.check()
        }

        binding.include300Dpi.container.setOnClickListener {
            binding.include300Dpi.check.check()
        }
    }

    private fun MaterialRadioButton.check() {
        isChecked = true
    }

    // Next button
    private fun setupNextButton() {
        binding.nextInclude.apply {
            text.setText(requireContext().resources.getText(R.string.pdf_to_image))
            container.safeClick {
                // Runs in the view lifecycle scope, so the premium lookup is cancelled if the view
                // is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    val params = currentParams ?: return@launch

                    // Only PAGES at 300 DPI is gated. EXTRACT with dpi 300, or PAGES at 150, goes
                    // straight to the executor.
                    if (params.mode != PdfToImageMode.PAGES || params.dpi != DPI_HIGH) {
                        viewModel.setParams(params)
                        navigateToExecutor()
                        return@launch
                    }

                    // High quality page images require a premium account
                    val premium = withContext(Dispatchers.IO) {
                        getIsPremiumUseCase.execute()
                    }

                    // A non-premium user is sent to the premium screen and stays here; the params
                    // are not pushed to the view model.
                    if (!premium) {
                        requireContext().launchPremiumABTestActivity(
                            PremiumFrom.PDF_TO_IMAGE_QUALITY,
                            false,
                            true
                        )
                        return@launch
                    }

                    viewModel.setParams(params)
                    navigateToExecutor()
                }
            }
        }
    }

    private fun setupText() {
        setText(binding.includePageToPDF.title, R.string.page_to_pdf)
        setText(binding.includePageToPDF.subtitle, R.string.page_to_pdf_help)
        setText(binding.includeExtract.title, R.string.extract_images)
        setText(binding.includeExtract.subtitle, R.string.extract_images_help)
        setText(binding.include150Dpi.title, R.string.pdf_to_image_quality_medium)
        setText(binding.include150Dpi.subtitle, R.string.pdf_to_image_quality_150_dpi)
        setText(binding.include300Dpi.title, R.string.pdf_to_image_quality_high)
        setText(binding.include300Dpi.subtitle, R.string.pdf_to_image_quality_300_dpi)
        // This must run after the texts above, because the badge rewrites the 300 DPI title set
        // just before.
        setQualitySubtitleDirection()
        setupPremiumBadge()
    }

    private fun setQualitySubtitleDirection() {
        // The direction comes from the first configured locale, not from the view's resolved
        // layout direction.
        val isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(
            ConfigurationCompat.getLocales(resources.configuration)[0]
        ) == LAYOUT_DIRECTION_RTL
        val textDirection = if (isRtl) TEXT_DIRECTION_RTL else TEXT_DIRECTION_LTR

        // Only the DPI subtitles are forced to follow the locale direction and start alignment.
        listOf(
            binding.include150Dpi.subtitle,
            binding.include300Dpi.subtitle
        ).forEach { subtitle ->
            subtitle.layoutDirection = if (isRtl) LAYOUT_DIRECTION_RTL else LAYOUT_DIRECTION_LTR
            subtitle.textDirection = textDirection
            subtitle.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            subtitle.gravity = Gravity.START
        }
    }

    private fun setupPremiumBadge() {
        // The lookup is asynchronous, so the title shows the plain text from setupText until the
        // result arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            val isPremium = withContext(Dispatchers.IO) {
                getIsPremiumUseCase.execute()
            }
            setPremiumBadgeVisible(!isPremium)
        }
    }

    /**
     * When the badge is shown, the title gets a space and a placeholder character, and the icon
     * span covers only that last character. With a title "High", the text has length 6 and the
     * span runs from 5 to 6.
     */
    private fun setPremiumBadgeVisible(isVisible: Boolean) {
        with(binding.include300Dpi.title) {
            val title = getString(R.string.pdf_to_image_quality_high)
            if (!isVisible) {
                text = title
                return
            }

            val premiumIcon = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_premium_round_yellow
            )
            // A missing drawable falls back to the plain title instead of failing.
            if (premiumIcon == null) {
                text = title
                return
            }

            // ImageSpan draws using the drawable's bounds, so the icon is given its intrinsic
            // size.
            premiumIcon.setBounds(
                0,
                0,
                premiumIcon.intrinsicWidth,
                premiumIcon.intrinsicHeight
            )

            val spannableTitle = SpannableStringBuilder(title)
                .append(" ")
                .append(PREMIUM_ICON_PLACEHOLDER)

            spannableTitle.setSpan(
                ImageSpan(premiumIcon, ImageSpan.ALIGN_BOTTOM),
                spannableTitle.length - 1,
                spannableTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = spannableTitle
        }
    }

    private fun updateQualityOptionsVisibility(mode: PdfToImageMode?) {
        // The quality group shows only for PAGES; EXTRACT or a null mode hides it.
        binding.qualityOptionsGroup.isVisible = mode == PdfToImageMode.PAGES
    }

    private fun setText(text: TextView, @StringRes resource: Int) {
        text.text = resources.getString(resource)
    }

    // Navigation
    internal fun navigateToExecutor() {
        // The direction carries no arguments; the executor reads the params from the shared view
        // model.
        val direction = PdfToImageConfigFragmentDirections.executeTool()
        safeExecution {
            findNavController().navigate(direction)
        }
    }

    // Toolbar
    private fun setupToolbar() {
        binding.topAppBar.apply {
            setNavigationOnClickListener {
                // activity is null once the fragment is detached, and then the tap does nothing.
                activity?.onBackPressed()
            }
        }
    }

    private companion object {
        /**
         * Serves both as the stored high quality value and as the premium gate; the medium value
         * 150 is written inline.
         */
        const val DPI_HIGH = 300
        const val PREMIUM_ICON_PLACEHOLDER = '\uFFFC'
        const val LAYOUT_DIRECTION_LTR = View.LAYOUT_DIRECTION_LTR
        const val LAYOUT_DIRECTION_RTL = View.LAYOUT_DIRECTION_RTL
        const val TEXT_DIRECTION_LTR = View.TEXT_DIRECTION_LTR
        const val TEXT_DIRECTION_RTL = View.TEXT_DIRECTION_RTL
    }
}
