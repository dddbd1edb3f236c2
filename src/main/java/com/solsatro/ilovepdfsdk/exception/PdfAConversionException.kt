package com.solsatro.ilovepdfsdk.exception

/**
 * Thrown when a pdf could not be converted to PDF/A
 */
class PdfAConversionException(
    /**
     * Server filenames of the files whose conversion failed
     */
    val failedServerFilenames: List<String>,
    cause: Throwable? = null
) : Exception(MESSAGE, cause) {
    /**
     * Every instance shares this fixed message; the failed files are in failedServerFilenames.
     */
    companion object {
        private const val MESSAGE = "The file couldn't be converted because it doesn't support the selected PDF/A conformance level"
    }
}
