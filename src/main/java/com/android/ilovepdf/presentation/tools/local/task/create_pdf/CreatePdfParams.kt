/*
 * Holds the settings for building a new PDF: a required document name plus optional orientation,
 * margins, background colour, page size, template and page count. Each optional setting has a
 * default, giving one vertical A4 page with zero margins, a white background and a blank pattern.
 * A template is either a ruled pattern or an existing PDF given by path.
 */
package com.android.ilovepdf.presentation.tools.local.task.create_pdf

data class CreatePdfParams(
    val documentName: String,
    val orientation: Orientation? = Orientation.VERTICAL,
    val margin: Margin? = Margin(),
    val background: String? = "#ffffff",
    val pageSize: PageSize? = PageSize.A4,
    val template: Template? = Template.PatternTemplate(Pattern.BLANK),
    val pageCount: Int? = 1
) {
    enum class PageSize {
        A0,
        A4,
        A5,
        B4,
        B5,
        US_LEGAL,
        US_LETTER
    }

    enum class Orientation {
        VERTICAL,
        HORIZONTAL
    }

    sealed class Template {
        data class PatternTemplate(
            val pattern: Pattern
        ) : Template()

        data class PdfTemplate(
            val pdfPath:String
        ) : Template()
    }

    enum class Pattern {
        BLANK,
        DOTS_5MM,
        GRID_5MM,
        LINES_5MM,
        LINES_7MM
    }

    data class Margin(
        val left: Float? = 0F,
        val right: Float? = 0F,
        val top: Float? = 0F,
        val bottom: Float? = 0F
    )
}
