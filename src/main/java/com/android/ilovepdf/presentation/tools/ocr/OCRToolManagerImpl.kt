/*
 * Runs OCR jobs and turns their events into one flow of TaskResult values. performOCR picks a path
 * by mode: text extraction stores each page's text as it arrives, then writes all texts into a
 * .txt file in the processed-files directory; PDF generation forwards progress and download paths
 * from the generation task. Extraction maps a PasswordNeededException to PasswordNeeded carrying
 * the original params, so the caller can retry with the same request.
 */
package com.android.ilovepdf.presentation.tools.ocr

import com.android.data.utils.FileNameUtil
import com.android.domain.PathsProvider
import com.android.domain.usecases.StoreOCRUseCase
import com.solsatro.ilovepdfsdk.exception.PasswordNeededException
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OCRToolManagerImpl(
    private val extractTextTask: ExtractTextTask,
    private val generatePDFWithOCRTask: GeneratePDFWithOCRTask,
    private val storeOCRUseCase: StoreOCRUseCase,
    private val fileNameUtil: com.android.data.utils.FileNameUtil,
    private val pathsProvider: PathsProvider,
) : OCRToolManager {
  override suspend fun performOCR(params: OCRToolInternalParams): Flow<TaskResult> {
    return when (params.ocrMode) {
      OCRToolInternalParams.OCRMode.EXTRACT_TEXT -> performTextExtraction(params)
      OCRToolInternalParams.OCRMode.GENERATE_PDF ->
          generatePDFWithOCR(
              params.filePaths,
              params.languages,
              params.downloadPath,
              params.merge,
              params.outputFilename,
          )
    }
  }

  private suspend fun performTextExtraction(params: OCRToolInternalParams): Flow<TaskResult> {
    return flow {
          val filePaths = params.filePaths
          // Maps each file path to its password, dropping entries with no path; if a path appears
          // twice, toMap keeps the later password.
          val availablePasswords =
              params.files.orEmpty().mapNotNull { fileParam -> fileParam.path?.let { it to fileParam.password } }.toMap()

          emit(TaskResult.TaskStatus(Status.PROCESSING))
          // Events are handled one at a time in arrival order; an Error event is thrown so that
          // the catch below turns it into TaskResult.Error, and nothing after it, including
          // TaskFinished, is emitted.
          extractTextTask.extractText(filePaths, availablePasswords).collect { event ->
            when (event) {
              is ExtractTextTask.ExtractTexEvent.PageCompleted ->
                  onPageCompleted(event.path, event.text)
              is ExtractTextTask.ExtractTexEvent.Progress ->
                  emit(TaskResult.TaskProgress(event.progress))
              is ExtractTextTask.ExtractTexEvent.ExtractionCompleted -> {
                // The texts are only written once extraction reports completion, so the file holds
                // every page's text in the order the task supplied them.
                val extractedTextFilePath =
                    writeExtractedTextOnFile(filePaths, event.texts)
                emit(TaskResult.DownloadedPath(extractedTextFilePath))
                delay(500)
              }
              is ExtractTextTask.ExtractTexEvent.Error ->
                  throw IllegalStateException("Text extraction failed")
            }
          }
          emit(TaskResult.TaskFinished)
        }
        .catch { exception ->
          when (exception) {
            is PasswordNeededException ->
                emit(TaskResult.PasswordNeeded(params))
            is Exception -> emit(TaskResult.Error(exception))
            else -> emit(TaskResult.Error(RuntimeException(exception)))
          }
        }
  }

  /**
   * withContext does not return until the launched child finishes, so each page's text is stored
   * before the next event is collected.
   */
  private suspend fun onPageCompleted(path: String, text: String) =
      withContext(Dispatchers.IO) {
        launch {
          storeOCRUseCase.execute(path, text)
        }
      }

  /**
   * Creates the processed-files directory if needed and writes each text followed by a line break,
   * returning the path of the written file.
   */
  private fun writeExtractedTextOnFile(paths: List<String>, texts: List<String>): String {
    val sysDirectory = File(pathsProvider.getProcessedFilesPath())
    sysDirectory.mkdirs()

    val fileName = getExtractedTextFileName(paths)
    val extractedTextFile =
        fileNameUtil.getFileWithRightName(File(sysDirectory, fileName))

    extractedTextFile.bufferedWriter().use { out ->
      for (text in texts) {
        out.write(text)
        out.newLine()
      }
    }
    return extractedTextFile.path
  }

  private fun generatePDFWithOCR(
      paths: List<String>,
      languages: List<String>,
      downloadPath: String?,
      merge: Boolean,
      outputFileName: String?,
  ): Flow<TaskResult> {
    return flow {
      // An OnError event does not stop collection; the last reported exception is kept and, once
      // the task's flow ends, onCompletion emits Error in place of TaskFinished.
      var processException: Exception? = null
      generatePDFWithOCRTask
          .generatePDFsWithOCR(paths, languages, downloadPath, merge, outputFileName)
          .onCompletion {
            processException?.let { exception -> emit(TaskResult.Error(exception)) }
                ?: emit(TaskResult.TaskFinished)
          }
          .collect { event ->
            when (event) {
              is GeneratePDFWithOCRTask.Event.Progress ->
                  emit(TaskResult.TaskProgress(event.progress))
              is GeneratePDFWithOCRTask.Event.OnError -> processException = event.exception
              is GeneratePDFWithOCRTask.Event.Completed ->
                  emit(TaskResult.DownloadedPath(event.downloadPath))
            }
          }
    }
  }

  /**
   * Zero paths give "empty_text.txt", one path such as "/docs/report.pdf" gives
   * "report-extracted-text.txt", and two or more give "multiple_extracted_text.txt".
   */
  private fun getExtractedTextFileName(paths: List<String>): String {
    val files = paths.map { File(it) }
    return try {
      when {
        files.isEmpty() -> "empty_text.txt"
        files.size == 1 -> files[0].nameWithoutExtension + "-extracted-text.txt"
        else -> "multiple_extracted_text.txt"
      }
    } catch (exception: Exception) {
      "extracted_text.txt"
    }
  }
}
