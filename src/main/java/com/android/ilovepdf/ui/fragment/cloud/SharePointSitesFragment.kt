/*
 * Shows the SharePoint sites of one signed-in account and opens that account's cloud file browser
 * when a site is chosen. When the view is created, the fragment observes the view model's state
 * and action streams, fills the toolbar from the navigation arguments and sets up the recycler,
 * then sends Init. Each state update drives the progress bar, the empty state and the adapter
 * list. A site click goes back to the view model as an event, and only an OpenFiles action leads
 * to navigation, which reuses the same account arguments.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.common.models.CloudType
import com.android.domain.di.deprecated
import com.android.ilovepdf.CloudNavGraphDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentSharePointSitesBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.cloud.SharePointSitesViewModel
import com.android.ilovepdf.ui.adapter.SharePointSitesAdapter
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.ui.model.SharePointSiteModel
import com.android.ilovepdf.utils.CloudImageLoader
import com.android.ilovepdf.utils.MarginGridItemDecoration
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SharePointSitesFragment : Fragment() {
    private lateinit var binding: FragmentSharePointSitesBinding
    private val cloudImageLoader: CloudImageLoader by inject()
    private val viewModel: SharePointSitesViewModel by viewModel(deprecated)
    private val navArgs: SharePointSitesFragmentArgs by navArgs()
    /**
     * The adapter is created lazily once per fragment instance, so it is kept when the view is
     * recreated and reattached to each new recycler.
     */
    private val adapter by lazy { SharePointSitesAdapter(::onSiteClick) }
    /**
     * Half the grid margin goes to the decoration: a 16px dimension gives 8px.
     */
    private val recyclerMargin by lazy { resources.getDimensionPixelSize(R.dimen.grid_item_margin) / 2 }
    private val gridItemDecoration by lazy { MarginGridItemDecoration(recyclerMargin) }
    private val isTablet by lazy { resources.getBoolean(R.bool.isTablet) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSharePointSitesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and rebound on the next onViewCreated.
        setupObserver()
        setupToolbar()
        setupViews()
        // Init is sent after the adapter is attached, and again on every view recreation, for
        // example when returning from the files screen.
        viewModel.onEvent(SharePointSitesViewModel.Event.Init)
    }

    private fun setupViews() {
        // Only tablets get the margin decoration. Because this runs on a freshly inflated recycler
        // each time, the decoration is never added twice.
        if (isTablet) {
            binding.recycler.setToTabletListFormat()
            binding.recycler.addItemDecoration(gridItemDecoration)
        } else {
            binding.recycler.setToListFormat()
        }
        binding.recycler.adapter = adapter
    }

    private fun setupObserver() {
        viewModel.actionLiveData.observe(viewLifecycleOwner) { action ->
            onActionReceived(action)
        }
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            onStateReceived(state)
        }
    }

    private fun onStateReceived(viewState: SharePointSitesViewModel.ViewState) {
        binding.progress.isVisible = viewState.loading
        binding.emptyState.root.isVisible = viewState.showEmpty
        // Every state replaces the adapter's whole list with viewState.sites.
        adapter.setupList(viewState.sites)
    }

    private fun onActionReceived(action: SharePointSitesViewModel.Action?) {
        // Null or any other action is ignored.
        if (action == SharePointSitesViewModel.Action.OpenFiles) {
            openFiles()
        }
    }

    internal fun onSiteClick(site: SharePointSiteModel) {
        // Only the site id is sent, and the view model decides whether to emit OpenFiles.
        viewModel.onEvent(SharePointSitesViewModel.Event.OnSiteClick(site.id))
    }

    private fun openFiles() {
        val avatar = navArgs.avatar
        val mail = navArgs.mail
        val accountId = navArgs.accountId
        // The target screen gets the same account id, avatar and mail this fragment received, with
        // the default list mode.
        val directions = CloudNavGraphDirections.openCloudFiles(
            CloudTypeModel.SharePoint,
            ListMode.Default,
            accountId,
            avatar = avatar,
            mail = mail
        )
        safeExecution {
            findNavController().navigate(directions)
        }
    }

    private fun setupToolbar() {
        binding.toolbarTitle.text = navArgs.mail
        val avatar = navArgs.avatar
        val accountId = navArgs.accountId
        cloudImageLoader.loadAvatar(CloudType.SharePoint, avatar, accountId, binding.icon)
        // The back button and the avatar icon both act as a system back press, and do nothing
        // while the fragment is detached from its activity.
        binding.backButton.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        binding.icon.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
    }
}
