/*
 * Two table layouts the PDF-to-Excel screen offers, each holding the string resource used as its
 * label.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_to_excel

import androidx.annotation.StringRes
import com.android.ilovepdf.R

enum class PdfLayoutType(
    @param:StringRes @field:StringRes val labelRes: Int
) {
    OneTable(
        R.string.pdf_to_excel_layout_type_one
    ),
    MultipleTables(
        R.string.pdf_to_excel_layout_type_multiple
    )
}
