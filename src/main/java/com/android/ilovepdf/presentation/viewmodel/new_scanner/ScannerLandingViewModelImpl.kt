/*
 * Runs the scanner landing screen: it turns UI events into view-state updates, one-shot actions
 * and messages for the document and PDF lists. A working copy of ViewState in currentViewState is
 * replaced with copy() and then emitted through _stateFlow, while actions such as opening the
 * camera or gallery go through _actionFlow. From construction on it collects the communicator's
 * event flow, which reports list load counts and file selections back here. Event.Init queries
 * badge counts and then starts a badge observer that Event.OnPause cancels. The top of the back
 * stack decides whether camera or gallery input starts a new document here or is forwarded to the
 * open screen.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import android.net.Uri
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewModelScope
import androidx.navigation3.runtime.NavKey
import com.android.common.utils.OrderCriteria
import com.android.domain.PathsProvider
import com.android.domain.models.Badge
import com.android.domain.usecases.GetBadgesByTypeUseCase
import com.android.domain.usecases.ObserveBadgeEventsUseCase
import com.android.domain.usecases.scanner.MakeScannerMigrationUseCase
import com.android.domain.usecases.scanner.ShouldMakeScannerMigration
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.scanner.ScannerLandingCommunicator
import com.android.ilovepdf.ui.model.BasicActionItem
import com.android.ilovepdf.ui.model.ScannerFromCamera
import com.android.ilovepdf.ui.model.ScannerFromGallery
import com.android.ilovepdf.ui.screens.scanner_landing.ScannerLandingTabs
import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ScannerLandingViewModelImpl(
    private val scannerLandingCommunicator: ScannerLandingCommunicator,
    private val observeBadgeEventsUseCase: ObserveBadgeEventsUseCase,
    private val getBadgesByTypeUseCase: GetBadgesByTypeUseCase,
    private val shouldMakeScannerMigration: ShouldMakeScannerMigration,
    private val makeScannerMigrationUseCase: MakeScannerMigrationUseCase,
    private val settingsManager: SettingsManager,
    private val pathsProvider: PathsProvider,
    private val importUtils: ImportUtils,
    private val analyticsTracker: AnalyticsTracker,
) : ScannerLandingViewModel() {

    /**
     * Emits snapshots of currentViewState; as a StateFlow it skips a value equal to the one it
     * already holds.
     */
    private val _stateFlow = MutableStateFlow(ViewState())
    private val _actionFlow = MutableSharedFlow<Action>()
    private val _backstack = mutableStateListOf<NavKey>()
    /**
     * Working state that every handler copies and replaces before posting, written from several
     * coroutines.
     */
    private var currentViewState = ViewState()
    /**
     * Handle of the running badge collector, kept so a repeated Init or a pause can stop it.
     */
    private var badgeObserverJob: Job? = null
    /**
     * True when the last count reported for the documents list was above zero, false before any
     * report.
     */
    private var documentsDataLoaded = false
    private var pdfsDataLoaded = false
    /**
     * Visible tab: 0 means documents, any other value means PDFs.
     */
    private var currentPage = 0

    override val stateFlow: StateFlow<ScannerLandingViewModel.ViewState>
        get() = _stateFlow

    override val actionFlow: MutableSharedFlow<Action>
        get() = _actionFlow

    override val backstack: SnapshotStateList<NavKey>
        get() = _backstack

    init {
        // Listen to events coming from the document and PDF lists
        executeBackground(viewModelScope) {
            // Runs for the life of viewModelScope; communicator events other than load counts and
            // selections are ignored here.
            scannerLandingCommunicator.eventFlow.collect { event ->
                when (event) {
                    is ScannerLandingCommunicator.Event.OnDataLoaded -> onDataLoaded(event)
                    is ScannerLandingCommunicator.Event.SelectedFiles -> onSelectedFiles(event.selected)
                    else -> {}
                }
            }
        }
    }

    /**
     * Only the first key is added, so repeated calls keep a single root entry.
     */
    override fun addStartNavigation(key: NavKey) {
        if (_backstack.isEmpty()) {
            _backstack.add(key)
        }
    }

    override fun onEvent(event: Event) {
        when (event) {
            Event.Init -> onInit()
            Event.OnPause -> onPause()
            Event.OnAddPageFromCameraPressed -> addNewPageFromCamera()
            Event.OnAddPageFromGalleryPressed -> showGallery()
            is Event.OnPageFromGalleryPicked -> onPageFromGalleryPicked(event.uri)
            is Event.OnPageChanged -> onSectionChanged(event.position)
            is Event.OnFabOptionSelected -> onFabOptionSelected(event.action)
            is Event.OnOrderCriteriaSelected -> onOrderCriteriaSelected(event.orderCriteria)
            Event.OnExpandOrderDialog -> onExpandOrderDialog()
            Event.OnDismissOrderDialog -> onDismissOrderDialog()
            Event.OnCloseContextualMode -> onCloseActionBar()
            is Event.OnContextualAction -> onContextualAction(event.action, event.rect)
        }
    }

    /**
     * queryCurrentBadges sets absolute counts, and the observer then applies +1/-1 deltas on top
     * of them.
     */
    private fun onInit() {
        checkInit()
        queryCurrentBadges()
        observeBadgeChanges()
    }

    private fun checkInit() {
        executeBackground(viewModelScope) {
            if (shouldMakeScannerMigration.execute()) {
                makeScannerMigrationUseCase.execute()
            }
        }
    }

    private fun queryCurrentBadges() {
        executeBackground(viewModelScope) {
            // Each count is the size of the list returned for that badge type.
            val scannerBadges = getBadgesByTypeUseCase.execute(Badge.Type.SCANNER).size
            val pdfFromScannerBadges = getBadgesByTypeUseCase.execute(Badge.Type.PDF_FROM_SCANNER).size
            currentViewState = currentViewState.copy(scannerBadgeNumber = scannerBadges, pdfDocumentBadgeNumber = pdfFromScannerBadges)
            // The saved order criteria go into the same state before the single emit that follows.
            setupFilter()
            postViewState()
        }
    }

    private fun observeBadgeChanges() {
        // Cancelling first keeps a repeated Init from collecting twice and applying each badge
        // event twice.
        badgeObserverJob?.cancel()
        badgeObserverJob = viewModelScope.launch(Dispatchers.IO) {
            observeBadgeEventsUseCase.execute().collect { badgeEvent -> onBadgeEventReceived(badgeEvent) }
        }
    }

    private fun onBadgeEventReceived(badgeEvent: Badge.BadgeEvent) {
        when (badgeEvent) {
            is Badge.BadgeEvent.BadgeAdded -> updateBadgeNumber(1, badgeEvent.type)
            is Badge.BadgeEvent.BadgeRemoved -> updateBadgeNumber(-1, badgeEvent.type)
        }
    }

    /**
     * Applies a delta to one counter, e.g. scannerBadgeNumber 3 with a SCANNER BadgeRemoved
     * becomes 2; the lock makes concurrent badge updates read and replace currentViewState one at
     * a time.
     */
    private fun updateBadgeNumber(difference: Int, badgeType: Badge.Type) {
        executeBackground(viewModelScope) {
            synchronized(this@ScannerLandingViewModelImpl) {
                currentViewState = when (badgeType) {
                    Badge.Type.SCANNER -> currentViewState.copy(scannerBadgeNumber = currentViewState.scannerBadgeNumber + difference)
                    Badge.Type.PDF_FROM_SCANNER -> currentViewState.copy(pdfDocumentBadgeNumber = currentViewState.pdfDocumentBadgeNumber + difference)
                }
            }
            postViewState()
        }
    }

    /**
     * After a pause, badge events are missed until the next Init queries the counts again.
     */
    private fun onPause() {
        badgeObserverJob?.cancel()
        badgeObserverJob = null
    }

    private suspend fun postViewState() {
        _stateFlow.emit(currentViewState)
    }

    private fun addNewPageFromCamera() {
        executeBackground(viewModelScope) {
            // Needs a non-empty back stack, which addStartNavigation provides. With the landing
            // tabs on top, a new document is started and the FAB click is logged; otherwise the
            // camera request goes to the open screen through the communicator without analytics.
            if (_backstack.last() is ScannerLandingTabs) {
                sendAnalytics(
                    UserAction.FabClicked(
                        screen = AppScreen.Scanner,
                        value = UserAction.FabClicked.Values.Camera,
                        referrer = AppReferrer.ScannerLanding,
                    )
                )
                _actionFlow.emit(Action.AddNewDocumentFromCamera)
            } else scannerLandingCommunicator.onEvent(ScannerLandingCommunicator.Event.OpenCamera)
        }
    }

    /**
     * Routes the stored gallery image the same way as the camera case: a new document from the
     * landing tabs, otherwise handed to the open screen.
     */
    private fun addNewPageFromGallery(path: String) {
        executeBackground(viewModelScope) {
            if (_backstack.last() is ScannerLandingTabs) {
                sendAnalytics(
                    UserAction.FabClicked(
                        screen = AppScreen.Scanner,
                        value = UserAction.FabClicked.Values.Gallery,
                        referrer = AppReferrer.ScannerLanding,
                    )
                )
                _actionFlow.emit(Action.AddNewDocumentFromGallery(path))
            }
            else scannerLandingCommunicator.onEvent(ScannerLandingCommunicator.Event.PickedFromGallery(path))
        }
    }

    /**
     * Only asks the UI to open the picker; the chosen image comes back as OnPageFromGalleryPicked.
     */
    private fun showGallery() {
        executeBackground(viewModelScope) {
            _actionFlow.emit(Action.ShowGalleryToPickScannerPage)
        }
    }

    /**
     * Copies the picked content into the scanner's gallery-images directory and passes the
     * callback's string to addNewPageFromGallery.
     */
    private fun onPageFromGalleryPicked(uri: Uri) {
        executeBackground(viewModelScope) {
            importUtils.storeUriContent(
                targetPath = pathsProvider.getImagesFromGalleryForScannerPath(),
                contentUri = uri,
            ) { addNewPageFromGallery(it) }
        }
    }

    /**
     * Position 0 logs Image mode and any other position logs Pdf, e.g. 1 gives Pdf.
     */
    private fun onSectionChanged(position: Int) {
        val scanModeType = when (position) {
            0 -> UserAction.ScanMode.ScanModeType.Image
            else -> UserAction.ScanMode.ScanModeType.Pdf
        }
        sendAnalytics(UserAction.ScanMode(screen = AppScreen.Scanner, type = scanModeType))
    }

    private fun sendAnalytics(userAction: UserAction) {
        analyticsTracker.trackUserEvent(userAction)
    }

    /**
     * Other action items are ignored.
     */
    private fun onFabOptionSelected(action: BasicActionItem) {
        when (action) {
            ScannerFromCamera -> addNewPageFromCamera()
            ScannerFromGallery -> showGallery()
            else -> Unit
        }
    }

    /**
     * Reads the saved file-manager order criteria into the state without emitting; the caller
     * posts.
     */
    private suspend fun setupFilter() {
        val orderCriteria = settingsManager.getFileManagerFilter().orderCriteria
        currentViewState = currentViewState.copy(selectedOrderCriteria = orderCriteria)
    }

    /**
     * Saves the choice, closes the order dialog in the posted state, and then tells the lists to
     * re-sort with it.
     */
    private fun onOrderCriteriaSelected(orderCriteria: OrderCriteria) {
        executeBackground(viewModelScope) {
            settingsManager.setOrderCriteria(orderCriteria)
            currentViewState = currentViewState.copy(selectedOrderCriteria = orderCriteria, orderDialogExpanded = false)
            postViewState()
            scannerLandingCommunicator.onEvent(ScannerLandingCommunicator.Event.OnOrderCriteriaSelected(orderCriteria))
        }
    }

    private fun onExpandOrderDialog() {
        executeBackground(viewModelScope) {
            currentViewState = currentViewState.copy(orderDialogExpanded = true)
            postViewState()
        }
    }

    private fun onDismissOrderDialog() {
        executeBackground(viewModelScope) {
            currentViewState = currentViewState.copy(orderDialogExpanded = false)
            postViewState()
        }
    }

    /**
     * Records whether the reported list has items, but updates hideOptionsAfterLoad only when the
     * report is for the visible tab; e.g. a PDF count of 0 while currentPage is 1 sets it to true.
     */
    private fun onDataLoaded(data: ScannerLandingCommunicator.Event.OnDataLoaded) {
        when (data.dataType) {
            ScannerLandingCommunicator.DataType.DOCUMENTS -> {
                documentsDataLoaded = data.count > 0
                if (currentPage == 0) {
                    currentViewState = currentViewState.copy(hideOptionsAfterLoad = !areOptionsVisible(currentPage))
                    executeBackground(viewModelScope) { postViewState() }
                }
            }
            ScannerLandingCommunicator.DataType.PDF -> {
                pdfsDataLoaded = data.count > 0
                if (currentPage == 1) {
                    currentViewState = currentViewState.copy(hideOptionsAfterLoad = !areOptionsVisible(currentPage))
                    executeBackground(viewModelScope) { postViewState() }
                }
            }
        }
    }

    /**
     * Page 0 reads the documents flag and any other page reads the PDF flag.
     */
    override fun areOptionsVisible(page: Int): Boolean {
        return if (page == 0) documentsDataLoaded else pdfsDataLoaded
    }

    /**
     * Changing page also logs the scan mode, but does not recompute hideOptionsAfterLoad for the
     * new tab.
     */
    override fun setCurrentPage(page: Int) {
        currentPage = page
        onSectionChanged(page)
    }

    // Contextual mode stays active while at least one file is selected
    private suspend fun onSelectedFiles(selectedFiles: List<Any>) {
        // Runs inside the communicator collector, so it emits straight to _stateFlow.
        currentViewState = currentViewState.copy(selectedFiles = selectedFiles, selectionMode = !selectedFiles.isEmpty())
        _stateFlow.emit(currentViewState)
    }

    /**
     * Only notifies the lists; selectionMode here changes just when a SelectedFiles event arrives.
     */
    private fun onCloseActionBar() {
        executeBackground(viewModelScope) {
            scannerLandingCommunicator.onEvent(ScannerLandingCommunicator.Event.OnActionBarClosed)
        }
    }

    private fun onContextualAction(action: ContextualAction, rect: Rect) {
        executeBackground(viewModelScope) {
            // The action is aimed at the list of the visible tab, and rect is passed along
            // unchanged.
            val type = when (currentPage) {
                0 -> ScannerLandingCommunicator.DataType.DOCUMENTS
                else -> ScannerLandingCommunicator.DataType.PDF
            }
            scannerLandingCommunicator.onEvent(ScannerLandingCommunicator.Event.OnActionbarActionPressed(dataType = type, action = action, rect = rect))
        }
    }
}
