/*
 * Turns the page choices from the UI into CreatePdfParams. getParamsForCreation picks a builder by
 * page kind. A blank page maps its orientation, colour, size and pattern onto the parameter enums.
 * A template page passes on only its stored template path. Both builders put the document name
 * under parentPath, or under the default output folder when parentPath is null, and then pass that
 * file through fileNameUtil.
 */
package com.android.ilovepdf.presentation.utils

import android.content.Context
import com.android.data.utils.FileNameUtil
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams
import com.android.ilovepdf.ui.model.PdfPageUIModel
import com.android.ilovepdf.utils.PathUtils
import java.io.File

class CreatePDFParamsUtilsImpl(
    private val context: Context,
    private val fileNameUtil: FileNameUtil
) : CreatePDFParamsUtils {
    /**
     * pageNumber becomes pageCount for both page kinds, and a template page whose storedPath is
     * null throws at the !! operator.
     */
    override fun getParamsForCreation(
        parentPath: String?,
        page: PdfPageUIModel,
        documentName: String,
        orientation: Int,
        pageColor: String,
        pageSize: PdfPageUIModel.PageSize,
        pattern: PdfPageUIModel.Pattern,
        pageNumber: Int
    ): CreatePdfParams {
        return when (page) {
            is PdfPageUIModel.BlankPageUIModel -> getParamsForBlankPage(
                parentPath,
                documentName,
                orientation,
                pageColor,
                pageSize,
                pattern,
                pageNumber
            )

            is PdfPageUIModel.PDFTemplateUIModel -> getParamsForTemplatePage(
                parentPath,
                documentName,
                page.storedPath!!,
                pageNumber
            )
        }
    }

    /**
     * pageColor is passed through unchanged as the background, and every other option goes through
     * one of the mapping helpers below.
     */
    private fun getParamsForBlankPage(
        parentPath: String?,
        documentName: String,
        orientation: Int,
        pageColor: String,
        pageSize: PdfPageUIModel.PageSize,
        pattern: PdfPageUIModel.Pattern,
        pageNumber: Int
    ): CreatePdfParams {
        return CreatePdfParams(
            documentName = getDocumentName(parentPath, documentName),
            orientation = getOrientation(orientation),
            background = pageColor,
            pageSize = getPageSizeParams(pageSize),
            template = getTemplate(pattern),
            pageCount = pageNumber
        )
    }

    /**
     * Orientation, background and page size are not passed, so they take the constructor's default
     * values.
     */
    private fun getParamsForTemplatePage(
        parentPath: String?,
        documentName: String,
        storedPath: String,
        pageNumber: Int
    ): CreatePdfParams = CreatePdfParams(
        documentName = getDocumentName(parentPath, documentName),
        template = CreatePdfParams.Template.PdfTemplate(storedPath),
        pageCount = pageNumber
    )

    // A rotation of 270 degrees is treated as landscape
    private fun getOrientation(orientation: Int) = when (orientation) {
        // Every other value falls through to VERTICAL, so 0 and 90 give VERTICAL and only 270
        // gives HORIZONTAL.
        270 -> CreatePdfParams.Orientation.HORIZONTAL
        else -> CreatePdfParams.Orientation.VERTICAL
    }

    private fun getTemplate(
        pagePattern: PdfPageUIModel.Pattern
    ): CreatePdfParams.Template.PatternTemplate {
        // DOTS and GRID map to their 5 mm variants, and because this when is exhaustive, adding a
        // UI pattern will not compile until it is mapped here.
        val pattern = when (pagePattern) {
            PdfPageUIModel.Pattern.BLANK -> CreatePdfParams.Pattern.BLANK
            PdfPageUIModel.Pattern.DOTS -> CreatePdfParams.Pattern.DOTS_5MM
            PdfPageUIModel.Pattern.GRID -> CreatePdfParams.Pattern.GRID_5MM
            PdfPageUIModel.Pattern.LINES_5MM -> CreatePdfParams.Pattern.LINES_5MM
            PdfPageUIModel.Pattern.LINES_7MM -> CreatePdfParams.Pattern.LINES_7MM
        }
        return CreatePdfParams.Template.PatternTemplate(pattern)
    }

    /**
     * Each UI size maps to the parameter size of the same name.
     */
    private fun getPageSizeParams(pageSize: PdfPageUIModel.PageSize) =
        when (pageSize) {
            PdfPageUIModel.PageSize.A0 -> CreatePdfParams.PageSize.A0
            PdfPageUIModel.PageSize.A4 -> CreatePdfParams.PageSize.A4
            PdfPageUIModel.PageSize.A5 -> CreatePdfParams.PageSize.A5
            PdfPageUIModel.PageSize.B4 -> CreatePdfParams.PageSize.B4
            PdfPageUIModel.PageSize.B5 -> CreatePdfParams.PageSize.B5
            PdfPageUIModel.PageSize.US_LEGAL -> CreatePdfParams.PageSize.US_LEGAL
            PdfPageUIModel.PageSize.US_LETTER -> CreatePdfParams.PageSize.US_LETTER
        }

    /**
     * For example, a null parentPath and the name "notes.pdf" give a File for notes.pdf in
     * PathUtils.getOutputPath(context), and fileNameUtil's result supplies the returned path.
     */
    private fun getDocumentName(parentPath: String?, name: String) = fileNameUtil.getFileWithRightName(
        File(parentPath ?: PathUtils.getOutputPath(context), name)
    ).path
}
