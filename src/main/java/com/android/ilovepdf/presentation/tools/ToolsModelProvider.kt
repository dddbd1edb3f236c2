/*
 * Maps the app's tool set to what the UI shows: flat lists and titled sections of tools, either
 * fixed or chosen by the type and count of the files the user picked. The file-driven entry points
 * check the selected FileModel list for PDF, image, Word, PowerPoint or Excel and hand off to
 * private builders that return fresh lists. Section results are lists of SectionTitle-to-tools
 * pairs, and image-tool section titles may carry a badge from getSectionWithBadgeIfPossible.
 * getExtensionsByTool gives the file extensions each tool accepts, and getToolsByInternalName
 * resolves stored names back to tools through the master list. The object keeps no mutable state;
 * it holds only the master list.
 */
package com.android.ilovepdf.presentation.tools

import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.isExcel
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.extensions.isPowerpoint
import com.android.ilovepdf.extensions.isWord
import com.android.ilovepdf.presentation.models.CompressImageExtensions
import com.android.ilovepdf.presentation.models.ConvertFromJPGExtensions
import com.android.ilovepdf.presentation.models.ConvertToJPGExtensions
import com.android.ilovepdf.presentation.models.ExcelExtensions
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ImageExtension
import com.android.ilovepdf.presentation.models.PdfExtension
import com.android.ilovepdf.presentation.models.PowerpointExtensions
import com.android.ilovepdf.presentation.models.ResizeExtensions
import com.android.ilovepdf.presentation.models.WordExtensions
import com.android.ilovepdf.presentation.tools.Tools.*
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.SectionTitle
import com.android.ilovepdf.utils.FeatureBadges

object ToolsModelProvider {
    /**
     * Master list behind getTools and getToolsByInternalName; its order decides which tool wins if
     * two shared an internalName, since the lookup takes the first match.
     */
    private val tools = listOf(
        Merge,
        Split,
        Compress,
        PdfToWord,
        PdfToPowerpoint,
        PdfToExcel,
        WordToPdf,
        PowerpointToPdf,
        ExcelToPdf,
        Annotate,
        ImageToPdf,
        PdfToImage,
        Sign,
        Watermark,
        Tools.CreatePdf,
        Rotate,
        Unlock,
        Protect,
        Organize,
        OcrPdf,
        RepairPdf,
        PageNumbers,
        CropPdf,
        PdfA,
        Ocr,
        CompressImage,
        ConvertToJpg,
        ConvertFromJpg,
        ResizeImage
    )
    fun getTools(): List<Tools> = tools
    /**
     * Mixed Listable list for a grid: tool items plus one SectionTitle row placed before the four
     * image tools, so callers must handle both kinds of item. The order differs from the master
     * list, and the title's badge is worked out again on each call.
     */
    fun getGridToolsItems(): List<Listable> {
        return listOf(
            Merge,
            Split,
            Compress,
            PdfToWord,
            PdfToPowerpoint,
            PdfToExcel,
            WordToPdf,
            PowerpointToPdf,
            ExcelToPdf,
            Annotate,
            PdfToImage,
            ImageToPdf,
            PageNumbers,
            Watermark,
            Rotate,
            Unlock,
            Protect,
            Organize,
            RepairPdf,
            Sign,
            Ocr,
            CreatePdf,
            OcrPdf,
            PdfA,
            CropPdf,
            getSectionWithBadgeIfPossible(R.string.i_love_img_tools, FeatureBadges.I_LOVE_IMG),
            CompressImage,
            ConvertToJpg,
            ConvertFromJpg,
            ResizeImage,
        )
    }

    /**
     * Returns the extension strings a tool accepts, read from each enum's extension field in
     * declaration order.
     */
    fun getExtensionsByTool(tool: Tools): List<String> {
        // As a `when` expression with no else branch it must cover every Tools value, so a new
        // tool will not compile until it gets a branch here.
        return when (tool) {
            Compress,
            PdfToImage,
            PdfToWord,
            PdfToExcel,
            PdfToPowerpoint,
            Watermark,
            Rotate,
            PageNumbers,
            Split,
            Unlock,
            Protect,
            Organize,
            Sign,
            Annotate,
            RepairPdf,
            CropPdf,
            PdfA,
            Merge -> PdfExtension.entries.map { it.extension }

            // Ocr accepts both kinds: PDF extensions first, then image extensions, joined into one
            // list.
            Ocr -> PdfExtension.entries.map { it.extension } + ImageExtension.entries.map {
                it.extension
            }

            ImageToPdf -> ImageExtension.entries.map { it.extension }
            WordToPdf -> WordExtensions.entries.map { it.extension }
            ExcelToPdf -> ExcelExtensions.entries.map { it.extension }
            PowerpointToPdf -> PowerpointExtensions.entries.map { it.extension }
            CompressImage -> CompressImageExtensions.entries.map { it.extension }
            ConvertToJpg -> ConvertToJPGExtensions.entries.map { it.extension }
            ResizeImage -> ResizeExtensions.entries.map { it.extension }
            ConvertFromJpg -> ConvertFromJPGExtensions.entries.map { it.extension }
            // OcrPdf gets the same combined PDF-then-image list as Ocr.
            OcrPdf -> PdfExtension.entries.map { it.extension } + ImageExtension.entries.map {
                it.extension
            }

            // CreatePdf yields an empty list, so no extension is offered for it here.
            Tools.CreatePdf -> emptyList()
        }
    }

    /**
     * Only the first file decides the tool set, so [a.pdf, b.jpg] gets PDF tools. files must not
     * be empty, since files[0] throws IndexOutOfBoundsException on an empty list. A first file
     * that matches none of the checks gives an empty list.
     */
    fun getToolsByFileType(files: List<FileModel>): List<Tools> {
        return when {
            files[0].isPdf() -> getPdfTools(files)
            files[0].isImage() -> getImageTools()
            files[0].isWord() -> getWordTools()
            files[0].isPowerpoint() -> getPowerpointTools()
            files[0].isExcel() -> getExcelTools()
            else -> emptyList()
        }
    }

    private fun getPdfTools(files: List<FileModel>): List<Tools> {
        // More than one PDF switches to the multi-file list, which adds Merge and drops tools such
        // as Annotate, Organize and Sign.
        return if (files.size > 1) getMultiplePdfTools() else getSinglePdfTools()
    }

    private fun getSinglePdfTools(): List<Tools> {
        return listOf(
            Split,
            Compress,
            PdfToWord,
            PdfToPowerpoint,
            PdfToExcel,
            Annotate,
            PdfToImage,
            PageNumbers,
            CropPdf,
            Watermark,
            Rotate,
            Unlock,
            Protect,
            Organize,
            Sign,
            RepairPdf
        )
    }

    private fun getMultiplePdfTools(): List<Tools> {
        return listOf(
            Merge,
            Split,
            Compress,
            PdfToWord,
            PdfToPowerpoint,
            PdfToExcel,
            PdfToImage,
            Rotate,
            Unlock,
            Protect
        )
    }

    private fun getImageTools(): List<Tools> {
        return listOf(
            Ocr,
            ImageToPdf,
            CompressImage,
            ResizeImage,
            ConvertFromJpg,
            ConvertToJpg
        )
    }

    private fun getWordTools(): List<Tools> {
        return listOf(
            WordToPdf
        )
    }

    private fun getPowerpointTools(): List<Tools> {
        return listOf(
            PowerpointToPdf
        )
    }

    private fun getExcelTools(): List<Tools> {
        return listOf(
            ExcelToPdf
        )
    }

    /**
     * Section form of getToolsByFileType. Unlike that method, it first catches a selection holding
     * at least one PDF and at least one image, whatever the first file is, and returns only the
     * OCR section. Otherwise the first file decides, so files must not be empty.
     */
    fun getToolsWithSectionsByType(files: List<FileModel>): List<Pair<SectionTitle, List<Tools>>> {
        return when {
            selectedFilesArePDFsAndImages(files= files) -> getImageAndPDFsToolsSection()
            files[0].isPdf() -> getPdfToolsSection(files.size > 1)
            // Only the first image's extension picks the image tools.
            files[0].isImage() -> getImageToolsSection(files[0].extension)
            files[0].isWord() -> mutableListOf(getSection(R.string.convert_to_pdf, listOf(WordToPdf)))
            files[0].isPowerpoint() -> mutableListOf(getSection(R.string.convert_to_pdf, listOf(PowerpointToPdf)))
            files[0].isExcel() -> mutableListOf(getSection(R.string.convert_to_pdf, listOf(ExcelToPdf)))
            else -> emptyList()
        }
    }

    private fun selectedFilesArePDFsAndImages(files: List<FileModel>): Boolean {
        return files.any { it.isPdf() } && files.any { it.isImage() }
    }

    /**
     * Always builds five sections in a fixed order. With multipleFiles true, for example three
     * PDFs, organize holds only Merge, edit only Rotate, and security only Unlock and Protect.
     * With false, organize holds Split and Organize, edit holds all five tools, and security adds
     * Sign.
     */
    private fun getPdfToolsSection(multipleFiles: Boolean): List<Pair<SectionTitle, List<Tools>>> {
        val list = mutableListOf<Pair<SectionTitle, List<Tools>>>()

        list.add(SectionTitle(R.string.organize_pdf) to mutableListOf<Tools>().apply {
            if (multipleFiles) add(Merge)
            if (multipleFiles.not()) add(Split)
            if (multipleFiles.not()) add(Organize)
        })

        list.add(SectionTitle(R.string.optimize_pdf) to mutableListOf<Tools>().apply {
            add(Compress)
            add(RepairPdf)
            add(OcrPdf)
        })

        list.add(SectionTitle(R.string.convert_from_pdf) to mutableListOf<Tools>().apply {
            add(PdfToImage)
            add(PdfToWord)
            add(PdfToPowerpoint)
            add(PdfToExcel)
            add(Ocr)
            add(PdfA)
        })

        list.add(SectionTitle(R.string.edit_pdf) to mutableListOf<Tools>().apply {
            add(Rotate)
            if (multipleFiles.not()) add(PageNumbers)
            if (multipleFiles.not()) add(CropPdf)
            if (multipleFiles.not()) add(Watermark)
            if (multipleFiles.not()) add(Annotate)
        })

        list.add(
            SectionTitle(R.string.pdf_security) to mutableListOf<Tools>().apply {
                add(Unlock)
                add(Protect)
                if (multipleFiles.not()) add(Sign)
            })

        return list
    }

    /**
     * Fixed PDF sections matching getPdfToolsSection(false) minus Organize, CropPdf and Annotate.
     * It takes no files, so the result never depends on how many were picked.
     */
    fun getPdfIntentFilterToolsSection(): List<Pair<SectionTitle, List<Tools>>> {
        val list = mutableListOf<Pair<SectionTitle, List<Tools>>>()

        list.add(SectionTitle(R.string.organize_pdf) to mutableListOf<Tools>().apply {
            add(Split)
        })

        list.add(SectionTitle(R.string.optimize_pdf) to mutableListOf<Tools>().apply {
            add(Compress)
            add(RepairPdf)
            add(OcrPdf)
        })

        list.add(SectionTitle(R.string.convert_from_pdf) to mutableListOf<Tools>().apply {
            add(PdfToImage)
            add(PdfToWord)
            add(PdfToPowerpoint)
            add(PdfToExcel)
            add(Ocr)
            add(PdfA)
        })

        list.add(SectionTitle(R.string.edit_pdf) to mutableListOf<Tools>().apply {
            add(Rotate)
            add(PageNumbers)
            add(Watermark)
        })

        list.add(
            SectionTitle(R.string.pdf_security) to mutableListOf<Tools>().apply {
                add(Unlock)
                add(Protect)
                add(Sign)
            })

        return list
    }

    /**
     * The convert section is skipped only for an exact lowercase "svg", because the comparison is
     * case-sensitive. The badged image section is added only when at least one image tool accepts
     * the extension, so the result holds zero, one or two sections.
     */
    fun getImageToolsSection(extension: String): List<Pair<SectionTitle, List<Tools>>> {
        val list = mutableListOf<Pair<SectionTitle, List<Tools>>>()
        if (extension != "svg") list.add(
            getSection(R.string.convert_to_pdf, listOf(Ocr, OcrPdf, ImageToPdf))
        )
        val imageTools = getImageTools(extension)
        if (imageTools.isNotEmpty()) list.add(
            getSection(
                R.string.i_love_img_tools, imageTools, FeatureBadges.I_LOVE_IMG
            )
        )
        return list
    }

    /**
     * Each check compares the uppercased extension, so "jpg" and "JPG" behave alike here. A tool
     * is added when its enum has an entry whose extension equals that form, in the fixed order
     * compress, resize, to JPG, from JPG.
     */
    private fun getImageTools(extension: String): List<Tools> {
        return mutableListOf<Tools>().apply {
            if (CompressImageExtensions.entries.any { it.extension == extension.uppercase() }) add(CompressImage)
            if (ResizeExtensions.entries.any { it.extension == extension.uppercase() }) add(
                ResizeImage
            )
            if (ConvertToJPGExtensions.entries.any { it.extension == extension.uppercase() }) add(
                ConvertToJpg
            )
            if (ConvertFromJPGExtensions.entries.any { it.extension == extension.uppercase() }) add(
                ConvertFromJpg
            )
        }
    }

    private fun getSection(
        titleRes: Int,
        tools: List<Tools>,
        feature: FeatureBadges? = null
    ): Pair<SectionTitle, List<Tools>> {
        // With no feature the title is plain; with one, getSectionWithBadgeIfPossible decides
        // whether the title gets the badge.
        return feature?.let { getSectionWithBadgeIfPossible(titleRes, it) to tools } ?: (SectionTitle(
            titleRes
        ) to tools)
    }

    /**
     * Full catalogue in seven sections, typed as Listable so it can hold the same tool objects as
     * the grid. The convert-to-PDF section comes from getSection with no feature, so its title
     * never carries a badge.
     */
    fun getToolsWithSections(): List<Pair<SectionTitle, List<Listable>>> {
        val list = mutableListOf<Pair<SectionTitle, List<Listable>>>()

        list.add(SectionTitle(R.string.organize_pdf) to mutableListOf<Listable>().apply {
            add(Merge)
            add(Split)
            add(Organize)
            add(CreatePdf)
        })

        list.add(SectionTitle(R.string.optimize_pdf) to mutableListOf<Listable>().apply {
            add(Compress)
            add(RepairPdf)
            add(OcrPdf)
        })

        list.add(
            getSection(
                R.string.convert_to_pdf,
                listOf(ImageToPdf, WordToPdf, PowerpointToPdf, ExcelToPdf)
            )
        )

        list.add(SectionTitle(R.string.convert_from_pdf) to mutableListOf<Listable>().apply {
            add(PdfToImage)
            add(PdfToWord)
            add(PdfToPowerpoint)
            add(PdfToExcel)
            add(Ocr)
            add(PdfA)
        })

        list.add(SectionTitle(R.string.edit_pdf) to mutableListOf<Listable>().apply {
            add(Rotate)
            add(PageNumbers)
            add(Watermark)
            add(CropPdf)
            add(Annotate)
        })

        list.add(
            SectionTitle(R.string.pdf_security) to mutableListOf<Listable>().apply {
                add(Unlock)
                add(Protect)
                add(Sign)
            })

        // Only this last section can carry the badge.
        list.add(getSectionWithBadgeIfPossible(R.string.i_love_img_tools, FeatureBadges.I_LOVE_IMG)
                to mutableListOf<Listable>().apply {
            add(CompressImage)
            add(ResizeImage)
            add(ConvertToJpg)
            add(ConvertFromJpg)
        })

        return list
    }

    // The "new" badge is shown only for features released in version 4.3.0
    private fun getSectionWithBadgeIfPossible(
        textRes: Int,
        featureBadges: FeatureBadges
    ): SectionTitle {
        // This is an exact string match, so any other releaseVersion, including a later one,
        // yields a null badge.
        val badge = if (featureBadges.releaseVersion == "4.3.0")
            R.string.new_feature_badge
        else null
        return SectionTitle(textRes, badge)
    }

    /**
     * Mixed PDF and image selections get only the two OCR tools, under the convert-to-PDF title.
     */
    private fun getImageAndPDFsToolsSection(): List<Pair<SectionTitle, List<Tools>>> {
        val list = mutableListOf<Pair<SectionTitle, List<Tools>>>()

        list.add(getSection(R.string.convert_to_pdf, listOf(Ocr, OcrPdf)))

        return list
    }

    /**
     * The result follows the order of internalNames, not the master list. Names with no match are
     * skipped, and a repeated name adds the tool again. Each lookup scans the master list in order
     * and takes the first match.
     */
    fun getToolsByInternalName(internalNames: List<String>): List<Tools>{
        val tools = mutableListOf<Tools>()
        internalNames.forEach { internalName ->
            getTools().find { it.internalName == internalName  }?.let { tools.add(it) }
        }
        return tools
    }
}
