/*
 * Builds a new PDF at the path in documentName, either by generating pages with the PSPDFKit
 * processor or, when the name contains "digital_notebook", by copying a PDF template through
 * copySelectionUseCase. For generated documents, getPageBuilder picks a pattern page or the
 * template's first page, createPdf adds background, rotation and margins, and generatePdf writes
 * that page pageCount times. The params fields it reads are force-unwrapped, so a missing field
 * throws instead of returning false.
 */
package com.android.ilovepdf.presentation.tools.local.task.create_pdf

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import com.android.common.models.Result
import com.android.domain.usecases.CopySelectionUseCase
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams.Margin
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams.Orientation
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams.PageSize
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams.Pattern
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams.Template
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.document.processor.NewPage
import com.pspdfkit.document.processor.PagePattern
import com.pspdfkit.document.processor.PdfProcessor
import com.pspdfkit.document.processor.PdfProcessorTask
import java.io.File

class CreatePdfTaskImpl(
    private val context: Context,
    private val copySelectionUseCase: CopySelectionUseCase
): CreatePdfTask {
    companion object {
        /**
         * Only the first page of a PDF template is used as the page source.
         */
        private const val PAGE_INDEX = 0
        /**
         * Rotation values in degrees passed to the page builder.
         */
        private const val ORIENTATION_0_DEGREES = 0
        private const val ORIENTATION_90_DEGREES = 90
    }

    override suspend fun createPdf(params: CreatePdfParams): Boolean {
        // The branch depends only on a substring of the name, so "/docs/digital_notebook_1.pdf"
        // takes the copy branch.
        if (params.documentName.contains("digital_notebook").not()) {
            val newPage = with(getPageBuilder(params)) {
                // This call sits outside generatePdf's try, so a color string that
                // Color.parseColor rejects throws out of createPdf instead of returning false.
                backgroundColor(Color.parseColor(params.background!!))
                rotation(params.orientation!!.getRotation())
                withMargins(params.margin!!.getMargins())
                build()
            }
            return generatePdf(newPage, params.documentName, params.pageCount!!)
        } else {
            // Digital notebooks are created by copying the template PDF next to the target document
            val pdfTemplate = params.template!! as Template.PdfTemplate
            val file = File(pdfTemplate.pdfPath)
            val parent = File(params.documentName).parent
            // A documentName with no directory part has a null parent, so the empty string is
            // passed as the destination. Only Result.Success counts as success.
            return when(copySelectionUseCase.execute(file.path, parent?: "", listOf(file.path))){
                is Result.Success -> true
                else -> false
            }
        }
    }

    /**
     * Any exception while adding pages or writing the file is turned into false.
     */
    private fun generatePdf(newPage: NewPage, outputPath: String, numberOfPages: Int): Boolean {
        return try {
            val pdfProcessorTask = PdfProcessorTask.empty()
            repeat(numberOfPages) {
                // Each copy is inserted at the next index, so a pageCount of 3 fills pages 0, 1
                // and 2 in order. A count of 0 adds no pages.
                pdfProcessorTask.addNewPage(newPage, it)
            }
            PdfProcessor.processDocument(
                pdfProcessorTask,
                File(outputPath)
            )
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The template property is re-read with !! in each branch because a smart cast does not apply
     * to it.
     */
    private fun getPageBuilder(params: CreatePdfParams) = when (params.template!!) {
            is Template.PdfTemplate -> getPdfTemplate(params.template!!)
            is Template.PatternTemplate -> getPagePatternBuilder(params.pageSize!!, params.template!!)
        }

    private fun getPagePatternBuilder(pageSize: PageSize, pattern: Template.PatternTemplate) =
        NewPage.patternPage(pageSize.getPageSize(), pattern.pattern.getPattern())

    private fun getPdfTemplate(pdfTemplate: Template.PdfTemplate) =
        NewPage.fromPage(
            PdfDocumentLoader.openDocument(context,
                Uri.fromFile(File(pdfTemplate.pdfPath))
            ), PAGE_INDEX
        )

    private fun Pattern.getPattern() = when (this) {
        Pattern.BLANK -> PagePattern.BLANK
        Pattern.LINES_7MM -> PagePattern.LINES_7MM
        Pattern.LINES_5MM -> PagePattern.LINES_5MM
        Pattern.GRID_5MM -> PagePattern.GRID_5MM
        Pattern.DOTS_5MM -> PagePattern.DOTS_5MM
    }

    private fun PageSize.getPageSize() = when (this) {
        PageSize.A4 -> NewPage.PAGE_SIZE_A4
        PageSize.A5 -> NewPage.PAGE_SIZE_A5
        PageSize.A0 -> NewPage.PAGE_SIZE_A0
        PageSize.B4 -> NewPage.PAGE_SIZE_B4
        PageSize.B5 -> NewPage.PAGE_SIZE_B5
        PageSize.US_LETTER -> NewPage.PAGE_SIZE_US_LETTER
        PageSize.US_LEGAL -> NewPage.PAGE_SIZE_US_LEGAL
    }

    /**
     * A horizontal page is the same page size rotated 90 degrees, not a swapped size.
     */
    private fun Orientation.getRotation() = when (this) {
        Orientation.VERTICAL -> ORIENTATION_0_DEGREES
        Orientation.HORIZONTAL -> ORIENTATION_90_DEGREES
    }

    /**
     * RectF takes its arguments in left, top, right, bottom order, and each margin must be set.
     */
    private fun Margin.getMargins() = RectF(left!!, top!!, right!!, bottom!!)
}
