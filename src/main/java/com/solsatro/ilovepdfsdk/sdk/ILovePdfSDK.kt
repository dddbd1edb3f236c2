package com.solsatro.ilovepdfsdk.sdk

import com.solsatro.ilovepdfsdk.domain.utils.UploadResult
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.CompressParams
import com.solsatro.ilovepdfsdk.params.ConvertImageParams
import com.solsatro.ilovepdfsdk.params.ImageToPdfParams
import com.solsatro.ilovepdfsdk.params.NumberPagesParams
import com.solsatro.ilovepdfsdk.params.PdfToImageParams
import com.solsatro.ilovepdfsdk.params.PdfToOfficeParams
import com.solsatro.ilovepdfsdk.params.PdfToPdfAParams
import com.solsatro.ilovepdfsdk.params.ProtectParams
import com.solsatro.ilovepdfsdk.params.ResizeImageParams
import com.solsatro.ilovepdfsdk.params.SplitParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.solsatro.ilovepdfsdk.params.WatermarkParams

import kotlinx.coroutines.flow.Flow

/**
 * Public entry point of the SDK. Every operation is a suspend function that returns a Flow, so
 * callers collect TaskResult emissions rather than getting a single return value. Each method's
 * params type limits which options its tool accepts, and several tools share BasicParams.
 * uploadFile differs from the rest: it sends one local file path to the given url and task id, and
 * emits UploadResult<String> values.
 */
interface ILovePdfSDK {

    /** Compress a PDF document */
    suspend fun compress(params: CompressParams): Flow<TaskResult>

    /** Merge multiple PDFs to a single document */
    suspend fun merge(params: BasicParams): Flow<TaskResult>

    /** Convert image files to a PDF document */
    suspend fun imageToPdf(params: ImageToPdfParams): Flow<TaskResult>

    /** Convert PDF pages to image files */
    suspend fun pdfToImage(params: PdfToImageParams): Flow<TaskResult>

    /** Convert a PDF document to an Office document */
    suspend fun pdfToOffice(params: PdfToOfficeParams): Flow<TaskResult>

    /** Convert an Office document to PDF */
    suspend fun officeToPdf(params: BasicParams): Flow<TaskResult>

    /** Add page numbers to a PDF document */
    suspend fun numberPages(params: NumberPagesParams): Flow<TaskResult>

    /** Unlock an encrypted PDF document */
    suspend fun unlockPdf(params: BasicParams): Flow<TaskResult>

    /** Protect (encrypt) a PDF document */
    suspend fun protectPdf(params: ProtectParams): Flow<TaskResult>

    /** Apply a watermark to a PDF document */
    suspend fun watermark(params: WatermarkParams): Flow<TaskResult>

    /** Rotate the pages of a PDF document */
    suspend fun rotate(params: BasicParams): Flow<TaskResult>

    /** Split a PDF document */
    suspend fun split(params: SplitParams): Flow<TaskResult>

    /** Compress images */
    suspend fun compressImage(params: BasicParams): Flow<TaskResult>

    /** Convert an image file to another format */
    suspend fun convertImage(params: ConvertImageParams): Flow<TaskResult>

    /** Resize an image file */
    suspend fun resizeImage(params: ResizeImageParams): Flow<TaskResult>

    /** Repair a PDF document */
    suspend fun repairPdf(params: BasicParams): Flow<TaskResult>

    /** Convert a Pdf file in PDF/A format */
    suspend fun pdfToPdfA(params: PdfToPdfAParams): Flow<TaskResult>

    /** Upload a file to an specific task/server */
    suspend fun uploadFile(
        url: String,
        taskId: String,
        filePath: String
    ): Flow<UploadResult<String>>
}
