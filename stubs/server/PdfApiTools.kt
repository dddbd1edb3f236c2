// Stand-in replacement of the PDF-processing API (see PdfApiServer): the work each tool does on the uploaded files,
// with pdfbox-android for PDFs and javax.imageio for images. The options are read from the Params JSON the SDK sends
// to `process`; Office files (pdfoffice, officepdf) with Apache POI, the OCR text layer (pdfoffice to pdf) with tess4j.
package com.solsatro.ilovepdfsdk.stubs.server

import android.graphics.Bitmap
import com.google.gson.JsonObject
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream.AppendMode
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState
import com.tom_roush.pdfbox.rendering.PDFRenderer
import com.tom_roush.pdfbox.util.Matrix
import com.tom_roush.pdfbox.pdmodel.common.PDMetadata
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDOutputIntent
import com.tom_roush.pdfbox.pdmodel.graphics.state.RenderingMode
import com.tom_roush.pdfbox.text.PDFTextStripper
import java.awt.Rectangle
import java.awt.color.ColorSpace
import java.awt.color.ICC_Profile
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.zip.DeflaterOutputStream
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageTypeSpecifier
import javax.imageio.ImageWriteParam
import javax.imageio.metadata.IIOMetadataNode
import net.sourceforge.tess4j.ITessAPI
import net.sourceforge.tess4j.Tesseract
import org.apache.poi.ooxml.POIXMLDocument
import org.apache.poi.sl.extractor.SlideShowExtractor
import org.apache.poi.xslf.usermodel.XMLSlideShow
import org.apache.poi.xssf.extractor.XSSFExcelExtractor
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.extractor.XWPFWordExtractor
import org.apache.poi.xwpf.usermodel.XWPFDocument

/**
 * compress, repair and rotate differ most from the real tools. Each one only reopens the PDF,
 * turns its pages by the file's rotate and saves it again. compression_level is never read, and
 * nothing is recompressed or repaired beyond what loading manages. A file that pdfbox cannot load
 * comes back as DamagedFile instead of being repaired.
 */
internal class PdfApiTools {

    class Input(val serverName: String, val fileName: String, val file: File, val rotate: Int, val password: String?) {
        val base: String get() = File(fileName).nameWithoutExtension
    }

    /** A file the tool can't work on; `error` is the API's error name, e.g. WrongPassword. */
    class FileError(val input: Input, val error: String) : Exception(error)

    /** Runs [tool] and returns the files it made in [out]. */
    fun run(tool: String, p: JsonObject, inputs: List<Input>, image: File?, out: File): List<File> = when (tool) {
        "merge" -> listOf(merge(p, inputs, out))
        "split" -> inputs.flatMap { split(p, it, out) }
        "compress", "repair", "rotate" -> eachPdf(p, inputs, out) {}
        "protect" -> eachPdf(p, inputs, out) { doc ->
            val password = p.str("password") ?: throw FileError(inputs[0], "PasswordMissing")
            doc.isAllSecurityToBeRemoved = false
            doc.protect(StandardProtectionPolicy(password, password, AccessPermission()).apply { encryptionKeyLength = 128 })
        }
        "unlock" -> eachPdf(p, inputs, out) { it.isAllSecurityToBeRemoved = true }
        "pagenumber" -> eachPdf(p, inputs, out) { numberPages(p, it) }
        "watermark" -> eachPdf(p, inputs, out) { watermark(p, it, image) }
        "pdfjpg" -> inputs.flatMap { pdfToImages(p, it, out) }
        "imagepdf" -> imagesToPdf(p, inputs, out)
        "compressimage" -> inputs.mapIndexed { n, it ->
            val ext = if (it.file.extension.lowercase() == "png") "png" else "jpg"
            // compression_level is ignored here too. A JPEG is always rewritten at quality 0.5,
            // and a PNG goes through ImageIO.write with its default settings, so it is re-encoded
            // but not deliberately made smaller as the real tool does.
            writeImage(readImage(it), ext, name(p, it.base, n, ext, out), quality = 0.5f)
        }
        "convertimage" -> convertImages(p, inputs, out)
        "resizeimage" -> inputs.mapIndexed { n, it ->
            val ext = if (it.file.extension.lowercase() == "png") "png" else "jpg"
            writeImage(resize(p, readImage(it)), ext, name(p, it.base, n, ext, out))
        }
        "pdfoffice" -> inputs.mapIndexed { n, it -> pdfToOffice(p, it, n, out) }
        "officepdf" -> inputs.mapIndexed { n, it -> officeToPdf(p, it, n, out) }
        "pdfa" -> eachPdf(p, inputs, out) { pdfA(p, it) }
        else -> throw IllegalArgumentException("Tool $tool")
    }

    /** The text lines of each page, into a .docx (a page break per page), .xlsx (a sheet per page, or one with onetab=1) or .pptx (a slide per page); to pdf, the pages get an OCR text layer. */
    private fun pdfToOffice(p: JsonObject, input: Input, n: Int, out: File): File = open(input).use { doc ->
        val target = p.str("convert_to") ?: "docx"
        // Only the text survives the conversion. Each page becomes its trimmed, non-empty lines,
        // so layout, fonts, images and real tables are lost, where the real conversion keeps the
        // page design. xlsx cells come only from splitting a line at tabs or at runs of two or
        // more spaces.
        val pages = (1..doc.numberOfPages).map { i ->
            PDFTextStripper().apply { startPage = i; endPage = i }.getText(doc).lines().map { it.trim() }.filter { it.isNotEmpty() }
        }
        val file = name(p, input.base, n, target, out)
        val office: POIXMLDocument = when (target) {
            "pdf" -> return@use file.also { ocrLayer(p, input, doc); doc.save(it) }
            "xlsx" -> XSSFWorkbook().apply {
                (if (p.int("onetab") == 1) listOf(pages.flatten()) else pages).forEachIndexed { i, lines ->
                    val sheet = createSheet("Table ${i + 1}")
                    lines.forEachIndexed { r, line -> sheet.createRow(r).apply { line.split(Regex("\\s{2,}|\t")).forEachIndexed { c, v -> createCell(c).setCellValue(v) } } }
                }
            }
            "pptx" -> XMLSlideShow().apply { pages.forEach { createSlide().createTextBox().apply { anchor = Rectangle(36, 36, 648, 468); text = it.joinToString("\n") } } }
            "docx" -> XWPFDocument().apply {
                pages.forEachIndexed { i, lines -> lines.forEachIndexed { j, line -> createParagraph().apply { isPageBreak = i > 0 && j == 0 }.createRun().setText(line) } }
            }
            else -> throw FileError(input, "InvalidConvertTo")
        }
        office.use { o -> file.outputStream().use { o.write(it) } }
        file
    }

    /**
     * Invisible words over each page where Tesseract reads them on the page rendered at 144 dpi, in the ocr_languages
     * whose data Debian's tesseract packages installed (TESSDATA_PREFIX or their folder).
     */
    private fun ocrLayer(p: JsonObject, input: Input, doc: PDDocument) {
        val languages = p.getAsJsonArray("ocr_languages")?.map { Locale.forLanguageTag(it.asString).isO3Language }.orEmpty().ifEmpty { listOf("eng") }
        val data = System.getenv("TESSDATA_PREFIX") ?: "/usr/share/tesseract-ocr/5/tessdata"
        if (languages.any { !File(data, "$it.traineddata").isFile }) throw FileError(input, "LanguageNotAvailable")
        val tesseract = Tesseract().apply { setDatapath(data); setLanguage(languages.distinct().joinToString("+")) }
        val renderer = PDFRenderer(doc)
        doc.pages.forEachIndexed { i, page ->
            val bitmap = renderer.renderImage(i, 2f)
            val image = ImageIO.read(ByteArrayInputStream(ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()))
            bitmap.recycle()
            PDPageContentStream(doc, page, AppendMode.APPEND, true, true).use { cs ->
                tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_WORD).forEach { word ->
                    val text = latin(word.text.trim()).ifEmpty { return@forEach }
                    val box = word.boundingBox
                    cs.beginText()
                    cs.setRenderingMode(RenderingMode.NEITHER)
                    cs.setFont(PDType1Font.HELVETICA, box.height / 2f)
                    cs.newLineAtOffset(page.cropBox.lowerLeftX + box.x / 2f, page.cropBox.upperRightY - (box.y + box.height) / 2f)
                    cs.showText(text)
                    cs.endText()
                }
            }
        }
    }

    /** The text of a .docx, .xlsx or .pptx as lines on A4 pages. */
    private fun officeToPdf(p: JsonObject, input: Input, n: Int, out: File): File {
        // Only .docx, .xlsx and .pptx are read, and only for their plain text. Legacy .doc, .xls
        // and .ppt files, OpenDocument files and other formats that the real API converts end as
        // UnsupportedFormat. The output also loses formatting and images, and latin drops every
        // character outside WinAnsi.
        val text = try {
            when (input.file.extension.lowercase()) {
                "docx" -> XWPFDocument(input.file.inputStream()).use { XWPFWordExtractor(it).text }
                "xlsx" -> XSSFWorkbook(input.file.inputStream()).use { XSSFExcelExtractor(it).apply { setIncludeSheetNames(false) }.text }
                "pptx" -> XMLSlideShow(input.file.inputStream()).use { SlideShowExtractor(it).text }
                else -> throw FileError(input, "UnsupportedFormat")
            }
        } catch (e: FileError) {
            throw e
        } catch (e: Exception) {
            throw FileError(input, "DamagedFile")
        }
        val font = PDType1Font.HELVETICA
        val lines = mutableListOf<String>()
        text.trimEnd().lines().forEach { raw ->
            var line = ""
            latin(raw.replace('\t', ' ')).split(' ').forEach { w ->
                if (line.isNotEmpty() && font.getStringWidth("$line $w") / 1000 * 11 > 495) { lines += line; line = w } else line = "$line $w".trim()
            }
            lines += line
        }
        return PDDocument().use { doc ->
            lines.ifEmpty { listOf("") }.chunked(56).forEach { chunk ->
                val page = PDPage(PDRectangle.A4).also { doc.addPage(it) }
                PDPageContentStream(doc, page).use { cs ->
                    cs.beginText()
                    cs.setFont(font, 11f)
                    cs.setLeading(13f)
                    cs.newLineAtOffset(50f, 790f)
                    chunk.forEach { cs.showText(it); cs.newLine() }
                    cs.endText()
                }
            }
            name(p, input.base, n, "pdf", out).also { doc.save(it) }
        }
    }

    /** The characters that the standard fonts' WinAnsi encoding can show. */
    private fun latin(text: String) = text.filter { it.code in 32..126 || it.code in 160..255 }

    /** PDF/A: the part and conformance of `conformance` (pdfa-2b ...) in XMP metadata, with an sRGB output intent. */
    private fun pdfA(p: JsonObject, doc: PDDocument) {
        // Conversion to PDF/A is only declared here. The version, the XMP part and conformance and
        // an sRGB output intent are set, but fonts are not embedded and nothing else in the file
        // is changed or validated. The result can therefore fail a PDF/A check that the real API's
        // output passes.
        val (part, level) = Regex("pdfa-([123])([abu])").matchEntire(p.str("conformance") ?: "").let { it?.destructured?.let { (a, b) -> a to b } ?: ("2" to "b") }
        doc.version = if (part == "1") 1.4f else 1.7f
        val title = doc.documentInformation.title.orEmpty().replace("&", "&amp;").replace("<", "&lt;")
        val xmp = """<?xpacket begin="\uFEFF" id="W5M0MpCehiHzreSzNTczkc9d"?><x:xmpmeta xmlns:x="adobe:ns:meta/"><rdf:RDF xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#">
            |<rdf:Description rdf:about="" xmlns:pdfaid="http://www.aiim.org/pdfa/ns/id/" xmlns:dc="http://purl.org/dc/elements/1.1/">
            |<pdfaid:part>$part</pdfaid:part><pdfaid:conformance>${level.uppercase()}</pdfaid:conformance>
            |<dc:title><rdf:Alt><rdf:li xml:lang="x-default">$title</rdf:li></rdf:Alt></dc:title></rdf:Description></rdf:RDF></x:xmpmeta><?xpacket end="w"?>""".trimMargin()
        doc.documentCatalog.metadata = PDMetadata(doc).apply { importXMPMetadata(xmp.toByteArray()) }
        val icc = ICC_Profile.getInstance(ColorSpace.CS_sRGB).data
        doc.documentCatalog.cosObject.removeItem(COSName.OUTPUT_INTENTS)
        doc.documentCatalog.addOutputIntent(PDOutputIntent(doc, ByteArrayInputStream(icc)).apply {
            info = "sRGB IEC61966-2.1"; outputCondition = "sRGB IEC61966-2.1"; outputConditionIdentifier = "sRGB IEC61966-2.1"; registryName = "http://www.color.org"
        })
    }

    private fun open(input: Input): PDDocument {
        val doc = try {
            PDDocument.load(input.file, input.password ?: "")
        } catch (e: InvalidPasswordException) {
            throw FileError(input, "WrongPassword")
        } catch (e: IOException) {
            throw FileError(input, "DamagedFile")
        }
        doc.isAllSecurityToBeRemoved = doc.isEncrypted  // opened with its password, the file is written without it
        if (input.rotate % 360 != 0) doc.pages.forEach { it.rotation = ((it.rotation + input.rotate) % 360 + 360) % 360 }
        return doc
    }

    private fun eachPdf(p: JsonObject, inputs: List<Input>, out: File, work: (PDDocument) -> Unit) =
        inputs.mapIndexed { n, input ->
            open(input).use { doc ->
                work(doc)
                name(p, input.base, n, "pdf", out).also { doc.save(it) }
            }
        }

    private fun merge(p: JsonObject, inputs: List<Input>, out: File): File {
        val sources = mutableListOf<PDDocument>()
        try {
            PDDocument().use { merged ->
                inputs.forEach { input -> open(input).also { sources += it }.let { merged.addPagesOf(it, 0 until it.numberOfPages) } }
                return name(p, "merged", 0, "pdf", out).also { merged.save(it) }
            }
        } finally {
            sources.forEach { it.close() }
        }
    }

    private fun split(p: JsonObject, input: Input, out: File): List<File> = open(input).use { doc ->
        val count = doc.numberOfPages
        val groups: List<List<Int>> = when (p.str("split_mode")) {
            "fixed_range" -> (0 until count).chunked((p.int("fixed_range") ?: 1).coerceAtLeast(1))
            "remove_pages" -> listOf((0 until count) - pageSet(p.str("remove_pages").orEmpty(), count))
            "filesize" -> bySize(doc, (p.int("filesize") ?: 1).coerceAtLeast(1) * 1024L * 1024L)
            else -> p.str("ranges").orEmpty().split(',').filter { it.isNotBlank() }.map { pageSet(it, count).sorted() }
        }.filter { it.isNotEmpty() }
        if (groups.isEmpty()) throw FileError(input, "InvalidRanges")
        val parts = if (p.bool("merge_after")) listOf(groups.flatten()) else groups
        parts.mapIndexed { n, pages ->
            PDDocument().use { part ->
                part.addPagesOf(doc, pages)
                name(p, if (parts.size == 1) input.base else "${input.base}-${n + 1}", n, "pdf", out).also { part.save(it) }
            }
        }
    }

    /** Groups of consecutive pages, each saved under [limit] bytes where a single page allows it. */
    private fun bySize(doc: PDDocument, limit: Long): List<List<Int>> {
        val groups = mutableListOf<MutableList<Int>>()
        var current = mutableListOf<Int>()
        for (i in 0 until doc.numberOfPages) {
            current.add(i)
            val size = PDDocument().use { probe -> probe.addPagesOf(doc, current); ByteArrayOutputStream().also { probe.save(it) }.size() }
            if (size > limit && current.size > 1) {
                current.removeAt(current.size - 1)
                groups += current
                current = mutableListOf(i)
            }
        }
        if (current.isNotEmpty()) groups += current
        return groups
    }

    private fun PDDocument.addPagesOf(source: PDDocument, pages: Iterable<Int>) {
        for (i in pages) {
            val page = source.getPage(i)
            importPage(page).apply {
                mediaBox = page.mediaBox
                cropBox = page.cropBox
                resources = page.resources
                rotation = page.rotation
            }
        }
    }

    /** 0-based page indexes of a spec such as "all", "3" or "1-2,5-end". */
    private fun pageSet(spec: String, count: Int): Set<Int> {
        if (spec.isBlank() || spec.trim() == "all") return (0 until count).toSet()
        fun number(s: String) = if (s.trim() == "end") count else s.trim().toIntOrNull() ?: 0
        return spec.split(',').flatMap { range ->
            val ends = range.split('-')
            (number(ends.first())..number(ends.last())).map { it - 1 }
        }.filter { it in 0 until count }.toSet()
    }

    private fun numberPages(p: JsonObject, doc: PDDocument) {
        val font = font(p.str("font_family"), p.str("font_style"))
        val size = (p.int("font_size") ?: 14).toFloat()
        val cover = p.bool("first_cover")
        val selected = pageSet(p.str("pages") ?: "all", doc.numberOfPages)
        val first = p.int("starting_number") ?: 1
        val last = first + doc.numberOfPages - (if (cover) 2 else 1)
        doc.pages.forEachIndexed { i, page ->
            if ((cover && i == 0) || i !in selected) return@forEachIndexed
            val number = first + i - (if (cover) 1 else 0)
            val text = (p.str("text") ?: "{n}").replace("{n}", number.toString()).replace("{p}", last.toString())
            var horizontal = p.str("horizontal_position") ?: "center"
            if (p.bool("facing_pages") && number % 2 == 0) horizontal = mapOf("left" to "right", "right" to "left")[horizontal] ?: horizontal
            PDPageContentStream(doc, page, AppendMode.APPEND, true, true).use { cs ->
                val width = font.getStringWidth(text) / 1000 * size
                val (x, y) = place(page.cropBox, width, size, horizontal, p.str("vertical_position") ?: "bottom", p)
                cs.beginText()
                cs.setFont(font, size)
                cs.setColor(p.str("font_color"))
                cs.newLineAtOffset(x, y)
                cs.showText(text)
                cs.endText()
            }
        }
    }

    private fun watermark(p: JsonObject, doc: PDDocument, imageFile: File?) {
        val imageMode = p.str("mode") == "image"
        val image = if (imageMode) ImageIO.read(imageFile ?: throw IOException("Watermark image missing")) else null
        val text = p.str("text").orEmpty()
        val font = font(p.str("font_family"), p.str("font_style"))
        val size = (p.int("font_size") ?: 14).toFloat()
        val opacity = ((p.int("transparency") ?: 100).coerceIn(1, 100)) / 100f
        val angle = Math.toRadians((p.int("rotation") ?: 0).toDouble())
        val selected = pageSet(p.str("pages") ?: "all", doc.numberOfPages)
        val xObject = image?.let { imageObject(doc, it) }
        doc.pages.forEachIndexed { i, page ->
            if (i !in selected) return@forEachIndexed
            val box = page.cropBox
            val scale = image?.let { minOf(1f, box.width / it.width, box.height / it.height) } ?: 1f
            val w = image?.let { it.width * scale } ?: (font.getStringWidth(text) / 1000 * size)
            val h = image?.let { it.height * scale } ?: size
            val mode = if (p.str("layer") == "below") AppendMode.PREPEND else AppendMode.APPEND
            PDPageContentStream(doc, page, mode, true, true).use { cs ->
                cs.setGraphicsStateParameters(PDExtendedGraphicsState().apply {
                    nonStrokingAlphaConstant = opacity
                    strokingAlphaConstant = opacity
                })
                val corners = if (p.bool("mosaic")) {
                    (0 until (box.height / (h * 2)).toInt().coerceAtLeast(1)).flatMap { row ->
                        (0 until (box.width / (w * 1.5f)).toInt().coerceAtLeast(1)).map { col -> box.lowerLeftX + col * w * 1.5f to box.lowerLeftY + row * h * 2 }
                    }
                } else {
                    listOf(place(box, w, h, p.str("horizontal_position") ?: "center", p.str("vertical_position") ?: "middle", p))
                }
                corners.forEach { (x, y) ->
                    cs.saveGraphicsState()
                    cs.transform(Matrix.getRotateInstance(angle, x + w / 2, y + h / 2))
                    if (xObject != null) {
                        cs.drawImage(xObject, -w / 2, -h / 2, w, h)
                    } else {
                        cs.beginText()
                        cs.setFont(font, size)
                        cs.setColor(p.str("font_color"))
                        cs.newLineAtOffset(-w / 2, -h / 2)
                        cs.showText(text)
                        cs.endText()
                    }
                    cs.restoreGraphicsState()
                }
            }
        }
    }

    /** Lower-left corner of a [w] x [h] box at the given position in [box], 20 pt from the edges, plus the adjustments. */
    private fun place(box: PDRectangle, w: Float, h: Float, horizontal: String, vertical: String, p: JsonObject): Pair<Float, Float> {
        val margin = 20f
        val x = when (horizontal) {
            "left" -> box.lowerLeftX + margin
            "right" -> box.upperRightX - margin - w
            else -> box.lowerLeftX + (box.width - w) / 2
        } + (p.int("horizontal_position_adjustment") ?: 0)
        val y = when (vertical) {
            "top" -> box.upperRightY - margin - h
            "bottom" -> box.lowerLeftY + margin
            else -> box.lowerLeftY + (box.height - h) / 2
        } + (p.int("vertical_position_adjustment") ?: 0)
        return x to y
    }

    private fun font(family: String?, style: String?): PDType1Font {
        val bold = style == "Bold"
        val italic = style == "Italic"
        return when (family) {
            "Courier" -> if (bold) PDType1Font.COURIER_BOLD else if (italic) PDType1Font.COURIER_OBLIQUE else PDType1Font.COURIER
            "Times New Roman" -> if (bold) PDType1Font.TIMES_BOLD else if (italic) PDType1Font.TIMES_ITALIC else PDType1Font.TIMES_ROMAN
            else -> if (bold) PDType1Font.HELVETICA_BOLD else if (italic) PDType1Font.HELVETICA_OBLIQUE else PDType1Font.HELVETICA
        }
    }

    private fun PDPageContentStream.setColor(hex: String?) {
        val rgb = hex?.removePrefix("#")?.toIntOrNull(16) ?: 0
        setNonStrokingColor(rgb shr 16 and 0xff, rgb shr 8 and 0xff, rgb and 0xff)
    }

    private fun pdfToImages(p: JsonObject, input: Input, out: File): List<File> = open(input).use { doc ->
        if (p.str("pdfjpg_mode") == "extract") {
            doc.pages.flatMap { page -> page.resources.xObjectNames.mapNotNull { page.resources.getXObject(it) as? PDImageXObject } }
                .mapIndexed { n, image ->
                    File(out, "${input.base}-${"%04d".format(n + 1)}.jpg").also { file ->
                        if (image.suffix == "jpg") {
                            image.stream.createInputStream(listOf(COSName.DCT_DECODE.name)).use { s -> file.outputStream().use { s.copyTo(it) } }
                        } else {
                            file.outputStream().use { image.image.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                        }
                    }
                }
        } else {
            val renderer = PDFRenderer(doc)
            (0 until doc.numberOfPages).map { i ->
                val bitmap = renderer.renderImageWithDPI(i, (p.int("dpi") ?: 150).toFloat())
                File(out, "${input.base}-${"%04d".format(i + 1)}.jpg").also { file ->
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    bitmap.recycle()
                }
            }
        }
    }

    private fun imagesToPdf(p: JsonObject, inputs: List<Input>, out: File): List<File> {
        val margin = (p.int("margin") ?: 0).toFloat()
        val landscape = p.str("orientation") == "landscape"
        fun addPage(doc: PDDocument, input: Input) {
            val image = readImage(input)
            val size = when (p.str("pageSize")) {
                "letter" -> PDRectangle.LETTER
                "fit" -> PDRectangle(image.width + 2 * margin, image.height + 2 * margin)
                else -> PDRectangle.A4
            }
            val box = if (landscape && p.str("pageSize") != "fit") PDRectangle(size.height, size.width) else size
            val page = PDPage(box).apply { rotation = ((input.rotate % 360) + 360) % 360 }
            doc.addPage(page)
            val scale = minOf((box.width - 2 * margin) / image.width, (box.height - 2 * margin) / image.height)
            val (w, h) = image.width * scale to image.height * scale
            PDPageContentStream(doc, page).use { it.drawImage(imageObject(doc, image), (box.width - w) / 2, (box.height - h) / 2, w, h) }
        }
        val groups = if (p.bool("merge_after")) listOf(inputs) else inputs.map { listOf(it) }
        return groups.mapIndexed { n, group ->
            PDDocument().use { doc ->
                group.forEach { addPage(doc, it) }
                name(p, group[0].base, n, "pdf", out).also { doc.save(it) }
            }
        }
    }

    /** The image as an RGB, Flate-compressed image XObject (transparent pixels on white). */
    private fun imageObject(doc: PDDocument, image: BufferedImage): PDImageXObject {
        val raw = ByteArray(image.width * image.height * 3)
        var k = 0
        for (y in 0 until image.height) for (x in 0 until image.width) {
            val argb = image.getRGB(x, y)
            val alpha = argb ushr 24
            for (shift in intArrayOf(16, 8, 0)) raw[k++] = ((((argb shr shift) and 0xff) * alpha + 255 * (255 - alpha)) / 255).toByte()
        }
        val deflated = ByteArrayOutputStream().also { bytes -> DeflaterOutputStream(bytes).use { it.write(raw) } }.toByteArray()
        return PDImageXObject(doc, ByteArrayInputStream(deflated), COSName.FLATE_DECODE, image.width, image.height, 8, PDDeviceRGB.INSTANCE)
    }

    private fun readImage(input: Input): BufferedImage =
        runCatching { ImageIO.read(input.file) }.getOrNull() ?: throw FileError(input, "DamagedFile")

    private fun convertImages(p: JsonObject, inputs: List<Input>, out: File): List<File> {
        val target = p.str("convert_to") ?: "jpg"
        if (target != "gif_animation") return inputs.mapIndexed { n, it -> writeImage(readImage(it), target, name(p, it.base, n, target, out)) }
        val file = name(p, inputs[0].base, 0, "gif", out)
        val writer = ImageIO.getImageWritersByFormatName("gif").next()
        ImageIO.createImageOutputStream(file).use { stream ->
            writer.output = stream
            writer.prepareWriteSequence(null)
            inputs.forEachIndexed { n, input ->
                val frame = rgb(readImage(input))
                val metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(frame), null)
                val format = metadata.nativeMetadataFormatName
                val root = metadata.getAsTree(format) as IIOMetadataNode
                root.appendChild(IIOMetadataNode("GraphicControlExtension").apply {
                    setAttribute("disposalMethod", "none")
                    setAttribute("userInputFlag", "FALSE")
                    setAttribute("transparentColorFlag", "FALSE")
                    setAttribute("delayTime", ((p.int("gif_time") ?: 1) * 100).toString())
                    setAttribute("transparentColorIndex", "0")
                })
                if (n == 0 && p.bool("gif_loop")) {
                    root.appendChild(IIOMetadataNode("ApplicationExtensions").apply {
                        appendChild(IIOMetadataNode("ApplicationExtension").apply {
                            setAttribute("applicationID", "NETSCAPE")
                            setAttribute("authenticationCode", "2.0")
                            userObject = byteArrayOf(1, 0, 0)
                        })
                    })
                }
                metadata.setFromTree(format, root)
                writer.writeToSequence(IIOImage(frame, null, metadata), null)
            }
            writer.endWriteSequence()
        }
        writer.dispose()
        return listOf(file)
    }

    private fun resize(p: JsonObject, image: BufferedImage): BufferedImage {
        var (w, h) = if (p.str("resize_mode") == "percentage") {
            val percent = (p.int("percentage") ?: 100) / 100.0
            (image.width * percent).toInt() to (image.height * percent).toInt()
        } else {
            val width = p.int("pixels_width")?.takeIf { it > 0 }
            val height = p.int("pixels_height")?.takeIf { it > 0 }
            if (p.bool("maintain_ratio") || width == null || height == null) {
                val scale = minOf(width?.let { it.toDouble() / image.width } ?: Double.MAX_VALUE, height?.let { it.toDouble() / image.height } ?: Double.MAX_VALUE)
                    .takeIf { it != Double.MAX_VALUE } ?: 1.0
                (image.width * scale).toInt() to (image.height * scale).toInt()
            } else width to height
        }
        if (p.bool("no_enlarge_if_smaller") && (w > image.width || h > image.height)) return image
        w = w.coerceAtLeast(1); h = h.coerceAtLeast(1)
        return BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB).also { scaled ->
            scaled.createGraphics().apply {
                setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR)
                drawImage(image, 0, 0, w, h, null)
                dispose()
            }
        }
    }

    private fun rgb(image: BufferedImage): BufferedImage =
        if (image.type == BufferedImage.TYPE_INT_RGB) image else BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB).also {
            it.createGraphics().apply { color = java.awt.Color.WHITE; fillRect(0, 0, image.width, image.height); drawImage(image, 0, 0, null); dispose() }
        }

    private fun writeImage(image: BufferedImage, format: String, file: File, quality: Float? = null): File {
        if (format == "png") {
            ImageIO.write(image, "png", file)
            return file
        }
        val writer = ImageIO.getImageWritersByFormatName(if (format == "gif") "gif" else "jpeg").next()
        val param = writer.defaultWriteParam
        if (quality != null && param.canWriteCompressed()) {
            param.compressionMode = ImageWriteParam.MODE_EXPLICIT
            param.compressionQuality = quality
        }
        ImageIO.createImageOutputStream(file).use { stream ->
            writer.output = stream
            writer.write(null, IIOImage(rgb(image), null, null), param)
        }
        writer.dispose()
        return file
    }

    /** The output file: output_filename ({filename}, {n}) or [base], made unique in [out]. */
    private fun name(p: JsonObject, base: String, n: Int, ext: String, out: File): File {
        val stem = p.str("output_filename")?.replace("{filename}", base)?.replace("{n}", (n + 1).toString()) ?: base
        var file = File(out, "$stem.$ext")
        var k = 1
        while (file.exists()) file = File(out, "$stem-${k++}.$ext")
        return file
    }

    private fun JsonObject.int(key: String): Int? = get(key)?.takeIf { it.isJsonPrimitive }?.asInt
    private fun JsonObject.bool(key: String): Boolean = get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean == true

    companion object {
        val TOOLS = setOf(
            "merge", "split", "compress", "repair", "rotate", "protect", "unlock", "pagenumber", "watermark",
            "pdfjpg", "imagepdf", "compressimage", "convertimage", "resizeimage", "pdfoffice", "officepdf", "pdfa"
        )
    }
}
