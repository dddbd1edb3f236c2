/*
 * View model for a files landing screen. UI events arrive through onEvent and go to handlers that
 * do one of three things: send analytics only, emit one-shot navigation actions on actionFlow, or
 * rebuild the view state. The state lives in currentState, and each change copies it and then
 * emits it on stateFlow, so data and the open menu or storage-capacity selections survive each
 * other's updates. A rebuild fetches the landing data through a use case, maps it to section
 * models and adds the premium flag. addAccount only works after addAccountClicked, because it
 * reads the cloud type that handler stores.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.viewModelScope

import com.android.common.models.CloudType
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.cloud.AddCloudAccountUseCase
import com.android.domain.usecases.files.GetFilesLandingUseCase
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.mapper.FilesLandingDomainToModelMapper
import com.android.ilovepdf.presentation.utils.getCloudTypeModel
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStorageTypeSection
import com.android.ilovepdf.ui.model.FilesLandingStorageCategory
import com.android.ilovepdf.ui.model.SectionTypeModel
import com.android.ilovepdf.ui.model.SectionUIModel
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.FileExplorerType
import com.mobile.ilovepdfanalytics.sender.UserAction

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FilesLandingViewModelImpl(
    private val getFilesLandingUseCase: GetFilesLandingUseCase,
    private val mapper: FilesLandingDomainToModelMapper,
    private val moduleUtils: ModuleUtils,
    private val analyticsSender: AnalyticsSender,
    private val getIsPremiumUseCase: GetIsPremiumUseCase,
    private val analyticsTracker: AnalyticsTracker,
) : FilesLandingViewModel() {

    /**
     * Backing flow for the screen; handlers never read its value and always push a copy of
     * currentState into it.
     */
    private val _stateFlow = MutableStateFlow(ViewState())
    override val stateFlow: StateFlow<ViewState> get() = _stateFlow

    private val currentScreen = AppScreen.FileLandingExplorer

    /**
     * Created with no replay, so an action emitted while nothing collects is not delivered to a
     * later collector.
     */
    private val _actionFlow = MutableSharedFlow<Action>()
    override val actionFlow: SharedFlow<Action>
        get() = _actionFlow

    /**
     * Source of truth for every copy. It starts empty until the first getFilesLanding or account
     * update fills data.
     */
    private var currentState: ViewState = ViewState()

    /**
     * Set by addAccountClicked and read by addAccount. It is never cleared, so a later addAccount
     * reuses the last chosen type.
     */
    private var currentCloudType: CloudType? = null

    /**
     * One-shot flag consumed by shouldNavigateToProcessedFiles.
     */
    private var haveNavigated = false

    /**
     * Exhaustive dispatch. A new Event subtype fails to compile until a branch is added here.
     */
    override fun onEvent(event: Event) {
        when (event) {
            is Event.GetFilesLanding -> getFilesLanding()
            is Event.OnAddAccountClick -> addAccountClicked(event.cloudType)
            is Event.AddAccount -> addAccount(event.id, event.name, event.email, event.avatarUrl)
            is Event.OnAccountClick -> selectCloudAccount(event.accountModel)
            is Event.OnLogoutClick -> handleLogout(event.accountModel)
            is Event.OnStorageCapacityClick -> handleStorageCapacity(event.accountModel)
            is Event.OnAccountMoreClick -> onAccountMoreClick(event.accountModel)
            is Event.OnDismissAccountMenu -> onAccountMoreDismiss()
            is Event.OnDismissStorageCapacity -> onStorageCapacityDismiss()
            is Event.OnCategoryClick -> categoryClicked(event.category)
            is Event.OnBinClicked -> binClicked()
        }
    }

    /**
     * Rebuilds the whole state in a background coroutine and keeps the current selections.
     */
    private fun getFilesLanding() {
        executeBackground(viewModelScope) {
            updateState()
        }
    }

    /**
     * Public entry into the same rebuild as Event.GetFilesLanding.
     */
    override fun refetchCloudAccounts() = getFilesLanding()

    /**
     * Only records analytics. No state or action changes here.
     */
    private fun categoryClicked(category: FilesLandingStorageCategory) {
        sendAnalyticEvent(UserAction.OpenFileExplorer(
            currentScreen,
            getExplorerType(category)
        ))
    }

    private fun binClicked() {
        sendAnalyticEvent(UserAction.OpenBin(currentScreen))
    }

    /**
     * The login action is emitted inside a coroutine, while both analytics calls run
     * synchronously. hasAccountsOfSameType therefore reads the state as it was before any new
     * account.
     */
    private fun addAccountClicked(cloudType: CloudType) {
        currentCloudType = cloudType
        executeBackground(viewModelScope) {
            when (cloudType) {
                CloudType.Drive -> _actionFlow.emit(Action.OpenDriveLoginFlow)
                CloudType.Dropbox -> _actionFlow.emit(Action.OpenDropboxLoginFlow)
                CloudType.OneDrive -> _actionFlow.emit(Action.OpenOneDriveLoginFlow)
                CloudType.SharePoint -> _actionFlow.emit(Action.OpenSharePointLoginFlow)
            }
        }
        analyticsSender.sendCloudLogin(
            getCloudTypeModel(cloudType),
            hasAccountsOfSameType(cloudType)
        )
        sendAnalyticEvent(UserAction.CloudLogin(
            currentScreen,
            getCloudTypeForAnalytics(cloudType)
        ))
    }

    /**
     * The account data comes from the login flow and is stored under the type saved by
     * addAccountClicked.
     */
    private fun addAccount(
        id: String,
        name: String,
        email: String,
        avatarUrl: String
    ) {
        executeBackground(viewModelScope) {
            // With no prior addAccountClicked the coroutine ends here and nothing is stored.
            val type = currentCloudType ?: return@executeBackground
            moduleUtils.loadCloudModules(type)

            // Resolved through Koin only after the cloud modules are loaded
            val addCloudAccountUseCase = object : KoinComponent {
                val value: AddCloudAccountUseCase by inject()
            }.value
            // Stored first, then the state is rebuilt so the new account appears in the sections.
            addCloudAccountUseCase.execute(type, id, name, email, avatarUrl)

            updateState()
        }
    }

    /**
     * Analytics only. The account's type picks the explorer type, for example Dropbox maps to
     * FileExplorerType.Dropbox.
     */
    private fun selectCloudAccount(accountModel: CloudAccountModel) {
        sendAnalyticEvent(UserAction.OpenFileExplorer(
            currentScreen,
            getCloudTypeForAnalytics(accountModel.type)
        ))
    }

    private fun handleLogout(accountModel: CloudAccountModel) {
        executeBackground(viewModelScope) {
            onLogout(accountModel)
        }
    }

    private fun handleStorageCapacity(accountModel: CloudAccountModel) {
        executeBackground(viewModelScope) {
            onStorageCapacity(accountModel)
        }
    }

    /**
     * Drive logout is keyed by email and every other type by accountId, the same split
     * getAccountId uses.
     */
    private suspend fun onLogout(accountModel: CloudAccountModel) {
        when (accountModel.type) {
            CloudType.Drive -> {
                _actionFlow.emit(Action.OpenDriveLogoutFlow(accountModel.email))
            }
            CloudType.Dropbox -> {
                _actionFlow.emit(Action.OpenDropboxLogoutFlow(accountModel.accountId))
            }
            CloudType.OneDrive -> {
                _actionFlow.emit(Action.OpenOneDriveLogoutFlow(accountModel.accountId))
            }
            CloudType.SharePoint -> {
                _actionFlow.emit(Action.OpenSharePointLogoutFlow(accountModel.accountId))
            }
        }
        // The state is rebuilt right after the logout action is emitted. Analytics and the log
        // entry follow.
        updateState()
        analyticsSender.sendRemoveCloudAccount(getCloudTypeModel(accountModel.type))
        ILovePDFFileLogger.postLog(LogTypes.Settings, "cloud_remove_account")
        sendAnalyticEvent(UserAction.CloudLogout(
            currentScreen,
            getCloudTypeForAnalytics(accountModel.type)
        ))
    }

    private suspend fun updateState() {
        val updatedSections = getUpdatedSections()
        // data, second flag cleared, premium status; the selections are kept
        currentState = currentState.copy(
            updatedSections,
            false,
            getIsPremiumUseCase.execute(),
        )
        // Emitting a copy also updates _stateFlow's value, which currentState mirrors.
        _stateFlow.emit(currentState)
    }

    private suspend fun getUpdatedSections(): List<SectionUIModel> {
        val domainItems = getFilesLandingUseCase.execute()
        return mapper.mapLanding(domainItems)
    }

    /**
     * A single field holds the open menu, so opening one account's menu replaces any other.
     */
    private fun onAccountMoreClick(accountModel: CloudAccountModel) {
        executeBackground(viewModelScope) {
            // getUniqueId identifies the account so the UI can tell which row's menu is open.
            currentState = currentState.copy(openAccountMenuId = accountModel.getUniqueId())
            _stateFlow.emit(currentState)
        }
    }

    private fun onAccountMoreDismiss() {
        executeBackground(viewModelScope) {
            currentState = currentState.copy(openAccountMenuId = null)
            _stateFlow.emit(currentState)
        }
    }

    /**
     * Clearing the field hides the storage-capacity view. Data and the account menu are kept.
     */
    private fun onStorageCapacityDismiss() {
        executeBackground(viewModelScope) {
            currentState = currentState.copy(storageCapacityAccount = null)
            _stateFlow.emit(currentState)
        }
    }

    /**
     * Shows capacity for this account by placing it in the state, then records two analytics
     * events.
     */
    private suspend fun onStorageCapacity(accountModel: CloudAccountModel) {
        currentState = currentState.copy(storageCapacityAccount = accountModel)
        _stateFlow.emit(currentState)
        analyticsSender.sendCloudInfoEvent(getCloudTypeModel(accountModel.type))
        sendAnalyticEvent(UserAction.CloudStorageInfo(
            currentScreen,
            getCloudTypeForAnalytics(accountModel.type)
        ))
    }

    /**
     * Drive accounts are identified by email and the others by accountId. For example, a Drive
     * account with email a@b returns a@b.
     */
    private fun getAccountId(accountModel: CloudAccountModel): String {
        return when (accountModel.type) {
            CloudType.Drive -> accountModel.email
            CloudType.Dropbox -> accountModel.accountId
            CloudType.SharePoint -> accountModel.accountId
            CloudType.OneDrive -> accountModel.accountId
        }
    }

    /**
     * Returns true only on the first call for this view model instance and false afterwards.
     */
    override fun shouldNavigateToProcessedFiles(): Boolean {
        return if (!haveNavigated) {
            haveNavigated = true
            true
        } else false
    }

    /**
     * The result starts false and becomes true only when the cloud storage section exists and the
     * matching type's account list is non-empty. For example, Drive with 2 accounts gives true,
     * and no cloud section gives false.
     */
    private fun hasAccountsOfSameType(cloudType: CloudType): Boolean {
        var hasAccounts = false
        safeExecution {
            val list = currentState.data
                .firstOrNull { it.sectionType == SectionTypeModel.CLOUD_STORAGE }
                ?.list ?: return@safeExecution

            // The section's list is read as CloudStorageTypeSection entries. first throws when no
            // entry has this type, and hasAccounts is then left unset.
            hasAccounts = (list as List<CloudStorageTypeSection>)
                .first { it.cloudType == cloudType }
                .accounts
                .isNotEmpty()
        }
        return hasAccounts
    }

    /**
     * All user-action analytics in this class go through here, paired with currentScreen.
     */
    private fun sendAnalyticEvent(userAction: UserAction) {
        analyticsTracker.trackUserEvent(userAction)
    }

    /**
     * One-to-one, exhaustive mapping. A new category type needs its own FileExplorerType branch.
     */
    private fun getExplorerType(
        category: FilesLandingStorageCategory
    ): FileExplorerType {
        return when (category.type) {
            FilesLandingStorageCategory.Type.INTERNAL_STORAGE -> FileExplorerType.Internal
            FilesLandingStorageCategory.Type.DOWNLOADS -> FileExplorerType.Download
            FilesLandingStorageCategory.Type.I_LOVE_PDF -> FileExplorerType.ILovePDF
            FilesLandingStorageCategory.Type.PROCESSED_FILES -> FileExplorerType.Processed
            FilesLandingStorageCategory.Type.SD_CARD -> FileExplorerType.SDCard
            FilesLandingStorageCategory.Type.BIN_STORAGE -> FileExplorerType.BinStorage
        }
    }

    /**
     * Maps each cloud type to the explorer type of the same name for analytics.
     */
    private fun getCloudTypeForAnalytics(type: CloudType): FileExplorerType {
        return when (type) {
            CloudType.Drive -> FileExplorerType.Drive
            CloudType.Dropbox -> FileExplorerType.Dropbox
            CloudType.OneDrive -> FileExplorerType.OneDrive
            CloudType.SharePoint -> FileExplorerType.SharePoint
        }
    }
}
