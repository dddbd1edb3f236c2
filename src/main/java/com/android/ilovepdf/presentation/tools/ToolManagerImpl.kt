/*
 * Routes a tool request to the executor that performs it and returns a flow of task results.
 * executeTool first makes sure the PDF SDK is initialized. It then stores the params for some
 * tools and picks one of three executors by the Tools subtype: the remote SDK, the local tool
 * manager or the OCR manager. The generic Params is cast to the type that executor expects.
 * Failures while setting up, and failures raised later while the chosen flow runs, both come back
 * as TaskResult.Error, while cancellation is rethrown.
 */
package com.android.ilovepdf.presentation.tools

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.local.LocalToolManager
import com.android.ilovepdf.presentation.tools.ocr.OCRToolInternalParams
import com.android.ilovepdf.presentation.tools.ocr.OCRToolManager
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.StoreToolsParamsInterface
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.CompressParams
import com.solsatro.ilovepdfsdk.params.ConvertImageParams
import com.solsatro.ilovepdfsdk.params.NumberPagesParams
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.PdfToImageParams
import com.solsatro.ilovepdfsdk.params.PdfToOfficeParams
import com.solsatro.ilovepdfsdk.params.PdfToPdfAParams
import com.solsatro.ilovepdfsdk.params.ResizeImageParams
import com.solsatro.ilovepdfsdk.params.SplitMode
import com.solsatro.ilovepdfsdk.params.SplitParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.solsatro.ilovepdfsdk.params.WatermarkParams
import com.solsatro.ilovepdfsdk.sdk.ILovePdfSDK
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Holds no state of its own; every operation delegates to one of the injected collaborators.
 */
class ToolManagerImpl(
    private val iLovePdfSDK: ILovePdfSDK,
    private val localToolManager: LocalToolManager,
    private val ocrToolManager: OCRToolManager,
    private val storeToolsParamsInterface: StoreToolsParamsInterface,
    private val toolsDefaultParams: ToolsDefaultParams,
    private val pdfSdkInitializer: PdfSdkInitializer
) : ToolManager {
    /**
     * Passes straight through to toolsDefaultParams, so the Params subtype returned depends on
     * that class for the given tool.
     */
    override suspend fun getDefaultParams(
        tool: Tools,
        paths: List<FileModel>
    ): Params {
        return toolsDefaultParams.getDefaultParams(
            tool,
            paths
        )
    }

    override suspend fun executeTool(
        tool: Tools,
        params: Params
    ): Flow<TaskResult> {
        // On failure the method returns before storing params or choosing a tool, so nothing is
        // persisted for a call that could not run.
        val initializationResult = pdfSdkInitializer.ensureInitialized()
        if (initializationResult.isFailure) {
            return flow {
                emit(
                    TaskResult.Error(
                        createPdfSdkInitializationException(
                            cause = initializationResult.exceptionOrNull()
                        )
                    )
                )
            }
        }

        // The try covers storing params and building the flow, not collecting it. A params object
        // of the wrong subtype throws ClassCastException at the cast, and the generic handler
        // below turns it into a one-item error flow.
        return try {
            storeParamsTool(
                tool = tool,
                params = params
            )
            val taskFlow = when (tool) {
                is Tools.Compress -> {
                    val compressParams = params as CompressParams
                    iLovePdfSDK.compress(params = compressParams)
                }
                is Tools.PdfToImage -> {
                    val pdfToImageParams = params as PdfToImageParams
                    iLovePdfSDK.pdfToImage(params = pdfToImageParams)
                }
                is Tools.PageNumbers -> {
                    val pageNumbersParams = params as NumberPagesParams
                    iLovePdfSDK.numberPages(params = pageNumbersParams)
                }
                is Tools.Watermark -> {
                    val watermarkParams = params as WatermarkParams
                    iLovePdfSDK.watermark(params = watermarkParams)
                }
                is Tools.PdfToExcel, is Tools.PdfToWord, is Tools.PdfToPowerpoint -> {
                    val pdfToOfficeParams = params as PdfToOfficeParams
                    iLovePdfSDK.pdfToOffice(params = pdfToOfficeParams)
                }
                is Tools.WordToPdf, is Tools.PowerpointToPdf, is Tools.ExcelToPdf -> {
                    val officeToPdfParams = params as BasicParams
                    iLovePdfSDK.officeToPdf(params = officeToPdfParams)
                }
                is Tools.Rotate, is Tools.ImageToPdf, is Tools.Protect, is Tools.Merge, is Tools.RepairPdf, is Tools.CropPdf -> {
                    executeLocalOrRemoteManager(
                        tool = tool,
                        params = params
                    )
                }
                is Tools.CompressImage -> {
                    val compressImageParams = params as BasicParams
                    iLovePdfSDK.compressImage(params = compressImageParams)
                }
                is Tools.ConvertToJpg -> {
                    // ConvertToJpg and ConvertFromJpg both call convertImage, so the conversion
                    // direction has to be carried inside the ConvertImageParams.
                    val convertToJpgParams = params as ConvertImageParams
                    iLovePdfSDK.convertImage(params = convertToJpgParams)
                }
                is Tools.ConvertFromJpg -> {
                    val convertFromJpgParams = params as ConvertImageParams
                    iLovePdfSDK.convertImage(params = convertFromJpgParams)
                }
                is Tools.ResizeImage -> {
                    val resizeImageParams = params as ResizeImageParams
                    iLovePdfSDK.resizeImage(params = resizeImageParams)
                }
                is Tools.Unlock -> {
                    val unlockParams = params as BasicParams
                    iLovePdfSDK.unlockPdf(params = unlockParams)
                }
                is Tools.PdfA -> {
                    val pdfToPdfAParams = params as PdfToPdfAParams
                    iLovePdfSDK.pdfToPdfA(params = pdfToPdfAParams)
                }
                is Tools.OcrPdf, is Tools.Ocr -> {
                    // OCR tools expect the app's own OCRToolInternalParams rather than one of the
                    // SDK params types.
                    executeOCR(params as OCRToolInternalParams)
                }
                is Tools.Split -> {
                    val splitParams = params as SplitParams
                    // Splitting by file size is done remotely; other modes go through the local manager
                    if (splitParams.mode == SplitMode.FILESIZE) {
                        iLovePdfSDK.split(splitParams)
                    } else {
                        executeLocalOrRemoteManager(
                            tool = tool,
                            params = params
                        )
                    }
                }
                else -> {
                    // Any tool not matched above yields a single error result instead of throwing.
                    flow {
                        emit(TaskResult.Error(Exception("Invalid tool")))
                    }
                }
            }
            // catch only sees exceptions from upstream of this point, i.e. from the chosen task
            // flow. After it emits the error the flow completes. Exceptions thrown by the
            // collector itself are not caught here.
            taskFlow.catch { e ->
                // Cancellation must propagate instead of being reported as a task error
                if (e is CancellationException) {
                    throw e
                }
                emit(TaskResult.Error(createTaskException(cause = e)))
            }
        } catch (e: LinkageError) {
            flow { emit(TaskResult.Error(RuntimeException(e))) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            flow { emit(TaskResult.Error(e)) }
        }
    }

    /**
     * Persists params only for Watermark, ImageToPdf, Compress and PageNumbers; every other tool
     * is a no-op. It runs before the cast in executeTool, so params are stored even when the cast
     * then fails.
     */
    private suspend fun storeParamsTool(
        tool: Tools,
        params: Params
    ) {
        when (tool) {
            is Tools.Watermark,
            is Tools.ImageToPdf,
            is Tools.Compress,
            is Tools.PageNumbers -> {
                storeToolsParamsInterface.storeToolManagerParams(
                    tool = tool,
                    params = params
                )
            }

            else -> Unit
        }
    }

    override suspend fun deleteToolParams(tool: Tools) {
        storeToolsParamsInterface.deleteToolParams(tool = tool)
    }

    /**
     * Delegates to localToolManager only and returns its flow unchanged.
     */
    private suspend fun executeLocalOrRemoteManager(
        tool: Tools,
        params: Params
    ): Flow<TaskResult> {
        return localToolManager.executeTool(
            tool = tool,
            params = params
        )
    }

    private suspend fun executeOCR(params: OCRToolInternalParams): Flow<TaskResult> {
        return ocrToolManager.performOCR(params = params)
    }

    /**
     * A cause that is an Exception is returned as is. A null cause or a non-Exception Throwable
     * gets a new Exception with a fixed message, which keeps the original as its cause.
     */
    private fun createPdfSdkInitializationException(cause: Throwable?): Exception {
        return cause as? Exception ?: Exception("PDF SDK initialization failed", cause)
    }

    private fun createTaskException(cause: Throwable): Exception {
        // Exceptions pass through unchanged, and Errors are wrapped in a RuntimeException. For
        // example, an OutOfMemoryError raised in the task flow is emitted as
        // RuntimeException(OutOfMemoryError).
        return cause as? Exception ?: RuntimeException(cause)
    }
}
