/*
 * Renders the files landing screen: a scrollable list of storage-category, cloud-storage and bin
 * sections built from the view model's state, plus a storage-capacity dialog driven by that same
 * state. Taps travel up from the section composables as lambdas into FilesLandingScreen, which
 * turns them into view-model events, some only after an internet check that shows a toast on
 * failure. The view model answers on its action flow, and onActionReceived maps each action to a
 * sign-in or sign-out activity or to the Dropbox login flow. On each resume the screen either
 * loads the landing or refetches cloud accounts, depending on a flag held by the view model. The
 * dialog is shown and hidden from state and reports its own dismissal back through a fragment
 * result keyed "dialog_dismissed".
 */
package com.android.ilovepdf.ui.screens

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.android.common.models.CloudType
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.findActivity
import com.android.ilovepdf.presentation.viewmodel.FilesLandingViewModel
import com.android.ilovepdf.ui.activity.BinFilesActivity
import com.android.ilovepdf.ui.activity.DriveSignInActivity
import com.android.ilovepdf.ui.activity.DropboxSignInActivity
import com.android.ilovepdf.ui.activity.MSGraphSignInActivity
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.files.CloudStorageCategoryItem
import com.android.ilovepdf.ui.components.files.StorageCategoryItem
import com.android.ilovepdf.ui.components.lists.DynamicList
import com.android.ilovepdf.ui.components.preview_models.JetPreviewMobileDeviceUtils
import com.android.ilovepdf.ui.components.preview_models.JetPreviewTabletDeviceUtils
import com.android.ilovepdf.ui.composition_local.LocalDeviceUtils
import com.android.ilovepdf.ui.dialog.StorageCapacityDialogFragment
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStorageTypeSection
import com.android.ilovepdf.ui.model.FilesLandingStorageCategory
import com.android.ilovepdf.ui.model.SectionTypeModel
import com.android.ilovepdf.ui.model.SectionUIModel
import com.android.ilovepdf.ui.utils.CloudMoreOptionsUtils
import com.android.ilovepdf.ui.utils.DeviceType
import com.android.ilovepdf.ui.utils.DeviceUtils
import com.android.ilovepdf.ui.utils.preview_objects.FilesLandingPreviewObjects
import com.android.ilovepdf.ui.utils.preview_objects.MobilePreview
import com.android.ilovepdf.ui.utils.preview_objects.TabletPreview
import com.android.ilovepdf.utils.runWithInternetCheck
import com.solsatro.dropboxsdk.DropboxManager
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Stateful entry point. Its view model, DeviceUtils and DropboxManager default to Koin lookups, so
 * callers usually pass only the two navigation lambdas. For category and account clicks the
 * view-model event is sent before the navigation callback runs.
 */
@Composable
fun FilesLandingScreen(
    // ViewModel
    viewModel: FilesLandingViewModel = koinViewModel(),
    // DeviceUtils
    deviceUtils: DeviceUtils = koinInject(),
    // DropboxManager
    dropboxManager: DropboxManager = koinInject(),
    // Navigation other Screens
    onStorageCategoryClick: (FilesLandingStorageCategory) -> Unit,
    onCloudAccountClick: (CloudAccountModel) -> Unit,
) {
    // The no-argument collectAsState starts from the state flow's current value and recomposes the
    // screen on every new emission.
    val viewState by viewModel.stateFlow.collectAsState()

    val context = LocalContext.current

    val lifecycleOwner = LocalLifecycleOwner.current

    // repeatOnLifecycle restarts this block every time the lifecycle reaches RESUMED. While the
    // view model's flag is false, a resume loads the landing and sets the flag. Every later resume refetches cloud
    // accounts, for example on returning from a sign-in or logout activity started below. The flag
    // lives in the view model, so it survives recomposition.
    LaunchedEffect(lifecycleOwner.lifecycle) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            if (viewModel.shouldExecuteOnTheLaunchedEffect) {
                viewModel.refetchCloudAccounts()
            } else {
                // The flag is set only after loadFilesLanding returns, so the first resume always
                // takes this branch and later resumes take the refetch branch.
                loadFilesLanding(viewModel)
                viewModel.shouldExecuteOnTheLaunchedEffect = true
            }
        }
    }

    // Collects the view model's one-shot actions for as long as this composition holds the same
    // view model instance, whatever the lifecycle state. Each action is handed to onActionReceived
    // with the context captured here.
    LaunchedEffect(viewModel) {
        viewModel.actionFlow.collect { action ->
            onActionReceived(action, context, dropboxManager)
        }
    }

    // Content reads LocalDeviceUtils to choose its bottom padding, so the injected DeviceUtils
    // must be provided around it; the previews provide their own.
    CompositionLocalProvider(LocalDeviceUtils provides deviceUtils) {
        // The add-account, more-option and account-click paths run through runWithInternetCheck
        // with shouldCheck always true, so each needs connectivity; with none, a long toast
        // appears and no event is sent. Category and bin clicks skip this check.
        FilesLandingScreenContent(
            state = viewState,
            onStorageCategoryClick = { category ->
                viewModel.onEvent(FilesLandingViewModel.Event.OnCategoryClick(category))
                onStorageCategoryClick(category)
            },
            onBinClick = { openBinStorage(context) },
            onAddCloudAccount = { type ->
                runWithInternetCheck(
                    context = context,
                    shouldCheck = { true },
                    onSuccess = { viewModel.onEvent(FilesLandingViewModel.Event.OnAddAccountClick(type)) },
                    onError = {
                        Toast.makeText(
                            context,
                            R.string.internet_connection_error,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                )
            },
            onMoreActionClick = { cloudAccount, itemType ->
                runWithInternetCheck(
                    context = context,
                    shouldCheck = { true },
                    onSuccess = { viewModel.onAccountMoreClick(cloudAccount, itemType) },
                    onError = {
                        Toast.makeText(
                            context,
                            R.string.internet_connection_error,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                )
            },
            onMoreAccountClick = { viewModel.onEvent(FilesLandingViewModel.Event.OnAccountMoreClick(it)) },
            onDismissCloudAccountMenu = {
                viewModel.onEvent(
                    FilesLandingViewModel.Event.OnDismissAccountMenu
                )
            },
            onDismissStorageCapacityDialog = {
                viewModel.onEvent(FilesLandingViewModel.Event.OnDismissStorageCapacity)
            },
            onCloudAccountClick = { cloudAccount ->
                runWithInternetCheck(
                    context = context,
                    shouldCheck = { true },
                    onSuccess = {
                        viewModel.onEvent(FilesLandingViewModel.Event.OnAccountClick(cloudAccount))
                        onCloudAccountClick(cloudAccount)
                    },
                    onError = {
                        Toast.makeText(
                            context,
                            R.string.internet_connection_error,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                )
            }
        )
    }
}

/**
 * Stateless layout driven only by ViewState. Every callback defaults to a no-op, so the previews
 * can pass just a state.
 */
@Composable
private fun FilesLandingScreenContent(
    state: FilesLandingViewModel.ViewState,
    onStorageCategoryClick: (FilesLandingStorageCategory) -> Unit = {},
    onBinClick: () -> Unit = {},
    onAddCloudAccount: (CloudType) -> Unit = {},
    onMoreActionClick: (CloudAccountModel, CloudMoreOptionsUtils) -> Unit = { _, _ -> },
    onMoreAccountClick: (CloudAccountModel) -> Unit = {},
    onDismissCloudAccountMenu: () -> Unit = {},
    onDismissStorageCapacityDialog: () -> Unit = {},
    onCloudAccountClick: (CloudAccountModel) -> Unit = {}
) {
    // LocalDeviceUtils may hold null, so the device type falls back to Mobile when nothing is
    // provided.
    val deviceType = LocalDeviceUtils.current?.getDeviceType() ?: DeviceType.Mobile
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {}
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    PaddingValues(
                        start = 0.dp,
                        top = paddingValues.calculateTopPadding(),
                        end = 0.dp,
                        bottom = if (deviceType == DeviceType.Mobile) 0.dp else paddingValues.calculateBottomPadding()
                    )
                )
                .background(colorResource(R.color.settings_background)),
            contentAlignment = Alignment.TopStart
        ) {
            // spacedBy puts 32dp between consecutive sections.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(32.dp),
            ) {
                // One SectionItem per section, each given the shared premium flag and the id of
                // the account whose menu is open, so at most one account menu id is shown as open
                // at a time.
                items(state.data) { section ->
                    SectionItem(
                        section = section,
                        isPremium = state.isPremium,
                        openedAccountMenuId = state.openAccountMenuId,
                        onStorageCategoryClick = onStorageCategoryClick,
                        onBinClick = onBinClick,
                        onAddCloudAccount = onAddCloudAccount,
                        onMoreActionClick = onMoreActionClick,
                        onMoreClick = onMoreAccountClick,
                        onDismissCloudAccountMenu = onDismissCloudAccountMenu,
                        onAccountClick = onCloudAccountClick
                    )
                }
                // An empty item after the sections makes spacedBy add one more 32dp gap below the
                // last section.
                item {}
            }
        }
    }
    // Sits outside the Scaffold because it draws nothing itself; it only shows or dismisses a
    // DialogFragment to match the state.
    AccountStorageDialog(state, onDismissStorageCapacityDialog)
}

/**
 * Bridges Compose state and a DialogFragment: state decides whether the fragment exists, and the
 * fragment's dismissal is reported back through the dismiss callback.
 */
@Composable
private fun AccountStorageDialog(
    state: FilesLandingViewModel.ViewState,
    onDismissStorageCapacityDialog: () -> Unit
) {
    val context = LocalContext.current
    // The activity lookup reruns only when the context changes; findActivity can yield null, which
    // leaves fragmentManager null as well.
    val activity = remember(context) { context.findActivity() }
    val fragmentManager = remember(activity) { activity?.supportFragmentManager }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Re-registers when the fragment manager or lifecycle owner changes. Tying the listener to
    // lifecycleOwner means the fragment library delivers results only while that owner is at least
    // STARTED and drops the listener when it is destroyed.
    DisposableEffect(fragmentManager, lifecycleOwner) {
        // With no fragment manager there is nothing to listen on, so the effect registers nothing
        // and disposes as a no-op.
        if (fragmentManager == null) return@DisposableEffect onDispose { }
        val listener = FragmentResultListener { requestKey, _ ->
            if (requestKey == "dialog_dismissed") {
                // In FilesLandingScreen this sends OnDismissStorageCapacity, which lets the view
                // model update the state this dialog follows.
                onDismissStorageCapacityDialog()
            }
        }
        fragmentManager.setFragmentResultListener(
            "dialog_dismissed",
            lifecycleOwner,
            listener
        )
        // Clearing by key on dispose keeps a stale listener from calling an old dismiss callback
        // after recomposition with new keys.
        onDispose { fragmentManager.clearFragmentResultListener("dialog_dismissed") }
    }
    // Reruns whenever the requested account or the fragment manager changes. The tag lookup stops
    // a second dialog from being stacked when one already exists, for example one the fragment
    // manager restored itself.
    LaunchedEffect(state.storageCapacityAccount, fragmentManager) {
        val existingDialog = fragmentManager
            ?.findFragmentByTag("storage_capacity_dialog") as? DialogFragment
        // Request is open AND there is no dialog -> show
        if (state.storageCapacityAccount != null && existingDialog == null) {
            val dialog = StorageCapacityDialogFragment.getInstance(state.storageCapacityAccount)
            // show commits a transaction that adds the dialog under the same tag the lookup above
            // searches for, so the next run of this effect can find it.
            dialog.show(fragmentManager!!, "storage_capacity_dialog")
        }
        // Request is closed AND dialog exists -> hide
        else if (state.storageCapacityAccount == null && existingDialog != null) {
            // dismissAllowingStateLoss does not throw if the activity has already saved its state.
            existingDialog.dismissAllowingStateLoss()
        }
    }
}

/**
 * Chooses a layout by section type. The list is filtered to the element class that type expects,
 * and when nothing matches, no title or items are drawn. Storage and bin sections share one
 * layout, and any other type renders nothing.
 */
@Composable
fun SectionItem(
    section: SectionUIModel,
    isPremium: Boolean,
    openedAccountMenuId: String?,
    onStorageCategoryClick: (FilesLandingStorageCategory) -> Unit = {},
    onBinClick: () -> Unit = {},
    onAddCloudAccount: (CloudType) -> Unit = {},
    onMoreActionClick: (CloudAccountModel, CloudMoreOptionsUtils) -> Unit,
    onMoreClick: (CloudAccountModel) -> Unit,
    onDismissCloudAccountMenu: () -> Unit,
    onAccountClick: (CloudAccountModel) -> Unit
) {
    when (section.sectionType) {
        SectionTypeModel.STORAGE_CATEGORIES -> {
            // filterIsInstance drops elements of other classes; takeIf turns an empty result into
            // null, so the let block is skipped entirely.
            section.list.filterIsInstance<FilesLandingStorageCategory>()
                .takeIf { it.isNotEmpty() }
                ?.let {
                    // Clicks go through handleStorageCategoryClick, which routes by category type
                    // rather than by section, so a bin category opens the bin whichever section
                    // holds it.
                    StorageCategoriesSection(stringResource(getSectionTitle(section)), it) { item ->
                        handleStorageCategoryClick(item, onStorageCategoryClick, onBinClick)
                    }
                }
        }

        SectionTypeModel.CLOUD_STORAGE -> {
            section.list.filterIsInstance<CloudStorageTypeSection>().takeIf { it.isNotEmpty() }
                ?.let {
                    // Cloud sections get the premium flag for the badge and the open-menu id so
                    // the matching account item can show its menu.
                    CloudCategoriesSection(
                        sectionName = stringResource(getSectionTitle(section)),
                        isPremium = isPremium,
                        openedAccountMenuId = openedAccountMenuId,
                        items = it,
                        onAddAccountClick = { cloudType -> onAddCloudAccount(cloudType) },
                        onAccountClick = { account -> onAccountClick(account) },
                        onMoreActionClick = onMoreActionClick,
                        onMoreClick = onMoreClick,
                        onDismissCloudAccountMenu = onDismissCloudAccountMenu,
                    )
                }
        }

        SectionTypeModel.BIN_STORAGE -> {
            section.list.filterIsInstance<FilesLandingStorageCategory>()
                .takeIf { it.isNotEmpty() }
                ?.let {
                    StorageCategoriesSection(stringResource(getSectionTitle(section)), it) { item ->
                        handleStorageCategoryClick(item, onStorageCategoryClick, onBinClick)
                    }
                }
        }

        else -> {}
    }
}

@Composable
fun CloudCategoriesSection(
    sectionName: String,
    isPremium: Boolean,
    openedAccountMenuId: String?,
    items: List<CloudStorageTypeSection>,
    onAddAccountClick: (CloudType) -> Unit,
    onAccountClick: (CloudAccountModel) -> Unit,
    onMoreActionClick: (CloudAccountModel, CloudMoreOptionsUtils) -> Unit,
    onMoreClick: (CloudAccountModel) -> Unit,
    onDismissCloudAccountMenu: () -> Unit
) {
    // 8.dp + 8.dp gives 16dp of padding on every side of the cloud section.
    Column(modifier = Modifier.padding(8.dp + 8.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = sectionName,
                color = ILovePDFColors.current.text.title,
                style = ILovePDFTypography.title.large.emphasized,
            )
            // The badge is shown only to non-premium users, as an 8dp gap followed by a 24dp icon.
            if (!isPremium) {
                Spacer(modifier = Modifier.width(8.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_premium_round_yellow),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
        DynamicList(
            list = items,
        ) {
            // The add button reports the section's own cloudType, so each cloud section adds
            // accounts of its type. LocalContext is read here because this lambda is itself
            // composable.
            CloudStorageCategoryItem(
                context = LocalContext.current,
                section = it,
                openedAccountMenuId = openedAccountMenuId,
                onAddAccountClick = { onAddAccountClick(it.cloudType) },
                onAccountClick = onAccountClick,
                onMoreOptionClick = onMoreActionClick,
                onMoreClick = onMoreClick,
                onDismissMenu = onDismissCloudAccountMenu
            )
        }
    }
}

/**
 * Unlike the cloud section, only the top and the title get 16dp padding, so category rows span the
 * full width.
 */
@Composable
fun StorageCategoriesSection(
    sectionName: String,
    items: List<FilesLandingStorageCategory>,
    onItemClick: (FilesLandingStorageCategory) -> Unit
) {
    Column(modifier = Modifier.padding(top = 8.dp + 8.dp)) {
        Text(
            text = sectionName,
            modifier = Modifier.padding(start = 8.dp + 8.dp, end = 8.dp + 8.dp),
            color = ILovePDFColors.current.text.title,
            style = ILovePDFTypography.title.large.emphasized,
        )
        // 16dp gap between the title and the first category row.
        Spacer(modifier = Modifier.height(8.dp + 8.dp))
        DynamicList(
            list = items,
        ) {
            // Hands the tapped category back unchanged, so the caller's routing sees its type.
            StorageCategoryItem(category = it, onItemClicked = { onItemClick(it) })
        }
    }
}

/**
 * Maps a section type to its title resource; the bin section is titled with preference_others. In
 * this file it is called only from the three matched branches of SectionItem.
 */
private fun getSectionTitle(currentItem: SectionUIModel) = when (currentItem.sectionType) {
    SectionTypeModel.STORAGE_CATEGORIES -> R.string.storage_categories
    SectionTypeModel.CLOUD_STORAGE -> R.string.cloud_storage
    SectionTypeModel.BIN_STORAGE -> R.string.preference_others
    else -> R.string.unknown
}

/**
 * Routes a tapped category by its type. Internal storage, downloads, the app folder, processed
 * files and SD card go to onStorageCategoryClick, which sends OnCategoryClick and navigates; the
 * bin goes to onBinClick, which opens BinFilesActivity with no view-model event.
 */
private fun handleStorageCategoryClick(
    category: FilesLandingStorageCategory,
    onStorageCategoryClick: (FilesLandingStorageCategory) -> Unit,
    onBinClick: () -> Unit
) {
    when (category.type) {
        FilesLandingStorageCategory.Type.INTERNAL_STORAGE,
        FilesLandingStorageCategory.Type.DOWNLOADS,
        FilesLandingStorageCategory.Type.I_LOVE_PDF,
        FilesLandingStorageCategory.Type.PROCESSED_FILES,
        FilesLandingStorageCategory.Type.SD_CARD -> {
            onStorageCategoryClick(category)
        }

        FilesLandingStorageCategory.Type.BIN_STORAGE -> {
            onBinClick()
        }
    }
}

/**
 * Maps a chosen account menu option to its event: LOG_OUT sends OnLogoutClick and STORAGE sends
 * OnStorageCapacityClick. It runs only after the internet check passes.
 */
private fun FilesLandingViewModel.onAccountMoreClick(
    cloudAccountModel: CloudAccountModel,
    itemType: CloudMoreOptionsUtils
) {
    when (itemType) {
        CloudMoreOptionsUtils.LOG_OUT -> this.onEvent(
            FilesLandingViewModel.Event.OnLogoutClick(
                cloudAccountModel
            )
        )

        CloudMoreOptionsUtils.STORAGE -> this.onEvent(
            FilesLandingViewModel.Event.OnStorageCapacityClick(
                cloudAccountModel
            )
        )
    }
}

/**
 * Turns each view-model action into a side effect. Logins and logouts start activities built from
 * the given context; Dropbox login goes through DropboxManager instead of an intent, and each
 * logout passes the account email.
 */
private fun onActionReceived(action: FilesLandingViewModel.Action, context: Context, dropboxManager: DropboxManager) {
    when (action) {
        is FilesLandingViewModel.Action.OpenDriveLoginFlow -> startDriveLoginFlow(context)
        is FilesLandingViewModel.Action.OpenOneDriveLoginFlow -> startOneDriveLoginFlow(context)
        is FilesLandingViewModel.Action.OpenSharePointLoginFlow -> startSharePointLoginFlow(context)
        is FilesLandingViewModel.Action.OpenDriveLogoutFlow -> driveLogout(context, action.email)
        is FilesLandingViewModel.Action.OpenSharePointLogoutFlow -> sharePointLogout(
            context,
            action.email
        )

        is FilesLandingViewModel.Action.OpenOneDriveLogoutFlow -> oneDriveLogout(
            context,
            action.email
        )

        is FilesLandingViewModel.Action.OpenCloudAccount -> navigateToCloudAccount(action.accountModel)
        is FilesLandingViewModel.Action.OpenDropboxLoginFlow -> startDropboxLoginFlow(context, dropboxManager)
        is FilesLandingViewModel.Action.OpenDropboxLogoutFlow -> dropboxLogout(context, action.email)
        is FilesLandingViewModel.Action.ShowStorageCapacity -> TODO()
        is FilesLandingViewModel.Action.OpenSites -> TODO()
    }
}

private fun startDriveLoginFlow(context: Context) {
    val intent = DriveSignInActivity.getLogInIntent(context)
    context.startActivity(intent)
}

/**
 * Starts the Drive sign-in activity in logout mode for the given email.
 */
private fun driveLogout(context: Context, email: String) {
    val intent = DriveSignInActivity.getLogOutIntent(context, email)
    context.startActivity(intent)
}

private fun oneDriveLogout(context: Context, email: String) {
    // The boolean picks the flavour of MSGraphSignInActivity: false on the OneDrive paths and true
    // on the SharePoint paths, both for logout here and for login below.
    val intent = MSGraphSignInActivity.getLogoutIntent(context, email, false)
    context.startActivity(intent)
}

private fun sharePointLogout(context: Context, email: String) {
    val intent = MSGraphSignInActivity.getLogoutIntent(context, email, true)
    context.startActivity(intent)
}

private fun dropboxLogout(context: Context, email: String) {
    // Dropbox logout uses its own sign-in activity, unlike Dropbox login, which uses
    // DropboxManager.
    val intent = DropboxSignInActivity.getLogoutIntent(context, email)
    context.startActivity(intent)
}

private fun navigateToCloudAccount(accountModel: CloudAccountModel) {

}

private fun startDropboxLoginFlow(context: Context, dropboxManager: DropboxManager) {
    // DropboxManager starts its own login flow from this context, so no intent is built here.
    dropboxManager.initLoginFlow(context)
}

private fun startOneDriveLoginFlow(context: Context) {
    // Same activity as SharePoint login, with false selecting the OneDrive flavour.
    val intent = MSGraphSignInActivity.getLogInIntent(context, false)
    context.startActivity(intent)
}

private fun startSharePointLoginFlow(context: Context) {
    // true selects the SharePoint flavour of the same activity.
    val intent = MSGraphSignInActivity.getLogInIntent(context, true)
    context.startActivity(intent)
}

private fun openBinStorage(context: Context) {
    // Opened directly from the bin click, with no view-model event and no internet check.
    val intent = Intent(context, BinFilesActivity::class.java)
    context.startActivity(intent)
}

/**
 * Mobile preview built from static sections with isPremium false, so the premium badge shows; the
 * mobile DeviceUtils also drops the bottom inset.
 */
@MobilePreview
@Composable
private fun FilesLandingScreenContentPreview() {
    val state = FilesLandingViewModel.ViewState(
        data = FilesLandingPreviewObjects.sections,
        isPremium = false,
    )
    CompositionLocalProvider(LocalDeviceUtils provides JetPreviewMobileDeviceUtils()) {
        FilesLandingScreenContent(state)
    }
}

/**
 * Same state as the mobile preview; the tablet DeviceUtils makes the content keep the Scaffold's
 * bottom padding.
 */
@TabletPreview
@Composable
private fun FilesLandingTabletScreenContentPreview() {
    val state = FilesLandingViewModel.ViewState(
        data = FilesLandingPreviewObjects.sections,
        isPremium = false,
    )
    CompositionLocalProvider(LocalDeviceUtils provides JetPreviewTabletDeviceUtils()) {
        FilesLandingScreenContent(state)
    }
}
