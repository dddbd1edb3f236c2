/*
 * Lists the cloud storage accounts for the cloud type passed in the navigation arguments, and
 * starts provider sign-in when a new account is requested. User input is forwarded to the view
 * model as events. The view then redraws from two observed streams: states drive the loader, the
 * empty view and the list, while actions either open an account or launch a login. A Google
 * sign-in result comes back through onActivityResult and becomes an AddAccount event, while
 * Dropbox login is handed to the injected manager. The recycler is set up before the observers are
 * registered because setupList uses the lateinit adapter.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentCloudAccountsBinding
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudAccountViewModel
import com.android.ilovepdf.ui.adapter.CloudAccountAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.utils.MarginGridItemDecoration
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.solsatro.dropboxsdk.DropboxManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CloudAccountsFragment : Fragment(), ItemListener<CloudAccountModel>, KoinComponent {

    private lateinit var binding: FragmentCloudAccountsBinding

    private lateinit var adapter: CloudAccountAdapter

    private val viewModel: CloudAccountViewModel by viewModel()
    private val dropboxManager: DropboxManager by inject()

    private val navArgs: CloudAccountsFragmentArgs by navArgs()

    /**
     * Half the grid margin is used both as the recycler padding and as the decoration margin; for
     * example, a 16px dimension gives 8px for each.
     */
    private val recyclerMargin: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.grid_item_margin) / 2
    }

    private val gridItemDecoration: MarginGridItemDecoration by lazy {
        MarginGridItemDecoration(recyclerMargin)
    }

    private val isTablet: Boolean by lazy {
        resources.getBoolean(R.bool.isTablet)
    }

    /**
     * Asks for email, profile and the Drive scope on top of the default sign-in, so the returned
     * account carries the name, email and photo that addDriveAccount reads.
     */
    private val gso: GoogleSignInOptions by lazy {
        GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestProfile()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive"))
            .build()
    }

    /**
     * Lazy because requireActivity throws unless the fragment is attached; it is first used in
     * setupDriveAccount, which is reached only from an observed action.
     */
    private val googleClient: GoogleSignInClient by lazy {
        GoogleSignIn.getClient(requireActivity(), gso)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCloudAccountsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecycler()

        binding.addButton.setOnClickListener {
            viewModel.onEvent(CloudAccountViewModel.Event.OnAddAccountClick)
        }

        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            onStateReceived(state)
        }

        viewModel.actionsLiveData.observe(viewLifecycleOwner) { action ->
            onActionReceived(action)
        }

        // Init is sent only after both observers are registered, so the state and actions it
        // produces reach the handlers above.
        viewModel.onEvent(CloudAccountViewModel.Event.Init(navArgs.cloudType))
    }

    private fun setupRecycler() {
        binding.recycler.setPadding(recyclerMargin, recyclerMargin, recyclerMargin, recyclerMargin)
        binding.recycler.clipToPadding = false
        binding.recycler.clipChildren = false
        // Removing the decoration first stops repeated setup from stacking it twice when the
        // tablet branch adds it again.
        binding.recycler.removeItemDecoration(gridItemDecoration)

        setupListFormat()
    }

    private fun setupListFormat() {
        // A new adapter is created on each call and attached at the end, so its rows appear only
        // when the next state is received.
        setupAdapter()

        if (isTablet) {
            binding.recycler.setToTabletListFormat()
            binding.recycler.addItemDecoration(gridItemDecoration)
        } else {
            binding.recycler.setToListFormat()
        }

        binding.recycler.adapter = adapter
    }

    private fun setupAdapter() {
        adapter = CloudAccountAdapter(this)
    }

    override fun onItemClickListener(item: CloudAccountModel) {
        viewModel.onEvent(CloudAccountViewModel.Event.OnAccountClick(item))
    }

    /**
     * Every state reapplies all parts of the view, so each part reflects only the latest state and
     * none of the earlier ones.
     */
    private fun onStateReceived(state: CloudAccountViewModel.ViewState) {
        setupLoading(state)
        setupError(state)
        setupEmptyState(state)
        setupList(state)
    }

    private fun setupLoading(state: CloudAccountViewModel.ViewState) {
        binding.progress.isVisible = state.loading
    }

    private fun setupError(state: CloudAccountViewModel.ViewState) {
    }

    private fun setupEmptyState(state: CloudAccountViewModel.ViewState) {
        binding.emptyState.root.isVisible = state.showEmpty
    }

    private fun setupList(state: CloudAccountViewModel.ViewState) {
        adapter.setupList(
            list = state.accounts
        )
    }

    /**
     * Signing out of the cached Google account first makes the account chooser appear again
     * instead of reusing the last account.
     */
    private fun setupDriveAccount() {
        googleClient.signOut()
        val signInIntent: Intent = googleClient.signInIntent
        startActivityForResult(signInIntent, GOOGLE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results carrying this request code and non-null data are parsed; other results go
        // straight to the superclass.
        if (requestCode == GOOGLE_REQUEST_CODE && data != null) {
            handleGoogleSignInData(data)
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * getResult throws ApiException when sign-in did not succeed; the exception is printed and no
     * event is sent, so the account list stays as it was.
     */
    private fun handleGoogleSignInData(data: Intent) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            val account = task.getResult(ApiException::class.java)
            if (account != null) {
                addDriveAccount(account)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A missing display name, email or photo becomes an empty string, so the event always carries
     * non-null values.
     */
    private fun addDriveAccount(driveAccount: GoogleSignInAccount) {
        val name = driveAccount.displayName ?: ""
        val email = driveAccount.email ?: ""
        val picture = driveAccount.photoUrl?.toString() ?: ""
        viewModel.onEvent(
            CloudAccountViewModel.Event.AddAccount(
                name = name,
                email = email,
                avatarUrl = picture
            )
        )
    }

    /**
     * OpenAccount carries nothing used here, while the cloud type in OpenLogin chooses which
     * provider's login starts.
     */
    private fun onActionReceived(action: CloudAccountViewModel.Action) {
        when (action) {
            is CloudAccountViewModel.Action.OpenAccount -> openFilesAccount()
            is CloudAccountViewModel.Action.OpenLogin -> openLoginFlow(action.cloudTypeModel)
        }
    }

    private fun openLoginFlow(cloudType: CloudTypeModel) {
        when (cloudType) {
            CloudTypeModel.Drive -> setupDriveAccount()
            CloudTypeModel.Dropbox -> setupDropboxAccount()
            CloudTypeModel.OneDrive -> TODO()
            CloudTypeModel.SharePoint -> TODO()
        }
    }

    /**
     * Dropbox login is started by the manager with the fragment's context rather than through
     * startActivityForResult.
     */
    private fun setupDropboxAccount() {
        dropboxManager.initLoginFlow(requireContext())
    }

    private fun openFilesAccount() {
    }

    companion object {
        /**
         * Matched in onActivityResult to pick out the Google sign-in result from other activity
         * results.
         */
        private const val GOOGLE_REQUEST_CODE = 25646
    }
}
