/*
 * Builds the metadata shown for a file item: a formatted date, a list of labeled groups and, for
 * images, an extra summary object. getCompleteMetadata runs on the IO dispatcher and, for local
 * items only, takes one branch. Folders get a recursive size and an entry count, images are mapped
 * from the key/value map returned by the EXIF extractor, and PDFs are opened through the PDF SDK
 * once it is initialized. PDF failures fall back to a group of placeholder values, and the PDF/A
 * level is read from XMP values that may be wrapped objects, unwrapped by reflection up to a fixed
 * depth.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.data

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.dateTimeFormatted
import com.android.common.utils.isImage
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.FileMetadataViewModel
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.ResourceUtils
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class MetadataProviderImpl(
    private val context: Context,
    private val exifExtractor: ExifMetadataExtractor,
    private val pdfSdkInitializer: PdfSdkInitializer,
) : MetadataProvider {

    /**
     * Cloud items, and local items that are neither folder, image nor PDF, get only the date, with
     * an empty group list and null image data. The when takes the first match, so a folder is
     * never tested as an image. IO is used because folders are walked and documents opened.
     */
    override suspend fun getCompleteMetadata(file: FileItem): MetadataResult = withContext(Dispatchers.IO) {
        val infoExifList: MutableList<FileMetadataViewModel.MetadataGroup> = mutableListOf()
        val dateTimeFormatted = file.dateTimeFormatted()
        var imageData: FileMetadataViewModel.ImageExtraData? = null

        if (!file.isFromCloud) {
            when {
                file.isFolder -> {
                    infoExifList.add(createFolderGroup(file))
                }

                file.isImage() -> {
                    val exifData = exifExtractor.extract(
                        File(file.id.providerFileId)
                    )
                    imageData = mapToImageExtraData(file, exifData)
                }

                // The extension check ignores case, so "PDF" also matches; the localized unknown
                // string replaces the parameter's default placeholder.
                file.extension.equals("pdf", true) -> {
                    infoExifList.add(createPdfSpecificGroup(file, context.getString(R.string.unknown))
                    )
                }
            }
        }

        MetadataResult(
            dateTimeFormatted,
            infoExifList,
            imageData
        )
    }

    private fun createFileSystemGroup(fileItem: FileItem): FileMetadataViewModel.MetadataGroup {
        return FileMetadataViewModel.MetadataGroup(
            title = context.getString(R.string.file_info),
            items = mapOf(
                context.getString(R.string.exif_type) to fileItem.extension.uppercase(),
                context.getString(R.string.size) to Formatter.formatShortFileSize(
                    context,
                    fileItem.size
                ),
                context.getString(R.string.exif_datetime) to fileItem.dateTimeFormatted()
            )
        )
    }

    /**
     * String.format below uses the default locale, so the decimal separator in the megapixel text
     * follows the device locale.
     */
    @SuppressLint("DefaultLocale")
    private fun mapToImageExtraData(fileItem: FileItem, exif: Map<String, String>): FileMetadataViewModel.ImageExtraData {
        // A missing key or unparsable value gives 0; a " px" suffix is stripped first, so "4032
        // px" gives 4032.
        fun parseInt(key: String): Int {
            val value = exif[key] ?: return 0
            return value.replace(" px", "").toIntOrNull() ?: 0
        }

        val width = parseInt("exif_image_width")
        val height = parseInt("exif_image_height")
        // Computed only when width is positive; for 4000x3000 this is 12,000,000 / 1,000,000,
        // giving "12.0 Mpx".
        val megapixels = if (width > 0) String.format("%.1f Mpx", (width * height) / 1_000_000.0) else null
        val fileSize = Formatter.formatShortFileSize(context, fileItem.size)
        // Starts with the default camera label and appends focal length and f-number, each behind
        // " · ", only when present.
        val fileInfoLeft = buildString {
            append(context.getString(R.string.img_viewer_default_camera))
            exif["local_focal_length"]?.let { append(" · $it") }
            exif["exif_f_number"]?.let { append(" · $it") }
        }
        // A separator is added only when text already precedes, e.g. "12.0 Mpx · 4000x3000 · 2.1
        // MB", or just the size when width is 0.
        val fileInfoRight = buildString {
            megapixels?.let { append(it) }
            if (width > 0) {
                if (isNotEmpty()) append(" · ")
                append("${width}x$height")
            }
            if (isNotEmpty()) append(" · ")
            append(fileSize)
        }

        // 2. Preparar la lista de ajustes técnicos
        val shootingParams = listOf(
            exif["exif_iso"] ?: "—",
            exif["local_focal_length"] ?: "—",
            exif["exif_f_number"] ?: "—",
            exif["exif_exposure_time"] ?: "—"
        )

        // 3. Limpieza de datos
        val model = exif["exif_model"]
            ?: exif["exif_make"]
            ?: "Unknown Camera"
        val format = fileItem.extension.uppercase()

        val locationRaw = exif["exif_location"]
        // Location is expected as "lat|lon"; "40.4|-3.7" becomes "40.4,-3.7", while a value
        // without "|" yields no coordinates.
        val latitude = locationRaw?.split("|")?.getOrNull(0)
        val longitude = locationRaw?.split("|")?.getOrNull(1)

        return FileMetadataViewModel.ImageExtraData(
            deviceName = model,
            extension = format,
            locationName = null,
            locationCoords = if (latitude != null && longitude != null) "$latitude,$longitude" else null,
            technicalSummary = fileInfoLeft,
            resolutionSummary = fileInfoRight,
            exifStrip = shootingParams
        )
    }

    /**
     * A failed SDK initialization leaves the whole function early from inside getOrElse.
     * LinkageError is caught on its own because it is an Error, not an Exception, so the second
     * catch would miss it.
     */
    private suspend fun createPdfSpecificGroup(
        fileItem: FileItem,
        unknownText: String = "Unknown"
    ): FileMetadataViewModel.MetadataGroup {
        return try {
            pdfSdkInitializer.ensureInitialized().getOrElse {
                return createUnknownPdfSpecificGroup(fileItem, unknownText)
            }

            val uri = Uri.fromFile(File(fileItem.id.providerFileId))
            val pdfDocument = PdfDocumentLoader.openDocument(context, uri)

            FileMetadataViewModel.MetadataGroup(
                title = context.getString(R.string.file_metadata_pdf_title),
                items = createPdfMetadataItems(fileItem, pdfDocument, unknownText)
            )
        } catch (_: LinkageError) {
            createUnknownPdfSpecificGroup(fileItem, unknownText)
        } catch (_: Exception) {
            createUnknownPdfSpecificGroup(fileItem, unknownText)
        }
    }

    private fun createPdfMetadataItems(
        fileItem: FileItem,
        pdfDocument: PdfDocument,
        unknownText: String
    ): Map<String, String> {
        // buildMap keeps insertion order, so rows show in the order put, and the PDF/A row appears
        // after the type only when detected.
        val pdfMetadata = pdfDocument.pdfMetadata

        return buildMap {
            put(context.getString(R.string.exif_type), fileItem.extension.uppercase())

            extractPdfAType(pdfDocument)?.let { pdfAType ->
                put(context.getString(R.string.file_metadata_pdfa), pdfAType)
            }

            put(
                context.getString(R.string.size),
                Formatter.formatShortFileSize(context, fileItem.size)
            )

            put(
                context.getString(R.string.file_metadata_author),
                pdfMetadata.author ?: unknownText
            )
            put(
                context.getString(R.string.file_metadata_creator),
                pdfMetadata.creator ?: unknownText
            )
            put(
                context.getString(R.string.file_metadata_producer),
                pdfMetadata.producer ?: unknownText
            )

            // Dates are turned into epoch milliseconds and formatted like the folder date; a
            // missing date shows the placeholder.
            put(
                context.getString(R.string.file_metadata_creation_date),
                pdfMetadata.creationDate?.time?.let { getFormatedDate(it) } ?: unknownText
            )
            put(
                context.getString(R.string.file_metadata_modification_date),
                pdfMetadata.modificationDate?.time?.let { getFormatedDate(it) } ?: unknownText
            )

            // Keywords are joined with a bare comma and no space.
            put(
                context.getString(R.string.file_metadata_keywords),
                pdfMetadata.keywords?.joinToString(",") ?: unknownText
            )
        }
    }

    /**
     * A positive part is required and conformance is optional: part "2" with conformance "B" gives
     * "PDF/A-2b", while part "2" alone gives "PDF/A-2". Any exception yields null, so the row is
     * left out.
     */
    private fun extractPdfAType(pdfDocument: PdfDocument): String? {
        return runCatching {
            val part = readPdfAMetadataValues(pdfDocument, PDF_A_PART)
                .asSequence()
                .mapNotNull(::parsePdfAPart)
                .firstOrNull { it > 0 }
                ?: return@runCatching null

            val conformance = readPdfAMetadataValues(pdfDocument, PDF_A_CONFORMANCE)
                .asSequence()
                .mapNotNull(::parsePdfAConformance)
                .firstOrNull()

            "PDF/A-$part${conformance.orEmpty()}"
        }.getOrNull()
    }

    /**
     * Tries a plain integer, then a "PDF/A-n" form, then the first digit run; " PDF/A-3 " is
     * trimmed, fails the integer parse, and the pattern gives 3.
     */
    private fun parsePdfAPart(value: String?): Int? {
        val normalized = value?.trim().orEmpty()
        return normalized.toIntOrNull()
            ?: PDF_A_PART_PATTERN.find(normalized)?.groupValues?.getOrNull(1)?.toIntOrNull()
            ?: INTEGER_PATTERN.find(normalized)?.groupValues?.getOrNull(1)?.toIntOrNull()
    }

    /**
     * An exact level letter is accepted; otherwise a letter A, B, U, E or F standing apart from
     * other capitals is searched. "level b" becomes "LEVEL B", where the E in LEVEL sits between
     * capitals, so B matches and "b" is returned.
     */
    private fun parsePdfAConformance(value: String): String? {
        val normalized = value.trim().uppercase()
        return (normalized
            .takeIf { it in PDF_A_CONFORMANCE_LEVELS }
            ?: PDF_A_CONFORMANCE_PATTERN.find(normalized)?.groupValues?.getOrNull(1))
            ?.lowercase()
    }

    /**
     * The http namespace is tried before the https one; if neither holds the property the list is
     * empty.
     */
    private fun readPdfAMetadataValues(pdfDocument: PdfDocument, property: String): List<String> {
        val xmpMetadata = pdfDocument.xmpMetadata
        val value = xmpMetadata.get(property, PDF_A_ID_NAMESPACE)
            ?: xmpMetadata.get(property, PDF_A_ID_NAMESPACE_HTTPS)
            ?: return emptyList()

        return extractPdfAMetadataValues(value)
    }

    /**
     * Text and numbers come back as their string. Other objects are probed through public
     * no-argument methods named in PDF_VALUE_ACCESSORS; each result is unwrapped again one level
     * deeper, and calls that throw or return null are skipped.
     */
    private fun extractPdfAMetadataValues(value: Any?, depth: Int = 0): List<String> {
        if (value == null || depth >= MAX_PDF_VALUE_UNWRAP_DEPTH) return emptyList()

        if (value is String || value is Number || value is CharSequence) {
            return listOf(value.toString())
        }

        val nestedValues = value.javaClass.methods
            .asSequence()
            .filter { method ->
                method.parameterCount == 0 && method.name in PDF_VALUE_ACCESSORS
            }
            .mapNotNull { method -> runCatching { method.invoke(value) }.getOrNull() }
            .flatMap { nestedValue -> extractPdfAMetadataValues(nestedValue, depth + 1).asSequence() }
            .toList()

        // The object's own toString comes last, so values from accessors are tried first by
        // callers that take the first match; distinct drops repeats.
        return (nestedValues + value.toString()).distinct()
    }

    /**
     * Uses the same labels as the real PDF group, minus the PDF/A row, with every metadata value
     * set to the placeholder.
     */
    private fun createUnknownPdfSpecificGroup(fileItem: FileItem, unknownText: String): FileMetadataViewModel.MetadataGroup {
        return FileMetadataViewModel.MetadataGroup(
            title = context.getString(R.string.file_metadata_pdf_title),
            items = mapOf(
                context.getString(R.string.exif_type) to fileItem.extension.uppercase(),
                context.getString(R.string.size) to Formatter.formatShortFileSize(
                    context,
                    fileItem.size
                ),
                context.getString(R.string.file_metadata_author) to unknownText,
                context.getString(R.string.file_metadata_creator) to unknownText,
                context.getString(R.string.file_metadata_producer) to unknownText,
                context.getString(R.string.file_metadata_creation_date) to unknownText,
                context.getString(R.string.file_metadata_modification_date) to unknownText,
                context.getString(R.string.file_metadata_keywords) to unknownText
            )
        )
    }

    /**
     * Creates metadata for a folder.
     */
    private fun createFolderGroup(fileItem: FileItem): FileMetadataViewModel.MetadataGroup {
        // The count row covers direct children only, files and subfolders alike, and shows "0"
        // when listing fails; the size row walks the whole tree.
        val folder = File(fileItem.id.providerFileId)
        return FileMetadataViewModel.MetadataGroup(
            title = context.getString(R.string.metadata_folder_detail),
            items = mapOf(
                context.getString(R.string.exif_type) to context.getString(R.string.metadata_folder),
                context.getString(R.string.size) to Formatter.formatShortFileSize(
                    context,
                    folderSize(folder)
                ),
                context.getString(R.string.bottom_nav_files) to (folder.list()?.size?.toString() ?: "0"),
                context.getString(R.string.file_metadata_modification_date) to getFormatedDate(
                    folder.lastModified()
                )
            )
        )
    }

    /**
     * Formate a date in a readable format.
     */
    fun getFormatedDate(date: Long): String {
        val dateFormatted = ResourceUtils.getDateFormatted(date)
        // The time part is uppercased, so a lowercase "pm" shows as "PM" in "date, TIME".
        val timeFormatted = ResourceUtils.getTimeFormatted(date).uppercase()
        return "$dateFormatted, $timeFormatted"
    }

    /**
     * Calculates folder size recursively.
     */
    fun folderSize(file: File): Long {
        // A missing path counts 0 and a file counts its length; a directory sums its children
        // recursively, and one whose listing returns null counts 0.
        if (!file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0L
    }

    private companion object {
        private const val PDF_A_ID_NAMESPACE = "http://www.aiim.org/pdfa/ns/id/"
        private const val PDF_A_ID_NAMESPACE_HTTPS = "https://www.aiim.org/pdfa/ns/id/"
        private const val PDF_A_PART = "part"
        private const val PDF_A_CONFORMANCE = "conformance"
        /**
         * Unwrapping stops at depth 4, so only depths 0 to 3 are read, which bounds recursion over
         * self-referencing wrappers.
         */
        private const val MAX_PDF_VALUE_UNWRAP_DEPTH = 4

        private val PDF_VALUE_ACCESSORS = setOf(
            "getValue",
            "getStringValue",
            "getIntegerValue",
            "getLongValue"
        )

        private val PDF_A_CONFORMANCE_LEVELS = setOf("A", "B", "U", "E", "F")
        private val PDF_A_PART_PATTERN = Regex("PDF/A[- ]?(\\d+)", RegexOption.IGNORE_CASE)
        /**
         * Matches the first digit run bounded by non-digits or the string ends, e.g. 1 in "part
         * 1".
         */
        private val INTEGER_PATTERN = Regex("(?:^|\\D)(\\d+)(?:$|\\D)")
        /**
         * Lookarounds keep a letter inside a longer uppercase word from counting as a conformance
         * level.
         */
        private val PDF_A_CONFORMANCE_PATTERN = Regex("(?<![A-Z])([ABUEF])(?![A-Z])")
    }
}
