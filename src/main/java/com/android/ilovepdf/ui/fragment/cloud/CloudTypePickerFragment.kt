/*
 * Shows the cloud storage providers with their signed-in accounts, sends the user's taps to a view
 * model, and turns the view model's replies into sign-in screens or navigation. Adapter callbacks
 * become CloudTypePickerViewModel events. Its state LiveData refills the adapter, and its action
 * LiveData picks a login flow or a destination. Before opening an account, the activity-scoped
 * CloudFilesSharedViewModel is told the chosen cloud type and account id.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.android.common.models.CloudType
import com.android.ilovepdf.CloudNavGraphDirections
import com.android.ilovepdf.databinding.FragmentCloudTypePickerBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudFilesSharedViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudTypePickerViewModel
import com.android.ilovepdf.ui.activity.DriveSignInActivity
import com.android.ilovepdf.ui.activity.MSGraphSignInActivity
import com.android.ilovepdf.ui.adapter.filesLanding.CloudStorageAdapter
import com.android.ilovepdf.ui.dialog.StorageCapacityDialogFragment
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStartDestination
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.ui.utils.CloudMoreOptionsUtils
import com.solsatro.dropboxsdk.DropboxManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CloudTypePickerFragment : Fragment() {

    private lateinit var binding: FragmentCloudTypePickerBinding
    /**
     * Scoped to this fragment, while sharedViewModel below is scoped to the host activity, so its
     * state outlives this screen and is shared with the destinations it opens.
     */
    private val viewModel: CloudTypePickerViewModel by viewModel()
    private val sharedViewModel: CloudFilesSharedViewModel by activityViewModel()
    private val dropboxManager: DropboxManager by inject()
    /**
     * Built on the first read of adapter.value, normally in setupRecycler. The three callbacks are
     * method references bound to this fragment.
     */
    private val adapter = lazy { CloudStorageAdapter(this::onAddAccountClick, this::onAccountClick, this::onAccountMoreClick) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The lateinit binding is assigned here, so setupViews and the observers rely on
        // onCreateView having run first, as the fragment lifecycle ensures.
        binding = FragmentCloudTypePickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupObservers()
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so updates
        // never reach a binding that has been discarded.
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            setupViewState(it)
        }
        viewModel.actionLiveData.observe(viewLifecycleOwner) {
            onActionReceived(it)
        }
    }

    private fun setupViews() {
        setupRecycler()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the sign-in activities started below, so
        // the account list is requested again each time.
        viewModel.onEvent(CloudTypePickerViewModel.Event.GetLoggedInAccounts)
    }

    private fun setupRecycler() {
        setupMobileRecycler()
        binding.recycler.adapter = adapter.value
    }

    private fun setupMobileRecycler() {
        binding.recycler.setToListFormat()
    }

    private fun setupViewState(viewState: CloudTypePickerViewModel.ViewState) {
        adapter.value.setupItems(viewState.data)
    }

    /**
     * Because the when is the function's value, it must be exhaustive: a new Action case will not
     * compile until it is handled here.
     */
    private fun onActionReceived(action: CloudTypePickerViewModel.Action) = when (action) {
        CloudTypePickerViewModel.Action.OpenDriveLoginFlow -> startDriveLoginFlow()
        CloudTypePickerViewModel.Action.OpenDropboxLoginFlow -> startDropboxLoginFlow()
        is CloudTypePickerViewModel.Action.OpenCloudAccount -> openAccount(action.cloudType, action.listMode, action.accountId, action.email, action.avatarUrl)
        is CloudTypePickerViewModel.Action.OpenSites -> openAccountSites(action.accountModel)
        CloudTypePickerViewModel.Action.OpenOneDriveLoginFlow -> startOneDriveLoginFlow()
        CloudTypePickerViewModel.Action.OpenSharePointLoginFlow -> startSharePointLoginFlow()
    }

    private fun onAddAccountClick(cloudType: CloudType) {
        viewModel.onEvent(CloudTypePickerViewModel.Event.OnAddAccountClick(cloudType))
    }

    private fun onAccountClick(cloudAccountModel: CloudAccountModel) {
        viewModel.onEvent(CloudTypePickerViewModel.Event.OnAccountClick(cloudAccountModel))
    }

    /**
     * LOG_OUT starts a log-out intent keyed by the account's email. STORAGE shows a dialog owned
     * by childFragmentManager, tying it to this fragment.
     */
    private fun onAccountMoreClick(cloudAccountModel: CloudAccountModel, itemType: CloudMoreOptionsUtils) {
        when (itemType) {
            CloudMoreOptionsUtils.LOG_OUT -> startActivity(DriveSignInActivity.getLogOutIntent(requireContext(), cloudAccountModel.email))
            CloudMoreOptionsUtils.STORAGE -> StorageCapacityDialogFragment.getInstance(cloudAccountModel).show(childFragmentManager, "STORAGE_CAPACITY")
        }
    }

    private fun startDriveLoginFlow() {
        startActivity(DriveSignInActivity.getLogInIntent(requireContext()))
    }

    private fun startDropboxLoginFlow() {
        // Dropbox sign-in is started by the injected manager with a context, not by an activity
        // intent.
        dropboxManager.initLoginFlow(requireContext())
    }

    private fun startOneDriveLoginFlow() {
        // The boolean selects the flow for the same activity: false here for OneDrive, true below
        // for SharePoint.
        startActivity(MSGraphSignInActivity.getLogInIntent(requireContext(), false))
    }

    private fun startSharePointLoginFlow() {
        startActivity(MSGraphSignInActivity.getLogInIntent(requireContext(), true))
    }

    private fun openAccount(cloudType: CloudTypeModel, listMode: ListMode, accountId: String, email: String, avatar: String?) {
        // The shared view model is updated before navigating, so the destination sees the new
        // cloud type and account id.
        sharedViewModel.onEvent(CloudFilesSharedViewModel.Event.CloudTypeChanged(cloudType, accountId))
        val cloudNavRequest = CloudNavGraphDirections.openCloudDestination(
            startDestination = CloudStartDestination.Files,
            cloudType = cloudType, listMode = listMode,
            accountId = accountId,
            avatar = avatar,
            mail = email,
        )
        // navigate throws if the action cannot be reached from the current destination, for
        // example after a repeated tap, so the call is wrapped in safeExecution.
        safeExecution { findNavController().navigate(cloudNavRequest) }
    }

    private fun openAccountSites(account: CloudAccountModel) {
        sharedViewModel.onEvent(CloudFilesSharedViewModel.Event.CloudTypeChanged(CloudTypeModel.SharePoint, account.accountId))
        // Arguments are positional here, so their order must match the generated signature. It
        // opens the Sites start destination in Picker mode and passes null as the fifth argument.
        val cloudNavRequest = CloudNavGraphDirections.openCloudDestination(
            CloudStartDestination.Sites,
            CloudTypeModel.SharePoint,
            ListMode.Picker,
            account.accountId,
            null,
            account.avatarUrl,
            account.email
        )
        safeExecution { findNavController().navigate(cloudNavRequest) }
    }

}
