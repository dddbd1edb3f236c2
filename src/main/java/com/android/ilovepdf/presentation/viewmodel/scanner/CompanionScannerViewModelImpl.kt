/*
 * Bridges a companion scanner session to the UI through LiveData. init loads the companion modules
 * for the given socket address and upload params, then starts two background collectors: one
 * relays connection status and the other relays incoming socket events. Scanner callbacks report
 * created image paths and per-page upload progress. Progress is kept in a concurrent map keyed by
 * page path, and the list of unfinished uploads is republished after every change. After onFinish
 * flags the last page, the finish status is posted once every tracked upload is complete or
 * failed, and onCleared unloads the modules again.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.socket.ConnectionStatus
import com.android.common.socket.EventToReceiveType
import com.android.common.socket.WebInfoPayload
import com.android.domain.usecases.ObserveCompanionConnectionUseCase
import com.android.domain.usecases.SendMessageToCompanionUseCase
import com.android.domain.usecases.companion.scanner.ObserveEventsUseCase
import com.android.domain.usecases.companion.scanner.SendRemoveFileEventUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.ScannerUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.presentation.utils.UploadParams
import com.android.ilovepdf.ui.model.UploadProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject
import java.util.concurrent.ConcurrentSkipListMap

class CompanionScannerViewModelImpl(private val moduleUtils: ModuleUtils): CompanionScannerViewModel() {

  private val observeEventsUseCase: ObserveEventsUseCase by inject(ObserveEventsUseCase::class.java)
  private val observeCompanionConnectionUseCase:
    ObserveCompanionConnectionUseCase by inject(ObserveCompanionConnectionUseCase::class.java)
  private val sendMessageToCompanionUseCase:
    SendMessageToCompanionUseCase by inject(SendMessageToCompanionUseCase::class.java)
  private val sendRemoveFileEventUseCase:
    SendRemoveFileEventUseCase by inject(SendRemoveFileEventUseCase::class.java)
  private val scannerUtils: ScannerUtils by inject(ScannerUtils::class.java)

  internal val _connectionInfoLiveData = MutableLiveData<ConnectionStatus>()
  private val _imageCreatedLiveData = SingleLiveEvent<String>()
  private val _uploadProgressLiveData = SingleLiveEvent<List<UploadProgress>>()
  private val _finishProcessLiveData = SingleLiveEvent<Status>()
  private val _infoEventLiveData = SingleLiveEvent<InfoEvent>()
  /**
   * Keyed by page path, so repeated progress reports for one page overwrite each other. The
   * skip-list map keeps entries sorted by path, giving the posted list a stable order, and it
   * tolerates writes from several background coroutines.
   */
  private var currentUpload = ConcurrentSkipListMap<String, UploadProgress>()

  override var isImageServiceBound = false
  /**
   * Set by onFinish and cleared when Status.Finish is posted, so each onFinish leads to at most
   * one finish emission.
   */
  private var isLastPage = false
  override var uriToConnect: Uri? = null

  override val connectionInfoLiveData: LiveData<ConnectionStatus>
    get() = _connectionInfoLiveData

  override val imageCreatedLiveData: LiveData<String>
    get() = _imageCreatedLiveData

  override val uploadProgressLiveData: LiveData<List<UploadProgress>>
    get() = _uploadProgressLiveData

  override val finishProcessLiveData: LiveData<Status>
    get() = _finishProcessLiveData

  override val infoEventLiveData: LiveData<InfoEvent>
    get() = _infoEventLiveData

  /**
   * Subscriptions start only after the companion modules have been loaded with this address and
   * these params.
   */
  override fun init(webSocketAddress: String, uploadParams: UploadParams) {
    moduleUtils.loadCompanionModules(webSocketAddress, uploadParams, viewModelScope)
    subscribeToMessages()
  }

  private fun subscribeToMessages() {
    viewModelScope.launch(Dispatchers.IO) {
      // Values are posted rather than set because collection runs on the IO dispatcher.
      observeCompanionConnectionUseCase.execute().collect { status ->
        _connectionInfoLiveData.postValue(status)
      }
    }
    executeBackground(scope = viewModelScope) {
      observeEventsUseCase.execute().collect { receive ->
        when (receive.eventType) {
          EventToReceiveType.WEB_INFO -> {
            // WEB_INFO events are expected to carry a WebInfoPayload; any other payload type makes
            // this cast throw inside the collector.
            val infoEvent = InfoEvent.WebInfo(receive.data as WebInfoPayload)
            postReceivedEvent(infoEvent)
          }
          EventToReceiveType.FINISH -> postReceivedEvent(InfoEvent.Finish)
          EventToReceiveType.FINISH_WITH_ERROR -> postReceivedEvent(InfoEvent.FinishWithError)
          // REMOVE_FILE and UNKNOWN events are ignored.
          EventToReceiveType.REMOVE_FILE -> Unit
          EventToReceiveType.UNKNOWN -> Unit
        }
      }
    }
  }

  // Post Methods
  @VisibleForTesting
  fun postReceivedEvent(infoEvent: InfoEvent) {
    _infoEventLiveData.postValue(infoEvent)
  }

  override fun sendMessage(message: String) {
    viewModelScope.launch(Dispatchers.IO) {
      sendMessageToCompanionUseCase.execute(message)
    }
  }

  override fun onImageCreated(path: String) {
    _imageCreatedLiveData.postValue(path)
  }

  override fun onUploadProgressReceived(uploadProgress: UploadProgress) {
    executeBackground(scope = viewModelScope) {
      currentUpload[uploadProgress.path] = uploadProgress

      // For example, with page A at 40 and page B at 100, only A is posted. Completed pages stay
      // in the map so the last-page check can still see them.
      _uploadProgressLiveData.postValue(currentUpload.values.toList().filter { it.progress < 100 })
      if (uploadProgress.progress >= 100)
        onUploadCompleted(uploadProgress.path)
    }
  }

  private fun onUploadCompleted(path: String) {
    removeUploadFromStorage(path)
    // Locked so that two uploads completing at once cannot both pass the check and post Finish
    // twice.
    synchronized(this) {
      // For example, if the last page is flagged and the pages stand at 100, 100 and one marked
      // failed, Finish is posted. If one page is still at 60, nothing is posted until that page
      // completes.
      if (isLastPage && currentUpload.values.all { it.progress >= 100 || it.failed == true }) {
        isLastPage = false
        _finishProcessLiveData.postValue(Status.Finish)
      }
    }
  }

  override fun removeImageUpload(path: String) {
    executeBackground(scope = viewModelScope) {
      sendRemoveFileEventUseCase.execute(path)
      // Unlike completion, removal drops the entry, so the page no longer counts in the finish
      // check.
      currentUpload.remove(path)

      _uploadProgressLiveData.postValue(currentUpload.values.toList().filter { it.progress < 100 })
      removeUploadFromStorage(path)
    }
  }

  override fun onFinish(path: String) {
    // The final page path is published like any other created image before the last-page flag is
    // raised.
    _imageCreatedLiveData.postValue(path)
    isLastPage = true
  }

  private fun removeUploadFromStorage(path: String) {
    scannerUtils.deleteScannerPage(path)
  }

  override fun onCleared() {
    super.onCleared()
    moduleUtils.clearCompanionModules()
  }
}
