/*
 * Opens PDF files through the PSPDFKit loader to answer four questions: a file's page count, which
 * files are password-locked, whether a password opens a file, and how large a file is on disk.
 * Each check that opens a document first asks a PdfSdkInitializer from Koin's global root scope to
 * initialize. If that lookup or initialization fails, the check reports Error or false. The
 * callback variants do their work on the IO dispatcher and deliver the result on Main, while the
 * Boolean checks block the calling thread. Exceptions and LinkageError are turned into Error or
 * false rather than thrown.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.net.Uri
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.exceptions.InvalidPasswordException
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

object PDFDocumentUtils {

    enum class SizeUnit {
        BYTES,
        KB,
        MB
    }

    /**
     * Success carries a value. PasswordNeeded comes only from the page count path, when opening
     * throws InvalidPasswordException. Error covers every other failure.
     */
    sealed class PDFDocumentResult<out T> {
        data class Success<T : Any>(val data: T) : PDFDocumentResult<T>()
        object PasswordNeeded : PDFDocumentResult<Nothing>()
        object Error : PDFDocumentResult<Nothing>()
    }

    fun getDocumentPageCount(
        context: Context,
        path: String,
        password: String?,
        action: (PDFDocumentResult<Int>) -> Unit
    ) {
        // A fresh CoroutineScope is made on each call, so the job is not tied to any caller's
        // lifecycle. The action always runs on Main.
        CoroutineScope(Dispatchers.IO).launch {
            val result = getDocumentPageCount(context, path, password)
            withContext(Dispatchers.Main) {
                action(result)
            }
        }
    }

    private suspend fun getDocumentPageCount(
        context: Context,
        path: String,
        password: String?
    ): PDFDocumentResult<Int> {
        try {
            // Ensure PdfSdkInitializer is ready
            if (!ensurePdfSdkInitialized()) return PDFDocumentResult.Error

            val uri = Uri.fromFile(File(path))
            // Opening the document is the password test. A wrong or missing password throws
            // InvalidPasswordException, which is reported as PasswordNeeded.
            val sdkDoc = PdfDocumentLoader.openDocument(context, uri, password)
            return PDFDocumentResult.Success(sdkDoc.pageCount)
        } catch (_: InvalidPasswordException) {
            return PDFDocumentResult.PasswordNeeded
        } catch (_: LinkageError) {
            return PDFDocumentResult.Error
        } catch (_: Exception) {
            return PDFDocumentResult.Error
        }
    }

    fun getProtectedFiles(
        context: Context,
        paths: List<Pair<String, String?>>,
        action: (PDFDocumentResult<List<String>>) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // Ensure PdfSdkInitializer is ready
            if (!ensurePdfSdkInitialized()) {
                withContext(Dispatchers.Main) {
                    action(PDFDocumentResult.Error)
                }
                return@launch
            }
            val protectedFiles = mutableListOf<String>()
            // The suffix match is case-sensitive, so "a.PDF" is skipped and never reported. The
            // second element of each pair is the password, where null means none.
            val pdfFiles = paths.filter { it.first.endsWith(".pdf") }
            for (pdf in pdfFiles) {
                try {
                    val uri = Uri.fromFile(File(pdf.first))
                    PdfDocumentLoader.openDocument(context, uri, pdf.second)
                } catch (_: InvalidPasswordException) {
                    // A locked file is recorded and the loop goes on. Any other failure ends the
                    // whole scan with Error, and files found so far are dropped.
                    protectedFiles.add(pdf.first)
                } catch (_: LinkageError) {
                    withContext(Dispatchers.Main) {
                        action(PDFDocumentResult.Error)
                    }
                    return@launch
                } catch (_: Exception) {
                    withContext(Dispatchers.Main) {
                        action(PDFDocumentResult.Error)
                    }
                    return@launch
                }
            }
            withContext(Dispatchers.Main) {
                action(PDFDocumentResult.Success(protectedFiles))
            }
        }
    }

    /**
     * InvalidPasswordException is an Exception, so a wrong password lands in the catch and returns
     * false. An unreadable file or an unready SDK also returns false, so false does not tell these
     * cases apart.
     */
    fun documentPasswordIsValid(context: Context, path: String, password: String): Boolean {
        try {
            // Ensure PdfSdkInitializer is ready
            if (!ensurePdfSdkInitializedBlocking()) return false

            val uri = Uri.fromFile(File(path))
            // Try to open the document with the provided password
            PdfDocumentLoader.openDocument(context, uri, password)
            return true
        } catch (e: LinkageError) {
            e.printStackTrace()
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Returns true only when opening without a password throws InvalidPasswordException. A missing
     * file or an unready SDK returns false, the same answer as an unlocked file.
     */
    fun documentNeedsPassword(context: Context, path: String): Boolean {
        try {
            // Ensure PdfSdkInitializer is ready
            if (!ensurePdfSdkInitializedBlocking()) return false

            val uri = Uri.fromFile(File(path))
            // Try to open the document without a password
            PdfDocumentLoader.openDocument(context, uri)
            return false
        } catch (_: InvalidPasswordException) {
             // Document is locked
            return true
        } catch (_: LinkageError) {
            return false
        } catch (_: Exception) {
            return false
        }
    }

    fun getDocumentFileSize(path: String, unit: SizeUnit = SizeUnit.KB): PDFDocumentResult<Int> {
        return try {
            val file = File(path)
            if (file.exists() && file.isFile) {
                val sizeLong = when (unit) {
                    SizeUnit.BYTES -> file.length()
                    // Integer division truncates the size. For example, 1,500,000 bytes gives 1464
                    // in KB and 1 in MB, and 1023 bytes gives 0 in KB.
                    SizeUnit.KB -> file.length() / 1024
                    SizeUnit.MB -> file.length() / (1024 * 1024)
                }
                PDFDocumentResult.Success(sizeLong.toInt())
            } else {
                PDFDocumentResult.Error
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PDFDocumentResult.Error
        }
    }

    @OptIn(KoinInternalApi::class)
    private suspend fun ensurePdfSdkInitialized(): Boolean {
        return runCatching {
            // runCatching turns a missing Koin context or a missing PdfSdkInitializer binding into
            // false.
            GlobalContext.get().scopeRegistry.rootScope.get<PdfSdkInitializer>().ensureInitialized().isSuccess
        }.getOrDefault(false)
    }

    @OptIn(KoinInternalApi::class)
    private fun ensurePdfSdkInitializedBlocking(): Boolean {
        return runCatching {
            GlobalContext.get().scopeRegistry.rootScope.get<PdfSdkInitializer>().ensureInitializedBlocking().isSuccess
        }.getOrDefault(false)
    }
}
