/*
 * Registers the processing tasks and the upload manager in Koin as factories, so every request
 * builds fresh objects. The ILovePDFRepository and DownloadManager they receive are resolved from
 * the container. Both are singles there, so all the fresh instances still share one repository and
 * one download manager.
 */
package com.solsatro.ilovepdfsdk.domain.di

import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.tasks.CompressTask
import com.solsatro.ilovepdfsdk.domain.tasks.ImageToPdfTask
import com.solsatro.ilovepdfsdk.domain.tasks.MergeTask
import com.solsatro.ilovepdfsdk.domain.tasks.NumberPagesTask
import com.solsatro.ilovepdfsdk.domain.tasks.OfficeToPdfTask
import com.solsatro.ilovepdfsdk.domain.tasks.PdfToImageTask
import com.solsatro.ilovepdfsdk.domain.tasks.PdfToOfficeTask
import com.solsatro.ilovepdfsdk.domain.tasks.ProtectTask
import com.solsatro.ilovepdfsdk.domain.tasks.RotateTask
import com.solsatro.ilovepdfsdk.domain.tasks.SplitTask
import com.solsatro.ilovepdfsdk.domain.tasks.UnlockTask
import com.solsatro.ilovepdfsdk.domain.tasks.WaterMarkTask
import com.solsatro.ilovepdfsdk.domain.usecases.Task
import com.solsatro.ilovepdfsdk.domain.utils.DownloadManager
import com.solsatro.ilovepdfsdk.domain.utils.UploadManager
import org.koin.dsl.module

/**
 * Koin module for task and utility dependencies.
 *
 * This module provides dependencies for task classes and related utilities.
 */
internal fun getTasksModule() = module {
    // Each get<List<Task>>() call creates a new list of twelve new task objects. A caller that
    // resolves the list twice gets distinct task instances each time.
    factory<List<Task>> {
        getTasks(
            get<ILovePDFRepository>(),
            get<DownloadManager>()
        )
    }

    factory<UploadManager> {
        provideUploadManager(
            iLovePDFRepository = get<ILovePDFRepository>()
        )
    }
}

/**
 * Every task takes the same two constructor arguments, in the same order: the repository first,
 * then the download manager.
 */
private fun getTasks(
    iLovePDFRepository: ILovePDFRepository,
    downloadManager: DownloadManager
): List<Task> {
    val compressTask = CompressTask(iLovePDFRepository, downloadManager)
    val mergeTask = MergeTask(iLovePDFRepository, downloadManager)
    val imageToPdfTask = ImageToPdfTask(iLovePDFRepository, downloadManager)
    val pdfToImageTask = PdfToImageTask(iLovePDFRepository, downloadManager)
    val pdfToOfficeTask = PdfToOfficeTask(iLovePDFRepository, downloadManager)
    val officeToPdfTask = OfficeToPdfTask(iLovePDFRepository, downloadManager)
    val numberPagesTask = NumberPagesTask(iLovePDFRepository, downloadManager)
    val unlockTask = UnlockTask(iLovePDFRepository, downloadManager)
    val protectTask = ProtectTask(iLovePDFRepository, downloadManager)
    val waterMarkTask = WaterMarkTask(iLovePDFRepository, downloadManager)
    val rotateTask = RotateTask(iLovePDFRepository, downloadManager)
    val splitTask = SplitTask(iLovePDFRepository, downloadManager)

    // The returned list keeps this order, so consumers iterating it see the compress task first
    // and the split task last.
    return listOf(
        compressTask,
        mergeTask,
        imageToPdfTask,
        pdfToImageTask,
        pdfToOfficeTask,
        officeToPdfTask,
        numberPagesTask,
        unlockTask,
        protectTask,
        waterMarkTask,
        rotateTask,
        splitTask
    )
}

/**
 * Each resolution gets its own UploadManager object, while the repository inside it is the shared
 * single.
 */
private fun provideUploadManager(
    iLovePDFRepository: ILovePDFRepository
): UploadManager {
    return UploadManager(
        iLovePDFRepository
    )
}
