/*
 * Shows the tool catalog in a RecyclerView that switches between a grid and a list layout, driven
 * by a saved setting. Each emission of the settings flow rebuilds the recycler: it creates a new
 * adapter, sets a layout manager and span lookup, and asks the view model to load items for that
 * format. The view model's gridItems or listItems LiveData then fills the adapter and hides the
 * progress view. The toolbar's format items only write the setting, so every layout change goes
 * through the same flow. Because the adapter is lateinit and assigned only during that rebuild,
 * the format observer must run before either item observer gets data.
 */
package com.android.ilovepdf.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.FragmentToolsBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.utils.BannerUtils
import com.android.ilovepdf.presentation.viewmodel.ToolsViewModel
import com.android.ilovepdf.ui.activity.QueryFilesActivity
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.adapter.ToolsAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.SectionTitle
import com.android.ilovepdf.ui.model.Separator
import com.android.ilovepdf.ui.utils.BannerClickUtil
import com.android.ilovepdf.utils.FileListFormat
import com.android.ilovepdf.utils.MarginGridItemDecoration
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.SettingsManager
import com.google.android.material.transition.MaterialFadeThrough
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Passes itself to every ToolsAdapter it builds, so tool taps arrive at onItemClickListener.
 */
class ToolsFragment : BaseFragment(), ItemListener<Tools> {

    private lateinit var binding: FragmentToolsBinding
    private lateinit var adapter: ToolsAdapter
    private val viewModel: ToolsViewModel by viewModel()
    private val settingsManager: SettingsManager by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    /**
     * Written only by the format observer and read by setupRecycler and setupMenuVisibility.
     */
    private var isGridFormat = false
    /**
     * Both margins are half of the same dimension; for example, a 24 px dimension gives 12 px
     * between cells here and 12 px of recycler padding below.
     */
    private val itemMargin by lazy { resources.getDimensionPixelSize(R.dimen._12sdp) / 2 }
    private val recyclerMargin by lazy { resources.getDimensionPixelSize(R.dimen._12sdp) / 2 }
    /**
     * One transition instance is reused for every format switch; setupRecycler adds the recycler
     * as its target each time.
     */
    private val listFormatTransition by lazy { MaterialFadeThrough() }
    private val isTablet by lazy { ResourceUtils.isTablet(requireContext()) }
    /**
     * Kept as a single lazy instance so removeItemDecoration in setupRecycler removes the same
     * object that setupListFormat added on tablets.
     */
    private val gridItemDecoration by lazy { MarginGridItemDecoration(itemMargin) }

    override val analyticsScreen: AnalyticsSender.Screens.Tools get() {
        return AnalyticsSender.Screens.Tools
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentToolsBinding.inflate(inflater, container, false)
        // Top-bar inset padding is applied only on tablets.
        if (isTablet) {
            binding.root.applyInsetPadding(R.id.topAppBar, true)
        }
        // Observers are registered before the toolbar is wired; all of them use
        // viewLifecycleOwner.
        initViewModels()
        setupToolbar()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onItemClickListener(item: Tools) {
        openActivity(
            toolToExecute = item,
            extensions = ToolsModelProvider.getExtensionsByTool(item)
        )
    }

    /**
     * The tool, its accepted extensions and the fixed "toolsLanding" string are passed to the
     * intent builder unchanged.
     */
    private fun openActivity(toolToExecute: Tools, extensions: List<String>) {
        requireContext().startActivity(
            ToolsExecutionActivity.getIntent(
                requireContext(),
                toolToExecute,
                extensions,
                "toolsLanding"
            )
        )
    }

    private fun initViewModels() {
        setupListFormatObserver()
        setupToolsGridFormatObserver()
        setupToolsListFormatObserver()
        setupTopBannerObserver()
    }

    private fun setupListFormatObserver() {
        // Every emission, including the first, rebuilds the recycler. A format change therefore
        // discards the old adapter, and the view model loads items again.
        settingsManager.toolsListFormatFlow().asLiveData().observe(viewLifecycleOwner) { format ->
            when (format) {
                is FileListFormat.GridFormat -> isGridFormat = true
                is FileListFormat.ListFormat -> isGridFormat = false
            }
            // The fade-through is passed on every emission, so the first display also fades in.
            setupRecycler(listFormatTransition)
            setupMenuVisibility()
        }
    }

    private fun setupToolsListFormatObserver() {
        viewModel.listItems.observe(viewLifecycleOwner) { listItems ->
            adapter.setupItemsWithSections(listItems)
            binding.progress.visibility = View.GONE
        }
    }

    private fun setupToolsGridFormatObserver() {
        viewModel.gridItems.observe(viewLifecycleOwner) { listItems ->
            adapter.setupItems(listItems)
            binding.progress.visibility = View.GONE
        }
    }

    private fun setupRecycler(transition: Transition? = null) {
        // The recycler is hidden before the delayed transition starts and shown at the end, so the
        // transition animates the whole swap.
        binding.recycler.visibility = View.INVISIBLE
        if (transition != null) {
            transition.addTarget(binding.recycler)
            TransitionManager.beginDelayedTransition(binding.root, transition)
        }
        binding.recycler.clipToPadding = false
        binding.recycler.clipChildren = false
        // Removed first so that repeated rebuilds never stack the decoration; it is added back
        // only by the tablet list path.
        binding.recycler.removeItemDecoration(gridItemDecoration)
        if (isGridFormat) {
            binding.recycler.setPadding(
                recyclerMargin,
                recyclerMargin,
                recyclerMargin,
                recyclerMargin
            )
            setupGridFormat()
        } else {
            binding.recycler.setPadding(recyclerMargin, -50, recyclerMargin, recyclerMargin)
            setupListFormat()
        }
        binding.recycler.visibility = View.VISIBLE
        registerAdapterDataObserver()
    }

    private fun setupGridFormat() {
        // The grid path builds its adapter with true and the list path with false.
        adapter = ToolsAdapter(this, true)
        binding.recycler.adapter = adapter
        // The span lookup set next casts activeLayoutManager to GridLayoutManager, so the grid
        // layout must be set first.
        binding.recycler.setToGrid()
        setupLookupForGrid()
        // The loaded items are delivered through viewModel.gridItems.
        viewModel.initGridFormat()
    }

    private fun setupListFormat() {
        adapter = ToolsAdapter(this, false)
        // On tablets the list uses a grid layout manager as well, with margins between cells and a
        // span lookup.
        if (isTablet) {
            binding.recycler.setToTabletListFormat()
            binding.recycler.addItemDecoration(gridItemDecoration)
            setupLookupForTablet()
        } else {
            binding.recycler.setToListFormat()
        }
        binding.recycler.adapter = adapter
        // The loaded items are delivered through viewModel.listItems, which applies the section
        // headers.
        viewModel.initListFormat()
    }

    private fun setupLookupForTablet() {
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads the adapter field at call time, so the lookup follows whatever adapter is
                // current. Separators and section titles take two spans and every other item takes
                // one.
                return when (adapter.items[position]) {
                    is Separator -> 2
                    is SectionTitle -> 2
                    else -> 1
                }
            }
        }
        val layoutManager = binding.recycler.activeLayoutManager as GridLayoutManager
        layoutManager.spanSizeLookup = spanSizeLookup
    }

    private fun setupLookupForGrid() {
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A section title takes the span count read at call time, so it always fills a
                // row. For example, with spanCount 3 a title takes 3 spans and three tools share
                // each row.
                return when (adapter.items[position]) {
                    is SectionTitle -> (binding.recycler.activeLayoutManager as GridLayoutManager).spanCount
                    else -> 1
                }
            }
        }
        val layoutManager = binding.recycler.activeLayoutManager as GridLayoutManager
        layoutManager.spanSizeLookup = spanSizeLookup
    }

    private fun setupMenuVisibility() {
        // Only the option to switch to the other format is shown.
        if (isGridFormat) {
            binding.topAppBar.menu?.findItem(R.id.list_format)?.isVisible = true
            binding.topAppBar.menu?.findItem(R.id.grid_format)?.isVisible = false
        } else {
            binding.topAppBar.menu?.findItem(R.id.list_format)?.isVisible = false
            binding.topAppBar.menu?.findItem(R.id.grid_format)?.isVisible = true
        }
    }

    private fun setupToolbar() {
        // Returning true below marks every menu click as handled, including unknown IDs.
        binding.topAppBar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.list_format -> onListFormatPressed(FileListFormat.ListFormat)
                R.id.grid_format -> onListFormatPressed(FileListFormat.GridFormat)
                R.id.search -> {
                    // The search tap is tracked before the query screen opens.
                    analyticsTracker.trackUserEvent(
                        UserAction.SearchClick(
                            screen = AppScreen.Tools,
                            referrer = AppReferrer.Tools,
                        )
                    )
                    startActivity(Intent(requireContext(), QueryFilesActivity::class.java))
                }
            }
            true
        }
    }

    private fun onListFormatPressed(format: FileListFormat) {
        // Only persists the choice on the fragment's lifecycleScope. The UI changes when
        // toolsListFormatFlow emits the new value back to the format observer.
        lifecycleScope.launch {
            settingsManager.setToolListFormat(format)
        }
    }

    private fun setupTopBannerObserver() {
        // Each emission re-binds the banner and replaces its click listener.
        viewModel.bannerLiveData.observe(viewLifecycleOwner) { bannerWithImageModel ->
            setupTopBanner(bannerWithImageModel)
        }
    }

    private fun setupTopBanner(bannerWithImageModel: BannerWithImageModel) {
        safeExecution {
            // includeBanner is asserted non-null, so a layout without the banner include fails
            // inside the safeExecution block.
            BannerUtils.setupBannerInContainer(binding.includeBanner!!.container, binding.includeBanner!!.image,
                bannerWithImageModel)
            // The listener captures this specific model, so a click acts on the banner last bound.
            binding.includeBanner!!.root.setOnClickListener { onBannerClick(bannerWithImageModel) }
        }
    }

    private fun onBannerClick(banner: BannerWithImageModel) {
        safeExecution {
            // The banner type, its action and the action type are all asserted non-null before the
            // click is handled.
            BannerClickUtil.onBannerClick(
                requireContext(),
                banner.type!!,
                banner.action!!.type!!
            )
        }
    }

    private fun registerAdapterDataObserver() {
    }

    private fun showNewFeature() {
        lifecycleScope.launch {
            // The 500 ms wait runs on the IO dispatcher. The code after it resumes on
            // lifecycleScope's dispatcher, where it touches views.
            withContext(Dispatchers.IO) {
                delay(500)
            }
            // Scroll to the last item of the list
            safeExecution {
                // Takes the y position of the child at index itemCount - 1 and scrolls the nested
                // scroll view vertically to it.
                val yPosition = binding.recycler.getChildAt(adapter.itemCount - 1).y
                binding.nestedScrollView?.smoothScrollTo(0, yPosition.toInt())
            }
        }
    }

}
