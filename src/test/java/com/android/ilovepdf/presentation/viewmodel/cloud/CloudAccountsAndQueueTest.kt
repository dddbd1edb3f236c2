/*
 * Runs cloud-account and upload-queue code from the Application's Koin with no cloud service
 * reachable. The first test reads the cloud types under the built-in remote config, then installs
 * a pro_cloud_strategy default in which google is active on ANDROID, dropbox on ALL and one_drive
 * on IOS only, adds a device Google account, connects it through the picker's events and opens it.
 * The second runs an upload with no signed-in account, then checks the queue's order and removal
 * on Room.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import android.os.Looper
import com.android.ilovepdf.presentation.viewmodel.await
import androidx.lifecycle.LiveData
import com.android.common.models.CloudType
import com.android.domain.CloudQueueManager
import com.android.domain.models.CloudQueue
import com.android.domain.models.QueueStatus
import com.android.domain.usecases.cloud.UploadFileToCloudUseCase
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudTypePickerViewModel.Action
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudTypePickerViewModel.Event
import android.accounts.Account
import android.accounts.AccountManager
import com.android.common.models.Result
import com.android.ilovepdf.ui.model.ListMode
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Listing and selecting cloud accounts (CloudTypePickerViewModelImpl over CloudStorageFetcherImpl, the remote config's
 * cloud strategy and LocalCloudManagerImpl) and the upload queue (UploadFileToCloudUseCase and CloudQueueManagerImpl
 * on Room), from the Application's Koin with no cloud service reachable.
 */
@RunWith(RobolectricTestRunner::class)
class CloudAccountsAndQueueTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theDefaultConfigOffersEveryCloud_andAConnectedDriveAccountIsListedAndOpened() {
        val defaults = GlobalContext.get().get<CloudTypePickerViewModel>()
        defaults.onEvent(Event.GetLoggedInAccounts)
        // Under the built-in defaults all four cloud types are listed, in this order.
        assertEquals(listOf(CloudType.Drive, CloudType.Dropbox, CloudType.OneDrive, CloudType.SharePoint), defaults.stateLiveData.await { it.data.isNotEmpty() }.data.map { it.cloudType })

        // what the remote config serves: Google and Dropbox on Android
        val config = GlobalContext.get().get<FirebaseRemoteConfig>()
        // Only entries active on ANDROID or ALL are offered, which is why the later listing has
        // Drive and Dropbox but not OneDrive.
        config.setDefaultsAsync(mapOf("pro_cloud_strategy" to """{"global_premium":"","clouds":[
            {"cloud":"google","minVersion":{"android":"1","ios":"1"},"active":"ANDROID"},
            {"cloud":"dropbox","minVersion":{"android":"1","ios":"1"},"active":"ALL"},
            {"cloud":"one_drive","minVersion":{"android":"1","ios":"1"},"active":"IOS"}]}"""))
        // setDefaultsAsync finishes later; this polls up to 200 x 25 ms, about 5 s, idling the
        // main looper until the JSON is readable.
        repeat(200) { if ("dropbox" !in config.getString("pro_cloud_strategy")) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
        // the device's Google account, signed in through the Drive login flow
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(Account("ann@example.com", "com.google"))

        val vm = GlobalContext.get().get<CloudTypePickerViewModel>()
        vm.onEvent(Event.OnAddAccountClick(CloudType.Drive))
        assertEquals(Action.OpenDriveLoginFlow, vm.actionLiveData.await())
        // The account is stored asynchronously, so the test pauses before asking for the logged-in
        // accounts again.
        vm.onEvent(Event.AddAccount("Ann", "ann@example.com", "https://avatar.example/ann.png"))
        Thread.sleep(300)
        vm.onEvent(Event.GetLoggedInAccounts)
        val sections = vm.stateLiveData.await { it.data.isNotEmpty() }.data
        assertEquals(listOf(CloudType.Drive, CloudType.Dropbox), sections.map { it.cloudType })
        val ann = sections[0].accounts.single()
        assertEquals("Ann" to "ann@example.com", ann.name to ann.email)

        // selecting asks Google for a token, which can't be had here (no Play services); the account still opens
        vm.onEvent(Event.OnAccountClick(ann))
        // The check skips the earlier OpenDriveLoginFlow action still held by the LiveData.
        val open = vm.actionLiveData.await { it is Action.OpenCloudAccount } as Action.OpenCloudAccount
        assertEquals(ListMode.Picker to "ann@example.com", open.listMode to open.accountId)
    }

    @Test
    fun anUploadIsQueuedAndMarkedFailedWhenTheAccountIsNotSignedIn() = runBlocking(Dispatchers.IO) {
        GlobalContext.get().get<ModuleUtils>().loadCloudModules(CloudType.Dropbox)
        val result = GlobalContext.get().get<UploadFileToCloudUseCase>()
            .execute(UploadFileToCloudUseCase.Params(null, "/out/x.pdf", CloudType.Dropbox, "x.pdf", "dbid:1"))
        // The result is printed on failure to show which error came back.
        assertTrue("$result", result is Result.Error)
        val queue = GlobalContext.get().get<CloudQueueManager>()
        // The failed upload stays in the queue as one entry, marked ERROR.
        val queued = queue.getCloudQueue().single() as CloudQueue.UploadFile
        assertEquals(QueueStatus.ERROR to "/out/x.pdf", queued.status to queued.localFilePath)

        // an overwrite queued later comes first; each kind is removed by its own key
        val update = CloudQueue.UpdateFile(CloudType.Dropbox, "id:9", "y.pdf", "/out/y.pdf", null, "dbid:1", QueueStatus.WORKING, queued.date + 1)
        // One millisecond later than the upload, so it sorts first.
        queue.storeToCloudQueue(update)
        assertEquals(listOf("y.pdf", "x.pdf"), queue.getCloudQueue().map { (it as? CloudQueue.UpdateFile)?.fileName ?: (it as CloudQueue.UploadFile).fileName })
        queue.removeFromQueue(queued)
        // Removing the upload by its key leaves only the overwrite.
        assertEquals(listOf<CloudQueue>(update), queue.getCloudQueue())
    }
}
