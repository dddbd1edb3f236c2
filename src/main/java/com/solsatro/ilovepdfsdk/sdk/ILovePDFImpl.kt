/*
 * Implements the SDK interface by routing each call to a handler. Most tool methods pass a fixed
 * Tool constant and the caller's params to the injected TaskExecutor through one private helper.
 * The PDF-to-PDF/A call instead builds a TaskFlowExecutor from the injected repository and
 * download manager, and uploads go straight to the upload manager. Dependencies come from Koin and
 * are resolved lazily on first access, so the Koin graph must be running before any method is
 * called. Every method returns a Flow of progress or results rather than a single final value.
 */
package com.solsatro.ilovepdfsdk.sdk

import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskFlowExecutor
import com.solsatro.ilovepdfsdk.domain.utils.DownloadManager
import com.solsatro.ilovepdfsdk.domain.utils.UploadManager
import com.solsatro.ilovepdfsdk.domain.utils.UploadResult
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.CompressParams
import com.solsatro.ilovepdfsdk.params.ConvertImageParams
import com.solsatro.ilovepdfsdk.params.File
import com.solsatro.ilovepdfsdk.params.ImageToPdfParams
import com.solsatro.ilovepdfsdk.params.NumberPagesParams
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.PdfToImageParams
import com.solsatro.ilovepdfsdk.params.PdfToOfficeParams
import com.solsatro.ilovepdfsdk.params.PdfToPdfAParams
import com.solsatro.ilovepdfsdk.params.ProtectParams
import com.solsatro.ilovepdfsdk.params.ResizeImageParams
import com.solsatro.ilovepdfsdk.params.SplitParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.solsatro.ilovepdfsdk.params.Tool
import com.solsatro.ilovepdfsdk.params.WatermarkParams
import com.solsatro.ilovepdfsdk.sdk.di.ILovePDFKoinComponent
import com.solsatro.ilovepdfsdk.sdk.executor.TaskExecutor

import kotlinx.coroutines.flow.Flow

import org.koin.core.component.inject

/**
 * Internal, so code outside the module reaches it only through ILovePdfSDK. The inject delegates
 * below need this class to be a Koin component, which it gets through ILovePDFKoinComponent.
 */
internal class ILovePDFImpl : ILovePdfSDK, ILovePDFKoinComponent {

    /**
     * Used by every tool method except pdfToPdfA, through findTaskByToolAndExecute.
     */
    private val executor: TaskExecutor by inject()
    private val uploadManager: UploadManager by inject()
    /**
     * The repository and downloadManager are read only by pdfToPdfA, which hands them to a new
     * TaskFlowExecutor.
     */
    private val repository: ILovePDFRepository by inject()
    private val downloadManager: DownloadManager by inject()

    override suspend fun compress(params: CompressParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.COMPRESS, params)

    override suspend fun merge(params: BasicParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.MERGE, params)

    override suspend fun imageToPdf(params: ImageToPdfParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.IMAGE_TO_PDF, params)

    override suspend fun pdfToImage(params: PdfToImageParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.PDF_TO_IMAGE, params)

    override suspend fun pdfToOffice(params: PdfToOfficeParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.PDF_TO_OFFICE, params)

    override suspend fun officeToPdf(params: BasicParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.OFFICE_TO_PDF, params)

    override suspend fun numberPages(params: NumberPagesParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.NUMBER_PAGES, params)

    override suspend fun unlockPdf(params: BasicParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.UNLOCK_PDF, params)

    override suspend fun protectPdf(params: ProtectParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.PROTECT_PDF, params)

    override suspend fun watermark(params: WatermarkParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.WATERMARK, params)

    override suspend fun rotate(params: BasicParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.ROTATE, params)

    override suspend fun split(params: SplitParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.SPLIT, params)

    override suspend fun compressImage(params: BasicParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.COMPRESS_IMAGE, params)

    override suspend fun convertImage(params: ConvertImageParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.CONVERT_IMAGE, params)

    override suspend fun resizeImage(params: ResizeImageParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.RESIZE_IMAGE, params)

    override suspend fun repairPdf(params: BasicParams): Flow<TaskResult> =
        findTaskByToolAndExecute(Tool.REPAIR_PDF, params)

    /**
     * Skips the shared executor. A new TaskFlowExecutor instance is created on each call around
     * the same injected repository and download manager.
     */
    override suspend fun pdfToPdfA(params: PdfToPdfAParams): Flow<TaskResult> =
        TaskFlowExecutor(repository, downloadManager).execute(
            Tool.PDF_TO_PDF_A,
            params
        )

    /**
     * The interface takes url before taskId, but uploadFiles receives taskId first and then url.
     * The single path is wrapped as a one-element File list.
     */
    override suspend fun uploadFile(url: String, taskId: String, filePath: String): Flow<UploadResult<String>> =
        uploadManager.uploadFiles(
            taskId,
            url,
            listOf(File(filePath))
        )

    /**
     * Single funnel for the sixteen tool methods above. Params is typed as the supertype, so each
     * tool-specific params class passes through unchanged, and the Tool constant selects the
     * operation.
     */
    private suspend fun findTaskByToolAndExecute(tool: Tool, params: Params): Flow<TaskResult> =
        executor.executeTask(tool, params)
}
