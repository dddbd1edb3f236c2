/*
 * Runs IndexFilesWorker and RecentFilesWorker directly on files written under Robolectric's
 * external storage, then reads their results through the app's FilesQueryViewModel search and
 * GetRecentFilesUseCase. run builds WorkerParameters by hand, lets WorkManager's default
 * reflection fallback create the worker, and awaits doWork. search and until move the main
 * looper's clock on while they poll, because the search answer is posted there after a delay. Koin
 * comes from the Application and is stopped after each test.
 */
package com.android.ilovepdf.service

import android.content.Context
import android.os.Environment
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.common.util.concurrent.Futures
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import com.android.domain.models.DomainResult
import com.android.domain.usecases.GetRecentFilesUseCase
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.FilesQueryViewModel
import java.io.File
import kotlinx.coroutines.flow.first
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
 * The search index worker (then search over its index) and the recent-files worker, run by the real WorkManager
 * made by WorkManager's default factory and run as WorkManager runs them (work-testing is not on the class path).
 */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Root folder for the files that file writes, unless another folder is given.
     */
    private val root = Environment.getExternalStorageDirectory()

    @After
    fun tearDown() = stopKoin()

    /**
     * Creates the parent folders, writes the path as content and sets the modification time; the
     * recent-files test uses that time to order its results.
     */
    private fun file(path: String, modified: Long = System.currentTimeMillis(), under: File = root) =
        File(under, path).apply { parentFile!!.mkdirs(); writeText(path); setLastModified(modified) }

    /**
     * Polls for up to 10 seconds of wall time and returns the first non-null value; each round
     * moves the main looper's clock on by 100 ms.
     */
    private fun <T> until(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the search waits 500 ms on the main clock
            value()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Makes the worker with WorkManager's default factory and runs it, as WorkManager does. */
    private fun run(worker: Class<out CoroutineWorker>): ListenableWorker.Result {
        // One thread serves as both the background executor and the task executor, and it is shut
        // down once doWork returns.
        val executor = Executors.newSingleThreadExecutor()
        // the app sets no WorkerFactory of its own: WorkManager's default one makes the worker by reflection
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? = null
        }
        // Random id, empty input, no tags, attempt count and generation 0; progress and foreground
        // updates complete at once and do nothing.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor), factory,
            { _, _, _ -> Futures.immediateVoidFuture() }, { _, _, _ -> Futures.immediateVoidFuture() }
        )
        // Because the factory returns null, the worker is made from its class name.
        val instance = factory.createWorkerWithDefaultFallback(app, worker.name, params)
        // doWork is called straight from runBlocking, so the result comes back with no scheduling
        // or constraints.
        return runBlocking { (instance as CoroutineWorker).doWork() }.also { executor.shutdown() }
    }

    private fun search(text: String): List<String> {
        // A new view model is used for each search, so no earlier query state carries over.
        val vm = GlobalContext.get().get<FilesQueryViewModel>()
        var result: ResultModel<List<FileModel>>? = null
        vm.filesLiveData.observeForever(Observer { result = it })
        shadowOf(Looper.getMainLooper()).idle() // the screen observes before the user types
        vm.onTextChanged(text)
        // Waits for a Success and returns the file names sorted, so the comparison ignores the
        // order of the results.
        return until("search $text") { (result as? ResultModel.Success)?.data?.map { it.name }?.sorted() }
    }

    @Test
    fun indexWorkerFillsTheSearchIndex() {
        // Only report-2024.pdf and report-old.docx are expected back: the .xyz file, the hidden
        // folder and Android/data are left out, while a file three folders deep is found.
        file("Docs/report-2024.pdf"); file("Docs/deep/a/report-old.docx"); file("Docs/report.xyz")
        file(".hidden/report-secret.pdf"); file("Android/data/other.app/report-app.pdf")

        assertEquals(ListenableWorker.Result.success(), run(IndexFilesWorker::class.java))

        assertEquals(listOf("report-2024.pdf", "report-old.docx"), search("report"))
        assertEquals(emptyList<String>(), search("r")) // under two characters no search runs
    }

    @Test
    fun recentFilesWorkerStoresTheNewestAcceptedFilesAndSignals() {
        val now = System.currentTimeMillis()
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        // old.pdf is a minute older than new.jpg; skip.xyz, .hidden.pdf and nested/inner.pdf are
        // expected to be left out, so the stored list is two entries, newest first.
        file("old.pdf", now - 60_000, downloads); file("new.jpg", now, documents); file("skip.xyz", now, downloads)
        file(".hidden.pdf", now, downloads); file("nested/inner.pdf", now, downloads)

        assertEquals(ListenableWorker.Result.success(), run(RecentFilesWorker::class.java))

        val recent = runBlocking { GlobalContext.get().get<GetRecentFilesUseCase>().execute().first() }
        assertEquals(listOf("new.jpg", "old.pdf"), (recent as DomainResult.Success).data.map { it.name })
        // The worker reports that it is done with a FINISH_ACTION broadcast.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == RecentFilesWorker.FINISH_ACTION })
    }
}
