/*
 * Shows a list of SharePoint sites and, when its view model asks, moves on to a file picker.
 * onViewCreated registers the observers, sets up the recycler and then sends Init to the view
 * model. Each state update sets the progress and empty-state visibility and replaces the adapter's
 * list. Tapping a site sends that site's id to the view model, which may answer with OpenFiles.
 * That action navigates using this screen's own path, multiple-selection flag and extensions.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.domain.di.deprecated
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentSharePointSitesPickerForToolBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.cloud.SharePointSitesViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.SharePointSitesViewModel.Action
import com.android.ilovepdf.presentation.viewmodel.cloud.SharePointSitesViewModel.Action.OpenFiles
import com.android.ilovepdf.presentation.viewmodel.cloud.SharePointSitesViewModel.Event.Init
import com.android.ilovepdf.presentation.viewmodel.cloud.SharePointSitesViewModel.Event.OnSiteClick
import com.android.ilovepdf.presentation.viewmodel.cloud.SharePointSitesViewModel.ViewState
import com.android.ilovepdf.ui.adapter.SharePointSitesAdapter
import com.android.ilovepdf.ui.model.SharePointSiteModel
import com.android.ilovepdf.utils.MarginGridItemDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel

class SharePointSitesPickerForToolFragment : Fragment() {

    /**
     * Resolved through Koin with the deprecated qualifier.
     */
    private val viewModel: SharePointSitesViewModel by viewModel(deprecated)

    private val navArgs: SharePointSitesPickerForToolFragmentArgs by navArgs()

    /**
     * Lazy, so the fragment keeps one adapter, and each row click goes to onSiteClick.
     */
    private val adapter by lazy { SharePointSitesAdapter(::onSiteClick) }

    /**
     * Half of grid_item_margin, and integer division drops any fraction: 16 px gives 8, 15 px
     * gives 7.
     */
    private val recyclerMargin by lazy { resources.getDimensionPixelSize(R.dimen.grid_item_margin) / 2 }

    private val gridItemDecoration by lazy { MarginGridItemDecoration(recyclerMargin) }

    private val isTablet by lazy { resources.getBoolean(R.bool.isTablet) }

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var binding: FragmentSharePointSitesPickerForToolBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSharePointSitesPickerForToolBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObserver()
        setupViews()
        viewModel.onEvent(Init)
    }

    private fun setupViews() {
        // Only tablets get the margin decoration; phones use the plain list format.
        if (isTablet) {
            binding.recycler.setToTabletListFormat()
            binding.recycler.addItemDecoration(gridItemDecoration)
        } else {
            binding.recycler.setToListFormat()
        }
        binding.recycler.adapter = adapter
    }

    private fun setupObserver() {
        with(viewModel) {
            // Both observers are tied to the view lifecycle, so they stop before the binding's
            // view is gone.
            actionLiveData.observe(viewLifecycleOwner) { onActionReceived(it) }
            stateLiveData.observe(viewLifecycleOwner) { onStateReceived(it) }
        }
    }

    private fun onStateReceived(viewState: ViewState) {
        // Progress and empty state are set independently, so both can be visible at once.
        binding.progress.visibility = if (viewState.loading) VISIBLE else GONE
        binding.emptyState.root.visibility = if (!viewState.showEmpty) GONE else VISIBLE
        // The whole site list is handed over on every state, not just the changes.
        adapter.setupList(viewState.sites)
    }

    private fun onActionReceived(action: Action) {
        when (action) {
            OpenFiles -> openFiles()
            // A file id that already carries the site is only sent to the Compose sites screen.
            is Action.NewOpenFiles -> Unit
        }
    }

    private fun onSiteClick(site: SharePointSiteModel) {
        viewModel.onEvent(OnSiteClick(site.id))
    }

    private fun openFiles() {
        // All three arguments come straight from this screen's navigation arguments, unchanged.
        val directions = SharePointSitesPickerForToolFragmentDirections.goToFiles(
            navArgs.path,
            navArgs.multipleSelection,
            navArgs.extensions
        )
        safeExecution {
            findNavController().navigate(directions)
        }
    }
}
