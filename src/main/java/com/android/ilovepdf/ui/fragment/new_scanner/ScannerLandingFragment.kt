/*
 * Runs the scanner landing screen: a two-page pager of scanned documents and converted PDFs, with
 * section tabs that follow the pager and badge counts taken from the view model's state. A
 * floating button expands into camera and gallery options, and a touch overlay collapses it again.
 * User input goes to the view model as events, and its actions are turned into navigation: the
 * photo picker or ScannerActivity. The binding is created in onCreateView before onViewCreated
 * wires the views. The lifecycle sends Init on each resume and OnPause on each pause.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager2.widget.ViewPager2
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.FragmentScannerLandingBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerLandingViewModel
import com.android.ilovepdf.ui.activity.new_scanner.ScannerActivity
import com.android.ilovepdf.ui.adapter.ScannerViewPagerAdapter
import com.android.ilovepdf.ui.fragment.BaseFragment
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class ScannerLandingFragment : BaseFragment() {

    /**
     * Resolved through Koin; the fragment talks to it only by passing Event objects to onEvent.
     */
    private val viewModel by viewModel<ScannerLandingViewModel>()

    /**
     * Lazy because requireContext works only once the fragment is attached; it is first read in
     * onCreateView.
     */
    private val isTablet by lazy { ResourceUtils.isTablet(requireContext()) }

    /**
     * Assigned in onCreateView, so every setup method must run after it or this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : FragmentScannerLandingBinding

    /**
     * Constructor references whose order fixes pager positions: 0 is the document list and 1 is
     * the PDF list, the same indices used by the section clicks and onPageSelected.
     */
    private val pagerPages = listOf(
        ::ScannerDocumentListFragment,
        ::ScannerPDFListFragment
    )

    /**
     * Registered when the fragment is constructed, since the Activity Result API requires
     * registration before the fragment is created.
     */
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                // A null uri means the picker was closed without a choice, so no event is sent.
                viewModel.onEvent(ScannerLandingViewModel.Event.OnPageFromGalleryPicked(uri))
            }
        }

    /**
     * In this fun we bind any kind of view from the layout
     * */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentScannerLandingBinding.inflate(inflater, container, false)
        // Inset padding tied to the top app bar is added only on tablets.
        if (isTablet) binding.root.applyInsetPadding(R.id.topAppBar, true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupObserver()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only the first, so the view model can refresh each time the
        // screen returns.
        viewModel.onEvent(ScannerLandingViewModel.Event.Init)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onEvent(ScannerLandingViewModel.Event.OnPause)
    }

    private fun setupViews() {
        setupViewPager()
        setupSections()
        setupFabButton()
        setupTouchInterceptor()
        setupButtonListeners()
    }

    private fun setupViewPager() {
        val adapter = ScannerViewPagerAdapter(this, pagerPages)
        binding.viewPager.adapter = adapter
        binding.viewPager.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Swiping to position 1, for example, makes the scanned section inactive and
                    // the PDF section active.
                    binding.sections.scannedImagesSection.setActive(position == 0)
                    binding.sections.convertedPdfSection.setActive(position == 1)
                    // Restores both cards and flat elevation and shows the floating button again.
                    resetBehaviour()
                    binding.fabButton.show()
                }
            })
        }
    }

    private fun resetBehaviour() {
        binding.sections.convertedPdfSection.animateCardViewAndContents(true)
        binding.sections.scannedImagesSection.animateCardViewAndContents(true)

        // 0.toPx is zero at any density, so the container ends with no elevation.
        binding.sections.cardContainer.setCardElevation(with(ResourceUtils) { 0.toPx }.toFloat())
    }

    private fun setupSections() {
        binding.sections.scannedImagesSection.setCustomOnClickListener {
            // The view model hears of the change first; the pager's onPageSelected then sets both
            // sections' active states.
            viewModel.onEvent(ScannerLandingViewModel.Event.OnPageChanged(0))

            binding.sections.convertedPdfSection.setActive(false)
            binding.viewPager.setCurrentItem(0)
        }
        binding.sections.convertedPdfSection.setCustomOnClickListener {
            viewModel.onEvent(ScannerLandingViewModel.Event.OnPageChanged(1))

            binding.sections.scannedImagesSection.setActive(false)
            binding.viewPager.setCurrentItem(1)
        }
    }

    private fun setupFabButton() {
        binding.fabButton.tag = 2
        binding.fabButton.setOnClickListener {
            // Expanding also shows the overlay, whose tap listener collapses the button again.
            binding.fabButton.setExpanded(true)
            binding.touchInterceptor.visibility = View.VISIBLE
        }
    }

    private fun onViewState(viewState: ScannerLandingViewModel.ViewState) {
        // Text is set even when the count is 0; a count of 0 keeps the text "0" but hides the
        // badge.
        binding.sections.convertedPdfSection.setBadgeText("${viewState.pdfDocumentBadgeNumber}")
        binding.sections.scannedImagesSection.setBadgeText("${viewState.scannerBadgeNumber}")

        when {
            viewState.scannerBadgeNumber >= 1 -> binding.sections.scannedImagesSection.showBadge()
            else -> binding.sections.scannedImagesSection.hideBadge()
        }

        when {
            viewState.pdfDocumentBadgeNumber >= 1 -> binding.sections.convertedPdfSection.showBadge()
            else -> binding.sections.convertedPdfSection.hideBadge()
        }
    }

    private fun setupTouchInterceptor() {
        // Same two steps as the menu buttons: hide the overlay, then collapse the button.
        binding.touchInterceptor.setOnClickListener {
            binding.touchInterceptor.visibility = View.GONE
            binding.fabButton.setExpanded(false)
        }
    }

    private fun setupButtonListeners() {
        // The menu is closed before the event so the overlay doesn't stay over the next screen.
        binding.menuFromCamera.setOnClickListener {
            binding.touchInterceptor.visibility = View.GONE
            binding.fabButton.setExpanded(false)

            viewModel.onEvent(ScannerLandingViewModel.Event.OnAddPageFromCameraPressed)
        }

        binding.menuFromGallery.setOnClickListener {
            binding.touchInterceptor.visibility = View.GONE
            binding.fabButton.setExpanded(false)

            viewModel.onEvent(ScannerLandingViewModel.Event.OnAddPageFromGalleryPressed)
        }
    }

    private fun setupObserver() {

    }

    /**
     * Maps each view model action to a navigation step; SetupViews needs none.
     */
    private fun onActionReceived(action : ScannerLandingViewModel.Action) {
        when(action){
            is ScannerLandingViewModel.Action.SetupViews -> { }
            is ScannerLandingViewModel.Action.ShowGalleryToPickScannerPage -> {
                openGallery()
            }
            is ScannerLandingViewModel.Action.AddNewDocumentFromCamera -> {
                openCamera()
            }
            is ScannerLandingViewModel.Action.AddNewDocumentFromGallery -> {
                // The picked page's path goes to ScannerActivity as externalPath so it opens on
                // that image.
                openPageEnhancements(action.pagePath)
            }
        }
    }

    private fun openCamera() {
        // A new document with no external path, so the scanner opens on the camera flow.
        val intent = ScannerActivity.getIntent(
            requireContext(),
            isNewDocument = true
        )
        startActivity(intent)
    }

    private fun openGallery() {
        // ImageOnly limits the picker to images; the result comes back in the pickMedia callback.
        pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    private fun openPageEnhancements(path : String) {
        val intent = ScannerActivity.getIntent(
            requireContext(),
            externalPath = path,
            isNewDocument = true
        )
        startActivity(intent)
    }

    /**
     * The screen this fragment reports to analytics.
     */
    override val analyticsScreen: AnalyticsSender.Screens.ScannerLanding get() {
        return AnalyticsSender.Screens.ScannerLanding
    }
}
