/*
 * Drives a file browser screen: it inflates the layout, wires the toolbar menu and floating action
 * button, and reacts to state shared through an activity-scoped view model and a settings flow.
 * Path emissions set the toolbar title and show the button, and selection-mode emissions switch
 * the button's tag and visibility. Menu choices for format and sorting are written to the settings
 * manager, and its flow then updates menu visibility and the stored sort order. The binding is
 * valid only between onCreateView and onDestroyView, so most view access uses safe calls.
 */
package com.android.ilovepdf.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.FragmentFilesContainerBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.FilesSharedViewModel
import com.android.ilovepdf.ui.activity.QueryFilesActivity
import com.android.ilovepdf.ui.dialog.OrderDialog
import com.android.ilovepdf.utils.FileListFormat
import com.android.ilovepdf.utils.PathUtils
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FilesContainerFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; safe calls make late callbacks do
     * nothing once it is cleared.
     */
    private var binding: FragmentFilesContainerBinding? = null

    /**
     * Updated on every path emission from the shared view model.
     */
    private var currentPath: String? = null

    /**
     * When true, setupToolbar hides the search menu item.
     */
    private var comeFromSearch = false

    internal val settingsManager by inject<SettingsManager>()

    internal val tracker by inject<AnalyticsTracker>()

    /**
     * Scoped to the host activity, so every fragment in that activity sees the same path and
     * selection state.
     */
    private val sharedViewModel by activityViewModel<FilesSharedViewModel>()

    /**
     * Mirrors the order criterion from the settings flow and is passed to the order dialog as the
     * current choice; it stays DefaultOrder until the flow emits.
     */
    private var currentOrderCriteria: OrderCriteria = OrderCriteria.DefaultOrder

    override val analyticsScreen get() = AnalyticsSender.Screens.FilesExplorer

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFilesContainerBinding.inflate(
            inflater,
            container,
            false
        )
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup and observers run for every new view. The files fragment is added only without a
        // saved state, which otherwise restores it.
        setupArgs()
        setupViews()
        initObservers()
        if (savedInstanceState == null) {
            safeExecution { addFilesFragment(requireNotNull(currentPath)) }
        }
    }


    private fun addFilesFragment(filesPath: String) {
    }


    /**
     * Runs for each path emission and shows the button again even if it was hidden.
     */
    private fun onPathChanged(path: String) {
        binding?.fabButton?.show()
        currentPath = path
        setupToolbarTitle(path)
    }

    private fun setupToolbarTitle(path: String) {
        binding?.topAppBar?.let {
            // For "/storage/docs" this gives "docs", then "Docs". A path with no "/" gives
            // "files", and a path ending in "/" gives an empty title, which skips capitalisation.
            var title = path.substringAfterLast("/", "files")
            if (title.isNotEmpty()) {
                // Change first char to upper case
                title =
                    if (title[0].isLowerCase()) title[0].titlecase(Locale.ROOT) + title.substring(1) else title
            }

            it.title = title
        }
        val isInRootPath = PathUtils.getRootPath(requireContext()) == path
        binding?.topAppBar?.setNavigationIcon(R.drawable.ic_back)
    }

    private fun onSelectionMode(activated: Boolean) {
        // Tag 2: selection actions mode, tag 1: create PDF mode
        if (activated) {
            // Hiding the button during selection keeps the create action out of reach until
            // selection ends.
            binding?.fabButton?.tag = 2
            binding?.fabButton?.hide()
        } else {
            binding?.fabButton?.tag = 1
            binding?.fabButton?.show()
        }
    }

    // region SETUP METHODS
    private fun setupArgs() {
    }

    private fun setupViews() {
        setupToolbar()
        setupFabButton()
    }


    private fun setupToolbar() {
        binding?.topAppBar?.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // Returning true marks every menu click as handled, including ids not matched here.
        binding?.topAppBar?.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.order -> {
                    showOrderDialog()
                }
                R.id.list_format -> onListFormatPressed(FileListFormat.ListFormat)
                R.id.grid_format -> onListFormatPressed(FileListFormat.GridFormat)
                R.id.search -> goToSearch()
            }
            true
        }
        if (comeFromSearch) {
            binding?.topAppBar?.menu?.findItem(R.id.search)?.isVisible = false
        }
    }

    private fun goToSearch() {
        tracker.trackUserEvent(
            UserAction.SearchClick(
                screen = AppScreen.FileExplorer,
                referrer = AppReferrer.FileExplorer,
            )
        )
        // The search click is tracked before the search activity starts.
        startActivity(Intent(requireContext(), QueryFilesActivity::class.java))
    }

    private fun setupFabButton() {
        with(requireNotNull(binding)) {
            // Starts in create PDF mode; onSelectionMode changes the tag later.
            fabButton.tag = 1
            fabButton.setOnClickListener {
                tracker.trackUserEvent(UserAction.FabClicked(screen = AppScreen.FileExplorer))
                // The button takes no action itself; the shared view model decides what a press
                // means.
                sharedViewModel.onFabButtonPressed()
            }
        }
    }

    private fun onListFormatPressed(format: FileListFormat) {
        // The new format is not applied here; menu visibility changes only when fileListFormatFlow
        // emits the saved value.
        lifecycleScope.launch {
            tracker.trackUserEvent(
                UserAction.FilesViewMode(
                    screen = AppScreen.FileExplorer,
                    type = if (format is FileListFormat.ListFormat) UserAction.FilesViewMode.Type.List else UserAction.FilesViewMode.Type.Grid,
                )
            )
            settingsManager.setListFormat(format)
        }
    }

    private fun showOrderDialog() {
        // The popup is anchored to the app bar, and the lambda receives the criterion the user
        // picks.
        OrderDialog.showPopup(
            requireContext(),
            requireNotNull(binding).appBar,
            currentOrderCriteria
        ) { orderCriteria: OrderCriteria ->
            lifecycleScope.launch {
                tracker.trackUserEvent(
                    UserAction.SortClick(
                        screen = AppScreen.FileExplorer,
                        type = getSortTypeForAnalytics(orderCriteria)
                    )
                )
                // currentOrderCriteria is not set here; it is refreshed by the settings observer
                // after the save.
                settingsManager.setOrderCriteria(orderCriteria)
            }
        }
    }

    /**
     * Only three criteria have their own type, and anything else, DefaultOrder included, maps to
     * Oldest.
     */
    internal fun getSortTypeForAnalytics(orderCriteria: OrderCriteria): UserAction.SortClick.SortType {
        return when (orderCriteria) {
            OrderCriteria.OrderByName -> UserAction.SortClick.SortType.AlphabeticalAsc
            OrderCriteria.OrderByNameZA -> UserAction.SortClick.SortType.AlphabeticalDesc
            OrderCriteria.OrderByNewest -> UserAction.SortClick.SortType.Newest
            else -> UserAction.SortClick.SortType.Oldest
        }
    }
    // endregion


    // region LIVE DATA OBSERVERS
    private fun initObservers() {
        observePath()
        observeActionMode()
        observeListFormatSettings()
    }

    private fun observePath() {
        sharedViewModel.pathLiveData.observe(viewLifecycleOwner) {
            // A null path would throw here.
            onPathChanged(requireNotNull(it))
        }
    }

    private fun observeActionMode() {
        sharedViewModel.selectionMode.observe(viewLifecycleOwner) {
            onSelectionMode(requireNotNull(it))
        }
    }

    private fun observeListFormatSettings() {
        // Converting to LiveData ties collection to the view lifecycle, so it stops when the view
        // is destroyed.
        settingsManager.fileListFormatFlow().asLiveData()
            .observe(viewLifecycleOwner) { filesListFormatAndOrder ->
                // Key 0 holds the list format, key 1 the order criteria
                val format =
                    filesListFormatAndOrder[0] as FileListFormat
                // The menu shows only the option for switching to the other format.
                when (format) {
                    is FileListFormat.GridFormat -> {
                        binding?.topAppBar?.menu?.findItem(R.id.list_format)?.isVisible = true
                        binding?.topAppBar?.menu?.findItem(R.id.grid_format)?.isVisible = false
                    }
                    is FileListFormat.ListFormat -> {
                        binding?.topAppBar?.menu?.findItem(R.id.list_format)?.isVisible = false
                        binding?.topAppBar?.menu?.findItem(R.id.grid_format)?.isVisible = true
                    }
                }
                // Both casts throw if the map holds other types under these keys.
                currentOrderCriteria =
                    filesListFormatAndOrder[1] as OrderCriteria
            }
    }
    // endregion

    override fun onDestroyView() {
        // Clearing the binding stops the fragment from holding the destroyed view tree.
        binding = null
        super.onDestroyView()
    }
}
