/*
 * Runs local PDF tools and PDF creation, first making sure the PDF SDK is initialized on each
 * call. executeTool picks a registered task for the requested tool and returns that task's flow of
 * results. Initialization failures, unknown tools and thrown errors all become a flow that emits
 * one TaskResult.Error. createPdf reports every failure as false instead of throwing.
 */
package com.android.ilovepdf.presentation.tools.local

import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.local.task.LocalToolTask
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfTask
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class PsPdfKitLocalToolManager(
    private val localTasks: List<LocalToolTask>,
    private val createPdfTask: CreatePdfTask,
    private val pdfSdkInitializer: PdfSdkInitializer
) : LocalToolManager {

    override suspend fun executeTool(tool: Tools, params: Params): Flow<TaskResult> {
        val initResult = pdfSdkInitializer.ensureInitialized()
        if (initResult.isFailure) {
            return flow {
                emit(
                    TaskResult.Error(
                        createPdfSdkInitializationException(initResult.exceptionOrNull())
                    )
                )
            }
        }

        // The match compares runtime classes, so any tool instance of the same class matches, and
        // the first such task in list order wins.
        val task = localTasks.firstOrNull { tool::class.java == it.type::class.java }

        if (task != null) {
            // This try covers only errors thrown while executeTask builds the flow; errors raised
            // during collection go to the catch operator below.
            return try {
                task.executeTask(params)
                    .catch {
                        // Upstream errors are emitted after a 500 ms pause, and only the message
                        // is kept, so the original exception type is lost.
                        delay(500)
                        emit(TaskResult.Error(Exception(it.message)))
                    }
            } catch (e: LinkageError) {
                flow {
                    emit(TaskResult.Error(RuntimeException(e)))
                }
            } catch (e: Exception) {
                flow {
                    emit(TaskResult.Error(e))
                }
            }
        }

        return flow {
            emit(TaskResult.Error(Exception("Tool not found")))
        }
    }

    override suspend fun createPdf(params: CreatePdfParams): Boolean {
        val initResult = pdfSdkInitializer.ensureInitialized()
        // If initialization fails, creation is never attempted.
        if (initResult.isFailure) {
            return false
        }
        return try {
            createPdfTask.createPdf(params)
        } catch (_: LinkageError) {
            false
        } catch (_: Exception) {
            false
        }
    }

    // Reuses the cause when it is already an Exception, otherwise wraps it.
    private fun createPdfSdkInitializationException(cause: Throwable?): Exception {
        return (cause as? Exception) ?: Exception("PDF SDK initialization failed", cause)
    }
}
