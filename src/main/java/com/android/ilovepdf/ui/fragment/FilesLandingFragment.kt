/*
 * Runs the cloud-accounts landing screen. Account taps and overflow choices become events sent to
 * FilesLandingViewModel, and its Action values are turned into a storage dialog, sign-in or
 * sign-out activities, or navigation into the cloud graph. The fragment never decides what a tap
 * leads to; it only carries out the Action that comes back. Each onResume asks the ViewModel to
 * reload the landing data, so the list is requested again after returning from the sign-in and
 * logout activities this fragment starts.
 */
package com.android.ilovepdf.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import com.android.ilovepdf.CloudNavGraphDirections
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.FilesLandingViewModel
import com.android.ilovepdf.ui.activity.BinFilesActivity
import com.android.ilovepdf.ui.activity.DriveSignInActivity
import com.android.ilovepdf.ui.activity.DropboxSignInActivity
import com.android.ilovepdf.ui.activity.MSGraphSignInActivity
import com.android.ilovepdf.ui.dialog.StorageCapacityDialogFragment
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStartDestination
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.ui.utils.CloudMoreOptionsUtils
import com.solsatro.dropboxsdk.DropboxManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FilesLandingFragment : BaseFragment() {
    /**
     * Scoped to this fragment through Koin's viewModel delegate, so it outlives view recreation.
     * Every event goes here, and every Action handled below comes from it.
     */
    private val viewModel: FilesLandingViewModel by viewModel()
    /**
     * Dropbox sign-in is started through this manager instead of an activity intent;
     * startDropboxLoginFlow is its only user here.
     */
    private val dropboxManager: DropboxManager by inject()
    private val tracker: AnalyticsTracker by inject()

    companion object {
        private const val GOOGLE_REQUEST_CODE = 25646
    }

    /**
     * The view is a ComposeView built on the fragment's context, so the screen is composed in code
     * rather than inflated from XML.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(
        requireContext()
    ).apply {
        setContent {
        }
    }

    override val analyticsScreen get() = AnalyticsSender.Screens.FilesLanding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, after the base class's onViewCreated has finished.
        navigateNextScreenIfPossible()
    }

    private fun navigateNextScreenIfPossible() {
    }

    private fun navigateToFilesDirectly() {
    }

    /**
     * Only forwards the tapped account; the result arrives as an Action in onActionReceived, for
     * example OpenCloudAccount, OpenSites or a login flow.
     */
    private fun onAccountClick(cloudAccountModel: CloudAccountModel) {
        viewModel.onEvent(
            FilesLandingViewModel.Event.OnAccountClick(cloudAccountModel)
        )
    }

    private fun onAccountMoreClick(
        cloudAccountModel: CloudAccountModel,
        itemType: CloudMoreOptionsUtils
    ) {
        // Neither option acts directly: STORAGE and LOG_OUT each raise an event, and the dialog or
        // logout screen opens only when the ViewModel answers with ShowStorageCapacity or an
        // Open…LogoutFlow action.
        when (itemType) {
            CloudMoreOptionsUtils.STORAGE -> {
                viewModel.onEvent(
                    FilesLandingViewModel.Event.OnStorageCapacityClick(cloudAccountModel)
                )
            }

            CloudMoreOptionsUtils.LOG_OUT -> viewModel.onEvent(
                FilesLandingViewModel.Event.OnLogoutClick(cloudAccountModel)
            )
        }
    }

    private fun openBinStorage() {
        startActivity(Intent(requireContext(), BinFilesActivity::class.java))
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, not only the first, so coming back from a sign-in, logout or bin
        // screen triggers a fresh load.
        viewModel.onEvent(
            FilesLandingViewModel.Event.GetFilesLanding
        )
    }

    /**
     * Maps each Action to one fragment method. Logout actions carry only the account email, login
     * actions carry nothing, and the open actions carry the account model used to build navigation
     * arguments.
     */
    private fun onActionReceived(action: FilesLandingViewModel.Action) {
        when (action) {
            is FilesLandingViewModel.Action.ShowStorageCapacity -> {
                startStorageCapacityDialog(action.accountModel)
            }

            is FilesLandingViewModel.Action.OpenDriveLogoutFlow -> {
                driveLogout(action.email)
            }

            is FilesLandingViewModel.Action.OpenDropboxLogoutFlow -> {
                dropboxLogout(action.email)
            }

            is FilesLandingViewModel.Action.OpenOneDriveLogoutFlow -> {
                oneDriveLogout(action.email)
            }

            is FilesLandingViewModel.Action.OpenSharePointLogoutFlow -> {
                sharePointLogout(action.email)
            }

            is FilesLandingViewModel.Action.OpenDriveLoginFlow -> {
                startDriveLoginFlow()
            }

            is FilesLandingViewModel.Action.OpenDropboxLoginFlow -> {
                startDropboxLoginFlow()
            }

            is FilesLandingViewModel.Action.OpenOneDriveLoginFlow -> {
                startOneDriveLoginFlow()
            }

            is FilesLandingViewModel.Action.OpenSharePointLoginFlow -> {
                startSharePointLoginFlow()
            }

            is FilesLandingViewModel.Action.OpenCloudAccount -> {
                openAccount(
                    cloudType = action.cloudType,
                    listMode = action.listMode,
                    account = action.accountModel
                )
            }

            is FilesLandingViewModel.Action.OpenSites -> {
                openAccountSites(account = action.accountModel)
            }
        }
    }

    private fun startStorageCapacityDialog(cloudAccountModel: CloudAccountModel) {
        // Shown on childFragmentManager under the tag "STORAGE_CAPACITY", so the dialog belongs to
        // this fragment rather than to the activity.
        StorageCapacityDialogFragment.getInstance(cloudAccountModel)
            .show(childFragmentManager, "STORAGE_CAPACITY")
    }

    private fun driveLogout(email: String) {
        val context = requireContext()
        val intentLogout =
            DriveSignInActivity.getLogOutIntent(context, email)
        startActivity(intentLogout)
    }

    private fun oneDriveLogout(email: String) {
        // OneDrive and SharePoint share MSGraphSignInActivity; the final flag is false here and
        // true in sharePointLogout, and that flag alone tells the two apart.
        startActivity(MSGraphSignInActivity.getLogoutIntent(requireContext(), email, false))
    }

    private fun sharePointLogout(email: String) {
        startActivity(MSGraphSignInActivity.getLogoutIntent(requireContext(), email, true))
    }

    private fun dropboxLogout(email: String) {
        val intentLogout =
            DropboxSignInActivity.getLogoutIntent(requireContext(), email)
        startActivity(intentLogout)
    }

    private fun startDriveLoginFlow() {
        val context = requireContext()
        val intentLogin = DriveSignInActivity.getLogInIntent(context)
        startActivity(intentLogin)
    }

    private fun startDropboxLoginFlow() {
        // Unlike the other providers, no intent is started here; the manager receives the context
        // and runs the Dropbox flow itself.
        dropboxManager.initLoginFlow(requireContext())
    }

    private fun startOneDriveLoginFlow() {
        // Same flag rule as the logout intents: false selects OneDrive, true selects SharePoint.
        startActivity(MSGraphSignInActivity.getLogInIntent(requireContext(), false))
    }

    private fun startSharePointLoginFlow() {
        startActivity(MSGraphSignInActivity.getLogInIntent(requireContext(), true))
    }

    /**
     * Opens the cloud graph on its Files destination. The account's id, avatar URL and email
     * become navigation arguments, so the next screen needs no further lookup.
     */
    private fun openAccount(
        cloudType: CloudTypeModel,
        listMode: ListMode,
        account: CloudAccountModel
    ) {
        // Navigate to home screen for selected Cloud
        val directions = CloudNavGraphDirections.openCloudDestination(
            startDestination = CloudStartDestination.Files,
            cloudType = cloudType,
            listMode = listMode,
            accountId = account.accountId,
            avatar = account.avatarUrl,
            mail = account.email
        )
        // findNavController throws IllegalStateException outside a NavHost, and navigate throws
        // IllegalArgumentException when the action is unknown from the current destination. Both
        // calls are wrapped in safeExecution.
        safeExecution {
            findNavController().navigate(directions)
        }
    }


    /**
     * Always opens the graph on Sites, with the cloud type fixed to SharePoint and the list mode
     * to Default, whatever the account's own type. The argument between accountId and avatar is
     * passed positionally as null.
     */
    private fun openAccountSites(account: CloudAccountModel) {
        // Navigate to sites screen for selected Cloud
        val directions = CloudNavGraphDirections.openCloudDestination(
            startDestination = CloudStartDestination.Sites,
            cloudType = CloudTypeModel.SharePoint,
            listMode = ListMode.Default,
            accountId = account.accountId,
            null,
            avatar = account.avatarUrl,
            mail = account.email
        )
        // Wrapped in safeExecution for the same reasons as in openAccount.
        safeExecution {
            findNavController().navigate(directions)
        }
    }
}
