/*
 * Hosts a cloud account's file explorer. It embeds a child navigation host built from this
 * screen's navigation arguments, sets up a toolbar with the account mail and avatar, and drives a
 * floating add button. It reaches other screens only through an activity-scoped shared view model:
 * button presses and order choices go out as events, while actions and events come back through
 * two LiveData streams. onCreateView must set the binding before onViewCreated runs, since every
 * setup step there reads it.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.FragmentCloudFilesBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.utils.getCloudType
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudFilesSharedViewModel
import com.android.ilovepdf.ui.dialog.OrderDialog
import com.android.ilovepdf.ui.fragment.BaseFragment
import com.android.ilovepdf.utils.CloudImageLoader
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class CloudFilesFragment : BaseFragment() {

    private lateinit var binding: FragmentCloudFilesBinding

    /**
     * Scoped to the hosting activity, so any fragment in that activity that resolves this view
     * model gets the same instance.
     */
    private val sharedViewModel: CloudFilesSharedViewModel by activityViewModel()

    private val cloudImageLoader: CloudImageLoader by inject()

    private val navArgs: CloudFilesFragmentArgs by navArgs()


    override val analyticsScreen: AnalyticsSender.Screens.CloudFilesExplorer
        get() = AnalyticsSender.Screens.CloudFilesExplorer

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCloudFilesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addFileListFragment()
        setupObserver()
        setupToolbar()
        setupViews()
    }

    private fun addFileListFragment() {
        val parentId = navArgs.parentId
        val listMode = navArgs.listMode
        // Packs listMode and parentId into the bundle that the child graph's start destination
        // receives.
        val args = CloudFilesListFragmentArgs(listMode, parentId)
        val navHostFragment =
            NavHostFragment.create(R.navigation.cloud_files_nav_graph, args.toBundle())

        // setPrimaryNavigationFragment makes the child host the primary navigation fragment, so it
        // gets system back handling first. The transaction runs inside safeExecution.
        safeExecution {
            childFragmentManager.beginTransaction()
                .replace(R.id.files, navHostFragment)
                .setPrimaryNavigationFragment(navHostFragment)
                .commit()
        }
    }

    private fun setupViews() {
        binding.fabButton.setOnClickListener {
            sharedViewModel.onEvent(CloudFilesSharedViewModel.Event.OnAddButtonPressed)
        }
    }

    private fun setupObserver() {
        // Tied to viewLifecycleOwner, so callbacks stop once the view is destroyed and never touch
        // a stale binding.
        sharedViewModel.actionsLiveData.observe(viewLifecycleOwner) { onActionReceived(it) }
        sharedViewModel.eventLiveData.observe(viewLifecycleOwner) { onEventReceived(it) }
    }

    @VisibleForTesting
    internal fun onActionReceived(action: CloudFilesSharedViewModel.Action) {
        when (action) {
            CloudFilesSharedViewModel.Action.AddButtonPressed -> {
            }

            CloudFilesSharedViewModel.Action.SelectionModeDisabled -> onSelectionModeChanged(false)

            CloudFilesSharedViewModel.Action.SelectionModeEnabled -> onSelectionModeChanged(true)
        }
    }

    @VisibleForTesting
    internal fun onEventReceived(event: CloudFilesSharedViewModel.Event) {
        // Only PathChanged changes the view. Every other event falls into the empty branch,
        // including the add and order events this screen sends itself.
        when (event) {
            is CloudFilesSharedViewModel.Event.PathChanged -> setupToolbarTitle(event.folderName)
            else -> {}
        }
    }

    private fun onSelectionModeChanged(isSelectionMode: Boolean) {
        if (isSelectionMode) {
            // The tag records the button state: 2 while it is hidden in selection mode, and 1
            // while it is shown.
            binding.fabButton.tag = 2
            binding.fabButton.hide()
        } else {
            binding.fabButton.tag = 1
            binding.fabButton.show()
        }
    }

    private fun setupToolbar() {
        binding.toolbarTitle.text = navArgs.mail

        val cloudType = getCloudType(navArgs.cloudType)
        val avatar = navArgs.avatar
        val accountId = navArgs.accountId
        cloudImageLoader.loadAvatar(cloudType, avatar, accountId, binding.icon)

        // The back button, the avatar icon and the toolbar navigation icon all go to the
        // activity's back handling.
        binding.backButton.setOnClickListener { activity?.onBackPressed() }
        binding.icon.setOnClickListener { activity?.onBackPressed() }
        binding.topAppBar.setNavigationOnClickListener { activity?.onBackPressed() }
        // Returning true marks every menu click as consumed, not just the order item.
        binding.topAppBar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.order) {
                showOrderDialog()
            }
            true
        }
    }

    private fun setupToolbarTitle(folderName: String?) {
        // A null folder name falls back to the account mail set in setupToolbar.
        binding.toolbarTitle.text = folderName ?: navArgs.mail
    }

    private fun showOrderDialog() {
        OrderDialog.showPopup(
            requireContext(),
            binding.appBar,
            sharedViewModel.currentOrderCriteria,
            {
                // The picked criterion goes back to the shared view model, whose
                // currentOrderCriteria is also what the popup is given above.
                sharedViewModel.onEvent(CloudFilesSharedViewModel.Event.SetupOrderCriteria(it))
            }
        )
    }
}
