/*
 * Runs local PDF edits with PdfBox-Android. Each public method hands a change to process, which
 * loads the input with a password, applies the change, keeps or drops encryption as needed and
 * saves the result to the output path. Outcomes come back as PdfProcessResult values instead of
 * exceptions, with password failures split into a missing password and a wrong one.
 * PDFBoxResourceLoader.init is called before every load.
 */
package com.android.ilovepdf.lib

import android.content.Context
import com.android.ilovepdf.lib.models.PdfProperties
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import java.io.File

/**
 * The local PDF operations (rotate, protect, unlock, repair), done with PdfBox-Android. Each reads
 * [PdfProperties.inputPath] and writes [PdfProperties.outputPath].
 */
class PDFNativeLib {

    fun rotatePdf(context: Context, props: PdfProperties, rotation: Int): PdfProcessResult =
        process(context, props, props.password) { document ->
            document.pages.forEach { page -> page.rotation = Math.floorMod(page.rotation + rotation, 360) }
        }

    fun protectPdf(context: Context, props: PdfProperties, password: String): PdfProcessResult =
        process(context, props, props.password) { document ->
            val policy = StandardProtectionPolicy(password, password, AccessPermission())
            policy.encryptionKeyLength = 128
            document.protect(policy)
        }

    fun unlockPdf(context: Context, props: PdfProperties, password: String): PdfProcessResult {
        // An empty password first triggers a probe. If the file needs a password, MissingPassword
        // is returned and nothing is written; if not, unlocking goes ahead with an empty password.
        if (password.isEmpty() && needsPassword(context, props.inputPath)) {
            return PdfProcessResult.MissingPassword
        }
        return process(context, props, password) { document -> document.isAllSecurityToBeRemoved = true }
    }

    /**
     * Loading parses the file leniently and rebuilds its cross-reference table; saving writes a
     * clean copy.
     */
    fun repairPdf(context: Context, props: PdfProperties): PdfProcessResult =
        process(context, props, props.password) { }

    /**
     * Any failure other than a password error counts as not needing one, which leaves process to
     * report the actual error.
     */
    private fun needsPassword(context: Context, path: String): Boolean {
        PDFBoxResourceLoader.init(context)
        return try {
            PDDocument.load(File(path)).close()
            false
        } catch (_: InvalidPasswordException) {
            true
        } catch (_: Exception) {
            false
        }
    }

    private fun process(
        context: Context,
        props: PdfProperties,
        password: String?,
        change: (PDDocument) -> Unit
    ): PdfProcessResult {
        PDFBoxResourceLoader.init(context)
        return try {
            // A null password is loaded as an empty string.
            PDDocument.load(File(props.inputPath), password ?: "").use { document ->
                change(document)
                // PDFBox won't save a loaded encrypted document as it is: keep its password unless the change
                // removed or replaced the protection
                if (document.isEncrypted && !document.isAllSecurityToBeRemoved &&
                    !document.encryption.securityHandler.hasProtectionPolicy()
                ) {
                    document.protect(StandardProtectionPolicy(password ?: "", password ?: "", AccessPermission()))
                }
                document.save(File(props.outputPath))
            }
            PdfProcessResult.Success
        } catch (_: InvalidPasswordException) {
            // A null or empty password means the user has not given one yet; anything else was the
            // wrong password.
            if (password.isNullOrEmpty()) PdfProcessResult.MissingPassword else PdfProcessResult.WrongPassword
        } catch (e: Exception) {
            // Any other failure, such as an I/O or parse error, becomes Error carrying the
            // exception's message, which may be null.
            PdfProcessResult.Error(e.message)
        }
    }
}
